/*
 * Converts between JSON text and the app's data objects through one shared Jackson ObjectMapper,
 * which getMapper builds on first use and keeps for the life of the process. fromJson and toJson
 * both go through that mapper and turn any failure into a logged warning and a null result, so
 * callers must check for null rather than catch exceptions. parcelCreator builds on fromJson so
 * that a data class can be read back from a Parcel that carries it as a single JSON string, the
 * counterpart of writing toJson output into that Parcel.
 */
package telecom.mdesk.utils.data;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.ObjectMapper;
import android.os.Parcel;
import android.os.Parcelable;


import telecom.mdesk.account.SubmitMdnBindingStatus;
import telecom.mdesk.account.models.CenterActivityList;
import telecom.mdesk.account.models.CenterActivityModel;
import telecom.mdesk.appwidget.search.FancyHotWordsData;
import telecom.mdesk.appwidget.search.SearchDetailData;
import telecom.mdesk.appwidget.search.SearchDetailDataType;
import telecom.mdesk.appwidget.search.SearchDetailDataWord;
import telecom.mdesk.checkremind.CheckSettingModel;
import telecom.mdesk.hdicondata.HDIconHttpData;
import telecom.mdesk.stat.SignIn;
import telecom.mdesk.stat.UserFriendTopInfo;
import telecom.mdesk.lockscreen.LockScreenWallpaperInfo;
import telecom.mdesk.theme.models.Advert;
import telecom.mdesk.theme.models.AdvertConfigs;
import telecom.mdesk.theme.models.AdvertLog;
import telecom.mdesk.theme.models.AdvertPosition;
import telecom.mdesk.theme.models.AdvertReport;
import telecom.mdesk.theme.models.AdvertRequest;
import telecom.mdesk.theme.models.AdvertResponse;
import telecom.mdesk.theme.models.StatisticsApp;
import telecom.mdesk.theme.models.ThemeAdArrays;
import telecom.mdesk.theme.models.ThemeAdModel;
import telecom.mdesk.theme.models.ThemeAgreeCharge;
import telecom.mdesk.theme.models.ThemeAuth;
import telecom.mdesk.theme.models.ThemeFontList;
import telecom.mdesk.theme.models.ThemeFontModel;
import telecom.mdesk.theme.models.ThemeIntroInfo;
import telecom.mdesk.theme.models.ThemeLockerShareModel;
import telecom.mdesk.theme.models.ThemeMarketApps;
import telecom.mdesk.theme.models.ThemeMarketModel;
import telecom.mdesk.theme.models.ThemeOnlineApps;
import telecom.mdesk.theme.models.ThemeOnlineModel;
import telecom.mdesk.theme.models.ThemeOnlineTypeListModel;
import telecom.mdesk.theme.models.ThemeOnlineTypeModel;
import telecom.mdesk.theme.models.UserIntegralReturn;
import telecom.mdesk.theme.models.WallPaperTypeListModel;
import telecom.mdesk.theme.models.WallPaperTypeModel;
import telecom.mdesk.theme.models.WallPaperOnlineDatas;
import telecom.mdesk.theme.models.WallPaperOnlineModel;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.http.data.AppExtension;
import telecom.mdesk.utils.http.data.AppUseInfo;
import telecom.mdesk.utils.http.data.Array;
import telecom.mdesk.utils.http.data.BotiqueTypeModel;
import telecom.mdesk.utils.http.data.FeedBackInfo;
import telecom.mdesk.utils.http.data.GetLatestThemeCountReq;
import telecom.mdesk.utils.http.data.GetLatestThemeCountRsp;
import telecom.mdesk.utils.http.data.GetLiveFolderIconListReq;
import telecom.mdesk.utils.http.data.GetTeleRecAppInfo;
import telecom.mdesk.utils.http.data.GoldenEgg;
import telecom.mdesk.utils.http.data.GoldenEggDate;
import telecom.mdesk.utils.http.data.GoldenEggResult;
import telecom.mdesk.utils.http.data.GoldenEggReward;
import telecom.mdesk.utils.http.data.IntegralIconSwitch;
import telecom.mdesk.utils.http.data.Interval;
import telecom.mdesk.utils.http.data.ListParams;
import telecom.mdesk.utils.http.data.LoginInfo;
import telecom.mdesk.utils.http.data.LoginResult;
import telecom.mdesk.utils.http.data.MLocation;
import telecom.mdesk.utils.http.data.MultiIntegralResult;
import telecom.mdesk.utils.http.data.NewItemsCounter;
import telecom.mdesk.utils.http.data.Poker;
import telecom.mdesk.utils.http.data.PokerGrade;
import telecom.mdesk.utils.http.data.PokerResult;
import telecom.mdesk.utils.http.data.PushMessageReply;
import telecom.mdesk.utils.http.data.PushQuestionInfo;
import telecom.mdesk.utils.http.data.PushQuestionOption;
import telecom.mdesk.utils.http.data.RecommendAppInfo;
import telecom.mdesk.utils.http.data.SearchKeyWordData;
import telecom.mdesk.utils.http.data.SearchKeyWordParams;
import telecom.mdesk.utils.http.data.ServerCmd;
import telecom.mdesk.utils.http.data.ShareAciivityReport;
import telecom.mdesk.utils.http.data.ShareAppInfo;
import telecom.mdesk.utils.http.data.ShareRewardRecord;
import telecom.mdesk.utils.http.data.SupportInfo;
import telecom.mdesk.utils.http.data.TeleRecAppInfo;
import telecom.mdesk.utils.http.data.TelecomActivity;
import telecom.mdesk.utils.http.data.TelecomActivityType;
import telecom.mdesk.utils.http.data.TelecomActivityWithInterval;
import telecom.mdesk.utils.http.data.ThemePhotographyData;
import telecom.mdesk.utils.http.data.ThemeWallpaperInfo;
import telecom.mdesk.utils.http.data.UserInfo;
import telecom.mdesk.utils.http.data.UserInfoEdit;
import telecom.mdesk.utils.http.data.VersionEntity;

