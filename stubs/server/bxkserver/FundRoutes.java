/*
 * Part of the stand-in backend (see LocalServer): certification, the Alipay account, withdrawing, withdraw records and the balance history.
 */
package bxkserver;

final class FundRoutes {

    static void register(LocalServer server) {
    }
}
