/*
 * Holds the fixed catalogue of chat face stickers, each keyed by a name such as "emoji_dice". Each
 * entry is an InfoEmojis with a label, a PNG thumbnail URL and a WebP URL under one remote
 * directory. A single instance is built lazily by get(); its constructor fills the ordered map and
 * copies the keys into the list that getEmojis() hands out. The dice and lottery faces also map a
 * number to a local drawable through getResid, and that number must index the matching array.
 */
package net.welvetec.mixin.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoEmojis;
import net.welvetec.mixin.constants.WebUrl;

public class FaceManager {

    private static FaceManager instance;

    /**
     * Base for every image URL; each face appends its own file name.
     */
    private final String directory = WebUrl.HTTP_OSS + "static/images/face/";

    /**
     * Query string appended only to the PNG URLs; the WebP URLs are used without it.
     */
    private final String process = "?x-oss-process=image/resize,l_100";


    // 表情key与表情信息的Map
    private Map<String, InfoEmojis> mFaceMap;

    /**
     * Replaced in the constructor by a list of the map's keys, so this initial empty list is never
     * returned.
     */
    private List<String> lists = new ArrayList<>();

    //骰子
    public final String[] diceKey = {"emoji_dice", "emoji_lottery"};
    //抽签
    public final String[] lotteryeKey = {"emoji_lottery"};

    /**
     * Six drawables indexed 0 to 5 by getResid, so num 0 gives dice_1 and num 5 gives dice_6.
     */
    public final int[] diceResid = {R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3,
            R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6};

    /**
     * Eight drawables indexed 0 to 7 by getResid, so num 0 gives lottery_001 and num 7 gives
     * lottery_008.
     */
    public final int[] lotteryResid = {R.drawable.lottery_001, R.drawable.lottery_002, R.drawable.lottery_003,
            R.drawable.lottery_004, R.drawable.lottery_005, R.drawable.lottery_006,
            R.drawable.lottery_007, R.drawable.lottery_008};

    /**
     * Creates the instance on the first call and returns the same one afterwards, so the catalogue
     * is built only once.
     */
    public static FaceManager get() {
        if (instance == null) {
            instance = new FaceManager();
        }
        return instance;
    }

    private FaceManager() {
        initFaceMap();
        // Because the map is a LinkedHashMap, the key list follows the order of the put calls,
        // starting with "emoji_light", "emoji_dice" and "emoji_lottery".
        lists = new ArrayList<String>(mFaceMap.keySet());
    }

    public List<String> getEmojis(){
        // Returns the shared list itself, so any change a caller makes shows up for every later
        // caller.
        return lists;
    }

