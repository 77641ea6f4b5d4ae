package com.elrevan.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.elrevan.ElrevanSDK;
import com.elrevan.SdkTestBase;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ShareTest extends SdkTestBase {
    static final String URL = "http://web.example/ddz.html";
    Activity activity;
    final List<String> events = new ArrayList<>();

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IWXAPI.sent.clear();
    }

    /** Answers the request WeChat got, or null. */
    SendMessageToWX.Req share(ShareDestination destination, ShareType type, boolean bitmap) {
        ShareEntry entry = new ShareEntry(activity, type);
        entry.setTitle("title");
        entry.setContent("content");
        entry.setShareWebUrl(URL);
        entry.setBitmap(bitmap ? Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888) : null);
        events.clear();
        ElrevanSDK.getInstance().elreVanShare(activity, destination, entry, new ShareListener() {
            public void onStartShare(Activity a, ShareEntry e) {
                events.add("start");
            }

            public void onShareSuccess(ShareEntry e) {
                events.add("ok");
            }

            public void onShareFail(int errorCode, String msg, ShareEntry e) {
                events.add("fail " + errorCode);
            }
        });
        if (IWXAPI.sent.isEmpty()) {
            return null;
        }
        weChatAnswers();
        return (SendMessageToWX.Req) IWXAPI.sent.remove(0);
    }

    @Test
    public void sharesToChatOrFriendCircleOnlyWithWeChat() {
        assertEquals(null, share(ShareDestination.SHARE_DEST_WEIXIN, ShareType.SHARE_WEBPAGE, true));
        assertEquals(Arrays.asList("start", "fail 601"), events);

        installWeChat();
        SendMessageToWX.Req chat = share(ShareDestination.SHARE_DEST_WEIXIN, ShareType.SHARE_WEBPAGE, true);
        assertEquals(Arrays.asList("start", "ok"), events);
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertNotNull(chat.message.thumbData);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline,
                share(ShareDestination.SHARE_DEST_FRIEND_GROUP, ShareType.SHARE_TEXT, false).scene);
    }

    @Test
    public void messageObjectFollowsShareType() {
        installWeChat();
        assertEquals(URL, ((WXWebpageObject) media(ShareType.SHARE_WEBPAGE)).webpageUrl);
        assertNotNull(((WXImageObject) media(ShareType.SHARE_IMGAGE)).imageData);
        assertEquals("content", ((WXTextObject) media(ShareType.SHARE_TEXT)).text);
        assertEquals(URL, ((WXMusicObject) media(ShareType.SHARE_MUSIC)).musicUrl);
        assertEquals(URL, ((WXVideoObject) media(ShareType.SHARE_VIDEO)).videoUrl);
        // 图片分享没有图片: 微信拒绝请求
        assertEquals(null, share(ShareDestination.SHARE_DEST_WEIXIN, ShareType.SHARE_IMGAGE, false));
        assertEquals(Arrays.asList("start", "fail 602"), events);
    }

    Object media(ShareType type) {
        return share(ShareDestination.SHARE_DEST_WEIXIN, type, true).message.mediaObject;
    }
}
