/*
 * Part of the stand-in server (see StubServer): the endpoints of the account screens.
 */
package stubserver;

class AccountApi {

    static void register(StubServer s) {
    }
}
