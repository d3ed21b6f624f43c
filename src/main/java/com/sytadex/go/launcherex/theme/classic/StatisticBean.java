/*
 * Holds the six string fields of one install record for StatisticUtils.sendData.
 */
package com.sytadex.go.launcherex.theme.classic;

/**
 * One install record for the statistics server.
 */
public class StatisticBean {

    /**
     * Package-private, and sendData reads them directly; any field never set stays null.
     */
    String mImei;
    String mCountry;
    String mPackageName;
    String mInstall;
    String mActivate;
    String mDriveInstall;

    public void setmImei(String imei) {
        mImei = imei;
    }

    public void setmCouontry(String country) {
        mCountry = country;
    }

    public void setmPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setmInstall(String install) {
        mInstall = install;
    }

    public void setmActivate(String activate) {
        mActivate = activate;
    }

    public void setmDriveInstall(String driveInstall) {
        mDriveInstall = driveInstall;
    }
}
