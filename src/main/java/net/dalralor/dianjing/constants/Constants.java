/*
 * Gathers app-wide values as static members of one class: storage paths built from the device's
 * external storage directory, table and key names, service identifiers, user-facing prompt
 * strings, request and permission codes, and integer message codes. Next to the final constants it
 * holds mutable static flags and collections that any code in the process can read and write.
 * These serve as shared state for music playback, room refreshes and login status. Two static
 * methods map a digit string or a nobility rank string to an Android drawable resource id. The
 * digit lookup fills its map lazily on the first call.
 */
package net.dalralor.dianjing.constants;

import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.dalralor.dianjing.R;

/**
 * All members are static, so callers reach them through the class name without creating an
 * instance.
 */
public class Constants {

    public static String RES_KEY = "YOUR_RES_KEY";


    /**
     * Each path is computed once, when the class is first loaded. A later change to the external
     * storage location does not update these strings.
     */
    public static String LX_PATH = Environment.getExternalStorageDirectory().getPath() + "/dalralor/dianjing";
    public static String LX_PATH_LOG = Environment.getExternalStorageDirectory().getPath() + "/dalralor/log";
    public static String LX_PATH_CACHE = Environment.getExternalStorageDirectory().getPath() + "/dalralor/cache";
    /**
     * Reads LX_PATH during static initialisation. This works only because LX_PATH is declared
     * above. If this line moved above it, it would read null and produce "null/share.png".
     * Reassigning LX_PATH later leaves this value unchanged.
     */
    public static String LX_PATH_SHARE_PIC = LX_PATH + "/share.png";
    public static boolean isOpenVisitor = false;

    /**
     * Changing any of these names makes the code that uses them look under a different name. Data
     * stored under the old name is then no longer reached through these constants.
     */
    public static String TABLE_SEARCH_HISTORY = "table_search_history";
    public static String TABLE_ORDER = "table_order_9";
    public static String TABLE_DISPATCH_ORDER = "table_dispatch_order_9";
    public static String MOMENTS_SEARCH_HISTORY = "moments_search_history";
    public static String GIFT_OUT = "gift_out";

    /**
     * These flags are not final, so the values here are only their state right after class
     * loading. Other code sets and clears them at run time.
     */
    public static boolean IS_CENTRIFUGE_RE_CONNECT = true;
    public static boolean IS_CENTRIFUGE_DOWN = false;
    public static boolean IS_RE_SHOW_UPDATE = true;
    public static boolean IS_RE_SHOW_UPDATE_LOGIN = true;
    public static boolean is_voice_mute_status = false;//保存语音消息免提状态
    public static boolean is_music_status = false;//保存音乐状态
    /**
     * list_music, music_position and cur_music together hold playback state. music_position starts
     * at -1, below any valid index of list_music, and cur_music starts as null.
     */
    public static JSONArray list_music = new JSONArray();//保存音乐列表
    public static int music_position = -1;//音乐播放位置
    public static JSONObject cur_music = null;
    /**
     * 记录当前直播间红包雨
     */
    public static JSONArray list_red_rain = new JSONArray();
    /**
     * 记录当前上麦页面是否页面刷新
     */
    public static boolean IS_SPEAK_REFRESH = true;
    /**
     * 充值完成后  销毁金币充值页面
     */
    public static boolean IS_GOLD_CANCEL_FINISH = false;
    public static final String UPLOAD_IMG = "请上传相关截图";

    /**
     * Identifier strings for external login, sharing and RTC services. Each _DEBUG constant is a
     * separate value kept beside its non-debug counterpart.
     */
    public static final String WB_APP_KEY = "YOUR_WB_APP_KEY";
    public static final String WB_AppSecret = "YOUR_WB_APP_SECRET";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_AppSecret = "YOUR_WX_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String ALI_APP_KEY = "YOUR_ALI_APP_KEY";
    public static final String ALI_AppSecret = "YOUR_ALI_APP_SECRET";
    public static final String RtcEngine_APP_ID = "YOUR_RTC_ENGINE_APP_ID";
    public static final String RtcEngine_APP_ID_DEBUG = "YOUR_RTC_ENGINE_APP_ID_DEBUG";
    public static final String WX_APP_ID_DEBUG = "YOUR_WX_APP_ID_DEBUG";
    public static final String WX_AppSecret_DEBUG = "YOUR_WX_APP_SECRET_DEBUG";
    public static final String T = "";
    public static final String T_DEBUG = "t";

