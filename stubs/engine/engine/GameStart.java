/*
 * The start command's engine: stands in for the Cocos2d-x engine that hosts the game. It starts the SDK server
 * stand-in and the app under Robolectric (the Application from the manifest, then WSActivity through onCreate,
 * onStart and onResume), then reads lines such as "OGSDKUtils.loginGuest" or "OGSDKUtils.getShopData 10001" from
 * standard input, calls that public static method with the arguments, lets the main looper run and prints each
 * callback the engine receives (ShadowOGSDKUtils). End of input ends it.
 */
package engine;

import android.os.Looper;
import android.provider.Settings;

import com.og.wsddz.baidu.WSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
    static final String[] CLASSES = {"com.og.ogkit.OGSDKUtils", "com.mk.common.MKActivity", "com.mk.plugin.MKUmeng",
            "com.mk.plugin.ElrevanReport"};
    static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    @Test
    public void play() throws Exception {
        SdkServer.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "device-" + Long.toHexString(System.currentTimeMillis()));
        Robolectric.buildActivity(WSActivity.class).create().start().resume().visible();
        settle();
        System.out.println("game started; type lines like: OGSDKUtils.loginGuest   (end of input ends it)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                Object answer = call(line);
                if (answer != null) {
                    System.out.println("= " + answer);
                }
            } catch (Throwable e) {
                System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
            }
            settle();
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

    /** Runs the main looper until no new callback has come for a while (the server's answers included). */
    static void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        int seen = ShadowOGSDKUtils.calls.size();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 800) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowOGSDKUtils.calls.size() != seen) {
                seen = ShadowOGSDKUtils.calls.size();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }
}
