// Stand-in for the app's own backend (see BackendServer): the area of home and voice chat rooms
// (site/home, user/category, user/profile/envelop/wealth, and every chat/* path but chat/shop).
// It keeps the rooms (seeded in rooms.json, owned by the seeded users, and those the app creates)
// with their seats, queue, members, managers, kicked users, logs, cars and income; each user's
// visited rooms, music and records; and reads banners, tags, gifts, guard levels, music, rankings
// and prizes from their seed files. A companion's game pages are those of categories.json with the
// orders area's record of the companion's approved skills laid over them. What the real server pushes after an action goes out through
// Pushes to the room's channel or the user's; invitations, shares, gifts out of a room and a followed host's start reach a person by IM (BackendServer.im).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.LxImKeys;
import com.netease.nim.uikit.extension.CustomAttachmentType;

import net.welvetec.mixin.constants.LxKeys;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Account;

import static backend.BackendServer.PORT;
import static backend.BackendServer.fail;
import static backend.BackendServer.isEmpty;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.seed;

class Rooms {

    private static final int SEATS = 8;
    /** What the gift panel, the guard, the eggs, the airdrops and the red packets answer when the balance is short. */
    private static final int INSUFFICIENT = 181001;
    private static final String INSUFFICIENT_MESSAGE = "余额不足，请先充值";

    private static final Map<Integer, JSONObject> rooms = new LinkedHashMap<>();
    private static final Map<Integer, Mine> mine = new HashMap<>();
    private static final Map<Integer, JSONObject> envelops = new HashMap<>();
    private static final JSONArray banners = seed("banners");
    private static final JSONArray tags = seed("room_tags");
    private static final JSONArray gifts = seed("gifts");
    private static final JSONArray guards = seed("guards");
    private static final JSONArray music = seed("music");
    private static final JSONArray rankings = seed("rankings");
    private static final JSONArray prizes = seed("prizes");
    private static final JSONArray categories = seed("categories");
    private static final JSONArray games = seed("games"); // the orders area's games, read for their titles and ranks
    private static int nextRoomId = 1000;
    private static int nextId = 1;

    static {
        for (Object o : seed("rooms")) {
            JSONObject r = (JSONObject) o;
            JSONArray seats = new JSONArray();
            for (int i = 1; i <= SEATS; i++) {
                JSONObject seat = new JSONObject();
                seat.put("sequence", i);
                seat.put("account_id", 0);
                seat.put("is_lock", "N");
                seat.put("is_forbid_talk", "N");
                seats.add(seat);
            }
            for (Object s : r.getJSONArray("seated")) {
                JSONObject seated = (JSONObject) s;
                seats.getJSONObject(seated.getIntValue("sequence") - 1).put("account_id", seated.getIntValue("account_id"));
            }
            r.remove("seated");
            r.put("seats", seats);
            for (String list : new String[]{"queue", "members", "collectors", "kicked", "logs", "cars", "rewards", "income", "guards", "guards_given"}) {
                if (!r.containsKey(list)) r.put(list, new JSONArray());
            }
            if (!r.containsKey("managers")) r.put("managers", new JSONObject());
            if (!r.containsKey("choices")) r.put("choices", new JSONObject());
            rooms.put(r.getIntValue("id"), r);
        }
    }

    /** What one user keeps here: the rooms visited (newest first), the music added, the records of eggs and airdrops. */
    private static class Mine {
        final JSONArray history = new JSONArray();
        final JSONArray music = new JSONArray();
        final JSONArray eggs = new JSONArray();
        final JSONArray airdrops = new JSONArray();
    }

    private static Mine mine(Account user) {
        return mine.computeIfAbsent(id(user), k -> new Mine());
    }

