/*
 * Tests how ComponentControlReceiver reacts to launcher broadcasts, which carry this app's package
 * and the launcher's package, and to the system's package added, removed and replaced broadcasts.
 * Packages are placed in the shadow package manager with chosen version codes. Each broadcast is
 * delivered by idling the main looper, and its effects are then read back: the next started
 * activity, flags in the ThemeUtils preferences, the enabled state of ViewPageActivity, records
 * received by the test server, and whether the app's own process was killed, as seen through
 * ShadowProcess.
 */
package com.sytadex.go.launcherex.theme.classic;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;

import apiserver.ApiServer;
import apiserver.TestServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ComponentControlReceiverTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The same preferences the receiver reads and writes through ThemeUtils, so tests can set up
     * and inspect its flags.
     */
    private final SharedPreferences mPrefs = ThemeUtils.getPreferences(mApp);

    /**
     * Only name and version code are set. Tests move the launcher's version (298, 300, 400) to
     * pick the receiver's branch.
     */
    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(mApp.getPackageManager()).installPackage(info);
    }

    private void send(Intent intent) {
        mApp.sendBroadcast(intent);
        // sendBroadcast only queues the delivery; idling the looper runs the receiver before the
        // caller's assertions.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Robolectric registers manifest receivers by their actions alone, so an intent with package
     * data reaches the receiver only when it names it.
     */
    private void sendPackage(String action, String pkg) {
        // The data URI uses the "package:" scheme, as the system's package broadcasts do.
        send(new Intent(action, Uri.parse("package:" + pkg)).setClass(mApp, ComponentControlReceiver.class));
    }

    private void sendFromLauncher(String action, String launcher) {
        // The launcher package extra may be null, which the first hide-icon case uses for "no
        // launcher named".
        send(new Intent(action).putExtra(Constants.PKGNAME_STRING, mApp.getPackageName())
                .putExtra(Constants.LAUNCHER_PKGNAME_STRING, launcher));
    }

    private String nextStarted() {
        // Consumes the intent, so a later call sees only activities started after this one;
        // returns null when none was started.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private boolean launcherUninstalled() {
        return mPrefs.getBoolean(GoLauncherUtils.KEY_GO_LAUNCHER_UNINSTALLED, false);
    }

    @Test
    public void hideIconPromptsOldLauncherOnceAndMarksThemeUsed() {
        // With no launcher named, the theme is still marked used but no prompt opens.
        sendFromLauncher(Constants.ACTION_HIDE_THEME_ICON, null);
        assertTrue(ThemeUtils.isEverUsed(mApp));
        assertNull(nextStarted());

        install(Constants.PACKAGE_LAUNCHER, 300);
        sendFromLauncher(Constants.ACTION_HIDE_THEME_ICON, Constants.PACKAGE_LAUNCHER);
        // A launcher at version 300 gets the UpdataActivity prompt.
        assertEquals(UpdataActivity.class.getName(), nextStarted());
        sendFromLauncher(Constants.ACTION_HIDE_THEME_ICON, Constants.PACKAGE_LAUNCHER);
        // The second identical broadcast opens nothing: the prompt appears only once.
        assertNull(nextStarted());
    }

    @Test
    public void removingLastLauncherIsRecordedAndReinstallClearsIt() {
        install(Constants.PACKAGE_LAUNCHER_ZH, 400);
        // Removing an unrelated package leaves the flag unset while a launcher is still installed.
        sendPackage(Intent.ACTION_PACKAGE_REMOVED, "com.example.other");
        assertFalse(launcherUninstalled());

        // Removed from the package manager before the broadcast, so the receiver finds no launcher
        // left and records the removal.
        shadowOf(mApp.getPackageManager()).removePackage(Constants.PACKAGE_LAUNCHER_ZH);
        sendPackage(Intent.ACTION_PACKAGE_REMOVED, Constants.PACKAGE_LAUNCHER_ZH);
        assertTrue(launcherUninstalled());
        // The replaced broadcast clears the flag even though PACKAGE_LAUNCHER was never installed
        // in the package manager here.
        sendPackage(Intent.ACTION_PACKAGE_REPLACED, Constants.PACKAGE_LAUNCHER);
        assertFalse(launcherUninstalled());

        mPrefs.edit().putBoolean(GoLauncherUtils.KEY_GO_LAUNCHER_UNINSTALLED, true).commit();
        // Adding an unrelated package leaves a set flag alone; only a launcher package clears it.
        sendPackage(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
        assertTrue(launcherUninstalled());
        sendPackage(Intent.ACTION_PACKAGE_ADDED, Constants.PACKAGE_LAUNCHER);
        assertFalse(launcherUninstalled());
    }

    @Test
    public void launcherInstalledSoonAfterDownloadClickSendsStatistics() throws Exception {
        // Stopped in finally so that a failed assertion does not leave the server running for
        // later tests.
        ApiServer server = TestServer.start(mApp);
        try {
            // Seconds, matching the unit the click time is stored in below.
            long now = System.currentTimeMillis() / 1000;
            mPrefs.edit().putBoolean(ThemeUtils.KEY_STATISTICS_DRIVE_INSTALL_UNSEND, true)
                    .putLong(ThemeUtils.KEY_STATISTICS_CLICK_DOWNLOAD_TIME, now - 30 * 60).commit();
            // A click 30 minutes back is too old: nothing is sent and the process is killed.
            sendPackage(Intent.ACTION_PACKAGE_ADDED, Constants.PACKAGE_LAUNCHER);
            assertTrue(server.statistics.isEmpty());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));

            ShadowProcess.clearKilledProcesses();
            // A click 5 minutes back is recent enough, so the same broadcast sends a record.
            mPrefs.edit().putLong(ThemeUtils.KEY_STATISTICS_CLICK_DOWNLOAD_TIME, now - 5 * 60).commit();
            sendPackage(Intent.ACTION_PACKAGE_ADDED, Constants.PACKAGE_LAUNCHER);
            assertFalse("a pending send keeps the process", ShadowProcess.wasKilled(Process.myPid()));
            // The receiver clears the pending flag once the send is done, so this waits for the
            // upload rather than for a fixed time.
            TestServer.waitUntil(() -> !ThemeUtils.getIsStatisticsDriveInstallUnsend(mApp));
            assertEquals(1, server.statistics.size());
            Map<String, String> record = server.statistics.get(0);
            assertEquals(mApp.getPackageName(), record.get("pkgname"));
            // Reads install 1, activate -1, driveinstall 1.
            assertEquals("1/-1/1", record.get("install") + "/" + record.get("activate") + "/"
                    + record.get("driveinstall"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void screenEditShowsThemeIconOnlyForOldLauncherWithWeather() {
        ComponentName viewPage = new ComponentName(mApp, ViewPageActivity.class);
        install(Constants.PACKAGE_LAUNCHER, 298);
        // Launcher version 298 without the weather app installed leaves ViewPageActivity untouched
        // and starts nothing.
        sendFromLauncher(Constants.ACTION_MYTHEME_SCREEN_EDIT, null);
        assertEquals(COMPONENT_ENABLED_STATE_DEFAULT, mApp.getPackageManager().getComponentEnabledSetting(viewPage));
        assertNull(nextStarted());

        install(Constants.GO_WEATHER_EX_PACKAGE_NAME, 1);
        // Once the weather app is present, the same broadcast enables ViewPageActivity and opens
        // NotificationActivity.
        sendFromLauncher(Constants.ACTION_MYTHEME_SCREEN_EDIT, null);
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, mApp.getPackageManager().getComponentEnabledSetting(viewPage));
        assertEquals(NotificationActivity.class.getName(), nextStarted());

        install(Constants.PACKAGE_LAUNCHER, 400);
        // With the launcher at version 400, the receiver disables ViewPageActivity.
        sendFromLauncher(Constants.ACTION_MYTHEME_SCREEN_EDIT, null);
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, mApp.getPackageManager().getComponentEnabledSetting(viewPage));
    }

    @Test
    public void processEndsUnlessUpgradePromptIsUp() {
        sendPackage(Intent.ACTION_PACKAGE_REMOVED, "com.example.other");
        // After an unrelated removal, the receiver kills its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        // The upgrade dialog flag keeps the process alive through the same broadcast.
        GoLauncherUtils.setShowUpgradeDialog(mApp, true);
        sendPackage(Intent.ACTION_PACKAGE_REMOVED, "com.example.other");
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void themeInfoPathIsOnExternalStorage() {
        // The theme info path is the external storage root with "/GoTheme/" appended.
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/GoTheme/", Constants.THEME_INFO_PATH);
    }
}
