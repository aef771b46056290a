/*
 * Part of the stand-in backend (see LocalServer): logging in with WeChat, binding a phone by SMS code, activating with an invite code.
 */
package bxkserver;

final class LoginRoutes {

    static void register(LocalServer server) {
    }
}
