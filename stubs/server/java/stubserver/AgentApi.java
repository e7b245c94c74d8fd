/*
 * Part of the stand-in server (see StubServer): the endpoints of the agent screens, each a page of
 * the logged-in agent's records, newest first: the clients recommended to new houses
 * ("recommends"), the own customers ("customers") and the buildings checked in at ("places").
 */
package stubserver;

class AgentApi {

    static void register(StubServer s) {
        Store st = s.store;
        s.on("HouseInf/house/getRecommendByPage.do", req -> Store.page(st.own(req.account(), "recommends"), req));
        s.on("HouseInf/house/getCustomers.do", req -> Store.page(st.own(req.account(), "customers"), req));
        s.on("HouseInf/house/getPlaceByUno.do", req -> Store.page(st.own(req.account(), "places"), req));
    }
}
