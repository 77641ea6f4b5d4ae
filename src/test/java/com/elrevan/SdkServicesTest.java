package com.elrevan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.elrevan.dot.DotSDK;
import com.elrevan.login.dialog.LoginMainDialog;
import com.elrevan.utils.MyResource;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, dot reports, permissions, the settings page, the service phone and the version. */
public class SdkServicesTest extends SdkTestBase {

    @Test
    public void appStartReportsStatisticsAndFetchesTheAdConfig() {
        assertTrue(app instanceof ElreVanApplication);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-app-start");
        ElreVanApplication started = new ElreVanApplication();
        started.attachBaseContext(app.getBaseContext());
        started.onCreate();
        idleUntil(() -> sentFromThisStart("dot/report") && sentFromThisStart("ad/config"));
    }

    boolean sentFromThisStart(String path) {
        return server.received(path).stream().anyMatch(b -> "device-app-start".equals(b.get("deviceId")));
    }

    @Test
    public void dotReportCarriesUserId() {
        DotSDK.getInstance(app).setUserId("u7001");
        DotSDK.getInstance(app).doDot("shop_open", "from lobby", false);
        idleUntil(() -> server.received("dot/report").stream()
                .anyMatch(b -> "shop_open".equals(b.get("key")) && "u7001".equals(b.get("uid"))));
    }

    @Test
    public void permissionsJsonSettingsPageAndVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        String json = ElrevanSDK.getInstance().getJsonPerission(activity);
        assertTrue(json.contains("{\"permission\":\"android.permission.CAMERA\",\"granted\":true}"));
        assertTrue(json.contains("{\"permission\":\"android.permission.READ_PHONE_STATE\",\"granted\":false}"));

        ElrevanSDK.getInstance().setUpPerission(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.og.wsddz.baidu", settings.getDataString());
        assertEquals("ANDROID_4.0.4", ElrevanSDK.getVersion());
    }

    @Test
    public void loginDialogShowsTheServicePhoneOnceSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int id = MyResource.getViewID("login_tv_service_tel");
        assertEquals(View.GONE, new LoginMainDialog(activity).findViewById(id).getVisibility());
        ElrevanSDK.getInstance().setConfigure(activity, "400-800-1234");
        TextView phone = new LoginMainDialog(activity).findViewById(id);
        assertEquals(View.VISIBLE, phone.getVisibility());
        assertTrue(phone.getText().toString().contains("400-800-1234"));
    }
}
