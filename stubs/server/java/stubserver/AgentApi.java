/*
 * Part of the stand-in server (see StubServer): the endpoints of the agent screens, each the whole
 * list of the logged-in agent's records (the screens ask for no page), newest first: the clients
 * recommended to new houses ("recommends"), the own customers ("customers") and the buildings
 * checked in at ("places").
 */
package stubserver;

class AgentApi {

    static void register(StubServer s) {
        Store st = s.store;
        s.on("HouseInf/house/getRecommendByPage.do", req -> Store.all(st.own(req.account(), "recommends")));
        s.on("HouseInf/house/getCustomers.do", req -> Store.all(st.own(req.account(), "customers")));
        s.on("HouseInf/house/getPlaceByUno.do", req -> Store.all(st.own(req.account(), "places")));
    }
}
