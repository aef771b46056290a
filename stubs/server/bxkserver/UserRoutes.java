/*
 * Part of the stand-in backend (see LocalServer): the personal page, the manager, web login by QR code, the invitation poster and orders.
 */
package bxkserver;

final class UserRoutes {

    static void register(LocalServer server) {
    }
}
