/*
 * Holds app-wide constants and mutable static state for an Android app: third-party SDK
 * identifiers, request and integer message codes, user-facing prompt strings, lookup key names,
 * storage paths, and flags that other screens read and change. Three methods turn an input string
 * into a value. getAppKey picks an identifier for the current build flavor read from
 * BuildConfig.FLAVOR. getBgNobility maps a rank title to a drawable, and getNums maps a digit to a
 * drawable through a lazily filled map. The non-final statics are plain shared fields that nothing
 * here resets, so any code that sets a flag is also the code that must clear it.
 */
package net.welvetec.mixin.constants;

import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.welvetec.mixin.BuildConfig;
import net.welvetec.mixin.R;

/**
 * Every member shown is static, so the class is used only through its name.
 */
public class Constants {
    public static final String T = "";
    public static final String T_DEBUG = "t";

    public static final String ALI_APP_KEY = "ALI_APP_KEY_PLACEHOLDER";
    public static final String ALI_APP_SECRET = "ALI_APP_SECRET_PLACEHOLDER";

    public static final String WB_APP_KEY = "WB_APP_KEY_PLACEHOLDER";
    public static final String WB_AppSecret = "WB_APP_SECRET_PLACEHOLDER";



    /**
     * In getAppKey the _HW values serve the dianjing and dianjing_t flavors, and the _MX values
     * serve mixin and mixin_t. The _HW_T pair is returned only for the WX keys under dianjing_t,
     * while every other dianjing_t key still gets its _HW value.
     */
    public static final String WX_APP_ID_HW = "WX_APP_ID_HW_PLACEHOLDER";
    public static final String WX_APP_SECRET_HW = "WX_APP_SECRET_HW_PLACEHOLDER";

    public static final String WX_APP_ID_HW_T = "WX_APP_ID_HW_T_PLACEHOLDER";
    public static final String WX_APP_SECRET_HW_T = "WX_APP_SECRET_HW_T_PLACEHOLDER";

    public static final String WX_APP_ID_MX = "WX_APP_ID_MX_PLACEHOLDER";
    public static final String WX_APP_SECRET_MX = "WX_APP_SECRET_MX_PLACEHOLDER";

    public static final String QQ_APP_ID_HW = "QQ_APP_ID_HW_PLACEHOLDER";
    public static final String QQ_APP_KEY_HW = "QQ_APP_KEY_HW_PLACEHOLDER";

    public static final String QQ_APP_ID_MX = "QQ_APP_ID_MX_PLACEHOLDER";
    public static final String QQ_APP_KEY_MX = "QQ_APP_KEY_MX_PLACEHOLDER";

    public static final String SHAN_YAN_HW = "SHAN_YAN_HW_PLACEHOLDER";
    public static final String SHAN_YAN_MX = "SHAN_YAN_MX_PLACEHOLDER";

    public static final String ALI_PUSH_XIAOMI_APP_ID_HW = "XIAOMI_APP_ID_HW_PLACEHOLDER";
    public static final String ALI_PUSH_XIAOMI_APP_KEY_HW = "XIAOMI_APP_KEY_HW_PLACEHOLDER";

    public static final String ALI_PUSH_XIAOMI_APP_ID_MX = "XIAOMI_APP_ID_MX_PLACEHOLDER";
    public static final String ALI_PUSH_XIAOMI_APP_KEY_MX = "XIAOMI_APP_KEY_MX_PLACEHOLDER";


    /**
     * Key names that getAppKey accepts. They are compared with equals, so any string with the same
     * content matches. Under a listed flavor, a null key throws NullPointerException at the first
     * key.equals call.
     */
    public static final String KEY_WX_APP_ID = "wx_app_id";
    public static final String KEY_WX_APP_SECRET = "wx_app_secret";
    public static final String KEY_QQ_APP_ID = "qq_app_id";
    public static final String KEY_QQ_APP_KEY = "qq_app_key";
    public static final String KEY_SHAN_YAN = "sy_key";
    public static final String KEY_ALI_XIAOMI_ID = "xiaomi_id";
    public static final String KEY_ALI_XIAOMI_KEY = "xiaomi_key";

