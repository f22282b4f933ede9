package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * For tests only: what nothing in the app or the backend stand-in does. Credits an account's balance
 * (charging stays unpaid), so that a test can reach a purchase; approves an account as a companion (a
 * copy of the seeded companion's skills and goods), which nobody reviews in the stand-in.
 */
public final class Wallets {

    private static int nextGoodsId = 9000;

    private Wallets() {
    }

    public static void credit(int accountId, String amount) {
        synchronized (BackendServer.class) {
            BackendServer.Account account = BackendServer.account(accountId);
            account.info.put("wallet", amount);
            account.info.put("balance", amount);
        }
    }

    /** Makes the account a companion with the skills, times and goods of the seeded companion 200001. */
    public static void approveCompanion(int accountId) {
        synchronized (BackendServer.class) {
            JSONObject copy = JSONObject.parseObject(Orders.companions.get(200001).toJSONString());
            copy.put("account_id", accountId);
            Orders.companions.put(accountId, copy);
            for (JSONObject g : new ArrayList<>(Orders.goods)) {
                if (g.getIntValue("account_id") == 200001) {
                    JSONObject item = JSONObject.parseObject(g.toJSONString());
                    item.put("id", nextGoodsId++);
                    item.put("account_id", accountId);
                    Orders.goods.add(item);
                }
            }
            BackendServer.account(accountId).info.put("model", JSONArray.parseArray("[\"girl\"]"));
        }
    }
}
