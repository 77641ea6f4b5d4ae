/*
 * Read-only holder for one ad answer, Serializable so it can travel as an Intent extra. There are
 * no setters, so the fields are filled by whatever parses the answer.
 */
package com.og.wsadsdk.bean;

import java.io.Serializable;

/**
 * ad/server/get 返回的广告; 作为 Intent extra 交给 VideoActivity
 */
public class GetAdBean implements Serializable {
    private String requestId;
    private long contentId;
    private String contentUrl;
    private String downloadUrl;
    private String icon;
    private String title;
    private String subtitle;

    public String getRequestId() {
        return requestId;
    }

    public long getContentId() {
        return contentId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
