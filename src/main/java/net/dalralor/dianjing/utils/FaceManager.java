/*
 * Holds a fixed catalogue of chat emojis, mapping each string key to an InfoEmojis with its key,
 * display name, two drawable ids and a number. The single instance is built on first use and fills
 * an insertion-ordered map, whose keys become the list getEmojis returns. For the dice and lottery
 * keys, helpers tell a key's kind and turn a result index into the drawable from diceResid or
 * lotteryResid.
 */
package net.dalralor.dianjing.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.InfoEmojis;

public class FaceManager {
    /**
     * The empty list is replaced in the constructor by a copy of the map's keys.
     */
    private List<String> lists = new ArrayList<>();

    private FaceManager() {
        // Must run before the key list is built, since mFaceMap stays null until initFaceMap fills
        // it.
        initFaceMap();
        lists = new ArrayList<String>(mFaceMap.keySet());

    }

    private static FaceManager instance;

    /**
     * Builds the instance on the first call and returns that same instance on every later call.
     */
    public static FaceManager get() {
        if (instance == null) {
            instance = new FaceManager();
        }
        return instance;
    }

    /**
     * Hands out the internal list itself, so a change a caller makes is seen by every later
     * caller.
     */
    public List<String> getEmojis() {
        return lists;
    }


    /**
     * A LinkedHashMap keeps the order of the put calls below, and getEmojis reports keys in that
     * order.
     */
    private Map<String, InfoEmojis> mFaceMap;

    private void initFaceMap() {
        // The final argument is 6 for emoji_dice and 8 for emoji_lottery, matching the lengths of
        // diceResid and lotteryResid, and -1 for all other entries.
        mFaceMap = new LinkedHashMap<String, InfoEmojis>();
        mFaceMap.put("emoji_light", new InfoEmojis("emoji_light", "爆灯", R.drawable.at0000, R.drawable.af0000, -1));
        mFaceMap.put("emoji_dice", new InfoEmojis("emoji_dice", "骰子", R.drawable.dice_1, R.drawable.animation_dice, 6));
        mFaceMap.put("emoji_lottery", new InfoEmojis("emoji_lottery", "抽签", R.drawable.lottery_0x, R.drawable.animation_lottery, 8));
        mFaceMap.put("emoji_huanying", new InfoEmojis("emoji_huanying", "欢迎", R.drawable.at0030, R.drawable.af0030, -1));
        mFaceMap.put("emoji_yaobai", new InfoEmojis("emoji_yaobai", "摇摆", R.drawable.at0018, R.drawable.af0018, -1));
        mFaceMap.put("emoji_shouwuzudao", new InfoEmojis("emoji_shouwuzudao", "手舞足蹈", R.drawable.at0020, R.drawable.af0020, -1));
        mFaceMap.put("emoji_wulianku", new InfoEmojis("emoji_wulianku", "捂脸哭", R.drawable.at0003, R.drawable.af0003, -1));
        mFaceMap.put("emoji_semimi", new InfoEmojis("emoji_semimi", "色眯眯", R.drawable.at0005, R.drawable.af0005, -1));
        mFaceMap.put("emoji_haixiu", new InfoEmojis("emoji_haixiu", "害羞", R.drawable.at0006, R.drawable.af0006, -1));
        mFaceMap.put("emoji_qinqin", new InfoEmojis("emoji_qinqin", "亲亲", R.drawable.at0025, R.drawable.af0025, -1));
        mFaceMap.put("emoji_kelian", new InfoEmojis("emoji_kelian", "可怜", R.drawable.at0026, R.drawable.af0026, -1));
        mFaceMap.put("emoji_yaobaobao", new InfoEmojis("emoji_yaobaobao", "要抱抱", R.drawable.at0022, R.drawable.af0022, -1));
        mFaceMap.put("emoji_qiuliwu", new InfoEmojis("emoji_qiuliwu", "求礼物", R.drawable.at0031, R.drawable.af0031, -1));
        mFaceMap.put("emoji_heitu", new InfoEmojis("emoji_heitu", "嘿吐", R.drawable.at0021, R.drawable.af0021, -1));
        mFaceMap.put("emoji_zouni", new InfoEmojis("emoji_zouni", "揍你", R.drawable.at0023, R.drawable.af0023, -1));
        mFaceMap.put("emoji_daxiao", new InfoEmojis("emoji_daxiao", "大笑", R.drawable.at0002, R.drawable.af0002, -1));
        mFaceMap.put("emoji_xinsui", new InfoEmojis("emoji_xinsui", "心碎", R.drawable.at0004, R.drawable.af0004, -1));
        mFaceMap.put("emoji_weiqu", new InfoEmojis("emoji_weiqu", "委屈", R.drawable.at0007, R.drawable.af0007, -1));
        mFaceMap.put("emoji_ganga", new InfoEmojis("emoji_ganga", "尴尬", R.drawable.at0008, R.drawable.af0008, -1));
        mFaceMap.put("emoji_juhua", new InfoEmojis("emoji_juhua", "举花", R.drawable.at0017, R.drawable.af0017, -1));
        mFaceMap.put("emoji_kaixin", new InfoEmojis("emoji_kaixin", "开心", R.drawable.at0019, R.drawable.af0019, -1));
        mFaceMap.put("emoji_shengqi", new InfoEmojis("emoji_shengqi", "生气", R.drawable.at0011, R.drawable.af0011, -1));
        mFaceMap.put("emoji_daku", new InfoEmojis("emoji_daku", "大哭", R.drawable.at0012, R.drawable.af0012, -1));
        mFaceMap.put("emoji_zaijian", new InfoEmojis("emoji_zaijian", "再见", R.drawable.at0013, R.drawable.af0013, -1));
        mFaceMap.put("emoji_jingya", new InfoEmojis("emoji_jingya", "惊讶", R.drawable.at0014, R.drawable.af0014, -1));
        mFaceMap.put("emoji_yundao", new InfoEmojis("emoji_yundao", "晕倒", R.drawable.at0015, R.drawable.af0015, -1));
        mFaceMap.put("emoji_yihuo", new InfoEmojis("emoji_yihuo", "疑惑", R.drawable.at0010, R.drawable.af0010, -1));
        mFaceMap.put("emoji_liuhan", new InfoEmojis("emoji_liuhan", "流汗", R.drawable.at0009, R.drawable.af0009, -1));
        mFaceMap.put("emoji_buxing", new InfoEmojis("emoji_buxing", "不行", R.drawable.at0027, R.drawable.af0027, -1));
        mFaceMap.put("emoji_aoman", new InfoEmojis("emoji_aoman", "傲慢", R.drawable.at0028, R.drawable.af0028, -1));
        mFaceMap.put("emoji_chigua", new InfoEmojis("emoji_chigua", "吃瓜", R.drawable.at0029, R.drawable.af0029, -1));
        mFaceMap.put("emoji_ding", new InfoEmojis("emoji_ding", "盯", R.drawable.at0024, R.drawable.af0024, -1));
        mFaceMap.put("emoji_buzhisuocuo", new InfoEmojis("emoji_buzhisuocuo", "不知所措", R.drawable.at0016, R.drawable.af0016, -1));
    }