    /**
     * The product is computed in int arithmetic: 1024 × 1024 × 50 = 52,428,800 bytes, or 50 MiB.
     * That is well under Integer.MAX_VALUE, so it does not overflow before being widened to long.
     */
    public static final long VIDEO_SIZE = 1024 * 1024 * 50;
    public static final int VIDEO_DURATION_MOMENTS = 60;
    /**
     * A query string beginning with "?", so it is meant to be appended to a URL that has no query
     * yet. Appending it to a URL that already has one would give a second "?".
     */
    public static String OSS_VIDEO_SNAPSHOT = "?x-oss-process=video/snapshot,t_0,f_jpg,m_fast";

    public static final String WARNING_DELETE_IMAGE = "是否删除图片？";
    public static final String WARNING_CANCEL_ORDER = "您确定要取消该订单么?";
    public static final String WARNING_CANCEL_CONCERN = "您确定要取消关注么?";
    public static final String WARNING_FOOT_CLEAR = "您确定清除所有浏览足迹吗？";
    public static final String WARNING_SET_OPEN = "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）";
    public static final String WARNING_DELETE_DATA = "是否删除数据？";
    public static final String WARNING_BAN_STATUS = "对方被您加入黑名单中是否移出黑名单？";
    public static final String WARNING_DISBAND_ROOM = "关闭房间后将关闭此房间，列表中不再展示！";
    public static final String WARNING_QUALIFIED_GUARD = "加入成功，快去点击上麦跟主播互动吧！";
    public static final String WARNING_JOIN_NEW_ROOM = "是否前去围观？";
    public static final String WARNING_QUIT_ROOM = "精彩内容正在播放，最小化房间可以继续聆听节目内容";

    public static final String WARNING_UN_REGISTER = "确定要解除该社交平台的快捷登录么？";
    public static final String COMPRESS_ING = "压缩中...";
    public static final String WAIT_FOR_DATA = "数据加载中,请稍等!";
    public static final String CANCEL_PAY_ORDER = "您确定要放弃支付吗？";
    public static final String NICKNAME_NULL = "请输入昵称";
    public static final String SURE_SEX = "性别一旦确认，不可修改，请谨慎选择！";

    /**
     * In decimal these codes are 256, 257 and 258. The permission codes continue at 259 and 260,
     * so all five values stay distinct.
     */
    public static final int REQUEST_CAPTURE = 0x100;
    public static final int REQUEST_PICK = 0x101;
    public static final int REQUEST_CROP_PHOTO = 0x102;
    public static final int CLIP_WIDTH = 800;
    public static final int COMPRESS_RATE_100 = 50;
    public static final int COMPRESS_RATE_80 = 40;
    public static final String NO_INFO_SIGNATURE = "这个人很懒，什么都没留下！";

    /**
     * 1319 and 1320 sit next to AC_FOR_RESULT_ROB_GRADE's 1318, which keeps the three codes apart.
     */
    public static final int PICKER_REGISTER_HEAD = 1319;
    public static final int PICKER_ID_HAND = 1320;
    public static final int PERMISSION_CAMERA_CODE = 0x103;
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE_CODE = 0x104;
    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = 0x8fc;

    public static final String GAME_RESULT_PIC_NULL = "请上传至少一张游戏的战绩截图!";
    public static final String GAME_RESULT_PIC_TOP_NUM = "最多上传20张图片，请减少图片数量!";
    /**
     * The 50M in this message matches VIDEO_SIZE only as text. Nothing in this class ties the two,
     * so changing one does not change the other.
     */
    public static final String GAME_RESULT_PIC_TOP_SIZE = "您上传的文件大于50M，请减少上传文件数量或大小!";
    public static final String GAME_RESULT_HEADER_TOP_SIZE = "您上传的文件大于15M，请减少上传文件大小!";
    public static final String GAME_RESULT_COUNT_WRONG = "已完成净胜局大于需完成净胜局，请核实后再次提交!";
    public static final String ID_NAME = "请填写真实姓名";
    public static final String ID_NO = "请填写身份证号";
    public static final String PASSWORD_NOT_FIT = "两次密码输入不一致，请重新填写";
    public static final String NET_TIMEOUT = "网络连接超时，请稍后重试。";
    public static final String ORDER_STATUS_CHANGE = "订单状态已改变";
    public static final String PROFILE_IS_CHECKING = "正在审核中,请耐心等待";
    /**
     * 申请抢单建组数据加载中
     */
    public static final int WHAT_LOAD_SUCCESS = 0x842;
    public static final int WHAT_LOAD_FAIL = 0x870;
    public static final int WHAT_EMPTY_MESSAGE = 0x871;
    /**
     * 反手关注权限设置
     */
    public static final int WHAT_LOAD_SUCCESS_TWENTY_NINE = 0x871;
    /**
     * 游戏列表
     */
    public static final int WHAT_LOAD_SUCCESS_TWENTY_EIGHT = 0x870;
    public static final int WHAT_VIDEO_PHOTO = 0x832;
    public static final int WHAT_VIDEO_SELECT = 0x833;
    public static final int WHAT_VIDEO_TAKE = 0x834;
    /**
     * In decimal these are 8726 and 8727, in a separate range from the 0x8xx message codes.
     */
    public static final int REQUEST_CODE_VIDEO_SELECT = 0x2216;
    public static final int REQUEST_CODE_VIDEO_TAKE = 0x2217;

