package telecom.mdesk.theme.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import telecom.mdesk.utils.data.JsonHelper;
import telecom.mdesk.utils.http.ServerConfig;
import telecom.mdesk.utils.http.data.Array;

/**
 * The theme and wallpaper store models as the server sends them and as the wallpaper cache keeps
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeModelsTest {
	static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void aCachedWallpaperIsRebuiltFromItsDescriptionAndTakesItsImageName() throws Exception {
		write(WallPaperOnlineModel.getDesFileFromId(42),
				"{\"dt\":\"wallpaper_info\",\"id\":42,\"title\":\"Autumn lake\",\"img\":\"/files/wallpaper/42.jpg?v=3\",\"owner\":\"studio\"}");
		File image = new File(WallPaperOnlineModel.IMG_FOLDER, "img_id_42");
		write(image, "image bytes");

		WallPaperOnlineModel model = WallPaperOnlineModel.getModelFromFile(image);
		assertEquals("Autumn lake", model.getResTitle());
		assertEquals("studio", model.getAuthor());
		assertEquals(ServerConfig.getServerHost() + "/files/wallpaper/42.jpg?v=3", model.getImgHost());
		assertTrue(new File(WallPaperOnlineModel.IMG_FOLDER, "img_id_42.jpg").exists());
		assertEquals(model.getImgFile(), new File(WallPaperOnlineModel.IMG_FOLDER, "img_id_42.jpg"));
		// an image address without an extension keeps the bare name
		WallPaperOnlineModel bare = JsonHelper.fromJson("{\"dt\":\"wallpaper_info\",\"id\":43,\"img\":\"/files/wallpaper/43\"}",
				WallPaperOnlineModel.class);
		assertEquals("img_id_43", bare.getImgFileName());
	}

	@Test
	public void aStoreReplyListsItsThemesWithTheirIconLines() throws Exception {
		Array<List<ThemeOnlineModel>> reply = JsonHelper.fromJson("{\"dt\":\"array\",\"array\":["
				+ "{\"dt\":\"app_desktop_conent\",\"id\":1,\"title\":\"Ink\",\"modelType\":\"THEMES\",\"screenshotMini\":\"/files/ink.png\",\"price\":2.5},"
				+ "{\"dt\":\"app_desktop_conent\",\"id\":2,\"title\":\"Waves\",\"modelType\":\"WALLPAPER\",\"imagelist\":[\"waves-s.png\",\"waves-l.png\"],\"price\":1.5,\"payType\":1}]}",
				Array.class);
		List<ThemeOnlineModel> themes = reply.getArray();
		assertEquals(2, themes.size());
		ThemeOnlineModel ink = themes.get(0);
		assertEquals(ServerConfig.getServerHost() + "/files/ink.png", ink.getAppIconLine());
		assertEquals(0, ink.getResPrice(), 0);
		ThemeOnlineModel waves = themes.get(1);
		assertEquals("waves-s.png", waves.getAppIconLine());
		assertEquals(1.5, waves.getResPrice(), 0);
	}
}
