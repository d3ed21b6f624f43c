/*
 * Holds the constants shared by the theme's classes: broadcast actions, intent extra keys, package
 * names, storage paths, store and download links, ad module IDs and activity entry codes.
 * ComponentControlReceiver reads the action and extra keys, and AdCoreController takes its module
 * ID from here. Some values are worked out once, when the class is first loaded.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.os.Environment;

public class Constants {


    public static final String GOLAUNCHER_DOWNLOAD_PAGE = "http://www.launcher-maker.example/en/apps-launcher.html" ;
    /**
     * The download page used in general; the _CN variant below is a second page with the same
     * role.
     */
    public static final String GOLAUNCHER_DOWNLOAD_TRANSIT_PAGE
            = "http://downloads.launcher-maker.example/dynamic/theme2golauncher/index.html" ;
    public static final String GOLAUNCHER_DOWNLOAD_TRANSIT_PAGE_CN
            = "http://files.launcher-maker.example/dynamic/theme2golauncher/index-cn.html" ;
    /**
     * A redirect address that carries the download link and channel values as query parameters.
     */
    public static final String GOLAUNCHER_DOWNLOAD_PAGE_555 = "http://redirect.launcher-maker.example:9090/redirect?ul=http://files.launcher-maker.example/gosoft/qudao/go_launcher_ex_555.apk&ci=0&ce=0&ch=555" ;
    public static final String ACTION_APPLY_THEME = "com.sytadex.go.launcherex.action.applyTheme";

    public static final String ACTION_START_MY_THEMES = "com.sytadex.go.launcherex.action.start_my_themes";
    /**
     * Handled by ComponentControlReceiver, which reads PKGNAME_STRING and LAUNCHER_PKGNAME_STRING
     * from it.
     */
    public static final String ACTION_HIDE_THEME_ICON = "com.sytadex.go.launcherex.action.hide_theme_icon";

    //检测GOLAUNCHER是否已经安装的动作
    public static final String ACTION_CHECK_GOLAUNCHEREX_EXIST = "com.sytadex.go.launhcerex.action.check_golauncherex_exist";
    
    public static final String ACTION_INACTIVE_APPLY_THEME_FLAG = "com.sytadex.go.launcherex.action.inactive_apply_theme_flag";

    public static final String ACTION_MYTHEME = "com.sytadex.go.launcherex.MyThemes.mythemeaction";
    public static final String ACTION_MYTHEME_PRE = "com.sytadex.go.launcherex.MyThemes.mythemeaction_pre";
    /**
     * Handled by ComponentControlReceiver, which then switches ViewPageActivity on or off.
     */
    public static final String ACTION_MYTHEME_SCREEN_EDIT = "com.sytadex.go.launcherex.MyThemes.mythemeaction_screenedit";
    
    public static final String THEME_WEBVIEW_APPLY = "http://ads.launcher-maker.example/themead/apply.html";
    public static final String PRIME_KEY = "com.sytadex.go.launcherex.key";
    public static final String PRIME_GETJAR_KEY = "com.sytadex.go.launcherex.key.getjar";
    

    
    public static final String FACEBOOK = "com.facebook.katana";
    

    public static final String ACTION_NEXT_LAUNCHER_MAIN = "com.gtp.nextlauncher.MAIN";
    