    /**
     * Resolves in two steps: the flavor string chooses a branch, then the key chooses a constant
     * within it. For example, under dianjing_t, KEY_WX_APP_ID gives WX_APP_ID_HW_T, while
     * KEY_QQ_APP_ID gives QQ_APP_ID_HW, the same as under plain dianjing. An unlisted flavor, or a
     * listed flavor with an unlisted key, falls through every branch to the empty string at the
     * end rather than null.
     */
    public static String getAppKey(String key) {
        if (BuildConfig.FLAVOR.equals("dianjing_t")) {
            if (key.equals(KEY_WX_APP_ID)) {
                return WX_APP_ID_HW_T;
            } else if (key.equals(KEY_WX_APP_SECRET)) {
                return WX_APP_SECRET_HW_T;
            } else if (key.equals(KEY_QQ_APP_ID)) {
                return QQ_APP_ID_HW;
            } else if (key.equals(KEY_QQ_APP_KEY)) {
                return QQ_APP_KEY_HW;
            } else if (key.equals(KEY_SHAN_YAN)) {
                return SHAN_YAN_HW;
            } else if (key.equals(KEY_ALI_XIAOMI_ID)) {
                return ALI_PUSH_XIAOMI_APP_ID_HW;
            } else if (key.equals(KEY_ALI_XIAOMI_KEY)) {
                return ALI_PUSH_XIAOMI_APP_KEY_HW;
            }
        } else if (BuildConfig.FLAVOR.equals("dianjing")) {
            if (key.equals(KEY_WX_APP_ID)) {
                return WX_APP_ID_HW;
            } else if (key.equals(KEY_WX_APP_SECRET)) {
                return WX_APP_SECRET_HW;
            } else if (key.equals(KEY_QQ_APP_ID)) {
                return QQ_APP_ID_HW;
            } else if (key.equals(KEY_QQ_APP_KEY)) {
                return QQ_APP_KEY_HW;
            } else if (key.equals(KEY_SHAN_YAN)) {
                return SHAN_YAN_HW;
            } else if (key.equals(KEY_ALI_XIAOMI_ID)) {
                return ALI_PUSH_XIAOMI_APP_ID_HW;
            } else if (key.equals(KEY_ALI_XIAOMI_KEY)) {
                return ALI_PUSH_XIAOMI_APP_KEY_HW;
            }
        } else if (BuildConfig.FLAVOR.equals("mixin") || BuildConfig.FLAVOR.equals("mixin_t")) {
            if (key.equals(KEY_WX_APP_ID)) {
                return WX_APP_ID_MX;
            } else if (key.equals(KEY_WX_APP_SECRET)) {
                return WX_APP_SECRET_MX;
            } else if (key.equals(KEY_QQ_APP_ID)) {
                return QQ_APP_ID_MX;
            } else if (key.equals(KEY_QQ_APP_KEY)) {
                return QQ_APP_KEY_MX;
            } else if (key.equals(KEY_SHAN_YAN)) {
                return SHAN_YAN_MX;
            } else if (key.equals(KEY_ALI_XIAOMI_ID)) {
                return ALI_PUSH_XIAOMI_APP_ID_MX;
            } else if (key.equals(KEY_ALI_XIAOMI_KEY)) {
                return ALI_PUSH_XIAOMI_APP_KEY_MX;
            }
        }
        return "";
    }

    /**
     * The literal is compared against key, so a null key throws nothing and simply misses every
     * branch. Five rank titles each map to their own drawable. Any other string, including null,
     * gets ic_bojue, the same drawable as the first title, so callers cannot tell a miss from that
     * title.
     */
    public static int getBgNobility(String key) {
        if ("伯爵".equals(key)) {
            return R.drawable.ic_bojue;
        } else if ("侯爵".equals(key)) {
            return R.drawable.ic_houjue;
        } else if ("公爵".equals(key)) {
            return R.drawable.ic_gongjue;
        } else if ("国王".equals(key)) {
            return R.drawable.ic_guowang;
        } else if ("皇帝".equals(key)) {
            return R.drawable.ic_huangdi;
        }
        return R.drawable.ic_bojue;
    }

