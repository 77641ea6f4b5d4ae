package com.og.wsadsdk.video;

/**
 * 视频广告加载监听器
 * onAdLoadSuccess 广告加载成功时回调
 * onAdLoadFailed 广告加载失败时回调
 */
public interface VideoAdLoadListener {

	/**
	 * Reports a successful load; failures arrive through onAdLoadFailed.
	 */
	public void onAdLoadSuccess();

	/**
	 * 广告加载失败回调
	 * @param errorCode
	 *            广告加载失败ErrorCode
	 * @param description
	 *            广告加载失败的具体原因
	 */
	public void onAdLoadFailed(int errorCode, String description);
}
