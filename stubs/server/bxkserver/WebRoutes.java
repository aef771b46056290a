/*
 * Part of the stand-in backend (see LocalServer): what the web view page asks for: the recommend
 * list to share, reports of expired coupons, and the coupon check of a Taobao item page.
 */
package bxkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class WebRoutes {

    static void register(LocalServer server) {
        server.route("mp/item/1.0/shareList", WebRoutes::shareList);
        server.route("item/1.1/reportInvalid", WebRoutes::reportInvalid);
        server.route("1.0/superEntry/check", WebRoutes::check);
    }

    /**
     * The user's recommend list, newest first, each item with its share text without the Taobao
     * password and the time that password was made (now, for this share).
     */
    private static Object shareList(LocalServer.Call call) {
        call.requireUser();
        JsonArray ids = call.server().db().getAsJsonObject("recommendLists").getAsJsonArray(call.string("userId"));
        JsonArray list = new JsonArray();
        for (int i = ids == null ? -1 : ids.size() - 1; i >= 0; i--) {
            JsonObject entry = new JsonObject();
            entry.addProperty("tpwdTime", System.currentTimeMillis());
            entry.addProperty("descriptionNoTpwd", GoodsRoutes.shareText(GoodsRoutes.item(call.server(), ids.get(i).getAsString()), false));
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("itemlist", list);
        return answer;
    }

    /** Marks the item's coupon expired, which takes it out of the goods lists; -1 names no item. */
    private static Object reportInvalid(LocalServer.Call call) {
        String itemId = call.string("itemId");
        if (!"-1".equals(itemId)) {
            GoodsRoutes.item(call.server(), itemId).addProperty("invalid", true);
        }
        return new JsonObject();
    }

    /** The coupon and commission of the item with the Taobao id sent under the key "". */
    private static Object check(LocalServer.Call call) {
        call.requireUser();
        JsonObject item = GoodsRoutes.itemByTbId(call.server(), call.string(""));
        JsonObject found = GoodsRoutes.cell(item);
        found.addProperty("couponUrl", GoodsRoutes.couponUrl(item));
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuperRebate", false);
        answer.add("item", found);
        return answer;
    }
}
