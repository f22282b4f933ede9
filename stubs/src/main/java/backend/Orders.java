// Stand-in for the app's own backend (see BackendServer): the area of orders, companions, feature
// goods and matching (order/* but order/coupon, feature, user/approve, user/god, user/hunter,
// user/play, user/match, and user/profile/return/bond, the cancelling of a companion skill).
// The real server belongs to the app's maker; this one keeps the records in memory:
// - games (games.json: servers, ranks, prices, tags, offers, banners), the home categories
//   (order_categories.json) and the feature goods tags (feature_tags.json);
// - companions (companions.json: the seeded companion 200001 with skills, prices, times and goods;
//   an application adds a record): real name, avatar, skills with their review status, receipt and
//   dispatch switches (its dispatch list: the rooms' open dispatches of those games), working times, feature goods;
// - orders: what a boss orders (a companion, feature goods, a first order, a match) with its state,
//   chat record (the order's events), complaint, comment and proofs.
// Nothing is reviewed by a person here: what the app sends for review stays "wait". Money follows
// BackendServer: paying with the wallet takes the coins only when the wallet holds them (only a
// test credits one), any other pay method leaves the order unpaid.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.LxImKeys;
import com.netease.nim.uikit.extension.CustomAttachmentType;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Account;

import static backend.BackendServer.fail;
import static backend.BackendServer.isEmpty;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.seed;

class Orders {

    private static final JSONArray games = seed("games");
    private static final JSONArray categories = seed("order_categories");
    private static final JSONArray featureTags = seed("feature_tags");
    static final Map<Integer, JSONObject> companions = new LinkedHashMap<>(); // account id -> record
    static final List<JSONObject> goods = new ArrayList<>();
    private static final Map<String, JSONObject> orders = new LinkedHashMap<>();    // order no -> order
    private static int nextOrderId = 1001;
    private static int nextGoodsId = 100;
    private static int nextSkillId = 1;

    static {
        for (Object o : seed("companions")) {
            JSONObject c = (JSONObject) o;
            for (Object g : (JSONArray) c.remove("goods")) {
                JSONObject item = (JSONObject) g;
                item.put("account_id", c.getIntValue("account_id"));
                goods.add(item);
            }
            for (Object s : c.getJSONArray("skills")) ((JSONObject) s).put("id", nextSkillId++);
            companions.put(c.getIntValue("account_id"), c);
        }
    }

    /** Answers one call of this area; null where it needs a signed-in user and has none. */
    static JSONObject api(String path, JSONObject p, Account user) {
        switch (path) {
            // ---- games and categories
            case "order/game/home": {
                JSONObject data = new JSONObject();
                data.put("category", categories);
                return ok("", data);
            }
            case "order/game/more": {
                // The games grouped by their tag, as the "more" list shows them.
                Map<String, JSONArray> groups = new LinkedHashMap<>();
                for (Object o : games) {
                    String tag = ((JSONObject) o).getString("tag");
                    if (!groups.containsKey(tag)) groups.put(tag, new JSONArray());
                    groups.get(tag).add(gameCard((JSONObject) o));
                }
                JSONArray list = new JSONArray();
                for (Map.Entry<String, JSONArray> e : groups.entrySet()) list.add(group(e.getKey(), e.getValue()).fluentPut("title", e.getKey()));
                JSONObject data = new JSONObject();
                data.put("games", list);
                return ok("", data);
            }
            case "order/game/append":
            case "order/match/games": {
                JSONArray list = new JSONArray();
                for (Object o : games) list.add(gameCard((JSONObject) o));
                if (path.equals("order/game/append")) return data(list);
                JSONObject data = new JSONObject();
                data.put("games", list);
                return ok("", data);
            }
            case "order/game/condition": {
                JSONArray play = new JSONArray();
                JSONArray score = new JSONArray();
                for (Object o : games) {
                    play.add(o);
                    if ("Y".equals(((JSONObject) o).getString("score_is_open"))) score.add(o);
                }
                JSONObject data = new JSONObject();
                data.put("play_games", play);
                data.put("score_games", score);
                return ok("", data);
            }
            case "order/game/banner": {
                JSONObject game = game(p.getString("game"));
                JSONObject data = new JSONObject();
                data.put("category", game == null ? new JSONArray() : game.getJSONArray("banners"));
                return ok("", data);
            }
            case "order/category/list": {
                JSONObject game = game(p.getString("game"));
                if (game == null) return fail("游戏不存在");
                JSONArray offers = new JSONArray();
                offers.addAll(game.getJSONObject("activity").getJSONArray("give"));
                offers.addAll(game.getJSONObject("activity").getJSONArray("discount"));
                JSONObject play = new JSONObject();
                play.put("servers", game.get("servers"));
                play.put("dans", game.get("dans"));
                play.put("prices", game.get("prices"));
                play.put("activity", offers);
                JSONObject score = new JSONObject();
                score.put("servers", game.get("servers"));
                score.put("dans", game.get("dans"));
                score.put("activity", offers);
                score.put("expert", game.get("expert"));
                JSONObject data = new JSONObject();
                data.put("play", play);
                data.put("score", score);
                return ok("", data);
            }
            case "user/play/list/v2":
                return playList(p, user);
            case "user/play/home": {
                JSONObject reply = playList(p, user);
                if (reply.getIntValue("status") == 0) reply.getJSONObject("data").put("guide_room", new JSONObject());
                return reply;
            }
            case "user/play/list":
                return playCards(p, user);
            case "order/hunter/return/tags": {
                // The tags of a user's profile (is_group 0) are the profiles area's.
                if ("0".equals(p.getString("is_group"))) return Profiles.tags();
                JSONArray groups = new JSONArray();
                for (Object o : games) {
                    if (isEmpty(p.getString("game")) || p.getString("game").equals(((JSONObject) o).getString("game"))) {
                        groups.addAll(((JSONObject) o).getJSONArray("tags"));
                    }
                }
                return data(groups);
            }
            case "order/hunter/listen/count":
                return user == null ? null : ok("", new JSONObject());
            default:
                break;
        }
        if (user == null) return null;
        if (path.startsWith("user/approve/") || path.startsWith("user/hunter/") || path.startsWith("user/god/")
                || path.equals("user/profile/return/bond") || path.equals("order/hunter/listen") || path.equals("order/hunter/listen/set/all")
                || path.startsWith("order/hunter/dispatch/") || path.equals("order/hunter/cancel/listen")
                || path.startsWith("order/hunter/handle/set/") || path.equals("order/game/server/set") || path.equals("order/dan/set")) {
            return companionApi(path, p, user);
        }
        if (path.startsWith("feature/goods/")) return goodsApi(path, p, user);
        return orderApi(path, p, user);
    }

    /**
     * Puts into the account's info what its profile shows of it as a companion: its approved skills
     * (service_info) and its feature goods on sale (feature_info), as the info page and the skill picker read them,
     * whether it takes orders of either kind now and the kinds of its approved skills.
     */
    static void services(Account a) {
        JSONArray service = new JSONArray();
        JSONArray feature = new JSONArray();
        JSONObject c = companions.get(id(a));
        for (JSONObject s : skills(c)) {
            if (!"success".equals(s.getString("status"))) continue;
            JSONObject game = game(s.getString("game"));
            boolean play = "girl".equals(s.getString("type"));
            JSONObject row = new JSONObject();
            for (String key : new String[]{"id", "game", "title", "price", "star", "handle_num", "voice", "voice_time"}) row.put(key, s.get(key));
            row.put("type", play ? "play" : "score");
            row.put("type__desc", play ? "陪玩" : "上分");
            row.put("unit", play ? game.getString("play_unit__desc") : game.getString("score_unit__desc"));
            row.put("ability_picture", s.getJSONArray("ability_picture").isEmpty() ? "" : s.getJSONArray("ability_picture").getString(0));
            row.put("activity_title", "");
            row.put("activity_info", new JSONArray());
            row.put("is_listened", listening(id(a), s) ? "Y" : "N");
            row.put("is_appointed", "N");
            service.add(row);
        }
        for (JSONObject g : goods) {
            if (g.getIntValue("account_id") == id(a) && g.getIntValue("is_onsale") == 1 && "success".equals(g.getString("status"))) feature.add(goodsRow(g));
        }
        a.info.put("service_info", service);
        a.info.put("feature_info", feature);
        // Whether it takes orders now (the rob centre's list, or its prompt to set up taking orders),
        // and the kinds of its approved skills (model: a companion's entries, none once all are cancelled).
        boolean listens = false;
        boolean dispatches = false;
        JSONArray model = new JSONArray();
        for (JSONObject s : skills(c)) {
            listens |= listening(id(a), s);
            dispatches |= dispatching(c, s);
            if ("success".equals(s.getString("status")) && !model.contains(s.getString("type"))) model.add(s.getString("type"));
        }
        a.info.put("model", model);
        a.info.put("is_order_listened", listens ? "Y" : "N");
        a.info.put("is_feature_listened", c != null && "Y".equals(c.getString("normal_open_all")) && !feature.isEmpty() ? "Y" : "N");
        // The dispatch list shows when it takes dispatches, to a god score of at least the app's threshold.
        a.info.put("is_dispatch", dispatches ? "Y" : "N");
        a.info.put("god_info", new JSONObject().fluentPut("my_score", c == null ? 0 : c.getIntValue("god_score")));
    }

    /** The latest order between the user and this other account (the order a chat between them shows), or "". */
    static String orderBetween(Account user, int otherId) {
        String last = "";
        for (JSONObject o : orders.values()) {
            int boss = o.getIntValue("boss_id");
            int hunter = o.getIntValue("hunter_id");
            if ((boss == id(user) && hunter == otherId) || (hunter == id(user) && boss == otherId)) last = o.getString("order_no");
        }
        return last;
    }