    /**
     * 0x837 to 0x839 are 2103 to 2105, placed just below the load-success codes that start at
     * 0x842.
     */
    public static final int WHAT_OSS_LOAD_SUCCESS = 0x837;
    public static final int WHAT_OSS_LOAD_SUCCESS_TWO = 0x838;
    public static final int WHAT_OSS_LOAD_SUCCESS_THREE = 0x839;

    public static final int CHATROOM_MIN_VOICE = 0;
    public static final int WHAT_LOAD_SUCCESS_TWO = 0x843;
    public static final int WHAT_LOAD_SUCCESS_THREE = 0x844;
    public static final int WHAT_LOAD_SUCCESS_FOUR = 0x845;
    public static final int WHAT_LOAD_SUCCESS_FIVE = 0x846;
    public static final int WHAT_LOAD_SUCCESS_SIX = 0x847;
    public static final int WHAT_LOAD_SUCCESS_SEVEN = 0x848;
    public static final int WHAT_LOAD_SUCCESS_EIGHT = 0x849;
    public static final int WHAT_LOAD_SUCCESS_SIXTEEN = 0x857;
    public static final int WHAT_LOAD_SUCCESS_FIFTEEN = 0x856;
    public static final int WHAT_LOAD_SUCCESS_NINETEEN = 0x861;
    /**
     * 上麦列表
     */
    public static final int WHAT_LOAD_SUCCESS_FOURTEEN = 0x855;
    /**
     * 空军榜
     */
    public static final int WHAT_LOAD_SUCCESS_THIRTEEN = 0x854;
    /**
     * 攻略卡片大小轴
     */
    public static final int WHAT_LOAD_SUCCESS_TWELVE = 0x853;
    /**
     * 金币榜
     */
    public static final int WHAT_LOAD_SUCCESS_ELEVEN = 0x852;
    /**
     * 魅力榜
     */
    public static final int WHAT_LOAD_SUCCESS_TEN = 0x851;
    /**
     * 娱乐榜
     */
    public static final int WHAT_LOAD_SUCCESS_NINE = 0x850;
    /**
     * 动态点赞
     */
    public static final int WHAT_LOAD_SUCCESS_EIGHTEEN = 0x860;
    /**
     * 刷新聊天消息
     */
    public static final int WHAT_LOAD_SUCCESS_TWENTY = 0x862;
    /**
     * 专属陪玩列表
     */
    public static final int WHAT_LOAD_SUCCESS_TWENTY_ONE = 0x863;
    /**
     * 附近的人列表
     */
    public static final int WHAT_LOAD_SUCCESS_TWENTY_TWO = 0x864;
    /**
     * 点赞列表
     */
    public static final int WHAT_LOAD_SUCCESS_TWENTY_THREE = 0x865;
    /**
     * 评论结果
     */
    public static final int WHAT_LOAD_SUCCESS_TWENTY_FOUR = 0x866;
    /**
     * 图片没错，添加了一张心心
     */
    public static final int WHAT_LOAD_SUCCESS_TWENTY_FIVE = 0x867;
    /**
     * 赞了动态，更新数据库成功
     */
    public static final int WHAT_LOAD_SUCCESS_TWENTY_SIX = 0x868;
    /**
     * 当前界面显示的动态被删除 关闭当前页面动态
     */
    public static final int WHAT_LOAD_SUCCESS_TWENTY_SEVEN = 0x869;
    public static final int WHAT_ACTION_ONE = 0x863;
    /**
     * 游戏封面上传
     */
    public static final int WHAT_LOAD_SUCCESS_SEVENTEEN = 0x858;
    /**
     * 输出红包雨倍率
     */
    public static final int WHAT_SEND_DOUBLE_HIT = 0x840;
    /**
     * 照片卡片添加编辑操作
     */
    public static final int WHAT_PHOTO_CARD_ADD = 0x1002;
    /**
     * 0x1001 and 0x1002 are 4097 and 4098, well above the 0x8xx range the other message codes use.
     */
    public static final int WHAT_PHOTO_CARD_DELETE = 0x1001;
    /**
     * 警告仅取消
     */
    public static final int WHAT_WARMING_CANCEL = 0x873;
    public static final int WHAT_WARMING_CANCEL_TWO = 0x874;
    /**
     * 警告仅确定
     */
    public static final int WHAT_WARMING_SURE = 0x875;
    public static final int WHAT_WARMING_SURE_TWO = 0x878;
    public static final int WHAT_WARMING_SURE_THREE = 0x879;
    public static final int WHAT_WARMING_SURE_FOUR = 0x880;
    public static final int WHAT_WARMING_SURE_TOAST = 0x881;
    public static final int WHAT_WARMING_SURE_FIVE = 0x882;
    public static final int WHAT_WARMING_SURE_SIX = 0x883;
    /**
     * 购买守护成功后 进入直播间 弹出提示框  取消表示继续操作
     */
    public static final int WHAT_WARMING_SURE_SEVEN = 0x885;
    /**
     * 加入房间年龄占比超出规则
     */
    public static final int WHAT_WARMING_SURE_EIGHT = 0x886;
    /**
     * 服务请求failure 的返回码401
     */
    public static final int WHAT_LOAD_401 = 0x869;