//路径
    public static final String PACKAGE_LAUNCHER = "com.sytadex.go.launcherex";
    /**
     * A second launcher package name alongside PACKAGE_LAUNCHER.
     */
    public static final String PACKAGE_LAUNCHER_ZH = "com.sytadex.go.launcherex.zh";
    public static final String LAUNCHER_DIR = "/GOWeatherEX";
    /**
     * Read once when the class is loaded, so any path built from it stays fixed for the life of
     * the process.
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getPath();
    /**
     * Ends with a slash so a file name can be added directly, as PATH_THEME_CURRENT_SD does.
     */
    public static final String GOTHEMES_PATH = SDCARD + LAUNCHER_DIR + "/gotheme/";

    public static final String ACTION_LAUNCHER_MAIN = "com.sytadex.go.launcherex.MAIN";

    public static final String ACTION_LAUNCHER_START = "com.jiubang.intent.action.LAUNCHER_START";

    /**
     * Intent extra key "type".
     */
    public static final String ACTION_TYPE_STRING = "type";
    
    /**
     * Extra key that receivers compare with their own package name to tell whether a broadcast is
     * meant for them.
     */
    public static final String PKGNAME_STRING = "pkgname";   
    
    /**
     * Extra key whose value is checked against PACKAGE_LAUNCHER before the upgrade check.
     */
    public static final String LAUNCHER_PKGNAME_STRING = "launcher_pkgname";
    
    public static final String GOOGLEPLAY_DOWNLOAD_GOLAUNCHEREX_LINK
            = "market://details?id=com.sytadex.go.launcherex" ;
    /**
     * Ends in "id=" so a package name can be added to it to build a store page link.
     */
    public static final String GOOGLEPLAY_DOWNLOAD_BROWSER_APP_DETAIL
            = "https://play.google.com/store/apps/details?id=" ;
    public static final String EXTRA_SRC_APP_PACKAGE_NAME = "extra_src_app_package_name";

    public static final int GOLAUNCHER_5_07_VERSION = 341;
    /**
     * Notification ID; it has to stay unique among the app's notifications so posting one does not
     * replace another.
     */
    public static final int RATEIT_NOTIFICATION_ID = 65552;
    public static final String GO_WEATHER_EX_PACKAGE_NAME = "com.sytadex.go.launcherex.gowidget.weatherwidget";
    
    public static final String RATE_IT = "https://play.google.com/store/apps/details?id=com.sytadex.go.launcherex.theme.zt.darklord.tony";
    
    public static final String ZT_ART = "https://play.google.com/store/search?q=go%20weather%20widget%20theme&c=apps";
    /**
     * The campaign value is left empty at the end so a name can be added; %3D and %26 are the
     * percent-encoded forms of "=" and "&".
     */
    public static final String GOOGLEPLAY_GOLAUNCHER_GA = "&referrer=utm_source%3DGO_Theme%26utm_medium%3Dhyperlink%26utm_campaign%3D";
    private static final String GP_REFERRER_NAME = "com.sytadex.go.launcherex_theme";
    /**
     * Concatenated at compile time from GP_REFERRER_NAME, which supplies both the source and the
     * campaign.
     */
    public static final String GP_REFERRER = "&referrer=utm_source%3D" 
            + GP_REFERRER_NAME + "%26utm_medium%3DHyperlink%26utm_campaign%3D" + GP_REFERRER_NAME;
    
    /**
     * Calls FileUtil.getSdDirectory when the class is loaded, so it is fixed like SDCARD.
     */
    public static final String THEME_INFO_PATH = FileUtil.getSdDirectory() + "/GoTheme/";


    /**
     * Entry codes that tell which screen led to the ad activity; their values are distinct and not
     * in sequence.
     */
    public static final int ENTRY_ADACTIVITY_APPLYTHEME = 3;
    public static final int ENTRY_ADACTIVITY_MORETHEME = 1;
    public static final int ENTRY_ADACTIVITY_VIEWPAGE_MORETHEME = 10;
    public static final int ENTRY_ADACTIVITY_LASTSHOWAD = 5;
    public static final int ENTRY_ADACTIVITY_LUCKY = 2;
    public static final int ENTRY_ADACTIVITY_DOWNLOAD_LAUNCHER = 6;
    
    public static final int ENTRY_ADACTIVITY_OPEN_APP = 4;
    
    public static final String DOWNLOAD_URL_KEY = "downloadUrl";
    public static final String DOWNLOAD_FILENAME_KEY = "downloadFileName";
    
    public static final String EXTRA_INTENT_DETAIL_SRC = "detailSrc";
    //第三方广告存储的ADIntent文件ID
    public static final String ADINTENT_ID = "adintent_id";
    // apply counts支付个数
    public static final int PAYMENT_AMOUNT = 90;
    /** 动态载入广告模型ID */
    public static final int THEME_RECOMMANDED_MODULE_ID = 314;
    /** 全屏广告模块ID */
    public static final int FULLSCREEN_AD_MODULE_ID = 1088;
    /**
     * Module ID of the lucky-draw ad, alongside the full-screen module 1088 that AdCoreController
     * uses as MODULE_ID.
     */
    public static final int LUCKY_AD_MOUDLE_ID = 1090;
    
    /**
     * Built from GOTHEMES_PATH, so it points to a file in the gotheme folder of external storage.
     */
    public static final String PATH_THEME_CURRENT_SD = GOTHEMES_PATH + "publicCurrentThemePkg";
    
    /**
     * CHANGE_THEME is 1 and SKIN_TO_DETAIL is 3; they are different values, so the two cases can
     * be told apart.
     */
    public static final int CHANGE_THEME = 1;
    public static final int SKIN_TO_DETAIL = 3;
}
