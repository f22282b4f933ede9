/*
 * Builds every backend and H5 address string once, when the class is initialised. Two private
 * hosts are read through getHost, and each endpoint constant below joins one of them to a fixed
 * relative path, so the whole table follows whichever root the preferences held at that moment.
 * The environment roots and their h5 variants are literals that never depend on the preferences.
 * All fields are static final and nothing is recomputed, so a new host reaches these strings only
 * in a fresh process.
 */
package net.welvetec.mixin.constants;

import android.content.Context;

import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

/**
 * 接口与 H5 地址。
 * 环境（host）取 SharedPreferences "web_url"（H5 为 "web_url_1"），由 EnvironmentActivity 写入，默认 HTTP_DEV；
 * 换环境后进程会退出，下次启动读到新的 host。四个环境都指向本机的后台替身（127.0.0.1:8090），以路径首段区分。
 */
public class WebUrl {

    /** 后台环境 */
    public static final String HTTP_T = "http://127.0.0.1:8090/t/";
    /**
     * Passed as the fallback for HOST, so it decides the API root whenever getHost returns its
     * default.
     */
    public static final String HTTP_DEV = "http://127.0.0.1:8090/dev/";
    public static final String HTTP_PRE = "http://127.0.0.1:8090/pre/";
    /**
     * The endpoint constants never read these roots directly; they reach them only through HOST,
     * as the HTTP_DEV fallback or as a stored value.
     */
    public static final String HTTP_WWW = "http://127.0.0.1:8090/www/";

    /** H5 环境（同一个本机服务） */
    public static final String HTTP_H5_T = HTTP_T + "h5/";
    /**
     * A constant expression, so the compiler folds it into one literal: HTTP_DEV with h5/ added.
     * As the fallback for HOST_H5 it puts H5 pages one segment below the API root of the same
     * environment by default.
     */
    public static final String HTTP_H5_DEV = HTTP_DEV + "h5/";
    public static final String HTTP_H5_PRE = HTTP_PRE + "h5/";
    public static final String HTTP_H5_WWW = HTTP_WWW + "h5/";

    /** 静态资源 */
    public static final String HTTP_OSS = "http://127.0.0.1:8090/oss/";

    /**
     * Not a compile-time constant, because it comes from a method call; the compiler therefore
     * does not inline it or any endpoint string built from it, and they are all computed when
     * WebUrl is initialised. That happens on first active use, such as the first read of one of
     * those fields, and not on reads of the literal roots above, which are inlined into callers.
     * It must stay declared above every constant that uses it, since Java rejects a forward
     * reference by simple name in a static initializer.
     */
    private static final String HOST = getHost("web_url", HTTP_DEV);
    /**
     * Read from its own key, apart from HOST, so the API host and the H5 host can point at
     * different environments when the two stored values differ.
     */
    private static final String HOST_H5 = getHost("web_url_1", HTTP_H5_DEV);

    /**
     * Returns def when there is no application instance; otherwise it hands key and def to the
     * preference lookup, def being the fallback argument. It runs twice per class initialisation,
     * once for each host field.
     */
    private static String getHost(String key, String def) {
        Context context = LXApplication.getInstance();
        // A null instance means no lookup can run. Because HOST is final, the default chosen here
        // stays for the rest of the process even if the instance appears later, so a stored
        // environment is ignored whenever WebUrl is initialised that early.
        if (context == null) {
            return def;
        }
        // The result is used verbatim as a prefix: no slash is added or checked, so the stored
        // value must end in a slash, or a path such as api_v2/ would be glued straight onto the
        // last segment of the root.
        return SharedPreferencesUtil.getPrefString(context, key, def);
    }

    // 路径规则：常量名转小写、"_" 换成 "/"；接口为 HOST + "api_v2/" + 路径（USER_AUTH_LOGIN -> api_v2/user/auth/login），
    // H5 页面 H5_X 与 X_h5 为 HOST_H5 + X 的路径（H5_USER_AGREEMENT -> user/agreement）

