/*
 * Plain data holder for a migration notice, filled by Gson from JSON and able to travel through
 * Java serialization. Each field has a plain getter and setter, and toString lists all five
 * values.
 */
package com.solvanor.net.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Migration implements Serializable {

    @Expose
    private boolean enable;

    /**
     * updateTip, forceUpdate and apkUrl bind to snake_case keys, so renaming these Java fields
     * keeps the JSON mapping.
     */
    @SerializedName("update_tip")
    private String updateTip;

    @SerializedName("force_update")
    private boolean forceUpdate;

    @Expose
    private boolean uninstall;

    @SerializedName("apk_url")
    private String apkUrl;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getUpdateTip() {
        return updateTip;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isUninstall() {
        return uninstall;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUninstall(boolean uninstall) {
        this.uninstall = uninstall;
    }

    public void setUpdateTip(String updateTip) {
        this.updateTip = updateTip;
    }

    @Override
    public String toString() {
        return "Migration{enable=" + enable + ", updateTip='" + updateTip + '\''
                + ", forceUpdate=" + forceUpdate + ", uninstall=" + uninstall + ", apkUrl='"
                + apkUrl + '\'' + '}';
    }

}
