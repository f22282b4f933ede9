// Stand-in for the app's own backend (see BackendServer): the area of wallet, shop, noble, bag,
// coupons, fines and guild (chat/shop, finance, user/punish, order/coupon, guide).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import backend.BackendServer.Account;

import static backend.BackendServer.PORT;
import static backend.BackendServer.fail;
import static backend.BackendServer.isEmpty;
import static backend.BackendServer.newToken;
import static backend.BackendServer.ok;

class Shop {

    /** Answers one call of this area; null where it needs a signed-in user and has none. */
    static JSONObject api(String path, JSONObject p, Account user) {
        switch (path) {
            default:
                return BackendServer.empty(path);
        }
    }
}
