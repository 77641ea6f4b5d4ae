/* Stand-in for the Xiaomi mediation SDK's ad request settings (com.xiaomi.ad.mediation.MMAdConfig). */
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public int videoOrientation;
    public int imageWidth;
    public int imageHeight;
    public int rewardCount;
    public String rewardName;
    public String userId;
    private Activity rewardVideoActivity;

    public void setRewardVideoActivity(Activity activity) {
        rewardVideoActivity = activity;
    }

    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }
}