    /** Answers one call of this area; null where it needs a signed-in user and has none. */
    static JSONObject api(String path, JSONObject p, Account user) {
        if (user == null && !path.startsWith("site/home/")) return null;
        JSONObject r = rooms.get(p.getIntValue("room_id"));
        switch (path) {
            // ---------------------------------------------------------------- home
            case "site/home/banner": {
                // Each key (home, fm, black, play, mine, approve) names the banners of one screen.
                JSONObject data = new JSONObject();
                for (Object o : banners) {
                    JSONObject b = (JSONObject) o;
                    String key = b.getString("key");
                    if (!data.containsKey(key)) data.put(key, new JSONArray());
                    data.getJSONArray(key).add(b);
                }
                return ok("", data);
            }
            case "site/home/popup": {
                JSONObject reply = ok("", null);
                JSONArray popups = new JSONArray();
                for (Object o : banners) {
                    if ("popup".equals(((JSONObject) o).getString("key"))) popups.add(o);
                }
                reply.put("data", popups);
                return reply;
            }
            case "site/home/lists": {
                // The home feed: the companions (of the given sex, with their games) and the rooms, hottest first.
                List<JSONObject> list = new ArrayList<>();
                String sex = p.getString("sex");
                Map<Integer, JSONObject> companions = new LinkedHashMap<>();
                for (Object o : companionGames()) {
                    JSONObject game = (JSONObject) o;
                    int who = game.getIntValue("account_id");
                    JSONObject card = companions.get(who);
                    if (card == null) {
                        card = person(who);
                        if (who == id(user) || !isEmpty(sex) && !sex.equals(card.getString("sex"))) continue;
                        card.put("type", "user");
                        card.put("tags", new JSONArray());
                        companions.put(who, card);
                        list.add(card);
                    }
                    JSONObject tag = new JSONObject();
                    tag.put("title", game.getString("title"));
                    card.getJSONArray("tags").add(tag);
                }
                for (JSONObject room : hottest()) {
                    JSONObject card = new JSONObject();
                    card.put("type", "chat_room");
                    card.put("room_id", room.getIntValue("id"));
                    card.put("room_title", room.getString("title"));
                    card.put("tag_title", tagTitle(room));
                    card.put("host_nickname", nickname(room.getIntValue("host_id")));
                    card.put("hot_num", room.getString("hot_num"));
                    card.put("tags", new JSONArray());
                    card.put("rank_thumbs", new JSONArray());
                    list.add(card);
                }
                return ok("", page(list, p, 20));
            }
            case "chat/room/home/random":
            case "chat/room/random/dispatch": {
                // The hottest open room (of the dispatch kind for the dispatch button); room_id 0 when none.
                JSONObject data = new JSONObject();
                data.put("room_id", 0);
                for (JSONObject room : hottest()) {
                    if (path.endsWith("dispatch") && !"dispatch_order".equals(room.getString("type"))) continue;
                    data.put("room_id", room.getIntValue("id"));
                    break;
                }
                return ok("", data);
            }
            case "chat/setting/info": {
                JSONObject data = new JSONObject();
                for (String key : new String[]{"fm_tag_list", "game_tag_list", "background", "theme_list", "pk_countdown_time", "kick_time", "over_reason", "dispatch_cate"}) {
                    data.put(key, new JSONArray());
                }
                for (Object o : tags) {
                    JSONObject t = (JSONObject) o;
                    if (data.containsKey(t.getString("key"))) data.getJSONArray(t.getString("key")).add(t);
                }
                data.put("tag_list", data.getJSONArray("fm_tag_list"));
                return ok("", data);
            }
            case "chat/download/resources":
                return BackendServer.empty(path);

            // ---------------------------------------------------------------- room lists
            case "chat/room/list": {
                // All open rooms, hottest first; "type" (fm) and "tag_id" narrow them.
                String type = p.getString("type");
                int tag = p.getIntValue("tag_id");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject room : hottest()) {
                    if (!isEmpty(type) && !type.equals(room.getString("type"))) continue;
                    if (tag > 0 && tag != room.getIntValue("tag_id")) continue;
                    list.add(card(room, user));
                }
                JSONObject data = page(list, p, 20);
                if ("fm".equals(type)) {
                    data.put("guard_rank", avatars("guard"));
                    data.put("star_rank", avatars("star"));
                }
                return ok("", data);
            }
            case "chat/room/my/room/list": {
                // my: the rooms the user owns; history: visited, newest first; collection: collected.
                String type = p.getString("type");
                List<JSONObject> list = new ArrayList<>();
                boolean owns = false;
                for (JSONObject room : rooms.values()) {
                    if (room.getIntValue("owner_id") == id(user)) owns = true;
                }
                if ("history".equals(type)) {
                    for (Object id : mine(user).history) {
                        JSONObject room = rooms.get((Integer) id);
                        if (room != null) list.add(card(room, user));
                    }
                } else {
                    for (JSONObject room : rooms.values()) {
                        boolean in = "my".equals(type) ? room.getIntValue("owner_id") == id(user)
                                : room.getJSONArray("collectors").contains(id(user));
                        if (in) list.add(card(room, user));
                    }
                }
                JSONObject data = page(list, p, 20);
                data.put("can_create_self", owns ? "N" : "Y");
                return ok("", data);
            }
            case "chat/room/game/list": {
                // The game-room hall: the game rooms, and the cars (teams) open in them.
                JSONArray game = new JSONArray();
                JSONArray car = new JSONArray();
                int tag = p.getIntValue("tag_id");
                for (JSONObject room : hottest()) {
                    if (!"game".equals(room.getString("type")) || tag > 0 && tag != room.getIntValue("tag_id")) continue;
                    JSONObject hall = card(room, user);
                    hall.put("thumb", room.getString("background"));
                    JSONArray faces = new JSONArray();
                    for (Object m : room.getJSONArray("members")) faces.add(person((Integer) m).getString("avatar"));
                    hall.put("avatars", faces);
                    game.add(hall);
                    for (Object c : room.getJSONArray("cars")) car.add(carCard((JSONObject) c));
                }
                JSONObject list = new JSONObject();
                list.put("game", game);
                list.put("car", car);
                JSONObject data = new JSONObject();
                data.put("list", list);
                return ok("", data);
            }

            // ---------------------------------------------------------------- entering and leaving
            case "chat/room/join": {
                if (r == null) return fail("房间不存在");
                String refused = refuseEntry(r, user, p);
                if (refused != null) {
                    // The app shows this one in a warning dialog.
                    JSONObject reply = fail(refused);
                    reply.put("status", 132001);
                    return reply;
                }
                if ("Y".equals(r.getString("is_lock")) && !canManage(r, user)) {
                    if (!p.containsKey("password")) {
                        JSONObject reply = fail("该房间已上锁，请输入密码");
                        reply.put("status", 131001);
                        reply.getJSONObject("data").put("type", r.getString("type"));
                        return reply;
                    }
                    if (!r.getString("password").equals(p.getString("password"))) return fail("房间密码错误");
                }
                // The host coming into the room (not already in it): each follower is told, with a card that enters it.
                if (id(user) == r.getIntValue("host_id") && !r.getJSONArray("members").contains(id(user))) hostStarts(r, user);
                JSONObject data = new JSONObject();
                data.put("room_id", r.getIntValue("id"));
                data.put("type", r.getString("type"));
                data.put("is_invisible", "N");
                data.put("effect", "");
                return ok("", data);
            }
            case "chat/room/info": {
                if (r == null) return fail("房间不存在");
                String refused = refuseEntry(r, user, p);
                if (refused != null) return fail(refused);
                if (!r.getJSONArray("members").contains(id(user))) {
                    r.getJSONArray("members").add(id(user));
                    r.put("hot_num", r.getIntValue("hot_num") + 1 + "");
                }
                JSONArray history = mine(user).history;
                history.remove((Object) r.getIntValue("id"));
                history.add(0, r.getIntValue("id"));
                return ok("", info(r, user));
            }
            case "chat/room/quit": {
                // Leaving the room (or its float window): off the seat and the queue, out of the members.
                if (r == null) return ok("已退出房间", new JSONObject());
                boolean seated = leaveSeat(r, id(user));
                r.getJSONArray("queue").removeIf(q -> ((JSONObject) q).getIntValue("account_id") == id(user));
                r.getJSONArray("members").remove((Object) id(user));
                if (seated) refresh(r);
                return ok("已退出房间", new JSONObject());
            }
            case "chat/room/suspension":
                return ok("", new JSONObject());

            // ---------------------------------------------------------------- seats and queue
            case "chat/room/sequence/privilege": {
                if (r == null) return fail("房间不存在");
                int sequence = p.getIntValue("sequence");
                JSONObject seat = seat(r, sequence);
                if (seat == null) return fail("麦位不存在");
                JSONArray privilege = new JSONArray();
                int held = seat.getIntValue("account_id");
                boolean manage = canManage(r, user);
                if (held == 0) {
                    // Who is free to sit: on an fm seat anyone; elsewhere by the queue of the seat's kind.
                    if (!"Y".equals(seat.getString("is_lock"))) privilege.add(entry(r.getString("type"), sequence));
                    if (manage) {
                        privilege.add("push");
                        privilege.add("Y".equals(seat.getString("is_lock")) ? "unlock" : "lock");
                    }
                } else {
                    privilege.add("view");
                    if (held == id(user) || manage) privilege.add("leave");
                    if (manage) privilege.add("Y".equals(seat.getString("is_forbid_talk")) ? "allow" : "forbid");
                    if (manage) privilege.add(seat.containsKey("countdown_end_at") ? "close_countdown" : "open_countdown");
                    // The owner names the one seated a host or a plain manager, or takes it back.
                    if (r.getIntValue("owner_id") == id(user) && held != id(user)) {
                        String role = r.getJSONObject("managers").getString(String.valueOf(held));
                        privilege.add("host".equals(role) ? "cancel_host" : "set_host");
                        privilege.add("manager".equals(role) ? "cancel_manager" : "set_manager");
                    }
                    // A manager puts anyone but the owner and himself out of the room (RoomKickOutActivity).
                    if (manage && held != id(user) && held != r.getIntValue("owner_id")) privilege.add("kick");
                    // The heart choice of a match room (match()): a manager moves it on from a guest's seat; in the
                    // choose phase one seated chooses a guest of the other side, or takes that choice back.
                    if ("match".equals(r.getString("type"))) {
                        String status = matchStatus(r);
                        if (manage) privilege.add("ready".equals(status) ? "choose" : "choose".equals(status) ? "announce" : "cancel_choose");
                        JSONObject mine = seatOf(r, id(user));
                        if ("choose".equals(status) && mine != null && male(mine) != male(seat)) {
                            privilege.add(r.getJSONObject("choices").getIntValue(String.valueOf(id(user))) == held ? "cancel_choose" : "choose");
                        }
                    }
                }
                // The owner of an fm room sets its theme from a seat's menu.
                if ("fm".equals(r.getString("type")) && r.getIntValue("owner_id") == id(user)) privilege.add("set_theme");
                JSONObject data = new JSONObject();
                data.put("sequence", sequence);
                data.put("privilege", privilege);
                return ok("", data);
            }
            case "chat/room/join/chat": {
                // Taking a seat: the given one, which must be free and unlocked (or already the user's).
                if (r == null) return fail("房间不存在");
                JSONObject seat = seat(r, p.getIntValue("sequence"));
                if (seat == null) return fail("麦位不存在");
                if (seat.getIntValue("account_id") == id(user)) return ok("上麦成功", new JSONObject());
                if (seat.getIntValue("account_id") != 0) return fail("该麦位已有人");
                if ("Y".equals(seat.getString("is_lock"))) return fail("该麦位已锁定");
                leaveSeat(r, id(user));
                seat.put("account_id", id(user));
                dequeue(r, id(user));
                log(r, nickname(id(user)) + " 上了" + seat.getIntValue("sequence") + "号麦");
                refresh(r);
                return ok("上麦成功", new JSONObject());
            }
            case "chat/room/leave/chat": {
                // Leaving a seat; a manager may take another user off (account_id), who is told.
                if (r == null) return fail("房间不存在");
                int who = p.containsKey("account_id") ? p.getIntValue("account_id") : id(user);
                if (who != id(user) && !canManage(r, user)) return fail("您没有该权限");
                if (!leaveSeat(r, who)) return fail("该用户不在麦上");
                if (who != id(user)) push(user(who), r, "chat-be_leave_chat", "您已被抱下麦");
                log(r, nickname(who) + " 下麦了");
                refresh(r);
                return ok("下麦成功", new JSONObject());
            }
            case "chat/room/push/chat": {
                // A manager puts a user on a seat (the given one, else the first free); the user is told.
                if (r == null) return fail("房间不存在");
                if (!canManage(r, user)) return fail("您没有该权限");
                int who = p.getIntValue("account_id");
                if (!r.getJSONArray("members").contains(who) && !queued(r, who)) return fail("该用户不在房间内");
                JSONObject seat = seat(r, p.getIntValue("sequence"));
                if (seat == null || seat.getIntValue("account_id") != 0) seat = freeSeat(r);
                if (seat == null) return fail("麦位已满");
                leaveSeat(r, who);
                seat.put("account_id", who);
                dequeue(r, who);
                JSONObject message = new JSONObject();
                message.put("operation", "chat-push_chat");
                message.put("room_id", r.getIntValue("id"));
                message.put("sequence", seat.getIntValue("sequence"));
                Pushes.send(Pushes.user(who), message);
                log(r, nickname(id(user)) + " 将 " + nickname(who) + " 抱上了麦");
                refresh(r);
                return ok("抱麦成功", new JSONObject());
            }
            case "chat/room/queue/join": {
                if (r == null) return fail("房间不存在");
                if (seatOf(r, id(user)) != null) return fail("您已在麦上");
                if (queued(r, id(user))) return fail("您已在排队中");
                JSONObject q = new JSONObject();
                q.put("account_id", id(user));
                q.put("action", isEmpty(p.getString("action")) ? "enter" : p.getString("action"));
                q.put("time", now());
                r.getJSONArray("queue").add(q);
                waitNum(r);
                return ok("排队成功，请耐心等待", new JSONObject());
            }
            case "chat/room/queue/list": {
                if (r == null) return fail("房间不存在");
                String action = p.getString("action");
                List<JSONObject> list = new ArrayList<>();
                int red = 0, blue = 0;
                for (Object o : r.getJSONArray("queue")) {
                    JSONObject q = (JSONObject) o;
                    if ("red".equals(q.getString("action"))) red++;
                    if ("blue".equals(q.getString("action"))) blue++;
                    if (!isEmpty(action) && !action.equals(q.getString("action"))) continue;
                    int who = q.getIntValue("account_id");
                    JSONObject item = person(who);
                    boolean self = who == id(user);
                    item.put("time", q.getString("time"));
                    item.put("is_self", self ? "Y" : "N");
                    item.put("can_cancel", self || canManage(r, user) ? "Y" : "N");
                    item.put("can_quit", self ? "Y" : "N");
                    item.put("can_push", canManage(r, user) ? "Y" : "N");
                    item.put("can_leave_chat", "N");
                    list.add(item);
                }
                JSONObject data = page(list, p, 20);
                data.put("wait_num", list.size());
                data.put("red_total_count", red);
                data.put("blue_total_count", blue);
                return ok("", data);
            }
            case "chat/room/cancel/queue": {
                if (r == null) return fail("房间不存在");
                int who = p.containsKey("account_id") ? p.getIntValue("account_id") : id(user);
                if (who != id(user) && !canManage(r, user)) return fail("您没有该权限");
                if (!dequeue(r, who)) return fail("不在排队中");
                return ok("已取消排队", new JSONObject());
            }
            case "chat/room/sequence/operation": {
                // A manager's seat menu: lock/unlock, forbid/allow (speaking); the rest only reloads.
                if (r == null) return fail("房间不存在");
                if (!canManage(r, user)) return fail("您没有该权限");
                JSONObject seat = seat(r, p.getIntValue("sequence"));
                if (seat == null) return fail("麦位不存在");
                String action = p.getString("action");
                switch (isEmpty(action) ? "" : action) {
                    case "lock":
                    case "unlock":
                        seat.put("is_lock", "lock".equals(action) ? "Y" : "N");
                        break;
                    case "forbid":
                    case "allow":
                        seat.put("is_forbid_talk", "forbid".equals(action) ? "Y" : "N");
                        break;
                    case "close_countdown":
                        seat.remove("countdown_end_at");
                        break;
                    case "set_host":
                    case "set_manager":
                    case "cancel_host":
                    case "cancel_manager":
                        return manager(r, user, seat.getIntValue("account_id"), action);
                    default:
                        break;
                }
                log(r, nickname(id(user)) + " 对" + seat.getIntValue("sequence") + "号麦进行了操作：" + action);
                refresh(r);
                return ok("操作成功", new JSONObject());
            }
            case "chat/room/switch/countdown": {
                if (r == null) return fail("房间不存在");
                if (!canManage(r, user)) return fail("您没有该权限");
                // Without a seat, the room's own countdown (the host's).
                JSONObject seat = p.containsKey("sequence") ? seat(r, p.getIntValue("sequence")) : r;
                if (seat == null) return fail("麦位不存在");
                seat.put("countdown_end_at", time(new Date(System.currentTimeMillis() + p.getLongValue("time") * 60000)));
                refresh(r);
                return ok("倒计时已开启", new JSONObject());
            }
            case "chat/host/operation": {
                if (r == null) return fail("房间不存在");
                String action = p.getString("action");
                if ("match".equals(r.getString("type")) && ("choose".equals(action) || "cancel_choose".equals(action) || "announce".equals(action))) {
                    return match(r, user, action, p.getIntValue("value"));
                }
                if (!canManage(r, user)) return fail("您没有该权限");
                return host(r, user, p.getString("action"), p.getIntValue("value"));
            }
            case "chat/room/sequence/love/rank": {
                // Who gave most to the one seated there (this room's gift records), most first.
                if (r == null) return fail("房间不存在");
                JSONObject seat = seat(r, p.getIntValue("sequence"));
                Map<Integer, BigDecimal> given = new LinkedHashMap<>();
                for (Object o : r.getJSONArray("rewards")) {
                    JSONObject reward = (JSONObject) o;
                    if (seat == null || reward.getIntValue("to_account_id") != seat.getIntValue("account_id")) continue;
                    given.merge(reward.getIntValue("account_id"), reward.getBigDecimal("total_price"), BigDecimal::add);
                }
                List<JSONObject> list = new ArrayList<>();
                for (Map.Entry<Integer, BigDecimal> e : given.entrySet()) {
                    JSONObject item = person(e.getKey());
                    item.put("value", e.getValue().toPlainString());
                    list.add(item);
                }
                list.sort((a, b) -> b.getBigDecimal("value").compareTo(a.getBigDecimal("value")));
                JSONObject data = new JSONObject();
                data.put("lists", new JSONArray(new ArrayList<Object>(page(list, p, 20).getJSONArray("list"))));
                return ok("", data);
            }

            // ---------------------------------------------------------------- members and managers
            case "chat/room/user": {
                // The members, the managers first; manage_privilege is what the asking user may do to each.
                if (r == null) return fail("房间不存在");
                String keywords = p.getString("keywords");
                List<JSONObject> list = new ArrayList<>();
                for (Object o : r.getJSONArray("members")) {
                    int who = (Integer) o;
                    JSONObject item = person(who);
                    if (!isEmpty(keywords) && !item.getString("nickname").contains(keywords) && !String.valueOf(who).equals(keywords)) continue;
                    item.put("identity", identity(r, who));
                    item.put("manage_privilege", managePrivilege(r, user, who));
                    if (isEmpty(identity(r, who))) list.add(item); else list.add(0, item);
                }
                return ok("", page(list, p, 20));
            }
            case "chat/room/set/host":
            case "chat/room/set/manager":
            case "chat/room/cancel/host":
            case "chat/room/cancel/manager": {
                if (r == null) return fail("房间不存在");
                String action = path.substring("chat/room/".length()).replace('/', '_');
                return manager(r, user, p.getIntValue("account_id"), action);
            }
            case "chat/room/manager/list": {
                if (r == null) return fail("房间不存在");
                List<JSONObject> list = new ArrayList<>();
                for (Map.Entry<String, Object> m : r.getJSONObject("managers").entrySet()) {
                    JSONObject item = person(Integer.parseInt(m.getKey()));
                    item.put("identity", m.getValue());
                    item.put("identity__desc", "host".equals(m.getValue()) ? "主持管理" : "普通管理");
                    list.add(item);
                }
                return ok("", page(list, p, 20));
            }
            case "chat/room/kick": {
                // Kicking out for "time" minutes (-1: for good): off the seat, the queue and the members; told to leave.
                if (r == null) return fail("房间不存在");
                if (!canManage(r, user)) return fail("您没有该权限");
                int who = p.getIntValue("account_id");
                if (who == r.getIntValue("owner_id")) return fail("不能踢出房主");
                long minutes = p.getLongValue("time");
                if (minutes == 0 || minutes < -1) return fail("请选择踢出时间");
                JSONObject kick = new JSONObject();
                kick.put("account_id", who);
                kick.put("forbid_end_at", minutes < 0 ? "2099-12-31 23:59:59" : time(new Date(System.currentTimeMillis() + minutes * 60000)));
                kick.put("reason", p.getString("reason"));
                r.getJSONArray("kicked").removeIf(k -> ((JSONObject) k).getIntValue("account_id") == who);
                r.getJSONArray("kicked").add(kick);
                leaveSeat(r, who);
                dequeue(r, who);
                r.getJSONArray("members").remove((Object) who);
                push(user(who), r, "chat-be_kick", "您已被踢出房间");
                log(r, nickname(id(user)) + " 将 " + nickname(who) + " 踢出了房间");
                refresh(r);
                return ok("已踢出房间", new JSONObject());
            }
            case "chat/room/forbid/list": {
                if (r == null) return fail("房间不存在");
                List<JSONObject> list = new ArrayList<>();
                for (Object o : r.getJSONArray("kicked")) {
                    JSONObject k = (JSONObject) o;
                    JSONObject item = person(k.getIntValue("account_id"));
                    item.put("forbid_end_at", k.getString("forbid_end_at"));
                    list.add(item);
                }
                return ok("", page(list, p, 20));
            }
            case "chat/room/cancel/frozen": {
                if (r == null) return fail("房间不存在");
                if (!canManage(r, user)) return fail("您没有该权限");
                int who = p.getIntValue("account_id");
                if (!r.getJSONArray("kicked").removeIf(k -> ((JSONObject) k).getIntValue("account_id") == who)) return fail("该用户未被封禁");
                log(r, nickname(id(user)) + " 解除了 " + nickname(who) + " 的封禁");
                return ok("已解除封禁", new JSONObject());
            }
            case "chat/room/log":
                if (r == null) return fail("房间不存在");
                return ok("", page(reversed(r.getJSONArray("logs")), p, 20));
            case "chat/room/reward/list": {
                // The gifts given in the room, newest first.
                if (r == null) return fail("房间不存在");
                List<Object> list = new ArrayList<>();
                for (Object o : reversed(r.getJSONArray("rewards"))) {
                    JSONObject reward = (JSONObject) o;
                    JSONObject gift = find(gifts, reward.getIntValue("gift_id"));
                    JSONObject item = new JSONObject();
                    item.put("description", nickname(reward.getIntValue("account_id")) + " 送给 " + nickname(reward.getIntValue("to_account_id"))
                            + " " + (gift == null ? "" : gift.getString("title")) + "×" + reward.getIntValue("num"));
                    item.put("gift_thumb", gift == null ? "" : gift.getString("thumb"));
                    item.put("total_price", reward.getString("total_price"));
                    item.put("time", reward.getString("time"));
                    list.add(item);
                }
                return ok("", page(list, p, 20));
            }
            case "chat/room/income/list": {
                // The room's income by day, the newest first (the owner and the managers read it).
                if (r == null) return fail("房间不存在");
                if (!canManage(r, user)) return fail("您没有该权限");
                List<JSONObject> list = new ArrayList<>();
                BigDecimal total = BigDecimal.ZERO;
                for (Object o : reversed(r.getJSONArray("income"))) {
                    JSONObject day = (JSONObject) o;
                    BigDecimal amount = BigDecimal.ZERO;
                    for (Object d : day.getJSONArray("detail")) amount = amount.add(((JSONObject) d).getBigDecimal("amount"));
                    total = total.add(amount);
                    JSONObject item = new JSONObject();
                    item.put("date", day.getString("date"));
                    item.put("amount", amount.toPlainString());
                    item.put("unit", "钻石");
                    list.add(item);
                }
                JSONObject data = page(list, p, 20);
                data.put("total_amount", total.toPlainString());
                data.put("unit", "钻石");
                return ok("", data);
            }
            case "chat/room/income/detail": {
                if (r == null) return fail("房间不存在");
                if (!canManage(r, user)) return fail("您没有该权限");
                JSONArray detail = new JSONArray();
                for (Object o : r.getJSONArray("income")) {
                    JSONObject day = (JSONObject) o;
                    if (day.getString("date").equals(p.getString("date"))) detail = day.getJSONArray("detail");
                }
                JSONObject reply = ok("", null);
                reply.put("data", detail);
                return reply;
            }

            // ---------------------------------------------------------------- the room itself
            case "chat/room/establish":
                return establish(r, p, user);
            case "chat/room/collect": {
                if (r == null) return fail("房间不存在");
                JSONArray collectors = r.getJSONArray("collectors");
                if (collectors.remove((Object) id(user))) return ok("已取消收藏", new JSONObject());
                collectors.add(id(user));
                return ok("收藏成功", new JSONObject());
            }
            case "chat/room/invite":
            case "chat/share/room": {
                // Inviting friends or sharing the room with one: each friend gets the room's card in
                // the IM, from the user (MsgViewHolderShareNormal: its tap joins the room).
                if (r == null) return fail("房间不存在");
                if (isEmpty(p.getString("account_id"))) return fail("请选择好友");
                boolean share = path.startsWith("chat/share");
                JSONObject card = new JSONObject();
                card.put("operation", share ? LxKeys.IM_CHAT_ROOM_SHARE : LxKeys.IM_CHAT_ROOM_INVITE);
                card.put("title", r.getString("title"));
                card.put("content", share && !isEmpty(p.getString("message")) ? p.getString("message")
                        : nickname(id(user)) + (share ? " 分享了聊天室" : " 邀请你进入聊天室"));
                card.put("img_url", person(r.getIntValue("host_id")).getString("avatar"));
                card.put("tag_thumb", "");
                card.put("account_id", id(user));
                card.put("nickname", nickname(id(user)));
                card.put("accid", user.info.getString("accid"));
                card.put("inviter_type", String.valueOf(id(user)));
                card.put("room_id", r.getIntValue("id"));
                for (int friend : known(p.getString("account_id"))) {
                    BackendServer.im(user.info.getString("accid"), friend, CustomAttachmentType.MyShareNormalNotify, card);
                }
                return ok(share ? "分享成功" : "邀请已发送", new JSONObject());
            }
            case "chat/room/report":
                if (r == null) return fail("房间不存在");
                if (isEmpty(p.getString("type"))) return fail("请选择举报原因");
                log(r, nickname(id(user)) + " 举报了房间：" + p.getString("type"));
                return ok("举报成功，我们会尽快处理", new JSONObject());
            case "chat/room/dispatch/order": {
                // A host of a dispatch room posts the boss's order; the room is told.
                if (r == null) return fail("房间不存在");
                if (!canManage(r, user) && r.getIntValue("host_id") != id(user)) return fail("您没有该权限");
                if (isEmpty(p.getString("name"))) return fail("请选择派单类型");
                r.put("dispatch_id", nextId++);
                r.put("dispatched_at", time(new Date()));
                r.put("dispatch_num", r.getIntValue("dispatch_num") + 1);
                JSONObject message = new JSONObject();
                message.put("operation", "chat-room_order");
                message.put("room_id", r.getIntValue("id"));
                message.put("dispatch_id", r.getIntValue("dispatch_id"));
                message.put("name", p.getString("name"));
                message.put("sex", p.getString("sex"));
                message.put("content", p.getString("content"));
                message.put("boss_id", p.getIntValue("boss_id"));
                r.put("dispatch", message);
                Pushes.send(channel(r), message);
                refresh(r);
                return ok("派单成功", new JSONObject());
            }
            case "chat/room/order/over": {
                if (r == null) return fail("房间不存在");
                if (!r.containsKey("dispatched_at")) return fail("当前没有派单");
                JSONObject message = new JSONObject();
                message.put("operation", "chat-room_order_over");
                message.put("room_id", r.getIntValue("id"));
                message.put("dispatch_id", r.getIntValue("dispatch_id"));
                r.remove("dispatched_at");
                Pushes.send(channel(r), message);
                refresh(r);
                return ok("派单已结束", new JSONObject());
            }
            case "chat/pk/operation": {
                // The PK host's actions; the room is told: a countdown, the game started or ended
                // (then the punishment wheel opens), the punishment the wheel stops on.
                if (r == null) return fail("房间不存在");
                if (!canManage(r, user)) return fail("您没有该权限");
                String action = isEmpty(p.getString("action")) ? "" : p.getString("action");
                JSONObject message = new JSONObject();
                message.put("room_id", r.getIntValue("id"));
                switch (action) {
                    case "pk_countdown":
                    case "pk_game_start":
                        r.put("countdown_at", time(new Date(System.currentTimeMillis() + Math.max(1, p.getLongValue("time")) * 60000)));
                        message.put("operation", action.equals("pk_countdown") ? "chat--pk-operation_countdown" : "chat--pk-game_start_team");
                        message.put("countdown_at", r.getString("countdown_at"));
                        break;
                    case "pk_game_end":
                        r.remove("countdown_at");
                        message.put("operation", "chat--pk-game_end_team");
                        message.put("win", "red");
                        message.put("countdown_at", "");
                        Pushes.send(channel(r), message);
                        message = new JSONObject();
                        message.put("room_id", r.getIntValue("id"));
                        message.put("operation", "chat--pk-first_announce");
                        break;
                    case "pk_announce_punish":
                        message.put("operation", "chat--pk-second_announce");
                        message.put("position", 0);
                        message.put("punish", "唱歌");
                        message.put("punish__desc", r.getString("punish__desc"));
                        break;
                    default:
                        return fail("暂不支持该操作");
                }
                Pushes.send(channel(r), message);
                return ok("操作成功", new JSONObject());
            }

            // ---------------------------------------------------------------- gifts, guard, eggs, airdrops, red packets
            case "chat/gift/list": {
                JSONObject data = new JSONObject();
                data.put("gift", select(gifts, "gift"));
                data.put("noble", select(gifts, "noble"));
                data.put("supply", select(gifts, "supply"));
                data.put("bag", new JSONArray());
                data.put("specific", spinner());
                data.put("wealth", wealth(user));
                // The first charge is offered to an account without a charge among its balance records.
                data.put("show_first_charge", Shop.records(user, "balance").stream().anyMatch(c -> "charge".equals(c.getString("type"))) ? "N" : "Y");
                data.put("supply_explain", "空投箱可开出随机礼物");
                return ok("", data);
            }
            case "chat/gift/reward/in/room":
            case "chat/gift/reward/out/room": {
                // A gift costs its price times the number for each receiver; with a short balance it is refused.
                JSONObject gift = find(gifts, p.getIntValue("gift_id"));
                if (gift == null && path.endsWith("in/room")) return fail("礼物不存在");
                String[] to = isEmpty(p.getString("to_account_ids")) ? new String[0] : p.getString("to_account_ids").split(",");
                if (path.endsWith("in/room") && to.length == 0) return fail("请选择被打赏人");
                BigDecimal price = gift == null ? BigDecimal.ONE : gift.getBigDecimal("price");
                BigDecimal cost = price.multiply(BigDecimal.valueOf(Math.max(1, p.getIntValue("gift_num")) * Math.max(1, to.length)));
                if (!pay(user, cost, gift == null ? "打赏" : "赠送" + gift.getString("title"))) return insufficient();
                if (r != null && gift != null) {
                    for (String t : to) {
                        JSONObject reward = new JSONObject();
                        reward.put("account_id", id(user));
                        reward.put("to_account_id", Integer.parseInt(t.trim()));
                        reward.put("gift_id", gift.getIntValue("id"));
                        reward.put("num", Math.max(1, p.getIntValue("gift_num")));
                        reward.put("total_price", price.multiply(BigDecimal.valueOf(reward.getIntValue("num"))).toPlainString());
                        reward.put("time", now());
                        r.getJSONArray("rewards").add(reward);
                        if (reward.getIntValue("to_account_id") == r.getIntValue("host_id") && !r.getJSONArray("guards_given").contains(id(user))) {
                            // A first gift to the host: the giver is offered the host's guard group.
                            r.getJSONArray("guards_given").add(id(user));
                            JSONObject offer = new JSONObject();
                            offer.put("operation", "chat-guard_popup");
                            offer.put("room_id", r.getIntValue("id"));
                            offer.put("host_id", r.getIntValue("host_id"));
                            Pushes.send(user(id(user)), offer);
                        }
                    }
                    refresh(r);
                }
                // A tip on a moments post is kept on the post (its tip list).
                if (gift != null && !isEmpty(p.getString("post_id"))) {
                    Moments.reward(p.getIntValue("post_id"), user, gift.getString("title"), gift.getString("thumb"), Math.max(1, p.getIntValue("gift_num")));
                }
                // A gift given out of a room (in a one-to-one chat, a post's tip) reaches both in their chat with each other.
                if (gift != null && path.endsWith("out/room")) {
                    for (int receiver : known(String.join(",", to))) {
                        if (receiver != id(user)) reward(user, receiver, gift, Math.max(1, p.getIntValue("gift_num")), price);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("bag", new JSONArray());
                data.put("wealth", wealth(user));
                return ok("赠送成功", data);
            }
            case "chat/guard/lists": {
                // The guard levels of a host as this user sees them: the guard group, joined or not, and the paid levels.
                JSONObject reply = ok("", null);
                JSONArray list = new JSONArray();
                for (Object o : guards) {
                    JSONObject g = (JSONObject) ((JSONObject) o).clone();
                    JSONObject held = guard(r, user, g.getString("type"));
                    boolean given = r != null && r.getJSONArray("guards_given") != null && r.getJSONArray("guards_given").contains(id(user));
                    g.put("status", held != null ? "Y" : "N");
                    g.put("is_guard", "guard".equals(g.getString("type")) && given ? "Y" : "N");
                    g.put("expire", held != null ? "有效期至" + held.getString("expire") : "");
                    list.add(g);
                }
                reply.put("data", list);
                return reply;
            }
            case "chat/guard/join": {
                // The guard group is free once the user has given the host a gift.
                if (r == null) return fail("房间不存在");
                if (guard(r, user, "guard") != null) return fail("您已是守护团成员");
                if (!r.getJSONArray("guards_given").contains(id(user))) return fail("打赏主持任意礼物即可加入守护团");
                addGuard(r, user, "guard", "永久");
                return ok("加入成功", new JSONObject());
            }
            case "chat/guard/pay": {
                if (r == null) return fail("房间不存在");
                JSONObject level = find(guards, p.getIntValue("id"));
                if (level == null) return fail("守护类型不存在");
                int days = Math.max(7, p.getIntValue("days"));
                if (!pay(user, level.getBigDecimal("amount").multiply(BigDecimal.valueOf(days / 7)), "开通" + level.getString("title"))) return insufficient();
                addGuard(r, user, level.getString("type"), time(new Date(System.currentTimeMillis() + days * 86400000L)));
                return ok("开通成功", new JSONObject());
            }
            case "chat/golden/egg/info":
            case "chat/supply/super/supply": {
                boolean egg = path.startsWith("chat/golden");
                JSONObject supply = find(gifts, egg ? 9001 : 9002);
                if (supply == null) return closed();
                JSONObject info = new JSONObject();
                info.put("supply_id", supply.getIntValue("id"));
                info.put("seat_title", supply.getString("seat"));
                info.put("price", supply.getString("price"));
                info.put("display_resource", "");
                info.put("opening_resource", "");
                JSONObject data = new JSONObject();
                data.put("supply_info", info);
                data.put("lucky_list", prizes("lucky"));
                data.put("grand_list", prizes("grand"));
                data.put("explain", egg ? "购买座驾赠送扭蛋机会，开出随机礼物" : "购买座驾赠送空投箱，开出随机礼物");
                return ok("", data);
            }
            case "chat/golden/egg/open":
            case "chat/supply/open": {
                // Opening is bought with the seat it comes with: refused while the balance is short.
                JSONObject supply = find(gifts, p.getIntValue("supply_id"));
                if (supply == null) return closed();
                if (!pay(user, supply.getBigDecimal("price").multiply(BigDecimal.valueOf(Math.max(1, p.getIntValue("num")))), "购买" + supply.getString("seat"))) return insufficient();
                JSONArray won = new JSONArray();
                JSONObject prize = (JSONObject) select(prizes, "lucky").get(0);
                JSONObject item = new JSONObject();
                item.put("title", prize.getString("prize_title"));
                item.put("thumb", prize.getString("prize_thumb"));
                item.put("num", p.getIntValue("num"));
                item.put("total_price", prize.getString("prize_price"));
                item.put("is_grand", "N");
                won.add(item);
                JSONObject record = person(id(user));
                record.put("thumb", prize.getString("prize_thumb"));
                record.put("message", "开出了 " + prize.getString("prize_title") + "×" + p.getIntValue("num"));
                record.put("created_at", now());
                (path.startsWith("chat/golden") ? mine(user).eggs : mine(user).airdrops).add(0, record);
                // The airdrop reads one prize (its summary), the egg machine the list of prizes.
                JSONObject data = new JSONObject();
                data.put("prizes", path.startsWith("chat/golden") ? won : item);
                data.put("prizes_group", won);
                return ok("开启成功", data);
            }
            case "chat/golden/egg/self/record":
                return ok("", page(mine(user).eggs, p, 20));
            case "chat/room/supply/self/record":
                return ok("", page(mine(user).airdrops, p, 20));
            case "chat/room/supply/rank":
                return ok("", page(prizes("lucky"), p, 20));
            case "user/profile/envelop/wealth": {
                JSONObject data = new JSONObject();
                data.put("wealth", wealth(user));
                return ok("", data);
            }
            case "chat/red/envelop/establish": {
                // A red packet takes its amount from the balance; the room is told.
                if (r == null) return fail("房间不存在");
                if (p.getIntValue("num") <= 0) return fail("请输入红包个数");
                BigDecimal amount = isEmpty(p.getString("amount")) ? BigDecimal.ZERO : new BigDecimal(p.getString("amount"));
                if (amount.signum() <= 0) return fail("请输入红包金额");
                if (!pay(user, amount, "发红包")) return insufficient();
                JSONObject envelop = new JSONObject();
                envelop.put("id", nextId++);
                envelop.put("account_id", id(user));
                envelop.put("amount", amount);
                envelop.put("num", p.getIntValue("num"));
                envelop.put("grabs", new JSONArray());
                envelop.put("room_id", r.getIntValue("id"));
                envelops.put(envelop.getIntValue("id"), envelop);
                envelop.put("grab_type", p.getString("grab_type"));
                envelop.put("grab_type__desc", "all".equals(p.getString("grab_type")) ? "所有人可抢" : "麦上可抢");
                envelop.put("note", isEmpty(p.getString("note")) ? "红包来啦~" : p.getString("note"));
                JSONObject from = person(id(user));
                from.put("identity", identity(r, id(user)));
                envelop.put("user_info", from);
                JSONObject message = new JSONObject();
                message.put("operation", "chat-red_envelop_establish");
                message.put("room_id", r.getIntValue("id"));
                message.put("data", envelop);
                Pushes.send(channel(r), message);
                return ok("红包已发出", new JSONObject());
            }

            case "chat/red/envelop/open":
            case "chat/red/envelop/grab": {
                // A red packet of the room: opened it tells what is left (131104: there is a share
                // for the user); grabbed, the user's share is taken and kept with the packet.
                JSONObject envelop = envelops.get(p.getIntValue("id"));
                if (envelop == null) return fail("红包不存在");
                JSONArray grabs = envelop.getJSONArray("grabs");
                JSONObject mine = null;
                BigDecimal left = envelop.getBigDecimal("amount");
                for (Object o : grabs) {
                    left = left.subtract(((JSONObject) o).getBigDecimal("amount"));
                    if (((JSONObject) o).getIntValue("account_id") == id(user)) mine = (JSONObject) o;
                }
                int status;
                if (envelop.getIntValue("account_id") == id(user)) status = 131105;
                else if (mine != null) status = 131101;
                else if (grabs.size() >= envelop.getIntValue("num")) status = 131103;
                else if (path.endsWith("open")) status = 131104;
                else if (!"all".equals(envelop.getString("grab_type")) && !onSeat(rooms.get(envelop.getIntValue("room_id")), id(user))) {
                    // 麦上可抢: only the host and those on a seat of the room take a share.
                    return fail("仅麦上用户可领取");
                } else {
                    // An even share; the last one takes what is left.
                    BigDecimal share = grabs.size() == envelop.getIntValue("num") - 1 ? left
                            : envelop.getBigDecimal("amount").divide(BigDecimal.valueOf(envelop.getIntValue("num")), 2, java.math.RoundingMode.DOWN);
                    mine = person(id(user));
                    mine.put("amount", share.toPlainString());
                    mine.put("time", now());
                    grabs.add(mine);
                    left = left.subtract(share);
                    status = 131101;
                }
                JSONObject base = person(envelop.getIntValue("account_id"));
                base.put("note", envelop.getString("note"));
                base.put("grab_type__desc", envelop.getString("grab_type__desc"));
                base.put("total_num", envelop.getIntValue("num"));
                base.put("remain_amount", left.toPlainString());
                JSONObject data = new JSONObject();
                data.put("base_info", base);
                data.put("amount", mine == null ? "0" : mine.getString("amount"));
                data.put("unit", "币");
                data.put("grab_num", grabs.size());
                data.put("lists", grabs);
                JSONObject reply = ok(status == 131101 ? "领取成功" : "", data);
                reply.put("status", status);
                return reply;
            }

            // ---------------------------------------------------------------- music
            case "chat/music/lists": {
                // my: the songs the user added; warehouse: the library, each marked when added.
                boolean my = "my".equals(p.getString("type"));
                String keyword = p.getString("keyword");
                List<JSONObject> list = new ArrayList<>();
                for (Object o : my ? mine(user).music : music) {
                    JSONObject song = my ? find(music, (Integer) o) : (JSONObject) ((JSONObject) o).clone();
                    if (song == null || !isEmpty(keyword) && !song.getString("title").contains(keyword)) continue;
                    song.put("is_added", mine(user).music.contains(song.getIntValue("id")) ? "Y" : "N");
                    list.add(song);
                }
                JSONObject data = page(list, p, 20);
                data.put("upload_url", "http://127.0.0.1:" + PORT + "/www/h5/music/upload");
                return ok("", data);
            }
            case "chat/music/add/to/my": {
                JSONObject song = find(music, p.getIntValue("id"));
                if (song == null) return fail("歌曲不存在");
                if (mine(user).music.contains(song.getIntValue("id"))) return fail("已在我的音乐中");
                mine(user).music.add(song.getIntValue("id"));
                return ok("添加成功", new JSONObject());
            }
            case "chat/music/delete":
                // Without an id every song of the user goes.
                if (!p.containsKey("id")) mine(user).music.clear();
                else if (!mine(user).music.remove((Object) p.getIntValue("id"))) return fail("歌曲不存在");
                return ok("删除成功", new JSONObject());
            case "chat/music/play/num": {
                JSONObject song = find(music, p.getIntValue("id"));
                if (song != null) song.put("play_num", song.getIntValue("play_num") + 1);
                return ok("", new JSONObject());
            }

            // ---------------------------------------------------------------- rankings
            case "chat/rank/list":
            case "chat/gift/rank/list":
            case "chat/user/god/rank":
            case "chat/user/god/score/rank": {
                String type = path.startsWith("chat/gift") ? "gift" : path.endsWith("score/rank") ? "god_score"
                        : path.startsWith("chat/user") ? "god" : p.getString("type");
                return ok("", ranking(type, user));
            }
            case "chat/room/rank": {
                // A room's contribution (prestige), charm or guard ranking, from its rewards' records.
                String type = p.getString("type");
                JSONObject data = ranking("guard".equals(type) ? "guard" : "prestige".equals(type) ? "reward" : "charm", user);
                data.put("host", person(r == null ? 0 : r.getIntValue("host_id")));
                data.put("my_guard", r != null && guard(r, user, "guard") != null ? "Y" : "N");
                return ok("", data);
            }

            // ---------------------------------------------------------------- cars (teams) of a game room
            case "chat/car/establish": {
                if (r == null) return fail("房间不存在");
                if (carOf(id(user)) != null) return fail("您已在其他车队中");
                if (p.getIntValue("count") < 2) return fail("请选择车队人数");
                JSONObject car = new JSONObject();
                car.put("id", nextId++);
                car.put("room_id", r.getIntValue("id"));
                car.put("owner_id", id(user));
                car.put("tag_id", p.getIntValue("tag_id"));
                car.put("title", isEmpty(p.getString("note")) ? nickname(id(user)) + "的车队" : p.getString("note"));
                car.put("member_count", p.getIntValue("count"));
                car.put("riders", new JSONArray());
                car.getJSONArray("riders").add(id(user));
                car.put("is_started", "N");
                r.getJSONArray("cars").add(car);
                carPush(r, car, "chat-car_refresh_list");
                carPush(r, car, "chat-car_refresh");
                JSONObject data = new JSONObject();
                data.put("id", car.getIntValue("id"));
                return ok("车队已创建", data);
            }
            case "chat/car/list": {
                if (r == null) return fail("房间不存在");
                List<JSONObject> list = new ArrayList<>();
                for (Object o : r.getJSONArray("cars")) {
                    JSONObject car = (JSONObject) o;
                    if (p.getIntValue("tag_id") != 0 && p.getIntValue("tag_id") != car.getIntValue("tag_id")) continue;
                    // What the user may do with each car of the list: its driver drives or dismisses
                    // it, a rider quits it, anyone else joins it while it has room.
                    JSONObject card = carCard(car);
                    JSONArray riders = car.getJSONArray("riders");
                    if (car.getIntValue("owner_id") == id(user)) card.getJSONArray("privileges").addAll(Arrays.asList("drive", "dismiss"));
                    else if (riders.contains(id(user))) card.getJSONArray("privileges").add("quit");
                    else if (riders.size() < car.getIntValue("member_count")) card.getJSONArray("privileges").add("join");
                    list.add(card);
                }
                return ok("", page(list, p, 20));
            }
            case "chat/car/info": {
                JSONObject car = car(p.getIntValue("car_id"));
                if (car == null) return fail("车队已解散");
                return ok("", carInfo(car, user));
            }
            case "chat/car/list/join": {
                JSONObject car = car(p.getIntValue("car_id"));
                if (car == null) return fail("车队已解散");
                JSONObject other = carOf(id(user));
                if (other != null && other != car) {
                    if (!"quit_other_car".equals(p.getString("action"))) {
                        // The app asks whether to leave the other car and join this one.
                        JSONObject reply = fail("您已在其他车队中，是否退出并加入该车队？");
                        reply.put("status", 132002);
                        reply.getJSONObject("data").put("room_id", car.getIntValue("room_id"));
                        reply.getJSONObject("data").put("car_id", car.getIntValue("id"));
                        return reply;
                    }
                    other.getJSONArray("riders").remove((Object) id(user));
                    carPush(rooms.get(other.getIntValue("room_id")), other, "chat-car_refresh");
                }
                JSONArray riders = car.getJSONArray("riders");
                if (!riders.contains(id(user))) {
                    if (riders.size() >= car.getIntValue("member_count")) return fail("车队已满");
                    riders.add(id(user));
                }
                carPush(rooms.get(car.getIntValue("room_id")), car, "chat-car_refresh");
                JSONObject data = new JSONObject();
                data.put("room_id", car.getIntValue("room_id"));
                data.put("car_id", car.getIntValue("id"));
                data.put("type", "game");
                return ok("上车成功", data);
            }
            case "chat/car/quit":
            case "chat/car/drive":
            case "chat/car/dismiss": {
                JSONObject car = car(p.getIntValue("car_id"));
                if (car == null) return fail("车队已解散");
                JSONObject room = rooms.get(car.getIntValue("room_id"));
                boolean owner = car.getIntValue("owner_id") == id(user);
                if (path.endsWith("quit")) {
                    int who = p.containsKey("account_id") ? p.getIntValue("account_id") : id(user);
                    if (who != id(user) && !owner) return fail("您没有该权限");
                    if (!car.getJSONArray("riders").remove((Object) who)) return fail("不在车队中");
                    if (who != id(user)) push(user(who), room, "chat-car_be_kick", "您已被移出车队");
                    carPush(room, car, "chat-car_refresh");
                    return ok(who == id(user) ? "已退出车队" : "已移出车队", new JSONObject());
                }
                if (!owner) return fail("只有车主可以操作");
                if (path.endsWith("drive")) {
                    car.put("is_started", "Y");
                    carPush(room, car, "chat-car_refresh");
                    return ok("已发车", new JSONObject());
                }
                room.getJSONArray("cars").remove(car);
                for (Object o : car.getJSONArray("riders")) {
                    if ((Integer) o != id(user)) push(user((Integer) o), room, "chat-car_dismiss", "车队已解散");
                }
                carPush(room, car, "chat-car_dismiss_refresh_list");
                JSONObject gone = new JSONObject();
                gone.put("operation", "chat-car_refresh");
                gone.put("room_id", room.getIntValue("id"));
                gone.put("car_id", 0);
                Pushes.send(channel(room), gone);
                return ok("车队已解散", new JSONObject());
            }

            // ---------------------------------------------------------------- a companion's category page
            case "user/category/info": {
                // A companion's page for one game: the user and the game record (companionGames).
                Account a = BackendServer.account(p.getIntValue("account_id"));
                JSONObject game = category(p.getIntValue("account_id"), p.getString("game"));
                if (a == null || game == null) return fail("该用户暂未开通此品类");
                JSONObject data = (JSONObject) game.clone();
                data.putAll(person(a.info.getIntValue("account_id")));
                data.put("accid", a.info.getString("accid"));
                data.put("is_self", a == user ? "Y" : "N");
                data.put("is_concerned", "N");
                data.put("voice", new JSONObject());
                return ok("", data);
            }
            case "user/category/recommend/user": {
                // Other companions of the same game.
                JSONObject reply = ok("", null);
                JSONArray list = new JSONArray();
                for (Object o : companionGames()) {
                    JSONObject game = (JSONObject) o;
                    if (!game.getString("game").equals(p.getString("game")) || game.getIntValue("account_id") == p.getIntValue("account_id")) continue;
                    JSONObject item = (JSONObject) game.clone();
                    item.putAll(person(game.getIntValue("account_id")));
                    list.add(item);
                }
                reply.put("data", list);
                return reply;
            }

            default:
                return BackendServer.empty(path);
        }
    }

    // -------------------------------------------------------------------- room answers

    /** A room's card in the room lists. */
    private static JSONObject card(JSONObject r, Account user) {
        JSONObject card = new JSONObject();
        for (String key : new String[]{"id", "uid", "type", "title", "hot_num", "is_lock", "tag_id"}) card.put(key, r.get(key));
        JSONObject host = person(r.getIntValue("host_id") != 0 ? r.getIntValue("host_id") : r.getIntValue("owner_id"));
        card.put("host_avatar", host.getString("avatar"));
        card.put("host_nickname", host.getString("nickname"));
        card.put("tag_title", tagTitle(r));
        card.put("tag_thumb", "");
        card.put("activity_status", "");
        card.put("is_complete", "Y");
        card.put("is_frozen", "N");
        card.put("is_collect", r.getJSONArray("collectors").contains(id(user)) ? "Y" : "N");
        return card;
    }

    /** chat/room/info: the room, its host, the user in it, the seats, and the menus this user has. */
    private static JSONObject info(JSONObject r, Account user) {
        int me = id(user);
        String identity = identity(r, me);
        boolean manage = canManage(r, user);
        JSONObject base = new JSONObject();
        for (String key : new String[]{"id", "uid", "type", "title", "announcement", "welcome_message", "background", "theme", "theme_active", "hot_num", "is_lock"}) {
            base.put(key, r.get(key));
        }
        if (manage) base.put("password", r.getString("password"));
        base.put("avatar", person(r.getIntValue("owner_id")).getString("avatar"));
        base.put("tag_title", tagTitle(r));
        // The room's page that 分享房间 hands to WeChat, QQ or the clipboard.
        base.put("share_link", "http://127.0.0.1:" + PORT + "/www/h5/chat/room/share/" + r.getIntValue("id"));
        base.put("is_collect", r.getJSONArray("collectors").contains(me) ? "Y" : "N");
        base.put("is_public_screen", r.getString("is_public_screen"));
        JSONObject red = new JSONObject();
        red.put("is_open", "Y");
        base.put("red_envelop", red);
        base.put("dispatch_cate", tagList("dispatch_cate"));
        base.put("over_reason", tagList("over_reason"));

        int hostId = r.getIntValue("host_id");
        JSONObject host = hostId == 0 ? new JSONObject() : person(hostId);
        host.put("account_id", hostId);
        host.put("seat", "");
        // The gift panel names the host by user_nickname and calls an owner host 房主 (RewardUtils).
        host.put("user_nickname", host.getString("nickname"));
        host.put("type", hostId != 0 && hostId == r.getIntValue("owner_id") ? "owner" : "host");
        host.put("dispatch_num", r.getIntValue("dispatch_num"));
        host.put("dispatched_at", r.getString("dispatched_at"));

        JSONObject mine = new JSONObject(new HashMap<String, Object>(user.info));
        mine.put("identity", identity);
        mine.put("sequence_type", hostId == me ? "host" : "");
        mine.put("can_manage", manage ? "Y" : "N");
        mine.put("can_be_guard", hostId != 0 && hostId != me && "fm".equals(r.getString("type")) ? "Y" : "N");
        mine.put("host_substitute", "N");
        mine.put("privilege", new JSONArray());
        mine.put("badge", new JSONArray());
        mine.put("rtm_token", "");
        mine.put("voice_token", "");
        mine.put("voice_channel", "room" + r.getIntValue("id"));
        mine.put("room_channel", channel(r));
        mine.put("rtc_audio_profile", 0);
        mine.put("rtc_audio_scenario", 0);
        mine.put("queue_info", queueInfo(r, me, manage));

        JSONArray seats = new JSONArray();
        for (Object o : r.getJSONArray("seats")) {
            JSONObject seat = (JSONObject) ((JSONObject) o).clone();
            int held = seat.getIntValue("account_id");
            if (held != 0) {
                JSONObject p = person(held);
                seat.put("nickname", p.getString("nickname"));
                seat.put("user_nickname", p.getString("nickname"));
                seat.put("avatar", p.getString("avatar"));
            }
            seat.put("type", "");
            seat.put("charm", held == 0 ? "0" : charm(r, held).toPlainString());
            seat.put("privilege", new JSONArray());
            // A heart choice shows on the chooser's seat: to the chooser in the choose phase, to all once announced.
            String status = matchStatus(r);
            int chosen = held == 0 || !"match".equals(r.getString("type")) ? 0 : r.getJSONObject("choices").getIntValue(String.valueOf(held));
            JSONObject to = chosen == 0 ? null : seatOf(r, chosen);
            if (to != null && ("announce".equals(status) || "choose".equals(status) && held == me)) {
                seat.put("choose", "心动" + to.getIntValue("sequence") + "号");
                seat.put("is_choose", "choose".equals(status) ? "Y" : "N");
                seat.put("is_mutual", "announce".equals(status) && r.getJSONObject("choices").getIntValue(String.valueOf(chosen)) == held ? "Y" : "N");
            }
            seats.add(seat);
        }

        JSONArray menu = new JSONArray();
        menu.add("invite");
        menu.add("share");
        if (manage) {
            menu.add("Y".equals(r.getString("is_public_screen")) ? "close_public_screen" : "open_public_screen");
        }
        if ("owner".equals(identity)) {
            for (String key : new String[]{"edit", "background_setting", "statistics", "dismiss"}) menu.add(key);
        } else {
            menu.add("report");
        }

        JSONObject data = new JSONObject();
        data.put("base_info", base);
        data.put("host_info", host);
        data.put("user_info", mine);
        data.put("sequence", seats);
        data.put("menu_info", menu);
        JSONArray guest = new JSONArray();
        if (manage && "game".equals(r.getString("type"))) guest.add("summon");
        data.put("guest_privilege", guest);
        data.put("tags", tagList("game_tag_list"));
        data.put("members", tagList("car_members"));
        JSONArray carPrivileges = new JSONArray();
        if ("game".equals(r.getString("type"))) carPrivileges.add("establish");
        data.put("car_privileges", carPrivileges);
        JSONObject car = carOf(me);
        data.put("detail_car_id", car != null && car.getIntValue("room_id") == r.getIntValue("id") ? car.getIntValue("id") : 0);
        if ("match".equals(r.getString("type")) || "pk".equals(r.getString("type"))) {
            JSONObject pk = new JSONObject();
            JSONArray hostPrivilege = new JSONArray();
            if (manage) hostPrivilege.addAll(java.util.Arrays.asList("pk_countdown", "pk_game_start", "pk_game_end", "pk_announce_punish"));
            pk.put("host_privilege", hostPrivilege);
            pk.put("punish__desc", r.getString("punish__desc"));
            pk.put("countdown_at", r.getString("countdown_at"));
            // The chief lover: the one given most in the room.
            JSONObject love = new JSONObject();
            BigDecimal most = BigDecimal.ZERO;
            for (Object o : r.getJSONArray("rewards")) {
                int to = ((JSONObject) o).getIntValue("to_account_id");
                if (charm(r, to).compareTo(most) > 0) {
                    most = charm(r, to);
                    love = person(to);
                    love.put("explain", "本场收礼最多者");
                    love.put("seat_resource", "");
                }
            }
            pk.put("love_info", love);
            data.put("pk_info", pk);
            data.put("pk_score_info", new JSONObject());
            data.put("guide_info", new JSONObject());
            JSONObject match = new JSONObject();
            match.put("match_status", matchStatus(r));
            match.put("choose_at", r.getString("choose_at"));
            data.put("match_info", match);
        }
        return data;
    }

    /** How a listener takes an empty seat of a room of this kind: sits (fm), or queues for it. */
    private static String entry(String type, int sequence) {
        switch (type) {
            case "fm":
                return "join";
            case "dispatch_order":
                return sequence == 1 ? "order" : "audition";
            case "match":
                return sequence <= SEATS / 2 ? "join_male" : "join_female";
            default:
                return "enter";
        }
    }

    /** What the one seated has been given in this room (the seat's charm). */
    private static BigDecimal charm(JSONObject r, int who) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : r.getJSONArray("rewards")) {
            if (((JSONObject) o).getIntValue("to_account_id") == who) sum = sum.add(((JSONObject) o).getBigDecimal("total_price"));
        }
        return sum;
    }

    /** The queue counts a room shows: all waiting (first: enter, male, order, blue; second: female, audition, red) and the user's place. */
    private static JSONObject queueInfo(JSONObject r, int me, boolean manage) {
        int firstAll = 0, secondAll = 0, first = 0, second = 0;
        for (Object o : r.getJSONArray("queue")) {
            JSONObject q = (JSONObject) o;
            boolean isSecond = "female".equals(q.getString("action")) || "audition".equals(q.getString("action")) || "red".equals(q.getString("action"));
            if (isSecond) secondAll++; else firstAll++;
            if (q.getIntValue("account_id") == me) {
                if (isSecond) second = secondAll; else first = firstAll;
            }
        }
        JSONObject info = new JSONObject();
        info.put("show_all_wait_num", manage || firstAll + secondAll > 0 ? "Y" : "N");
        info.put("first_all_wait_num", firstAll);
        info.put("second_all_wait_num", secondAll);
        info.put("first_wait_num", first);
        info.put("second_wait_num", second);
        return info;
    }

    /** Why the user may not enter the room (closed, or kicked out until a time), or null. */
    private static String refuseEntry(JSONObject r, Account user, JSONObject p) {
        if ("Y".equals(r.getString("is_dismissed")) && r.getIntValue("owner_id") != id(user)) return "房间已关闭";
        for (Object o : r.getJSONArray("kicked")) {
            JSONObject k = (JSONObject) o;
            if (k.getIntValue("account_id") == id(user) && k.getString("forbid_end_at").compareTo(now()) > 0) {
                return "您已被踢出该房间，" + k.getString("forbid_end_at") + " 后可再进入";
            }
        }
        return null;
    }

    // -------------------------------------------------------------------- writes

    private static JSONObject establish(JSONObject r, JSONObject p, Account user) {
        // create_self makes the user's own fm room; with an id the owner edits that room.
        String title = p.getString("title");
        if (isEmpty(title)) return fail("请输入房间名称");
        boolean lock = "1".equals(p.getString("is_lock")) || "Y".equals(p.getString("is_lock"));
        if (lock && isEmpty(p.getString("password"))) return fail("请设置房间密码");
        JSONObject room;
        if ("create_self".equals(p.getString("action"))) {
            for (JSONObject o : rooms.values()) {
                if (o.getIntValue("owner_id") == id(user)) return fail("您已创建过个人房");
            }
            room = new JSONObject();
            int id = nextRoomId++;
            room.put("id", id);
            room.put("uid", id);
            room.put("type", "fm");
            room.put("owner_id", id(user));
            room.put("host_id", id(user));
            room.put("background", "");
            room.put("theme", "");
            room.put("theme_active", "");
            room.put("hot_num", "0");
            room.put("tag_id", 0);
            room.put("is_public_screen", "Y");
            JSONArray seats = new JSONArray();
            for (int i = 1; i <= SEATS; i++) {
                JSONObject seat = new JSONObject();
                seat.put("sequence", i);
                seat.put("account_id", 0);
                seat.put("is_lock", "N");
                seat.put("is_forbid_talk", "N");
                seats.add(seat);
            }
            room.put("seats", seats);
            for (String list : new String[]{"queue", "members", "collectors", "kicked", "logs", "cars", "rewards", "income", "guards_given"}) {
                room.put(list, new JSONArray());
            }
            room.put("managers", new JSONObject());
            room.put("guards", new JSONArray());
            rooms.put(id, room);
        } else {
            room = rooms.get(p.getIntValue("id"));
            if (room == null) return fail("房间不存在");
            if (room.getIntValue("owner_id") != id(user)) return fail("只有房主可以修改房间");
            if (!isEmpty(p.getString("sub_type")) && ("match".equals(room.getString("type")) || "pk".equals(room.getString("type")))
                    && !p.getString("sub_type").equals(room.getString("type"))) {
                // A match room played as a team PK, or back: the room is told.
                room.put("type", p.getString("sub_type"));
                JSONObject message = new JSONObject();
                message.put("operation", "chat--match-sub_type_change");
                message.put("room_id", room.getIntValue("id"));
                message.put("room_type", room.getString("type"));
                Pushes.send(channel(room), message);
            }
        }
        room.put("title", title);
        room.put("announcement", p.getString("announce"));
        room.put("welcome_message", p.getString("welcome_message"));
        room.put("is_lock", lock ? "Y" : "N");
        room.put("password", lock ? p.getString("password") : "");
        log(room, nickname(id(user)) + " 修改了房间资料");
        refresh(room);
        JSONObject data = new JSONObject();
        data.put("room_id", room.getIntValue("id"));
        return ok("保存成功", data);
    }

    /** The host's actions in the room menu and on the PK/match seats. */
    private static JSONObject host(JSONObject r, Account user, String action, int value) {
        JSONObject message = new JSONObject();
        message.put("room_id", r.getIntValue("id"));
        switch (isEmpty(action) ? "" : action) {
            case "open_public_screen":
            case "close_public_screen": {
                boolean open = action.startsWith("open");
                r.put("is_public_screen", open ? "Y" : "N");
                message.put("operation", "chat-room_switch_public_screen");
                message.put("status", open ? "Y" : "N");
                message.put("msg", open ? "公屏已开启" : "公屏已关闭");
                Pushes.send(channel(r), message);
                return ok(open ? "公屏已开启" : "公屏已关闭", new JSONObject());
            }
            case "set_theme": {
                JSONObject theme = find(tagList("theme_list"), value);
                if (theme == null) return fail("主题不存在");
                r.put("background", theme.getString("background"));
                r.put("theme", theme.getString("theme"));
                r.put("theme_active", theme.getString("theme_active"));
                message.put("operation", "chat-change_background");
                JSONObject data = new JSONObject();
                data.put("background", r.getString("background"));
                data.put("theme", r.getString("theme"));
                data.put("theme_active", r.getString("theme_active"));
                message.put("data", data);
                Pushes.send(channel(r), message);
                return ok("主题已更换", new JSONObject());
            }
            case "dismiss": {
                if (r.getIntValue("owner_id") != id(user)) return fail("只有房主可以关闭房间");
                r.put("is_dismissed", "Y");
                for (Object o : r.getJSONArray("seats")) ((JSONObject) o).put("account_id", 0);
                r.getJSONArray("queue").clear();
                r.getJSONArray("members").clear();
                message.put("operation", "chat-room_dismiss");
                message.put("msg", "房间已关闭");
                Pushes.send(channel(r), message);
                return ok("房间已关闭", new JSONObject());
            }
            case "summon": {
                message.put("operation", "chat-game_room_summon");
                JSONObject me = person(id(user));
                message.putAll(me);
                message.put("game_room_id", r.getIntValue("id"));
                message.put("title", r.getString("title"));
                message.put("privileges", new JSONArray());
                Pushes.send(channel(r), message);
                return ok("召集成功", new JSONObject());
            }
            case "substitute":
                r.put("host_id", id(user));
                refresh(r);
                return ok("已换为您主持", new JSONObject());
            default:
                refresh(r);
                return ok("操作成功", new JSONObject());
        }
    }

    /**
     * The heart choice of a match room, from the seats' menus: a manager starts the choose phase (choose),
     * announces the choices (announce) and clears them (cancel_choose, back to ready); in the choose phase
     * one seated chooses the guest on the seat value of the other side (choose) or takes it back (cancel_choose).
     */
    private static JSONObject match(JSONObject r, Account user, String action, int value) {
        String status = matchStatus(r);
        JSONObject choices = r.getJSONObject("choices");
        String message;
        if (canManage(r, user) && ("ready".equals(status) && "choose".equals(action) || "choose".equals(status) && "announce".equals(action)
                || "announce".equals(status) && "cancel_choose".equals(action))) {
            String next = "cancel_choose".equals(action) ? "ready" : action;
            r.put("match_status", next);
            if ("choose".equals(next)) r.put("choose_at", now());
            if ("ready".equals(next)) choices.clear();
            message = "choose".equals(next) ? "心动选择开始" : "announce".equals(next) ? "心动已公布" : "已取消心动";
            log(r, nickname(id(user)) + " " + message);
        } else {
            if ("announce".equals(action)) return fail("您没有该权限");
            if (!"choose".equals(status)) return fail("当前不是心动选择时间");
            JSONObject mine = seatOf(r, id(user));
            JSONObject seat = seat(r, value);
            if (mine == null) return fail("上麦后才能心动选择");
            if (seat == null || seat.getIntValue("account_id") == 0) return fail("该麦位没有嘉宾");
            if (male(mine) == male(seat)) return fail("只能选择对面的嘉宾");
            if ("choose".equals(action)) {
                choices.put(String.valueOf(id(user)), seat.getIntValue("account_id"));
                message = "心动选择成功";
            } else {
                if (choices.getIntValue(String.valueOf(id(user))) != seat.getIntValue("account_id")) return fail("您未心动该嘉宾");
                choices.remove(String.valueOf(id(user)));
                message = "已取消心动";
            }
        }
        refresh(r);
        return ok(message, new JSONObject());
    }

    /** A match room's phase: ready, choose (its choose_at) or announce. */
    private static String matchStatus(JSONObject r) {
        return isEmpty(r.getString("match_status")) ? "ready" : r.getString("match_status");
    }

    /** Whether a match room's seat is of the gods' side (男神, the first half), as entry() gives them. */
    private static boolean male(JSONObject seat) {
        return seat.getIntValue("sequence") <= SEATS / 2;
    }

    /** set_host/set_manager/cancel_host/cancel_manager: the owner names the room's managers; the user is told. */
    private static JSONObject manager(JSONObject r, Account user, int who, String action) {
        if (r.getIntValue("owner_id") != id(user)) return fail("只有房主可以设置管理");
        if (who == 0 || who == id(user)) return fail("请选择用户");
        JSONObject managers = r.getJSONObject("managers");
        String operation;
        if (action.startsWith("set")) {
            managers.put(String.valueOf(who), action.endsWith("host") ? "host" : "manager");
            operation = action.endsWith("host") ? "chat-be_set_host" : "chat-be_set_manager";
        } else {
            if (managers.remove(String.valueOf(who)) == null) return fail("该用户不是管理");
            operation = action.endsWith("host") ? "chat-be_cancel_host" : "chat-be_cancel_manager";
        }
        push(user(who), r, operation, "");
        log(r, nickname(id(user)) + " 对 " + nickname(who) + " 进行了操作：" + action);
        refresh(r);
        return ok("设置成功", new JSONObject());
    }

    private static JSONArray managePrivilege(JSONObject r, Account user, int who) {
        JSONArray list = new JSONArray();
        list.add("view");
        if (who == id(user) || who == r.getIntValue("owner_id")) return list;
        if (canManage(r, user)) {
            list.add(seatOf(r, who) == null ? "push" : "leave");
            list.add("kick");
        }
        if (r.getIntValue("owner_id") == id(user)) {
            String held = identity(r, who);
            list.add("host".equals(held) ? "cancel_host" : "set_host");
            list.add("manager".equals(held) ? "cancel_manager" : "set_manager");
        }
        return list;
    }

    // -------------------------------------------------------------------- seats and pushes

    private static JSONObject seat(JSONObject r, int sequence) {
        JSONArray seats = r.getJSONArray("seats");
        return sequence >= 1 && sequence <= seats.size() ? seats.getJSONObject(sequence - 1) : null;
    }

    private static JSONObject freeSeat(JSONObject r) {
        for (Object o : r.getJSONArray("seats")) {
            JSONObject seat = (JSONObject) o;
            if (seat.getIntValue("account_id") == 0 && !"Y".equals(seat.getString("is_lock"))) return seat;
        }
        return null;
    }

    private static JSONObject seatOf(JSONObject r, int who) {
        for (Object o : r.getJSONArray("seats")) {
            if (((JSONObject) o).getIntValue("account_id") == who) return (JSONObject) o;
        }
        return null;
    }

    private static boolean onSeat(JSONObject r, int who) {
        return r != null && (r.getIntValue("host_id") == who || seatOf(r, who) != null);
    }

    private static boolean leaveSeat(JSONObject r, int who) {
        JSONObject seat = seatOf(r, who);
        if (seat == null) return false;
        seat.put("account_id", 0);
        seat.remove("countdown_end_at");
        return true;
    }

    private static boolean queued(JSONObject r, int who) {
        for (Object o : r.getJSONArray("queue")) {
            if (((JSONObject) o).getIntValue("account_id") == who) return true;
        }
        return false;
    }

    private static boolean dequeue(JSONObject r, int who) {
        boolean removed = r.getJSONArray("queue").removeIf(q -> ((JSONObject) q).getIntValue("account_id") == who);
        if (removed) waitNum(r);
        return removed;
    }

    /** The room's channel (its id), which SocketIoUtils joins. */
    private static String channel(JSONObject r) {
        return String.valueOf(r.getIntValue("id"));
    }

    private static String user(int accountId) {
        return Pushes.user(accountId);
    }

    /** Tells the room that its seats changed: every client in it reloads the room. */
    private static void refresh(JSONObject r) {
        JSONObject message = new JSONObject();
        message.put("operation", "chat-refresh_sequence");
        message.put("room_id", r.getIntValue("id"));
        Pushes.send(channel(r), message);
    }

    /** Tells each member its queue counts (the counts include the member's own place). */
    private static void waitNum(JSONObject r) {
        for (Object o : r.getJSONArray("members")) {
            JSONObject message = queueInfo(r, (Integer) o, false);
            message.put("operation", "chat-update_wait_num");
            message.put("room_id", r.getIntValue("id"));
            Pushes.send(user((Integer) o), message);
        }
    }

    private static void push(String channel, JSONObject r, String operation, String msg) {
        JSONObject message = new JSONObject();
        message.put("operation", operation);
        message.put("room_id", r == null ? 0 : r.getIntValue("id"));
        message.put("msg", msg);
        Pushes.send(channel, message);
    }

    private static void log(JSONObject r, String text) {
        JSONObject log = new JSONObject();
        log.put("log", text);
        log.put("created_at", now());
        r.getJSONArray("logs").add(log);
    }

    // -------------------------------------------------------------------- cars

    private static JSONObject car(int id) {
        for (JSONObject r : rooms.values()) {
            for (Object o : r.getJSONArray("cars")) {
                if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject carOf(int who) {
        for (JSONObject r : rooms.values()) {
            for (Object o : r.getJSONArray("cars")) {
                if (((JSONObject) o).getJSONArray("riders").contains(who)) return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject carCard(JSONObject car) {
        JSONObject owner = person(car.getIntValue("owner_id"));
        JSONObject card = new JSONObject();
        card.put("id", car.getIntValue("id"));
        card.put("title", car.getString("title"));
        card.put("note", car.getString("title"));
        card.put("tag", tagTitle(car));
        card.put("avatar", owner.getString("avatar"));
        card.put("nickname", owner.getString("nickname"));
        card.put("seat", "");
        card.put("member_count", car.getIntValue("member_count"));
        card.put("current_count", car.getJSONArray("riders").size());
        card.put("is_started", car.getString("is_started"));
        card.put("status", car.getString("is_started"));
        card.put("privileges", new JSONArray());
        return card;
    }

    private static JSONObject carInfo(JSONObject car, Account user) {
        JSONObject info = carCard(car);
        info.put("tag_title", tagTitle(car));
        JSONArray seats = new JSONArray();
        JSONArray riders = car.getJSONArray("riders");
        boolean driver = car.getIntValue("owner_id") == id(user);
        for (int i = 0; i < Math.max(4, car.getIntValue("member_count")); i++) {
            int rider = i < riders.size() ? riders.getIntValue(i) : 0;
            JSONObject seat = rider == 0 ? new JSONObject() : person(rider);
            seat.put("account_id", rider);
            // What the user may do to the one on this seat: the driver may put a rider off.
            JSONArray privilege = new JSONArray();
            if (rider != 0 && rider != id(user)) privilege.add("view");
            if (rider != 0 && rider != id(user) && driver) privilege.add("kick");
            seat.put("privilege", privilege);
            seats.add(seat);
        }
        info.put("sequence", seats);
        JSONArray privilege = new JSONArray();
        if (car.getIntValue("owner_id") == id(user)) {
            privilege.add("drive");
            privilege.add("dismiss");
        } else if (riders.contains(id(user))) {
            privilege.add("quit");
        } else {
            privilege.add("join");
        }
        info.put("car_privilege", privilege);
        return info;
    }

    private static void carPush(JSONObject r, JSONObject car, String operation) {
        if (r == null) return;
        JSONObject message = new JSONObject();
        message.put("operation", operation);
        message.put("room_id", r.getIntValue("id"));
        message.put("car_id", "chat-car_refresh".equals(operation) ? car.getIntValue("id") : 0);
        message.put("tag_id", car.getIntValue("tag_id"));
        Pushes.send(channel(r), message);
    }

    // -------------------------------------------------------------------- money, guards, rankings

    /** The user's balance as the gift panel and the red packet read it ("money"). */
    private static JSONObject wealth(Account user) {
        JSONObject wealth = new JSONObject();
        wealth.put("money", balance(user).toPlainString());
        return wealth;
    }

    private static BigDecimal balance(Account user) {
        String wallet = user.info.getString("wallet");
        return isEmpty(wallet) ? BigDecimal.ZERO : new BigDecimal(wallet);
    }

    /** Takes the cost from the balance, recorded with this title; false, taking nothing, when the balance is short of it. */
    private static boolean pay(Account user, BigDecimal cost, String title) {
        BigDecimal left = balance(user).subtract(cost);
        if (left.signum() < 0) return false;
        user.info.put("wallet", left.stripTrailingZeros().toPlainString());
        user.info.put("balance", left.stripTrailingZeros().toPlainString());
        Shop.record(user, "balance", "pay", title, "-" + cost.stripTrailingZeros().toPlainString());
        return true;
    }

    /** The card of a followed host who starts (MsgViewHolderMyChatRoom: its tap enters the room), to each follower, as a system message. */
    private static void hostStarts(JSONObject r, Account host) {
        JSONObject card = new JSONObject();
        card.put("operation", LxKeys.IM_CHAT_ROOM_START);
        card.put("account_id", id(host));
        card.put("accid", host.info.getString("accid"));
        card.put("nickname", nickname(id(host)));
        card.put("avatar", person(id(host)).getString("avatar"));
        card.put("tag_thumb", "");
        card.put("content", "你关注的主持已进入 " + r.getString("title") + "，快来一起聊吧");
        card.put("room_id", r.getIntValue("id"));
        for (Account a : BackendServer.accounts()) {
            if (a != host && Profiles.follows(a, id(host))) {
                BackendServer.im(LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID, a.info.getIntValue("account_id"), CustomAttachmentType.MyChatRoomNotify, card);
            }
        }
    }

    /**
     * The record of a gift given out of a room (MsgViewHolderMyReward): the receiver's copy, from the
     * giver, says what was given; the giver's own record (我的打赏记录) is put in the giver's chat with
     * the receiver. Both carry the giver's account_id, by which the holder tells the two apart.
     */
    private static void reward(Account giver, int receiver, JSONObject gift, int num, BigDecimal price) {
        JSONObject record = new JSONObject();
        record.put("type", "reward");
        record.put("operation", "reward");
        record.put("account_id", id(giver));
        record.put("title", gift.getString("title"));
        record.put("img_url", gift.getString("thumb"));
        record.put("num", String.valueOf(num));
        record.put("total_price", price.multiply(BigDecimal.valueOf(num)).stripTrailingZeros().toPlainString());
        String given = gift.getString("title") + "×" + num;
        JSONObject received = (JSONObject) record.clone();
        received.put("content", nickname(id(giver)) + " 送给你 " + given);
        BackendServer.im(giver.info.getString("accid"), receiver, CustomAttachmentType.MyRewardNotify, received);
        record.put("content", "送给 " + nickname(receiver) + " " + given);
        BackendServer.im(BackendServer.account(receiver).info.getString("accid"), id(giver), CustomAttachmentType.MyRewardNotify, record);
    }

    private static JSONObject insufficient() {
        JSONObject reply = fail(INSUFFICIENT_MESSAGE);
        reply.put("status", INSUFFICIENT);
        return reply;
    }

    /** What the eggs and the airdrop answer when their supply is no longer sold: the popup closes and the room hides its entry. */
    private static JSONObject closed() {
        JSONObject reply = fail("活动已结束");
        reply.put("status", 133001);
        return reply;
    }

    private static JSONObject guard(JSONObject r, Account user, String type) {
        if (r == null || r.getJSONArray("guards") == null) return null;
        for (Object o : r.getJSONArray("guards")) {
            JSONObject g = (JSONObject) o;
            if (g.getIntValue("account_id") == id(user) && g.getIntValue("host_id") == r.getIntValue("host_id") && type.equals(g.getString("type"))) return g;
        }
        return null;
    }

    private static void addGuard(JSONObject r, Account user, String type, String expire) {
        JSONObject g = new JSONObject();
        g.put("account_id", id(user));
        g.put("host_id", r.getIntValue("host_id"));
        g.put("type", type);
        g.put("expire", expire);
        r.getJSONArray("guards").add(g);
        JSONObject message = person(id(user));
        message.put("operation", "chat-public_screen_guard");
        message.put("room_id", r.getIntValue("id"));
        message.put("host_id", r.getIntValue("host_id"));
        message.put("host_nickname", nickname(r.getIntValue("host_id")));
        message.put("guard_title", find(guards, type) == null ? "" : find(guards, type).getString("title"));
        Pushes.send(channel(r), message);
    }

    /**
     * A ranking from the records of rankings.json of one type (charm, reward, gift, week, guard,
     * star, god, god_score), sorted by value: list, the first three (pre_top, pre_champion) and
     * the user's own place (my).
     */
    private static JSONObject ranking(String type, Account user) {
        if ("prestige".equals(type)) type = "reward";
        List<JSONObject> list = new ArrayList<>();
        for (Object o : rankings) {
            JSONObject record = (JSONObject) o;
            if (!type.equals(record.getString("type"))) continue;
            JSONObject item = person(record.getIntValue("account_id"));
            item.put("nick_name", item.getString("nickname"));
            item.put("value", record.getString("value"));
            list.add(item);
        }
        list.sort((a, b) -> b.getBigDecimal("value").compareTo(a.getBigDecimal("value")));
        JSONObject my = null;
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.get(i);
            item.put("ranking", i + 1);
            item.put("value__desc", item.getString("value"));
            item.put("value_desc", item.getString("value"));
            item.put("distance", i == 0 ? "0" : list.get(i - 1).getBigDecimal("value").subtract(item.getBigDecimal("value")).toPlainString());
            item.put("distance_desc", i == 0 ? "第一名" : "距上一名");
            item.put("is_invisible", "N");
            item.put("guard_num", "0");
            item.put("guard_desc", "守护");
            if (item.getIntValue("account_id") == id(user)) my = item;
        }
        if (my == null) {
            my = person(id(user));
            my.put("nick_name", my.getString("nickname"));
            my.put("ranking", "未上榜");
            my.put("value", "0");
            my.put("distance_desc", "未上榜");
        }
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(new ArrayList<Object>(list)));
        JSONArray top = new JSONArray(new ArrayList<Object>(list.subList(0, Math.min(3, list.size()))));
        data.put("pre_top", top);
        JSONObject champion = new JSONObject();
        champion.put("account_id", 0);
        data.put("pre_champion", list.isEmpty() ? champion : list.get(0));
        data.put("my", my);
        data.put("rank_info", "榜单按数值排序，每日零点更新");
        data.put("title", "本周礼物");
        return data;
    }

    private static JSONArray avatars(String type) {
        JSONArray faces = new JSONArray();
        for (Object o : ranking(type, new Account()).getJSONArray("pre_top")) faces.add(((JSONObject) o).getString("avatar"));
        return faces;
    }

    // -------------------------------------------------------------------- small helpers

    private static int id(Account user) {
        return user == null ? 0 : user.info.getIntValue("account_id");
    }

    /** Open rooms, the hottest first. */
    /** The rooms whose title holds the keywords, or whose number they are (the search's rooms), hottest first. */
    static List<JSONObject> search(String keywords, Account user) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : hottest()) {
            if (!r.getString("title").contains(keywords) && !r.getString("uid").equals(keywords)) continue;
            JSONObject card = card(r, user);
            card.put("avatar", card.getString("host_avatar"));
            found.add(card);
        }
        return found;
    }

    private static List<JSONObject> hottest() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : rooms.values()) {
            if (!"Y".equals(r.getString("is_dismissed"))) list.add(r);
        }
        list.sort((a, b) -> b.getIntValue("hot_num") - a.getIntValue("hot_num"));
        return list;
    }

    /** A user as the lists show them: id, nickname, avatar, sex, age. */
    static JSONObject person(int accountId) {
        JSONObject p = new JSONObject();
        Account a = BackendServer.account(accountId);
        p.put("account_id", accountId);
        p.put("nickname", a == null ? "" : a.info.getString("nickname"));
        p.put("avatar", a == null ? "" : a.info.getString("avatar"));
        p.put("sex", a == null ? "" : a.info.getString("sex"));
        p.put("age", a == null ? 0 : a.info.getIntValue("age"));
        p.put("privilege", new JSONArray());
        p.put("badge", new JSONArray());
        p.put("seat", "");
        p.put("noble_thumb", "");
        p.put("guard_thumb", "");
        return p;
    }

    private static String nickname(int accountId) {
        return person(accountId).getString("nickname");
    }

    /** The accounts among these ids ("1,2,3"); ids of no account are left out. */
    private static List<Integer> known(String ids) {
        List<Integer> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().matches("\\d{1,9}") && BackendServer.account(Integer.parseInt(id.trim())) != null) list.add(Integer.parseInt(id.trim()));
        }
        return list;
    }

    private static String identity(JSONObject r, int who) {
        if (who != 0 && r.getIntValue("owner_id") == who) return "owner";
        String held = r.getJSONObject("managers").getString(String.valueOf(who));
        return held == null ? "" : held;
    }

    private static boolean canManage(JSONObject r, Account user) {
        return !isEmpty(identity(r, id(user)));
    }

    private static String tagTitle(JSONObject r) {
        for (Object o : tags) {
            JSONObject t = (JSONObject) o;
            if (t.getString("key").endsWith("tag_list") && t.getIntValue("id") == r.getIntValue("tag_id")) return t.getString("title");
        }
        return "";
    }

    private static JSONArray tagList(String key) {
        JSONArray list = new JSONArray();
        for (Object o : tags) {
            if (key.equals(((JSONObject) o).getString("key"))) list.add(o);
        }
        return list;
    }

    private static JSONArray select(JSONArray records, String group) {
        JSONArray list = new JSONArray();
        for (Object o : records) {
            if (group.equals(((JSONObject) o).getString("group"))) list.add(o);
        }
        return list;
    }

    /** The prizes won lately (lucky) or the grand ones, with their winners. */
    private static JSONArray prizes(String group) {
        JSONArray list = new JSONArray();
        for (Object o : select(prizes, group)) {
            JSONObject item = person(((JSONObject) o).getIntValue("account_id"));
            item.putAll((JSONObject) o);
            list.add(item);
        }
        return list;
    }

    private static JSONArray spinner() {
        JSONArray list = new JSONArray();
        for (int n : new int[]{1, 10, 66, 188, 520}) {
            JSONObject item = new JSONObject();
            item.put("num", n);
            item.put("title", String.valueOf(n));
            list.add(item);
        }
        return list;
    }

    /**
     * The companions' game records: those of categories.json, with what the orders area keeps of
     * the same companion's approved skill (price, orders served, star, description, rank) laid
     * over them, and a record for each approved skill that categories.json lacks.
     */
    private static JSONArray companionGames() {
        JSONArray records = new JSONArray();
        for (Object o : categories) records.add(((JSONObject) o).clone());
        for (JSONObject c : Orders.companions.values()) {
            int who = c.getIntValue("account_id");
            for (Object o : c.getJSONArray("skills")) {
                JSONObject skill = (JSONObject) o;
                if (!"success".equals(skill.getString("status"))) continue;
                JSONObject record = null;
                for (Object r : records) {
                    JSONObject g = (JSONObject) r;
                    if (g.getIntValue("account_id") == who && g.getString("game").equals(skill.getString("game"))) record = g;
                }
                JSONObject game = null;
                for (Object g : games) {
                    if (((JSONObject) g).getString("game").equals(skill.getString("game"))) game = (JSONObject) g;
                }
                if (record == null) {
                    if (game == null) continue;
                    record = JSONObject.parseObject("{\"tag\":[],\"pictures\":[],\"listen_server\":\"\",\"listen_dan\":\"\",\"work_days\":\"\","
                            + "\"work_time\":\"\",\"expert\":\"\",\"activity_desc\":\"\",\"god_thumb\":\"\",\"win_rate\":\"\"}");
                    record.put("account_id", who);
                    record.put("game", skill.getString("game"));
                    record.put("title", game.getString("title"));
                    record.put("unit", game.getString("play_unit__desc"));
                    records.add(record);
                }
                record.put("price", skill.getString("price"));
                record.put("over_order", skill.getString("handle_num"));
                record.put("star", skill.getString("star"));
                if (!isEmpty(skill.getString("description"))) record.put("info", skill.getString("description"));
                record.put("is_listen", "Y".equals(skill.getString("is_listened")) ? "Y" : "N");
                if (game != null) {
                    for (Object d : game.getJSONArray("dans")) {
                        if (((JSONObject) d).getString("code") != null && ((JSONObject) d).getString("code").equals(skill.getString("ability_dan"))) {
                            record.put("dan__desc", ((JSONObject) d).getString("title"));
                        }
                    }
                }
            }
        }
        return records;
    }

    private static JSONObject category(int accountId, String game) {
        for (Object o : companionGames()) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("account_id") == accountId && c.getString("game").equals(game)) return c;
        }
        return null;
    }

    private static JSONObject find(JSONArray records, int id) {
        for (Object o : records) {
            if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject find(JSONArray records, String type) {
        for (Object o : records) {
            if (type.equals(((JSONObject) o).getString("type"))) return (JSONObject) o;
        }
        return null;
    }

    private static List<Object> reversed(JSONArray list) {
        List<Object> copy = new ArrayList<Object>(list);
        java.util.Collections.reverse(copy);
        return copy;
    }

    /** The rooms with an open dispatch (dispatch_id, dispatched_at, and in dispatch what the room was told), for the companions' dispatch list. */
    static List<JSONObject> dispatching() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : rooms.values()) {
            if (r.containsKey("dispatched_at")) list.add(r);
        }
        return list;
    }

    private static String now() {
        return time(new Date());
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
