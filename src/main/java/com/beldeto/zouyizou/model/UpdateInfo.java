/*
 * Describes a release of the app: file address, version name and number, change notes and the
 * forced flag.
 */
package com.beldeto.zouyizou.model;

/** The newest version of the app; isFourced "1" means the update is forced. */
public class UpdateInfo {
    /**
     * These two fields are public, so code may bypass the accessors; the getters and setters read
     * and write the same fields.
     */
    public String apkFileUrl;
    public String versionName;
    /**
     * Unlike the other fields this is an int, so an unset value reads 0, not null.
     */
    private int versionCode;
    private String modifyDesc;
    private String isFourced;

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getModifyDesc() {
        return modifyDesc;
    }

    public void setModifyDesc(String modifyDesc) {
        this.modifyDesc = modifyDesc;
    }

    /**
     * Returns the raw string rather than a boolean, so callers compare its text; it is null when
     * never set.
     */
    public String isFourced() {
        return isFourced;
    }

    public void setIsFourced(String isFourced) {
        this.isFourced = isFourced;
    }
}
