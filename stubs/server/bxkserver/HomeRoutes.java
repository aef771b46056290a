/*
 * Part of the stand-in backend (see LocalServer): the home header, categories, the super-entry page, the update check and the coupon check.
 */
package bxkserver;

final class HomeRoutes {

    static void register(LocalServer server) {
    }
}
