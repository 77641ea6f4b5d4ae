package com.elrevan.share;

/**
 * 分享类型: 网页, 图片, 文字, 音乐, 视频
 */
public enum ShareType {
    SHARE_WEBPAGE,
    SHARE_IMGAGE,
    SHARE_TEXT,
    SHARE_MUSIC,
    SHARE_VIDEO
}
