package telecom.mdesk.appwidget;

import org.apache.commons.io.IOUtils;
import android.content.ComponentName;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import telecom.mdesk.utils.AtomicSettingsFile;
import telecom.mdesk.utils.Logger;

/**
 * The registry's saved state: which widget ids are bound to which provider. File format:
 * {@code <gs><p pkg=".." cl=".."/>..<g id=".." p="index of p"/>..</gs>}. Reading binds the saved
 * widgets again and moves the registry's id counter past the highest saved id; a provider that is
 * no longer installed is kept as a gone record (enabled set) so its widgets stay.
 */
final class WidgetSettings {
	private final AppWidgetRegistry registry;
	private AtomicSettingsFile file;

	WidgetSettings(AppWidgetRegistry registry) {
		this.registry = registry;
	}

	AtomicSettingsFile getFile() {
		if (file == null) {
			file = new AtomicSettingsFile(new File(registry.context.getFilesDir(), "appwidgets.xml"));
		}
		return file;
	}

	void read(FileInputStream stream) {
		ArrayList<ProviderRecord> loaded = new ArrayList<ProviderRecord>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "utf-8");
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("p".equals(tag)) {
					ComponentName component = new ComponentName(parser.getAttributeValue(null, "pkg"),
							parser.getAttributeValue(null, "cl"));
					ProviderRecord provider = registry.findProvider(component);
					if (provider == null) {
						provider = new ProviderRecord();
						provider.info = new CustomAppWidgetProviderInfo();
						provider.info.provider = component;
						provider.enabled = true;
						registry.providers.add(provider);
					}
					loaded.add(provider);
				} else if ("g".equals(tag)) {
					WidgetEntry widget = new WidgetEntry();
					widget.widgetId = Integer.parseInt(parser.getAttributeValue(null, "id"));
					if (widget.widgetId >= registry.idCounter) {
						registry.idCounter = widget.widgetId + 1;
					}
					String p = parser.getAttributeValue(null, "p");
					if (p != null) {
						int index = Integer.parseInt(p);
						if (index >= 0 && index < loaded.size()) {
							widget.provider = loaded.get(index);
							widget.provider.widgets.add(widget);
						}
					}
					registry.widgetStates.add(widget);
				}
			}
		} catch (Exception e) {
			Logger.debug("MdeskAppWidgetService", "bad widget settings file", e);
		}
	}

	/** Writes the state; the old file is kept as the backup until the new one is complete. */
	void save() {
		AtomicSettingsFile settingsFile = getFile();
		if (settingsFile.file.exists() && !settingsFile.backupFile.exists()
				&& !settingsFile.file.renameTo(settingsFile.backupFile)) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(settingsFile.file);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "utf-8");
			serializer.startDocument(null, true);
			serializer.startTag(null, "gs");
			ArrayList<ProviderRecord> written = new ArrayList<ProviderRecord>();
			for (ProviderRecord provider : registry.providers) {
				if (provider.widgets.size() > 0) {
					serializer.startTag(null, "p");
					serializer.attribute(null, "pkg", provider.info.provider.getPackageName());
					serializer.attribute(null, "cl", provider.info.provider.getClassName());
					serializer.endTag(null, "p");
					written.add(provider);
				}
			}
			for (WidgetEntry widget : registry.widgetStates) {
				serializer.startTag(null, "g");
				serializer.attribute(null, "id", Integer.toString(widget.widgetId));
				if (widget.provider != null) {
					serializer.attribute(null, "p", Integer.toString(written.indexOf(widget.provider)));
				}
				serializer.endTag(null, "g");
			}
			serializer.endTag(null, "gs");
			serializer.endDocument();
			out.getFD().sync();
			out.close();
			out = null;
			settingsFile.backupFile.delete();
		} catch (Exception e) {
			Logger.debug("MdeskAppWidgetService", "write widget settings error", e);
		} finally {
			IOUtils.closeQuietly(out);
		}
	}
}
