/*
 * Part of the stand-in server (see StubServer): the endpoints of the agent screens, each a page of
 * the logged-in agent's records, newest first: the clients recommended to new houses
 * ("recommends"), the own customers ("customers") and the buildings checked in at ("places").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class AgentApi {

    static void register(StubServer s) {
        Store st = s.store;
        s.on("HouseInf/house/getRecommendByPage.do", req -> Store.page(mine(st, req, "recommends"), req));
        s.on("HouseInf/house/getCustomers.do", req -> Store.page(mine(st, req, "customers"), req));
        s.on("HouseInf/house/getPlaceByUno.do", req -> Store.page(mine(st, req, "places"), req));
    }

    private static List<JsonElement> mine(Store st, Req req, String table) throws StubServer.Fail {
        String uid = req.account().get("id").getAsString();
        List<JsonElement> out = new ArrayList<>();
        JsonArray all = st.list(table);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (uid.equals(o.get("uid").getAsString())) {
                out.add(o);
            }
        }
        return out;
    }
}
