/*
 * Part of the stand-in backend (see LocalServer): the app's remote config.
 */
package bxkserver;

final class ConfigRoutes {

    static void register(LocalServer server) {
        server.route("1.0/config", call -> call.server().db().get("config"));
    }
}
