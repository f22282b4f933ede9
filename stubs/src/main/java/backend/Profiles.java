// Stand-in for the app's own backend (see BackendServer): the area of profiles, relations, visits,
// settings and utilities (user/profile, user/user, user/relation, user/visit, user/ban, user/vip,
// pam, util, site/need/token, sundry, first, and every user/* path that no other area keeps).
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

class Profiles {

    /** Answers one call of this area; null where it needs a signed-in user and has none. */
    static JSONObject api(String path, JSONObject p, Account user) {
        switch (path) {
            case "user/profile/detail/v2": {
                String accountId = p.getString("account_id");
                String accid = p.getString("accid");
                if (isEmpty(accountId) && isEmpty(accid)) {
                    return user == null ? null : ok("", user.info);
                }
                for (Account a : BackendServer.accounts()) {
                    if (a.info.getString("account_id").equals(accountId) || a.info.getString("accid").equals(accid)) {
                        return ok("", a.info);
                    }
                }
                return fail("用户不存在");
            }
            case "util/sts/temp/oss": {
                // Upload settings for the app's OSS client (it needs a well-formed endpoint): loopback.
                JSONObject data = new JSONObject();
                data.put("endpoint", "http://127.0.0.1:" + PORT);
                data.put("access_key_id", "local");
                data.put("access_key_secret", "local");
                data.put("security_token", "local");
                data.put("bucket", "oss");
                data.put("directory", "upload/");
                data.put("prefix_url", "http://127.0.0.1:" + PORT + "/oss/");
                return ok("", data);
            }
            case "util/image/upload": {
                // The app reads data.url: one address per uploaded picture ("image" is one base64 text or a list).
                JSONArray urls = new JSONArray();
                int count = p.get("image") instanceof JSONArray ? p.getJSONArray("image").size() : 1;
                for (int i = 0; i < count; i++) urls.add("http://127.0.0.1:8090/upload/" + newToken() + ".jpg");
                JSONObject data = new JSONObject();
                data.put("url", urls);
                return ok("上传成功", data);
            }
            case "user/profile/set/short":
                // Quick replies: the list (sent as JSON text) is kept for the user.
                if (user == null) return null;
                user.shorts = JSONArray.parseArray(p.getString("short"));
                return ok("保存成功", new JSONObject());
            case "user/profile/return/short": {
                // The app reads data as the list of quick replies.
                if (user == null) return null;
                JSONObject reply = ok("", null);
                reply.put("data", user.shorts);
                return reply;
            }
            case "user/profile/picture/v2": {
                // The app reads data as the list of the user's photo cards; none are kept here.
                JSONObject reply = ok("", null);
                reply.put("data", new JSONArray());
                return reply;
            }
            case "sundry/home/version":
                // Status 0 would mean "a newer version exists" and open the update dialog.
                return fail("已是最新版本");
            default:
                return BackendServer.empty(path);
        }
    }
}
