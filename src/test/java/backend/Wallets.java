package backend;

/**
 * For tests only: credits an account's balance, which nothing in the app or the backend stand-in
 * does (charging stays unpaid), so that a test can reach a purchase.
 */
public final class Wallets {

    private Wallets() {
    }

    public static void credit(int accountId, String amount) {
        synchronized (BackendServer.class) {
            BackendServer.Account account = BackendServer.account(accountId);
            account.info.put("wallet", amount);
            account.info.put("balance", amount);
        }
    }
}
