/*
 * Carries the update answer: the new version string, its description, a url and whether the update
 * is forced.
 */
package com.meltezo.novel.model.data.common.bean;

public class UpdateBean{

    private String appNewVersion;
    private String updateDesc;
    private String url;
    /**
     * Plain boolean, so it reads false until set; its accessors are named isIsForceUpdate and
     * setIsForceUpdate.
     */
    private boolean isForceUpdate;

    public String getAppNewVersion() {
        return appNewVersion;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIsForceUpdate() {
        return isForceUpdate;
    }

    public void setAppNewVersion(String appNewVersion) {
        this.appNewVersion = appNewVersion;
    }

    public void setIsForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
