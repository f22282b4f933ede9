// Stand-in for the app's own backend (see BackendServer): the area of profiles, relations, visits,
// settings and utilities (user/profile, user/user, user/relation, user/visit, user/ban, user/vip,
// pam, util, site/need/token, sundry, first, and every user/* path that no other area keeps), and
// the OSS bucket that the app's OSS client uploads to. It keeps each user's profile in the account's
// info (photo cards, gift wall, comments and settings too), who follows and who blocks whom, the
// visits, the reports and the uploaded objects; the system info, countries, areas, tags, help
// entries and quick-reply slots are seed records (system, countries, areas, tags, help, shorts).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.extension.CustomAttachmentType;
import com.sun.net.httpserver.HttpExchange;

import net.welvetec.mixin.constants.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer.Account;

import static backend.BackendServer.PORT;
import static backend.BackendServer.fail;
import static backend.BackendServer.isEmpty;
import static backend.BackendServer.newToken;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;

class Profiles {

    /** Where uploaded and seeded objects are served: {@code /oss/<key>}. */
    static final String OSS = "http://127.0.0.1:" + PORT + "/oss/";

    /**
     * The host that the OSS client puts objects to: <bucket>.<endpoint>. The client sends no Host to
     * an address, and Robolectric takes every name it can look up for one, so the endpoint is a name
     * of Aliyun's form that is never looked up: connections to it take this server as their proxy.
     */
    static final String OSS_HOST = "oss.oss-local.aliyuncs.com";

