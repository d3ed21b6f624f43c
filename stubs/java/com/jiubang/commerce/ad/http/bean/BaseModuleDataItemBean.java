package com.jiubang.commerce.ad.http.bean;

/** Stand-in for the ad SDK's module data: which ad source serves the module. */
public class BaseModuleDataItemBean {

    private final int mAdvDataSource;

    public BaseModuleDataItemBean(int advDataSource) {
        mAdvDataSource = advDataSource;
    }

    public int getAdvDataSource() {
        return mAdvDataSource;
    }
}