    //视频拍摄时长 & 文件大小上限(50M)
    public static final int VIDEO_DURATION_MOMENTS = 60;
    /**
     * 50 * 1024 * 1024 is 52,428,800 bytes. It is computed in int arithmetic and then widened to
     * long, and it stays well under Integer.MAX_VALUE, so the product does not overflow.
     */
    public static final long VIDEO_SIZE = 50 * 1024 * 1024;

    public final static String RtcEngine_APP_ID = "RTC_APP_ID_PLACEHOLDER";
    public final static String RtcEngine_APP_ID_T = "RTC_APP_ID_T_PLACEHOLDER";

    /**
     * Written in hex: 0x100, 0x101 and 0x102 are 256, 257 and 258.
     */
    public static final int REQUEST_CAPTURE = 0x100;
    public static final int REQUEST_PICK = 0x101;
    public static final int REQUEST_CROP_PHOTO = 0x102;
    public static final int PICKER_ID_HAND = 1320;

    //OSS视频截帧参数
    public static String OSS_VIDEO_SNAPSHOT = "?x-oss-process=video/snapshot,t_0,f_jpg,m_fast";

    //云信账号（netease_accid）解密密钥，AES-256，32位
    public static String RES_KEY = "Wm4tQ8rZp2Lk7Hs1Vb9Nc3Xd6Fj0Ga5E";

    public static final int no = 2097;

    /**
     * Continues the same hex run as the request codes above: 0X103 is 259 and 0X104 is 260.
     */
    public static final int PERMISSION_CAMERA_CODE = 0X103;
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE_CODE = 0X104;

    /**
     * Constant expressions folded at compile time: 2100 + 47 is 2147 and 2100 + 61 is 2161.
     */
    public static final int WHAT_ACTION_ONE = 2100 + 47;
    public static final int WHAT_EMPTY_MESSAGE = 2100 + 61;

    /**
     * The LOAD_SUCCESS run jumps in places; EIGHT is 2121 but NINE is 2128, and SEVENTEEN is 2136
     * but EIGHTEEN is 2144. A new code's value therefore cannot be derived from its name's
     * position, so compare it against every other WHAT_ constant in this class.
     */
    public static final int WHAT_SEND_DOUBLE_HIT = 2112;
    public static final int WHAT_LOAD_SUCCESS = 2114;
    public static final int WHAT_LOAD_SUCCESS_TWO = 2115;
    public static final int WHAT_LOAD_SUCCESS_THREE = 2116;
    public static final int WHAT_LOAD_SUCCESS_FOUR = 2117;
    public static final int WHAT_LOAD_SUCCESS_FIVE = 2118;
    public static final int WHAT_LOAD_SUCCESS_SIX = 2119;
    public static final int WHAT_LOAD_SUCCESS_SEVEN = 2120;
    public static final int WHAT_LOAD_SUCCESS_EIGHT = 2121;
    public static final int WHAT_LOAD_SUCCESS_NINE = 2128;
    public static final int WHAT_LOAD_SUCCESS_TEN = 2129;
    public static final int WHAT_LOAD_SUCCESS_ELEVEN = 2130;
    public static final int WHAT_LOAD_SUCCESS_TWELVE = 2131;
    public static final int WHAT_LOAD_SUCCESS_THIRTEEN = 2132;
    public static final int WHAT_LOAD_SUCCESS_FOURTEEN = 2133;
    public static final int WHAT_LOAD_SUCCESS_FIFTEEN = 2134;
    public static final int WHAT_LOAD_SUCCESS_SIXTEEN = 2135;
    public static final int WHAT_LOAD_SUCCESS_SEVENTEEN = 2136;
    public static final int WHAT_LOAD_SUCCESS_EIGHTEEN = 2144;
    public static final int WHAT_LOAD_SUCCESS_NINETEEN = 2145;
    public static final int WHAT_LOAD_SUCCESS_TWENTY = 2146;
    public static final int WHAT_LOAD_SUCCESS_TWENTY_ONE = 2147;
    public static final int WHAT_LOAD_SUCCESS_TWENTY_TWO = 2148;
    public static final int WHAT_LOAD_SUCCESS_TWENTY_THREE = 2149;
    public static final int WHAT_LOAD_SUCCESS_TWENTY_FOUR = 2150;
    public static final int WHAT_LOAD_SUCCESS_TWENTY_FIVE = 2151;
    public static final int WHAT_LOAD_SUCCESS_TWENTY_SIX = 2152;
    public static final int WHAT_LOAD_SUCCESS_TWENTY_SEVEN = 2153;
    public static final int WHAT_LOAD_SUCCESS_TWENTY_EIGHT = 2160;
    public static final int WHAT_LOAD_SUCCESS_TWENTY_NINE = 2161;

