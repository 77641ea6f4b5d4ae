package com.elrevan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.elrevan.dot.DotSDK;
import com.elrevan.init.common.utils.WSJsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Dot reports, permissions, the settings page and the version. */
public class SdkServicesTest extends SdkTestBase {

    @Test
    public void dotReportCarriesUserId() {
        DotSDK.getInstance(app).setUserId("u7001");
        DotSDK.getInstance(app).doDot("shop_open", "from lobby", false);
        idleUntil(() -> server.received("dot/report").stream().anyMatch(b -> "shop_open".equals(b.get("key"))));
        Map<String, Object> body = server.received("dot/report").stream()
                .filter(b -> "shop_open".equals(b.get("key"))).findFirst().get();
        assertEquals("u7001", body.get("uid"));
        assertEquals("from lobby", body.get("msg"));
    }

    @Test
    public void permissionsJsonSettingsPageAndVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Map<Object, Object> granted = new HashMap<>();
        for (Map<String, Object> p : WSJsonParser.getList(ElrevanSDK.getInstance().getJsonPerission(activity))) {
            granted.put(p.get("permission"), p.get("granted"));
        }
        assertEquals(true, granted.get(Manifest.permission.CAMERA));
        assertEquals(false, granted.get(Manifest.permission.READ_PHONE_STATE));
        assertEquals(5, granted.size());

        ElrevanSDK.getInstance().setUpPerission(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.og.wsddz.baidu", settings.getDataString());
        assertEquals("ANDROID_4.0.4", ElrevanSDK.getVersion());
    }
}
