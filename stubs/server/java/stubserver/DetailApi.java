/*
 * Part of the stand-in server (see StubServer): the endpoints of the detail screens. A detail is
 * the house record, its building, its agent and its entry in the "details" table (keyed by house
 * id), with the caller's collection, check-in and order and three lists of similar houses. The
 * detail's rno (the house number the other calls send back) is the house id. Writes the shared
 * tables collections, places, orders, schedules, recommends and reports.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Registers the house-detail endpoints and the per-account records tied to a house. detail()
 * checks that the house exists with the requested houseType, where 0 is second-hand and 1 is new.
 * It copies the house and adds the building, region, agent, share and "details" entry. It then
 * sets isCollect, isOrder and isPlace to the caller's record id, or 0 when no session matches. It
 * also lists other houses of the same type that share the rooms, the building, or a unit price
 * within a tenth of this one, so 20000 admits 18000 to 22000. mine() and place() return an
 * existing record rather than add another one, and remove() deletes only the caller's own.
 * Bookings and recommendations reuse visit(), which parses the date as yyyy-MM-dd into
 * milliseconds. reSchedule updates the caller's schedule for the house, or books a new one if
 * there is none.
 */
class DetailApi {

    static void register(StubServer s) {
        Store st = s.store;
        s.on("HouseInf/house/getSecondHouseById.do", req -> detail(st, req, 0));
        s.on("HouseInf/house/getNewHouseById.do", req -> detail(st, req, 1));
        s.on("HouseInf/house/saveCollection.do", req -> mine(st, req, "collections", house(st, req), null));
        s.on("HouseInf/house/delCollectionById.do", req -> remove(st, req, "collections", "收藏不存在"));
        s.on("HouseInf/house/saveOrder.do", req -> mine(st, req, "orders", house(st, req), 1));
        s.on("HouseInf/house/savePlace.do", req -> place(st, req));
        s.on("HouseInf/house/delPlaceById.do", req -> remove(st, req, "places", "入驻记录不存在"));
        s.on("HouseInf/house/saveInformant.do", req -> {
            JsonObject r = new JsonObject();
            r.add("uid", req.account().get("id"));
            r.addProperty("rno", house(st, req).get("id").getAsString());
            r.addProperty("comment", req.need("comment", "请输入举报描述"));
            return st.insert("reports", r);
        });
        s.on("HouseInf/house/saveSchedule.do", req -> schedule(st, req, null));
        s.on("HouseInf/house/reSchedule.do", req -> {
            JsonObject h = house(st, req);
            return schedule(st, req, mineFor(st, "schedules", req.account(), "houseId", h.get("id")));
        });
        s.on("HouseInf/house/saveRecommend.do", req -> {
            JsonObject r = visit(req, house(st, req));
            r.add("uid", req.account().get("id"));
            return st.insert("recommends", r);
        });
    }

