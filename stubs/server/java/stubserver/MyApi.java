/*
 * Part of the stand-in server (see StubServer): the endpoints of the my screens.
 */
package stubserver;

class MyApi {

    static void register(StubServer s) {
    }
}
