package com.elrevan.share;

/**
 * 分享目标: 微信聊天, 微信朋友圈
 */
public enum ShareDestination {
    SHARE_DEST_WEIXIN,
    SHARE_DEST_FRIEND_GROUP
}
