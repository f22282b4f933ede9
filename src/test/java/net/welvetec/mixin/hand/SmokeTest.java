package net.welvetec.mixin.hand;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestRunner;
import net.welvetec.mixin.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Method;

@RunWith(AppTestRunner.class)
public class SmokeTest {
    static String H = "http://127.0.0.1:8090/dev/api_v2/";
    static JSONObject call(String token, String path, Object... kv) {
        JSONObject p = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) p.put((String) kv[i], kv[i + 1]);
        try {
            JSONObject r = AppTestSupport.post(H + path, p, token);
            String s = r.toJSONString();
            System.out.println("SMOKE " + path + " " + kv.length/2 + " -> " + (s.length() > 300 ? s.substring(0, 300) : s));
            return r;
        } catch (Exception e) {
            System.out.println("SMOKE " + path + " CRASH " + e);
            return new JSONObject();
        }
    }

    @Test
    public void all() throws Exception {
        Method m = Class.forName("net.welvetec.mixin.room.RoomTestSupport").getDeclaredMethod("other");
        m.setAccessible(true);
        Object a = m.invoke(null), b = m.invoke(null);
        java.lang.reflect.Field tf = a.getClass().getDeclaredField("token"); tf.setAccessible(true);
        java.lang.reflect.Field idf = a.getClass().getDeclaredField("id"); idf.setAccessible(true);
        String ta = (String) tf.get(a), tb = (String) tf.get(b);
        int ib = (Integer) idf.get(b);
        String[] paths = {"site/home/banner","site/home/popup","site/home/lists","chat/room/home/random","chat/room/random/dispatch","chat/setting/info","chat/download/resources",
            "chat/room/list","chat/room/my/room/list","chat/room/game/list","chat/gift/list","chat/guard/lists","chat/golden/egg/info","chat/supply/super/supply",
            "chat/golden/egg/self/record","chat/room/supply/self/record","chat/room/supply/rank","user/profile/envelop/wealth","chat/music/lists",
            "chat/rank/list","chat/gift/rank/list","chat/user/god/rank","chat/user/god/score/rank","chat/room/rank","chat/room/sequence/love/rank",
            "user/category/info","user/category/recommend/user","chat/car/list","chat/room/in/check","chat/room/suspension"};
        for (String p : paths) call(ta, p, "room_id", "101", "type", "my", "page", 1, "account_id", 200001, "game", "wzry", "host_id", 200002);
        call(ta, "chat/rank/list", "type", "charm", "time_type", "day");
        call(ta, "chat/rank/list", "type", "reward", "time_type", "day");
        call(ta, "chat/rank/list", "type", "week");
        call(ta, "chat/room/list", "type", "fm", "page", 1);
        call(ta, "chat/room/list", "page", 1, "tag_id", 11);
        call(ta, "chat/room/my/room/list", "type", "history", "page", 1);
        call(ta, "chat/room/my/room/list", "type", "collection", "page", 1);
        call(ta, "chat/music/lists", "type", "warehouse", "page", 1);
        String room = call(ta, "chat/room/establish", "action", "create_self", "title", "t", "announce", "a", "welcome_message", "w", "is_lock", 0, "password", "").getJSONObject("data").getString("room_id");
        call(ta, "chat/room/establish", "action", "create_self", "title", "t2");
        call(ta, "chat/room/establish", "id", room, "title", "t3", "announce", "a3", "welcome_message", "w3", "is_lock", 1, "password", "9999", "sub_type", "");
        for (String[] r : new String[][]{{room}, {"101"}, {"201"}, {"301"}, {"302"}, {"401"}, {"402"}, {"202"}}) {
            call(ta, "chat/room/join", "room_id", r[0]);
            call(ta, "chat/room/info", "room_id", r[0]);
            call(tb, "chat/room/info", "room_id", r[0]);
        }
        call(tb, "chat/room/join", "room_id", room, "password", "9999");
        call(tb, "chat/room/info", "room_id", room);
        for (int seq = 1; seq <= 3; seq++) call(tb, "chat/room/sequence/privilege", "room_id", room, "sequence", seq);
        call(tb, "chat/room/join/chat", "room_id", room, "sequence", 2, "is_push", 0);
        call(ta, "chat/room/sequence/privilege", "room_id", room, "sequence", 2);
        call(ta, "chat/room/sequence/operation", "room_id", room, "sequence", 2, "account_id", ib, "action", "forbid");
        call(ta, "chat/room/sequence/operation", "room_id", room, "sequence", 3, "account_id", 0, "action", "lock");
        call(ta, "chat/room/switch/countdown", "room_id", room, "sequence", 2, "time", 60, "action", "open");
        call(ta, "chat/room/leave/chat", "room_id", room, "account_id", ib);
        call(tb, "chat/room/queue/join", "room_id", room, "action", "enter");
        call(ta, "chat/room/queue/list", "room_id", room, "action", "enter", "page", 1);
        call(ta, "chat/room/push/chat", "room_id", room, "account_id", ib, "sequence", 1);
        call(ta, "chat/room/user", "room_id", room, "page", 1);
        call(ta, "chat/room/user", "room_id", room, "page", 1, "keywords", "用户");
        call(ta, "chat/room/set/manager", "room_id", room, "account_id", ib);
        call(ta, "chat/room/manager/list", "room_id", room, "page", 1);
        call(ta, "chat/room/cancel/manager", "room_id", room, "account_id", ib);
        call(ta, "chat/room/set/host", "room_id", room, "account_id", ib);
        call(ta, "chat/room/cancel/host", "room_id", room, "account_id", ib);
        call(ta, "chat/room/kick", "room_id", room, "account_id", ib, "time", 60, "reason", "x", "picture", "");
        call(ta, "chat/room/forbid/list", "room_id", room, "page", 1);
        call(tb, "chat/room/join", "room_id", room, "password", "9999");
        call(ta, "chat/room/cancel/frozen", "room_id", room, "account_id", ib);
        call(ta, "chat/room/log", "room_id", room, "page", 1);
        call(ta, "chat/room/reward/list", "room_id", "101", "page", 1);
        call(ta, "chat/room/income/list", "room_id", room, "page", 1);
        call(ta, "chat/room/income/detail", "room_id", room, "date", "2024-05-01");
        call(ta, "chat/room/collect", "room_id", "101");
        call(ta, "chat/room/collect", "room_id", "101");
        call(ta, "chat/room/invite", "room_id", "101", "account_id", "200001");
        call(ta, "chat/share/room", "room_id", "101", "account_id", 200001, "message", "m");
        call(ta, "chat/room/report", "room_id", "101", "type", "广告", "reason", "r", "picture", "");
        call(ta, "chat/host/operation", "room_id", room, "action", "close_public_screen", "value", 0);
        call(ta, "chat/host/operation", "room_id", room, "action", "set_theme", "value", 41);
        call(ta, "chat/host/operation", "room_id", room, "action", "summon", "value", 0);
        call(ta, "chat/host/operation", "room_id", room, "action", "choose", "value", 1);
        call(ta, "chat/room/dispatch/order", "room_id", room, "boss_id", 0, "content", "c", "name", "王者荣耀", "sex", "female");
        call(ta, "chat/room/order/over", "room_id", room, "type", "x", "discard_reason", "y");
        call(ta, "chat/pk/operation", "room_id", room, "action", "pk_countdown", "time", 180);
        call(ta, "chat/pk/operation", "room_id", room, "action", "pk_announce_punish", "announce", 1);
        call(ta, "chat/gift/reward/in/room", "room_id", "101", "to_account_ids", "200002", "gift_type", "gift", "gift_id", 1, "gift_num", 1);
        call(ta, "chat/gift/reward/out/room", "post_id", 1, "gift_id", 1, "gift_num", 1);
        call(ta, "chat/guard/join", "room_id", "101", "host_id", 200002);
        call(ta, "chat/guard/pay", "room_id", "101", "host_id", 200002, "id", 2, "days", 7, "finance_type", "rmb");
        call(ta, "chat/golden/egg/open", "room_id", "101", "supply_id", 9001, "num", 1);
        call(ta, "chat/supply/open", "room_id", "101", "supply_id", 9002, "num", 1);
        call(ta, "chat/red/envelop/establish", "room_id", "101", "grab_type", "all", "num", 2, "amount", "10", "note", "");
        call(ta, "chat/music/add/to/my", "id", 1);
        call(ta, "chat/music/lists", "type", "my", "page", 1);
        call(ta, "chat/music/play/num", "id", 1);
        call(ta, "chat/music/delete", "id", 1);
        call(ta, "chat/music/delete");
        String car = call(ta, "chat/car/establish", "room_id", "201", "count", 3, "note", "n", "tag_id", 11).getJSONObject("data").getString("id");
        call(ta, "chat/car/list", "room_id", "201", "size", 100, "tag_id", 0);
        call(ta, "chat/car/info", "car_id", car);
        call(tb, "chat/car/list/join", "car_id", car, "password", "", "action", "");
        call(ta, "chat/room/game/list", "tag_id", 0);
        call(ta, "chat/car/quit", "car_id", car, "account_id", ib);
        call(ta, "chat/car/drive", "car_id", car);
        call(ta, "chat/car/dismiss", "car_id", car);
        call(ta, "chat/room/quit", "room_id", "101", "action", "");
        call(ta, "chat/host/operation", "room_id", room, "action", "dismiss", "value", 0);
        call(tb, "chat/room/join", "room_id", room, "password", "9999");
        call(null, "site/home/lists", "page", 1, "type", "recommend", "sex", "");
    }
}