    //选择视频
    public static final int WHAT_VIDEO_PHOTO = 2098;
    public static final int WHAT_VIDEO_SELECT = 2099;// 本地上传视频
    public static final int WHAT_VIDEO_TAKE = 2100;// 拍摄上传视频
    /**
     * Hex again: 0x2216 is 8726 and 0x2217 is 8727, far from the decimal WHAT_VIDEO_ codes just
     * above.
     */
    public static final int REQUEST_CODE_VIDEO_SELECT = 0x2216;
    public static final int REQUEST_CODE_VIDEO_TAKE = 0x2217;

    public static final int WHAT_OSS_LOAD_SUCCESS = 2103;
    public static final int WHAT_OSS_LOAD_SUCCESS_TWO = 2104;
    public static final int WHAT_OSS_LOAD_SUCCESS_THREE = 2105;

    public static final int WHAT_LOAD_401 = 2153;

    public static final int WHAT_LOAD_FAIL = 2160;

    /**
     * These fold to 2163 through 2185. The offsets 66, 67, 70 to 75 and 80 are left out of this
     * group.
     */
    public static final int WHAT_WARMING_CANCEL = 2100 + 63;
    public static final int WHAT_WARMING_CANCEL_TWO = 2100 + 64;
    public static final int WHAT_WARMING_SURE = 2100 + 65;
    public static final int WHAT_WARMING_SURE_TWO = 2100 + 68;
    public static final int WHAT_WARMING_SURE_THREE = 2100 + 69;
    public static final int WHAT_WARMING_SURE_FOUR = 2100 + 76;
    public static final int WHAT_WARMING_SURE_TOAST = 2100 + 77;
    public static final int WHAT_WARMING_SURE_FIVE = 2100 + 78;
    public static final int WHAT_WARMING_SURE_SIX = 2100 + 79;
    public static final int WHAT_WARMING_SURE_SEVEN = 2100 + 81;

    public static final int WHAT_WARMING_SURE_EIGHT = 2100 + 82;
    public static final int WHAT_WARMING_SURE_NINE = 2100 + 83;
    public static final int WHAT_WARMING_SURE_TEN = 2100 + 84;
    public static final int WHAT_WARMING_CANCEL_TEN = 2100 + 85;

    /**
     * 4097 and 4098 sit outside the 2098 to 2185 range used by the other WHAT_ codes here.
     */
    public static final int WHAT_PHOTO_CARD_DELETE = 4097;
    public static final int WHAT_PHOTO_CARD_ADD = 4098;

    /**
     * Mutable and starts false; nothing in this class sets or clears it.
     */
    public static boolean IS_GOLD_CANCEL_FINISH=false;

    //超出文件大小
    public static final String GAME_RESULT_HEADER_TOP_SIZE = "您上传的文件大于15M，请减少上传文件大小!";
    //超出图片张数
    public static final String GAME_RESULT_PIC_TOP_NUM = "最多上传20张图片，请减少图片数量!";
    //超出文件大小
    public static final String GAME_RESULT_PIC_TOP_SIZE = "您上传的文件大于50M，请减少上传文件数量或大小!";
    //图片不能为空
    public static final String GAME_RESULT_PIC_NULL = "请上传至少一张游戏的战绩截图!";
    //实际完成的净胜局大于需要完成的，请修改后再次提交
    public static final String GAME_RESULT_COUNT_WRONG = "已完成净胜局大于需完成净胜局，请核实后再次提交!";


    public static final String CANCEL_PAY_ORDER = "您确定要放弃支付吗？";

