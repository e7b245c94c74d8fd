/*
 * Part of the stand-in server (see StubServer): the endpoints of the delegation screens.
 */
package stubserver;

class DelegationApi {

    static void register(StubServer s) {
    }
}
