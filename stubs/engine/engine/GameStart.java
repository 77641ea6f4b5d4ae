/*
 * The start command's engine: stands in for the Cocos2d-x engine that hosts the game. It starts the SDK server
 * stand-in, then the app under Robolectric (the Application from the manifest, then WSActivity through onCreate,
 * onStart and onResume) on a device that has WeChat installed, then reads lines such as "OGSDKUtils.loginGuest" or
 * "OGSDKUtils.getShopData 10001" from standard input, calls that public static method with the arguments and prints
 * each callback the engine receives (ShadowOGSDKUtils). Meanwhile the main looper runs in real time, as on a
 * device. End of input ends it.
 */
package engine;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.og.wsddz.baidu.WSActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
    static final String[] CLASSES = {"com.og.ogkit.OGSDKUtils", "com.mk.common.MKActivity", "com.mk.plugin.MKUmeng",
            "com.mk.plugin.ElrevanReport"};
    static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    static final String END = new String("end of input");
    long clock = System.currentTimeMillis();

    /** The server is up before Robolectric makes the Application, whose first requests go out at once. */
    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.start();
    }

    @Test
    public void play() throws Exception {
        PackageInfo weChat = new PackageInfo(); // the device has WeChat, as a phone this game is made for does
        weChat.packageName = "com.tencent.mm";
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        device.installPackage(weChat);
        ComponentName weChatStart = new ComponentName(weChat.packageName, "com.tencent.mm.ui.LauncherUI");
        device.addActivityIfNotPresent(weChatStart);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        device.addIntentFilterForActivity(weChatStart, launcher);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "device-" + Long.toHexString(System.currentTimeMillis()));
        Robolectric.buildActivity(WSActivity.class).create().start().resume().visible();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
            }
            lines.add(END);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        System.out.println("game started; type lines like: OGSDKUtils.loginGuest   (end of input ends it)");
        long ending = Long.MAX_VALUE;
        while (System.currentTimeMillis() < ending) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            runDevice();
            if (line == END) {
                ending = System.currentTimeMillis() + 1500; // the last answers still arrive
            } else if (line != null && !line.trim().isEmpty() && !line.trim().startsWith("#")) {
                try {
                    Object answer = call(line.trim());
                    if (answer != null) {
                        System.out.println("= " + answer);
                    }
                } catch (Throwable e) {
                    System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
                }
            }
        }
    }

    /**
     * The device's part between two inputs: the main looper runs on in real time (timers fire), activities the game
     * starts in its own package are brought up with their surfaces, and other started Intents are shown.
     */
    void runDevice() throws Exception {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
                System.out.println("[device] started " + intent);
                continue;
            }
            Activity activity = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            giveSurfaces(activity.getWindow().getDecorView());
        }
    }

    static void giveSurfaces(View view) {
        if (view instanceof SurfaceView) {
            SurfaceView surface = (SurfaceView) view;
            shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, Math.max(1, surface.getWidth()), Math.max(1, surface.getHeight()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Calls "Class.method arg ..." (a "quoted arg" may hold spaces). */
    static Object call(String line) throws Exception {
        List<String> words = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        String target = words.remove(0);
        int dot = target.lastIndexOf('.');
        for (String name : CLASSES) {
            if (!name.endsWith("." + target.substring(0, dot))) {
                continue;
            }
            for (Method method : Class.forName(name).getMethods()) {
                if (method.getName().equals(target.substring(dot + 1)) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == words.size()) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        args[i] = convert(words.get(i), types[i]);
                    }
                    return method.invoke(null, args);
                }
            }
        }
        throw new IllegalArgumentException("no public static method " + target + " with " + words.size() + " arguments");
    }

    static Object convert(String word, Class<?> type) {
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == double.class) return Double.parseDouble(word);
        if (type == byte[].class) return word.getBytes(StandardCharsets.UTF_8);
        return word;
    }
}
