// Stand-in for the app's own backend (see BackendServer): the area of orders, companions, feature
// goods and matching (order/* but order/coupon, feature, user/approve, user/god, user/hunter,
// user/play, user/match).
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

class Orders {

    /** Answers one call of this area; null where it needs a signed-in user and has none. */
    static JSONObject api(String path, JSONObject p, Account user) {
        switch (path) {
            case "order/hunter/return/tags":
                // The tags of a user's profile (is_group 0) are the profiles area's.
                if ("0".equals(p.getString("is_group"))) return Profiles.tags();
                return BackendServer.empty(path);
            default:
                return BackendServer.empty(path);
        }
    }
}