    public static final String CHAT_CAR_DISMISS = HOST + "api_v2/chat/car/dismiss";
    public static final String CHAT_CAR_DRIVE = HOST + "api_v2/chat/car/drive";
    public static final String CHAT_CAR_ESTABLISH = HOST + "api_v2/chat/car/establish";
    public static final String CHAT_CAR_INFO = HOST + "api_v2/chat/car/info";
    public static final String CHAT_CAR_LIST = HOST + "api_v2/chat/car/list";
    /**
     * The name extends CHAT_CAR_LIST by one word and the path by one segment, but the two strings
     * are separate literals, so editing one path leaves the other as it was.
     */
    public static final String CHAT_CAR_LIST_JOIN = HOST + "api_v2/chat/car/list/join";
    public static final String CHAT_CAR_QUIT = HOST + "api_v2/chat/car/quit";
    public static final String CHAT_DOWNLOAD_RESOURCES = HOST + "api_v2/chat/download/resources";
    public static final String CHAT_GIFT_LIST = HOST + "api_v2/chat/gift/list";
    public static final String CHAT_GIFT_RANK_LIST = HOST + "api_v2/chat/gift/rank/list";
    /**
     * This and REWARD_OUT_ROOM differ only in the segment in or out; every word of the name, short
     * ones included, becomes its own segment, as in reward/in/room.
     */
    public static final String CHAT_GIFT_REWARD_IN_ROOM = HOST + "api_v2/chat/gift/reward/in/room";
    public static final String CHAT_GIFT_REWARD_OUT_ROOM = HOST + "api_v2/chat/gift/reward/out/room";
    public static final String CHAT_GOLDEN_EGG_INFO = HOST + "api_v2/chat/golden/egg/info";
    public static final String CHAT_GOLDEN_EGG_OPEN = HOST + "api_v2/chat/golden/egg/open";
    public static final String CHAT_GOLDEN_EGG_SELF_RECORD = HOST + "api_v2/chat/golden/egg/self/record";
    public static final String CHAT_GUARD_JOIN = HOST + "api_v2/chat/guard/join";
    public static final String CHAT_GUARD_LISTS = HOST + "api_v2/chat/guard/lists";
    public static final String CHAT_GUARD_PAY = HOST + "api_v2/chat/guard/pay";
    public static final String CHAT_HOST_OPERATION = HOST + "api_v2/chat/host/operation";
    /**
     * Short words are segments too: ADD_TO_MY gives music/add/to/my under chat/.
     */
    public static final String CHAT_MUSIC_ADD_TO_MY = HOST + "api_v2/chat/music/add/to/my";
    public static final String CHAT_MUSIC_DELETE = HOST + "api_v2/chat/music/delete";
    public static final String CHAT_MUSIC_LISTS = HOST + "api_v2/chat/music/lists";
    public static final String CHAT_MUSIC_PLAY_NUM = HOST + "api_v2/chat/music/play/num";
    public static final String CHAT_PK_OPERATION = HOST + "api_v2/chat/pk/operation";
    public static final String CHAT_RANK_LIST = HOST + "api_v2/chat/rank/list";
    public static final String CHAT_RED_ENVELOP_ESTABLISH = HOST + "api_v2/chat/red/envelop/establish";
    public static final String CHAT_RED_ENVELOP_GRAB = HOST + "api_v2/chat/red/envelop/grab";
    public static final String CHAT_RED_ENVELOP_OPEN = HOST + "api_v2/chat/red/envelop/open";
    public static final String CHAT_ROOM_CANCEL_FROZEN = HOST + "api_v2/chat/room/cancel/frozen";
    public static final String CHAT_ROOM_CANCEL_HOST = HOST + "api_v2/chat/room/cancel/host";
    public static final String CHAT_ROOM_CANCEL_MANAGER = HOST + "api_v2/chat/room/cancel/manager";
    public static final String CHAT_ROOM_CANCEL_QUEUE = HOST + "api_v2/chat/room/cancel/queue";
    public static final String CHAT_ROOM_COLLECT = HOST + "api_v2/chat/room/collect";
    public static final String CHAT_ROOM_DISPATCH_ORDER = HOST + "api_v2/chat/room/dispatch/order";
    public static final String CHAT_ROOM_ESTABLISH = HOST + "api_v2/chat/room/establish";
    public static final String CHAT_ROOM_FORBID_LIST = HOST + "api_v2/chat/room/forbid/list";
    public static final String CHAT_ROOM_GAME_LIST = HOST + "api_v2/chat/room/game/list";
    public static final String CHAT_ROOM_HOME_RANDOM = HOST + "api_v2/chat/room/home/random";
    public static final String CHAT_ROOM_INCOME_DETAIL = HOST + "api_v2/chat/room/income/detail";
    public static final String CHAT_ROOM_INCOME_LIST = HOST + "api_v2/chat/room/income/list";
    public static final String CHAT_ROOM_INFO = HOST + "api_v2/chat/room/info";
    public static final String CHAT_ROOM_INVITE = HOST + "api_v2/chat/room/invite";
    /**
     * The last letter of the name is lower case, yet the path is in/check, as the lower-case rule
     * gives. Java names are case-sensitive, so callers must spell it exactly as declared.
     */
    public static final String CHAT_ROOM_IN_CHECk = HOST + "api_v2/chat/room/in/check";
    public static final String CHAT_ROOM_JOIN = HOST + "api_v2/chat/room/join";
    public static final String CHAT_ROOM_JOIN_CHAT = HOST + "api_v2/chat/room/join/chat";
    public static final String CHAT_ROOM_KICK = HOST + "api_v2/chat/room/kick";
    public static final String CHAT_ROOM_LEAVE_CHAT = HOST + "api_v2/chat/room/leave/chat";
    public static final String CHAT_ROOM_LIST = HOST + "api_v2/chat/room/list";
    public static final String CHAT_ROOM_LOG = HOST + "api_v2/chat/room/log";
    public static final String CHAT_ROOM_MANAGER_LIST = HOST + "api_v2/chat/room/manager/list";
    public static final String CHAT_ROOM_MY_ROOM_LIST = HOST + "api_v2/chat/room/my/room/list";
    public static final String CHAT_ROOM_ORDER_OVER = HOST + "api_v2/chat/room/order/over";
    public static final String CHAT_ROOM_PUSH_CHAT = HOST + "api_v2/chat/room/push/chat";
    public static final String CHAT_ROOM_QUEUE_JOIN = HOST + "api_v2/chat/room/queue/join";
    public static final String CHAT_ROOM_QUEUE_LIST = HOST + "api_v2/chat/room/queue/list";
    public static final String CHAT_ROOM_QUIT = HOST + "api_v2/chat/room/quit";
    public static final String CHAT_ROOM_RANDOM_DISPATCH = HOST + "api_v2/chat/room/random/dispatch";
    public static final String CHAT_ROOM_RANK = HOST + "api_v2/chat/room/rank";
    public static final String CHAT_ROOM_REPORT = HOST + "api_v2/chat/room/report";
    public static final String CHAT_ROOM_REWARD_LIST = HOST + "api_v2/chat/room/reward/list";
    public static final String CHAT_ROOM_SEQUENCE_LOVE_RANK = HOST + "api_v2/chat/room/sequence/love/rank";
    public static final String CHAT_ROOM_SEQUENCE_OPERATION = HOST + "api_v2/chat/room/sequence/operation";
    public static final String CHAT_ROOM_SEQUENCE_PRIVILEGE = HOST + "api_v2/chat/room/sequence/privilege";
    public static final String CHAT_ROOM_SET_HOST = HOST + "api_v2/chat/room/set/host";
    public static final String CHAT_ROOM_SET_MANAGER = HOST + "api_v2/chat/room/set/manager";
    public static final String CHAT_ROOM_SUPPLY_RANK = HOST + "api_v2/chat/room/supply/rank";
    public static final String CHAT_ROOM_SUPPLY_SELF_RECORD = HOST + "api_v2/chat/room/supply/self/record";
    public static final String CHAT_ROOM_SUSPENSION = HOST + "api_v2/chat/room/suspension";
    public static final String CHAT_ROOM_SWITCH_COUNTDOWN = HOST + "api_v2/chat/room/switch/countdown";
    public static final String CHAT_ROOM_USER = HOST + "api_v2/chat/room/user";
    public static final String CHAT_SETTING_INFO = HOST + "api_v2/chat/setting/info";
    public static final String CHAT_SHARE_ROOM = HOST + "api_v2/chat/share/room";
    /**
     * A version tag in the name becomes a trailing segment: LISTS_V2 gives lists/v2. The api_v2
     * prefix shared by all these endpoints is separate from such a tag.
     */
    public static final String CHAT_SHOP_BAG_LISTS_V2 = HOST + "api_v2/chat/shop/bag/lists/v2";
    public static final String CHAT_SHOP_BAG_USE = HOST + "api_v2/chat/shop/bag/use";
    public static final String CHAT_SHOP_MOUNT_LISTS = HOST + "api_v2/chat/shop/mount/lists";
    public static final String CHAT_SHOP_MOUNT_PAY = HOST + "api_v2/chat/shop/mount/pay";
    public static final String CHAT_SHOP_MOUNT_SAVE = HOST + "api_v2/chat/shop/mount/save";
    public static final String CHAT_SHOP_MOUNT_TAGS = HOST + "api_v2/chat/shop/mount/tags";
    public static final String CHAT_SHOP_NOBLE_CHANGE = HOST + "api_v2/chat/shop/noble/change";
    public static final String CHAT_SHOP_NOBLE_LIMITS_LIST = HOST + "api_v2/chat/shop/noble/limits/list";
    public static final String CHAT_SHOP_NOBLE_LIST = HOST + "api_v2/chat/shop/noble/list";
    public static final String CHAT_SHOP_NOBLE_PAY = HOST + "api_v2/chat/shop/noble/pay";
    public static final String CHAT_SHOP_NOBLE_SET = HOST + "api_v2/chat/shop/noble/set";
    public static final String CHAT_SHOP_SEAT_LISTS_V2 = HOST + "api_v2/chat/shop/seat/lists/v2";
    public static final String CHAT_SHOP_SEAT_PAY = HOST + "api_v2/chat/shop/seat/pay";
    public static final String CHAT_SHOP_SEAT_SAVE = HOST + "api_v2/chat/shop/seat/save";
    public static final String CHAT_SHOP_SEAT_TAGS = HOST + "api_v2/chat/shop/seat/tags";
    public static final String CHAT_SUPPLY_OPEN = HOST + "api_v2/chat/supply/open";
    public static final String CHAT_SUPPLY_SUPER_SUPPLY = HOST + "api_v2/chat/supply/super/supply";
    public static final String CHAT_USER_GOD_RANK = HOST + "api_v2/chat/user/god/rank";
    public static final String CHAT_USER_GOD_SCORE_RANK = HOST + "api_v2/chat/user/god/score/rank";

