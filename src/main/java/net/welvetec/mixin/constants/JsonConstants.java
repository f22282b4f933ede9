/*
 * Holds fixed JSON array text for option pickers and sort menus, plus one shared instance that
 * carries lists of InfoRoomInvite selections. The string constants are static, so they are read
 * without the instance. Each is a JSON array of small objects, mostly key_get/value_show pairs.
 * The hour lists HOUR_LEFT and HOUR_RIGHT pair a numeric code with a zero-padded "HH:00" title:
 * the start list covers codes 0 to 23 and the end list 1 to 24, so code "9" maps to "09:00". The
 * selection lists belong to the instance reached through get(), so every caller of get() shares
 * the same lists.
 */
package net.welvetec.mixin.constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.welvetec.mixin.bean.InfoRoomInvite;

/**
 * The private constructor leaves get() as the only way to obtain an instance, so there is one per
 * class loader.
 */
public class JsonConstants
{
    /**
     * An array of exactly four objects, each holding only account_id 0, so parsing it yields four
     * entries with identical content.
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
     * Order matters to anything that selects by index: random sits at index 0 and star_desc at
     * index 3.
     */
    public static String FEATURE_SORT = "[{\"key_get\":\"random\",\"value_show\":\"智能排序\"},\n" +
            "{\"key_get\":\"price_asc\",\"value_show\":\"价格从低到高\"},\n" +
            "{\"key_get\":\"price_desc\",\"value_show\":\"价格从高到低\"},\n" +
            "{\"key_get\":\"star_desc\",\"value_show\":\"评分从高到低\"}]";
    //开始时间
    public static String HOUR_LEFT = "[\n" +
            "{\"code\":\"0\",\"title\":\"00:00\"}\n" +
            ",{\"code\":\"1\",\"title\":\"01:00\"}\n" +
            ",{\"code\":\"2\",\"title\":\"02:00\"}\n" +
            ",{\"code\":\"3\",\"title\":\"03:00\"}\n" +
            ",{\"code\":\"4\",\"title\":\"04:00\"}\n" +
            ",{\"code\":\"5\",\"title\":\"05:00\"}\n" +
            ",{\"code\":\"6\",\"title\":\"06:00\"}\n" +
            ",{\"code\":\"7\",\"title\":\"07:00\"}\n" +
            ",{\"code\":\"8\",\"title\":\"08:00\"}\n" +
            ",{\"code\":\"9\",\"title\":\"09:00\"}\n" +
            ",{\"code\":\"10\",\"title\":\"10:00\"}\n" +
            ",{\"code\":\"11\",\"title\":\"11:00\"}\n" +
            ",{\"code\":\"12\",\"title\":\"12:00\"}\n" +
            ",{\"code\":\"13\",\"title\":\"13:00\"}\n" +
            ",{\"code\":\"14\",\"title\":\"14:00\"}\n" +
            ",{\"code\":\"15\",\"title\":\"15:00\"}\n" +
            ",{\"code\":\"16\",\"title\":\"16:00\"}\n" +
            ",{\"code\":\"17\",\"title\":\"17:00\"}\n" +
            ",{\"code\":\"18\",\"title\":\"18:00\"}\n" +
            ",{\"code\":\"19\",\"title\":\"19:00\"}\n" +
            ",{\"code\":\"20\",\"title\":\"20:00\"}\n" +
            ",{\"code\":\"21\",\"title\":\"21:00\"}\n" +
            ",{\"code\":\"22\",\"title\":\"22:00\"}\n" +
            ",{\"code\":\"23\",\"title\":\"23:00\"}\n" +
            "]";
    //结束时间
    public static String HOUR_RIGHT = "[\n" +
            ",{\"code\":\"1\",\"title\":\"01:00\"}\n" +
            ",{\"code\":\"2\",\"title\":\"02:00\"}\n" +
            ",{\"code\":\"3\",\"title\":\"03:00\"}\n" +
            ",{\"code\":\"4\",\"title\":\"04:00\"}\n" +
            ",{\"code\":\"5\",\"title\":\"05:00\"}\n" +
            ",{\"code\":\"6\",\"title\":\"06:00\"}\n" +
            ",{\"code\":\"7\",\"title\":\"07:00\"}\n" +
            ",{\"code\":\"8\",\"title\":\"08:00\"}\n" +
            ",{\"code\":\"9\",\"title\":\"09:00\"}\n" +
            ",{\"code\":\"10\",\"title\":\"10:00\"}\n" +
            ",{\"code\":\"11\",\"title\":\"11:00\"}\n" +
            ",{\"code\":\"12\",\"title\":\"12:00\"}\n" +
            ",{\"code\":\"13\",\"title\":\"13:00\"}\n" +
            ",{\"code\":\"14\",\"title\":\"14:00\"}\n" +
            ",{\"code\":\"15\",\"title\":\"15:00\"}\n" +
            ",{\"code\":\"16\",\"title\":\"16:00\"}\n" +
            ",{\"code\":\"17\",\"title\":\"17:00\"}\n" +
            ",{\"code\":\"18\",\"title\":\"18:00\"}\n" +
            ",{\"code\":\"19\",\"title\":\"19:00\"}\n" +
            ",{\"code\":\"20\",\"title\":\"20:00\"}\n" +
            ",{\"code\":\"21\",\"title\":\"21:00\"}\n" +
            ",{\"code\":\"22\",\"title\":\"22:00\"}\n" +
            ",{\"code\":\"23\",\"title\":\"23:00\"}\n" +
            ",{\"code\":\"24\",\"title\":\"24:00\"}\n" +
            "]";
    /**
     * Recharge choices are key/value/unit triples rather than key_get/value_show pairs. In each
     * entry the number in key also prefixes value and unit, for example key "30" with value "30币"
     * and unit "30元". The six entries rise from 6 to 1000.
     */
    public static String MONEY_CHARGE_COIN = "[\n" +
            "    {\n" +
            "        \"key\":\"6\",\n" +
            "        \"value\":\"6币\",\n" +
            "        \"unit\":\"6元\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"30\",\n" +
            "        \"value\":\"30币\",\n" +
            "        \"unit\":\"30元\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"50\",\n" +
            "        \"value\":\"50币\",\n" +
            "        \"unit\":\"50元\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"100\",\n" +
            "        \"value\":\"100币\",\n" +
            "        \"unit\":\"100元\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"500\",\n" +
            "        \"value\":\"500币\",\n" +
            "        \"unit\":\"500元\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\":\"1000\",\n" +
            "        \"value\":\"1000币\",\n" +
            "        \"unit\":\"1000元\"\n" +
            "    }\n" +
            "]";

