/*
 * Part of the stand-in server (see StubServer): the endpoints of the house screens. Lists and
 * map counts are computed from the "houses" table, filtered by each request field.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HouseApi {

    static void register(StubServer s) {
        Store st = s.store;
        s.on("HouseInf/house/getHomePage.do", req -> options(st, req));
        s.on("HouseInf/house/getSecondHouseListByPage.do", req -> Store.page(houses(st, req, 0), req));
        s.on("HouseInf/house/getNewHouseListByParams.do", req -> Store.page(houses(st, req, 1), req));
        s.on("HouseInf/house/getSecondHousesCountByParams.do", req -> map(st, houses(st, req, 0)));
        s.on("HouseInf/house/getNewHousesCountByParams.do", req -> map(st, houses(st, req, 1)));
        s.on("HouseInf/house/getBuildInfoByBuildingName.do", req -> names(st, req));
        s.on("HouseInf/house/getMetroLine.do", req -> metros(st, req));
        s.on("HouseInf/house/getHotCity.do", req -> st.list("cities"));
    }

    /** the filter options; the regions are the districts of the request's city */
    static JsonObject options(Store st, Req req) {
        String city = req.str("cityId") == null ? "320100" : req.str("cityId");
        JsonArray regions = new JsonArray();
        for (JsonElement e : st.list("regions")) {
            JsonObject r = e.getAsJsonObject();
            if (city.equals(r.get("parentId").getAsString())) {
                JsonObject label = new JsonObject();
                label.add("dataCode", r.get("id"));
                label.add("dataName", r.get("name"));
                label.addProperty("dataType", 1);
                regions.add(label);
            }
        }
        JsonObject out = st.obj("houseOptions").deepCopy();
        out.add("regionOption", regions);
        return out;
    }

    /** the metro lines of the request's city */
    static JsonArray metros(Store st, Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("metroLines")) {
            if (inCity(req, text(e.getAsJsonObject(), "cityId"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** the houses of this type that pass every filter of the request, newest first */
    static List<JsonElement> houses(Store st, Req req, int type) {
        return st.newest("houses", h -> h.get("houseType").getAsInt() == type && matches(st, h, req));
    }

    /** a record of the request's city, or any record when the request names none */
    private static boolean inCity(Req req, String cityId) {
        return req.str("cityId") == null || req.str("cityId").equals(cityId);
    }

    private static boolean matches(Store st, JsonObject h, Req req) {
        if (!inCity(req, text(h, "cityId"))) {
            return false;
        }
        String region = req.str("region");
        if (region != null && !region.equals(text(h, "cityId")) && !region.equals(text(h, "regionId"))
                && !region.equals(text(h, "urbanId"))) {
            return false;
        }
        String name = req.str("buildingName");
        if (req.num("buildingId", 0) > 0 ? req.num("buildingId", 0) != h.get("buildingId").getAsInt()
                : name != null && !text(h, "buildingName").contains(name)) {
            return false;
        }
        if (!same(req.str("floor"), h, "rooms") || !same(req.str("managementType"), h, "managementType")
                || req.str("metroLine") != null && !has(h, "metro", new JsonPrimitive(req.str("metroLine")))) {
            return false;
        }
        if (req.str("personal") != null) {
            for (String f : req.str("personal").split(",")) {
                if (!has(h, "features", new JsonPrimitive(Integer.parseInt(f.trim())))) {
                    return false;
                }
            }
        }
        return within(range(st, req.str("price")), text(h, "totalPrice"))
                && within(range(st, req.str("area")), text(h, "area"));
    }

    private static boolean has(JsonObject h, String field, JsonPrimitive v) {
        return h.has(field) && h.get(field).isJsonArray() && h.getAsJsonArray(field).contains(v);
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static boolean same(String wanted, JsonObject h, String field) {
        return wanted == null || wanted.equals(text(h, field));
    }

    /** "min,max", or the code of a price option; null when there is no limit */
    private static double[] range(Store st, String value) {
        if (value == null) {
            return null;
        }
        if (value.contains(",")) {
            String[] t = value.split(",");
            return new double[]{Double.parseDouble(t[0]), Double.parseDouble(t[1])};
        }
        for (JsonElement e : st.obj("houseOptions").getAsJsonArray("priceOption")) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(text(o, "dataCode"))) {
                return new double[]{o.get("min").getAsDouble(), o.get("max").getAsDouble()};
            }
        }
        return null;
    }

    private static boolean within(double[] range, String value) {
        if (range == null) {
            return true;
        }
        try {
            double v = Double.parseDouble(value);
            return v >= range[0] && v <= range[1];
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** counts per district (level 1), 商圈 (2) and building (3), each level nested in the one above */
    static JsonArray map(Store st, List<JsonElement> houses) {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement e : houses) {
            JsonObject h = e.getAsJsonObject();
            counts.merge("1:" + text(h, "regionId"), 1, Integer::sum);
            counts.merge("2:" + text(h, "urbanId"), 1, Integer::sum);
            counts.merge("3:" + text(h, "buildingId"), 1, Integer::sum);
        }
        return areas(st, counts, null, 1);
    }

    private static JsonArray areas(Store st, Map<String, Integer> counts, String parent, int level) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list(level == 3 ? "buildings" : "regions")) {
            JsonObject a = e.getAsJsonObject();
            Integer count = counts.get(level + ":" + text(a, "id"));
            if (count != null && (parent == null || parent.equals(text(a, level == 3 ? "urbanId" : "parentId")))) {
                JsonObject m = new JsonObject();
                m.addProperty("id", text(a, "id"));
                m.add("name", a.get("name"));
                m.add("lat", a.get("lat"));
                m.add("lng", a.get("lng"));
                m.addProperty("count", count);
                m.addProperty("level", level);
                m.add("childList", level < 3 ? areas(st, counts, text(a, "id"), level + 1) : new JsonArray());
                out.add(m);
            }
        }
        return out;
    }

    /** the buildings of the request's city and house type whose names hold the typed text */
    static JsonArray names(Store st, Req req) {
        String name = req.str("buildingName");
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("buildings")) {
            JsonObject b = e.getAsJsonObject();
            if (name != null && text(b, "name").contains(name) && same(req.str("houseType"), b, "houseType")
                    && inCity(req, text(st.find("regions", "id", b.get("regionId")), "parentId"))) {
                JsonObject r = new JsonObject();
                r.add("id", b.get("id"));
                r.add("houseType", b.get("houseType"));
                r.add("buildingId", b.get("id"));
                r.add("buildingName", b.get("name"));
                out.add(r);
            }
        }
        return out;
    }
}
