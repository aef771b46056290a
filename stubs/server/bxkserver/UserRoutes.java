/*
 * Part of the stand-in backend (see LocalServer): the manager, web login by QR code, the invitation poster and orders.
 */
package bxkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class UserRoutes {

    static void register(LocalServer server) {
        server.route("1.0/user/getOperatorInfo", UserRoutes::operator);
        server.route("1.0/qr/scan", UserRoutes::scanLogin);
        server.route("1.0/mp/share/code", UserRoutes::invitationImage);
        server.route("1.1/order/list", UserRoutes::orders);
    }

    /** The operator assigned to the user, else the default one. */
    private static Object operator(LocalServer.Call call) {
        JsonElement userId = call.requireUser().get("userId");
        JsonObject fallback = null;
        for (JsonElement element : call.server().db().getAsJsonArray("operators")) {
            JsonObject operator = element.getAsJsonObject();
            if (operator.getAsJsonArray("userIds").contains(userId)) {
                return operator;
            }
            if (operator.has("default")) {
                fallback = operator;
            }
        }
        return fallback;
    }

    /** Approves the web login waiting under the scanned uuid for the caller's user. */
    private static Object scanLogin(LocalServer.Call call) {
        JsonObject user = call.requireUser();
        for (JsonElement element : call.server().db().getAsJsonArray("webLogins")) {
            JsonObject session = element.getAsJsonObject();
            if (session.get("uuid").getAsString().equals(call.string("uuid"))) {
                session.addProperty("state", "approved");
                session.add("userId", user.get("userId"));
                return new JsonObject();
            }
        }
        throw new LocalServer.Refusal("二维码已失效");
    }

    private static Object invitationImage(LocalServer.Call call) {
        call.requireUser();
        JsonObject answer = new JsonObject();
        answer.addProperty("url", call.server().db().get("invitationImage").getAsString()
                .replace("{userId}", call.string("userId")));
        return answer;
    }

    /**
     * The caller's orders, newest first: type 0 all, any other type yesterday's. An order is kept
     * as daysAgo and time of day, so "yesterday" stays true of the same rows whenever it is asked.
     */
    private static Object orders(LocalServer.Call call) {
        JsonElement userId = call.requireUser().get("userId");
        int type = call.integer("type", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : call.server().db().getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            int daysAgo = order.get("daysAgo").getAsInt();
            if (order.get("userId").equals(userId) && (type == 0 || daysAgo == 1)) {
                order.addProperty("createTime", LocalDate.now().minusDays(daysAgo) + " " + order.get("time").getAsString());
                rows.add(order);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("createTime").getAsString()).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject row : call.page(rows)) {
            page.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("orderNote", call.server().db().get("orderNote"));
        answer.add("orderList", page);
        return answer;
    }
}