    public static final int no = 2097;
    public static final String join_channel_failed = "加入频道失败";
    public static final String send_msg_failed = "消息发送失败";

    /**
     * 申请公会界面 返回值比较
     */
    public static final int AC_FOR_RESULT_ROB_GRADE = 1318;

    /**
     * Indexed from 0: 0 is in progress, 1 is finished, 2 is cancelled. Any index outside 0 to 2
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] ORDER_STATUS = {"进行中", "已完结", "已取消"};
    /**
     * String keys for chat room and music settings. The stored values are found only through these
     * exact strings, so renaming one loses access to the values saved under the old key.
     */
    public static final String CHAT_ROOM_PLAY_VOICE = "chat_room_play_voice";
    public static final String CHAT_ROOM_IS_OPEN_EAR = "chat_room_is_open_ear";
    public static final String CHAT_ROOM_IS_OPEN_EFFECT = "chat_room_is_open_effect";
    public static final String MUSIC_PLAY_MODE = "music_play_mode";
    public static final String MUSIC_PLAY_VOICE = "music_play_voice";
    /**
     * 是否需要刷新房间人员列表
     */
    public static boolean IS_RELATION_CHANGE = false;
    /**
     * 是否在别处登录
     */
    public static boolean IS_LOGIN_BY_OTHER = false;
    /**
     * 是否被封禁
     */
    public static boolean IS_LOGIN_BY_BANED = false;
    /**
     * 查看一条动态 点赞、评论、删除 刷新动态列表
     */
    public static boolean IS_MOMENTS_PUBLISH_REFRESH_LIST = false;
    /**
     * 数字与绘制资源的映射
     */
    private static Map<String, Integer> nums = new HashMap<>();
    /**
     * 动效与绘制资源的映射
     */
    private static Map<String, String> svgas = new HashMap<>();
    public static String CHANNEL = "";

    /**
     * 获取数字对应的绘制资源
     */
    public static int getNums(String data) {
        // The map is filled only on a call that finds it empty, so the first call pays the setup
        // cost and later calls reuse the entries. Only the ten single-character keys "0" to "9"
        // exist. A multi-digit string such as "12", or null, finds no entry, so get returns null.
        // Unboxing that null to the int return type then throws NullPointerException. Callers must
        // therefore pass one digit at a time.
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
        // Example: getNums("7") finds the key "7" and returns R.drawable.number_7 after unboxing.
        return nums.get(data);
    }

    /**
     * Compares the rank string exactly against five titles, in order, and returns the badge
     * drawable for the first match. Calling equals on the literal means a null argument does not
     * throw. Example: "公爵" fails the first two checks and returns R.drawable.ic_gongjue on the
     * third.
     */
    public static int getBgNobility(String nobility_grade) {
        if ("伯爵".equals(nobility_grade)) {
            return R.drawable.ic_bojue;
        } else if ("侯爵".equals(nobility_grade)) {
            return R.drawable.ic_houjue;
        } else if ("公爵".equals(nobility_grade)) {
            return R.drawable.ic_gongjue;
        } else if ("国王".equals(nobility_grade)) {
            return R.drawable.ic_guowang;
        } else if ("皇帝".equals(nobility_grade)) {
            return R.drawable.ic_huangdi;
        } else {
            // Null and any unlisted rank end here and get the same drawable as 伯爵. The result
            // alone therefore cannot show whether the rank was recognised.
            return R.drawable.ic_bojue;
        }
    }
}