    public static final String QUICK_LOGIN_ERROR = "一键登录失败，您可以尝试其他方式登录";
    public static final String QUICK_BIND_ERROR = "一键绑定失败，您可以尝试其他方式绑定";

    public static final String NICKNAME_NULL = "请输入昵称";

    public static final String PROFILE_IS_CHECKING = "正在审核中,请耐心等待";
    public static final String WAIT_FOR_DATA = "数据加载中,请稍等!";
    public static final String NO_INFO_SIGNATURE = "这个人很懒，什么都没留下！";
    public static final String NET_TIMEOUT = "网络连接超时，请稍后重试。";

    public static final String UPLOAD_IMG = "请上传相关截图";


    public static final String WARNING_BAN_STATUS = "对方被您加入黑名单中是否移出黑名单？";
    public static final String WARNING_DELETE_IMAGE = "是否删除图片？";
    public static final String ORDER_STATUS_CHANGE = "订单状态已改变";
    public static final String WARNING_DELETE_DATA = "是否删除数据？";
    public static final String WARNING_CANCEL_CONCERN = "您确定要取消关注么?";
    public static final String WARNING_CANCEL_ORDER = "您确定要取消该订单么?";
    public static final String WARNING_DISBAND_ROOM = "关闭房间后将关闭此房间，列表中不再展示！";
    public static final String WARNING_FOOT_CLEAR = "您确定清除所有浏览足迹吗？";
    public static final String WARNING_QUIT_ROOM = "精彩内容正在播放，最小化房间可以继续聆听节目内容";
    public static final String WARNING_JOIN_NEW_ROOM = "是否前去围观？";
    public static final String WARNING_QUALIFIED_GUARD = "加入成功，快去点击上麦跟主播互动吧！";
    /**
     * The embedded \n splits the prompt onto two lines wherever the string is shown.
     */
    public static final String WARNING_SET_OPEN = "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）";
    public static final String WARNING_UN_REGISTER = "确定要解除该社交平台的快捷登录么？";

    public static final String PASSWORD_NOT_FIT = "两次密码输入不一致，请重新填写";
    public static final String SURE_SEX = "性别一旦确认，不可修改，请谨慎选择！";
    public static final String ID_NO = "请填写身份证号";
    public static final String ID_NAME = "请填写真实姓名";
    public static final String COMPRESS_ING = "压缩中...";

    //////////////////////////////////////////

    public static final int COMPRESS_RATE_100 = 50;//50 C压缩 100%
    public static final int COMPRESS_RATE_80 = 40;//C压缩 80%
    public static final int CLIP_WIDTH = 800;//C存裁剪图最小宽度
    /**
     * 耳返是否打开
     */
    public static final String CHAT_ROOM_IS_OPEN_EAR = "chat_room_is_open_ear";

    public static final int CHATROOM_MIN_VOICE = 0;
    /**
     * 音效是否打开
     */
    public static final String CHAT_ROOM_IS_OPEN_EFFECT = "chat_room_is_open_effect";
    /**
     * These are lookup names, not values. Changing a string means any lookup made under the old
     * name no longer matches.
     */
    public static final String CHAT_ROOM_PLAY_VOICE = "chat_room_play_voice";//房间音量

    public static final String MUSIC_PLAY_VOICE = "music_play_voice";//音乐音量
    public static final String MUSIC_PLAY_MODE = "music_play_mode";//音乐播放模式
    /**
     * Evaluated once during class initialization: the external storage root plus a fixed
     * subfolder. The three paths share one parent and differ only in the last folder. Being
     * non-final, each one changes only if some code reassigns it.
     */
    public static String LX_PATH = Environment.getExternalStorageDirectory().getPath() + "/dalralor/dianjing";//文件夹
    public static String LX_PATH_LOG = Environment.getExternalStorageDirectory().getPath() + "/dalralor/log";//文件夹
    public static String LX_PATH_CACHE = Environment.getExternalStorageDirectory().getPath() + "/dalralor/cache";//缓存文件夹


    /**
     * Four entries, so the valid indices are 0 to 3; any index past 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] RankTopColor = {"#fe769d", "#27c6f4", "#a9a3f4", "#fdc674"};

    /**
     * 游客模式开关
     */
    public static boolean isOpenVisitor = false;//C游客模式开关 true:是游客模式精简模式

