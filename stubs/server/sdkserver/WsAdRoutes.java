/*
 * Stand-in for the ad server of the SDK's own ad SDK (not the product's server): ad/server/get answers the ad of
 * the asked ad code from the small table ws_ads.json beside this file (an unknown code is an error), with a fresh
 * requestId and URLs of the files it serves; ad/server/report is recorded. The files in
 * stubs/server/sdkserver/files are served at files/<name>.
 */
package sdkserver;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

class WsAdRoutes {
    static void register(SdkServer s) throws IOException {
        s.route("ad/server/get", body -> ad(s, SdkServer.str(body, "code")));
        s.record("ad/server/report");
        for (File file : SdkServer.DIR.resolve("files").toFile().listFiles()) {
            s.files.put("files/" + file.getName(), Files.readAllBytes(file.toPath()));
        }
    }

    static Map<String, Object> ad(SdkServer s, String code) throws SdkServer.ApiError {
        Map<String, Map<String, Object>> table = SdkServer.json(SdkServer.DIR.resolve("ws_ads.json"),
                new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
        Map<String, Object> row = code == null ? null : table.get(code);
        if (row == null) {
            throw new SdkServer.ApiError(404, "广告位不存在");
        }
        String files = SdkServer.BASE + "files/";
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("requestId", "req" + s.nextId());
        ad.put("contentId", row.get("contentId"));
        ad.put("contentUrl", files + row.get("content"));
        ad.put("downloadUrl", files + row.get("download"));
        ad.put("icon", files + row.get("icon"));
        ad.put("title", row.get("title"));
        ad.put("subtitle", row.get("subtitle"));
        return ad;
    }
}
