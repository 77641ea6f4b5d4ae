package com.og.wsadsdk.video;

/**
 * 视频广告回调
 * onShowAd 广告展现
 * onErrorAd 错误信息
 * onCompletedAd 广告视频播放完成
 * onClickAd 广告被点击
 * onCloseAd 广告关闭
 */
public interface VideoAdListener {
	public void onShowAd();
	/**
	 * VideoActivity reports -1 here when the intent carries no ad.
	 */
	public void onErrorAd(int code, String message);
	public void onCompletedAd();
	public void onClickAd();
	public void onCloseAd();
}
