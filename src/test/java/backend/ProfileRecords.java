package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * What only a test may change in the records of the profiles area (the stand-in's Account is
 * package-private): a VIP level and a privilege, which nothing in the app can give.
 */
public final class ProfileRecords {

    private ProfileRecords() {
    }

    /** Sets the user's VIP level. */
    public static void vipLevel(int accountId, int level) {
        synchronized (BackendServer.class) {
            JSONObject info = BackendServer.account(accountId).info;
            JSONObject vip = info.getJSONObject("vip_info") == null ? new JSONObject() : info.getJSONObject("vip_info");
            vip.put("vip_level", level);
            vip.put("vip_level_desc", "VIP" + level);
            info.put("vip_info", vip);
        }
    }

    /** Gives the user a privilege (an entry of "user_privilege", e.g. "visit_history"). */
    public static void grant(int accountId, String privilege) {
        synchronized (BackendServer.class) {
            JSONObject info = BackendServer.account(accountId).info;
            JSONArray privileges = info.getJSONArray("user_privilege") == null ? new JSONArray() : info.getJSONArray("user_privilege");
            privileges.add(privilege);
            info.put("user_privilege", privileges);
        }
    }
}