    /**
     * Feature endpoints use the same HOST and api_v2/ prefix as the chat group, so both follow the
     * same stored environment.
     */
    public static final String FEATURE_BOSS_CANCEL = HOST + "api_v2/feature/boss/cancel";
    public static final String FEATURE_BOSS_COMMENT = HOST + "api_v2/feature/boss/comment";
    public static final String FEATURE_BOSS_ESTABLISH = HOST + "api_v2/feature/boss/establish";
    public static final String FEATURE_BOSS_LISTS = HOST + "api_v2/feature/boss/lists";
    public static final String FEATURE_BOSS_SETTLE = HOST + "api_v2/feature/boss/settle";
    public static final String FEATURE_COMMENT_CHAT = HOST + "api_v2/feature/comment/chat";
    public static final String FEATURE_COMMENT_COMPLAINT = HOST + "api_v2/feature/comment/complaint";
    public static final String FEATURE_COMMENT_DETAIL = HOST + "api_v2/feature/comment/detail";
    public static final String FEATURE_COMMON_CANCEL_COMPLAINT = HOST + "api_v2/feature/common/cancel/complaint";
    public static final String FEATURE_COMMON_DETAIL = HOST + "api_v2/feature/common/detail";
    public static final String FEATURE_GOODS_ESTABLISH = HOST + "api_v2/feature/goods/establish";
    public static final String FEATURE_GOODS_INFO = HOST + "api_v2/feature/goods/info";
    public static final String FEATURE_GOODS_LISTS = HOST + "api_v2/feature/goods/lists";
    public static final String FEATURE_GOODS_OPERATION = HOST + "api_v2/feature/goods/operation";
    public static final String FEATURE_GOODS_TAGS = HOST + "api_v2/feature/goods/tags";
    public static final String FEATURE_GOODS_USER_LISTS = HOST + "api_v2/feature/goods/user/lists";
    public static final String FEATURE_HUNTER_CANCEL = HOST + "api_v2/feature/hunter/cancel";
    public static final String FEATURE_HUNTER_EXAMINE = HOST + "api_v2/feature/hunter/examine";
    public static final String FEATURE_HUNTER_HANDLE = HOST + "api_v2/feature/hunter/handle";
    public static final String FEATURE_HUNTER_LISTS = HOST + "api_v2/feature/hunter/lists";
    public static final String FEATURE_HUNTER_START = HOST + "api_v2/feature/hunter/start";

