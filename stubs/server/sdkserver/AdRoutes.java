/*
 * Stand-in server paths of the ad framework: ad/config serves the ad config file (ad_config.json beside this
 * file, read on each request; a test may point configFile at its own), ad/behavior records the reports.
 */
package sdkserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdRoutes {
    public static Path configFile = Paths.get("stubs/server/sdkserver/ad_config.json");

    static void register(SdkServer s) {
        s.route("ad/config", body -> {
            try {
                return SdkServer.GSON.fromJson(new String(Files.readAllBytes(configFile), StandardCharsets.UTF_8), Object.class);
            } catch (java.io.IOException e) {
                throw new SdkServer.ApiError(500, "广告配置读取失败: " + e);
            }
        });
        s.record("ad/behavior");
    }
}
