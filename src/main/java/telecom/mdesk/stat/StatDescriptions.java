/*
 * Maps ten-digit statistic event ids to readable Chinese labels, and returns the label for a given
 * id. A static initializer fills one shared HashMap once, when the class is first initialized,
 * through a long run of put calls executed in source order. Where an id is put more than once, the
 * value from the last put is the one kept. describe looks an id up and substitutes a fixed notice
 * when nothing is stored, and getDescription forwards to describe. The map is public, so any code
 * can read it directly or add entries, and later lookups see those entries.
 */
package telecom.mdesk.stat;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static. The class is final, so it cannot be subclassed, but no constructor is
 * declared, so the default public one still allows instances, which carry no state of their own.
 */
public final class StatDescriptions {
    /**
     * Shared lookup table keyed by the full id string. The final modifier fixes only the
     * reference: the HashMap itself stays open to put and remove calls, and describe reads
     * whatever it holds at call time. Keys match by String.equals, so "180020901" (no leading
     * zero) or an id with surrounding spaces finds no entry.
     */
    public static final Map<String, String> descriptions = new HashMap<String, String>();

    static {
        // This launch-to-home-screen id is put again near the middle of the block with identical
        // text, so the second put leaves the value unchanged.
        descriptions.put("0180020901", "启动launcher进入桌面首页");

        // Many labels in this run carry leading and trailing tab characters inside the string
        // literal. describe returns them exactly as stored, so callers get the tabs unless they
        // trim the text themselves.
        descriptions.put("0180020001", "	进入手机云“首页”	");
        descriptions.put("0180020002", "点击下载新浪天气通天翼版");
        descriptions.put("0180020003", "	点击桌面图标“内存清理”	");
        descriptions.put("0180020004", "	点击桌面图标“主题风格”	");
        descriptions.put("0180020005", "	点击桌面图标“翼云管家”	");
        descriptions.put("0180020006", "	点击“应用超市”/“精品推荐”	");
        // Ids 0180020019 through 0180020029 give one consecutive id per quick-switch toggle,
        // starting with Wi-Fi and ending with vibration.
        descriptions.put("0180020007", "	点击“应用超市”/“热门排行”	");
        descriptions.put("0180020008", "	点击“应用超市”/“装机必备”	");
        descriptions.put("0180020009", "	点击“应用超市”/“游戏中心”	");
        descriptions.put("0180020010", "	点击“应用超市”/“前翻页”	");
        descriptions.put("0180020011", "	点击“应用超市”/“后翻页”	");
        descriptions.put("0180020012", "	点击“应用超市”/“搜索”	");
        descriptions.put("0180020013", "	点击“应用超市”/“下载管理”	");
        descriptions.put("0180020014", "	点击下载“消息盒子”	");
        descriptions.put("0180020015", "	点击下载“掌中新浪-天翼版”	");
        descriptions.put("0180020016", "	点击下载“小屏快看”	");
        descriptions.put("0180020017", "	点击“话费”刷新按钮	");
        descriptions.put("0180020018", "	点击“话费”widget看套餐详情	");
        descriptions.put("0180020019", "	点击“快捷开关”/“Wifi”	");
        descriptions.put("0180020020", "	点击“快捷开关”/“数据开关”	");
        descriptions.put("0180020021", "	点击“快捷开关”/“声音开关”	");
        descriptions.put("0180020022", "	点击“快捷开关”/“屏幕亮度”	");
        descriptions.put("0180020023", "	点击“快捷开关”/“APN接入”	");
        descriptions.put("0180020024", "	点击“快捷开关”/“飞行模式”	");
        descriptions.put("0180020025", "	点击“快捷开关”/“GPS”	");
        descriptions.put("0180020026", "	点击“快捷开关”/“蓝牙开关”	");
        descriptions.put("0180020027", "	点击“快捷开关”/“同步帐户”	");
        descriptions.put("0180020028", "	点击“快捷开关”/“自动横屏”	");
        descriptions.put("0180020029", "	点击“快捷开关”/“振动”	");
        descriptions.put("0180020030", "	点击桌面“工具”文件夹	");
        descriptions.put("0180020031", "	点击桌面“所有应用”	");
        descriptions.put("0180020032", "	点击桌面“通话记录”	");
        descriptions.put("0180020033", "	点击桌面“联系人”	");
        descriptions.put("0180020034", "	点击桌面“短信”	");
        descriptions.put("0180020035", "	点击桌面“浏览器”	");
        // Fixed category taps take 0180020036 to 0180020040. The label of 0180020041 states that
        // the name of the added category is reported along with the event, but this table stores
        // only the text.
        descriptions.put("0180020036", "	点击“最近”分类	");
        descriptions.put("0180020037", "	点击“云应用”分类	");
        descriptions.put("0180020038", "	点击“天翼”分类	");
        descriptions.put("0180020039", "	点击“沟通”分类	");
        descriptions.put("0180020040", "	点击“游戏”分类	");
        descriptions.put("0180020041", "	点击“新增”分类，上报分类名称	");
        descriptions.put("0180020042", "	点击“文件夹模式”	");
        descriptions.put("0180020043", "	点击桌面菜单-“桌面美化”	");
        descriptions.put("0180020044", "	点击桌面菜单-“翼云管家”	");
        descriptions.put("0180020045", "	点击桌面菜单-“主题”	");
        descriptions.put("0180020046", "	点击桌面菜单-“分享”	");
        descriptions.put("0180020047", "	点击桌面菜单-“搜索”	");
        descriptions.put("0180020048", "	点击桌面菜单-“桌面设置”	");
        descriptions.put("0180020049", "	点击桌面菜单-“系统设置”	");
        descriptions.put("0180020050", "	点击桌面菜单-“意见”	");
        descriptions.put("0180020051", "	长按桌面，进入“桌面美化”	");
        descriptions.put("0180020052", "	在桌面上，长按应用图标	");
        descriptions.put("0180020053", "	在桌面上，长按应用图标，选择“查看”	");
        descriptions.put("0180020054", "	在桌面上，长按应用图标，选择“卸载”	");
        descriptions.put("0180020055", "	在桌面上，长按应用图标，选择“升级”	");
        descriptions.put("0180020056", "	在桌面上，长按应用图标，选择“设置分类”	");
        descriptions.put("0180020057", "	在桌面上，长按应用图标，选择“分享”	");
        descriptions.put("0180020058", "	在应用程序列表，长按应用图标	");
        descriptions.put("0180020059", "	在应用程序列表，长按应用图标，选择“查看”	");
        descriptions.put("0180020060", "	在应用程序列表，长按应用图标，选择“卸载”	");
        descriptions.put("0180020061", "	在应用程序列表，长按应用图标，选择“升级”	");
        descriptions.put("0180020062", "	在应用程序列表，长按应用图标，选择“设置分类”	");
        descriptions.put("0180020063", "	在应用程序列表，长按应用图标，选择“分享”	");
        descriptions.put("0180020064", "	在应用程序列表中，点击“翼云管家”	");
        descriptions.put("0180020065", "	在应用程序列表中，点击“主题风格”	");
        descriptions.put("0180020066", "	主题风格，在线壁纸，点击“小清新”分类	");
        descriptions.put("0180020067", "	在桌面上，长按应用图标，选择“删除”	");
        descriptions.put("0180020068", "	点击桌面“工具”文件夹，选择“相册”	");
        // Numbering jumps here from 0180020068 to 0180020075, so ids 0180020069 through 0180020074
        // have no entry, and describe returns the not-recorded notice for them.
        descriptions.put("0180020075", "	主题风格，在线壁纸，点击“搜索”	");
        descriptions.put("0180020076", "	主题风格，在线主题，点击“热门推荐”	");
        descriptions.put("0180020077", "	主题风格，在线主题，点击“最新上线”	");
        descriptions.put("0180020078", "	主题风格，在线主题，点击“搜索”	");
        descriptions.put("0180020079", "	主题风格，在线锁屏，点击“热门推荐”	");
        descriptions.put("0180020080", "	主题风格，在线锁屏，点击“最新上线”	");
        descriptions.put("0180020081", "	主题风格，在线锁屏，点击“搜索”	");
        descriptions.put("0180020082", "	在桌面上，点击使用“天气通-天翼版”	");
        descriptions.put("0180020083", "	在桌面上，点击使用“掌中新浪-天翼版”	");
        descriptions.put("0180020084", "	在桌面上，点击使用“消息盒子”	");
        descriptions.put("0180020085", "	在桌面上，点击使用“小屏快看”	");
        descriptions.put("0180020086", "	在桌面上，点击“活动图标”	");
        // 0180020605 is stored here with tab padding and is put again further down without it.
        // Because the later put wins, describe returns the unpadded label for this id.
        descriptions.put("0180020605", "	在桌面上，点击“活动图标”	");
        descriptions.put("0180020087", "	进入翼云管家备份页，点击“全部备份”	");
        descriptions.put("0180020088", "	进入翼云管家备份页，点击“联系人”备份	");
        descriptions.put("0180020089", "	进入翼云管家备份页，点击“短信”备份	");
        descriptions.put("0180020090", "	进入翼云管家备份页，点击“通话记录”备份	");
        descriptions.put("0180020091", "	进入翼云管家备份页，点击“应用软件”全选备份	");
        descriptions.put("0180020092", "	进入翼云管家备份页，点击“应用软件”选择部分应用备份	");
        descriptions.put("0180020093", "	进入翼云管家备份页，点击“系统和桌面设置”全部备份	");
        descriptions.put("0180020094", "	进入翼云管家备份页，点击“系统和桌面设置”选择“系统设置”备份	");
        descriptions.put("0180020095", "	进入翼云管家备份页，点击“系统和桌面设置”选择“桌面设置”备份	");
        descriptions.put("0180020096", "	进入翼云管家备份页，点击“系统和桌面设置”选择“图标设置”备份	");
        descriptions.put("0180020097", "	进入翼云管家备份页，点击“系统和桌面设置”选择“壁纸设置”备份	");
        descriptions.put("0180020098", "	进入翼云管家备份页，点击“系统和桌面设置”选择“铃声设置”备份	");
        descriptions.put("0180020099", "	进入翼云管家备份页，点击“系统和桌面设置”选择“APN设置”备份	");
        descriptions.put("0180020100", "	进入翼云管家恢复页，点击“全部恢复”	");
        descriptions.put("0180020101", "	进入翼云管家恢复页，点击“联系人”恢复	");
        descriptions.put("0180020102", "	进入翼云管家恢复页，点击“短信”恢复	");
        // This id (0180020103), along with 0180020112, 0180020113, 0180020114 and 0180020115 in
        // this cloud-manager run, is reassigned further down to app-screen and search-page labels.
        // Those later puts replace the texts written here, so lookups of these five ids return the
        // later wording.
        descriptions.put("0180020103", "	进入翼云管家恢复页，点击“通话记录”恢复	");
        descriptions.put("0180020104", "	进入翼云管家恢复页，点击“应用软件”全选恢复	");
        descriptions.put("0180020105", "	进入翼云管家恢复页，点击“应用软件”选择部分应用恢复	");
        descriptions.put("0180020106", "	进入翼云管家恢复页，点击“系统和桌面设置”全部恢复	");
        descriptions.put("0180020107", "	进入翼云管家恢复页，点击“系统和桌面设置”选择“系统设置”恢复	");
        descriptions.put("0180020108", "	进入翼云管家恢复页，点击“系统和桌面设置”选择“桌面设置”恢复	");
        descriptions.put("0180020109", "	进入翼云管家恢复页，点击“系统和桌面设置”选择“图标设置”恢复	");
        descriptions.put("0180020110", "	进入翼云管家恢复页，点击“系统和桌面设置”选择“壁纸设置”恢复	");
        descriptions.put("0180020111", "	进入翼云管家恢复页，点击“系统和桌面设置”选择“铃声设置”恢复	");
        descriptions.put("0180020112", "	进入翼云管家恢复页，点击“系统和桌面设置”选择“APN设置”恢复	");
        descriptions.put("0180020113", "	进入翼云管家云空间页，点击“上传文件”	");
        descriptions.put("0180020114", "	进入翼云管家云空间页，点击“图片”	");
        descriptions.put("0180020115", "	进入翼云管家云空间页，点击“音乐”	");
        // Ids 0180020116 to 0180020125 are each put again later with download-page, network-dialog
        // and app-screen settings labels, which replace these texts. By contrast, 0180020126 to
        // 0180020140 are not reassigned and keep their cloud-space labels.
        descriptions.put("0180020116", "	进入翼云管家云空间页，点击“视频”	");
        descriptions.put("0180020117", "	进入翼云管家云空间页，点击“主题”	");
        descriptions.put("0180020118", "	进入翼云管家云空间页，点击“锁屏”	");
        descriptions.put("0180020119", "	进入翼云管家云空间页，点击“文档”	");
        descriptions.put("0180020120", "	进入翼云管家云空间页，点击“其他”	");
        descriptions.put("0180020121", "	进入翼云管家->云空间->图片，点击上传	");
        descriptions.put("0180020122", "	进入翼云管家->云空间->图片，针对具体图片，选择“打开”	");
        descriptions.put("0180020123", "	进入翼云管家->云空间->图片，针对具体图片，选择“分享”	");
        descriptions.put("0180020124", "	进入翼云管家->云空间->图片，针对具体图片，选择“云端删除”	");
        descriptions.put("0180020125", "	进入翼云管家->云空间->图片，针对具体图片，选择“保存到本地”	");
        descriptions.put("0180020126", "	进入翼云管家->云空间->音乐，点击上传	");
        descriptions.put("0180020127", "	进入翼云管家->云空间->音乐，针对具体音乐，选择“打开”	");
        descriptions.put("0180020128", "	进入翼云管家->云空间->音乐，针对具体音乐，选择“分享”	");
        descriptions.put("0180020129", "	进入翼云管家->云空间->音乐，针对具体音乐，选择“云端删除”	");
        descriptions.put("0180020130", "	进入翼云管家->云空间->音乐，针对具体音乐，选择“保存到本地”	");
        descriptions.put("0180020131", "	进入翼云管家->云空间->视频，点击上传	");
        descriptions.put("0180020132", "	进入翼云管家->云空间->视频，针对具体视频，选择“打开”	");
        descriptions.put("0180020133", "	进入翼云管家->云空间->视频，针对具体视频，选择“分享”	");
        descriptions.put("0180020134", "	进入翼云管家->云空间->视频，针对具体视频，选择“云端删除”	");
        descriptions.put("0180020135", "	进入翼云管家->云空间->视频，针对具体视频，选择“保存到本地”	");
        descriptions.put("0180020136", "	进入翼云管家->云空间->主题，针对具体主题，选择“分享”	");
        descriptions.put("0180020137", "	进入翼云管家->云空间->主题，针对具体主题，选择“云端删除”	");
        descriptions.put("0180020138", "	进入翼云管家->云空间->主题，针对具体主题，选择“保存到本地”	");
        descriptions.put("0180020139", "	进入翼云管家->云空间->锁屏，针对具体锁屏，选择“分享”	");
        descriptions.put("0180020140", "	进入翼云管家->云空间->锁屏，针对具体锁屏，选择“云端删除”	");
        // Every id from 0180020141 through 0180020164 in this run is put again later in the block
        // with different text. The replacements are app-screen, download-tab, search-page,
        // recommendation-slot and app-market labels. None of the labels written for these ids here
        // survive initialization, and describe returns the later ones.
        descriptions.put("0180020141", "	进入翼云管家->云空间->锁屏，针对具体锁屏，选择“保存到本地”	");
        descriptions.put("0180020142", "	进入翼云管家->云空间->文档，针对具体文档，选择“分享”	");
        descriptions.put("0180020143", "	进入翼云管家->云空间->文档，针对具体文档，选择“云端删除”	");
        descriptions.put("0180020144", "	进入翼云管家->云空间->文档，针对具体文档，选择“保存到本地”	");
        descriptions.put("0180020145", "	进入应用程序列表，将某个应用拖到桌面创建快捷方式	");
        descriptions.put("0180020146", "	点击桌面“工具”文件夹，选择“相机”	");
        descriptions.put("0180020147", "	点击桌面“工具”文件夹，选择“闹钟”	");
        descriptions.put("0180020148", "	点击桌面“工具”文件夹，选择“媒体库”	");
        descriptions.put("0180020149", "	点击桌面“工具”文件夹，选择“日历”	");
        descriptions.put("0180020150", "	点击桌面“工具”文件夹，选择“计算器”	");
        descriptions.put("0180020151", "	点击桌面“工具”文件夹，选择“设置”	");
        descriptions.put("0180020152", "	点击桌面“工具”文件夹，选择“音乐”	");
        descriptions.put("0180020153", "	点击桌面“工具”文件夹，选择“+”，记录新增应用名称	");
        descriptions.put("0180020154", "	主题风格，在线付费主题，点击“购买”,分析点击率和购买成功率	");
        descriptions.put("0180020155", "	主题风格，本地主题，点击“菜单”-“分享”	");
        descriptions.put("0180020156", "	主题风格，本地，点击“菜单”-“评价”	");
        descriptions.put("0180020157", "	主题风格，本地，点击“菜单”-“保存到云端”");
        descriptions.put("0180020158", "	主题风格，在线壁纸，点击“壁纸类型”	");
        descriptions.put("0180020159", "	主题风格，在线壁纸，点击“最新上线”	");
        descriptions.put("0180020160", "	  应用程序列表，点击应用程序	");
        descriptions.put("0180020161", "	在桌面上，点击应用程序	");
        descriptions.put("0180020162", "	在应用程序列表中，将某个应用拖到桌面任意屏幕	");
        descriptions.put("0180020163", "	在桌面任意屏幕上删除某个应用	");
        descriptions.put("0180020164", "	在桌面任意屏幕或应用程序列表卸载某个应用	");
        // From here the ids mostly fall in the 03xx, 04xx, 05xx, 06xx and 07xx ranges. They are
        // written without the tab padding used above, although some keep a single leading space
        // that is returned as part of the label.
        descriptions.put("0180020602", "在桌面上滑打开“底边菜单”");
        descriptions.put("0180020603", "按menu键打开“底边菜单”");
        // The one-key wallpaper long-press actions use 0180020612 to 0180020614 here. Their delete
        // action, 0180020611, is put a little further down, since entries for different keys can
        // appear in any order.
        descriptions.put("0180020612", "在桌面，长按“一键换壁纸”，设为默认");
        descriptions.put("0180020613", "在桌面，长按“一键换壁纸”，恢复标记");
        descriptions.put("0180020614", "在桌面，长按“一键换壁纸”，选择分类");
        descriptions.put("0180020715", "点击菜单中的“搜索”");
        descriptions.put("0180020623", "点击“辅助按钮”，打开页面");
        descriptions.put("0180020624", "桌面首屏上滑显示菜单，点击“活动”");
        descriptions.put("0180020172", "点击快捷中的更多");
        descriptions.put("0180020514", "应用列表→“菜单”，更改排序");
        descriptions.put("0180020515", "应用列表→“菜单”，显示/不显示 隐藏图标");
        descriptions.put("0180020516", "新建分类或文件夹");
        descriptions.put("0180020702", "在“桌面设置”中打开“辅助按钮”");
        // The leading space before the opening quote is part of the stored label. describe passes
        // it through unchanged, so comparing this label with plain text needs a trim.
        descriptions.put("0180020701", " 在“桌面设置”中关闭“辅助按钮”");
        descriptions.put("0180020601", "在桌面上滑打开“底边菜单”，点击“活动”，变更勾选“在桌面显示当前活动图标”");
        descriptions.put("0180020703", "在“活动图标”提示界面取消勾选“在桌面显示当前活动图标”");
        descriptions.put("0180020704", "手机云桌面设置，“设置为默认桌面”");
        descriptions.put("0180020705", " 手机云桌面设置，“清除默认桌面”");
        descriptions.put("0180020706", "手机云桌面设置，“桌面搬家”");
        descriptions.put("0180020301", "“安全迷宫”点击“继续”");
        descriptions.put("0180020302", "“安全迷宫”点击“取消”");
        descriptions.put("0180020304", "“安全迷宫”启用手机防盗");
        descriptions.put("0180020303", "“安全迷宫”设置成功");
        descriptions.put("0180020305", " “安全迷宫”点击“忘记安全迷宫”");
        descriptions.put("0180020307", "备份页面点击“备份全部”");
        descriptions.put("0180020308", "备份页面点击“开始备份”按钮");
        descriptions.put("0180020309", "备份页面备份结束时点击“确认”按钮");
        // Theme category clicks use 0180020402 to 0180020409, and wallpaper category clicks use
        // 0180020411 to 0180020424. 0180020410 has no entry. 0180020424 is put between 0180020416
        // and 0180020417, which has no effect because a HashMap keeps no ordering among distinct
        // keys.
        descriptions.put("0180020402", "主题风格，主题，点击“分类”，“清新唯美”的点击量");
        descriptions.put("0180020403", "主题风格，主题，点击“分类”，“卡通”的点击量");
        descriptions.put("0180020404", "主题风格，主题，点击“分类”，“酷炫”的点击量");
        descriptions.put("0180020405", "主题风格，主题，点击“分类”，“商务”的点击量");
        descriptions.put("0180020406", "主题风格，主题，点击“分类”，“汽车”的点击量");
        descriptions.put("0180020407", "主题风格，主题，点击“分类”，“节日”的点击量");
        descriptions.put("0180020408", "主题风格，主题，点击“分类”，“体育”的点击量");
        descriptions.put("0180020409", "主题风格，主题，点击“分类”，“其他”的点击量");
        descriptions.put("0180020411", " 主题风格，壁纸，点击“分类”，“小清新”的点击量");
        descriptions.put("0180020412", "主题风格，壁纸，点击“分类”，“风景”的点击量");
        descriptions.put("0180020413", "主题风格，壁纸，点击“分类”，“美女”的点击量");
        descriptions.put("0180020414", "主题风格，壁纸，点击“分类”，“静物”的点击量");
        descriptions.put("0180020415", " 主题风格，壁纸，点击“分类”，“动物”的点击量");
        descriptions.put("0180020416", "主题风格，壁纸，点击“分类”，“动漫”的点击量");
        descriptions.put("0180020424", "主题风格，壁纸，点击“分类”，“体育”的点击量");
        descriptions.put("0180020417", "主题风格，壁纸，点击“分类”，“抽象”的点击量");
        descriptions.put("0180020418", "主题风格，壁纸，点击“分类”，“美男”的点击量");
        descriptions.put("0180020419", "主题风格，壁纸，点击“分类”，“汽车”的点击量");
        descriptions.put("0180020420", "主题风格，壁纸，点击“分类”，“高清壁纸”的点击量");
        descriptions.put("0180020421", "主题风格，壁纸，点击“分类”，“花草”的点击量");
        descriptions.put("0180020422", "主题风格，壁纸，点击“分类”，“视觉错觉”的点击量");
        descriptions.put("0180020423", "主题风格，壁纸，点击“分类”，“其他”的点击量");
        descriptions.put("0180020217", "点击主题中的分类按钮");
        descriptions.put("0180020218", "点击壁纸中的分类按钮");
        // According to its label, the banner index reported with this event counts from 0 for the
        // first banner screen shown. The paired position event 0180020426 is put near the end of
        // this group with the same numbering note.
        descriptions.put("0180020425", "主题风格，推荐页，banner页点击次数（首次进入看到的banner界面序号为0）");
        descriptions.put("0180020430", "主题风格，点击“主题”tab");
        descriptions.put("0180020431", "主题风格，点击“壁纸”tab");
        descriptions.put("0180020432", " 主题风格，点击“锁屏”tab");
        descriptions.put("0180020433", "主题风格，主题tab下，进入详情页，点击“下载”按钮");
        descriptions.put("0180020434", " 主题风格，主题tab下，进入详情页，点击“安装”按钮");
        descriptions.put("0180020435", "主题风格，主题tab下，进入详情页，点击“打开”按钮");
        descriptions.put("0180020436", "主题风格，壁纸tab下，进入详情页，点击“下载”按钮");
        descriptions.put("0180020437", " 主题风格，壁纸tab下，进入详情页，点击“安装”按钮");
        descriptions.put("0180020438", "主题风格，壁纸tab下，进入详情页，点击“更换壁纸”按钮");
        descriptions.put("0180020439", "主题风格，锁屏tab下，进入详情页，点击”下载“按钮");
        descriptions.put("0180020440", "主题风格，锁屏tab下，进入详情页，点击”安装“按钮");
        descriptions.put("0180020441", "主题风格，锁屏tab下，进入详情页，点击”打开“按钮");
        descriptions.put("0180020444", "主题风格，壁纸tab下，进入静态壁纸详情页，点击“一键更换”按钮");
        descriptions.put("0180020445", "主题风格，壁纸tab下，进入静态壁纸详情页，点击“下载壁纸”按钮");
        descriptions.put("0180020427", "长按“主题风格”删除");
        descriptions.put("0180020306", "翼云管家图标删除");
        descriptions.put("0180020611", "在桌面，长按“一键换壁纸”，删除");
        descriptions.put("0180020610", "点击桌面“应用屏欢迎页”/“马上尝鲜”");
        descriptions.put("0180020609", "点击桌面“应用屏欢迎页”/“暂不尝试Mini应用屏”（不是X）");
        // This pair separates purchase attempts from successful purchases for paid online themes.
        // A rate can be derived from the two counts: for example, 40 successes out of 200 clicks
        // gives 20 percent.
        descriptions.put("0180020442", "主题风格，在线付费主题，点击“购买”的次数");
        descriptions.put("0180020443", "主题风格，在线付费主题，“购买成功”的次数");
        descriptions.put("0180020632", "点击“搜索页”/“搜索”(点击桌面搜索widget的的搜索)");
        descriptions.put("0180020513", "应用列表→“菜单”，更改模式（点击程序列表中的分类模式）");
        descriptions.put("0180020709", "手机云桌面设置，“显示设置”，“桌面列数");
        descriptions.put("0180020707", "手机云桌面设置，“显示设置”，“图标外观”，“显示背板”变更后的状态");
        descriptions.put("0180020708", "手机云桌面设置，“显示设置”，“桌面行数”");
        descriptions.put("0180020710", "手机云桌面设置，“显示更新小图标”变更后状态");
        descriptions.put("0180020711", "手机云桌面设置，“显示辅助按钮”变更后状态");
        descriptions.put("0180020712", "手机云桌面设置，“显示设置”，“桌面滑动特效”，特效变更结果");
        descriptions.put("0180020713", "在手机桌面长按，进入“桌面美化模式”，“添加Widget”及结果");
        descriptions.put("0180020714", "在手机桌面长按，进入“桌面美化模式”，点击“特效”，特效变更结果");
        descriptions.put("0180020631", "点击“快捷开关”的“……按钮”统计用户打开快捷开关更多按钮的次数");
        descriptions.put("0180020622", "双指按住屏幕对角向中间滑动");
        descriptions.put("0180020426", "主题风格，推荐页，banner页点击广告位置（首次进入看到的banner界面序号为0）");
        
        // The dock screen entries come in content and click-content pairs. The second and third
        // screens use 0180020625 to 0180020628 here, and the first screen's pair, 0180020642 and
        // 0180020646, is added later.
        descriptions.put("0180020625", "dock第二屏图标内容");
        descriptions.put("0180020626", "dock第二屏图标点击内容");
        descriptions.put("0180020627", "dock第三屏图标内容");
        descriptions.put("0180020628", "dock第三屏图标点击内容");
        
        descriptions.put("0180020633", "删除应用超市wiget");
        // The trailing line comments on this and the following entries only repeat the key string
        // and add nothing to the stored value.
        descriptions.put("0180020428", "在桌面，删除“掌厅4×1”");//0180020428
        descriptions.put("0180020429", "在桌面，删除“掌厅4×2”");//0180020429
        descriptions.put("0180020629", "桌面，长按或拖动“内存清理”，删除");//0180020629
        descriptions.put("0180020630", "桌面，长按或拖动“插件管理”，删除");//0180020630
        //桌面快捷方式
        descriptions.put("0180020604", "在桌面上，长按应用图标");//0180020604
        // These 06xx ids reuse the desktop long-press texts of the older ids 0180020052 to
        // 0180020057 and 0180020067 under new keys, so both the old and new ids resolve. The map
        // holds no link from one id to the other.
        descriptions.put("0180020619", "在桌面上，长按应用图标，选择“删除”");//0180020619
        descriptions.put("0180020621", "在桌面上，长按应用图标，选择“查看”");//0180020621
        descriptions.put("0180020616", "在桌面上，长按应用图标，选择“卸载”");//0180020616
        descriptions.put("0180020617", "在桌面上，长按应用图标，选择“升级”");//0180020617
        descriptions.put("0180020618", "在桌面上，长按应用图标，选择“设置分类”");//0180020618
        descriptions.put("0180020620", "在桌面上，长按应用图标，选择“分享”");//0180020620

        // The same pattern holds for the app-list long-press actions: these 05xx ids repeat the
        // texts of 0180020058 to 0180020063 without tab padding, and the older keys stay in the
        // map alongside them.
        descriptions.put("0180020501", "在应用程序列表，长按应用图标");//0180020501
        descriptions.put("0180020508", "在应用程序列表，长按应用图标，选择“查看”");//0180020508
        descriptions.put("0180020504", "在应用程序列表，长按应用图标，选择“卸载”");//0180020504
        descriptions.put("0180020505", "在应用程序列表，长按应用图标，选择“升级”");//0180020505
        descriptions.put("0180020506", "在应用程序列表，长按应用图标，选择“设置分类”");//0180020506
        descriptions.put("0180020507", "在应用程序列表，长按应用图标，选择“分享”");//0180020507
        descriptions.put("0180020509", "点击“文件夹模式”");//0180020509
        descriptions.put("0180020606", "点击桌面图标“主题风格”");//0180020606
        descriptions.put("0180020607", "点击桌面图标“翼云管家”");//0180020607
        descriptions.put("0180020503", "在应用程序列表中，点击“翼云管家”");//0180020503
        descriptions.put("0180020502", "在应用程序列表中，点击“主题风格”");//0180020502
        descriptions.put("0180020510", "点击“天翼”分类");//0180020510
        descriptions.put("0180020512", "点击“沟通”分类");//0180020512
        descriptions.put("0180020608", "点击桌面图标“内存清理”");//0180020608
        descriptions.put("0180020615", "长按桌面，进入“桌面美化”");//0180020615
        // This is the second put of 0180020605, and its unpadded text replaces the padded value
        // stored earlier for the same key.
        descriptions.put("0180020605", "在桌面上，点击“活动图标”");//0180020605
        // This repeats the very first entry with identical text, so the map size and the value for
        // this key are unchanged.
        descriptions.put("0180020901", "启动launcher进入桌面首页");//0180020901
        descriptions.put("0180021001", "点击热词界面的热词发起搜索");//0180021001
        descriptions.put("0180021002", "输入关键字发起搜索");//0180021002
        descriptions.put("0180021003", "用户切换搜索工具“百度”、“宜搜”、“谷歌”、“本地");//0180021003
        descriptions.put("0180020634", "在桌面点击应用次数");//0180020634
        // This put replaces the earlier cloud-manager restore label for 0180020103, so from this
        // point on its lookup returns the app-screen dropdown text. The next three puts do the
        // same for 0180020112, 0180020113 and 0180020115.
        descriptions.put("0180020103", "点击“应用屏首页”/“下拉筛选框”");//0180020103
        descriptions.put("0180020112", "点击“应用屏首页”/“title”（回顶端）");//0180020112
        descriptions.put("0180020113", "点击“应用屏首页”/“搜索icon”");//0180020113
        descriptions.put("0180020115", "点击“应用屏首页”/“任何一个app进入详情页”");//0180020115
        // Two more reassignments: 0180020141 and 0180020142 lose the cloud-space labels stored
        // earlier and take these app-screen texts.
        descriptions.put("0180020141", "点击“应用屏首页”/“下拉筛选框” /频道");
        descriptions.put("0180020142", "点击“应用屏首页”/“下载icon”");
        
        // The widget and recharge events use the 08xx range. They are put out of numeric order,
        // for example 0180020824 right after 0180020801, which does not affect lookups.
        descriptions.put("0180020801", "点击掌厅widget“刷新”");//0180020801
        descriptions.put("0180020824", "掌厅Widget→点击“当前流量”位置刷新话费");//0180020824
        descriptions.put("0180020802", "点击掌厅Widget“详情”");//0180020802
        descriptions.put("0180020823", "掌厅Widget→详情→查看数据详情");//0180020823
        descriptions.put("0180020803", "点击掌厅Widget“去充值”");//0180020803
        descriptions.put("0180020806", "在掌厅，“详情”，点击“广告位”");//0180020806
        descriptions.put("0180020804", "在掌厅，“详情”，点击“去充值”");//0180020804
        descriptions.put("0180020805", "在掌厅，“详情”，点击“流量订购”");//0180020805
        descriptions.put("0180020807", "在掌厅，“去充值”，点击“充值卡”");//0180020807
        // The label says the recharge amount is reported with the success event. Only the
        // description text is stored here, and no amount or format is defined by this class.
        descriptions.put("0180020808", "在掌厅，“去充值”，点击“充值卡”，充值成功，充值金额数字");//0180020808
        descriptions.put("0180020809", "在掌厅，“去充值”，点击“充值卡”，充值失败");//0180020809
        descriptions.put("0180020810", "在掌厅，“去充值”，点击“银行卡”");//0180020810
        descriptions.put("0180020811", "在掌厅，“去充值”，点击“银行卡”，充值成功，充值金额数字");//0180020811
        descriptions.put("0180020812", "在掌厅，“去充值”，点击“银行卡”，充值失败");//0180020812

        descriptions.put("0180020310", "点击桌面“工具”→“翼云管家”→安装成功");//0180020310
        // This overwrites 0180020114, which earlier described a cloud-space picture click. The
        // search-page wording is what describe returns for this id. The puts that follow likewise
        // replace 0180020116 to 0180020125.
        descriptions.put("0180020114", "点击“搜索页”/“搜索”");//0180020114
        descriptions.put("0180020124", "点击“应用屏设置”/“安装后自动删除安装包”的状态");//0180020124
        descriptions.put("0180020125", "点击“应用屏设置”/“仅wifi环境时下载应用”的状态");//0180020125
        descriptions.put("0180020116", "点击“应用详情页”/“安装”");//0180020116
        descriptions.put("0180020123", "点击“正在使用2G/3G网络dialog”/“有了wifi再下载”");//0180020123
        descriptions.put("0180020122", "点击“正在使用2G/3G网络dialog”/“立即开始”");//0180020122
        descriptions.put("0180020119", "点击“已下载tab”/“安装”");//0180020119
        descriptions.put("0180020117", "点击“下载中tab”/“暂停”");//0180020117
        descriptions.put("0180020118", "点击“下载中tab”/“重试”");//0180020118
        descriptions.put("0180020121", "点击“已安装tab”/“一键升级”");//0180020121
        descriptions.put("0180020120", "点击“已安装tab”/“升级”");//0180020120

        // The font page events 0180020446 to 0180020457 return to tab-padded strings. 0180020451
        // and 0180020454 carry nearly the same download label, so two ids can yield almost the
        // same text, and describe offers no mapping from label back to id.
        descriptions.put("0180020446", "	主题风格首页，点击“字体”	");//0180020446
        descriptions.put("0180020447", "	字体”界面点击“热门”	");//0180020447
        descriptions.put("0180020448", "	“字体”界面点击“最新”	");//0180020448
        descriptions.put("0180020449", "	“字体”界面点击“本地”	");//0180020449
        descriptions.put("0180020450", "	“字体”界面点击“字体列表”中的每个字体	");//0180020450
        descriptions.put("0180020451", "	字体详情页”点击“下载”	");//0180020451
        descriptions.put("0180020452", "	“字体详情页”点击“暂停”	");//0180020452
        descriptions.put("0180020453", "	“字体详情页”点击“继续下载”	");//0180020453
        descriptions.put("0180020454", "	“字体详情页”点击“下载”	");//0180020454
        descriptions.put("0180020455", "	“字体详情页”点击“使用”	");//0180020455
        descriptions.put("0180020456", "	“本地”点击“在线字体”	");//0180020456
        descriptions.put("0180020457", "	“本地”点击的每个字体	");//0180020457

        // The app-list hardware-menu events are 0180020518 to 0180020525. No entry exists for
        // 0180020526 or 0180020529, so both get the not-recorded notice.
        descriptions.put("0180020518", "	应用列表→硬件菜单	");//0180020518
       
        descriptions.put("0180020519", "	应用列表→硬件菜单→应用排序	");//0180020519
        descriptions.put("0180020520", "	应用列表→硬件菜单→隐藏应用	");//0180020520
        descriptions.put("0180020521", "	应用列表→硬件菜单→应用管理	");//0180020521
        descriptions.put("0180020522", "	应用列表→硬件菜单→应用排序→按使用频率智能排序	");//0180020522
        descriptions.put("0180020523", "	应用列表→硬件菜单→应用排序→按首字母A~Z排序	");//0180020523
        descriptions.put("0180020524", "	应用列表→硬件菜单→应用排序→按安装先后	");//0180020524
        descriptions.put("0180020525", "	应用列表→硬件菜单→应用排序→竖屏A~Z滚动	");//0180020525
      
        descriptions.put("0180020527", "	应用列表→硬件菜单→隐藏应用→选择应用→确定	");//0180020527
        descriptions.put("0180020528", "	应用列表→硬件菜单→隐藏应用→不选择应用→确定	");//0180020528
       
        descriptions.put("0180020530", "	应用列表→应用升级	");//0180020530
        descriptions.put("0180020531", "	应用列表→应用搜索	");//0180020531
        
        // 0180020532, 0180020533, 0180020535 and 0180020536, together with 0180020537 just below,
        // receive padded upgrade and search labels here. All of them are put again further down
        // with app-list folder labels that replace these values. 0180020530 and 0180020531 above
        // are not reassigned.
        descriptions.put("0180020532", "	应用列表→应用升级→一键升级	");//0180020532
        descriptions.put("0180020533", "	应用列表→应用升级→应用列表后点“升级”	");//0180020533
        descriptions.put("0180020535", "   应用列表→应用升级→已下载		");//0180020535
        descriptions.put("0180020536", "	应用列表→应用升级→已安装	");//0180020536
        
        descriptions.put("0180020537", "	应用列表→应用搜索→搜索框中的“×”	");//0180020537
        // 0180020538 to 0180020540 are likewise overwritten later by long-press detail, uninstall
        // and add-shortcut labels. Only the later texts remain after initialization.
        descriptions.put("0180020538", "	应用列表→应用搜索→搜索框中输入关键词	");//0180020538
        descriptions.put("0180020539", "	应用列表→应用搜索→搜索按钮	");//0180020539
        descriptions.put("0180020540", "	应用列表→应用搜索→点击每个搜索建议	");//0180020540
        
        // The desktop beautify-mode events use 0180020635 and 0180020637 to 0180020640, and
        // 0180020636 has no entry. The "selection result" ids sit next to the ids of the menus
        // whose choice they report.
        descriptions.put("0180020635", "	长按桌面→“桌面美化模式”→小工具	");//0180020635
        descriptions.put("0180020637", "	长按桌面→“桌面美化模式”→特效	");//0180020637
        descriptions.put("0180020638", "	长按桌面→“桌面美化模式”→特效→选择结果	");//0180020638
        descriptions.put("0180020639", "	长按桌面→“桌面美化模式”→程序	");//0180020639
        descriptions.put("0180020640", "	长按桌面→“桌面美化模式”→程序→选择结果	");//0180020640
        
        // The personal-center events start the 11xx range here and continue after the
        // recharge-reminder block with ids up to 0180021119.
        descriptions.put("0180021101", "	菜单点击“个人中心”	");//0180021101
        descriptions.put("0180021102", "	“个人中心”中点击“天翼用户登录”	");//0180021102
        descriptions.put("0180021103", "	“个人中心”中点击“其它天翼帐号请登录”	");//0180021103
        descriptions.put("0180021104", "	“个人中心”中点击“签到”	");//0180021104
        descriptions.put("0180021105", "	“个人中心”中点击“活动主题图片”	");//0180021105
        descriptions.put("0180021106", "	“个人中心”中点击“用户头像”	");//0180021106
        descriptions.put("0180021107", "	“个人设置”中点击“更换头像”	");//0180021107
        descriptions.put("0180021108", "	“个人设置”中点击“更改昵称”	");//0180021108
        descriptions.put("0180021109", "	“个人设置”中点击“积分规则”	");//0180021109
        
        descriptions.put("0180020143", "“下载中”/长按操作");//0180020143
        descriptions.put("0180020144", "“已下载”/长按操作");//0180020144
        descriptions.put("0180020145", "“已安装”/长按操作");//0180020145
        descriptions.put("0180020146", "点击“下载中”/删除");//0180020146
        descriptions.put("0180020147", "点击“已下载”/删除");//0180020147
        descriptions.put("0180020148", "点击“已安装”/删除");//0180020148
        descriptions.put("0180020149", "点击“已安装”/menu按键/忽略本次升级");//0180020149
        descriptions.put("0180020150", "点击“搜索”/搜索结构列表中“安装”按钮");//0180020150
        descriptions.put("0180020151", "点击“搜索页”→搜索框中的“×”");//0180020151
        descriptions.put("0180020152", "点击“搜索页”→“搜索”→搜索框中输入关键词");//0180020152
        descriptions.put("0180020153", "点击“搜索页”→点击每个搜索建议");//0180020153
        
        descriptions.put("0180020813", "在掌厅，点击右上角广告");//0180020813
        descriptions.put("0180020814", "掌厅刷新时，弹出余额提醒对话框，点击“暂不充值”");//0180020814
        descriptions.put("0180020815", "掌厅刷新时，弹出余额提醒对话框，点击“去充值”");//0180020815
        descriptions.put("0180020816", "掌厅刷新时，弹出余额提醒对话框，勾选“本月不再提醒”");//0180020816
        descriptions.put("0180020817", "掌厅刷新时，弹出流量提醒对话框，点击“暂不订购”");//0180020817
        descriptions.put("0180020818", "掌厅刷新时，弹出流量提醒对话框，点击“流量订购”");//0180020818
        
        descriptions.put("0180020819", "掌厅刷新时，弹出流量提醒对话框，勾选“本月不再提醒”");//0180020819
        descriptions.put("0180020820", "掌厅刷新时，弹出时长提醒对话框，点击“暂不充值”");//0180020820
        descriptions.put("0180020821", " 掌厅刷新时，弹出时长提醒对话框，点击“去充值”");//0180020821
        descriptions.put("0180020822", "掌厅刷新时，弹出时长提醒对话框，勾选“本月不再提醒”");//0180020822
        // These puts replace the upgrade and search labels stored earlier for 0180020532,
        // 0180020533, 0180020535, 0180020536 and 0180020537. The asterisk is part of the stored
        // text. 0180020534 is new here and shares its text with 0180020533.
        descriptions.put("0180020532", "*应用列表,添加文件夹");//0180020532
        descriptions.put("0180020533", "应用列表,点击“社交”文件夹里的“添加应用图标”");//0180020533
        descriptions.put("0180020534", "应用列表,点击“社交”文件夹里的“添加应用图标”");//0180020534
        descriptions.put("0180020535", "应用列表,点击“游戏”文件夹里推荐的应用图标(虚的游戏图标,点击后需要引导用户到超市下载)");//0180020535
        descriptions.put("0180020536", "应用列表中,用户删除其中一个文件夹（记录文件夹的名称）");//0180020536
        descriptions.put("0180020537", "点击“游戏，社交文件夹”");//0180020537
        
        descriptions.put("0180020642", "dock第一屏图标内容");
        descriptions.put("0180020643", "手机桌面→点击“搜索widget”");
        descriptions.put("0180020644", "手机桌面→点击“搜索widget”→点击推荐内容");
        descriptions.put("0180020645", "手机桌面→点击“搜索widget”→搜索的关键词");
        descriptions.put("0180021110", "点击“转盘抽奖”");
        descriptions.put("0180021111", "点击“兑换流量”");
        descriptions.put("0180021112", "点击“积分换礼”");
        descriptions.put("0180021113", "点击“双倍积分”");
        descriptions.put("0180021114", "点击“日常任务”");
        // These puts replace the theme-style labels stored earlier for 0180020154 to 0180020161
        // with recommendation-slot labels, so lookups of those ids return this wording.
        descriptions.put("0180020154", "点击“banner型推荐位”");
        descriptions.put("0180020155", "点击“banner型推荐位”内每个游戏");
        descriptions.put("0180020156", "点击下载“banner型推荐位”内每个游戏");
        descriptions.put("0180020157", "点击“单app推荐位”");
        descriptions.put("0180020158", "点击“单app推荐位”的应用");
        descriptions.put("0180020159", "点击下载“单app推荐位”应用的应用名");
        descriptions.put("0180020160", "点击“底部推荐位”");
        descriptions.put("0180020161", "点击“应用详情页下方icon推荐位”");
        descriptions.put("0180020646", "dock第一屏图标点击内容");
        // 0180020155, 0180020156 and 0180020161 are put again with exactly the text stored a few
        // lines above, so these calls change no value.
        descriptions.put("0180020155", "点击“banner型推荐位”内每个游戏");
        descriptions.put("0180020156", "点击下载“banner型推荐位”内每个游戏");
        descriptions.put("0180020161", "点击“应用详情页下方icon推荐位”");
        descriptions.put("0180021115", "点击“退出当前帐号”");//0180021115
        descriptions.put("0180021116", "点击“我的流量卡”");//0180021116
        descriptions.put("0180021117", "点击“天翼用户登录”");//0180021117
        descriptions.put("0180021118", "点击“QQ登录”");//0180021118
        descriptions.put("0180021119", "点击“新浪微博登录”");//0180021119
        
        // These puts overwrite the search-related labels stored earlier for 0180020538 and
        // 0180020539. 0180020540 is overwritten the same way a little further down.
        descriptions.put("0180020538", "	长按应用程序列表图标→详情	");//0180020538
        descriptions.put("0180020539", "	长按应用程序列表图标→卸载	");//0180020539
        // The swipe-up quick toggles use 0180020647 to 0180020653, plus 0180020662 for Wi-Fi,
        // which sits outside that run. 0180020649 is put twice with identical text, and 0180020654
        // has no entry.
        descriptions.put("0180020662", "	桌面上滑界面→WIFI	");//0180020662
        descriptions.put("0180020647", "	桌面上滑界面→振动	");//0180020647
        descriptions.put("0180020648", "	桌面上滑界面→屏幕亮度	");//0180020648
        descriptions.put("0180020649", "	桌面上滑界面→自动横屏	");//0180020649
        descriptions.put("0180020649", "	桌面上滑界面→自动横屏	");//0180020649
        descriptions.put("0180020650", "	桌面上滑界面→数据开关	");//0180020650
        descriptions.put("0180020651", "	桌面上滑界面→手电筒	");//0180020651
        descriptions.put("0180020652", "	桌面上滑界面→GPS	");//0180020652
        descriptions.put("0180020653", "	桌面上滑界面→蓝牙开关	");//0180020653
        descriptions.put("0180020655", "	长按发送到桌面图标→删除快捷方式	");//0180020655
        descriptions.put("0180020716", "	桌面设置→更多高级功能	");//0180020716
        descriptions.put("0180020717", "	桌面设置→更多高级功能→辅助按钮的颜色	");//0180020717
        descriptions.put("0180020718", "	桌面设置→更多高级功能→壁纸横屏/竖屏	");//0180020718
        descriptions.put("0180020719", "	桌面设置→更多高级功能→启用来电标记功能	");//0180020719
        descriptions.put("0180020720", "	桌面设置→更多高级功能箭头启用来电标记功能→已启用	");//0180020720
        descriptions.put("0180020721", "	桌面设置→更多高级功能→启用来电标记功能→未启用	");//0180020721
        descriptions.put("0180020722", "	桌面设置→更多高级功能→锁定桌面	");//0180020722
        descriptions.put("0180020723", "	桌面设置→更多高级功能→隐藏程序列表的“最近使用”页	");//0180020723
        descriptions.put("0180020724", "	桌面设置→更多高级功能→重启桌面	");//0180020724
        descriptions.put("0180020540", "	长按应用程序列表图标→添加桌面快捷方式	");//0180020540 
        // These replace the earlier theme-style labels of 0180020162 and 0180020163 with
        // app-market shortcut labels. 0180020541 is new and pairs with 0180020162 for the app-list
        // entry point.
        descriptions.put("0180020162", "点击桌面的“应用超市”图标，启动应用超市独立进程");
        descriptions.put("0180020163", "长按桌面的“应用超市”图标，删除快捷方式");
        descriptions.put("0180020541", "点击应用程序列表中的“应用超市”图标，启动应用超市独立进程");
        
        descriptions.put("0180020656", "长按“辅助按钮”点“去定制”");//0180020656
        descriptions.put("0180020657", "活动PUSH按钮点击次数→马上参加");//0180020657
        // This replaces the 0180020717 label put a few entries above with one that also mentions
        // transparency. Because this put runs later, its text is what describe returns.
        descriptions.put("0180020717", "桌面设置→更多高级功能→辅助按钮的颜色与透明度");//0180020717
        
        // Push buttons are counted in display and click pairs, activity pushes first and then ad
        // pushes. Comparing the two counts gives a click-through rate, for example 15 clicks for
        // 300 displays is 5 percent.
        descriptions.put("0180020658","活动PUSH按钮显示次数");//0180020658
        descriptions.put("0180020659","活动PUSH按钮点击次数");//0180020659
        descriptions.put("0180020660","广告PUSH按钮显示次数");//0180020660
        descriptions.put("0180020661","广告PUSH按钮点击次数");//0180020661
        
        // The earn-traffic zone events are 0180020166 to 0180020170, with 0180020166 for entering
        // the zone put last in the block. Their put order is irrelevant because each key is
        // distinct.
        descriptions.put("0180020167", "应用超市独立进程→赚流量专区→兑换流量卡的点击次数");
        descriptions.put("0180020169", "应用超市独立进程→赚流量专区→流量赚取规则的点击次数");
        descriptions.put("0180020168", "应用超市独立进程→赚流量专区→赚取更多流量的点击次数");
        descriptions.put("0180020170", "应用超市独立进程→赚流量专区→注销帐号功能的点击次数");
        descriptions.put("0180020171", "应用屏→免流量专区的点击次数");
        
        // 活动中心统计
        descriptions.put("0180021120", "“活动中心参与更多活动”点击次数");
        descriptions.put("0180021121", "活动中心内每个活动的点击次数（需要支持查看每个活动的名称）");
        descriptions.put("0180020459", "增加“应用主题”点击次数");
        // This replaces the label stored much earlier for 0180020164. The label describes a count
        // of apps viewed while scrolling, and 0180020165 describes the matching count for the app
        // screen.
        descriptions.put("0180020164", "应用超市显示的应用数量：用户浏览应用超市时，滚动应用超市界面，在当前界面中用户总共浏览的应用数量");
        descriptions.put("0180020165", "应用屏显示的应用数量：用户浏览应用屏时，滚动应用超市界面，在当前界面中用户总共浏览的应用数量");
        descriptions.put("0180020166", "应用超市独立进程→赚流量专区的点击次数");
        

    }

    /**
     * Returns the stored label for id, or, when no entry exists, the fixed notice saying the id is
     * not recorded and should be checked. A missing key and a key mapped to null are treated
     * alike, since only the result of get is tested. Example: describe("0180020103") returns the
     * app-screen dropdown label, and describe("0180020069") returns the notice. The result is
     * never null, and any padding in a stored label comes back untrimmed.
     */
    public static final String describe(String id) {
        // HashMap accepts a null key, and none is put in the initializer, so describe(null)
        // returns the notice unless other code has stored a null key.
        String desc = descriptions.get(id);
        return desc == null ? "ID未记录,请检查" : desc;
    }

    /**
     * Gives the same result as describe for every input, adding no trimming or checks of its own.
     */
    public static String getDescription(String id) {
        return describe(id);
    }
}