    /**
     * Rule traced with a tag: FINANCE_BAND_ESTABLISH_V2 lowers to finance_band_establish_v2,
     * underscores become slashes, and finance/band/establish/v2 follows api_v2/.
     */
    public static final String FINANCE_BAND_ESTABLISH_V2 = HOST + "api_v2/finance/band/establish/v2";
    public static final String FINANCE_BAND_LISTS_V2 = HOST + "api_v2/finance/band/lists/v2";
    public static final String FINANCE_CASH_CHARM_ESTABLISH = HOST + "api_v2/finance/cash/charm/establish";
    public static final String FINANCE_CASH_CHARM_LIST = HOST + "api_v2/finance/cash/charm/list";
    public static final String FINANCE_CASH_ESTABLISH = HOST + "api_v2/finance/cash/establish";
    public static final String FINANCE_CASH_LIST = HOST + "api_v2/finance/cash/list";
    public static final String FINANCE_CHARGE_ESTABLISH = HOST + "api_v2/finance/charge/establish";
    public static final String FINANCE_CHARGE_LIST = HOST + "api_v2/finance/charge/list";
    public static final String FINANCE_MONEY_CHECK = HOST + "api_v2/finance/money/check";
    public static final String FINANCE_RECORD_BALANCE = HOST + "api_v2/finance/record/balance";
    public static final String FINANCE_RECORD_MONEY = HOST + "api_v2/finance/record/money";
    public static final String FINANCE_SYNC_ALIPAY = HOST + "api_v2/finance/sync/alipay";
    public static final String FINANCE_SYNC_WX = HOST + "api_v2/finance/sync/wx";

    /**
     * The only endpoint whose path starts with first; its three words map to first/open/app.
     */
    public static final String FIRST_OPEN_APP = HOST + "api_v2/first/open/app";

    public static final String GUIDE_INVITE_ALLOCATION = HOST + "api_v2/guide/invite/allocation";
    public static final String GUIDE_INVITE_ALLOCATION_CHECK = HOST + "api_v2/guide/invite/allocation/check";
    public static final String GUIDE_INVITE_JOIN = HOST + "api_v2/guide/invite/join";
    public static final String GUIDE_INVITE_JOIN_CHECK = HOST + "api_v2/guide/invite/join/check";
    public static final String GUIDE_MY = HOST + "api_v2/guide/my";
    public static final String GUIDE_QUIT_APPLY = HOST + "api_v2/guide/quit/apply";
    public static final String GUIDE_RECOMMEND_JOIN = HOST + "api_v2/guide/recommend/join";
    public static final String GUIDE_RECOMMEND_LIST = HOST + "api_v2/guide/recommend/list";

