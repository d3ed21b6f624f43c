package com.sytadex.go.launcherex.theme.classic;

/**
 * The upgrade notice shown when the theme is applied on an old launcher; the same prompt as
 * UpdataActivity.
 */
public class NotificationActivity extends UpdataActivity {
}
