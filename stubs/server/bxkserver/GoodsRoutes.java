/*
 * Part of the stand-in backend (see LocalServer): the goods catalogue, searched, listed by
 * category or recommend type, sorted and paged.
 */
package bxkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GoodsRoutes {

    static void register(LocalServer server) {
        server.route("search/items", GoodsRoutes::searchItems);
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
                match &= item.getAsJsonArray("recommendTypes").toString().contains(recommendType);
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
        int offset = call.integer("offset", 0);
        int pageSize = call.integer("pageSize", 20);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + pageSize); i++) {
            page.add(cell(found.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("itemList", page);
        answer.addProperty("isTurning", offset + pageSize < found.size());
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
}