    public static final String MOMENTS_COMMENT_DELETE = HOST + "api_v2/moments/comment/delete";
    public static final String MOMENTS_COMMENT_ESTABLISH = HOST + "api_v2/moments/comment/establish";
    public static final String MOMENTS_COMMENT_LIKED = HOST + "api_v2/moments/comment/liked";
    public static final String MOMENTS_COMMENT_LISTS = HOST + "api_v2/moments/comment/lists";
    public static final String MOMENTS_COMMENT_POST_REPORT = HOST + "api_v2/moments/comment/post/report";
    public static final String MOMENTS_COMMENT_REPLY_LISTS = HOST + "api_v2/moments/comment/reply/lists";
    public static final String MOMENTS_GROUP_AD = HOST + "api_v2/moments/group/ad";
    public static final String MOMENTS_GROUP_LIST = HOST + "api_v2/moments/group/list";
    public static final String MOMENTS_GROUP_SAVE = HOST + "api_v2/moments/group/save";
    public static final String MOMENTS_GROUP_SETTING_INFO = HOST + "api_v2/moments/group/setting/info";
    public static final String MOMENTS_GROUP_TREE = HOST + "api_v2/moments/group/tree";
    public static final String MOMENTS_ORDER_CHECK = HOST + "api_v2/moments/order/check";
    public static final String MOMENTS_POST_DEL = HOST + "api_v2/moments/post/del";
    public static final String MOMENTS_POST_DETAIL = HOST + "api_v2/moments/post/detail";
    public static final String MOMENTS_POST_ESTABLISH = HOST + "api_v2/moments/post/establish";
    public static final String MOMENTS_POST_LIKED = HOST + "api_v2/moments/post/liked";
    public static final String MOMENTS_POST_LIST = HOST + "api_v2/moments/post/list";
    public static final String MOMENTS_POST_LOTTERY_DETAIL = HOST + "api_v2/moments/post/lottery/detail";
    public static final String MOMENTS_POST_READ = HOST + "api_v2/moments/post/read";
    public static final String MOMENTS_POST_REWARD_LIST = HOST + "api_v2/moments/post/reward/list";
    public static final String MOMENTS_POST_SEARCH = HOST + "api_v2/moments/post/search";
    public static final String MOMENTS_POST_SHARE = HOST + "api_v2/moments/post/share";
    public static final String MOMENTS_POST_TRANSMIT = HOST + "api_v2/moments/post/transmit";
    public static final String MOMENTS_POST_USER = HOST + "api_v2/moments/post/user";
    public static final String MOMENTS_TOPIC_CONCERN = HOST + "api_v2/moments/topic/concern";
    public static final String MOMENTS_TOPIC_INFO = HOST + "api_v2/moments/topic/info";

    /**
     * Order endpoints mix tagged and untagged paths: CANCEL_V2 ends in /v2 while ORDER_BOSS_DELETE
     * has no tag, so a tag has to be read from each name, not assumed for the group.
     */
    public static final String ORDER_BOSS_CANCEL_V2 = HOST + "api_v2/order/boss/cancel/v2";
    public static final String ORDER_BOSS_DELETE = HOST + "api_v2/order/boss/delete";
    public static final String ORDER_BOSS_ESTABLISH = HOST + "api_v2/order/boss/establish";
    public static final String ORDER_BOSS_LIST = HOST + "api_v2/order/boss/list";
    public static final String ORDER_BOSS_ONLY = HOST + "api_v2/order/boss/only";
    public static final String ORDER_BOSS_SETTLE_V2 = HOST + "api_v2/order/boss/settle/v2";
    public static final String ORDER_CATEGORY_LIST = HOST + "api_v2/order/category/list";
    public static final String ORDER_COMMENT_DO = HOST + "api_v2/order/comment/do";
    public static final String ORDER_COMMON_CANCEL_COMPLAINT = HOST + "api_v2/order/common/cancel/complaint";
    public static final String ORDER_COMMON_CHAT_V2 = HOST + "api_v2/order/common/chat/v2";
    public static final String ORDER_COMMON_COMPLAINT_V2 = HOST + "api_v2/order/common/complaint/v2";
    public static final String ORDER_COMMON_DETAIL_V2 = HOST + "api_v2/order/common/detail/v2";
    /**
     * A word repeated in the name repeats in the path: order/common/order/no.
     */
    public static final String ORDER_COMMON_ORDER_NO = HOST + "api_v2/order/common/order/no";
    public static final String ORDER_COUPON_LISTS = HOST + "api_v2/order/coupon/lists";
    public static final String ORDER_DAN_SET = HOST + "api_v2/order/dan/set";
    public static final String ORDER_FIRST_ORDER_ESTABLISH = HOST + "api_v2/order/first/order/establish";
    public static final String ORDER_GAME_APPEND = HOST + "api_v2/order/game/append";
    public static final String ORDER_GAME_BANNER = HOST + "api_v2/order/game/banner";
    public static final String ORDER_GAME_CONDITION = HOST + "api_v2/order/game/condition";
    public static final String ORDER_GAME_HOME = HOST + "api_v2/order/game/home";
    public static final String ORDER_GAME_MORE = HOST + "api_v2/order/game/more";
    public static final String ORDER_GAME_SERVER_SET = HOST + "api_v2/order/game/server/set";
    public static final String ORDER_HUNTER_CANCEL_LISTEN = HOST + "api_v2/order/hunter/cancel/listen";
    public static final String ORDER_HUNTER_CANCEL_V2 = HOST + "api_v2/order/hunter/cancel/v2";
    public static final String ORDER_HUNTER_CHECK_APPOINTMENT = HOST + "api_v2/order/hunter/check/appointment";
    public static final String ORDER_HUNTER_DISPATCH_CANCEL = HOST + "api_v2/order/hunter/dispatch/cancel";
    public static final String ORDER_HUNTER_DISPATCH_LISTENS_V2 = HOST + "api_v2/order/hunter/dispatch/listens/v2";
    public static final String ORDER_HUNTER_DISPATCH_SET = HOST + "api_v2/order/hunter/dispatch/set";
    /**
     * Two tags in a row follow the same rule: EXAMINE_V2_V3 becomes examine/v2/v3, giving
     * api_v2/order/hunter/examine/v2/v3 after HOST.
     */
    public static final String ORDER_HUNTER_EXAMINE_V2_V3 = HOST + "api_v2/order/hunter/examine/v2/v3";
    /**
     * SET_ALL adds set/all after handle; the V2 sibling below ends in set/v2 instead, so the two
     * differ only in their last segment.
     */
    public static final String ORDER_HUNTER_HANDLE_SET_ALL = HOST + "api_v2/order/hunter/handle/set/all";
    public static final String ORDER_HUNTER_HANDLE_SET_V2 = HOST + "api_v2/order/hunter/handle/set/v2";
    public static final String ORDER_HUNTER_LIST = HOST + "api_v2/order/hunter/list";
    public static final String ORDER_HUNTER_LISTEN = HOST + "api_v2/order/hunter/listen";
    public static final String ORDER_HUNTER_LISTENED = HOST + "api_v2/order/hunter/listened";
    public static final String ORDER_HUNTER_LISTENS_V2 = HOST + "api_v2/order/hunter/listens/v2";
    public static final String ORDER_HUNTER_LISTEN_COUNT = HOST + "api_v2/order/hunter/listen/count";
    public static final String ORDER_HUNTER_LISTEN_SET_ALL = HOST + "api_v2/order/hunter/listen/set/all";
    public static final String ORDER_HUNTER_RETURN_TAGS = HOST + "api_v2/order/hunter/return/tags";
    public static final String ORDER_HUNTER_ROB_V2 = HOST + "api_v2/order/hunter/rob/v2";
    public static final String ORDER_HUNTER_START_V2 = HOST + "api_v2/order/hunter/start/v2";
    public static final String ORDER_MATCH_CHOOSE = HOST + "api_v2/order/match/choose";
    public static final String ORDER_MATCH_DELETE = HOST + "api_v2/order/match/delete";
    public static final String ORDER_MATCH_ESTABLISH = HOST + "api_v2/order/match/establish";
    public static final String ORDER_MATCH_GAMES = HOST + "api_v2/order/match/games";
    public static final String ORDER_MATCH_HUNTERS = HOST + "api_v2/order/match/hunters";
    public static final String ORDER_MATCH_RESPONSE = HOST + "api_v2/order/match/response";

