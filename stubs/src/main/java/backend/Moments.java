// Stand-in for the app's own backend (see BackendServer): the area of moments (moments/*).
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

class Moments {

    /** Answers one call of this area; null where it needs a signed-in user and has none. */
    static JSONObject api(String path, JSONObject p, Account user) {
        switch (path) {
            case "moments/group/setting/info": {
                // The moments settings: no wait between posts or comments; a prize draw has at most
                // 100 winners and opens within 7 days.
                JSONObject data = new JSONObject();
                data.put("establish_interval", 0);
                data.put("reply_interval", 0);
                JSONObject lottery = new JSONObject();
                lottery.put("max_account", 100);
                lottery.put("max_lottery_at", 7);
                data.put("lottery", lottery);
                return ok("", data);
            }
            default:
                return BackendServer.empty(path);
        }
    }
}
