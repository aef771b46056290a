/*
 * Part of the stand-in backend (see LocalServer): the home header, categories, the super-entry
 * page and the update check.
 */
package bxkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class HomeRoutes {

    static void register(LocalServer server) {
        server.route("1.0/home/ad", HomeRoutes::updateCheck);
        server.route("2.0/home", HomeRoutes::home);
        server.route("1.0/category/list", HomeRoutes::categories);
        server.route("1.0/superEntry/home", call -> call.server().db().get("superEntry"));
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

    /**
     * The home header: its plain data, today's picks from the catalogue and the size of the
     * caller's recommend list (0 for a guest or a user without one).
     */
    private static Object home(LocalServer.Call call) {
        JsonObject home = call.server().db().getAsJsonObject("home");
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : home.entrySet()) {
            answer.add(entry.getKey(), entry.getValue());
        }
        JsonArray middle = new JsonArray();
        for (JsonElement itemId : home.getAsJsonArray("middleItemIds")) {
            JsonObject item = GoodsRoutes.item(call.server(), itemId.getAsString());
            JsonObject pick = new JsonObject();
            for (String key : new String[]{"itemId", "type", "img", "title", "finalPrice", "couponAmount"}) {
                pick.add(key, item.get(key));
            }
            middle.add(pick);
        }
        answer.remove("middleItemIds");
        answer.add("middleItemList", middle);
        answer.addProperty("recommendItemNum", call.user == null ? 0 : GoodsRoutes.recommendList(call.server(), call.user).size());
        return answer;
    }

    /** The top categories, or the children of parentCatId. */
    private static Object categories(LocalServer.Call call) {
        int parent = call.integer("parentCatId", 0);
        JsonArray found = new JsonArray();
        for (JsonElement category : call.server().db().getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("parentId").getAsInt() == parent) {
                found.add(category);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("catList", found);
        return answer;
    }
}
