/*
 * Drives WachatRedPacket.intentWechat twice on a bare activity. The first time the package manager
 * knows no WeChat launcher, and a not-installed toast must appear. The second time one is
 * registered, and the call must start that launcher activity.
 */
package com.elrevan.subscriptio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.elrevan.SdkTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WachatRedPacketTest extends SdkTestBase {
    Activity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void opensWeChatOrToastsWhenMissing() {
        WachatRedPacket.intentWechat(activity);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Both the activity and a MAIN/LAUNCHER filter are registered, so a launch intent for the
        // package resolves to LauncherUI.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        WachatRedPacket.intentWechat(activity);
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