    /**
     * Table names are matched as whole strings, so the _9 suffix is part of the name. Editing it
     * points every user at a different table.
     */
    public static String TABLE_SEARCH_HISTORY = "table_search_history";//本地数据库search表的名称
    public static String TABLE_ORDER = "table_order_9";//本地数据库order表的名称
    public static String TABLE_DISPATCH_ORDER = "table_dispatch_order_9";//本地数据库order表的名称
    public static String MOMENTS_SEARCH_HISTORY = "moments_search_history";//本地数据库search表的名称

    public static String GIFT_OUT = "gift_out";
    /**
     * Starts true while IS_CENTRIFUGE_DOWN starts false; both are plain statics that other code
     * flips.
     */
    public static boolean IS_CENTRIFUGE_RE_CONNECT = true;//C聊天房间重连机制
    public static boolean IS_CENTRIFUGE_DOWN = false;

    // 控制是否再次弹窗提示更新
    public static boolean IS_RE_SHOW_UPDATE = true;
    /**
     * Starts true, like IS_RE_SHOW_UPDATE; each is read and changed elsewhere.
     */
    public static boolean IS_RE_SHOW_UPDATE_LOGIN = true;


    /**
     * 房间---声音监听模式
     * true 小声模式
     * false 大声模式
     */
    public static boolean is_voice_mute_status = false;
    /**
     * Shared music state. list_music starts as an empty array, music_position starts at -1 (an
     * index no element has), and cur_music starts null. Code reading these has to cope with all
     * three before any track is chosen.
     */
    public static boolean is_music_status = false;
    public static JSONArray list_music = new JSONArray();
    public static int music_position = -1;
    public static JSONObject cur_music = null;

    /**
     * Three labels, so valid indices are 0 to 2.
     */
    public static final String[] ORDER_STATUS = {"进行中", "已完结", "已取消"};

    public static boolean IS_SPEAK_REFRESH = true;//C六个tab中 发现更新
    public static boolean IS_RELATION_CHANGE = false;//C六个tab中 发现更新

    public static boolean IS_LOGIN_BY_OTHER = false;//C弹出被其他地方挤下线 避免弹出两次
    public static boolean IS_LOGIN_BY_BANED = false;//C弹出被封禁提示 避免弹出两次

    public static boolean IS_MOMENTS_PUBLISH_REFRESH_LIST = false;//C发布成功刷新列表

    public static boolean IS_FROM_POP_USER_INFO = false;//C是否来自pop弹窗中用户信息详情


    /**
     * Starts true and stays so unless other code assigns it.
     */
    public static boolean IS_CAN_FAST_LOGIN = true;


    /**
     * Starts empty and is meant to be replaced at run time, since it is not final.
     */
    public static String CHANNEL = "";
    public static final String join_channel_failed = "加入频道失败";
    public static final String send_msg_failed = "消息发送失败";

    /**
     * 数字
     */

    private static Map<String, Integer> nums = new HashMap<>();

    /**
     * 礼物列表svga
     */
    private static Map<String, String> svgas = new HashMap<>();

    /**
     * Fills nums on the first call, then looks the digit up. Only the ten one-character strings
     * "0" to "9" are present. "7" gives R.drawable.number_7, but "10" or null makes get return
     * null, and unboxing that into the int return throws NullPointerException, so each digit has
     * to be looked up on its own.
     */
    public static int getNums(String num) {
        // An empty map marks first use; the ten puts run once, as long as no code removes entries
        // from nums.
        if (nums.size() == 0) {
            nums.put("0", R.drawable.number_0);
            nums.put("1", R.drawable.number_1);
            nums.put("2", R.drawable.number_2);
            nums.put("3", R.drawable.number_3);
            nums.put("4", R.drawable.number_4);
            nums.put("5", R.drawable.number_5);
            nums.put("6", R.drawable.number_6);
            nums.put("7", R.drawable.number_7);
            nums.put("8", R.drawable.number_8);
            nums.put("9", R.drawable.number_9);
        }

        // The map holds Integer values; the return converts to int here, which is where a missing
        // key fails.
        return nums.get(num);
    }
}
