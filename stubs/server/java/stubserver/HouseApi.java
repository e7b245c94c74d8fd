/*
 * Part of the stand-in server (see StubServer): the endpoints of the house screens.
 */
package stubserver;

class HouseApi {

    static void register(StubServer s) {
    }
}
