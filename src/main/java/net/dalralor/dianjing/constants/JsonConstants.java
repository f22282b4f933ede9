/*
 * Holds fixed JSON array texts for the app's option lists: game kinds, count choices, sex filters,
 * sort keys, charge amounts, team-switch modes, payment methods and noble perks. Each is an array
 * of small objects that pair a code field with a display field. Separately, a lazily created
 * singleton returned by get() carries three lists of InfoRoomInvite objects, shared by all code
 * that holds the instance. The static texts need no instance, while the lists can be reached from
 * outside only through get(), because the constructor is private.
 */
package net.dalralor.dianjing.constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dalralor.dianjing.bean.InfoRoomInvite;

public class JsonConstants {

    /**
     * Three objects, each with a short code under "name" and a display text under "title", in the
     * order lol, wz, pubg, so any list built from it keeps that order.
     */
    public static String KINDS = "[\n" +
            "    {\n" +
            "        \"name\":\"lol\",\n" +
            "        \"title\":\"英雄联盟\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\":\"wz\",\n" +
            "        \"title\":\"王者荣耀\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"name\":\"pubg\",\n" +
            "        \"title\":\"吃鸡\"\n" +
            "    }\n" +
            "]";

    /**
     * Three choices whose titles are the strings "1", "2" and "3", not JSON numbers, so a reader
     * must convert them itself to count with them.
     */
    public static String GAME_COUNT = "[{\"title\":\"1\"},{\"title\":\"2\"},{\"title\":\"3\"}]";
    /**
     * Four objects, each with account_id set to the number 0, so a list parsed from it starts with
     * four equal entries that code can later overwrite one by one.
     */
    public static String CAR_EMPTY = "[\n" +
            "    {\n" +
            "        \"account_id\":0\n" +
            "    },\n" +
            "    {\n" +
            "        \"account_id\":0\n" +
            "    },\n" +
            "    {\n" +
            "        \"account_id\":0\n" +
            "    },\n" +
            "    {\n" +
            "        \"account_id\":0\n" +
            "    }\n" +
            "]";
    /**
     * Sex filter options: "全部" first, then male and female. It differs from SEX_NO only in the
     * key_get of that first entry, which here is empty and there is "no".
     */
    public static String SEX = "[\n" +
            "    {\n" +
            "        \"key_get\":\"\",\n" +
            "        \"value_show\":\"全部\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key_get\":\"male\",\n" +
            "        \"value_show\":\"男\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key_get\":\"female\",\n" +
            "        \"value_show\":\"女\"\n" +
            "    }\n" +
            "]";
    /**
     * The same three entries as SEX, except that the first key_get is "no", so the "全部" choice
     * sends an explicit value.
     */
    public static String SEX_NO = "[\n" +
            "    {\n" +
            "        \"key_get\":\"no\",\n" +
            "        \"value_show\":\"全部\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key_get\":\"male\",\n" +
            "        \"value_show\":\"男\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key_get\":\"female\",\n" +
            "        \"value_show\":\"女\"\n" +
            "    }\n" +
            "]";
    /**
     * Sort options under key_get: random, then price ascending and price descending. All three
     * sort lists put random first.
     */
    public static String PLAY_BOSS_SORT = "[{\"key_get\":\"random\",\"value_show\":\"智能排序\"},\n" +
            "{\"key_get\":\"price_asc\",\"value_show\":\"价格从低到高\"},\n" +
            "{\"key_get\":\"price_desc\",\"value_show\":\"价格从高到低\"}]";
    /**
     * Only two sort options, random and star_desc, with no price sorting.
     */
    public static String SCORE_BOSS_SORT = "[{\"key_get\":\"random\",\"value_show\":\"智能排序\"},\n" +
            "{\"key_get\":\"star_desc\",\"value_show\":\"评分从高到低\"}]";
    /**
     * Combines the two lists above into four entries: random, price_asc, price_desc, star_desc.
     */
    public static String FEATURE_SORT = "[{\"key_get\":\"random\",\"value_show\":\"智能排序\"},\n" +
            "{\"key_get\":\"price_asc\",\"value_show\":\"价格从低到高\"},\n" +
            "{\"key_get\":\"price_desc\",\"value_show\":\"价格从高到低\"},\n" +
            "{\"key_get\":\"star_desc\",\"value_show\":\"评分从高到低\"}]";
    /**
     * Six charge amounts. Each key is the amount as a string (10, 30, 50, 100, 150, 200) and each
     * value is the label shown for it.
     */
    public static String MONEY_CHARGE = "[\n" +
            "    {\n" +
            "        \"key\":\"10\",\n" +
            "        \"value\":\"10币\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"30\",\n" +
            "        \"value\":\"30币\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"50\",\n" +
            "        \"value\":\"50币\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"100\",\n" +
            "        \"value\":\"100币\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"150\",\n" +
            "        \"value\":\"150币\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"200\",\n" +
            "        \"value\":\"200币\"\n" +
            "    }\n" +
            "]";
    /**
     * Six coin packages. Each unit repeats the key's number as a price in yuan, for example key
     * "500" with unit "/500元", so coins and yuan match one to one.
     */
    public static String MONEY_CHARGE_COIN = "[\n" +
            "    {\n" +
            "        \"key\":\"6\",\n" +
            "        \"value\":\"6币\",\n" +
            "        \"unit\":\"/6元\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"30\",\n" +
            "        \"value\":\"30伙币\",\n" +
            "        \"unit\":\"/30元\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"50\",\n" +
            "        \"value\":\"50伙币\",\n" +
            "        \"unit\":\"/50元\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"100\",\n" +
            "        \"value\":\"100伙币\",\n" +
            "        \"unit\":\"/100元\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"500\",\n" +
            "        \"value\":\"500伙币\",\n" +
            "        \"unit\":\"/500元\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"1000\",\n" +
            "        \"value\":\"1000伙币\",\n" +
            "        \"unit\":\"/1000元\"\n" +
            "    }\n" +
            "]";
    /**
     * Three team-switch modes as value/type pairs: boss, girl and close. It differs from
     * TEAM_SWITCH_HUNTER only in the middle entry.
     */
    public static String TEAM_SWITCH_GIRL = "[\n" +
            "    {\n" +
            "        \"value\":\"老板\",\n" +
            "        \"type\":\"boss\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"value\":\"娱乐\",\n" +
            "        \"type\":\"girl\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"value\":\"关闭\",\n" +
            "        \"type\":\"close\"\n" +
            "    }\n" +
            "]";
    /**
     * Same shape as TEAM_SWITCH_GIRL, but the middle type is "hunter".
     */
    public static String TEAM_SWITCH_HUNTER = "[\n" +
            "    {\n" +
            "        \"value\":\"老板\",\n" +
            "        \"type\":\"boss\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"value\":\"上分\",\n" +
            "        \"type\":\"hunter\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"value\":\"关闭\",\n" +
            "        \"type\":\"close\"\n" +
            "    }\n" +
            "]";
    /**
     * Six diamond packages in which the value is ten times the key, for example key "98" gives
     * "980钻" for unit "98元". Unlike MONEY_CHARGE_COIN, unit has no leading slash.
     */
    public static String MONEY_CHARGE_DIAMOND = "[\n" +
            "    {\n" +
            "        \"key\":\"6\",\n" +
            "        \"value\":\"60钻\",\n" +
            "        \"unit\":\"6元\"\n" +
            "    },{\n" +
            "        \"key\":\"30\",\n" +
            "        \"value\":\"300钻\",\n" +
            "        \"unit\":\"30元\"\n" +
            "    },{\n" +
            "        \"key\":\"98\",\n" +
            "        \"value\":\"980钻\",\n" +
            "        \"unit\":\"98元\"\n" +
            "    },{\n" +
            "        \"key\":\"298\",\n" +
            "        \"value\":\"2980钻\",\n" +
            "        \"unit\":\"298元\"\n" +
            "    },{\n" +
            "        \"key\":\"520\",\n" +
            "        \"value\":\"5200钻\",\n" +
            "        \"unit\":\"520元\"\n" +
            "    },{\n" +
            "        \"key\":\"999\",\n" +
            "        \"value\":\"9990钻\",\n" +
            "        \"unit\":\"999元\"\n" +
            "    }\n" +
            "]";
    /**
     * The payment lists below all use entries of pay code (ali_app, wx_app or wallet), title and
     * desc. Entries with wallet carry desc "剩余", the others an empty desc. This one holds wx_app
     * alone.
     */
    public static String PAY_METHOD_WX_ONLY = "[\n" +
            "    {\n" +
            "        \"pay\":\"wx_app\",\n" +
            "        \"title\":\"微信\",\n" +
            "        \"desc\":\"\"\n" +
            "    }\n" +
            "]";
    /**
     * ali_app, then wx_app, with no wallet entry.
     */
    public static String PAY_METHOD_OTHER = "[\n" +
            "    {\n" +
            "        \"pay\":\"ali_app\",\n" +
            "        \"title\":\"支付宝\",\n" +
            "        \"desc\":\"\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"pay\":\"wx_app\",\n" +
            "        \"title\":\"微信\",\n" +
            "        \"desc\":\"\"\n" +
            "    }\n" +
            "]";
    /**
     * ali_app, then wallet.
     */
    public static String PAY_METHOD_ALI = "[\n" +
            "    {\n" +
            "        \"pay\":\"ali_app\",\n" +
            "        \"title\":\"支付宝\",\n" +
            "        \"desc\":\"\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"pay\":\"wallet\",\n" +
            "        \"title\":\"伙币钱包\",\n" +
            "        \"desc\":\"剩余\"\n" +
            "    }\n" +
            "]";
    /**
     * ali_app alone.
     */
    public static String PAY_METHOD_ALI_ONLY = "[\n" +
            "    {\n" +
            "        \"pay\":\"ali_app\",\n" +
            "        \"title\":\"支付宝\",\n" +
            "        \"desc\":\"\"\n" +
            "    }\n" +
            "]";
    /**
     * wallet, then wx_app.
     */
    public static String PAY_METHOD_WX = "[\n" +
            "    {\n" +
            "        \"pay\":\"wallet\",\n" +
            "        \"title\":\"伙币钱包\",\n" +
            "        \"desc\":\"剩余\"\n" +
            "    },   {\n" +
            "        \"pay\":\"wx_app\",\n" +
            "        \"title\":\"微信\",\n" +
            "        \"desc\":\"\"\n" +
            "    }\n" +
            "]";
    /**
     * wallet alone.
     */
    public static String PAY_METHOD_NO = "[\n" +
            "    {\n" +
            "        \"pay\":\"wallet\",\n" +
            "        \"title\":\"伙币钱包\",\n" +
            "        \"desc\":\"剩余\"\n" +
            "    }\n" +
            "]";
    /**
     * All three methods in the order ali_app, wallet, wx_app.
     */
    public static String PAY_METHOD_ALL = "[\n" +
            "    {\n" +
            "        \"pay\":\"ali_app\",\n" +
            "        \"title\":\"支付宝\",\n" +
            "        \"desc\":\"\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"pay\":\"wallet\",\n" +
            "        \"title\":\"伙币钱包\",\n" +
            "        \"desc\":\"剩余\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"pay\":\"wx_app\",\n" +
            "        \"title\":\"微信\",\n" +
            "        \"desc\":\"\"\n" +
            "    }\n" +
            "]";
    /**
     * Six title/desc pairs listing noble perks, the last of which is a "敬请期待" entry.
     */
    public static String NOBLE_POWER = "[\n" +
            "    {\n" +
            "        \"title\":\"贵族勋章\",\n" +
            "        \"desc\":\"贵族特有专属勋章\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"title\":\"进场特效\",\n" +
            "        \"desc\":\"进场显示尊贵特效\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"title\":\"开通全厅通告\",\n" +
            "        \"desc\":\"开通贵族全厅飘屏通告\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"title\":\"进房欢迎\",\n" +
            "        \"desc\":\"大厅专属欢迎\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"title\":\"创建房间\",\n" +
            "        \"desc\":\"创建属于自己的房间\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"title\":\"敬请期待\",\n" +
            "        \"desc\":\"更多贵族特权敬请期待\"\n" +
            "    }\n" +
            "]";

    /**
     * Private, so code outside the class gets the shared instance only through get().
     */
    private JsonConstants() {
    }

    /**
     * Volatile, so that a thread reading a non-null value in get() sees a fully built instance
     * under double-checked locking.
     */
    private static volatile JsonConstants instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static JsonConstants get() {
        if (instance == null) {
            synchronized (JsonConstants.class) {
                if (instance == null) {
                    instance = new JsonConstants();
                }
            }
        }
        return instance;
    }

    //房间选择的好友
    public List<InfoRoomInvite> list_friends_select_all = Collections.synchronizedList(new ArrayList<InfoRoomInvite>());
    /**
     * A synchronized wrapper locks each single call, but iterating over it still needs a
     * synchronized block on the list itself.
     */
    public List<InfoRoomInvite> list_friends_select_cur = Collections.synchronizedList(new ArrayList<InfoRoomInvite>());
    /**
     * A plain ArrayList with no wrapper, unlike the two lists above, so callers on different
     * threads must lock around it themselves.
     */
    public List<InfoRoomInvite> list_friends_select_invite = new ArrayList<>();
}
