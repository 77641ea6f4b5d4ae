/*
 * Record of one cached video: its source URL, its local path and whether the save finished. adCode
 * has a setter but no getter, so it only leaves the object through serialization.
 */
package com.og.wsadsdk.bean;

/**
 * 缓存视频的记录, 以 JSON 存在 preferences 的 FileNetUtil.wsVideoUrl 下
 */
public class VideoSaveBean {
    private String adCode;
    private String url;
    private String path;
    private boolean saveSuccess;

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSaveSuccess() {
        return saveSuccess;
    }

    public void setSaveSuccess(boolean saveSuccess) {
        this.saveSuccess = saveSuccess;
    }
}
