package com.melneza.nbplayer.bean;

/**
 * A launcher tile: an app's package name and its shown name.
 */
public class AppBean {
    private String pkgName;
    private String appName;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