/**
 * The suppressions cover the raw Class array below and the unchecked generic array cast in
 * parcelCreator.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class JsonHelper {
	// Lazily created singleton; it is only read or assigned inside the synchronized getMapper, so
	// every caller shares one configured instance.
	private static ObjectMapper mapper;

	// Synchronized on the class so concurrent first calls cannot build two mappers; later calls
	// only pay for the lock and the null check.
	public static synchronized ObjectMapper getMapper() {
		if (mapper == null) {
			// Configured in a local variable and assigned to the field only at the end, so no
			// caller ever receives a half-configured mapper.
			ObjectMapper newMapper = new ObjectMapper();
			// Properties whose value is null are left out of generated JSON instead of being
			// written as null.
			newMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
			// JSON fields with no matching property are ignored rather than failing the read, so
			// responses carrying extra fields still parse.
			newMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// Neither the writer nor the reader is closed by the mapper after a write or read;
			// whoever opened a stream keeps ownership of it.
			newMapper.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false);
			newMapper.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, false);

			// These classes are registered below as subtypes with the mapper, which lets Jackson
			// resolve them by type id during polymorphic deserialization.
			Class[] classes = new Class[] { AppExtension.class,
					AppUseInfo.class, Array.class, BotiqueAppReq.class,
					BotiqueVersion.class, FeedBackInfo.class,
					GetTeleRecAppInfo.class, GetLatestThemeCountReq.class,
					GetLatestThemeCountRsp.class, GetLiveFolderIconListReq.class,GoldenEgg.class,
					GoldenEggDate.class,GoldenEggResult.class, GoldenEggReward.class, Interval.class,
					ListParams.class, LoginInfo.class, LoginResult.class,
					MAppBaseInfo.class, MCallLog.class, MContact.class,
					MessageBoardInfo.class, MLocation.class, MSms.class,
					Mms.class, NewItemsCounter.class, Poker.class,
					PokerGrade.class, PokerResult.class, 
					PushMessageReply.class, RecommendAppInfo.class,
					ServerCmd.class, ShareAciivityReport.class,
					ShareAppInfo.class, ShareRewardRecord.class,
					SupportInfo.class, TelecomActivity.class,
					TelecomActivityType.class,
					TelecomActivityWithInterval.class, TeleRecAppInfo.class,
					UserInfo.class, UserInfoEdit.class, ThemeOnlineApps.class,
					ThemeMarketApps.class,
					ThemeMarketModel.class, ThemeAdArrays.class,
					ThemeAdModel.class, ThemeWallpaperInfo.class,
					StatisticsApp.class, WallPaperTypeListModel.class,
					WallPaperTypeModel.class, ThemeOnlineTypeListModel.class,
					ThemeOnlineTypeModel.class, ThemeAuth.class,
					ThemeAgreeCharge.class, CheckSettingModel.class,
					ThemePhotographyData.class, SearchKeyWordData.class,
					SearchKeyWordParams.class, ThemeLockerShareModel.class,
					BotiqueTypeModel.class,ThemeCheckSmsorderIsPayParams.class,
					ThemeYZFOrderParams.class, AdvertRequest.class,AdvertResponse.class,SignIn.class,
					UserIntegralReturn.class,RecommendedItemInfoModel.class,
					PersonalCenterNicknameModel.class,ThirdPartyLoginModel.class, 
					VerificationCodeApplicationModel.class,ThemeIntroInfo.class,
					SearchDetailData.class,SearchDetailDataType.class,
					SearchDetailDataWord.class,FancyHotWordsData.class,HDIconHttpData.class,ThemeFontList.class,
					ThemeFontModel.class,ThemeIntegralOrderParams.class,VersionEntity.class,
					MultiIntegralResult.class,CenterActivityModel.class,CenterActivityList.class,
					MdnVericodeModel.class,SubmitMdnBindingStatus.class,IntegralIconSwitch.class,
					UserFriendTopInfo.class,PushQuestionInfo.class,PushQuestionOption.class,
					LockScreenWallpaperInfo.class, ThemeOnlineModel.class, WallPaperOnlineDatas.class,
					WallPaperOnlineModel.class,
					AdvertLog.class, AdvertReport.class, Advert.class, AdvertPosition.class, AdvertConfigs.class
					};
			newMapper.registerSubtypes(classes);
			// Published only after registration, so the first caller already gets the full
			// configuration.
			mapper = newMapper;
		}

		return mapper;
	}

	/**
	 * 
	 * 方法描述 将JSON串转为对象
	 */
	public static <T> T fromJson(String json, Class<T> type) {
		// Stays null when parsing fails, and that null is what the caller gets back.
		T obj = null;

		try {
			// readValue binds the whole string to the requested type; malformed JSON or a value
			// that cannot be bound throws and lands in the catch below.
			obj = getMapper().readValue(json, type);
		} catch (Exception e) {
			// Logs and swallows any exception, checked or unchecked, so a parse error surfaces
			// only as a null return.
			Logger.warn(logTag, e);
		}

		return obj;
	}

	/**
	 * The Parcelable.Creator of a Data type that travels in a Parcel as its JSON (written with
	 * {@link #toJson}).
	 */
	public static <T> Parcelable.Creator<T> parcelCreator(final Class<T> type) {
		// Each call returns a new anonymous creator bound to the given class.
		return new Parcelable.Creator<T>() {
			@Override
			public T createFromParcel(Parcel in) {
				// Reads exactly one string from the parcel's current position; if that JSON cannot
				// be parsed the created object is null.
				return fromJson(in.readString(), type);
			}

			@SuppressWarnings("unchecked")
			@Override
			public T[] newArray(int size) {
				// Reflection creates an array whose runtime component type is the requested class,
				// so the unchecked cast to T[] holds; a plain Object[] would throw
				// ClassCastException where callers use it as T[].
				return (T[]) java.lang.reflect.Array.newInstance(type, size);
			}
		};
	}

	public static <T> String toJson(T obj) {
		// A null input returns null without touching the mapper.
		String json = null;
		if (obj != null) {
			try {
				// Serialization failures are logged and also give null, so a null result does not
				// tell the two cases apart.
				json = getMapper().writeValueAsString(obj);
			} catch (Exception e) {
				Logger.warn(logTag, e);
			}
		}
		return json;
	}

	// Simple class name used as the tag for the warnings logged above.
	private static final String logTag = JsonHelper.class.getSimpleName();
}
