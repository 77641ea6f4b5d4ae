/*
 * Checks that starting the Application reports statistics and fetches the ad config. A unique
 * ANDROID_ID marks this start's requests, so bodies the class-wide server got from earlier tests
 * are not counted.
 */
package com.elrevan;

import android.provider.Settings;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The app's start: statistics and the ad config. */
public class SdkServicesTest extends SdkTestBase {

    @Test
    public void appStartReportsStatisticsAndFetchesTheAdConfig() {
        assertTrue(app instanceof ElreVanApplication);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-app-start");
        // A second instance is attached by hand so its onCreate runs again under this test's
        // device id.
        ElreVanApplication started = new ElreVanApplication();
        started.attachBaseContext(app.getBaseContext());
        started.onCreate();
        idleUntil(() -> sentFromThisStart("dot/report") && sentFromThisStart("ad/config"));
    }

    boolean sentFromThisStart(String path) {
        return server.received(path).stream().anyMatch(b -> "device-app-start".equals(b.get("deviceId")));
    }
}
