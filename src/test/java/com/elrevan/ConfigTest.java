/*
 * Checks how the SDK reads its settings. The init bean comes from manifest meta-data, including
 * its defaults and bad values. Config supplies the base URLs, and a stored game URL takes
 * precedence. The delete-account and privacy-policy URLs are built from a stored user, and notch
 * detection is checked on the test device.
 */
package com.elrevan;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elrevan.init.common.bean.InitBean;
import com.elrevan.utils.InitUtils;
import com.elrevan.utils.NotchParams;
import com.elrevan.utils.WSSharedPreferencesHelper;
import com.elrevan.utils.WSUserMangerUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfigTest extends SdkTestBase {

    /**
     * Returns the package's live meta-data bundle, so edits made to it are seen by the next
     * getIintBeanData call.
     */
    private Bundle metaData() throws Exception {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    @Test
    public void initBeanComesFromTheManifest() throws Exception {
        InitBean bean = InitUtils.getIintBeanData(app);
        assertEquals("ws10001", bean.getApp_id());
        assertEquals("baidu", bean.getChannelId());
        assertEquals("ws-local-secret", bean.getApp_secret());
        assertEquals("wx0000local", bean.getWx_app_id());
        assertEquals("1101234567", bean.getQq_app_id());
        assertTrue(bean.isOrientation());

        metaData().putBoolean(InitUtils.WS_APP_ORIENTATION, false);
        assertFalse(InitUtils.getIintBeanData(app).isOrientation());
        metaData().remove(InitUtils.WS_APP_ORIENTATION);
        // A non-numeric value under QQ_APP_ID is read back as "0".
        metaData().putString(InitUtils.QQ_APP_ID, "abc");
        bean = InitUtils.getIintBeanData(app);
        assertTrue("absent orientation defaults to true", bean.isOrientation());
        assertEquals("0", bean.getQq_app_id());
    }

    @Test
    public void configReadsTheAssetAndPrefersAStoredGameUrl() {
        // Both URLs come from the packaged config. The game URL falls back to the base URL until
        // one is stored under CONFIG_GAME_URL.
        assertEquals("http://127.0.0.1:8787/", Config.getBaseUrl());
        assertTrue(Config.getLogConfig());
        assertEquals("http://127.0.0.1:8787/", Config.getGameBaseurl());
        WSSharedPreferencesHelper.getInstance(app).put(WSUserMangerUtil.CONFIG_GAME_URL, "http://127.0.0.1:9/");
        assertEquals("http://127.0.0.1:9/", Config.getGameBaseurl());
    }

    @Test
    public void accountUrlsNeedAStoredUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no user saved in the OnlyLogin preferences, both URLs are empty strings rather than
        // partial links.
        assertEquals("", ElrevanUtils.getDeleteAccountUrl(activity));
        assertEquals("", PrivacyPolicy.getPrivacyPolicyUrl(activity));

        WSSharedPreferencesHelper prefs = WSSharedPreferencesHelper.getInstance(activity, Config.OnlyLogin, 0);
        prefs.put(Config.USER_ID, "100123");
        prefs.put(Config.LastLogin, "3");
        // The two URLs spell their keys differently: uid and memberLevel against uId and
        // member_level. Only the delete-account URL adds appId. LastLogin supplies the member
        // level, and the channel and app ids come from the manifest.
        assertEquals(ElrevanUtils.testUrl + "?uid=100123&channelId=baidu&memberLevel=3&appId=ws10001",
                ElrevanUtils.getDeleteAccountUrl(activity));
        assertEquals(PrivacyPolicy.testUrl + "?uId=100123&channelId=baidu&member_level=3",
                PrivacyPolicy.getPrivacyPolicyUrl(activity));
    }

    @Test
    public void noNotchOnTheRobolectricDevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The default Robolectric device reports no notch, so getNotchSize returns null here.
        assertFalse(NotchParams.getInstance().isHasNotch(activity));
        assertNull(NotchParams.getInstance().getNotchSize(activity, "robolectric"));
    }
}
