/*
 * RatingBar with only the attribute constructor, so it is inflated from layouts.
 */
package com.og.wsadsdk.video.rating_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 视频广告详情中的评分星级
 */
public class WSRatingBar extends RatingBar {
    public WSRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
