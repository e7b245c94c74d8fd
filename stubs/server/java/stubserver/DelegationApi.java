/*
 * Part of the stand-in server (see StubServer): the endpoints of the delegation screens. A
 * delegation ("entrusts") keeps the fields it was posted with; a user sees and deletes their own,
 * an agent all of them. Uploaded pictures are kept in "pictures", their bytes served at the
 * absolute URL answered as their path; a house an agent publishes joins the second-hand houses of
 * the "houses" table, its pictures listed in its entry of "details".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Registers the delegation and house-publishing endpoints. Saving keeps every request parameter
 * except the session fields, sets uid to the caller and adds createtime after the insert. Listing
 * keeps the records visible() allows, where agents see all and users only their own. It pages them
 * ten at a time and treats a page below 1 as 1. Uploads take only the first file and store its
 * bytes in st.files under a path built from the new picture id and the file name; they answer the
 * base URL plus that path. Publishing needs an agent and reuses or creates the building by name.
 * It turns the comma-separated picture ids into paths and a gallery kept in "details", and derives
 * unitPrice as price×10000/area, so 150 and 100 give 15000.
 */
class DelegationApi {

    /** request fields that name the session, not the delegation */
    private static final List<String> SESSION = Arrays.asList("uid", "token", "client", "uuid");

