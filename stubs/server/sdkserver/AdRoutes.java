/*
 * Stand-in server paths of the ad framework: ad/config serves the ad config file (ad_config.json beside this
 * file, read on each request; a test may point configFile at its own), ad/behavior records the reports.
 */
package sdkserver;

import java.nio.file.Path;

public class AdRoutes {
    public static Path configFile = SdkServer.DIR.resolve("ad_config.json");

    static void register(SdkServer s) {
        s.route("ad/config", body -> SdkServer.json(configFile, Object.class));
        s.record("ad/behavior");
    }
}
