package com.elrevan.subscriptio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.elrevan.ElreVanCallBack;
import com.elrevan.ElreVanResult;
import com.elrevan.SdkTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WachatRedPacketTest extends SdkTestBase {
    Activity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static ElreVanResult call(Consumer<ElreVanCallBack> request) {
        AtomicReference<ElreVanResult> answer = new AtomicReference<>();
        request.accept(answer::set);
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void configBindSubscribePayoutAndRecords() {
        Map<String, Object> user = server.newUser("3", null, "guest");
        String uid = (String) user.get("weuser_id"), token = (String) user.get("token");
        assertEquals("tmpl_red_local", call(cb -> WachatRedPacket.getRedConfig(activity, true, cb)).data.get("templateId"));
        assertEquals(0L, call(cb -> WachatRedPacket.isSendRedPacket(activity, uid, true, cb)).data.get("isBind"));
        assertEquals(4002, call(cb -> WachatRedPacket.sendRedPacket(activity, uid, token, "guest", 30, true, cb)).code);

        installWeChat();
        assertEquals(200, call(cb -> {
            WachatRedPacket.createSubscribe(activity, uid, "tmpl_red_local", cb);
            weChatAnswers();
        }).code);
        assertEquals(1L, call(cb -> WachatRedPacket.isSendRedPacket(activity, uid, true, cb)).data.get("isBind"));
        assertEquals(5001, call(cb -> WachatRedPacket.sendRedPacket(activity, uid, token, "guest", 30, true, cb)).code);

        List<Map> list = (List<Map>) call(cb -> WachatRedPacket.getRedPacketList(activity, uid, 1, true, cb)).data.get("list");
        assertEquals(1, list.size());
        assertEquals("refused", list.get(0).get("status"));
    }

    @Test
    public void opensWeChatOrToastsWhenMissing() {
        WachatRedPacket.intentWechat(activity);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        WachatRedPacket.intentWechat(activity);
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
