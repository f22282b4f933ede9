// Stand-in for the app's own backend (see BackendServer): the area of home and voice chat rooms
// (site/home, user/category, user/profile/envelop/wealth, and every chat/* path but chat/shop).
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

class Rooms {

    /** Answers one call of this area; null where it needs a signed-in user and has none. */
    static JSONObject api(String path, JSONObject p, Account user) {
        switch (path) {
            case "chat/room/join": {
                // Every room can be entered; the rooms here are fm rooms ("type" picks the room screen).
                JSONObject data = new JSONObject();
                data.put("room_id", p.getIntValue("room_id"));
                data.put("type", "fm");
                return ok("", data);
            }
            case "chat/room/info": {
                // An fm room with an empty host seat and eight empty seats; the user listens.
                if (user == null) return null;
                JSONObject base = new JSONObject();
                base.put("room_id", p.getIntValue("room_id"));
                base.put("uid", p.getIntValue("room_id"));
                base.put("title", "房间" + p.getIntValue("room_id"));
                base.put("type", "fm");
                JSONObject host = new JSONObject();
                host.put("account_id", 0);
                JSONObject me = new JSONObject(new HashMap<String, Object>(user.info));
                me.put("identity", "");
                me.put("queue_info", new JSONObject());
                JSONArray seats = new JSONArray();
                for (int i = 1; i <= 8; i++) {
                    JSONObject seat = new JSONObject();
                    seat.put("sequence", i);
                    seat.put("account_id", 0);
                    seats.add(seat);
                }
                JSONObject data = new JSONObject();
                data.put("base_info", base);
                data.put("host_info", host);
                data.put("user_info", me);
                data.put("sequence", seats);
                return ok("", data);
            }
            default:
                return BackendServer.empty(path);
        }
    }
}