    /** The orders this user served as companion that are over (the income summary counts them). */
    static List<JSONObject> served(Account user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (o.getIntValue("hunter_id") == id(user) && "over".equals(o.getString("status"))) list.add(o);
        }
        return list;
    }

    // ================================================================ orders

    private static JSONObject orderApi(String path, JSONObject p, Account user) {
        switch (path) {
            case "order/boss/only": {
                Account hunter = BackendServer.account(p.getIntValue("hunter_id"));
                JSONObject c = hunter == null ? null : companions.get(p.getIntValue("hunter_id"));
                if (hunter == null) return fail("大神不存在");
                if (hunter == user) return fail("自己不能给自己下单");
                JSONArray girl = new JSONArray();
                JSONArray score = new JSONArray();
                for (JSONObject s : skills(c)) {
                    if (!"success".equals(s.getString("status"))) continue;
                    (s.getString("type").equals("girl") ? girl : score).add(skillDetail(s));
                }
                JSONObject data = new JSONObject();
                data.put("hunter_head_pic", hunter.info.getString("avatar"));
                data.put("hunter_nickname", hunter.info.getString("nickname"));
                data.put("hunter_seat", "");
                data.put("privilege", new JSONArray());
                data.put("girl_detail", girl);
                data.put("hunter_detail", score);
                return ok("", data);
            }
            case "order/hunter/listened": {
                JSONObject s = skill(companions.get(p.getIntValue("hunter_id")), p.getString("game"), p.getString("type"));
                JSONObject data = new JSONObject();
                data.put("is_listened", listening(p.getIntValue("hunter_id"), s) ? "Y" : "N");
                data.put("is_appointed", "N");
                return ok("", data);
            }
            case "order/hunter/check/appointment": {
                if (p.getIntValue("hunter_id") == id(user)) return fail("自己不能给自己下单");
                if (!isEmpty(p.getString("goods_id"))) {
                    JSONObject g = goods(p.getIntValue("goods_id"));
                    if (g == null || g.getIntValue("is_onsale") != 1) return fail("该服务已下架");
                } else if (skill(companions.get(p.getIntValue("hunter_id")), p.getString("game"), p.getString("type")) == null) {
                    return fail("大神资质暂时不可用!不可下单");
                }
                return ok("可以预约", new JSONObject());
            }
            case "order/boss/establish":
                return bossEstablish(p, user);
            case "feature/boss/establish":
                return featureEstablish(p, user);
            case "order/first/order/establish": {
                JSONObject game = game(p.getString("game"));
                if (game == null) return fail("请选择游戏");
                for (JSONObject o : orders.values()) {
                    if (o.getIntValue("boss_id") == id(user)) return fail("新人首单仅限第一次下单");
                }
                JSONObject order = newOrder("ORDER", user, 0, game, "play", 1, new BigDecimal(1));
                order.put("match_type", "new-user-order");
                order.put("is_new_user_order", "Y");
                order.put("server_code", p.getString("server_code"));
                order.put("sex", p.getString("sex"));
                order.put("condition", condition(game, p.getString("server_code"), p.getIntValue("dan")));
                return pay(order, "wallet", user);
            }
            case "order/match/establish": {
                JSONObject game = game(p.getString("game"));
                if (game == null) return fail("请选择游戏");
                if (liveMatch(user) != null) return fail("您已有匹配的订单");
                JSONObject order = newOrder("ORDER", user, 0, game, "play", Math.max(1, p.getIntValue("game_count")), BigDecimal.ZERO);
                order.put("status", "match");
                order.put("match_type", "hunter-play");
                order.put("sex", p.getString("sex"));
                order.put("voice_rob", p.getIntValue("voice_rob"));
                order.put("order_note", p.getString("note"));
                order.put("server_code", p.getString("server_code"));
                order.put("condition", condition(game, p.getString("server_code"), p.getIntValue("dan")));
                keep(order, "发起匹配：" + order.getString("condition"));
                robNews(order, "hunter-establish");
                JSONObject data = new JSONObject();
                data.put("order_no", order.getString("order_no"));
                return ok("正在为您匹配大神", data);
            }
            case "order/match/hunters": {
                JSONObject order = orders.get(p.getString("order_no"));
                if (order == null || order.getIntValue("boss_id") != id(user)) return fail("订单不存在");
                JSONObject info = new JSONObject();
                info.put("game", order.getString("game"));
                info.put("condition", order.getString("condition"));
                info.put("order_note", order.getString("order_note"));
                info.put("created_at", order.getString("created_at"));
                info.put("match_num", order.getJSONArray("responses").size());
                info.put("game_count", order.getIntValue("game_count"));
                JSONObject data = new JSONObject();
                data.put("order_info", info);
                data.put("hunter_list", order.getJSONArray("responses"));
                return ok("", data);
            }
            case "order/match/response": {
                JSONObject order = orders.get(p.getString("order_no"));
                if (order == null || !"match".equals(order.getString("status"))) return fail("订单已结束");
                JSONObject s = skill(companions.get(id(user)), order.getString("game"), "girl");
                if (s == null || !"success".equals(s.getString("status"))) return fail("您没有该游戏的陪玩技能");
                JSONObject card = userCard(user);
                card.put("title", s.getString("title"));
                card.put("price", s.getString("price"));
                card.put("unit_desc", game(order.getString("game")).getString("play_unit__desc"));
                card.put("handle_num", s.getIntValue("handle_num"));
                card.put("star", s.getString("star"));
                card.put("game", order.getString("game"));
                card.put("rob_text", p.getString("text"));
                card.put("rob_voice_info", p.getJSONObject("voice") == null ? new JSONObject() : p.getJSONObject("voice"));
                JSONArray responses = order.getJSONArray("responses");
                responses.removeIf(r -> ((JSONObject) r).getIntValue("account_id") == id(user));
                responses.add(card);
                JSONObject news = news("order-match_response", order);
                news.put("data", card);
                push(order.getIntValue("boss_id"), news);
                return ok("已响应，等待老板选择", new JSONObject());
            }
            case "order/match/choose": {
                JSONObject order = orders.get(p.getString("order_no"));
                if (order == null || order.getIntValue("boss_id") != id(user)) return fail("订单不存在");
                if (!"match".equals(order.getString("status")) || !isEmpty(order.getString("paid"))) return fail("订单已结束");
                JSONObject s = skill(companions.get(p.getIntValue("hunter_id")), order.getString("game"), "girl");
                if (s == null) return fail("大神资质暂时不可用!不可下单");
                JSONObject chosen = (JSONObject) order.clone();
                chosen.put("status", "unpaid");
                chosen.put("hunter_id", p.getIntValue("hunter_id"));
                chosen.put("title", s.getString("title"));
                price(chosen, new BigDecimal(s.getString("price")));
                JSONObject reply = pay(chosen, p.getString("pay_method"), user);
                if (reply.getIntValue("status") == 0) {
                    orders.put(chosen.getString("order_no"), chosen);
                    robNews(chosen, "hunter-handled");
                }
                return reply;
            }
            case "order/match/delete":
            case "order/boss/delete": {
                JSONObject order = orders.get(p.getString("order_no"));
                if (order == null || order.getIntValue("boss_id") != id(user)) return fail("订单不存在");
                if (!"match".equals(order.getString("status"))) return fail("订单已有大神接单");
                refund(order);
                order.put("status", "cancel");
                order.put("cancel_at", now());
                keep(order, "老板取消了匹配");
                robNews(order, "hunter-delete");
                return ok("已取消", new JSONObject());
            }
            case "user/match/order": {
                JSONObject order = liveMatch(user);
                JSONObject data = new JSONObject();
                if (order != null) {
                    data.put("order_no", order.getString("order_no"));
                    data.put("match_type", order.getString("match_type"));
                } else {
                    boolean ordered = false;
                    for (JSONObject o : orders.values()) ordered |= o.getIntValue("boss_id") == id(user);
                    data.put("order_no", "");
                    data.put("match_type", ordered ? "play" : "newbie");
                }
                return ok("", data);
            }
            case "order/hunter/listens/v2": {
                JSONArray list = new JSONArray();
                for (JSONObject o : orders.values()) {
                    if (o.getIntValue("boss_id") == id(user) || o.getIntValue("hunter_id") != 0 || !"match".equals(o.getString("status"))) continue;
                    String type = "score".equals(o.getString("order_type")) ? "hunter" : "girl";
                    JSONObject s = skill(companions.get(id(user)), o.getString("game"), type);
                    if (s == null || !"success".equals(s.getString("status"))) continue;
                    list.add(robRow(o));
                }
                return data(list);
            }
            case "order/hunter/rob/v2":
            case "feature/hunter/handle": {
                JSONObject order = orders.get(p.getString("order_no"));
                if (order == null || order.getIntValue("hunter_id") != 0 || isEmpty(order.getString("paid"))) {
                    return fail("订单已被抢");
                }
                String type = "score".equals(order.getString("order_type")) ? "hunter" : "girl";
                JSONObject s = skill(companions.get(id(user)), order.getString("game"), type);
                if (s == null || !"success".equals(s.getString("status"))) return fail("您没有该游戏的接单资质");
                if (order.getIntValue("boss_id") == id(user)) return fail("自己不能接自己的订单");
                order.put("hunter_id", id(user));
                order.put("status", "ing");
                order.put("handle_at", now());
                keep(order, user.info.getString("nickname") + "接了订单");
                robNews(order, "hunter-handled");
                JSONObject news = news("hunter-handle_with", order);
                news.put("accid", user.info.getString("accid"));
                news.put("msg", "大神已接单");
                push(order.getIntValue("boss_id"), news);
                JSONObject data = new JSONObject();
                data.put("accid", BackendServer.account(order.getIntValue("boss_id")).info.getString("accid"));
                return ok("抢单成功", data);
            }
            // ---- my orders
            case "order/boss/list":
            case "order/hunter/list":
            case "feature/boss/lists":
            case "feature/hunter/lists": {
                boolean boss = path.contains("/boss/");
                String kind = path.startsWith("feature/") ? "FEATURE" : "ORDER";
                String tab = isEmpty(p.getString("status")) ? "ing" : p.getString("status");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject o : orders.values()) {
                    int mine = o.getIntValue(boss ? "boss_id" : "hunter_id");
                    if (mine != id(user) || !o.getString("order_no").startsWith(kind) || !tab.equals(tab(o))) continue;
                    JSONObject row = row(o, BackendServer.account(o.getIntValue(boss ? "hunter_id" : "boss_id")));
                    row.put("boss_again", boss && !"match".equals(o.getString("status")) && ("over".equals(tab) || "cancel".equals(tab)));
                    row.put("boss_comment", boss && "over".equals(o.getString("status")) && o.getJSONObject("comment") == null);
                    rows.add(0, row);
                }
                return ok("", page(rows, p, 10));
            }
            case "order/common/detail/v2":
            case "feature/common/detail":
            case "feature/comment/detail": {
                JSONObject order = mine(p.getString("order_no"), user);
                return order == null ? fail("订单不存在") : ok("", detail(order, user));
            }
            case "order/common/chat/v2":
            case "feature/comment/chat": {
                JSONObject order = mine(p.getString("order_no"), user);
                if (order == null) return fail("订单不存在");
                List<Object> chat = new ArrayList<Object>(order.getJSONArray("chat"));
                return ok("", page(chat, p, 20));
            }
            case "order/common/order/no":
                return fail("订单不存在");
            // ---- what happens to an order
            case "order/boss/cancel/v2":
            case "feature/boss/cancel":
            case "order/hunter/cancel/v2":
            case "feature/hunter/cancel": {
                boolean boss = path.contains("/boss/");
                JSONObject order = mine(p.getString("order_no"), user);
                if (order == null || order.getIntValue(boss ? "boss_id" : "hunter_id") != id(user)) return fail("订单不存在");
                String status = order.getString("status");
                if (!"unpaid".equals(status) && !"match".equals(status) && !"ing".equals(status) && !(!boss && "start".equals(status))) {
                    return fail("当前订单状态不可取消");
                }
                refund(order);
                order.put("status", "cancel");
                order.put("cancel_at", now());
                keep(order, (boss ? "老板" : "大神") + "取消了订单：" + p.getString("type"), p.getString("note"), p.getString("picture"));
                push(other(order, user), news(prefix(order) + (boss ? "boss_cancel" : "hunter_cancel"), order));
                return ok("订单已取消", new JSONObject());
            }
            case "order/common/complaint/v2":
            case "feature/comment/complaint": {
                JSONObject order = mine(p.getString("order_no"), user);
                if (order == null) return fail("订单不存在");
                if ("unpaid".equals(order.getString("status")) || "match".equals(order.getString("status"))) return fail("订单未支付，无法投诉");
                if (order.getJSONObject("complaint") != null) return fail("订单投诉处理中");
                if (order.getIntValue("complaints") >= 2) return fail("投诉次数过多，无法再次投诉");
                if (isEmpty(p.getString("type"))) return fail("请选择投诉原因");
                JSONObject complaint = new JSONObject();
                complaint.put("by", id(user));
                complaint.put("type", p.getString("type"));
                complaint.put("note", p.getString("note"));
                complaint.put("picture", p.getString("picture"));
                order.put("complaint", complaint);
                order.put("complaints", order.getIntValue("complaints") + 1);
                keep(order, identity(order, user).equals("boss") ? "老板投诉了订单：" + p.getString("type") : "大神投诉了订单：" + p.getString("type"),
                        p.getString("note"), p.getString("picture"));
                push(other(order, user), news(prefix(order) + "refresh", order));
                return ok("投诉已提交", new JSONObject());
            }
            case "order/common/cancel/complaint":
            case "feature/common/cancel/complaint": {
                JSONObject order = mine(p.getString("order_no"), user);
                JSONObject complaint = order == null ? null : order.getJSONObject("complaint");
                if (complaint == null || complaint.getIntValue("by") != id(user)) return fail("没有可撤销的投诉");
                order.remove("complaint");
                keep(order, "投诉已撤销");
                push(other(order, user), news(prefix(order) + "refresh", order));
                return ok("投诉已撤销", new JSONObject());
            }
            case "order/hunter/start/v2":
            case "feature/hunter/start": {
                JSONObject order = mine(p.getString("order_no"), user);
                if (order == null || order.getIntValue("hunter_id") != id(user)) return fail("订单不存在");
                if (!"ing".equals(order.getString("status"))) return fail("订单当前状态不可开始");
                order.put("status", "start");
                order.put("start_at", now());
                order.put("start_pic", p.getString("start_pic"));
                keep(order, "大神开始了服务", "", p.getString("start_pic"));
                push(order.getIntValue("boss_id"), news(prefix(order) + "start", order));
                return ok("操作成功", new JSONObject());
            }
            case "order/hunter/examine/v2/v3":
            case "feature/hunter/examine": {
                JSONObject order = mine(p.getString("order_no"), user);
                if (order == null || order.getIntValue("hunter_id") != id(user)) return fail("订单不存在");
                if (!"start".equals(order.getString("status")) && !"ing".equals(order.getString("status"))) return fail("订单当前状态不可提交结果");
                JSONArray pictures = isEmpty(p.getString("pictures")) ? new JSONArray() : JSONArray.parseArray(p.getString("pictures"));
                order.put("status", "examine");
                order.put("prove_pic", pictures);
                order.put("completed_win", p.getIntValue("win_num"));
                order.put("completed_fail", p.getIntValue("fail_num"));
                // Games are counted by net wins (wins less losses), other units by what was done.
                order.put("win_num", Math.max(0, p.getIntValue("win_num") - p.getIntValue("fail_num")));
                keep(order, "大神提交了结果：完成" + order.getIntValue("win_num") + order.getString("unit__desc"), "", pictures.isEmpty() ? "" : pictures.getString(0));
                push(order.getIntValue("boss_id"), news(prefix(order) + "examine", order));
                return ok("提交成功，等待老板结算", new JSONObject());
            }
            case "order/boss/settle/v2":
            case "feature/boss/settle": {
                JSONObject order = mine(p.getString("order_no"), user);
                if (order == null || order.getIntValue("boss_id") != id(user)) return fail("订单不存在");
                if (!"examine".equals(order.getString("status")) && !"start".equals(order.getString("status"))) return fail("订单当前状态不可结算");
                order.put("status", "over");
                order.put("over_at", now());
                keep(order, "老板结算了订单");
                if (!isEmpty(order.getString("paid"))) {
                    // What the boss paid goes to the companion's earnings (their share, "earn").
                    Account hunter = BackendServer.account(order.getIntValue("hunter_id"));
                    String money = hunter.info.getString("money");
                    hunter.info.put("money", new BigDecimal(isEmpty(money) ? "0" : money).add(new BigDecimal(order.getString("earn"))).stripTrailingZeros().toPlainString());
                    Shop.record(hunter, "money", "earn", "订单收入 " + order.getString("order_no"), order.getString("earn"));
                }
                push(order.getIntValue("hunter_id"), news(prefix(order) + "over", order));
                if ("Y".equals(order.getString("is_new_user_order"))) {
                    // A new user's first order, settled, gives that user the first-order prizes.
                    JSONObject prizes = news("user-first_order_over", order);
                    prizes.put("prizes", seed("system").getJSONObject(0).getJSONArray("first_order_prizes"));
                    push(id(user), prizes);
                }
                return ok("结算成功", new JSONObject());
            }
            case "order/comment/do":
            case "feature/boss/comment": {
                JSONObject order = mine(p.getString("order_no"), user);
                if (order == null || order.getIntValue("boss_id") != id(user)) return fail("订单不存在");
                if (!"over".equals(order.getString("status"))) return fail("订单完成后才可评价");
                if (order.getJSONObject("comment") != null) return fail("您已评价过该订单");
                if (p.getIntValue("star") < 1) return fail("请选择您的评分");
                JSONObject comment = new JSONObject();
                comment.put("star", p.getIntValue("star"));
                comment.put("content", p.getString("content"));
                comment.put("tags", isEmpty(p.getString("tags")) ? new JSONArray() : new JSONArray(new ArrayList<Object>(java.util.Arrays.asList(p.getString("tags").split(",")))));
                comment.put("is_anonymous", "1".equals(p.getString("is_anonymous")) ? "Y" : "N");
                comment.put("comment_at", now());
                order.put("comment", comment);
                // It is listed among the companion's comments too (user/profile/comments/v2), newest first.
                JSONArray comments = Profiles.own(BackendServer.account(order.getIntValue("hunter_id")), "comments");
                comments.add(0, ((JSONObject) comment.clone()).fluentPut("id", comments.size() + 1).fluentPut("account_id", id(user)).fluentPut("title", order.getString("title")));
                keep(order, "老板评价了订单：" + p.getIntValue("star") + "星");
                return ok("评价成功", new JSONObject());
            }
            default:
                return BackendServer.empty(path);
        }
    }

    /** order/boss/establish: the price of an order (get_price), or the order made and paid. */
    private static JSONObject bossEstablish(JSONObject p, Account user) {
        JSONObject game = game(p.getString("game"));
        if (game == null) return fail("请选择游戏");
        int hunterId = p.getIntValue("hunter_id");
        int num = Math.max(1, p.getIntValue("num"));
        String type = "play".equals(p.getString("play_type")) ? "play" : "score";
        BigDecimal unitPrice;
        JSONObject s = null;
        if (hunterId != 0) {
            if (hunterId == id(user)) return fail("自己不能给自己下单");
            s = skill(companions.get(hunterId), game.getString("game"), type);
            if (s == null || !"success".equals(s.getString("status"))) return fail("大神资质暂时不可用!不可下单");
        }
        if ("play".equals(type)) {
            unitPrice = new BigDecimal(s == null ? game.getString("play_price") : s.getString("price"));
        } else {
            JSONObject dan = dan(game, p.getIntValue("price_id"));
            if (dan == null && "init".equals(p.getString("action"))) dan = game.getJSONArray("dans").getJSONObject(0);
            if (dan == null) return fail("请选择段位");
            unitPrice = new BigDecimal(dan.getJSONObject("prices").getString("price"));
        }
        if (!p.containsKey("pay_method")) return priceData(unitPrice.multiply(new BigDecimal(num)));
        JSONObject order = newOrder("ORDER", user, hunterId, game, type, num, unitPrice);
        if (s != null) order.put("title", s.getString("title"));
        order.put("server_code", p.getString("code"));
        order.put("order_note", p.getString("order_note"));
        order.put("server_at", p.getString("server_at"));
        if (hunterId == 0) {
            order.put("match_type", "hunter-score");
            order.put("condition", condition(game, p.getString("code"), p.getIntValue("price_id")));
        }
        return pay(order, p.getString("pay_method"), user);
    }

    /** feature/boss/establish: the price of feature goods (no pay method), or the order made and paid. */
    private static JSONObject featureEstablish(JSONObject p, Account user) {
        JSONObject g = goods(p.getIntValue("goods_id"));
        if (g == null || g.getIntValue("is_onsale") != 1 || !"success".equals(g.getString("status"))) return fail("该服务已下架");
        if (g.getIntValue("account_id") == id(user)) return fail("自己不能给自己下单");
        int num = Math.max(1, p.getIntValue("num"));
        BigDecimal unitPrice = new BigDecimal(g.getString("price"));
        if (!p.containsKey("pay_method")) return priceData(unitPrice.multiply(new BigDecimal(num)));
        JSONObject order = newOrder("FEATURE", user, g.getIntValue("account_id"), null, "", num, unitPrice);
        order.put("goods_id", g.getIntValue("id"));
        order.put("title", g.getString("title"));
        order.put("content", g.getString("content"));
        order.put("unit", g.getString("unit"));
        order.put("unit__desc", unitDesc(g.getString("unit")));
        order.put("order_note", p.getString("order_note"));
        order.put("server_at", p.getString("server_at"));
        return pay(order, p.getString("pay_method"), user);
    }

    private static JSONObject priceData(BigDecimal total) {
        JSONObject data = new JSONObject();
        data.put("total_price", money(total));
        data.put("subtotal_price", money(total));
        data.put("has_discount", "N");
        return ok("", data);
    }

    /**
     * Pays a new order. The wallet pays only what it holds (refused with 181001 otherwise, and no
     * order is kept); any other method keeps the order unpaid and hands the app an empty payment
     * request for its billing stand-in, which answers unpaid.
     */
    private static JSONObject pay(JSONObject order, String method, Account user) {
        BigDecimal total = new BigDecimal(order.getString("total_price"));
        JSONObject data = new JSONObject();
        data.put("order_no", order.getString("order_no"));
        Account hunter = BackendServer.account(order.getIntValue("hunter_id"));
        data.put("accid", hunter == null ? "" : hunter.info.getString("accid"));
        data.put("im_group", "");
        data.put("is_appointment", isEmpty(order.getString("server_at")) ? "N" : "Y");
        if ("wallet".equals(method)) {
            BigDecimal wallet = new BigDecimal(isEmpty(user.info.getString("wallet")) ? "0" : user.info.getString("wallet"));
            if (wallet.compareTo(total) < 0) {
                JSONObject reply = fail("余额不足");
                reply.put("status", 181001);
                return reply;
            }
            setWallet(user, wallet.subtract(total));
            Shop.record(user, "balance", "pay", "订单支付 " + order.getString("order_no"), "-" + total.stripTrailingZeros().toPlainString());
            order.put("status", order.getIntValue("hunter_id") == 0 ? "match" : "ing");
            order.put("paid", money(total));
            order.put("pay_over_at", now());
            keep(order, "老板下单并支付了" + money(total) + "币");
            if (order.getIntValue("hunter_id") != 0) push(order.getIntValue("hunter_id"), news(prefix(order) + "refresh", order));
            else robNews(order, "hunter-establish");
            return ok("支付成功", data);
        }
        keep(order, "老板下单，待支付" + money(total) + "币");
        data.put("param", "");
        data.put("h5_link", "");
        return ok("订单已创建，请完成支付", data);
    }

    /** Gives a cancelled order's paid coins back to the boss's wallet. */
    private static void refund(JSONObject order) {
        if (isEmpty(order.getString("paid"))) return;
        Account boss = BackendServer.account(order.getIntValue("boss_id"));
        BigDecimal wallet = new BigDecimal(isEmpty(boss.info.getString("wallet")) ? "0" : boss.info.getString("wallet"));
        setWallet(boss, wallet.add(new BigDecimal(order.getString("paid"))));
        Shop.record(boss, "balance", "refund", "订单退款 " + order.getString("order_no"), new BigDecimal(order.getString("paid")).stripTrailingZeros().toPlainString());
        order.remove("paid");
    }

    /** A new order of this boss, kept (unpaid) once the caller puts it through pay or keep. */
    private static JSONObject newOrder(String kind, Account boss, int hunterId, JSONObject game, String type, int num, BigDecimal unitPrice) {
        JSONObject o = new JSONObject();
        int id = nextOrderId++;
        o.put("id", id);
        o.put("order_no", kind + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.put("boss_id", id(boss));
        o.put("hunter_id", hunterId);
        o.put("status", "unpaid");
        o.put("order_type", type);
        if (game != null) {
            o.put("game", game.getString("game"));
            o.put("game_name", game.getString("game"));
            o.put("game_title", game.getString("title"));
            o.put("title", game.getString("title") + ("score".equals(type) ? "上分" : "陪玩"));
            o.put("unit", "score".equals(type) ? "game" : game.getString("play_unit"));
            o.put("unit__desc", "score".equals(type) ? game.getString("score_unit__desc") : game.getString("play_unit__desc"));
        }
        o.put("game_count", num);
        o.put("win_num", 0);
        o.put("is_new_user_order", "N");
        o.put("created_at", now());
        o.put("handle_at", now());
        o.put("prove_pic", new JSONArray());
        o.put("responses", new JSONArray());
        o.put("chat", new JSONArray());
        price(o, unitPrice);
        return o;
    }

    private static void price(JSONObject o, BigDecimal unitPrice) {
        BigDecimal total = unitPrice.multiply(new BigDecimal(o.getIntValue("game_count")));
        o.put("price", money(unitPrice));
        o.put("total_price", money(total));
        o.put("pay_price", money(total));
        o.put("earn", money(total.multiply(new BigDecimal("0.8"))));
        o.put("discount", "0");
    }

    /** Keeps the order (if new) and adds one line to its chat record. */
    private static void keep(JSONObject order, String title) {
        keep(order, title, "", "");
    }

    private static void keep(JSONObject order, String title, String content, String picture) {
        orders.put(order.getString("order_no"), order);
        JSONObject line = new JSONObject();
        line.put("position", "center");
        line.put("title", title);
        line.put("content", content == null ? "" : content);
        line.put("sendtime", now());
        // The chat record reads its pictures as JSON array text.
        line.put("pictures", isEmpty(picture) ? "" : new JSONArray(java.util.Collections.<Object>singletonList(picture)).toJSONString());
        order.getJSONArray("chat").add(line);
    }

    /** The order of this number if the user is its boss or its companion, else null. */
    private static JSONObject mine(String orderNo, Account user) {
        JSONObject o = isEmpty(orderNo) ? null : orders.get(orderNo);
        return o != null && (o.getIntValue("boss_id") == id(user) || o.getIntValue("hunter_id") == id(user)) ? o : null;
    }

    /** The boss's match order still waiting for a companion, or null. */
    private static JSONObject liveMatch(Account user) {
        for (JSONObject o : orders.values()) {
            if (o.getIntValue("boss_id") == id(user) && o.getIntValue("hunter_id") == 0 && "match".equals(o.getString("status"))) {
                return o;
            }
        }
        return null;
    }

    /** An order waiting for a companion as the rob centre lists it (and as its "hunter-establish" news carries it). */
    private static JSONObject robRow(JSONObject o) {
        String type = "score".equals(o.getString("order_type")) ? "hunter" : "girl";
        JSONObject row = row(o, BackendServer.account(o.getIntValue("boss_id")));
        row.put("type", type);
        row.put("mode", "hunter".equals(type) ? "score_match" : "play_match");
        row.put("price", o.getString("total_price"));
        row.put("game_title", o.getString("game_title"));
        row.put("game_thumb", game(o.getString("game")).getString("thumb"));
        row.put("only_voice_rob", o.getIntValue("voice_rob") == 1 ? "Y" : "N");
        row.put("is_new_user_order", o.getString("is_new_user_order"));
        row.put("activity", new JSONArray());
        return row;
    }

    /** Rob centre news (hunter-establish, hunter-handled, hunter-delete) to the companions who could take the order. */
    private static void robNews(JSONObject o, String operation) {
        String type = "score".equals(o.getString("order_type")) ? "hunter" : "girl";
        JSONObject news = "hunter-establish".equals(operation) ? robRow(o) : new JSONObject();
        news.putAll(news(operation, o));
        for (JSONObject c : companions.values()) {
            JSONObject s = skill(c, o.getString("game"), type);
            if (s != null && "success".equals(s.getString("status")) && c.getIntValue("account_id") != o.getIntValue("boss_id")) {
                push(c.getIntValue("account_id"), news);
            }
        }
    }

    /** The list tab of an order: ing, over or cancel. */
    private static String tab(JSONObject o) {
        String s = o.getString("status");
        return "over".equals(s) || "cancel".equals(s) ? s : "ing";
    }

    private static String statusDesc(JSONObject o) {
        if (o.getJSONObject("complaint") != null) return "投诉中";
        switch (o.getString("status")) {
            case "unpaid": return "待支付";
            case "match": return "匹配中";
            case "ing": return o.getIntValue("hunter_id") == 0 ? "待接单" : "待服务";
            case "start": return "服务中";
            case "examine": return "待结算";
            case "over": return "已完成";
            default: return "已取消";
        }
    }

    /** A row of the order lists (and of the rob centre), showing the other party. */
    private static JSONObject row(JSONObject o, Account other) {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"order_no", "order_type", "game_name", "title", "content", "total_price", "earn",
                "cancel_at", "over_at", "handle_at", "hunter_id", "goods_id", "server_at", "order_note", "game_count"}) {
            row.put(key, o.get(key));
        }
        row.put("game", o.getString("game_title"));
        row.put("price", o.getString("total_price"));
        row.put("order_status", o.getString("status"));
        row.put("status__desc", statusDesc(o));
        row.put("order_status__desc", statusDesc(o));
        row.put("star", o.getJSONObject("comment") == null ? "" : o.getJSONObject("comment").getString("star"));
        row.put("is_banned", "N");
        row.put("be_banned", "N");
        row.put("tags", new JSONArray());
        row.put("privilege", new JSONArray());
        row.put("account_id", other == null ? 0 : id(other));
        row.put("nickname", other == null ? "匹配中" : other.info.getString("nickname"));
        row.put("avatar", other == null ? "" : other.info.getString("avatar"));
        return row;
    }

    /** The order detail (order/common/detail/v2): the order, both parties, the comment and what the viewer may do. */
    private static JSONObject detail(JSONObject o, Account user) {
        String identity = identity(o, user);
        JSONObject info = new JSONObject();
        for (String key : new String[]{"id", "order_no", "order_type", "game", "game_name", "title", "content", "unit", "unit__desc",
                "price", "discount", "pay_price", "earn", "game_count", "win_num", "completed_win", "completed_fail", "prove_pic",
                "order_note", "server_at", "created_at", "pay_over_at", "start_at", "over_at", "cancel_at", "goods_id"}) {
            info.put(key, o.get(key));
        }
        info.put("identity", identity);
        info.put("order_status", o.getString("status"));
        info.put("order_status__desc", statusDesc(o));
        info.put("sample_pic", "");
        JSONObject data = new JSONObject();
        data.put("order_info", info);
        data.put("hunter_info", party(BackendServer.account(o.getIntValue("hunter_id"))));
        data.put("boss_info", party(BackendServer.account(o.getIntValue("boss_id"))));
        JSONObject comment = new JSONObject();
        if (o.getJSONObject("comment") != null) {
            comment.putAll(o.getJSONObject("comment"));
            Account boss = BackendServer.account(o.getIntValue("boss_id"));
            boolean anonymous = "Y".equals(comment.getString("is_anonymous"));
            comment.put("nickname", anonymous ? "匿名用户" : boss.info.getString("nickname"));
            comment.put("avatar", anonymous ? "" : boss.info.getString("avatar"));
            comment.put("title", o.getString("game_title"));
        }
        data.put("comment_info", comment);
        data.put("handle", handles(o, identity));
        return data;
    }

    /** What the viewer may do with the order now (the detail's buttons). */
    private static JSONArray handles(JSONObject o, String identity) {
        JSONArray h = new JSONArray();
        String s = o.getString("status");
        boolean boss = "boss".equals(identity);
        boolean paid = !"unpaid".equals(s) && !"match".equals(s) && !"cancel".equals(s);
        JSONObject complaint = o.getJSONObject("complaint");
        if (boss && ("unpaid".equals(s) || "match".equals(s) || "ing".equals(s))) h.add("boss_cancel");
        if (!boss && ("ing".equals(s) || "start".equals(s))) h.add("hunter_cancel");
        if (!boss && "ing".equals(s)) h.add("hunter_start");
        if (!boss && "start".equals(s)) h.add("hunter_examine");
        if (boss && "examine".equals(s)) h.add("boss_settlement");
        if (boss && "over".equals(s) && o.getJSONObject("comment") == null) h.add("boss_comment");
        if (boss && ("over".equals(s) || "cancel".equals(s)) && o.getIntValue("hunter_id") != 0) h.add("boss_again");
        if (paid) {
            if (complaint != null) {
                if (complaint.getIntValue("by") == o.getIntValue(boss ? "boss_id" : "hunter_id")) h.add(identity + "_cancel_complaint");
            } else if (o.getIntValue("complaints") >= 2) {
                h.add("not_allow_complaint");
            } else {
                h.add(identity + "_complaint");
            }
        }
        h.add("chat");
        if (!o.getJSONArray("prove_pic").isEmpty()) h.add("prove_pic");
        h.add("order_detail");
        return h;
    }

    private static String identity(JSONObject o, Account user) {
        return o.getIntValue("boss_id") == id(user) ? "boss" : "hunter";
    }

    private static int other(JSONObject o, Account user) {
        return o.getIntValue("boss_id") == id(user) ? o.getIntValue("hunter_id") : o.getIntValue("boss_id");
    }

    /** The operation prefix of an order's news: hunter- for orders of a companion, feature- for feature goods. */
    private static String prefix(JSONObject o) {
        return o.getString("order_no").startsWith("FEATURE") ? "feature-" : "hunter-";
    }

    private static JSONObject news(String operation, JSONObject order) {
        JSONObject m = new JSONObject();
        m.put("operation", operation);
        m.put("order_no", order.getString("order_no"));
        m.put("timestamp", String.valueOf(System.nanoTime()));
        return m;
    }

    /** The headline of the order notice that each order news to a party brings (by the news' operation, less its prefix). */
    private static final Map<String, String> notices = new HashMap<>();

    static {
        notices.put("match_response", "有大神响应了您的匹配");
        notices.put("handle_with", "大神已接单");
        notices.put("refresh", "订单有新动态");
        notices.put("boss_cancel", "老板取消了订单");
        notices.put("hunter_cancel", "大神取消了订单");
        notices.put("start", "大神开始服务");
        notices.put("examine", "大神提交了结果");
        notices.put("over", "订单已完成");
    }

    /**
     * Order news to a user's app, through the push server (the user's own channel). News of an order
     * to one of its parties also comes as a notice under 消息 → 订单 (an IM message of
     * IM_ORDER_USER_ACCOUNT_ID that opens the order's detail): its headline, and the order's title
     * with what changed (the line just added to the order's record, or who answered a match).
     */
    private static void push(int accountId, JSONObject message) {
        if (accountId == 0) return;
        Pushes.send(Pushes.user(accountId), message);
        String operation = message.getString("operation");
        String title = notices.get(operation.substring(operation.indexOf('-') + 1));
        JSONObject order = orders.get(message.getString("order_no"));
        if (title == null || order == null || (order.getIntValue("boss_id") != accountId && order.getIntValue("hunter_id") != accountId)) return;
        JSONArray chat = order.getJSONArray("chat");
        String what = "order-match_response".equals(operation) ? message.getJSONObject("data").getString("nickname") + "响应了您的匹配"
                : chat.getJSONObject(chat.size() - 1).getString("title");
        JSONObject notice = new JSONObject();
        notice.put("operation", prefix(order) + "detail");
        notice.put("title", title);
        notice.put("content", order.getString("title") + "：" + what);
        notice.put("order_no", order.getString("order_no"));
        BackendServer.im(LxImKeys.IM_ORDER_USER_ACCOUNT_ID, accountId, CustomAttachmentType.MyOrderNotify, notice);
    }

    private static String condition(JSONObject game, String serverCode, int danId) {
        StringBuilder s = new StringBuilder();
        for (Object o : game.getJSONArray("servers")) {
            if (((JSONObject) o).getString("code").equals(serverCode)) s.append(((JSONObject) o).getString("title"));
        }
        JSONObject dan = null;
        for (Object o : game.getJSONArray("dans")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("id") == danId || d.getJSONObject("prices").getIntValue("id") == danId) dan = d;
        }
        if (dan != null) s.append(s.length() == 0 ? "" : " ").append(dan.getString("title"));
        return s.length() == 0 ? game.getString("title") : s.toString();
    }

    // ================================================================ companions

    private static JSONObject companionApi(String path, JSONObject p, Account user) {
        JSONObject c = companion(user);
        switch (path) {
            case "user/approve/list": {
                JSONArray play = new JSONArray();
                JSONArray score = new JSONArray();
                for (Object o : games) {
                    JSONObject game = (JSONObject) o;
                    play.add(approveCard(c, game, "girl"));
                    if ("Y".equals(game.getString("score_is_open"))) score.add(approveCard(c, game, "hunter"));
                }
                JSONArray groups = new JSONArray();
                groups.add(group("娱乐陪玩", play));
                groups.add(group("技术上分", score));
                JSONObject data = new JSONObject();
                data.put("games", groups);
                return ok("", data);
            }
            case "user/hunter/status/v2": {
                JSONObject s = skill(c, p.getString("game"), p.getString("type"));
                JSONObject data = new JSONObject();
                data.put("chid", c.getString("chid"));
                data.put("avatar", c.getString("avatar"));
                data.put("game", s == null ? "none" : s.getString("status"));
                data.put("bond", c.getString("bond"));
                data.put("bond_is_show", s != null && "success".equals(s.getString("status")) ? "Y" : "N");
                return ok("", data);
            }
            case "user/approve/child": {
                String chid = p.getString("chid");
                if (isEmpty(chid)) return fail("请填写身份证号");
                if (isEmpty(p.getString("truename"))) return fail("请填写真实姓名");
                if (!chid.trim().matches("\\d{17}[\\dXx]")) return fail("身份证号格式不正确");
                // The number is checked for its form only: the identity service of the real server can't be had.
                c.put("chid", "success");
                c.put("truename", p.getString("truename").trim());
                JSONObject data = new JSONObject();
                data.put("status", "success");
                return ok("实名认证已提交", data);
            }
            case "user/approve/modify/avatar": {
                if (isEmpty(p.getString("avatar"))) return fail("请上传规范的头像");
                c.put("avatar", "wait");
                c.put("avatar_url", p.getString("avatar"));
                return ok("头像已提交审核", new JSONObject());
            }
            case "user/approve/detail":
            case "user/approve/detail/edit": {
                JSONObject game = game(p.getString("game"));
                if (game == null) return fail("游戏不存在");
                JSONObject s = skill(c, game.getString("game"), p.getString("type"));
                return ok("", approveDetail(c, game, s == null ? new JSONObject() : s, user));
            }
            case "user/approve/ability/v2": {
                JSONObject game = game(p.getString("game"));
                if (game == null) return fail("游戏不存在");
                if (isEmpty(p.getString("ability_dan"))) return fail("请选择段位等级");
                if (isEmpty(p.getString("description"))) return fail("请填写陪玩说明!");
                JSONObject s = skill(c, game.getString("game"), p.getString("type"));
                if (s != null && "wait".equals(s.getString("status"))) return fail("该技能已在审核中");
                if (s != null && "success".equals(s.getString("status"))) return fail("您已通过该技能认证");
                if (s == null) {
                    s = new JSONObject();
                    s.put("id", nextSkillId++);
                    s.put("game", game.getString("game"));
                    s.put("type", girlType(p.getString("type")));
                    s.put("title", game.getString("title") + "陪玩");
                    s.put("price", game.getString("play_price"));
                    s.put("servers", "");
                    s.put("dans", "");
                    s.put("tags", JSONObject.parseObject("{\"system\":[],\"user\":[]}"));
                    s.put("experts", new JSONArray());
                    s.put("activity", "");
                    s.put("is_listened", "N");
                    s.put("dispatch", "N");
                    s.put("handle_num", 0);
                    s.put("star", "5.0");
                    c.getJSONArray("skills").add(s);
                }
                s.put("status", "wait");
                s.put("ability_dan", p.getString("ability_dan"));
                s.put("ability_picture", isEmpty(p.getString("ability_picture")) ? new JSONArray() : JSONArray.parseArray(p.getString("ability_picture")));
                voice(s, p.getString("voice"));
                s.put("description", p.getString("description"));
                return ok("提交成功，请等待审核", new JSONObject());
            }
            case "user/approve/edit": {
                JSONObject s = skill(c, p.getString("game"), p.getString("type"));
                if (s == null) return fail("您还没有该技能");
                for (String key : new String[]{"title", "servers", "dans", "ability_dan", "description"}) {
                    if (p.containsKey(key)) s.put(key, p.getString(key));
                }
                if (!isEmpty(p.getString("ability_picture"))) s.put("ability_picture", JSONArray.parseArray(p.getString("ability_picture")));
                if (p.containsKey("voice")) voice(s, p.getString("voice"));
                JSONArray experts = new JSONArray();
                if (!isEmpty(p.getString("experts"))) experts.addAll(java.util.Arrays.asList(p.getString("experts").split(",")));
                s.put("experts", experts);
                if (!isEmpty(p.getString("tags"))) {
                    // Sent as {"system": tag ids joined by ",", "user": the user's own tags joined by ","}.
                    JSONObject sent = JSONObject.parseObject(p.getString("tags"));
                    JSONObject tags = JSONObject.parseObject("{\"system\":[],\"user\":[]}");
                    List<String> ids = java.util.Arrays.asList(String.valueOf(sent.getString("system")).split(","));
                    for (Object group : game(s.getString("game")).getJSONArray("tags")) {
                        for (Object t : (JSONArray) group) {
                            if (ids.contains(((JSONObject) t).getString("id"))) tags.getJSONArray("system").add(t);
                        }
                    }
                    if (!isEmpty(sent.getString("user"))) tags.getJSONArray("user").addAll(java.util.Arrays.asList(sent.getString("user").split(",")));
                    s.put("tags", tags);
                }
                return ok("保存成功", new JSONObject());
            }
            case "user/approve/dans":
            case "user/approve/servers": {
                JSONObject game = game(p.getString("game"));
                if (game == null) return fail("游戏不存在");
                JSONArray list = new JSONArray();
                for (Object o : game.getJSONArray(path.endsWith("dans") ? "dans" : "servers")) {
                    JSONObject item = new JSONObject();
                    item.put("code", ((JSONObject) o).getString("code"));
                    item.put("title", ((JSONObject) o).getString("title"));
                    list.add(item);
                }
                return data(list);
            }
            case "user/approve/bond/v2": {
                JSONObject data = new JSONObject();
                if (!"Y".equals(p.getString("is_bond"))) {
                    data.put("tip", "认证保证金100币，取消全部认证后退还");
                    return ok("", data);
                }
                if ("wallet".equals(p.getString("pay_type"))) {
                    BigDecimal wallet = new BigDecimal(isEmpty(user.info.getString("wallet")) ? "0" : user.info.getString("wallet"));
                    if (wallet.compareTo(new BigDecimal(100)) < 0) return fail("余额不足");
                    setWallet(user, wallet.subtract(new BigDecimal(100)));
                    Shop.record(user, "balance", "pay", "认证保证金", "-100");
                    c.put("bond", "success");
                    return ok("保证金支付成功", data);
                }
                data.put("param", "");
                return ok("请完成支付", data);
            }
            case "user/approve/bond/status": {
                int approved = 0;
                for (JSONObject s : skills(c)) approved += "success".equals(s.getString("status")) ? 1 : 0;
                JSONObject data = new JSONObject();
                data.put("single_identity", approved > 1 ? "N" : "Y");
                // A bond paid goes out to a refund account; with none, a code alone confirms the cancelling.
                data.put("is_out", "success".equals(c.getString("bond")) ? "Y" : "N");
                data.put("bond", c.getString("bond"));
                return ok("", data);
            }
            case "user/profile/return/bond": {
                JSONObject s = skill(c, p.getString("game"), p.getString("type"));
                if (s == null) return fail("您还没有该技能");
                if (isEmpty(p.getString("cancel_type"))) return fail("请选择取消原因");
                c.getJSONArray("skills").remove(s);
                return ok("已取消认证", new JSONObject());
            }
            case "user/approve/play":
                return ok("", playInfo(c));
            case "user/approve/set/time": {
                JSONObject time = c.getJSONObject("handle_time");
                if (!isEmpty(p.getString("week"))) {
                    JSONArray week = new JSONArray();
                    for (String d : p.getString("week").split(",")) week.add(Integer.parseInt(d.trim()));
                    time.put("week", week);
                }
                if (!isEmpty(p.getString("time"))) time.put("time", p.getString("time"));
                return ok("设置成功", new JSONObject());
            }
            case "order/hunter/listen":
            case "order/hunter/cancel/listen": {
                JSONObject s = skill(c, p.getString("name"), p.getString("type"));
                if (s == null || !"success".equals(s.getString("status"))) return fail("技能未通过认证");
                boolean on = path.equals("order/hunter/listen");
                s.put("is_listened", on ? "Y" : "N");
                return ok(on ? "已开启接单" : "已关闭接单", new JSONObject());
            }
            case "order/hunter/listen/set/all":
                c.put("normal_open_all", "Y".equals(p.getString("open_all")) ? "Y" : "N");
                return ok("设置成功", new JSONObject());
            case "order/hunter/dispatch/set":
            case "order/hunter/dispatch/cancel": {
                if (isEmpty(p.getString("game"))) {
                    c.put("dispatch_open_all", "Y".equals(p.getString("open_all")) ? "Y" : "N");
                    return ok("设置成功", new JSONObject());
                }
                JSONObject s = skill(c, p.getString("game"), "girl");
                if (s == null || !"success".equals(s.getString("status"))) return fail("技能未通过认证");
                s.put("dispatch", path.endsWith("set") ? "Y" : "N");
                return ok("设置成功", new JSONObject());
            }
            case "order/hunter/dispatch/listens/v2": {
                // The open dispatches of the rooms' dispatch halls (kept by the rooms area), of the games the companion takes dispatches of.
                JSONArray list = new JSONArray();
                for (JSONObject r : Rooms.dispatching()) {
                    JSONObject d = r.getJSONObject("dispatch");
                    if (!dispatching(c, skill(c, d.getString("name"), "girl"))) continue;
                    JSONObject game = game(d.getString("name"));
                    JSONObject row = new JSONObject();
                    row.put("dispatch_id", r.getIntValue("dispatch_id"));
                    row.put("room_id", r.getIntValue("id"));
                    row.put("title", game.getString("title"));
                    row.put("thumb", game.getString("thumb"));
                    row.put("sex", "male".equals(d.getString("sex")) ? "男" : "female".equals(d.getString("sex")) ? "女" : "不限");
                    row.put("content", d.getString("content"));
                    row.put("date", r.getString("dispatched_at"));
                    list.add(row);
                }
                return data(list);
            }
            case "user/approve/set/price": {
                JSONObject s = skill(c, p.getString("game"), "girl");
                if (s == null) s = skill(c, p.getString("game"), "hunter");
                if (s == null || !"success".equals(s.getString("status"))) return fail("技能未通过认证");
                if ("Y".equals(s.getString("is_listened"))) return fail("请先关闭接单开关");
                if (isEmpty(p.getString("price"))) return fail("请选择价格");
                s.put("price", p.getString("price"));
                return ok("价格设置成功", new JSONObject());
            }
            case "user/approve/get/activity": {
                JSONObject game = game(p.getString("game"));
                JSONObject s = skill(c, p.getString("game"), p.getString("type"));
                if (game == null || s == null) return fail("技能未通过认证");
                JSONArray prices = new JSONArray();
                for (Object o : game.getJSONArray("prices")) {
                    JSONObject item = new JSONObject();
                    item.putAll((JSONObject) o);
                    item.put("can_select", "Y");
                    prices.add(item);
                }
                List<String> chosen = java.util.Arrays.asList(s.getString("activity").split(","));
                JSONObject activity = new JSONObject();
                StringBuilder desc = new StringBuilder();
                for (String kind : new String[]{"give", "discount"}) {
                    JSONArray list = new JSONArray();
                    for (Object o : game.getJSONObject("activity").getJSONArray(kind)) {
                        JSONObject item = new JSONObject();
                        item.putAll((JSONObject) o);
                        boolean on = chosen.contains(item.getString("id"));
                        item.put("is_checked", on ? "Y" : "N");
                        if (on) desc.append(desc.length() == 0 ? "" : "、").append(item.getString("title"));
                        list.add(item);
                    }
                    activity.put(kind, list);
                }
                JSONObject data = new JSONObject();
                data.put("prices", prices);
                data.put("selected_price_desc", s.getString("price") + "币/" + game.getString("play_unit__desc"));
                data.put("selected_activity_desc", desc.length() == 0 ? "未设置" : desc.toString());
                data.put("activity", activity);
                return ok("", data);
            }
            case "user/approve/set/activity": {
                JSONObject s = skill(c, p.getString("game"), p.getString("type"));
                if (s == null) return fail("技能未通过认证");
                s.put("activity", p.getString("id") == null ? "" : p.getString("id"));
                return ok("优惠设置成功", new JSONObject());
            }
            case "user/approve/find/boss":
            case "user/approve/my/boss": {
                boolean mine = path.endsWith("my/boss");
                long since = System.currentTimeMillis() - (mine ? 7L : 3L) * 24 * 3600 * 1000;
                Map<Integer, Integer> firstOrder = new LinkedHashMap<>();
                for (JSONObject o : orders.values()) {
                    int boss = o.getIntValue("boss_id");
                    if (boss == id(user) || (mine && o.getIntValue("hunter_id") != id(user))) continue;
                    if (!mine && time(o.getString("created_at")) < since) continue;
                    if (!firstOrder.containsKey(boss)) firstOrder.put(boss, o.getIntValue("id"));
                }
                List<JSONObject> list = new ArrayList<>();
                for (Map.Entry<Integer, Integer> e : firstOrder.entrySet()) {
                    Account boss = BackendServer.account(e.getKey());
                    if (!mine && !isEmpty(p.getString("sex")) && !p.getString("sex").equals(boss.info.getString("sex"))) continue;
                    if (mine && "new".equals(p.getString("week")) && time(orderById(e.getValue()).getString("created_at")) < since) continue;
                    JSONObject card = userCard(boss);
                    card.put("title", "想找人陪玩");
                    card.put("online", "Y");
                    list.add(card);
                }
                JSONObject data = page(list, p, 20);
                data.put("note", mine ? "在您这里下过单的老板" : "近三天下过单的老板");
                return ok("", data);
            }
            case "order/game/server/set": {
                // The regions of a skill with the ranks taken in each (rob_dans: region code -> rank ids).
                JSONObject game = game(p.getString("name"));
                JSONObject s = game == null ? null : skill(c, game.getString("game"), p.getString("hunter_type"));
                if (s == null) return fail("技能未通过认证");
                c.put("rob_game", game.getString("game"));
                JSONArray list = new JSONArray();
                for (Object o : game.getJSONArray("servers")) {
                    JSONObject row = new JSONObject();
                    row.put("code", ((JSONObject) o).getString("code"));
                    row.put("title", ((JSONObject) o).getString("title"));
                    row.put("next", 1);
                    JSONArray dans = new JSONArray();
                    for (JSONObject d : grades(game, s, row.getString("code"))) {
                        if (d.getIntValue("is_checked") == 1) dans.add(d);
                    }
                    row.put("dans", dans);
                    list.add(row);
                }
                JSONObject data = new JSONObject();
                data.put("open_all", "Y".equals(s.getString("rob_open_all")) ? "Y" : "N");
                data.put("list", list);
                return ok("", data);
            }
            case "order/dan/set": {
                // The ranks of the game whose regions the companion opened last (order/game/server/set).
                JSONObject game = game(c.getString("rob_game"));
                JSONObject s = game == null ? null : skill(c, game.getString("game"), p.getString("type"));
                if (s == null) return fail("技能未通过认证");
                return data(new JSONArray(new ArrayList<Object>(grades(game, s, p.getString("code")))));
            }
            case "order/hunter/handle/set/v2": {
                JSONObject game = game(c.getString("rob_game"));
                JSONObject s = game == null ? null : skill(c, game.getString("game"), p.getString("hunter_type"));
                if (s == null) return fail("技能未通过认证");
                if (s.getJSONObject("rob_dans") == null) s.put("rob_dans", new JSONObject());
                s.getJSONObject("rob_dans").put(String.valueOf(p.getString("code")), p.getString("dan_ids") == null ? "" : p.getString("dan_ids"));
                return ok("设置成功", new JSONObject());
            }
            case "order/hunter/handle/set/all": {
                JSONObject s = skill(c, p.getString("game"), "hunter");
                if (s == null) return fail("技能未通过认证");
                s.put("rob_open_all", "Y".equals(p.getString("open_all")) ? "Y" : "N");
                return ok("设置成功", new JSONObject());
            }
            case "user/god/history/v2":
                return data(c.getJSONArray("god_history") == null ? new JSONArray() : c.getJSONArray("god_history"));
            default:
                return BackendServer.empty(path);
        }
    }

    /** The ranks of a game as the rank settings list them, checked where the skill takes them in this region. */
    private static List<JSONObject> grades(JSONObject game, JSONObject s, String code) {
        JSONObject taken = s.getJSONObject("rob_dans");
        String ids = taken == null || taken.getString(String.valueOf(code)) == null ? "" : taken.getString(String.valueOf(code));
        List<String> checked = java.util.Arrays.asList(ids.split(","));
        List<JSONObject> list = new ArrayList<>();
        for (Object o : game.getJSONArray("dans")) {
            JSONObject d = new JSONObject();
            d.put("id", ((JSONObject) o).getIntValue("id"));
            d.put("title", ((JSONObject) o).getString("title"));
            d.put("can_check", 1);
            d.put("is_checked", checked.contains(d.getString("id")) ? 1 : 0);
            list.add(d);
        }
        return list;
    }

    /** user/approve/play: the companion centre (skills, services, switches, working times). */
    private static JSONObject playInfo(JSONObject c) {
        JSONArray service = new JSONArray();
        JSONArray dispatch = new JSONArray();
        int open = 0;
        for (JSONObject s : skills(c)) {
            JSONObject game = game(s.getString("game"));
            JSONObject row = new JSONObject();
            row.put("game", s.getString("game"));
            row.put("title", game.getString("title"));
            row.put("thumb", game.getString("thumb"));
            row.put("type", "girl".equals(s.getString("type")) ? "play" : "score");
            row.put("type__desc", "girl".equals(s.getString("type")) ? "娱乐陪玩" : "技术上分");
            row.put("handle_num", s.getIntValue("handle_num"));
            row.put("star", s.getString("star"));
            row.put("price", s.getString("price"));
            row.put("unit", game.getString("play_unit__desc"));
            row.put("activity_title", "");
            row.put("is_listened", s.getString("is_listened"));
            row.put("ability_status", s.getString("status"));
            row.put("status", s.getString("status"));
            service.add(row);
            open += "Y".equals(s.getString("is_listened")) ? 1 : 0;
            if ("success".equals(s.getString("status")) && "girl".equals(s.getString("type"))) {
                JSONObject d = new JSONObject();
                d.put("game", s.getString("game"));
                d.put("title", game.getString("title"));
                d.put("is_listened", s.getString("dispatch"));
                dispatch.add(d);
            }
        }
        JSONArray feature = new JSONArray();
        for (JSONObject g : goods) {
            if (g.getIntValue("account_id") == c.getIntValue("account_id")) feature.add(goodsRow(g));
        }
        JSONObject time = c.getJSONObject("handle_time");
        String hours = time.getString("time");
        JSONObject data = new JSONObject();
        BigDecimal month = BigDecimal.ZERO;
        String thisMonth = now().substring(0, 7);
        for (JSONObject o : orders.values()) {
            if (o.getIntValue("hunter_id") == c.getIntValue("account_id") && "over".equals(o.getString("status"))
                    && !isEmpty(o.getString("paid")) && o.getString("over_at").startsWith(thisMonth)) {
                month = month.add(new BigDecimal(o.getString("earn")));
            }
        }
        data.put("month_money", month.signum() == 0 ? "0" : money(month));
        data.put("normal_open_all", c.getString("normal_open_all"));
        data.put("dispatch_open_all", c.getString("dispatch_open_all"));
        data.put("normal_handle", "已开启" + open + "个");
        data.put("dispatch_handle", "Y".equals(c.getString("dispatch_open_all")) ? "已开启" : "未开启");
        data.put("handle_time", time);
        data.put("handle_time__desc", isEmpty(hours) ? "未设置" : hours.replace(",", ":00-") + ":00");
        data.put("is_show_god", isEmpty(c.getString("god_score")) ? "N" : "Y");
        data.put("god_score", c.getString("god_score"));
        data.put("god_grade", c.getString("god_grade"));
        data.put("frozen__desc", "");
        data.put("service_info", service);
        data.put("feature_info", feature);
        data.put("dispatch_info", dispatch);
        return data;
    }

    private static JSONObject approveDetail(JSONObject c, JSONObject game, JSONObject s, Account user) {
        JSONArray danList = new JSONArray();
        String danDesc = "";
        for (Object o : game.getJSONArray("dans")) {
            JSONObject item = new JSONObject();
            item.put("key", ((JSONObject) o).getString("key"));
            item.put("title", ((JSONObject) o).getString("title"));
            danList.add(item);
            if (item.getString("key").equals(s.getString("ability_dan"))) danDesc = item.getString("title");
        }
        JSONObject d = new JSONObject();
        d.put("avatar", isEmpty(c.getString("avatar_url")) ? user.info.getString("avatar") : c.getString("avatar_url"));
        d.put("ability_dan_list", danList);
        d.put("ability_dan", s.getString("ability_dan"));
        d.put("ability_dan_desc", danDesc);
        d.put("ability_dan__desc", danDesc);
        d.put("ability_picture", s.getJSONArray("ability_picture") == null ? new JSONArray() : s.getJSONArray("ability_picture"));
        d.put("voice", s.getString("voice"));
        d.put("voice_time", s.getIntValue("voice_time"));
        d.put("description", s.getString("description"));
        d.put("sample_description", game.getString("sample_description"));
        d.put("sample_ability_picture", "");
        d.put("title", s.getString("title"));
        d.put("is_servers", "Y");
        d.put("servers__code", s.getString("servers"));
        d.put("servers__desc", titles(game.getJSONArray("servers"), s.getString("servers")));
        d.put("is_dans", "Y");
        d.put("dans__code", s.getString("dans"));
        d.put("dans__desc", titles(game.getJSONArray("dans"), s.getString("dans")));
        d.put("tags", s.getJSONObject("tags") == null ? JSONObject.parseObject("{\"system\":[],\"user\":[]}") : s.getJSONObject("tags"));
        d.put("tag_list", game.getJSONArray("tags"));
        d.put("experts", s.getJSONArray("experts") == null ? new JSONArray() : s.getJSONArray("experts"));
        d.put("expert_list", game.getJSONArray("expert"));
        return d;
    }

    /** The titles (joined by "、") of the items of these comma separated codes. */
    private static String titles(JSONArray items, String codes) {
        StringBuilder s = new StringBuilder();
        List<String> chosen = java.util.Arrays.asList((codes == null ? "" : codes).split(","));
        for (Object o : items) {
            if (chosen.contains(((JSONObject) o).getString("code"))) {
                s.append(s.length() == 0 ? "" : "、").append(((JSONObject) o).getString("title"));
            }
        }
        return s.toString();
    }

    private static JSONObject approveCard(JSONObject c, JSONObject game, String type) {
        JSONObject s = skill(c, game.getString("game"), type);
        JSONObject card = new JSONObject();
        card.put("name", game.getString("game"));
        card.put("title", game.getString("title"));
        card.put("thumb", game.getString("thumb"));
        card.put("type", type);
        card.put("status", s == null ? "" : "wait".equals(s.getString("status")) ? "ing" : s.getString("status"));
        return card;
    }

    private static JSONObject group(String tag, JSONArray list) {
        JSONObject g = new JSONObject();
        g.put("tag", tag);
        g.put("games", list);
        return g;
    }

    private static void voice(JSONObject s, String voice) {
        JSONObject v = isEmpty(voice) ? new JSONObject() : JSONObject.parseObject(voice);
        s.put("voice", v.getString("url") == null ? "" : v.getString("url"));
        s.put("voice_time", v.getIntValue("time"));
    }

    /** The companion record of this account, made (with nothing submitted yet) on first use. */
    private static JSONObject companion(Account user) {
        JSONObject c = companions.get(id(user));
        if (c == null) {
            c = JSONObject.parseObject("{\"chid\":\"none\",\"avatar\":\"none\",\"bond\":\"none\",\"normal_open_all\":\"N\","
                    + "\"dispatch_open_all\":\"N\",\"handle_time\":{\"week\":[],\"time\":\"\"},\"skills\":[]}");
            c.put("account_id", id(user));
            companions.put(id(user), c);
        }
        return c;
    }

    private static List<JSONObject> skills(JSONObject c) {
        List<JSONObject> list = new ArrayList<>();
        if (c != null) for (Object o : c.getJSONArray("skills")) list.add((JSONObject) o);
        return list;
    }

    /** The companion's skill of this game and type (play or girl, score or hunter), or null. */
    private static JSONObject skill(JSONObject c, String game, String type) {
        for (JSONObject s : skills(c)) {
            if (s.getString("game").equals(game) && (isEmpty(type) || s.getString("type").equals(girlType(type)))) return s;
        }
        return null;
    }

    private static String girlType(String type) {
        return "play".equals(type) ? "girl" : "score".equals(type) ? "hunter" : type;
    }

    private static boolean listening(int accountId, JSONObject s) {
        JSONObject c = companions.get(accountId);
        return s != null && c != null && "Y".equals(c.getString("normal_open_all")) && "Y".equals(s.getString("is_listened"));
    }

    /** Whether the companion takes dispatches of this skill's game now: its dispatch switch and the skill's, on an approved play skill. */
    private static boolean dispatching(JSONObject c, JSONObject s) {
        return s != null && c != null && "Y".equals(c.getString("dispatch_open_all")) && "success".equals(s.getString("status")) && "Y".equals(s.getString("dispatch"));
    }

    /** What order/boss/only gives of one skill: the game, its price and what the boss chooses from. */
    private static JSONObject skillDetail(JSONObject s) {
        JSONObject game = game(s.getString("game"));
        JSONObject d = new JSONObject();
        d.put("name", game.getString("game"));
        d.put("title", game.getString("title"));
        d.put("play_price", s.getString("price"));
        d.put("play_unit__desc", game.getString("play_unit__desc"));
        d.put("score_unit", game.getString("score_unit"));
        d.put("score_unit__desc", game.getString("score_unit__desc"));
        d.put("score_belong_explain", game.getString("hunter_common_explain"));
        d.put("servers", game.getJSONArray("servers"));
        JSONArray prices = new JSONArray();
        for (Object o : game.getJSONArray("dans")) {
            JSONObject dan = (JSONObject) o;
            JSONObject price = new JSONObject();
            price.put("id", dan.getJSONObject("prices").getIntValue("id"));
            price.put("title", dan.getString("title"));
            price.put("price", dan.getJSONObject("prices").getString("price"));
            prices.add(price);
        }
        d.put("prices", prices);
        return d;
    }

    /** user/play/list/v2: the companions of a game (a home category), as the category list shows them. */
    private static JSONObject playList(JSONObject p, Account user) {
        JSONObject game = game(p.getString("game"));
        if (game == null) return fail("游戏不存在");
        String type = "score".equals(p.getString("type")) ? "hunter" : "girl";
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : companions.values()) {
            JSONObject s = skill(c, game.getString("game"), type);
            Account a = BackendServer.account(c.getIntValue("account_id"));
            if (s == null || a == null || !"success".equals(s.getString("status"))) continue;
            if (!isEmpty(p.getString("sex")) && !p.getString("sex").equals(a.info.getString("sex"))) continue;
            if (!isEmpty(p.getString("server_code")) && !("," + s.getString("servers") + ",").contains("," + p.getString("server_code") + ",")) continue;
            JSONObject row = userCard(a);
            row.put("game", game.getString("game"));
            row.put("game_title", game.getString("title"));
            row.put("title", s.getString("title"));
            row.put("price", new BigDecimal(s.getString("price")).intValue());
            row.put("origin_price", s.getString("price"));
            row.put("unit", game.getString("play_unit__desc"));
            row.put("star", s.getString("star"));
            row.put("handle_total", s.getString("handle_num"));
            row.put("over_order", s.getString("handle_num"));
            row.put("is_online", listening(c.getIntValue("account_id"), s) ? "Y" : "N");
            row.put("ability_dan", s.getString("ability_dan"));
            row.put("dan__desc", titles(game.getJSONArray("dans"), s.getString("ability_dan")));
            JSONObject voice = new JSONObject();
            voice.put("url", s.getString("voice"));
            voice.put("time", s.getIntValue("voice_time"));
            row.put("voice", voice);
            row.put("tag", new JSONArray());
            row.put("is_banned", "N");
            row.put("be_banned", "N");
            list.add(row);
        }
        // 最新大神 (sort newest_god): the companions whose records came last first.
        if ("newest_god".equals(p.getString("sort"))) java.util.Collections.reverse(list);
        JSONObject data = page(list, p, 10);
        data.put("score_is_open", game.getString("score_is_open"));
        data.put("score_explain", game.getString("score_explain"));
        return ok("", data);
    }

    /** user/play/list: the companions of a game one card each (the account asked for first), with their skill's pictures and voice. */
    private static JSONObject playCards(JSONObject p, Account user) {
        JSONObject game = game(p.getString("game"));
        if (game == null) return fail("游戏不存在");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : companions.values()) {
            JSONObject s = skill(c, game.getString("game"), "girl");
            Account a = BackendServer.account(c.getIntValue("account_id"));
            if (s == null || a == null || !"success".equals(s.getString("status"))) continue;
            JSONObject info = userCard(a);
            info.put("is_listened", listening(c.getIntValue("account_id"), s) ? "Y" : "N");
            info.put("is_appointed", "N");
            info.put("voice", s.getString("voice"));
            info.put("voice_time", s.getIntValue("voice_time"));
            info.put("approve_description", s.getString("description"));
            info.put("concern_status", "关注");
            info.put("handle_num", s.getIntValue("handle_num"));
            info.put("price", s.getString("price"));
            info.put("unit", game.getString("play_unit__desc"));
            info.put("star", s.getString("star"));
            info.put("tag", new JSONArray());
            info.put("is_banned", "N");
            info.put("be_banned", "N");
            JSONArray pictures = new JSONArray();
            for (Object url : s.getJSONArray("ability_picture")) pictures.add(new JSONObject().fluentPut("type", "pic").fluentPut("url", url));
            info.put("play_url", pictures);
            JSONObject card = new JSONObject();
            card.put("user_info", info);
            card.put("activity_info", new JSONArray());
            card.put("approve_info", new JSONObject());
            card.put("user_privilege", new JSONArray());
            if (c.getIntValue("account_id") == p.getIntValue("account_id")) list.add(0, card);
            else list.add(card);
        }
        return ok("", page(list, p, 10));
    }

    // ================================================================ feature goods

    private static JSONObject goodsApi(String path, JSONObject p, Account user) {
        switch (path) {
            case "feature/goods/tags":
                return data(featureTags);
            case "feature/goods/lists": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject g : goods) {
                    Account a = BackendServer.account(g.getIntValue("account_id"));
                    if (g.getIntValue("is_onsale") != 1 || !"success".equals(g.getString("status")) || a == null) continue;
                    if (!isEmpty(p.getString("tag")) && !p.getString("tag").equals(g.getString("tag"))) continue;
                    if (!isEmpty(p.getString("sex")) && !p.getString("sex").equals(a.info.getString("sex"))) continue;
                    if (!isEmpty(p.getString("title")) && !g.getString("title").contains(p.getString("title").trim())) continue;
                    list.add(0, goodsRow(g));
                }
                // Newest first, or by price or star as the list's sort asks.
                String sort = String.valueOf(p.getString("sort"));
                if (sort.startsWith("price_")) list.sort((a, b) -> new BigDecimal(a.getString("price")).compareTo(new BigDecimal(b.getString("price"))));
                if (sort.equals("star_desc")) list.sort((a, b) -> new BigDecimal(a.getString("star")).compareTo(new BigDecimal(b.getString("star"))));
                if (sort.endsWith("_desc")) java.util.Collections.reverse(list);
                return ok("", page(list, p, 10));
            }
            case "feature/goods/info": {
                JSONObject g = goods(p.getIntValue("id"));
                if (g == null) return fail("服务不存在");
                if (g.getIntValue("is_onsale") != 1 || !"success".equals(g.getString("status"))) return fail("该服务已下架");
                return ok("", goodsRow(g));
            }
            case "feature/goods/user/lists": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject g : goods) {
                    if (g.getIntValue("account_id") != id(user)) continue;
                    JSONObject row = goodsRow(g);
                    boolean approved = "success".equals(g.getString("status"));
                    boolean onSale = g.getIntValue("is_onsale") == 1;
                    row.put("update", !"wait".equals(g.getString("status")) && !onSale);
                    row.put("upper", approved && !onSale);
                    row.put("under", approved && onSale);
                    row.put("delete", !onSale);
                    list.add(row);
                }
                JSONObject data = page(list, p, 10);
                boolean can = approvedCompanion(user);
                data.put("can_create", can ? "Y" : "N");
                data.put("reason", can ? "" : "通过陪玩认证后才可发布淘服务");
                return ok("", data);
            }
            case "feature/goods/establish": {
                if (!approvedCompanion(user)) return fail("通过陪玩认证后才可发布淘服务");
                if (isEmpty(p.getString("title"))) return fail("请输入标题");
                if (isEmpty(p.getString("content"))) return fail("请输入说明");
                if (isEmpty(p.getString("price"))) return fail("请输入价格");
                if (isEmpty(p.getString("tag"))) return fail("请选择标签");
                if (isEmpty(p.getString("unit"))) return fail("请选择单位");
                JSONObject g = isEmpty(p.getString("id")) || "0".equals(p.getString("id")) ? null : goods(p.getIntValue("id"));
                if (g != null && g.getIntValue("account_id") != id(user)) return fail("服务不存在");
                if (g == null) {
                    g = new JSONObject();
                    g.put("id", nextGoodsId++);
                    g.put("account_id", id(user));
                    g.put("status", "wait");
                    g.put("is_onsale", 0);
                    g.put("handle_num", 0);
                    g.put("star", "5.0");
                    goods.add(g);
                }
                g.put("tag", p.getString("tag"));
                g.put("title", p.getString("title"));
                g.put("content", p.getString("content"));
                g.put("price", p.getString("price"));
                g.put("unit", "game".equals(p.getString("unit")) ? "common" : p.getString("unit"));
                return ok("wait".equals(g.getString("status")) ? "已提交，等待审核" : "修改成功", new JSONObject());
            }
            case "feature/goods/operation": {
                JSONObject g = goods(p.getIntValue("id"));
                if (g == null || g.getIntValue("account_id") != id(user)) return fail("服务不存在");
                String action = p.getString("action");
                if ("delete".equals(action)) {
                    goods.remove(g);
                    return ok("删除成功", new JSONObject());
                }
                if ("upper".equals(action)) {
                    if (!"success".equals(g.getString("status"))) return fail("服务审核通过后才可上架");
                    g.put("is_onsale", 1);
                    return ok("已上架", new JSONObject());
                }
                if ("under".equals(action)) {
                    g.put("is_onsale", 0);
                    return ok("已下架", new JSONObject());
                }
                return fail("未知操作");
            }
            default:
                return BackendServer.empty(path);
        }
    }

    private static boolean approvedCompanion(Account user) {
        for (JSONObject s : skills(companions.get(id(user)))) {
            if ("success".equals(s.getString("status"))) return true;
        }
        return false;
    }

    /** One feature goods as the lists, the goods detail and the companion centre read it. */
    private static JSONObject goodsRow(JSONObject g) {
        Account a = BackendServer.account(g.getIntValue("account_id"));
        JSONObject row = a == null ? new JSONObject() : userCard(a);
        row.putAll(g);
        String tagTitle = "";
        for (Object t : featureTags) {
            if (((JSONObject) t).getString("name").equals(g.getString("tag"))) tagTitle = ((JSONObject) t).getString("title");
        }
        row.put("tag_name", g.getString("tag"));
        row.put("tag__desc", tagTitle);
        row.put("unit__desc", unitDesc(g.getString("unit")));
        row.put("status__desc", "success".equals(g.getString("status")) ? "已通过" : "wait".equals(g.getString("status")) ? "审核中" : "未通过");
        JSONObject c = companions.get(g.getIntValue("account_id"));
        row.put("is_listen", c != null && "Y".equals(c.getString("normal_open_all")) ? "Y" : "N");
        row.put("is_appointment", "N");
        row.put("hunter_seat", "");
        row.put("rainbow", "N");
        return row;
    }

    private static JSONObject goods(int id) {
        for (JSONObject g : goods) {
            if (g.getIntValue("id") == id) return g;
        }
        return null;
    }

    private static String unitDesc(String unit) {
        return "hour".equals(unit) ? "小时" : "half".equals(unit) ? "半小时" : "局";
    }

    // ================================================================ shared

    private static JSONObject game(String code) {
        for (Object o : games) {
            if (((JSONObject) o).getString("game").equals(code)) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject gameCard(JSONObject game) {
        JSONObject card = new JSONObject();
        card.put("game", game.getString("game"));
        card.put("name", game.getString("game"));
        card.put("title", game.getString("title"));
        card.put("thumb", game.getString("thumb"));
        return card;
    }

    /** The rank of a game by its id or by its price id, or null. */
    private static JSONObject dan(JSONObject game, int id) {
        for (Object o : game.getJSONArray("dans")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("id") == id || d.getJSONObject("prices").getIntValue("id") == id) return d;
        }
        return null;
    }

    private static JSONObject orderById(int id) {
        for (JSONObject o : orders.values()) {
            if (o.getIntValue("id") == id) return o;
        }
        return null;
    }

    /** A user as lists show one. */
    private static JSONObject userCard(Account a) {
        JSONObject card = new JSONObject();
        for (String key : new String[]{"account_id", "accid", "nickname", "avatar", "sex", "age"}) card.put(key, a.info.get(key));
        card.put("privilege", new JSONArray());
        return card;
    }

    private static JSONObject party(Account a) {
        if (a == null) return new JSONObject();
        JSONObject card = userCard(a);
        card.put("grade", "");
        return card;
    }

    private static JSONObject data(JSONArray list) {
        JSONObject reply = ok("", null);
        reply.put("data", list);
        return reply;
    }

    /** The account's balance, which the shop area keeps as "wallet" and "balance" alike. */
    private static void setWallet(Account a, BigDecimal coins) {
        a.info.put("wallet", coins.stripTrailingZeros().toPlainString());
        a.info.put("balance", coins.stripTrailingZeros().toPlainString());
    }

    private static int id(Account a) {
        return a == null ? 0 : a.info.getIntValue("account_id");
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long time(String at) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(at).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
