/*
 * Part of the stand-in server (see StubServer): the endpoints of the my screens. Viewings
 * ("schedules"), orders and collections are written by DetailApi; these read them for the
 * logged-in account and join each to its house. An agent sees the viewings and orders on the houses
 * of its agency, and its own collections.
 * Viewings move 1 booked → 2 confirmed → 3 shown (agent) → 4 intent confirmed (user) → 5 taken
 * into the orders (agent).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MyApi {

    static void register(StubServer s) {
        Store st = s.store;
        s.on("HouseInf/house/getScheduleByPage.do", req -> viewings(st, req));
        s.on("HouseInf/house/updateScheduleStatus.do", req -> advance(st, req));
        s.on("HouseInf/house/getOrderByPage.do", req -> Store.all(mine(st, req.account(), "orders", true)));
        s.on("HouseInf/house/getUnionpayTn.do", req -> tn(st, req));
        s.on("HouseInf/house/getCollectionByUno.do", req -> Store.all(mine(st, req.account(), "collections", false)));
        s.on("HouseInf/house/getContractStatus.do", req -> st.own(req.account(), "contracts"));
        s.on("HouseInf/house/getMessageByUno.do", req -> Store.page(st.own(req.account(), "messages"), req));
        s.on("HouseInf/house/saveAgEvaluation.do", req -> comment(st, req));
        s.on("HouseInf/house/getAgEvalByagencyNo.do", req -> Store.page(evaluations(st, req), req));
        s.on("HouseInf/house/getWalletByUid.do", req -> wallet(st, req));
    }

    private static boolean isAgent(JsonObject account) {
        return "agent".equals(account.get("type").getAsString());
    }

    /** the house of a record (viewing, order, collection), or null */
    private static JsonObject house(Store st, JsonObject record) {
        return st.find("houses", "id", record.get("houseId").getAsString());
    }

    private static boolean ofAgency(Store st, JsonObject account, JsonObject record) {
        JsonObject h = house(st, record);
        return h != null && h.has("agencyNo") && account.get("agencyNo").getAsString().equals(h.get("agencyNo").getAsString());
    }

    /** the account's records (byAgency, an agent's: those on its agency's houses), each joined to its house */
    private static List<JsonElement> mine(Store st, JsonObject account, String table, boolean byAgency) {
        List<JsonElement> records = byAgency && isAgent(account)
                ? st.newest(table, o -> ofAgency(st, account, o)) : st.own(account, table);
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement r : records) {
            out.add(join(st, r.getAsJsonObject()));
        }
        return out;
    }

    /** the house's fields, then the record's over them (id is the record's) */
    private static JsonObject join(Store st, JsonObject record) {
        JsonObject h = house(st, record);
        JsonObject row = h == null ? new JsonObject() : h.deepCopy();
        record.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
        return row;
    }

    /** a page of a user's open viewings; an agent's of one type (1 owners', 2 customers': the default) */
    private static JsonObject viewings(Store st, Req req) throws StubServer.Fail {
        JsonObject account = req.account();
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : mine(st, account, "schedules", true)) {
            JsonObject v = e.getAsJsonObject();
            int status = v.get("status").getAsInt();
            int type = v.has("type") ? v.get("type").getAsInt() : 2;
            if (isAgent(account) ? status != 5 && type == req.num("type", 2) : status < 4) {
                out.add(v);
            }
        }
        return Store.page(out, req);
    }

    /** moves a viewing on, if it is this account's turn; the agent's last step makes it an order */
    private static JsonObject advance(Store st, Req req) throws StubServer.Fail {
        JsonObject account = req.account();
        JsonObject v = st.find("schedules", "id", req.need("id", "约看不存在"));
        if (v == null) {
            throw new StubServer.Fail("约看不存在");
        }
        int status = v.get("status").getAsInt();
        boolean turn = isAgent(account) ? ofAgency(st, account, v) && (status == 1 || status == 2 || status == 4)
                : account.get("id").getAsString().equals(v.get("uid").getAsString()) && status == 3;
        if (!turn) {
            throw new StubServer.Fail("当前状态不能操作");
        }
        v.addProperty("status", status + 1);
        if (status == 4) {
            JsonObject order = new JsonObject();
            order.add("uid", v.get("uid"));
            order.add("houseId", v.get("houseId"));
            order.add("houseType", v.get("houseType"));
            order.addProperty("status", 1);
            st.insert("orders", order);
        }
        JsonObject out = new JsonObject();
        out.add("id", v.get("id"));
        out.add("status", v.get("status"));
        return out;
    }

    /** the UnionPay transaction number of a payment of one of the user's orders ("yyyyMMddHHmmss" + order id) */
    private static JsonObject tn(Store st, Req req) throws StubServer.Fail {
        JsonObject account = req.account();
        String tradeNo = req.need("tradeNo", "订单不存在");
        JsonObject order = tradeNo.length() > 14 ? st.find("orders", "id", tradeNo.substring(14)) : null;
        if (order == null || !account.get("id").getAsString().equals(order.get("uid").getAsString())) {
            throw new StubServer.Fail("订单不存在");
        }
        if (req.num("fee", 0) <= 0) {
            throw new StubServer.Fail("支付金额有误");
        }
        JsonObject pay = new JsonObject();
        pay.add("uid", account.get("id"));
        pay.add("orderId", order.get("id"));
        pay.addProperty("tradeNo", tradeNo);
        pay.addProperty("fee", req.num("fee", 0));
        pay.addProperty("tn", "UP" + tradeNo);
        pay.addProperty("paid", false);
        st.insert("payments", pay);
        JsonObject out = new JsonObject();
        out.add("tn", pay.get("tn"));
        return out;
    }

    /** a user's comment on the agency of a house */
    private static Object comment(Store st, Req req) throws StubServer.Fail {
        JsonObject account = req.account();
        String comment = req.need("comment", "请输入评价内容");
        JsonObject h = st.find("houses", "id", req.need("houseId", "房源不存在"));
        if (h == null) {
            throw new StubServer.Fail("房源不存在");
        }
        JsonObject e = new JsonObject();
        e.add("uid", account.get("id"));
        e.add("username", account.get("nickname"));
        e.add("agencyNo", h.get("agencyNo"));
        e.add("houseId", h.get("id"));
        e.add("buildingName", h.get("buildingName"));
        e.addProperty("score", Math.max(1, Math.min(5, req.num("score", 5))));
        e.addProperty("comment", comment);
        st.insert("evaluations", e);
        return null;
    }

    private static List<JsonElement> evaluations(Store st, Req req) throws StubServer.Fail {
        String agencyNo = req.need("agencyNo", "经纪公司不存在");
        return st.newest("evaluations", e -> agencyNo.equals(e.get("agencyNo").getAsString()));
    }

    /** the agent's wallet records and their sum */
    private static JsonObject wallet(Store st, Req req) throws StubServer.Fail {
        List<JsonElement> records = st.own(req.account(), "wallet");
        double balance = 0;
        for (JsonElement r : records) {
            balance += r.getAsJsonObject().get("amount").getAsDouble();
        }
        JsonObject out = Store.all(records);
        out.addProperty("balance", balance);
        return out;
    }
}
