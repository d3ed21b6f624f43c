/*
 * Reacts to broadcasts about this theme and the launcher: the hide-icon and screen-edit actions
 * addressed to this package, and package removed, replaced and added events. It records whether
 * the launcher is installed, may open an upgrade prompt or NotificationActivity, sends a timed
 * install statistic in the background, and enables or disables ViewPageActivity. After any action
 * it kills its own process, unless an upgrade dialog has been flagged or a statistic send was
 * started. The screen-edit branch returns early when it shows the upgrade notice, which also skips
 * that final kill.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.Date;

/**
 * 
 * <br>类描述: 处理隐藏主题图标、GO桌面安装/替换/卸载等广播
 */
public class ComponentControlReceiver extends BroadcastReceiver {
    /**
     * Cleared only when the install statistic task is started, so the process is not killed while
     * the background send is still running.
     */
    private boolean mIsAutoExit = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Constants.ACTION_HIDE_THEME_ICON.equals(action)) {
            String pkgName = intent.getStringExtra(Constants.PKGNAME_STRING);
            String launcher_pkgname = intent.getStringExtra(Constants.LAUNCHER_PKGNAME_STRING);
            
            try {
                // Both the upgrade check and setEverUsed act only when the broadcast names this
                // package.
                if (context.getPackageName().equals(pkgName)) {
                    boolean isNeedUpdata = false;
                    // If the launcher extra is missing, the call here throws and the catch below
                    // swallows it, so no upgrade check is made.
                    if (launcher_pkgname.equals(Constants.PACKAGE_LAUNCHER)) {
                        // Asks GoLauncherUtils whether the launcher is below version 320; the
                        // prompt depends only on that answer.
                        isNeedUpdata = GoLauncherUtils.isGoLauncherNeedUpdata(context,
                                320, true);
                    }
                    if (isNeedUpdata) {
                        GoLauncherUtils.setShowUpgradeDialog(context, true);
                        //提示升级用户升级自己的GO桌面
                        int count = GoLauncherUtils.getShowUpgradeDialogCount(context);
                        // The count is raised from 0 to 1 before the activity starts, so the
                        // upgrade activity opens only the first time, however many broadcasts
                        // follow.
                        if (count == 0) {
                            GoLauncherUtils.setShowUpgradeDialogCount(context, ++count);
                            Intent it = new Intent(context, UpdataActivity.class);
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it.putExtra("packageName", launcher_pkgname);
                            it.putExtra("upgrade", true);
                            context.startActivity(it);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Kept outside the try so the package is still marked as used when the upgrade check
            // throws.
            if (context.getPackageName().equals(pkgName)) {
                ThemeUtils.setEverUsed(context);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // 卸载了最后一个GO桌面时记录GO桌面已卸载
            if (needShowThemeIcon(context, intent)) {
                // Flagged only when no launcher is left installed after the removal.
                GoLauncherUtils.setGoLauncherUninstalled(context, true);
            }
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            if (isGoLauncher(context, intent)) {
                ThemeUtils.isEverUsed(context);
                // A launcher update counts as an installed launcher again.
                GoLauncherUtils.setGoLauncherUninstalled(context, false);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (isGoLauncher(context, intent)) {
                if (ThemeUtils.getIsStatisticsDriveInstallUnsend(context)) {
                    // The stored click time is in seconds, which is why the current time is
                    // divided by 1000 below.
                    long oTime = ThemeUtils.getStatisticsClickDownloadTime(context);
                    if (oTime > 0) {
                        long nTime = new Date().getTime() / 1000;
                        // Example: a click stored at 1000 s and an install at 1900 s gives 900,
                        // under 1200, so the report is sent; an install at 2300 s gives 1300 and
                        // nothing is sent.
                        if (nTime - oTime < 20 * 60) {// 20分钟内上报
                            final StatisticBean sendDataObject = new StatisticBean();
                            sendDataObject.setmImei(StatisticUtils.getImei(context));
                            sendDataObject.setmCouontry(StatisticUtils.getCountry(context));
                            sendDataObject.setmPackageName(StatisticUtils.getPackName(context));
                            sendDataObject.setmInstall("1");
                            sendDataObject.setmActivate("-1");
                            sendDataObject.setmDriveInstall("1");
                            // Keeps the final killProcess from running before the background send
                            // ends.
                            mIsAutoExit = false;
                            AsyncTask<Integer, Integer, String> task = new AsyncTask<Integer, Integer, String>() {
                                @Override
                                protected String doInBackground(Integer... aIntegers) {
                                    StatisticUtils.sendData(context, "is_statistics_drive_install_unsend",
                                            sendDataObject);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(String s) {

                                }
                            };
                            task.execute(0);
                        }
                    }
                }
                // Set after every launcher install, whether or not a statistic was sent.
                GoLauncherUtils.setGoLauncherUninstalled(context, false);
            }
        }
        else if (Constants.ACTION_MYTHEME_SCREEN_EDIT.equals(action)) {
            // GO天气EX必须安装之后才能启用
            if (GoLauncherUtils.isGoWeatherExistByPackageName(context,
                    Constants.GO_WEATHER_EX_PACKAGE_NAME)) {
                String pkgName = intent.getStringExtra(Constants.PKGNAME_STRING);
                if (context.getPackageName().equals(pkgName)) {
                    // 判断是否需要提示去升级
                    try {
                        @SuppressWarnings("deprecation")
                        PackageManager pm = context.getPackageManager();

                        // If the launcher is not installed, this throws, the catch logs it, and
                        // execution goes on to disable ViewPageActivity.
                        PackageInfo pi = pm.getPackageInfo(Constants.PACKAGE_LAUNCHER, 0);

                        // Below version 299: ViewPageActivity is enabled and the upgrade notice is
                        // shown, then the return skips both the disable call and the process kill.
                        if (pi.versionCode < 299) {
                            GoLauncherUtils.setShowUpgradeDialog(context, true);
                            ComponentUtils.enableComponent(context, context.getPackageName(),
                                    ViewPageActivity.class.getName());

                            Intent it = new Intent(context, NotificationActivity.class);
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it.putExtra("show_upgrade_dialog_by_apply_theme", true);
                            context.startActivity(it);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when the installed launcher is at least version 299, or when its
                    // version could not be read.
                    ComponentUtils.disableComponent(context, context.getPackageName(),
                            ViewPageActivity.class.getName());
                }
            }
        }

        // 未弹出升级提示时，结束自己的进程
        if (mIsAutoExit) {
            // The process stays alive when an upgrade dialog is flagged, so the prompt started
            // above can still be shown.
            if (!GoLauncherUtils.isShowUpgradeDialog(context)) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * 判断接收的包被添加或者替换的包拿是否GO桌面
     * @param context
     * @return true为GO桌面，否则为非GO桌面
     */
    private boolean isGoLauncher(Context context, Intent intent) {
        // The data string has the form "package:<name>"; for example "package:com.example.app"
        // becomes "com.example.app" once the prefix is cut.
        boolean isGoLauncher = false;
        String pkgName = intent.getDataString();
        if (pkgName != null && pkgName.length() > "package:".length()) {
            pkgName = pkgName.substring("package:".length());
            isGoLauncher = GoLauncherUtils.isGoLauncher(context, pkgName);
        }
        return isGoLauncher;
    }

    /**
     * 是否需要提供选项给用户选择是否永久隐藏图标
     * @param context
     * @param intent 
     * @return true 为当他们卸载最后一个GO桌面后提示用户是否需要隐藏图标
     */
    private boolean needShowThemeIcon(Context context, Intent intent) {
        // The removed package's name is only checked for being longer than the prefix; the answer
        // depends on whether no launcher at all remains installed.
        boolean needShow = false;
        String pkgName = intent.getDataString();
        if (pkgName != null && pkgName.length() > "package:".length()) {
            if (GoLauncherUtils.getAllGoLauncher(context).size() == 0) {
                needShow = true;
            }
        }
        return needShow;
    }
}