    /**
     * An unknown key yields null, so callers must check the result before using it.
     */
    public InfoEmojis getFaceId(String filte) {
        if (mFaceMap.containsKey(filte)) {
            return mFaceMap.get(filte);
        }
        return null;
    }

    /**
     * diceKey holds both random keys, so getDice is true for emoji_lottery as well, while
     * lotteryeKey holds only the lottery key.
     */
    public final String[] diceKey = new String[]{
            "emoji_dice", "emoji_lottery"
    };
    public final String[] lotteryeKey = new String[]{
            "emoji_lottery"
    };
    /**
     * Index i is the drawable for result i, so a result of 0 maps to dice_1 and 5 to dice_6.
     */
    public final int[] diceResid = new int[]{
            R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3, R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6
    };
    public final int[] lotteryResid = new int[]{
            R.drawable.lottery_001, R.drawable.lottery_002, R.drawable.lottery_003, R.drawable.lottery_004,
            R.drawable.lottery_005, R.drawable.lottery_006, R.drawable.lottery_007, R.drawable.lottery_008
    };

    /**
     * Calls key.equals, so key must not be null.
     */
    public boolean getDice(String key) {
        boolean isdice = false;
        for (int i = 0; i < diceKey.length; i++) {
            if (key.equals(diceKey[i])) {
                isdice = true;
                break;
            }
        }
        return isdice;
    }

    public boolean getLottery(String key) {
        boolean islottery = false;
        for (int i = 0; i < lotteryeKey.length; i++) {
            if (key.equals(lotteryeKey[i])) {
                islottery = true;
                break;
            }
        }
        return islottery;
    }

    /**
     * A result of -1 gives 0, meaning no drawable; other results index the array directly, so
     * getResid("emoji_dice", 2) gives dice_3, a dice result outside 0 to 5 or a lottery result
     * outside 0 to 7 throws ArrayIndexOutOfBoundsException, and any other key gives 0.
     */
    public int getResid(String key, int result) {
        if (result == -1) return 0;
        int resid = 0;
        if ("emoji_dice".equals(key)) {
            resid = diceResid[result];
        } else if ("emoji_lottery".equals(key)) {
            resid = lotteryResid[result];
        }
        return resid;
    }

}
