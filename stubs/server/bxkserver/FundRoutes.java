/*
 * Part of the stand-in backend (see LocalServer): the personal page, certification, the Alipay
 * account, withdrawing, withdraw records and the balance history.
 *
 * Money is kept per user under "fund" in data.json, in fen: the fund flows (oldest first; their
 * sum is the balance) and the withdraw records (oldest first). Page texts and addresses are
 * under "fundTexts". Every path needs a logged-in user.
 */
package bxkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class FundRoutes {

    private static final String[] STATUS_TEXTS = {"审核中", "提现成功", "提现失败", "审核未通过", "已退回"};
    private static final int MIN_WITHDRAW = 5000;

    static void register(LocalServer server) {
        server.route("1.1/user/getMyPage", FundRoutes::myPage);
        server.route("1.0/fund/getCertAndWithdraw", FundRoutes::certAndWithdraw);
        server.route("1.0/user/bindZmxy", FundRoutes::bindZmxy);
        server.route("1.0/user/setAccount", FundRoutes::setAccount);
        server.route("1.0/fund/fundWithdraw", FundRoutes::withdraw);
        server.route("1.0/fund/getWithdrawList", FundRoutes::withdrawList);
        server.route("1.0/userfund/list", FundRoutes::fundList);
    }

    /** The user's profile, incomes, balance, member header, links and bottom rows. */
    private static Object myPage(LocalServer.Call call) {
        JsonObject user = call.requireUser();
        JsonObject fund = fund(call, user);
        JsonObject texts = texts(call);
        JsonObject income = fund.has("income") ? fund.getAsJsonObject("income") : new JsonObject();
        int level = user.get("memberLevel").getAsInt();

        JsonObject profile = new JsonObject();
        for (String key : new String[]{"avatar", "nick", "bxkId", "inviteCode", "memberLevel"}) {
            profile.add(key, user.get(key));
        }
        profile.addProperty("validTimeRange", fund.has("validTimeRange") ? fund.get("validTimeRange").getAsString() : "");

        JsonObject page = new JsonObject();
        page.add("user", profile);
        page.addProperty("showIncomeArea", level != 0);
        for (String key : new String[]{"forSettle", "yesterday", "yesterdayTeamReward", "earnForMySelf", "earnForFriend"}) {
            JsonObject item = new JsonObject();
            for (Map.Entry<String, JsonElement> text : texts.getAsJsonObject(key).entrySet()) {
                item.add(text.getKey(), text.getValue());
            }
            String money = GoodsRoutes.yuan(number(income, key));
            // the two earning figures end in their unit, which the page draws smaller
            item.addProperty("money", key.startsWith("earn") ? money + "元" : money);
            page.add(key, item);
        }
        page.getAsJsonObject("forSettle").addProperty("value", number(income, "orderCount") + "笔订单待结算");
        JsonObject fundSum = new JsonObject();
        fundSum.addProperty("money", GoodsRoutes.yuan(balance(fund)));
        page.add("fundSum", fundSum);
        for (String key : new String[]{"customerUrl", "orderLink", "yesterdayShareLink", "yesterdayTeamLink", "bottom"}) {
            page.add(key, texts.get(key));
        }
        JsonArray headers = texts.getAsJsonArray("headers");
        page.add("header", headers.get(Math.min(level, headers.size() - 1)));
        return page;
    }

    /** Certification, account and balance; null for a user without any income. */
    private static Object certAndWithdraw(LocalServer.Call call) {
        JsonObject fund = fund(call, call.requireUser());
        if (fund.getAsJsonArray("flows").size() == 0) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("certPass", fund.has("certPass") && fund.get("certPass").getAsBoolean());
        for (String key : new String[]{"name", "idCard", "alipayAccount"}) {
            info.addProperty(key, fund.has(key) ? fund.get(key).getAsString() : "");
        }
        info.addProperty("balance", new BigDecimal(balance(fund)).movePointLeft(2));
        return info;
    }

    /**
     * Records name and ID card and answers with the credit service's page; the service checks
     * the identity on its side, so the user counts as certified from here on.
     */
    private static Object bindZmxy(LocalServer.Call call) {
        JsonObject fund = fund(call, call.requireUser());
        fund.addProperty("name", call.string("name"));
        fund.addProperty("idCard", call.string("idCard"));
        fund.addProperty("certPass", true);
        JsonObject answer = new JsonObject();
        answer.add("url", texts(call).get("zmxyAuthUrl"));
        return answer;
    }

    private static Object setAccount(LocalServer.Call call) {
        fund(call, call.requireUser()).addProperty("alipayAccount", call.string("alipayAccount"));
        return new JsonObject();
    }

    /** Moves the whole balance into a new withdraw record under review. */
    private static Object withdraw(LocalServer.Call call) {
        JsonObject fund = fund(call, call.requireUser());
        long balance = balance(fund);
        if (!fund.has("certPass") || !fund.get("certPass").getAsBoolean()) {
            throw new LocalServer.Refusal("请先完成芝麻信用认证");
        }
        if (!fund.has("alipayAccount") || fund.get("alipayAccount").getAsString().trim().isEmpty()) {
            throw new LocalServer.Refusal("请填写支付宝账号");
        }
        if (balance < MIN_WITHDRAW) {
            throw new LocalServer.Refusal("余额大于等于50元，才能提现");
        }
        long now = System.currentTimeMillis();
        JsonObject record = new JsonObject();
        record.addProperty("date", now);
        record.addProperty("amount", balance);
        record.addProperty("status", 0);
        fund.getAsJsonArray("withdraws").add(record);
        JsonObject flow = new JsonObject();
        flow.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
        flow.addProperty("comments", "提现到支付宝");
        flow.addProperty("amount", -balance);
        fund.getAsJsonArray("flows").add(flow);
        return new JsonObject();
    }

    /** Withdraw records newest first, one page. */
    private static Object withdrawList(LocalServer.Call call) {
        JsonArray records = fund(call, call.requireUser()).getAsJsonArray("withdraws");
        JsonArray page = new JsonArray();
        for (int i : pageIndexes(call, records.size())) {
            JsonObject record = records.get(i).getAsJsonObject();
            int status = record.get("status").getAsInt();
            JsonObject row = new JsonObject();
            row.add("withdrawDate", record.get("date"));
            row.add("fundNum", record.get("amount"));
            row.addProperty("status", status);
            row.addProperty("text", STATUS_TEXTS[status]);
            row.addProperty("reason", record.has("reason") ? record.get("reason").getAsString() : "");
            page.add(row);
        }
        return page;
    }

    /** Fund flows newest first, one page, each with the balance after it. */
    private static Object fundList(LocalServer.Call call) {
        JsonArray flows = fund(call, call.requireUser()).getAsJsonArray("flows");
        long[] after = new long[flows.size()];
        long sum = 0;
        for (int i = 0; i < after.length; i++) {
            sum += flows.get(i).getAsJsonObject().get("amount").getAsLong();
            after[i] = sum;
        }
        JsonObject images = texts(call).getAsJsonObject("fundImages");
        JsonArray rows = new JsonArray();
        for (int i : pageIndexes(call, flows.size())) {
            JsonObject flow = flows.get(i).getAsJsonObject();
            long amount = flow.get("amount").getAsLong();
            JsonObject row = new JsonObject();
            row.add("imageUrl", images.get(amount < 0 ? "out" : "in"));
            row.add("comments", flow.get("comments"));
            row.add("formateCreateTime", flow.get("time"));
            row.addProperty("sfundNum", (amount < 0 ? "-" : "+") + GoodsRoutes.yuan(Math.abs(amount)));
            row.addProperty("bfundNum", after[i]);
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("bxkUserFundList", rows);
        return answer;
    }

    /** Indexes of the requested page of a list kept oldest first, newest first. */
    private static int[] pageIndexes(LocalServer.Call call, int size) {
        int offset = call.integer("offset", 0);
        int count = Math.max(0, Math.min(call.integer("pageSize", 20), size - offset));
        int[] indexes = new int[count];
        for (int i = 0; i < count; i++) {
            indexes[i] = size - 1 - offset - i;
        }
        return indexes;
    }

    /** The user's money record, made empty on first use. */
    private static JsonObject fund(LocalServer.Call call, JsonObject user) {
        JsonObject all = call.server().db().getAsJsonObject("fund");
        String id = user.get("userId").getAsString();
        if (!all.has(id)) {
            JsonObject fund = new JsonObject();
            fund.add("flows", new JsonArray());
            fund.add("withdraws", new JsonArray());
            all.add(id, fund);
        }
        return all.getAsJsonObject(id);
    }

    private static JsonObject texts(LocalServer.Call call) {
        return call.server().db().getAsJsonObject("fundTexts");
    }

    private static long balance(JsonObject fund) {
        long sum = 0;
        for (JsonElement flow : fund.getAsJsonArray("flows")) {
            sum += flow.getAsJsonObject().get("amount").getAsLong();
        }
        return sum;
    }

    private static long number(JsonObject income, String key) {
        return income.has(key) ? income.get(key).getAsLong() : 0;
    }
}