    static {
        final ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (OSS_HOST.equalsIgnoreCase(uri.getHost())) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", PORT)));
                }
                return previous == null ? Collections.singletonList(Proxy.NO_PROXY) : previous.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                if (previous != null) previous.connectFailed(uri, address, e);
            }
        });
    }

    /** Info keys kept for the stand-in's own use, left out of what the app reads as user info. */
    private static final List<String> OWN = Arrays.asList("follow", "pictures", "gift_wall", "comments", "settings");

    private static final JSONObject system = BackendServer.seed("system").getJSONObject(0);
    private static final Map<Integer, Set<Integer>> follows = new HashMap<>(); // user -> users followed, in order
    private static final Map<Integer, Set<Integer>> bans = new HashMap<>();    // user -> users blocked, in order
    private static final List<JSONObject> visits = new ArrayList<>();          // {from, to, page, at}, oldest first
    private static final Map<Integer, Long> visitsSeen = new HashMap<>();      // user -> when they last looked at their visitors
    private static final List<JSONObject> reports = new ArrayList<>();
    private static final Map<String, Integer> wsTokens = new HashMap<>();      // push token -> account id
    private static final Map<String, byte[]> objects = new HashMap<>();        // OSS key -> bytes

    /**
     * The IM account id as the app receives it: encrypted with Constants.RES_KEY as
     * IMUtils.getImAccid decrypts it (AesEcb256Utils.decrypt: AES/ECB with PKCS#7 padding, the key's
     * bytes as the key, Base64). The app's own encrypt derives another key from the text, so the
     * stand-in encrypts with javax.crypto directly.
     */
    static String imAccid(String accid) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constants.RES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(accid.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account whose push token this is (user/ws/token), or null: for the push server. */
    static Account wsUser(String token) {
        synchronized (BackendServer.class) {
            Integer id = wsTokens.get(token);
            return id == null ? null : BackendServer.account(id);
        }
    }

    /** The push channel of a user (the info's "channel" that the app joins). */
    static String channel(Account a) {
        return "user" + id(a);
    }

    /** Answers one call of this area; null where it needs a signed-in user and has none. */
    static JSONObject api(String path, JSONObject p, Account user) {
        switch (path) {
            case "user/profile/detail/v2":
            case "user/profile/popup/info": {
                String accountId = p.getString("account_id");
                String accid = p.getString("accid");
                if (isEmpty(accountId) && isEmpty(accid)) {
                    return user == null ? null : ok("", view(user, user));
                }
                Account a = find(accountId, accid);
                if (a == null) return fail("用户不存在");
                // The info page asks to count the visit (a visitor hidden by the privilege leaves none).
                if ("Y".equals(p.getString("record_visit")) && user != null && user != a
                        && !"Y".equals(user.info.getString("is_invisible"))) {
                    // One row per visitor and page: the latest look.
                    visits.removeIf(v -> v.getIntValue("from") == id(user) && v.getIntValue("to") == id(a));
                    JSONObject visit = new JSONObject();
                    visit.put("from", id(user));
                    visit.put("to", id(a));
                    visit.put("page", "看了你的主页");
                    visit.put("at", System.currentTimeMillis());
                    visits.add(visit);
                }
                JSONObject seen = view(a, user);
                // A chat asks for the order between the two (its order bar): the orders area keeps it.
                if ("1".equals(p.getString("get_order_no")) && user != null) seen.put("order_no", Orders.orderBetween(user, id(a)));
                return ok("", seen);
            }
            case "user/profile/modify":
                if (user == null) return null;
                return modify(user, p.getString("type"), p.getString("value"));
            case "user/profile/picture/v2": {
                Account a = isEmpty(p.getString("account_id")) && isEmpty(p.getString("accid")) ? user : find(p.getString("account_id"), p.getString("accid"));
                if (a == null) return user == null ? null : fail("用户不存在");
                JSONArray pictures = own(a, "pictures");
                if (pictures.isEmpty()) {
                    // No card yet: one default card (id 0), which the card editor leaves out.
                    JSONObject card = new JSONObject();
                    card.put("id", 0);
                    card.put("pic", OSS + "seed/card_default.png");
                    card.put("type", "pic");
                    pictures = new JSONArray();
                    pictures.add(card);
                }
                return okData(pictures);
            }
            case "user/profile/establish/wall": {
                if (user == null) return null;
                Object sent = p.get("urls");
                JSONArray urls = sent instanceof JSONArray ? (JSONArray) sent : isEmpty(p.getString("urls")) ? new JSONArray() : JSONArray.parseArray(p.getString("urls"));
                if (urls.size() > 8) return fail("最多上传8张资料卡");
                JSONArray pictures = new JSONArray();
                for (int i = 0; i < urls.size(); i++) {
                    JSONObject card = new JSONObject();
                    card.put("id", i + 1);
                    card.put("pic", urls.getString(i));
                    card.put("type", urls.getString(i).endsWith(".mp4") ? "video" : "pic");
                    pictures.add(card);
                }
                user.info.put("pictures", pictures);
                user.info.put("pictures_status", pictures.isEmpty() ? "" : "pass");
                return ok("保存成功", new JSONObject());
            }
            case "user/profile/gift": {
                Account a = find(p.getString("account_id"), null);
                if (a == null) return fail("用户不存在");
                JSONArray wall = new JSONArray();
                for (Object o : own(a, "gift_wall")) {
                    JSONObject gift = new JSONObject((JSONObject) o);
                    gift.put("num__desc", "x" + gift.getIntValue("num"));
                    wall.add(gift);
                }
                JSONObject data = new JSONObject();
                data.put("title", wall.size() + "个");
                data.put("note", "收到过的礼物会在礼物墙上点亮");
                data.put("home", new JSONArray(wall.subList(0, Math.min(8, wall.size()))));
                data.put("list", wall);
                return ok("", data);
            }
            case "user/profile/comments/v2": {
                Account a = find(p.getString("to_account_id"), p.getString("accid"));
                if (a == null) return fail("用户不存在");
                List<Object> list = new ArrayList<>();
                if (!"Y".equals(p.getString("is_fold"))) {
                    for (Object o : own(a, "comments")) {
                        JSONObject comment = new JSONObject((JSONObject) o);
                        Account from = "Y".equals(comment.getString("is_anonymous")) ? null : BackendServer.account(comment.getIntValue("account_id"));
                        comment.put("nickname", from == null ? "匿名用户" : from.info.getString("nickname"));
                        comment.put("avatar", from == null ? "" : from.info.getString("avatar"));
                        comment.put("privilege", from == null ? new JSONArray() : from.info.getJSONArray("user_privilege"));
                        comment.put("is_reply", isEmpty(comment.getString("reply_content")) ? "N" : "Y");
                        list.add(comment);
                    }
                }
                JSONObject data = page(list, p, 15);
                data.put("fold_num", 0);
                return ok("", data);
            }
            case "user/profile/reply": {
                // The user answers a comment on their own page.
                if (user == null) return null;
                if (isEmpty(p.getString("reply_content"))) return fail("请输入回复内容");
                for (Object o : own(user, "comments")) {
                    JSONObject comment = (JSONObject) o;
                    if (comment.getIntValue("id") == p.getIntValue("id")) {
                        comment.put("reply_content", p.getString("reply_content"));
                        return ok("回复成功", new JSONObject());
                    }
                }
                return fail("评价不存在");
            }
            case "user/profile/report": {
                if (user == null) return null;
                if (find(p.getString("to_account_id"), null) == null) return fail("用户不存在");
                if (isEmpty(p.getString("illegal_type"))) return fail("请选择举报类型");
                JSONObject report = new JSONObject(new HashMap<String, Object>(p));
                report.put("from", id(user));
                reports.add(report);
                return ok("举报成功，我们会尽快处理", new JSONObject());
            }
            case "user/user/poster/info": {
                Account a = find(p.getString("account_id"), null);
                if (a == null) return fail("用户不存在");
                JSONObject data = brief(a);
                data.put("area_title", a.info.getString("area_title"));
                data.put("qr_code", OSS + "seed/qr.png");
                return ok("", data);
            }
            case "user/user/poster/download": {
                if (find(p.getString("account_id"), null) == null) return fail("用户不存在");
                JSONObject data = new JSONObject();
                data.put("poster_img", OSS + "seed/poster.png");
                return ok("", data);
            }
            case "user/relation/do": {
                if (user == null) return null;
                Account a = find(p.getString("account_id"), null);
                if (a == null) return fail("用户不存在");
                if (a == user) return fail("不能关注自己");
                if ("cancel".equals(p.getString("action"))) {
                    set(follows, user).remove(id(a));
                } else {
                    if (set(bans, user).contains(id(a))) {
                        // A forced follow first takes the user off the blacklist.
                        if (p.getIntValue("force") != 1) return fail("对方在您的黑名单中，请先移出黑名单");
                        set(bans, user).remove(id(a));
                    }
                    if (set(bans, a).contains(id(user))) return fail("对方已将您加入黑名单");
                    set(follows, user).add(id(a));
                }
                JSONObject data = new JSONObject();
                String concern = concern(user, a);
                data.put("concern_status", concern);
                data.put("message", "关注".equals(concern) ? "+关注" : concern);
                return ok("关注".equals(concern) ? "已取消关注" : "关注成功", data);
            }
            case "user/relation/lists": {
                if (user == null) return null;
                String action = p.getString("action");
                List<Object> list = new ArrayList<>();
                for (Account a : BackendServer.accounts()) {
                    boolean follow = set(follows, user).contains(id(a));
                    boolean fan = set(follows, a).contains(id(user));
                    boolean listed = "concern".equals(action) ? follow : "fans".equals(action) ? fan : follow && fan;
                    // The invite lists show friends on their own tab only.
                    if (!"friend".equals(action) && "Y".equals(p.getString("is_except_friend")) && follow && fan) listed = false;
                    if (listed && matches(a, p.getString("keywords")) && (isEmpty(p.getString("sex")) || p.getString("sex").equals(a.info.getString("sex")))) {
                        list.add(brief(a));
                    }
                }
                return ok("", page(list, p, 20));
            }
            case "user/profile/add/search/v2": {
                if (user == null) return null;
                String search = p.getString("search");
                if (isEmpty(search)) return fail("搜索词不能为空！");
                List<Object> list = new ArrayList<>();
                for (Account a : BackendServer.accounts()) {
                    if (a != user && (search.trim().equals(String.valueOf(id(a))) || matches(a, search))) list.add(brief(a));
                }
                return ok("", page(list, p, 20));
            }
            case "user/profile/reecommend": {
                // Users to follow: the seeded users and others that the user does not follow yet.
                if (user == null) return null;
                List<Object> list = new ArrayList<>();
                for (Account a : BackendServer.accounts()) {
                    if (a != user && !set(follows, user).contains(id(a))) list.add(brief(a));
                }
                return ok("", page(list, p, 10));
            }
            case "user/profile/share": {
                // The profile (share_account_id) handed to a friend (account_id) as the sharer's card, then the note typed with it as a text.
                if (user == null) return null;
                Account shared = find(p.getString("share_account_id"), null);
                Account friend = find(p.getString("account_id"), null);
                if (shared == null || friend == null) return fail("用户不存在");
                BackendServer.im(user.info.getString("accid"), id(friend), CustomAttachmentType.MyShareUserInfoNotify, card(shared));
                if (!isEmpty(p.getString("message"))) BackendServer.imText(user.info.getString("accid"), id(friend), p.getString("message"));
                return ok("分享成功", new JSONObject());
            }
            case "user/ban/do": {
                if (user == null) return null;
                Account a = find(p.getString("ban_account_id"), null);
                if (a == null) return fail("用户不存在");
                if (a == user) return fail("不能将自己加入黑名单");
                if ("ban".equals(p.getString("action"))) {
                    set(bans, user).add(id(a));
                    return ok("已加入黑名单", new JSONObject());
                }
                set(bans, user).remove(id(a));
                return ok("已移出黑名单", new JSONObject());
            }
            case "user/ban/status": {
                if (user == null) return null;
                Account a = find(p.getString("account_id"), null);
                if (a == null) return fail("用户不存在");
                JSONObject data = new JSONObject();
                data.put("status", set(bans, user).contains(id(a)) ? "banned" : "open");
                return ok("", data);
            }
            case "user/ban/lists": {
                if (user == null) return null;
                List<Object> list = new ArrayList<>();
                for (int id : set(bans, user)) {
                    Account a = BackendServer.account(id);
                    if (a != null) list.add(brief(a));
                }
                return ok("", page(list, p, 20));
            }
            case "user/visit/view": {
                // "visitor": whose pages the user visited; otherwise who visited the user's page.
                if (user == null) return null;
                boolean mine = "visitor".equals(p.getString("identity"));
                List<Object> list = new ArrayList<>();
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                for (int i = visits.size() - 1; i >= 0; i--) {
                    JSONObject visit = visits.get(i);
                    if (visit.getIntValue(mine ? "from" : "to") != id(user)) continue;
                    Account a = BackendServer.account(visit.getIntValue(mine ? "to" : "from"));
                    if (a == null) continue;
                    JSONObject item = brief(a);
                    item.put("page", mine ? "你看了TA的主页" : visit.getString("page"));
                    item.put("visit_at", format.format(new Date(visit.getLongValue("at"))));
                    list.add(item);
                }
                if (!mine) visitsSeen.put(id(user), System.currentTimeMillis());
                return ok("", page(list, p, 20));
            }
            case "user/visit/clean": {
                if (user == null) return null;
                String side = "visitor".equals(p.getString("identity")) ? "from" : "to";
                visits.removeIf(visit -> visit.getIntValue(side) == id(user));
                return ok("已清除", new JSONObject());
            }
            case "user/vip/setting/info": {
                if (user == null) return null;
                JSONObject vip = user.info.getJSONObject("vip_info");
                JSONObject data = new JSONObject();
                data.put("vip_info", privilege(user, 3, "VIP3及以上才可设置勋章"));
                data.getJSONObject("vip_info").put("thumb", vipLevel(user) > 0 ? OSS + "seed/vip.png" : "");
                data.getJSONObject("vip_info").put("badge", vip == null || vip.getString("badge") == null ? "" : vip.getString("badge"));
                data.put("invisible_info", privilege(user, 5, "VIP5及以上才可隐身访问"));
                data.getJSONObject("invisible_info").put("is_open", "Y".equals(user.info.getString("is_invisible")) ? "Y" : "N");
                return ok("", data);
            }
            case "user/vip/set/invisible":
                if (user == null) return null;
                if (vipLevel(user) < 5) return fail("VIP5及以上才可隐身访问");
                user.info.put("is_invisible", "open".equals(p.getString("action")) ? "Y" : "N");
                return ok("open".equals(p.getString("action")) ? "已开启隐身访问" : "已关闭隐身访问", new JSONObject());
            case "user/vip/set/badge": {
                if (user == null) return null;
                if (vipLevel(user) < 3) return fail("VIP3及以上才可设置勋章");
                JSONObject vip = user.info.getJSONObject("vip_info");
                vip.put("badge", p.getString("badge"));
                return ok("设置成功", new JSONObject());
            }
            case "user/user/set/info":
                if (user == null) return null;
                return ok("", settings(user));
            case "user/user/set/set":
                if (user == null) return null;
                if (!"phone".equals(p.getString("type")) && !"sms".equals(p.getString("type"))) return fail("设置项不存在");
                own(user).put(p.getString("type"), "1".equals(p.getString("value")) ? "Y" : "N");
                return ok("设置成功", new JSONObject());
            case "user/user/set/info/stranger":
                if (user == null) return null;
                own(user).put("refuse_stranger", "1".equals(p.getString("value")) ? "Y" : "N");
                return ok("设置成功", new JSONObject());
            case "user/user/set/info/host/start":
                if (user == null) return null;
                own(user).put("accept_host_start", "1".equals(p.getString("value")) ? "Y" : "N");
                return ok("设置成功", new JSONObject());
            case "user/set/geo/invisible":
                if (user == null) return null;
                own(user).put("geo_invisible", "Y".equals(p.getString("value")) ? "Y" : "N");
                if (!isEmpty(p.getString("city_name"))) user.info.put("city_name", p.getString("city_name"));
                return ok("设置成功", new JSONObject());
            case "user/profile/geography":
                if (user == null) return null;
                if (!isEmpty(p.getString("city_name"))) user.info.put("city_name", p.getString("city_name"));
                return ok("", new JSONObject());
            case "user/profile/is/bind": {
                // Third-party sign-in is never completed here, so nothing is bound.
                if (user == null) return null;
                JSONObject data = new JSONObject();
                data.put("qq_bind", 0);
                data.put("wx_bind", 0);
                return ok("", data);
            }
            case "user/profile/unbind":
                if (user == null) return null;
                return fail("尚未绑定该账号");
            case "user/profile/help":
                return okData(BackendServer.seed("help"));
            case "user/country":
                return okData(BackendServer.seed("countries"));
            case "util/area/code":
                return okData(BackendServer.seed("areas"));
            case "util/system/info":
                return ok("", system);
            case "user/ws/token": {
                // The push server (Pushes) and the token it knows the user by; both client paths read it.
                if (user == null) return null;
                String token = newToken();
                wsTokens.put(token, id(user));
                JSONObject ws = new JSONObject();
                ws.put("ws", Pushes.address());
                ws.put("token", token);
                JSONObject data = new JSONObject(new HashMap<String, Object>(ws));
                data.put("uid", id(user));
                data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("ws_token", ws);
                return ok("", data);
            }
            case "util/sts/temp/oss": {
                // Upload settings for the app's OSS client. It puts an object of key K to
                // http://<bucket>.<endpoint>/K, which goes to this server (see OSS_HOST), and the app
                // stores prefix_url + K: both are /oss/upload/<file> here.
                JSONObject data = new JSONObject();
                data.put("endpoint", "http://" + OSS_HOST.substring(OSS_HOST.indexOf('.') + 1));
                data.put("access_key_id", "local");
                data.put("access_key_secret", "local");
                data.put("security_token", "local");
                data.put("bucket", OSS_HOST.substring(0, OSS_HOST.indexOf('.')));
                data.put("directory", "oss/upload/");
                data.put("prefix_url", "http://127.0.0.1:" + PORT + "/");
                return ok("", data);
            }
            case "util/image/upload": {
                // The app sends base64 ("image" is one text or a list) and reads data.url, one
                // address per picture, where the picture is then served.
                JSONArray images = p.get("image") instanceof JSONArray ? p.getJSONArray("image") : new JSONArray();
                if (!(p.get("image") instanceof JSONArray)) images.add(p.getString("image"));
                JSONArray urls = new JSONArray();
                for (int i = 0; i < images.size(); i++) {
                    String text = images.getString(i);
                    if (isEmpty(text)) return fail("请选择图片");
                    byte[] bytes = Base64.getMimeDecoder().decode(text.substring(text.indexOf(',') + 1));
                    String key = "upload/" + newToken() + (type(bytes).endsWith("png") ? ".png" : ".jpg");
                    synchronized (objects) {
                        objects.put(key, bytes);
                    }
                    urls.add(OSS + key);
                }
                JSONObject data = new JSONObject();
                data.put("url", urls);
                return ok("上传成功", data);
            }
            case "user/profile/set/short":
                // Quick replies: the list (sent as JSON text) is kept for the user.
                if (user == null) return null;
                JSONArray sent = JSONArray.parseArray(p.getString("short"));
                if (sent == null) return fail("保存失败");
                for (Object o : sent) {
                    ((JSONObject) o).put("type", isEmpty(p.getString("type")) ? "boss" : p.getString("type"));
                }
                user.shorts = sent;
                return ok("保存成功", new JSONObject());
            case "user/profile/return/short":
                // The app reads data as the list of quick-reply slots; each user starts with the seeded ones.
                if (user == null) return null;
                if (user.shorts.isEmpty()) user.shorts = BackendServer.seed("shorts");
                return okData(user.shorts);
            case "user/profile/center/v2": {
                // The income summary: earnings records of the wallet, orders served and their stars.
                if (user == null) return null;
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                BigDecimal todayEarn = BigDecimal.ZERO;
                BigDecimal totalEarn = BigDecimal.ZERO;
                for (JSONObject r : Shop.records(user, "money")) {
                    if (!"earn".equals(r.getString("type"))) continue;
                    totalEarn = totalEarn.add(new BigDecimal(r.getString("amount")));
                    if (r.getString("created_at").startsWith(today)) todayEarn = todayEarn.add(new BigDecimal(r.getString("amount")));
                }
                int todayHandle = 0;
                int stars = 0;
                int rated = 0;
                List<JSONObject> served = Orders.served(user);
                for (JSONObject o : served) {
                    if (String.valueOf(o.getString("over_at")).startsWith(today)) todayHandle++;
                    if (o.getJSONObject("comment") != null) {
                        stars += o.getJSONObject("comment").getIntValue("star");
                        rated++;
                    }
                }
                JSONObject data = new JSONObject();
                data.put("today_earn", todayEarn.stripTrailingZeros().toPlainString());
                data.put("total_earn", totalEarn.stripTrailingZeros().toPlainString());
                data.put("today_handle", String.valueOf(todayHandle));
                data.put("total_handle", String.valueOf(served.size()));
                data.put("total_star", rated == 0 ? "0" : new BigDecimal(stars).divide(new BigDecimal(rated), 1, RoundingMode.HALF_UP).toPlainString());
                return ok("", data);
            }
            case "user/profile/skill": {
                if (user == null) return null;
                Orders.services(user);
                JSONObject data = new JSONObject();
                data.put("service_info", list(user.info, "service_info"));
                data.put("feature_info", list(user.info, "feature_info"));
                return ok("", data);
            }
            case "sundry/home/version":
                // Status 0 would mean "a newer version exists" and open the update dialog.
                if (compare(system.getString("android_version"), p.getString("version")) > 0) {
                    JSONObject data = new JSONObject();
                    data.put("version", system.getString("android_version"));
                    return ok("有新版本", data);
                }
                return fail("已是最新版本");
            case "site/need/token":
                // The H5 addresses that need the token appended: none here.
                return okData(new JSONArray());
            default:
                return BackendServer.empty(path);
        }
    }

    /** The tags that a user picks for their profile (order/hunter/return/tags, not grouped by game). */
    static JSONObject tags() {
        return okData(BackendServer.seed("tags"));
    }

    /** The user info that the profile screens read, as seen by viewer (null: a guest). */
    static JSONObject view(Account a, Account viewer) {
        Orders.services(a);
        JSONObject data = new JSONObject(new HashMap<String, Object>(a.info));
        data.keySet().removeAll(OWN);
        if (viewer != a) data.keySet().removeAll(Arrays.asList("bind_mobile", "netease_token"));
        int follow = set(follows, a).size();
        int fans = 0;
        for (Account other : BackendServer.accounts()) {
            if (set(follows, other).contains(id(a))) fans++;
        }
        long seen = visitsSeen.containsKey(id(a)) ? visitsSeen.get(id(a)) : 0;
        int visitAll = 0;
        int visitUnread = 0;
        for (JSONObject visit : visits) {
            if (visit.getIntValue("to") != id(a)) continue;
            visitAll++;
            if (visit.getLongValue("at") > seen) visitUnread++;
        }
        data.put("follow_num", follow);
        data.put("follow_num__desc", String.valueOf(follow));
        data.put("fans_num", String.valueOf(fans));
        data.put("fans_num__desc", String.valueOf(fans));
        data.put("visit_all", visitAll);
        data.put("visit_all__desc", String.valueOf(visitAll));
        data.put("visit_unread_num", viewer == a ? visitUnread : 0);
        data.put("channel", channel(a));
        if (!data.containsKey("can_chat")) data.put("can_chat", "Y");
        // How much of the profile is filled in, in percent (the edit screen's ring).
        int filled = own(a, "pictures").isEmpty() ? 0 : 1;
        for (String key : new String[]{"avatar", "nickname", "sex", "birthday", "area_title", "signature"}) {
            if (!isEmpty(a.info.getString(key))) filled++;
        }
        if (!list(a.info, "tag").isEmpty()) filled++;
        if (a.info.get("voice") instanceof JSONObject && !isEmpty(a.info.getJSONObject("voice").getString("url"))) filled++;
        data.put("progress", filled * 100 / 9);
        data.put("share_link", "http://127.0.0.1:" + PORT + "/www/h5/user/share/" + id(a));
        if (!data.containsKey("vip_info")) {
            JSONObject vip = new JSONObject();
            vip.put("vip_level", 0);
            vip.put("vip_level_desc", "VIP0");
            data.put("vip_info", vip);
        }
        JSONObject settings = own(a);
        boolean friends = viewer != null && set(follows, viewer).contains(id(a)) && set(follows, a).contains(id(viewer));
        data.put("concern_status", viewer == null ? "关注" : concern(viewer, a));
        data.put("ban_status", viewer != null && set(bans, viewer).contains(id(a)) ? "banned" : "open");
        data.put("be_banned_status", viewer != null && set(bans, a).contains(id(viewer)) ? "banned" : "open");
        // A user who refuses strangers gets messages from friends only; a stranger is told so once.
        data.put("is_can_send", "Y".equals(settings.getString("refuse_stranger")) && !friends ? "N" : "Y");
        data.put("is_need_notify", friends || viewer == a ? "N" : "Y");
        return data;
    }

    /** A user as a row of a list (relations, blacklist, search, visitors). */
    static JSONObject brief(Account a) {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"account_id", "accid", "netease_accid", "nickname", "avatar", "signature", "sex", "age", "seat"}) {
            row.put(key, a.info.get(key) == null ? "" : a.info.get(key));
        }
        row.put("privilege", list(a.info, "user_privilege"));
        row.put("address", a.info.getString("area_title") == null ? "" : a.info.getString("area_title"));
        row.put("in_room", "N");
        row.put("is_authority", "N");
        return row;
    }

    /** Serves and keeps the objects of the OSS bucket: PUT /oss/K keeps K, GET /oss/K serves it. */
    static void oss(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/oss/".length());
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] bytes = readBytes(exchange.getRequestBody());
            synchronized (objects) {
                objects.put(key, bytes);
            }
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(bytes)) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", newToken());
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        byte[] bytes;
        synchronized (objects) {
            bytes = objects.get(key);
        }
        if (bytes == null) {
            try (InputStream in = Profiles.class.getResourceAsStream("/backend/oss/" + key)) {
                bytes = in == null ? null : readBytes(in);
            }
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type(bytes));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A profile edit (user/profile/modify): one field by its type. */
    private static JSONObject modify(Account user, String type, String value) {
        value = value == null ? "" : value.trim();
        switch (isEmpty(type) ? "" : type) {
            case "nickname":
                if (value.isEmpty()) return fail("昵称不能为空");
                user.info.put("nickname", value);
                BackendServer.imName(user);
                break;
            case "signature":
                user.info.put("signature", value);
                break;
            case "avatar":
                if (value.isEmpty()) return fail("请上传头像");
                user.info.put("avatar", value);
                user.info.put("avatar_status", "pass");
                break;
            case "sex":
                if (!"male".equals(value) && !"female".equals(value)) return fail("请选择性别");
                if (!isEmpty(user.info.getString("sex"))) return fail("抱歉,性别一旦设定,不可修改!");
                user.info.put("sex", value);
                break;
            case "birthday": {
                Date birthday;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    format.setLenient(false);
                    birthday = format.parse(value);
                } catch (Exception e) {
                    return fail("生日格式不正确");
                }
                if (birthday.after(new Date())) return fail("生日不能晚于今天");
                Calendar born = Calendar.getInstance();
                born.setTime(birthday);
                Calendar now = Calendar.getInstance();
                int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) age--;
                user.info.put("birthday", value);
                user.info.put("age", age);
                break;
            }
            case "area": {
                String title = areaTitle(value);
                if (title == null) return fail("请选择地区");
                user.info.put("area", value);
                user.info.put("area_title", title);
                break;
            }
            case "tag": {
                // {"system": "1,3", "user": "自定义"}: tag ids of the seeded tags and the user's own titles.
                JSONArray tags = new JSONArray();
                JSONObject sent = value.isEmpty() ? new JSONObject() : JSONObject.parseObject(value);
                for (String id : sent.getString("system") == null ? new String[0] : sent.getString("system").split(",")) {
                    for (Object o : BackendServer.seed("tags")) {
                        if (((JSONObject) o).getString("id").equals(id.trim())) tags.add(o);
                    }
                }
                for (String title : sent.getString("user") == null ? new String[0] : sent.getString("user").split(",")) {
                    if (title.trim().isEmpty()) continue;
                    JSONObject tag = new JSONObject();
                    tag.put("id", "-1");
                    tag.put("title", title.trim());
                    tags.add(tag);
                }
                if (tags.size() > 3) return fail("您最多可设置3个标签!");
                user.info.put("tag", tags);
                user.info.put("tag_status", tags.isEmpty() ? "" : "pass");
                break;
            }
            case "voice": {
                // {"url", "time"} of the recording uploaded to OSS; empty deletes it.
                JSONObject voice = value.isEmpty() ? new JSONObject() : JSONObject.parseObject(value);
                if (!value.isEmpty() && (isEmpty(voice.getString("url")) || voice.getIntValue("time") <= 0)) return fail("请录制语音介绍");
                if (!value.isEmpty()) voice.put("time", voice.getIntValue("time"));
                user.info.put("voice", voice);
                user.info.put("voice_status", value.isEmpty() ? "" : "pass");
                break;
            }
            default:
                return fail("不支持修改该资料");
        }
        return ok("修改成功", new JSONObject());
    }

    /** "省 市 区" of an area id of the seeded areas, or null. */
    private static String areaTitle(String id) {
        for (Object p : BackendServer.seed("areas")) {
            for (Object c : ((JSONObject) p).getJSONArray("cities")) {
                for (Object a : ((JSONObject) c).getJSONArray("areas")) {
                    if (((JSONObject) a).getString("id").equals(id)) {
                        return ((JSONObject) p).getString("title") + " " + ((JSONObject) c).getString("title") + " " + ((JSONObject) a).getString("title");
                    }
                }
            }
        }
        return null;
    }

    /** The user's settings: location, reminders, messages from strangers, the bound mobile. */
    private static JSONObject settings(Account user) {
        JSONObject s = own(user);
        JSONObject data = new JSONObject();
        data.put("geo_invisible", "Y".equals(s.getString("geo_invisible")) ? "Y" : "N");
        data.put("phone", "Y".equals(s.getString("phone")) ? "Y" : "N");
        data.put("sms", "Y".equals(s.getString("sms")) ? "Y" : "N");
        data.put("refuse_stranger", "Y".equals(s.getString("refuse_stranger")) ? "Y" : "N");
        data.put("accept_host_start", "N".equals(s.getString("accept_host_start")) ? "N" : "Y");
        JSONObject mobile = new JSONObject();
        mobile.put("mobile", user.mobile);
        mobile.put("can_modify", "Y");
        mobile.put("message", "");
        data.put("mobile", mobile);
        return data;
    }

    /** A privilege of the VIP levels: who may use it and what the others are told. */
    private static JSONObject privilege(Account user, int level, String message) {
        JSONObject info = new JSONObject();
        info.put("open_level", level);
        info.put("can_edit", vipLevel(user) >= level ? "Y" : "N");
        info.put("error_msg", message);
        return info;
    }

    /**
     * A user's card as a chat shows it (MyShareUserInfoAttachment, read by MsgViewHolderUserInfo, whose
     * tap opens account_id's page): nickname, signature, avatar, sex and age, and the VIP mark with its
     * level when there is one.
     */
    private static JSONObject card(Account a) {
        JSONObject vip = a.info.getJSONObject("vip_info");
        JSONObject data = new JSONObject();
        data.put("operation", "chat-room_user_info_share");
        data.put("account_id", id(a));
        data.put("title", a.info.getString("nickname"));
        data.put("content", isEmpty(a.info.getString("signature")) ? "这个人很懒，什么都没留下！" : a.info.getString("signature"));
        data.put("img_url", a.info.getString("avatar"));
        data.put("sex", a.info.getString("sex"));
        data.put("age", a.info.getString("age"));
        data.put("vip_thumb", vipLevel(a) > 0 ? OSS + "seed/vip.png" : "");
        data.put("vip_title", vip == null ? "" : vip.getString("vip_level_desc"));
        return data;
    }

    private static int vipLevel(Account user) {
        JSONObject vip = user.info.getJSONObject("vip_info");
        return vip == null ? 0 : vip.getIntValue("vip_level");
    }

    /** How viewer stands to a: 关注 (not followed), 已关注, 互为好友 (both follow). */
    private static String concern(Account viewer, Account a) {
        if (!set(follows, viewer).contains(id(a))) return "关注";
        return set(follows, a).contains(id(viewer)) ? "互为好友" : "已关注";
    }

    private static boolean matches(Account a, String keywords) {
        return isEmpty(keywords) || a.info.getString("nickname").contains(keywords.trim());
    }

    private static Account find(String accountId, String accid) {
        for (Account a : BackendServer.accounts()) {
            if ((!isEmpty(accountId) && a.info.getString("account_id").equals(accountId.trim()))
                    || (!isEmpty(accid) && accid.equals(a.info.getString("accid")))) {
                return a;
            }
        }
        return null;
    }

    private static int id(Account a) {
        return a.info.getIntValue("account_id");
    }

    /** Whether this user follows the account of this id (the moments area's follow feed and flags). */
    static boolean follows(Account user, int accountId) {
        return set(follows, user).contains(accountId);
    }

    /** The users this user follows or blocks; the seeded follows ("follow" of users.json) come first. */
    private static Set<Integer> set(Map<Integer, Set<Integer>> map, Account a) {
        Set<Integer> set = map.get(id(a));
        if (set == null) {
            set = new LinkedHashSet<>();
            if (map == follows) {
                for (Object o : list(a.info, "follow")) set.add(((Number) o).intValue());
            }
            map.put(id(a), set);
        }
        return set;
    }

    /** A list the stand-in keeps in the info (photo cards, gift wall, comments). */
    static JSONArray own(Account a, String key) {
        if (!(a.info.get(key) instanceof JSONArray)) a.info.put(key, new JSONArray());
        return a.info.getJSONArray(key);
    }

    /** The user's settings kept in the info. */
    private static JSONObject own(Account a) {
        if (!(a.info.get("settings") instanceof JSONObject)) a.info.put("settings", new JSONObject());
        return a.info.getJSONObject("settings");
    }

    private static JSONArray list(JSONObject o, String key) {
        return o.get(key) instanceof JSONArray ? o.getJSONArray(key) : new JSONArray();
    }

    /** Success whose data is a list (the callers read data as an array). */
    private static JSONObject okData(JSONArray data) {
        JSONObject reply = ok("", null);
        reply.put("data", data);
        return reply;
    }

    /** Compares versions "a.b.c" part by part: above 0 when a is newer. */
    private static int compare(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (u != v) return u - v;
        }
        return 0;
    }

    private static String type(byte[] bytes) {
        if (bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') return "image/png";
        if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) return "image/jpeg";
        if (bytes.length > 11 && bytes[8] == 'W' && bytes[9] == 'A' && bytes[10] == 'V' && bytes[11] == 'E') return "audio/wav";
        return "application/octet-stream";
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