    static JsonObject detail(Store st, Req req, int type) throws StubServer.Fail {
        JsonObject h = st.find("houses", "id", req.need("id", "房源不存在"));
        if (h == null || h.get("houseType").getAsInt() != type) {
            throw new StubServer.Fail("房源不存在");
        }
        JsonObject b = st.find("buildings", "id", h.get("buildingId"));
        JsonObject d = h.deepCopy();
        d.addProperty("rno", h.get("id").getAsString());
        d.add("lat", b.get("lat"));
        d.add("lng", b.get("lng"));
        d.add("buildAddress", b.get("address"));
        d.add("urban", st.find("regions", "id", h.get("urbanId")).get("name"));
        d.addProperty("priceText", h.get("totalPrice").getAsString() + "万");
        d.addProperty("unitPriceText", h.get("unitPrice").getAsString() + "元/㎡");
        d.addProperty("floorText", type == 0 ? h.get("floor").getAsString() + "/" + h.get("totalFloor").getAsString() + "层" : null);
        d.add("managementType", st.obj("houseOptions").getAsJsonArray("houseType")
                .get(h.get("managementType").getAsInt() - 1).getAsJsonObject().get("dataName"));
        d.add("comment", h.get("description"));
        JsonObject agent = st.find("accounts", "agencyNo", h.get("agencyNo").getAsString());
        if (agent != null) {
            JsonObject m = new JsonObject();
            m.add("name", agent.get("truename"));
            m.add("cName", agent.get("company"));
            m.add("phone", agent.get("phone"));
            m.add("memberId", agent.get("agencyNo"));
            d.add("agencyMember", m);
        }
        JsonObject share = new JsonObject();
        share.add("title", h.get("buildingName"));
        share.addProperty("desc", h.get("layout").getAsString() + " " + h.get("areaText").getAsString() + " " + d.get("priceText").getAsString());
        share.addProperty("url", "http://www.house-app.example/share/house.html?id=" + h.get("id").getAsString());
        d.add("share", share);
        JsonElement extra = st.obj("details").get(h.get("id").getAsString());
        if (extra != null) {
            for (String k : extra.getAsJsonObject().keySet()) {
                d.add(k, extra.getAsJsonObject().get(k));
            }
        }
        JsonObject me = st.session(req.str("uid"), req.str("token"));
        d.addProperty("isCollect", id(mineFor(st, "collections", me, "houseId", h.get("id"))));
        d.addProperty("isOrder", id(mineFor(st, "orders", me, "houseId", h.get("id"))));
        d.addProperty("isPlace", id(mineFor(st, "places", me, "buildingId", h.get("buildingId"))));
        d.addProperty("collectionNumber", count(st, "collections", "houseId", h.get("id")) + count(st, "places", "buildingId", h.get("buildingId")));
        JsonArray sameLayout = new JsonArray(), sameBuilding = new JsonArray(), samePrice = new JsonArray();
        double price = h.get("unitPrice").getAsDouble();
        for (JsonElement e : st.list("houses")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").equals(h.get("id")) || o.get("houseType").getAsInt() != type) {
                continue;
            }
            if (o.get("rooms").equals(h.get("rooms"))) {
                sameLayout.add(o);
            }
            if (o.get("buildingId").equals(h.get("buildingId"))) {
                sameBuilding.add(o);
            }
            if (Math.abs(o.get("unitPrice").getAsDouble() - price) <= price / 10) {
                samePrice.add(o);
            }
        }
        d.add("vsameFamilys", sameLayout);
        d.add("psameFamilys", sameBuilding);
        d.add("psamePrices", samePrice);
        return d;
    }

    /** the house that the request's rno names */
    static JsonObject house(Store st, Req req) throws StubServer.Fail {
        JsonObject h = st.find("houses", "id", req.need("rno", "房源不存在"));
        if (h == null) {
            throw new StubServer.Fail("房源不存在");
        }
        return h;
    }

    /** the account's record of this table about the house, made if it has none */
    static JsonObject mine(Store st, Req req, String table, JsonObject h, Integer status) throws StubServer.Fail {
        JsonObject me = req.account();
        JsonObject r = mineFor(st, table, me, "houseId", h.get("id"));
        if (r == null) {
            r = new JsonObject();
            r.add("uid", me.get("id"));
            r.add("houseId", h.get("id"));
            r.add("houseType", h.get("houseType"));
            r.addProperty("rno", h.get("id").getAsString());
            r.add("buildingId", h.get("buildingId"));
            if (status != null) {
                r.addProperty("status", status);
            }
            st.insert(table, r);
        }
        return r;
    }

    static JsonObject place(Store st, Req req) throws StubServer.Fail {
        JsonObject me = req.account();
        JsonObject b = st.find("buildings", "id", req.need("buildingId", "楼盘不存在"));
        if (b == null) {
            throw new StubServer.Fail("楼盘不存在");
        }
        JsonObject r = mineFor(st, "places", me, "buildingId", b.get("id"));
        if (r == null) {
            r = new JsonObject();
            r.add("uid", me.get("id"));
            r.add("buildingId", b.get("id"));
            r.add("buildingName", b.get("name"));
            r.add("houseType", b.get("houseType"));
            st.insert("places", r);
        }
        return r;
    }

    static Object remove(Store st, Req req, String table, String missing) throws StubServer.Fail {
        JsonObject r = st.find(table, "id", req.num("id", 0));
        if (r == null || !r.get("uid").equals(req.account().get("id"))) {
            throw new StubServer.Fail(missing);
        }
        st.delete(table, r.get("id").getAsInt());
        return r;
    }

    /** a viewing booked, or (s given) moved to the new date and time and waiting again */
    static JsonObject schedule(Store st, Req req, JsonObject s) throws StubServer.Fail {
        JsonObject me = req.account();
        JsonObject h = house(st, req);
        JsonObject v = visit(req, h);
        if (s == null) {
            s = new JsonObject();
            s.add("uid", me.get("id"));
            s.add("houseId", h.get("id"));
            s.add("houseType", h.get("houseType"));
            s.addProperty("rno", h.get("id").getAsString());
            st.insert("schedules", s);
        }
        for (String k : v.keySet()) {
            s.add(k, v.get(k));
        }
        return s;
    }

    /** who visits the house and when; date is sent as yyyy-MM-dd and kept in milliseconds */
    static JsonObject visit(Req req, JsonObject h) throws StubServer.Fail {
        JsonObject v = new JsonObject();
        v.add("houseId", h.get("id"));
        v.add("buildingName", h.get("buildingName"));
        v.addProperty("name", req.need("name", "请输入姓名"));
        v.addProperty("sex", req.str("sex"));
        v.addProperty("phone", req.need("phone", "请输入手机号码"));
        try {
            v.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").parse(req.need("date", "请选择日期")).getTime());
        } catch (ParseException e) {
            throw new StubServer.Fail("日期格式错误");
        }
        v.addProperty("time", req.need("time", "请选择时间"));
        v.addProperty("status", 1);
        return v;
    }

    static JsonObject mineFor(Store st, String table, JsonObject me, String field, JsonElement value) {
        if (me == null) {
            return null;
        }
        for (JsonElement e : st.list(table)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").equals(me.get("id")) && r.get(field).getAsString().equals(value.getAsString())) {
                return r;
            }
        }
        return null;
    }

    static int id(JsonObject r) {
        return r == null ? 0 : r.get("id").getAsInt();
    }

    static int count(Store st, String table, String field, JsonElement value) {
        int n = 0;
        for (JsonElement e : st.list(table)) {
            n += e.getAsJsonObject().get(field).getAsString().equals(value.getAsString()) ? 1 : 0;
        }
        return n;
    }
}