    static void register(StubServer s) {
        Store st = s.store;
        s.on("HouseInf/house/saveEntrust.do", req -> {
            JsonObject account = req.account();
            req.need("entrustType", "请选择委托类型");
            req.need("phone", "请输入手机号");
            JsonObject d = new JsonObject();
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                if (!SESSION.contains(e.getKey())) {
                    d.addProperty(e.getKey(), e.getValue());
                }
            }
            d.add("uid", account.get("id"));
            st.insert("entrusts", d);
            d.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return d;
        });
        s.on("HouseInf/house/getEntrustsByUno.do", req -> {
            JsonObject account = req.account();
            List<JsonElement> seen = st.newest("entrusts", d -> visible(account, d));
            int page = Math.max(1, req.num("page", 1));
            return seen.subList(Math.min(seen.size(), (page - 1) * 10), Math.min(seen.size(), page * 10));
        });
        s.on("HouseInf/house/getEntrustById.do", req -> entrust(st, req));
        s.on("HouseInf/house/delEntrust.do", req -> {
            JsonObject d = entrust(st, req);
            st.delete("entrusts", d.get("id").getAsInt());
            return d;
        });
        StubServer.Endpoint upload = req -> {
            JsonObject account = req.account();
            if (req.files.isEmpty()) {
                throw new StubServer.Fail("请选择图片");
            }
            Map.Entry<String, byte[]> f = req.files.entrySet().iterator().next();
            JsonObject pic = new JsonObject();
            pic.add("uid", account.get("id"));
            pic.addProperty("name", f.getKey());
            pic.addProperty("size", f.getValue().length);
            st.insert("pictures", pic);
            String path = "HouseBkg/entrust/" + pic.get("id").getAsInt() + "_" + f.getKey();
            st.files.put("/" + path, f.getValue());
            pic.addProperty("path", s.base + path);
            return pic;
        };
        s.on("HouseInf/house/uploadEntrustPic.do", upload);
        s.on("HouseInf/house/uploadNewHouresPic.do", upload);
        s.on("HouseInf/house/saveSecondHouse.do", req -> publish(st, req));
    }

    private static boolean visible(JsonObject account, JsonObject entrust) {
        return "agent".equals(account.get("type").getAsString())
                || account.get("id").getAsString().equals(entrust.get("uid").getAsString());
    }

    private static JsonObject entrust(Store st, Req req) throws StubServer.Fail {
        JsonObject account = req.account();
        JsonObject d = st.find("entrusts", "id", req.need("id", "委托不存在"));
        if (d == null || !visible(account, d)) {
            throw new StubServer.Fail("委托不存在");
        }
        return d;
    }

    /** a second-hand house in the shape of the "houses" table, from an agent's request */
    private static JsonObject publish(Store st, Req req) throws StubServer.Fail {
        JsonObject agent = req.account();
        if (!"agent".equals(agent.get("type").getAsString())) {
            throw new StubServer.Fail("仅经纪人可发布房源");
        }
        String name = req.need("buildingName", "请输入小区名称");
        double area = Double.parseDouble(req.need("area", "请输入房屋面积"));
        double price = Double.parseDouble(req.need("price", "请输入价位"));
        JsonObject building = st.find("buildings", "name", name);
        if (building == null) {
            building = building(st, name, req.need("urbanId", "请选择区域"), req.str("address"));
        }
        StringBuilder pictures = new StringBuilder();
        JsonArray gallery = new JsonArray();
        if (req.str("image") != null) {
            for (String id : req.str("image").split(",")) {
                JsonObject pic = st.find("pictures", "id", id.trim());
                if (pic != null) {
                    pictures.append(pictures.length() > 0 ? "," : "").append(pic.get("path").getAsString());
                    JsonObject img = new JsonObject();
                    img.add("id", pic.get("id"));
                    img.add("src", pic.get("path"));
                    gallery.add(img);
                }
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("houseType", 0);
        h.add("buildingId", building.get("id"));
        h.addProperty("buildingName", name);
        h.addProperty("address", req.str("address") != null ? req.str("address") : building.get("address").getAsString());
        h.addProperty("area", req.str("area"));
        h.addProperty("areaText", req.str("area") + "㎡");
        h.addProperty("unitPrice", String.valueOf(Math.round(price * 10000 / area)));
        h.addProperty("unitPriceText", req.str("price") + "万");
        h.addProperty("layout", label(st, "cusLayout", req.str("layout")));
        h.addProperty("picture", pictures.toString());
        h.addProperty("image", req.str("image"));
        h.addProperty("launchType", req.str("launchType"));
        h.addProperty("feature", req.str("feature"));
        h.addProperty("totalFloor", req.str("totalFloor"));
        h.addProperty("floor", req.str("floor"));
        h.addProperty("label", "");
        h.addProperty("description", req.str("comment"));
        h.add("taglist", new JsonArray());
        h.add("agencyNo", agent.get("agencyNo"));
        h.addProperty("cityId", req.str("cityId"));
        h.add("regionId", building.get("regionId"));
        h.add("urbanId", building.get("urbanId"));
        h.addProperty("totalPrice", req.str("price"));
        h.addProperty("rooms", req.num("layout", 0));
        h.addProperty("managementType", req.num("type", 0));
        h.add("features", new JsonArray());
        h.add("metro", new JsonArray());
        st.insert("houses", h);
        JsonObject detail = new JsonObject();
        detail.add("sampleHousePicList", gallery);
        st.obj("details").add(h.get("id").getAsString(), detail);
        return h;
    }

    /** a new building of the district, placed in its first 商圈 */
    private static JsonObject building(Store st, String name, String district, String address) throws StubServer.Fail {
        for (JsonElement e : st.list("regions")) {
            JsonObject urban = e.getAsJsonObject();
            if (district.equals(urban.get("parentId").getAsString())) {
                JsonObject b = new JsonObject();
                b.addProperty("name", name);
                b.addProperty("houseType", 0);
                b.addProperty("regionId", Integer.parseInt(district));
                b.add("urbanId", urban.get("id"));
                b.add("lat", urban.get("lat"));
                b.add("lng", urban.get("lng"));
                b.addProperty("address", address == null ? urban.get("name").getAsString() + name : address);
                return st.insert("buildings", b);
            }
        }
        throw new StubServer.Fail("请选择区域");
    }

    /** the name of the filter option with this code */
    private static String label(Store st, String option, String code) {
        for (JsonElement e : st.obj("houseOptions").getAsJsonArray(option)) {
            if (e.getAsJsonObject().get("dataCode").getAsString().equals(code)) {
                return e.getAsJsonObject().get("dataName").getAsString();
            }
        }
        return "";
    }
}
