/*
 * Mutable holder for one share. The type is fixed at construction, while the title, text, bitmap
 * and web address are set afterwards and stay null until then.
 */
package com.elrevan.share;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 一次分享的内容: 标题, 文字, 图片 (也做缩略图), 网页/音乐/视频地址
 */
public class ShareEntry {
    /**
     * Final, so a different share type needs a new entry.
     */
    private final ShareType shareType;
    private String title;
    private String content;
    private Bitmap bitmap;
    private String shareWebUrl;

    /**
     * Only the type is set here; the Activity argument is not stored.
     */
    public ShareEntry(Activity activity, ShareType shareType) {
        this.shareType = shareType;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getShareWebUrl() {
        return shareWebUrl;
    }

    public void setShareWebUrl(String shareWebUrl) {
        this.shareWebUrl = shareWebUrl;
    }
}
