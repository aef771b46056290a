/*
 * Part of the stand-in backend (see LocalServer): the home header, categories, the super-entry
 * page, the update check and the coupon check.
 */
package bxkserver;

import com.google.gson.JsonObject;

final class HomeRoutes {

    static void register(LocalServer server) {
        server.route("1.0/home/ad", HomeRoutes::updateCheck);
    }

    /** A newer Android version exists when the sent version is below the latest one. */
    private static Object updateCheck(LocalServer.Call call) {
        JsonObject latest = call.server().db().getAsJsonObject("latestVersion");
        JsonObject answer = new JsonObject();
        answer.addProperty("update", call.integer("clientType", 0) == 1
                && call.integer("versionNum", 0) < latest.get("versionCode").getAsInt());
        answer.add("message", latest.get("message"));
        answer.add("url", latest.get("url"));
        return answer;
    }
}
