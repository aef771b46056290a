/*
 * Part of the stand-in backend (see LocalServer): logging in with WeChat, binding a phone by SMS code, activating with an invite code.
 */
package bxkserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

final class LoginRoutes {

    private static final Random RANDOM = new Random();

    static void register(LocalServer server) {
        server.route("2.0/login", LoginRoutes::login);
        server.route("1.0/mt/sendsms", LoginRoutes::sendSms);
        server.route("2.0/mt/bindMobile", LoginRoutes::bindMobile);
        server.route("1.0/user/bindInviteCode", LoginRoutes::bindInviteCode);
    }

    /**
     * The WeChat code names the account: the user who logged in with it before, else a new user
     * with a new id, bxkId, invite code and token, not yet activated and without a phone.
     */
    private static Object login(LocalServer.Call call) {
        String code = call.string("code");
        if (code == null || code.isEmpty()) {
            throw new LocalServer.Refusal("微信授权失败");
        }
        LocalServer server = call.server();
        for (JsonElement user : server.users()) {
            if (code.equals(user.getAsJsonObject().get("wxCode").getAsString())) {
                return loginAnswer(server, user.getAsJsonObject());
            }
        }
        int userId = 0;
        for (JsonElement user : server.users()) {
            userId = Math.max(userId, user.getAsJsonObject().get("userId").getAsInt());
        }
        userId++;
        JsonObject user = copy(server.db().getAsJsonObject("loginNewUser"));
        user.addProperty("userId", userId);
        user.addProperty("token", "token-" + userId);
        user.addProperty("wxCode", code);
        user.addProperty("bxkId", String.format("BXK%04d", userId));
        user.addProperty("inviteCode", String.format("INV%03d", userId));
        user.addProperty("activated", false);
        server.users().add(user);
        return loginAnswer(server, user);
    }

    /** What 2.0/login and 2.0/mt/bindMobile answer: the token, the user, and what is still to do. */
    private static JsonObject loginAnswer(LocalServer server, JsonObject user) {
        JsonObject answer = copy(server.db().getAsJsonObject("loginInviteTexts"));
        answer.add("userToken", user.get("token"));
        JsonObject shown = new JsonObject();
        for (String key : new String[]{"userId", "bxkId", "avatar", "nick", "memberLevel"}) {
            shown.add(key, user.get(key));
        }
        answer.add("user", shown);
        answer.addProperty("isbind", user.has("mobile"));
        answer.addProperty("needInviteCode", !user.get("activated").getAsBoolean());
        return answer;
    }

    private static JsonObject copy(JsonObject template) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : template.entrySet()) {
            copy.add(entry.getKey(), entry.getValue());
        }
        return copy;
    }

    /** Makes a 6-digit code for a mainland mobile number and keeps it, as the SMS would carry it. */
    private static Object sendSms(LocalServer.Call call) {
        String mobile = call.string("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new LocalServer.Refusal("请输入正确的手机号");
        }
        call.server().db().getAsJsonObject("loginSmsCodes").addProperty(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        call.msg = "验证码已发送";
        return new JsonObject();
    }

    /** The code kept for the number binds it to the caller; it is used up. */
    private static Object bindMobile(LocalServer.Call call) {
        JsonObject user = call.requireUser();
        String mobile = call.string("mobile");
        JsonObject codes = call.server().db().getAsJsonObject("loginSmsCodes");
        JsonElement kept = mobile == null ? null : codes.get(mobile);
        if (kept == null || !kept.getAsString().equals(call.string("code"))) {
            throw new LocalServer.Refusal("验证码错误");
        }
        codes.remove(mobile);
        user.addProperty("mobile", mobile);
        return loginAnswer(call.server(), user);
    }

    /** Another user's invite code activates the caller, who is then that user's invitee. */
    private static Object bindInviteCode(LocalServer.Call call) {
        JsonObject user = call.requireUser();
        String inviteCode = call.string("inviteCode");
        for (JsonElement other : call.server().users()) {
            JsonObject inviter = other.getAsJsonObject();
            if (inviter != user && inviter.get("inviteCode").getAsString().equalsIgnoreCase(inviteCode)) {
                user.add("inviterId", inviter.get("userId"));
                user.addProperty("activated", true);
                call.msg = "激活成功";
                return new JsonObject();
            }
        }
        throw new LocalServer.Refusal("激活码无效");
    }
}