    /**
     * Name parts map one to one, so RESET_PASSWORD becomes reset/password after pam/auth/.
     */
    public static final String PAM_AUTH_RESET_PASSWORD = HOST + "api_v2/pam/auth/reset/password";
    public static final String PAM_BIND_NEW_PASSPORT = HOST + "api_v2/pam/bind/new/passport";

    public static final String SITE_HOME_BANNER = HOST + "api_v2/site/home/banner";
    public static final String SITE_HOME_LISTS = HOST + "api_v2/site/home/lists";
    public static final String SITE_HOME_POPUP = HOST + "api_v2/site/home/popup";
    public static final String SITE_NEED_TOKEN = HOST + "api_v2/site/need/token";

    /**
     * Fixed at class initialisation like every HOST endpoint, so it keeps the host that was read
     * at that time.
     */
    public static final String SUNDRY_HOME_VERSION = HOST + "api_v2/sundry/home/version";

    public static final String USER_APPROVE_ABILITY_V2 = HOST + "api_v2/user/approve/ability/v2";
    public static final String USER_APPROVE_BOND_STATUS = HOST + "api_v2/user/approve/bond/status";
    public static final String USER_APPROVE_BOND_V2 = HOST + "api_v2/user/approve/bond/v2";
    public static final String USER_APPROVE_CHILD = HOST + "api_v2/user/approve/child";
    public static final String USER_APPROVE_DANS = HOST + "api_v2/user/approve/dans";
    public static final String USER_APPROVE_DETAIL = HOST + "api_v2/user/approve/detail";
    public static final String USER_APPROVE_DETAIL_EDIT = HOST + "api_v2/user/approve/detail/edit";
    public static final String USER_APPROVE_EDIT = HOST + "api_v2/user/approve/edit";
    public static final String USER_APPROVE_FIND_BOSS = HOST + "api_v2/user/approve/find/boss";
    public static final String USER_APPROVE_GET_ACTIVITY = HOST + "api_v2/user/approve/get/activity";
    public static final String USER_APPROVE_LIST = HOST + "api_v2/user/approve/list";
    public static final String USER_APPROVE_MODIFY_AVATAR = HOST + "api_v2/user/approve/modify/avatar";
    public static final String USER_APPROVE_MY_BOSS = HOST + "api_v2/user/approve/my/boss";
    public static final String USER_APPROVE_PLAY = HOST + "api_v2/user/approve/play";
    public static final String USER_APPROVE_SERVERS = HOST + "api_v2/user/approve/servers";
    public static final String USER_APPROVE_SET_ACTIVITY = HOST + "api_v2/user/approve/set/activity";
    public static final String USER_APPROVE_SET_PRICE = HOST + "api_v2/user/approve/set/price";
    public static final String USER_APPROVE_SET_TIME = HOST + "api_v2/user/approve/set/time";
    public static final String USER_AUTH_LOGIN = HOST + "api_v2/user/auth/login";
    public static final String USER_BAN_DO = HOST + "api_v2/user/ban/do";
    public static final String USER_BAN_LISTS = HOST + "api_v2/user/ban/lists";
    public static final String USER_BAN_STATUS = HOST + "api_v2/user/ban/status";
    public static final String USER_CATEGORY_INFO = HOST + "api_v2/user/category/info";
    public static final String USER_CATEGORY_RECOMMEND_USER = HOST + "api_v2/user/category/recommend/user";
    public static final String USER_COUNTRY = HOST + "api_v2/user/country";
    public static final String USER_GOD_HISTORY_V2 = HOST + "api_v2/user/god/history/v2";
    public static final String USER_HUNTER_STATUS_V2 = HOST + "api_v2/user/hunter/status/v2";
    public static final String USER_MATCH_ORDER = HOST + "api_v2/user/match/order";
    public static final String USER_PLAY_HOME = HOST + "api_v2/user/play/home";
    public static final String USER_PLAY_LIST = HOST + "api_v2/user/play/list";
    public static final String USER_PLAY_LIST_V2 = HOST + "api_v2/user/play/list/v2";
    public static final String USER_PROFILE_ACTIVE = HOST + "api_v2/user/profile/active";
    public static final String USER_PROFILE_ADD_SEARCH_V2 = HOST + "api_v2/user/profile/add/search/v2";
    public static final String USER_PROFILE_CENTER_V2 = HOST + "api_v2/user/profile/center/v2";
    public static final String USER_PROFILE_COMMENTS_V2 = HOST + "api_v2/user/profile/comments/v2";
    public static final String USER_PROFILE_DETAIL_V2 = HOST + "api_v2/user/profile/detail/v2";
    public static final String USER_PROFILE_ENVELOP_WEALTH = HOST + "api_v2/user/profile/envelop/wealth";
    public static final String USER_PROFILE_ESTABLISH_WALL = HOST + "api_v2/user/profile/establish/wall";
    public static final String USER_PROFILE_GEOGRAPHY = HOST + "api_v2/user/profile/geography";
    public static final String USER_PROFILE_GIFT = HOST + "api_v2/user/profile/gift";
    /**
     * Pairs with USER_PROFILE_HELP_h5 at the end: both end in user/profile/help, but this one sits
     * under HOST plus api_v2/ and the other under HOST_H5, so the two strings differ.
     */
    public static final String USER_PROFILE_HELP = HOST + "api_v2/user/profile/help";
    public static final String USER_PROFILE_IS_BIND = HOST + "api_v2/user/profile/is/bind";
    public static final String USER_PROFILE_LOGOUT = HOST + "api_v2/user/profile/logout";
    public static final String USER_PROFILE_MODIFY = HOST + "api_v2/user/profile/modify";
    public static final String USER_PROFILE_PICTURE_V2 = HOST + "api_v2/user/profile/picture/v2";
    public static final String USER_PROFILE_POPUP_INFO = HOST + "api_v2/user/profile/popup/info";
    /**
     * The path segment reecommend matches the name part REECOMMEND letter for letter, as the
     * lower-case rule gives; renaming the constant alone would not change the path.
     */
    public static final String USER_PROFILE_REECOMMEND = HOST + "api_v2/user/profile/reecommend";
    public static final String USER_PROFILE_REGISTER = HOST + "api_v2/user/profile/register";
    public static final String USER_PROFILE_REPLY = HOST + "api_v2/user/profile/reply";
    public static final String USER_PROFILE_REPORT = HOST + "api_v2/user/profile/report";
    public static final String USER_PROFILE_RETURN_BOND = HOST + "api_v2/user/profile/return/bond";
    public static final String USER_PROFILE_RETURN_SHORT = HOST + "api_v2/user/profile/return/short";
    public static final String USER_PROFILE_SET_SHORT = HOST + "api_v2/user/profile/set/short";
    public static final String USER_PROFILE_SHARE = HOST + "api_v2/user/profile/share";
    public static final String USER_PROFILE_SKILL = HOST + "api_v2/user/profile/skill";
    public static final String USER_PROFILE_SOCIALITE_LOGIN = HOST + "api_v2/user/profile/socialite/login";
    public static final String USER_PROFILE_UNBIND = HOST + "api_v2/user/profile/unbind";
    public static final String USER_PUNISH_FINE_LIST = HOST + "api_v2/user/punish/fine/list";
    public static final String USER_PUNISH_PAY_FINE = HOST + "api_v2/user/punish/pay/fine";
    public static final String USER_REGISTER_ALI_PUSH = HOST + "api_v2/user/register/ali/push";
    public static final String USER_RELATION_DO = HOST + "api_v2/user/relation/do";
    public static final String USER_RELATION_LISTS = HOST + "api_v2/user/relation/lists";
    public static final String USER_SET_GEO_INVISIBLE = HOST + "api_v2/user/set/geo/invisible";
    /**
     * A repeated word stays repeated: USER_USER_POSTER_DOWNLOAD gives user/user/poster/download.
     */
    public static final String USER_USER_POSTER_DOWNLOAD = HOST + "api_v2/user/user/poster/download";
    public static final String USER_USER_POSTER_INFO = HOST + "api_v2/user/user/poster/info";
    public static final String USER_USER_SET_INFO = HOST + "api_v2/user/user/set/info";
    public static final String USER_USER_SET_INFO_HOST_START = HOST + "api_v2/user/user/set/info/host/start";
    public static final String USER_USER_SET_INFO_STRANGER = HOST + "api_v2/user/user/set/info/stranger";
    public static final String USER_USER_SET_MOBILE = HOST + "api_v2/user/user/set/mobile";
    public static final String USER_USER_SET_SET = HOST + "api_v2/user/user/set/set";
    public static final String USER_VIP_SETTING_INFO = HOST + "api_v2/user/vip/setting/info";
    public static final String USER_VIP_SET_BADGE = HOST + "api_v2/user/vip/set/badge";
    public static final String USER_VIP_SET_INVISIBLE = HOST + "api_v2/user/vip/set/invisible";
    public static final String USER_VISIT_CLEAN = HOST + "api_v2/user/visit/clean";
    public static final String USER_VISIT_RECORD = HOST + "api_v2/user/visit/record";
    public static final String USER_VISIT_VIEW = HOST + "api_v2/user/visit/view";
    public static final String USER_WS_TOKEN = HOST + "api_v2/user/ws/token";