    /**
     * 初始化表情Map集合
     */
    private void initFaceMap() {
        // The last InfoEmojis argument is 6 for the dice and 8 for the lottery, matching the sizes
        // of diceResid and lotteryResid. It is -1 for every other face.
        mFaceMap = new LinkedHashMap<>();
        /**
         * 存放emoji表情与对应图片地址的Map集合
         */
        // 爆灯
        mFaceMap.put("emoji_light", new InfoEmojis("emoji_light", "爆灯", directory + "light.png" + process, directory + "light.webp", -1));
        // 骰子
        mFaceMap.put("emoji_dice", new InfoEmojis("emoji_dice", "骰子", directory + "dice.png" + process, directory + "dice.webp", 6));
        // 抽签
        mFaceMap.put("emoji_lottery", new InfoEmojis("emoji_lottery", "抽签", directory + "lottery.png" + process, directory + "lottery.webp", 8));
        mFaceMap.put("emoji_huanying", new InfoEmojis("emoji_huanying", "欢迎", directory + "huanying.png" + process, directory + "huanying.webp", -1));
        // 摇摆
        mFaceMap.put("emoji_yaobai", new InfoEmojis("emoji_yaobai", "摇摆", directory + "yaobai.png" + process, directory + "yaobai.webp", -1));
        mFaceMap.put("emoji_shouwuzudao", new InfoEmojis("emoji_shouwuzudao", "手舞足蹈", directory + "shouwuzudao.png" + process, directory + "shouwuzudao.webp", -1));
        mFaceMap.put("emoji_wulianku", new InfoEmojis("emoji_wulianku", "捂脸哭", directory + "wulianku.png" + process, directory + "wulianku.webp", -1));
        mFaceMap.put("emoji_semimi", new InfoEmojis("emoji_semimi", "色眯眯", directory + "semimi.png" + process, directory + "semimi.webp", -1));
        mFaceMap.put("emoji_haixiu", new InfoEmojis("emoji_haixiu", "害羞", directory + "haixiu.png" + process, directory + "haixiu.webp", -1));
        mFaceMap.put("emoji_qinqin", new InfoEmojis("emoji_qinqin", "亲亲", directory + "qinqin.png" + process, directory + "qinqin.webp", -1));
        mFaceMap.put("emoji_kelian", new InfoEmojis("emoji_kelian", "可怜", directory + "kelian.png" + process, directory + "kelian.webp", -1));
        mFaceMap.put("emoji_yaobaobao", new InfoEmojis("emoji_yaobaobao", "要抱抱", directory + "yaobaobao.png" + process, directory + "yaobaobao.webp", -1));

        mFaceMap.put("emoji_qiuliwu", new InfoEmojis("emoji_qiuliwu", "求礼物", directory + "qiuliwu.png" + process, directory + "qiuliwu.webp", -1));
        mFaceMap.put("emoji_heitu", new InfoEmojis("emoji_heitu", "嘿吐", directory + "heitu.png" + process, directory + "heitu.webp", -1));
        mFaceMap.put("emoji_zouni", new InfoEmojis("emoji_zouni", "揍你", directory + "zouni.png" + process, directory + "zouni.webp", -1));
        mFaceMap.put("emoji_daxiao", new InfoEmojis("emoji_daxiao", "大笑", directory + "daxiao.png" + process, directory + "daxiao.webp", -1));
        mFaceMap.put("emoji_xinsui", new InfoEmojis("emoji_xinsui", "心碎", directory + "xinsui.png" + process, directory + "xinsui.webp", -1));
        mFaceMap.put("emoji_weiqu", new InfoEmojis("emoji_weiqu", "委屈", directory + "weiqu.png" + process, directory + "weiqu.webp", -1));
        mFaceMap.put("emoji_ganga", new InfoEmojis("emoji_ganga", "尴尬", directory + "ganga.png" + process, directory + "ganga.webp", -1));
        mFaceMap.put("emoji_juhua", new InfoEmojis("emoji_juhua", "举花", directory + "juhua.png" + process, directory + "juhua.webp", -1));
        mFaceMap.put("emoji_kaixin", new InfoEmojis("emoji_kaixin", "开心", directory + "kaixin.png" + process, directory + "kaixin.webp", -1));
        mFaceMap.put("emoji_shengqi", new InfoEmojis("emoji_shengqi", "生气", directory + "shengqi.png" + process, directory + "shengqi.webp", -1));
        mFaceMap.put("emoji_daku", new InfoEmojis("emoji_daku", "大哭", directory + "daku.png" + process, directory + "daku.webp", -1));
        mFaceMap.put("emoji_zaijian", new InfoEmojis("emoji_zaijian", "再见", directory + "zaijian.png" + process, directory + "zaijian.webp", -1));
        mFaceMap.put("emoji_jingya", new InfoEmojis("emoji_jingya", "惊讶", directory + "jingya.png" + process, directory + "jingya.webp", -1));
        mFaceMap.put("emoji_yundao", new InfoEmojis("emoji_yundao", "晕倒", directory + "yundao.png" + process, directory + "yundao.webp", -1));
        mFaceMap.put("emoji_yihuo", new InfoEmojis("emoji_yihuo", "疑惑", directory + "yihuo.png" + process, directory + "yihuo.webp", -1));
        mFaceMap.put("emoji_liuhan", new InfoEmojis("emoji_liuhan", "流汗", directory + "liuhan.png" + process, directory + "liuhan.webp", -1));
        mFaceMap.put("emoji_buxing", new InfoEmojis("emoji_buxing", "不行", directory + "buxing.png" + process, directory + "buxing.webp", -1));
        mFaceMap.put("emoji_aoman", new InfoEmojis("emoji_aoman", "傲慢", directory + "aoman.png" + process, directory + "aoman.webp", -1));
        mFaceMap.put("emoji_chigua", new InfoEmojis("emoji_chigua", "吃瓜", directory + "chigua.png" + process, directory + "chigua.webp", -1));
        mFaceMap.put("emoji_ding", new InfoEmojis("emoji_ding", "盯", directory + "ding.png" + process, directory + "ding.webp", -1));
        mFaceMap.put("emoji_buzhisuocuo", new InfoEmojis("emoji_buzhisuocuo", "不知所措", directory + "buzhisuocuo.png" + process, directory + "buzhisuocuo.webp", -1));
    }

    /**
     *  得到一个表情的信息
     */
    public InfoEmojis getFaceId(String key) {
        // An unknown key gives null, so callers must check the result before using it.
        if (mFaceMap.containsKey(key))
            return mFaceMap.get(key);
        else
            return null;
    }

    public boolean getDice(String key) {
        // diceKey holds both "emoji_dice" and "emoji_lottery", so this returns true for either
        // one. key must not be null, since equals is called on it.
        for (int i = 0; i < diceKey.length; i++) {
            if (key.equals(diceKey[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean getLottery(String key) {
        // Only "emoji_lottery" matches here.
        for (int i = 0; i < lotteryeKey.length; i++) {
            if (key.equals(lotteryeKey[i])) {
                return true;
            }
        }
        return false;
    }

    public int getResid(String key,int num) {
        // A num of -1 yields 0, as does any key other than the dice or the lottery.
        if(num==-1){
            return 0;
        }
        if("emoji_dice".equals(key)){
            // num must lie within 0 to 5 for the dice and 0 to 7 for the lottery; anything else
            // throws ArrayIndexOutOfBoundsException.
            return diceResid[num];
        }else if("emoji_lottery".equals(key)){
            return lotteryResid[num];
        }
        return 0;
    }
}
