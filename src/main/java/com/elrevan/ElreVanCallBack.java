/*
 * Single-method callback through which SDK calls hand an ElreVanResult back to the game.
 */
package com.elrevan;

/**
 * SDK 结果回调
 */
public interface ElreVanCallBack {
    void onFinshed(ElreVanResult result);
}