    /**
     * Util endpoints close the api_v2 block; UTIL_AREA_CODE gives util/area/code.
     */
    public static final String UTIL_AREA_CODE = HOST + "api_v2/util/area/code";
    public static final String UTIL_CAPTCHA_SEND = HOST + "api_v2/util/captcha/send";
    public static final String UTIL_CAPTCHA_VERIFY_CODE = HOST + "api_v2/util/captcha/verify/code";
    public static final String UTIL_IMAGE_UPLOAD = HOST + "api_v2/util/image/upload";
    /**
     * Built from HOST, not from HTTP_OSS, so it follows the stored environment while HTTP_OSS
     * stays the same in every environment.
     */
    public static final String UTIL_STS_TEMP_OSS = HOST + "api_v2/util/sts/temp/oss";
    public static final String UTIL_SYSTEM_INFO = HOST + "api_v2/util/system/info";

    /**
     * H5 pages run from here to the end of the class and carry no api_v2/ segment. With the
     * default HOST_H5 this value is HTTP_DEV, then h5/, then activity/lists.
     */
    public static final String H5_ACTIVITY_LISTS = HOST_H5 + "activity/lists";
    public static final String H5_ACT_FIRST_ORDER = HOST_H5 + "act/first/order";
    public static final String H5_ACT_HOW_APPOINT_GOD = HOST_H5 + "act/how/appoint/god";
    public static final String H5_ACT_HOW_BECOME_GOD = HOST_H5 + "act/how/become/god";
    public static final String H5_ACT_SIGN_NEW_INDEX = HOST_H5 + "act/sign/new/index";
    public static final String H5_ACT_TEACH_YOU_PLAY_HUOWAN = HOST_H5 + "act/teach/you/play/huowan";
    /**
     * Every H5 page uses HOST_H5 only, so writing the web_url key alone leaves the pages on their
     * previous root; both keys must be written to move the API and the pages together.
     */
    public static final String H5_CHARGE_HELP = HOST_H5 + "charge/help";
    public static final String H5_DISPATCH_EXPLAIN = HOST_H5 + "dispatch/explain";
    public static final String H5_ORDER_PROFILE_ABOUT = HOST_H5 + "order/profile/about";
    /**
     * Repeated words stay repeated here too: PAGE_GOD_GOD_EXPLAIN gives page/god/god/explain.
     */
    public static final String H5_PAGE_GOD_GOD_EXPLAIN = HOST_H5 + "page/god/god/explain";
    public static final String H5_SITE_USER_INVITE = HOST_H5 + "site/user/invite";
    public static final String H5_SUNDRY_FEATURE = HOST_H5 + "sundry/feature";
    public static final String H5_USER_AGREEMENT = HOST_H5 + "user/agreement";
    public static final String H5_USER_DISCLAIMER = HOST_H5 + "user/disclaimer";
    public static final String H5_USER_GOD_SCORE = HOST_H5 + "user/god/score";
    /**
     * Shares words with USER_PLAY_HOME but not its base: this is HOST_H5 plus user/play, while the
     * other is HOST plus api_v2/user/play/home.
     */
    public static final String H5_USER_PLAY = HOST_H5 + "user/play";
    public static final String H5_USER_PRIZE_RULE = HOST_H5 + "user/prize/rule";
    public static final String H5_USER_PROTOCOL = HOST_H5 + "user/protocol";
    public static final String H5_USER_SCORE = HOST_H5 + "user/score";
    public static final String H5_USER_VIP_CENTER = HOST_H5 + "user/vip/center";
    public static final String H5_USER_VIP_EXPLAIN = HOST_H5 + "user/vip/explain";
    public static final String H5_USER_VIP_TASK = HOST_H5 + "user/vip/task";
    /**
     * The only H5 constant named with an _h5 suffix instead of an H5_ prefix. The suffix is
     * dropped from the path, leaving user/profile/help under HOST_H5.
     */
    public static final String USER_PROFILE_HELP_h5 = HOST_H5 + "user/profile/help";
}