    /**
     * Same key_get/value_show shape as FEATURE_SORT but with a different key set (auto instead of
     * random), so keys from one list are not interchangeable with the other.
     */
    public static String PLAY_BOSS_SORT = "[{\"key_get\":\"auto\",\"value_show\":\"智能排序\"},\n" +
            "{\"key_get\":\"newest_god\",\"value_show\":\"最新大神\"},\n" +
            "{\"key_get\":\"distance_first\",\"value_show\":\"距离优先\"},\n" +
            "{\"key_get\":\"hot_first\",\"value_show\":\"人气优先\"}]";

    /**
     * Two entries whose keys, random and star_desc, and labels are the same as the matching
     * entries in FEATURE_SORT.
     */
    public static String SCORE_BOSS_SORT = "[{\"key_get\":\"random\",\"value_show\":\"智能排序\"},\n" +
            "{\"key_get\":\"star_desc\",\"value_show\":\"评分从高到低\"}]";


    /**
     * Three gender filter entries; the first has an empty key_get, and the others use male and
     * female.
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
     * Identical to SEX except that the first entry's key_get is "no" rather than empty; the labels
     * match.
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
     * Same three keys as SEX in the same order, paired with different display labels.
     */
    public static String SEX_POP = "[\n" +
            "    {\n" +
            "        \"key_get\":\"\",\n" +
            "        \"value_show\":\"不限性别\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key_get\":\"male\",\n" +
            "        \"value_show\":\"只看男生\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"key_get\":\"female\",\n" +
            "        \"value_show\":\"只看女生\"\n" +
            "    }\n" +
            "]";


    /**
     * Collections.synchronizedList makes single calls such as add or get lock the list, but
     * iterating over it still requires synchronizing on the list object itself.
     */
    public List<InfoRoomInvite> list_friends_select_all = Collections.synchronizedList(new ArrayList<>());
    /**
     * Wrapped the same way as list_friends_select_all, with the same rule for iteration.
     */
    public List<InfoRoomInvite> list_friends_select_cur = Collections.synchronizedList(new ArrayList<>());
    //要选中的人
    public List<InfoRoomInvite> list_friends_select_invite = new ArrayList<>();

    /**
     * volatile ensures other threads see the reference only after construction has finished, which
     * the unlocked first check in get() relies on.
     */
    private static volatile JsonConstants instance;

    /**
     * Private so that get() is the only place an instance is created.
     */
    private JsonConstants()
    {
    }

    /**
     * Double-checked lazy creation: the instance is built on first use and the same object is
     * returned on every later call.
     */
    public static JsonConstants get()
    {
        // Fast path with no locking once the instance exists.
        if (instance == null)
        {
            synchronized (JsonConstants.class)
            {
                // Rechecked under the lock because another thread may have created the instance
                // between the first check and taking the lock; without this check, two instances
                // could be built.
                if (instance == null)
                {
                    instance = new JsonConstants();
                }
            }
        }
        return instance;
    }
}
