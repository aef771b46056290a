/*
 * Part of the stand-in backend (see LocalServer): the goods catalogue, searched, listed by
 * category or recommend type, sorted and paged; keywords without goods, the product detail, the
 * users' recommend lists and the share texts of a product.
 */
package bxkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GoodsRoutes {

    static void register(LocalServer server) {
        server.route("search/items", GoodsRoutes::searchItems);
        server.route("1.0/word/submit", GoodsRoutes::submitWord);
        server.route("item/1.0/h5/info", GoodsRoutes::detail);
        server.route("1.0/item/recommend/add", GoodsRoutes::addRecommend);
        server.route("item/1.0/shareInfo", GoodsRoutes::shareInfo);
    }

    /** The catalogue entry with this id, whether it arrives as number or text. */
    static JsonObject item(LocalServer server, String itemId) {
        for (JsonElement item : server.db().getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("itemId").getAsString().equals(itemId)) {
                return item.getAsJsonObject();
            }
        }
        throw new LocalServer.Refusal("商品不存在");
    }

    /** A goods cell as the lists show it; a tap opens the product page. */
    static JsonObject cell(JsonObject item) {
        JsonObject cell = new JsonObject();
        for (String key : new String[]{"itemId", "tbItemId", "title", "img", "type", "originPrice", "finalPrice",
                "monthSaleCount", "couponAmount", "commissionAmount"}) {
            cell.add(key, item.get(key));
        }
        cell.addProperty("commissionAmountStr", "赚￥" + item.get("commissionAmount").getAsString());
        cell.addProperty("url", "xxdr://iteminfo?itemId=" + item.get("itemId").getAsString());
        return cell;
    }

    private static JsonObject category(LocalServer server, int id) {
        for (JsonElement category : server.db().getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").getAsInt() == id) {
                return category.getAsJsonObject();
            }
        }
        throw new LocalServer.Refusal("分类不存在");
    }

    /**
     * Goods matching the word (in the title), the category (or its children) or the recommend
     * type, sorted by order (2 sales, 3 price up, 4 price down, 5 commission; else as listed),
     * one page of them, and what the list screens build their tabs from.
     */
    private static Object searchItems(LocalServer.Call call) {
        LocalServer server = call.server();
        String word = call.string("word");
        String catId = call.string("catId");
        String recommendType = call.string("recommendType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.db().getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            boolean match = !item.has("invalid");
            if (word != null) {
                match &= item.get("title").getAsString().toLowerCase().contains(word.toLowerCase());
            }
            if (catId != null && !catId.isEmpty()) {
                int cat = item.get("catId").getAsInt();
                match &= cat == Integer.parseInt(catId) || category(server, cat).get("parentId").getAsString().equals(catId);
            }
            if (recommendType != null && !recommendType.isEmpty()) {
                match &= item.getAsJsonArray("recommendTypes").contains(new JsonPrimitive(Integer.valueOf(recommendType)));
            }
            if (match) {
                found.add(item);
            }
        }
        Comparator<JsonObject> order = null;
        switch (call.integer("order", 0)) {
            case 2:
                order = Comparator.comparingInt((JsonObject item) -> item.get("monthSaleCount").getAsInt()).reversed();
                break;
            case 3:
                order = Comparator.comparingInt(item -> item.get("finalPrice").getAsInt());
                break;
            case 4:
                order = Comparator.comparingInt((JsonObject item) -> item.get("finalPrice").getAsInt()).reversed();
                break;
            case 5:
                order = Comparator.comparingDouble((JsonObject item) -> item.get("commissionAmount").getAsDouble()).reversed();
                break;
        }
        if (order != null) {
            found.sort(order);
        }
        JsonArray page = new JsonArray();
        for (JsonObject item : call.page(found)) {
            page.add(cell(item));
        }
        JsonObject answer = new JsonObject();
        answer.add("itemList", page);
        answer.addProperty("isTurning", call.integer("offset", 0) + call.integer("pageSize", 20) < found.size());
        answer.add("tabList", server.db().get("tabList"));
        if (catId != null && !catId.isEmpty()) {
            JsonObject category = category(server, Integer.parseInt(catId));
            answer.addProperty("title", category.get("name").getAsString());
            JsonArray siblings = new JsonArray();
            for (JsonElement other : server.db().getAsJsonArray("categories")) {
                if (other.getAsJsonObject().get("parentId").equals(category.get("parentId"))) {
                    siblings.add(other);
                }
            }
            answer.add("subCatList", siblings);
        } else {
            answer.addProperty("title", word != null ? word : "今日推荐");
        }
        return answer;
    }

    /** Keeps a keyword that found no goods. */
    private static Object submitWord(LocalServer.Call call) {
        call.server().db().getAsJsonArray("submittedWords").add(call.string("word"));
        return new JsonObject();
    }

    /** The item ids in the user's recommend list, made on first use. */
    static JsonArray recommendList(LocalServer server, JsonObject user) {
        JsonObject lists = server.db().getAsJsonObject("recommendLists");
        String userId = user.get("userId").getAsString();
        if (!lists.has(userId)) {
            lists.add(userId, new JsonArray());
        }
        return lists.getAsJsonArray(userId);
    }

    /** Fen as yuan text: 150 → "1.50". */
    static String yuan(long fen) {
        return new BigDecimal(fen).movePointLeft(2).toPlainString();
    }

    /** The catalogue entry with this Taobao id. */
    static JsonObject itemByTbId(LocalServer server, String tbItemId) {
        for (JsonElement item : server.db().getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("tbItemId").getAsString().equals(tbItemId)) {
                return item.getAsJsonObject();
            }
        }
        throw new LocalServer.Refusal("商品不存在");
    }

    /** Where the item's coupon is claimed; empty for an item without a coupon. */
    static String couponUrl(JsonObject item) {
        return item.get("couponAmount").getAsString().isEmpty() ? ""
                : "https://uland.taobao.example/coupon?itemId=" + item.get("tbItemId").getAsString();
    }

    /** The share text of an item: title, prices and, when asked, the Taobao password. */
    static String shareText(JsonObject item, boolean withTpwd) {
        String text = item.get("title").getAsString() + "\n原价 ￥" + yuan(item.get("originPrice").getAsInt());
        if (!item.get("couponAmount").getAsString().isEmpty()) {
            text += "\n券后价 ￥" + yuan(item.get("finalPrice").getAsInt());
        }
        return withTpwd ? text + "\n复制这条信息，打开手机淘宝领券下单 " + tpwd(item) : text;
    }

    private static String tpwd(JsonObject item) {
        return "￥TB" + item.get("tbItemId").getAsString() + "￥";
    }

    /**
     * The product page: the item with its prices (原价/现价 = originPrice, 券后价 = finalPrice), its
     * coupon claims, and whether it is in the caller's recommend list.
     */
    private static Object detail(LocalServer.Call call) {
        JsonObject item = item(call.server(), call.string("itemId"));
        JsonObject info = new JsonObject();
        info.add("itemId", item.get("itemId"));
        info.add("title", item.get("title"));
        info.add("pictUrl", item.get("img"));
        info.add("imageList", item.get("imageList"));
        info.add("source", item.get("source"));
        info.add("couponAmount", item.get("couponAmount"));
        info.add("reservePrice", item.get("originPrice"));
        info.add("zkFinalPrice", item.get("originPrice"));
        info.add("couponPrice", item.get("finalPrice"));
        info.addProperty("salesVolume", item.get("monthSaleCount").getAsString());
        info.addProperty("userIncome", call.user == null ? null : item.get("commissionAmount").getAsString());
        info.addProperty("descriptionNoTpwd", shareText(item, false));
        info.addProperty("shareUrl", "https://static.shop.example/share_weixin.html?itemId=" + item.get("itemId").getAsString());
        info.addProperty("tbDetailUrl", "https://detail.taobao.example/item.htm?id=" + item.get("tbItemId").getAsString());
        JsonArray records = new JsonArray();
        for (JsonElement record : call.server().db().getAsJsonArray("couponRecords")) {
            if (record.getAsJsonObject().get("itemId").equals(item.get("itemId"))) {
                records.add(record);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("item", info);
        answer.add("couponGetRecordList", records);
        answer.addProperty("couponGetRecordCount", records.size());
        if (call.user != null) {
            JsonArray list = recommendList(call.server(), call.user);
            answer.addProperty("inList", list.contains(item.get("itemId")));
            answer.addProperty("itemCountInList", String.valueOf(list.size()));
        }
        return answer;
    }

    /** Adds the item to the caller's recommend list (once) and answers the list's size. */
    private static Object addRecommend(LocalServer.Call call) {
        JsonArray list = recommendList(call.server(), call.requireUser());
        JsonElement itemId = item(call.server(), call.string("itemId")).get("itemId");
        if (!list.contains(itemId)) {
            list.add(itemId);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("recommendItemNum", list.size());
        return answer;
    }

    /** What sharing an item (by itemId or tbItemId) offers: its texts, images and coupon link. */
    private static Object shareInfo(LocalServer.Call call) {
        call.requireUser();
        String itemId = call.string("itemId");
        JsonObject item = itemId != null ? item(call.server(), itemId) : itemByTbId(call.server(), call.string("tbItemId"));
        JsonObject share = cell(item);
        share.addProperty("itemId", item.get("itemId").getAsString());
        share.addProperty("desc", shareText(item, true));
        share.addProperty("commentDesc", tpwd(item));
        share.add("imgList", item.get("imageList"));
        share.addProperty("couponUrl", couponUrl(item));
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuperRebate", false);
        answer.add("item", share);
        return answer;
    }
}
