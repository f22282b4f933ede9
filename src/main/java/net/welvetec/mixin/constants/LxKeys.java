/*
 * Defines string keys and codes as static fields, with no methods or logic, so reading LxKeys.NAME
 * always yields one fixed literal. The groups cover stored keys, event names, hyphenated socket
 * and IM message types, menu, sequence and order actions, and payment, shop and privilege codes.
 * Most fields are final String literals, which are compile-time constants: javac copies them into
 * every class that reads them, so changing a value means recompiling those classes. Five fields
 * are not final: the four CHARGE_TYPE_ values and ERROR_LOG_TYPE_FORCE_LOGOUT. Many values repeat
 * under different names or share prefixes, so equals and startsWith checks must allow for that.
 */
package net.welvetec.mixin.constants;

/**
 * Every member is static, so no instance is ever needed; the class declares no constructor, so
 * Java gives it an implicit public no-argument one.
 */
public class LxKeys {
    public static final String ACCOUNT_ID = "account_id";
    public static final String ALI_PUSH_DEVICEID = "ali_push_deviceId";
    /**
     * BANNER's value "banner" begins both BANNER_INFO and BANNER_NULL, so startsWith(BANNER)
     * matches all three; only equals tells them apart.
     */
    public static final String BANNER = "banner";
    public static final String BANNER_INFO = "banner_info";
    public static final String BANNER_NULL = "banner_null";
    public static final String BIND_MOBILE = "bind_mobile";
    public static final String BUY_TYPE_BUY = "buy";//购买
    public static final String BUY_TYPE_GIVE = "give";//赠送
    /**
     * The value "renew" is also HANDLE_HOST_RENEW, so a string holding "renew" cannot show which
     * of the two groups it came from.
     */
    public static final String BUY_TYPE_RENEW = "renew";//续费
    // flavor 的名称需要与 BuildConfig的FLAVOR保持一致
    public static final String BuildConfig_FLAVOR_HW = "dianjing";//华为渠道名称
    public static final String BuildConfig_FLAVOR_HW_T = "dianjing_t";//华为渠道名称
    public static final String BuildConfig_FLAVOR_MX = "mixin";//mixin
    public static final String BuildConfig_FLAVOR_MX_T = "mixin_t";//mixin

    public static final String CHARGE_MONEY = "charge-money";
    /**
     * These four CHARGE_TYPE_ fields are not final: an assignment anywhere changes the value every
     * later reader sees, and because they are not compile-time constants they cannot be switch
     * case labels and are read at run time, not copied into callers.
     */
    public static String CHARGE_TYPE_ALI = "ali_app";
    /**
     * With the initial values, this one ends with CHARGE_TYPE_ALI's "ali_app" after a hyphenated
     * prefix, so endsWith(CHARGE_TYPE_ALI) is true for both ALI fields while equals is true only
     * for the exact one.
     */
    public static String CHARGE_TYPE_ALI_H5 = "huichao-ali_app";
    public static String CHARGE_TYPE_WALLET = "wallet";
    public static String CHARGE_TYPE_WX = "wx_app";
    /**
     * "chat_background" begins CHAT_BACKGROUND_FM's value, so a prefix test on this key also
     * matches the FM key.
     */
    public static final String CHAT_BACKGROUND = "chat_background";
    public static final String CHAT_BACKGROUND_FM = "chat_background_fm";
    /**
     * The name says AUTHOR but the value is "authority"; always compare against the constant, not
     * a string typed from the name.
     */
    public final static String CHAT_BADGE_AUTHOR = "authority";
    /**
     * "guard" is also CHAT_RANK_GUARD. Equal literal constants are interned, so the two fields
     * refer to one String, and a switch listing both as case labels fails to compile with a
     * duplicate label.
     */
    public final static String CHAT_BADGE_GUARD = "guard";
    public static final String CHAT_BADGE_IDENTITY = "identity";
    public final static String CHAT_BADGE_NOBLE = "nobility";
    public final static String CHAT_BADGE_POSITION = "position";
    public final static String CHAT_BADGE_VIP = "vip";
    public static final String CHAT_BANNER = "chat_banner";
    /**
     * The CHAT_ type values are single short words, and several recur elsewhere: CHAT_GAME's
     * "game" equals ORDER_UNIT_GAME, CHAT_MATCH's "match" equals PAY_TYPE_MATCH, and CHAT_PLAY's
     * "play" equals PAY_TYPE_SMART_PLAY.
     */
    public static final String CHAT_CAR = "car";
    public static final String CHAT_DISPATCH = "dispatch_order";
    public static final String CHAT_FM = "fm";
    public static final String CHAT_GAME = "game";
    public static final String CHAT_JOIN_CAR = "join_car";
    public static final String CHAT_KICK_TIME = "chat_kick_time";
    public static final String CHAT_MATCH = "match";
    /**
     * "enter_fm" begins "enter_fm_po" on the next line, so a startsWith test on this value also
     * catches the _PO variant.
     */
    public static final String CHAT_NORMAL_OPERATION_ENTER_FM = "enter_fm";//进入房间动画
    public static final String CHAT_NORMAL_OPERATION_ENTER_FM_PO = "enter_fm_po";//进入房间动画
    public final static String CHAT_NORMAL_OPERATION_JOIN_GUARD = "join_guard";
    /**
     * "set_theme" is also HANDLE_HOST_SET_THEME, so both names resolve to one interned string.
     */
    public final static String CHAT_NORMAL_OPERATION_SET_THEME = "set_theme";
    public static final String CHAT_PK = "pk";
    public static final String CHAT_PK_COUNTDOWN_TIME = "pk_countdown_time";
    public static final String CHAT_PLAY = "play";

    /**
     * Nine CHAT_RANK_ values follow. "god" begins "god_score", so startsWith(CHAT_RANK_GOD)
     * matches both, and neither equals IM_GOD_RANK's "god_rank". "guard" is shared with
     * CHAT_BADGE_GUARD.
     */
    public static final String CHAT_RANK_CHARM = "charm";
    public static final String CHAT_RANK_GIFT = "gift";
    public static final String CHAT_RANK_GOD = "god";
    public static final String CHAT_RANK_GOD_SCORE = "god_score";
    public static final String CHAT_RANK_GUARD = "guard";
    public static final String CHAT_RANK_LOVE = "love";
    public static final String CHAT_RANK_REWAR = "reward";
    public static final String CHAT_RANK_STAR = "star";
    public static final String CHAT_RANK_WEEK = "week";

    /**
     * All three room types end in "_room". CHAT_ROOM_HOME's "home_room" equals
     * ROOM_JOIN_SOURCE_HOME_ROOM, so a stored "home_room" fits either meaning.
     */
    public static final String CHAT_ROOM_BLACK = "black_room";
    public static final String CHAT_ROOM_FM = "fm_room";
    public static final String CHAT_ROOM_HOME = "home_room";

    public static final String CHAT_TEBS = "chat_tebs";
    public static final String COUNTRY= "country";
    /**
     * The value is the bare word "time", not the name CUR_TIME, so anything keyed by it must use
     * this constant.
     */
    public static final String CUR_TIME = "time";
    /**
     * The value ends in "1", so it is a separate string from SYSTEM_INFO_FIRST_CHARGE_PRIZES's
     * "first_charge_prizes" and from "dialog_first_charge_prizes"; none of them equals another.
     */
    public static final String DIALOG_FIRST_CHARGE_PRIZES = "dialog_first_charge_prizes1";


    //错误日志处理类型
    public static String ERROR_LOG_TYPE_FORCE_LOGOUT = "force_logout"; //多点登录


    /**
     * ESTABLISH_INTERVAL and REPLY_INTERVAL are two distinct keys; the value is the lower-cased
     * name.
     */
    public static final String ESTABLISH_INTERVAL = "establish_interval";
    /**
     * EVENT_ values start with "event_", some with "event_bus_". Which one applies does not follow
     * from the name: EVENT_CLOSE_LOADING_ACTIVITY maps to "event_bus_close_room_loading". Callers
     * should pass the constant, never a rebuilt string.
     */
    public static final String EVENT_CHANGE_COUNTRY = "event_bus_change_country";
    public static final String EVENT_CHILD_SUCCESS = "event_child_success";
    public static final String EVENT_CLOSE_BIND = "event_close_bind";
    public static final String EVENT_CLOSE_FIRST_CHARGE = "event_close_first_charge";
    public static final String EVENT_CLOSE_LOADING_ACTIVITY = "event_bus_close_room_loading";
    /**
     * "event_close_login" and EVENT_LOGIN_CLOSE_LOGIN's "event_bus_close_login" are different
     * strings, so a check against one never matches the other.
     */
    public static final String EVENT_CLOSE_LOGIN = "event_close_login";
    public static final String EVENT_CLOSE_MAIN = "event_close_main";
    //悬赏令
    public static final String EVENT_FIND_BOSS_NOTE = "event_find_boss_note";
    public static final String EVENT_FINISH_FRAGMENT_MSG_IM = "event_finish_fragment_im";
    public static final String EVENT_GOLD_EDIT_DANS = "event_gold_edit_dans";
    public static final String EVENT_GOLD_EDIT_SERVER = "event_gold_edit_server";
    public static final String EVENT_GOLD_EDIT_TITLE = "event_gold_title";
    public static final String EVENT_GO_RECOMMEND = "event_go_recommend";
    public static final String EVENT_HOME_SET_SEX = "event_home_set_sex";
    /**
     * Each of these two values is "event_" plus the matching IS_ value, for example "event_" +
     * IS_EFFECT gives "event_isEffect". The camel case is kept, and equals is case-sensitive.
     */
    public static final String EVENT_IS_EFFECT = "event_isEffect";
    public static final String EVENT_IS_FLOATING = "event_isFloating";
    public static final String EVENT_JUMP_SELF_ROOM_IM = "event_jump_self_room_im";
    public static final String EVENT_LOGIN_CLOSE_LOGIN = "event_bus_close_login";
    public static final String EVENT_LOGIN_OUT_REFRESH = "event_bus_logout_refresh";
    public static final String EVENT_LOGIN_REFRESH = "event_bus_login_refresh";
    public static final String EVENT_MALL_REFRESH_WALLET = "event_bus_mall_refresh_wallet";
    /**
     * The suffix "match_auto_delete" also ends SOCKET_ORDER_MATCH_AUTO_DELETE, but with the prefix
     * "event_" here and "order-" there, so the two never compare equal.
     */
    public static final String EVENT_MATCH_AUTO_DELETE = "event_match_auto_delete";
    //房间匹配
    public static final String EVENT_MATCH_CHECK = "event_match_check";
    public static final String EVENT_MATCH_CLOSE = "event_match_close";
    public static final String EVENT_MATCH_CONTROL = "event_match_control";
    /**
     * Like the auto-delete pair, this ends in "match_response", as does
     * SOCKET_ORDER_MATCH_RESPONSE, whose prefix is "order-" instead of "event_".
     */
    public static final String EVENT_MATCH_RESPONSE = "event_match_response";
    public static final String EVENT_MATCH_UPDATE = "event_match_update";
    public static final String EVENT_MORE_FUNCTION = "event_more_function";
    public static final String EVENT_MORE_GAME = "event_more_game";
    public static final String EVENT_ORDER_VOICE = "event_order_voice";     // 抢单语音事件
    public static final String EVENT_ORDER_WORD = "event_order_word";       // 抢单通知推送事件
    public static final String EVENT_P2P_DESTROY = "event_bus_p2p_destroy";
    public static final String EVENT_PAY_MALL_CHECK = "event_bus_pay_mall_check";

    public static final String EVENT_REFRESH_BADGE = "event_bus_refresh_badge";
    /**
     * The bag, mount, noble and seat refresh events are each "event_bus_shop_refresh_" plus a
     * SHOP_TYPE_ value, for example "event_bus_shop_refresh_" + SHOP_TYPE_BAG =
     * "event_bus_shop_refresh_bag".
     */
    public static final String EVENT_REFRESH_BAG = "event_bus_shop_refresh_bag";     //刷新背包
    public static final String EVENT_REFRESH_BTN = "event_bus_refresh_btn";
    public static final String EVENT_REFRESH_COMMENT = "event_refresh_comment";
    public static final String EVENT_REFRESH_DRESSUP = "event_refresh_dressup";

    /**
     * The four dressup child events are EVENT_REFRESH_DRESSUP's "event_refresh_dressup" plus "_"
     * and a suffix, so startsWith(EVENT_REFRESH_DRESSUP) matches all five dressup events.
     */
    public static final String EVENT_REFRESH_DRESSUP_CHILD = "event_refresh_dressup_child";
    public static final String EVENT_REFRESH_DRESSUP_MOUNT_INFO = "event_refresh_dressup_mount_info";
    public static final String EVENT_REFRESH_DRESSUP_SEAT_INFO = "event_refresh_dressup_seat_info";
    public static final String EVENT_REFRESH_DRESSUP_SELECTED = "event_refresh_dressup_selected";


    public static final String EVENT_REFRESH_MOMENTS = "event_refresh_moments";
    public static final String EVENT_REFRESH_MONEY = "event_refresh_money";
    public static final String EVENT_REFRESH_MOUNT = "event_bus_shop_refresh_mount";
    public static final String EVENT_REFRESH_NOBLE = "event_bus_shop_refresh_noble";
    public static final String EVENT_REFRESH_ROOM_INFO = "event_refresh_room_info";
    public static final String EVENT_REFRESH_ROOM_TEBER = "event_bus_refresh_room_teber";
    public static final String EVENT_REFRESH_SEAT = "event_bus_shop_refresh_seat";
    public static final String EVENT_REFRESH_SHORT = "event_bus_refresh_short";
    public static final String EVENT_SELECT_FRIENDS = "event_select_friends";
    public static final String EVENT_SEND_NOTIFY = "event_bus_send_notify";
    public static final String EVENT_SET_DISPATCH_NUM = "event_bus_dispatch_num";
    public static final String EVENT_SET_ORDER_NUM = "event_bus_order_num";

    public final static String EVENT_SHOW_FIRST_CHARGE = "event_show_first_charge";
    public static final String EVENT_TOKEN_401 = "event_bus_token_lose";
    public static final String EVENT_UNREAD_MSG_COUNT = "event_unread_msg_count";
    /**
     * "first_go_game" begins FIRST_GO_GAME_NAME's value, so the two keys differ only under equals,
     * not under startsWith.
     */
    public static final String FIRST_GO_GAME = "first_go_game";
    public static final String FIRST_GO_GAME_NAME = "first_go_game_name";
    public static final String FM_RANK = "fm_rank";
    public static final String FROM_DRESSUP_GIVE = "from_dressup_give";
    /**
     * Five FUN_ values; the name FUN_MANGER and its value "manger" match each other letter for
     * letter.
     */
    public static final String FUN_EAR = "ear";
    public static final String FUN_GIFT_EFFECTS = "gift_effects";
    public static final String FUN_MANGER = "manger";
    public static final String FUN_RED_BAG = "red_bag";
    public static final String FUN_VOICE = "voice";
    public static final String GAME_APPEND = "game_append";
    public static final String GAME_SERVER_PRICE = "game_server_price";
    public static final String GOLD_CENTER = "hunter_feature_place";
    public static final String GUIDE_SHARE_MAKE_MONEY = "guide_share_make_money";
    /**
     * The value starts with an upper-case "H", as in "H5_list"; String.equals is case-sensitive,
     * so "h5_list" would not match.
     */
    public static final String H5_LIST = "H5_list";

    /**
     * This value, "pk_announce_punish", is also HANDLE_HOST_ANNOUNCE_PUNISH, even though the name
     * says PUBLISH.
     */
    public static final String HANDLE_ANNOUNCE_PUBLISH = "pk_announce_punish";
    public static final String HANDLE_AUDITION = "audition";
    /**
     * Several car actions repeat other groups' values: "dismiss" equals MENU_DISMISS, "establish"
     * equals MOMENTS_FORBIDDEN_PUBLISH, and "quit" equals MENU_QUIT.
     */
    public static final String HANDLE_CAR_CUR_DISMISS = "dismiss";
    public static final String HANDLE_CAR_DRIVE = "drive";
    public static final String HANDLE_CAR_ESTABLISH = "establish";
    public static final String HANDLE_CAR_QUIT = "quit";
    /**
     * "pk_countdown" is also HANDLE_HOST_COUNTDOWN. The "pk_" prefix is shared with
     * HANDLE_EXTEND_COUNTDOWN, HANDLE_GAME_END, HANDLE_GAME_START and both announce-punish fields,
     * and also with CHAT_PK_COUNTDOWN_TIME, so startsWith("pk_") reaches beyond the HANDLE_ group.
     */
    public static final String HANDLE_COUNTDOWN = "pk_countdown";
    /**
     * "join" and "kick" are also SEQUENCE_JOIN and SEQUENCE_KICK, so the car-queue and sequence
     * actions share strings.
     */
    public static final String HANDLE_CUR_CAR_SEQUENCE_JOIN = "join";
    public static final String HANDLE_CUR_CAR_SEQUENCE_KICK = "kick";
    public static final String HANDLE_DISPATCH = "dispatch";

    public static final String HANDLE_ENTER = "enter";
    public static final String HANDLE_EXTEND_COUNTDOWN = "pk_extend_countdown";
    public static final String HANDLE_GAME_END = "pk_game_end";
    public static final String HANDLE_GAME_START = "pk_game_start";
    public static final String HANDLE_GUEST_SUMMON = "summon";
    public static final String HANDLE_HOST = "host";
    public static final String HANDLE_HOST_ANNOUNCE_PUNISH = "pk_announce_punish";
    /**
     * These five HANDLE_HOST_ actions (clear, close, open, renew, suspend) each have a
     * HANDLE_SEQUENCE_ twin below whose value is the same word after "statistics_".
     */
    public static final String HANDLE_HOST_CLEAR = "clear";
    public static final String HANDLE_HOST_CLOSE = "close";
    /**
     * The two countdown toggles have no "pk_" prefix, unlike HANDLE_COUNTDOWN, so a "pk_" prefix
     * test skips them.
     */
    public static final String HANDLE_HOST_CLOSE_COUNTDOWN = "close_countdown";
    public static final String HANDLE_HOST_COUNTDOWN = "pk_countdown";
    public static final String HANDLE_HOST_OPEN = "open";
    public static final String HANDLE_HOST_OPEN_COUNTDOWN = "open_countdown";
    public static final String HANDLE_HOST_RENEW = "renew";
    public static final String HANDLE_HOST_SET_THEME = "set_theme";
    public static final String HANDLE_HOST_SUSPEND = "suspend";
    /**
     * A female and a male join action; SEQUENCE_SET_FEMALE and SEQUENCE_SET_MALE use the separate
     * values "set_female_sequence" and "set_male_sequence".
     */
    public static final String HANDLE_JOIN_FEMALE = "join_female";
    public static final String HANDLE_JOIN_MALE = "join_male";
    public static final String HANDLE_ORDER = "order";
    public static final String HANDLE_OVER = "over";
    /**
     * Each HANDLE_SEQUENCE_ value is MENU_STATISTIC's "statistics" plus "_" and a HANDLE_HOST_
     * word; for example "statistics" + "_" + HANDLE_HOST_CLEAR gives "statistics_clear".
     */
    public static final String HANDLE_SEQUENCE_CLEAR = "statistics_clear";
    public static final String HANDLE_SEQUENCE_CLOSE = "statistics_close";
    public static final String HANDLE_SEQUENCE_OPEN = "statistics_open";
    public static final String HANDLE_SEQUENCE_RENEW = "statistics_renew";
    public static final String HANDLE_SEQUENCE_SUSPEND = "statistics_suspend";
    /**
     * The two queue-list values differ only in "first" and "second" before "_queue_list".
     */
    public static final String HANDLE_SHOW_USER_FIRST_QUEUE_LIST = "first_queue_list";
    public static final String HANDLE_SHOW_USER_SECOND_QUEUE_LIST = "second_queue_list";
    public static final String HOME_FOOT = "foot";
    public static final String HOME_INFO = "home_info";
    public static final String HOME_NEARBY = "nearby";
    public static final String HOME_RECOMMEND = "recommend";
    public static final String HOME_SHOW_GUIDE = "home_show_guide_3.0";
    public static final String HOME_USER = "home_user";


    /**
     * The four ID_ keys all start with "id_"; compare against these constants, since each value is
     * taken exactly as written.
     */
    public static final String ID_ANDROID = "id_android_id";
    public static final String ID_IMEI = "id_imei";
    public static final String ID_MAC = "id_mac";
    public static final String ID_OAID = "id_oiad";

    /**
     * IM_ values mix hyphenated forms such as "page-chat" with underscore forms such as "god_rank"
     * and bare words; each is matched as a whole string.
     */
    public static final String IM_ACCID = "accid";
    public static final String IM_BLACK_ROOM = "page-black";
    public static final String IM_CHAT_ROOM_INVITE = "chat-room_invite";
    public static final String IM_CHAT_ROOM_SHARE = "chat-room_share";
    public static final String IM_CHAT_ROOM_START = "chat-host_start";
    public static final String IM_DYNAMIC_USER_ACCOUNT_ID = "idailian";
    public static final String IM_FEATURE_DECIDE = "feature-decide";
    public static final String IM_FEATURE_DETAIL = "feature-detail";
    /**
     * "feature-start" is also SOCKET_FEATURE_START, and IM_HUNTER_START's "hunter-start" is also
     * SOCKET_HUNTER_START, so an incoming string with either value fits both the IM and the socket
     * group.
     */
    public static final String IM_FEATURE_START = "feature-start";
    public static final String IM_FIND_BOSS = "find-boss";
    public static final String IM_FIRST_ORDER_PLAY_MATCH = "first_order_play_match";
    /**
     * With IM_BLACK_ROOM and IM_FM_ROOM, seven values in this class start with "page-", the five
     * IM_PAGE_ ones included, so startsWith("page-") matches all seven.
     */
    public static final String IM_FM_ROOM = "page-fm";
    public static final String IM_GOD_RANK = "god_rank";
    public static final String IM_GUIDE_ALLOCATION = "guild-allocation";
    public static final String IM_GUIDE_INVITE = "guild-invite";
    public static final String IM_H5_HELP = "h5-help";
    public static final String IM_H5_LINK = "h5-link";
    public static final String IM_HUNTER_DECIDE = "hunter-decide";
    public static final String IM_HUNTER_DETAIL = "hunter-detail";
    public static final String IM_HUNTER_START = "hunter-start";
    /**
     * The four moment values share the prefix "moment-"; IM_MOMENTS_DETAILS is
     * "moment-post_detail", which starts with IM_MOMENTS_POST's "moment-post", so a startsWith
     * test on the post value matches both.
     */
    public static final String IM_MOMENTS_DETAILS = "moment-post_detail";
    public static final String IM_MOMENTS_LOTTERY = "moment-lottery";
    public static final String IM_MOMENTS_POST = "moment-post";
    public static final String IM_MOMENTS_REPLY = "moment-reply";
    public static final String IM_NETEASE_TOKEN = "netease_token";
    public static final String IM_ORDER_USER_ACCOUNT_ID = "dalralor";
    public static final String IM_PAGE_ACTIVITY = "page-activity";
    public static final String IM_PAGE_CHAT = "page-chat";
    public static final String IM_PAGE_MATCHING = "page-matching";
    public static final String IM_PAGE_MOMENT = "page-moment";
    public static final String IM_PAGE_TAO = "page-tao";
    public static final String IM_PLAY_MATCH = "play_match";
    public static final String IM_SCORE_MATCH = "score_match";
    public static final String IM_SHARE_POST = "chat-room_post_share";
    public static final String IM_SHARE_USER_INFO = "chat-room_user_info_share";
    public static final String IM_SYSTEM_USER_ACCOUNT_ID = "ddboss";
    /**
     * Twelve values in this class start with "user-": the six IM_USER_ ones, USER_LOGIN, the two
     * USER_PAM_ ones, PUSH_USER_KICKED and the two SOCKET_USER_ ones. A "user-" prefix test
     * crosses all these groups.
     */
    public static final String IM_USER_COUPON_LIST = "user-coupon_list";
    public static final String IM_USER_FINE_LIST = "user-fine_list";
    public static final String IM_USER_HUNTER_CENTER = "user-hunter_center";
    public static final String IM_USER_NOBLE = "user-noble";
    public static final String IM_USER_SHOP = "user-shop";
    public static final String IM_USER_WALLET = "user-wallet";
    public static final String IM_WEB_LINK = "web-link";

    /**
     * "invite_code" starts with SYSTEM_INVITE's "invite", as does SYSTEM_INVITE_BANNER's
     * "invite_banner", so only equals separates these three.
     */
    public static final String INVITE_CODE = "invite_code";
    public static final String IS_CAN_GUIDE_APPRAISE = "is_can_guide_appraise";
    /**
     * These two keys keep camel case, "isEffect" and "isFloating", unlike the snake case around
     * them.
     */
    public static final String IS_EFFECT = "isEffect";
    public static final String IS_FLOATING = "isFloating";
    public static final String IS_GUIDE_APPRAISE = "is_guide_appraise";
    public static final String IS_OPEN_NEW_YEAR = "is_open_new_year";
    public static final String IS_SHOW_CHATROOM = "is_show_chatroom";
    /**
     * The four LOGIN_FROM_ values are bare words such as "logout" and "finish"; "chat_room" holds
     * no "page-" or "chat-" prefix.
     */
    public static final String LOGIN_FROM_LOGOUT = "logout";
    public static final String LOGIN_FROM_TOURIST_CHAT_ROOM = "chat_room";
    public static final String LOGIN_FROM_TOURIST_FINISH = "finish";
    public static final String LOGIN_FROM_TOURIST_MOMENTS = "moments";

    public static final String MAIN_POP_LAST_TIME = "main_pop_time";
    public static final String MAP_LOCATION = "location";
    /**
     * "match_game" begins the values of the five MATCH_GAME_ keys after it, so
     * startsWith(MATCH_GAME) matches six keys.
     */
    public static final String MATCH_GAME = "match_game";
    public static final String MATCH_GAME_DUAN = "match_game_duan";
    public static final String MATCH_GAME_INFO = "match_game_info";
    public static final String MATCH_GAME_SERVER = "match_game_server";
    public static final String MATCH_GAME_SEX = "match_game_sex";
    public static final String MATCH_GAME_VOICE = "match_game_voice";
    /**
     * "announce" and "choose" are also SEQUENCE_ANNOUNCE and SEQUENCE_CHOOSE; only "ready" belongs
     * to this group alone.
     */
    public static final String MATCH_STATUS_ANNOUNCE =  "announce";
    public static final String MATCH_STATUS_CHOOSE =  "choose";
    public static final String MATCH_STATUS_READY =  "ready";
    /**
     * MENU_ values pair open and close for free chat and public screen. "dismiss", "quit" and
     * "invite" repeat HANDLE_CAR_CUR_DISMISS, HANDLE_CAR_QUIT and SYSTEM_INVITE.
     */
    public static final String MENU_BACKGROUND_SETTING = "background_setting";
    public static final String MENU_CLOSE_FREE_CHAT = "close_free_chat";
    public static final String MENU_CLOSE_PUBLIC_SCREEN = "close_public_screen";
    public static final String MENU_DISMISS = "dismiss";
    public static final String MENU_EDIT = "edit";
    public static final String MENU_INVITE = "invite";
    public static final String MENU_OPEN_FREE_CHAT = "open_free_chat";
    public static final String MENU_OPEN_PUBLIC_SCREEN = "open_public_screen";
    public static final String MENU_QUIT = "quit";
    public static final String MENU_REPORT = "report";
    public static final String MENU_SHARE = "share";
    public static final String MENU_STATISTIC = "statistics";
    public static final String MOBILE_LOGIN_TYPE = "mobile_login_type";

    /**
     * The value "establish" matches neither word in the name and equals HANDLE_CAR_ESTABLISH.
     */
    public static final String MOMENTS_FORBIDDEN_PUBLISH = "establish";

    public static final String OPEN_INSTALL_CHANNEL = "openInstall_channel";
    /**
     * Order actions start with "boss_" or "hunter_"; ORDER_CANCEL_BOSS_COMPLAINT's value is
     * "boss_cancel_complaint", which follows the value's boss-first pattern rather than the name's
     * word order.
     */
    public static final String ORDER_AGAIN = "boss_again";
    public static final String ORDER_BOSS_CANCEL = "boss_cancel";
    public static final String ORDER_BOSS_COMPLAINT = "boss_complaint";
    public static final String ORDER_CANCEL_BOSS_COMPLAINT = "boss_cancel_complaint";
    public static final String ORDER_CANCEL_HUNTER_COMPLAINT = "hunter_cancel_complaint";
    public static final String ORDER_CHAT = "chat";
    public static final String ORDER_COMMENT = "boss_comment";
    public static final String ORDER_CREATE_GAME = "order_create_game";

    /**
     * Each ORDER_CUSTOM_ word also appears after "hunter_" in ORDER_HUNTER_CANCEL,
     * ORDER_HUNTER_EXAMINE and ORDER_HUNTER_START, for example "hunter_" + ORDER_CUSTOM_CANCEL
     * gives "hunter_cancel".
     */
    public static final String ORDER_CUSTOM_CANCEL = "cancel";
    public static final String ORDER_CUSTOM_EXAMINE = "examine";
    public static final String ORDER_CUSTOM_START = "start";
    public static final String ORDER_DETAIL = "order_detail";
    public static final String ORDER_HUNTER_CANCEL = "hunter_cancel";
    public static final String ORDER_HUNTER_COMPLAINT = "hunter_complaint";
    public static final String ORDER_HUNTER_EXAMINE = "hunter_examine";
    public static final String ORDER_HUNTER_START = "hunter_start";
    public static final String ORDER_NOT_ALLOW_COMPLAINT = "not_allow_complaint";
    public static final String ORDER_PIC = "prove_pic";
    public static final String ORDER_PLAY_START = "play_start";
    public static final String ORDER_SETTLEMENT = "boss_settlement";
    /**
     * Five billing units. "game" equals CHAT_GAME, so a bare "game" cannot show which group it
     * came from.
     */
    public static final String ORDER_UNIT_COMMON = "common";
    public static final String ORDER_UNIT_GAME = "game";
    public static final String ORDER_UNIT_HALF = "half";
    public static final String ORDER_UNIT_HOUR = "hour";
    public static final String ORDER_UNIT_TIMES = "times";
    public static final String PASSPORT_LAST_LOGIN = "login_passport";



    /**
     * The three PAY_ values use a hyphen ("pay-shop") while PAY_TYPE_ values use bare words, so
     * the two groups never overlap.
     */
    public static final String PAY_NORMAL = "pay-normal";
    public static final String PAY_REWARD = "pay-reward";
    public static final String PAY_SHOP = "pay-shop";
    /**
     * Ten PAY_TYPE_ values follow. "match", "noble", "order" and "play" repeat CHAT_MATCH,
     * SHOP_TYPE_NOBLE, HANDLE_ORDER and CHAT_PLAY, and "charge" begins "charge_diamond".
     */
    public static final String PAY_TYPE_BOND = "bond";
    public static final String PAY_TYPE_CHARGE = "charge";
    public static final String PAY_TYPE_CHARGE_DIAMOND = "charge_diamond";
    public static final String PAY_TYPE_FEATURE = "feature";
    public static final String PAY_TYPE_FINE = "fine";
    public static final String PAY_TYPE_MATCH = "match";
    public static final String PAY_TYPE_NEWBIE = "newbie";


    public static final String PAY_TYPE_NOBLE = "noble";
    public static final String PAY_TYPE_ORDER = "order";
    public static final String PAY_TYPE_SMART_PLAY = "play";
    public static final String PUSH_NEW_DISPATCH_ORDER = "new_dispatch_order";
    public static final String PUSH_TYPE_GO_SCORE_FEATURE = "push_type_go_score_feature";
    /**
     * "user-kicked" is a different string from SOCKET_CHAT_BE_KICK's "chat-be_kick" and RTM_KICK's
     * "rtm_be_room_kick".
     */
    public static final String PUSH_USER_KICKED = "user-kicked";
    public static final String REPLY_INTERVAL = "reply_interval";
    /**
     * Ten room-join source values, bare or with underscores; "home_room" equals CHAT_ROOM_HOME.
     */
    public static final String ROOM_JOIN_SOURCE_HOME_RECOMMEND = "home_recommend";
    public static final String ROOM_JOIN_SOURCE_HOME_ROOM = "home_room";
    public static final String ROOM_JOIN_SOURCE_HOME_TRACE = "home_trace";
    public static final String ROOM_JOIN_SOURCE_IM = "im";
    public static final String ROOM_JOIN_SOURCE_RELATION_CONCERN = "relation_concern";
    public static final String ROOM_JOIN_SOURCE_RELATION_FANS = "relation_fans";
    public static final String ROOM_JOIN_SOURCE_RELATION_FRIEND = "relation_friend";
    public static final String ROOM_JOIN_SOURCE_ROOM_COLLECTION = "room_collection";
    public static final String ROOM_JOIN_SOURCE_ROOM_HISTORY = "room_history";
    public static final String ROOM_JOIN_SOURCE_SEARCH = "search";

    /**
     * Both RTM values start with "rtm_be_", so a prefix test on that string matches the pair and
     * nothing else in this class.
     */
    public static final String RTM_KICK = "rtm_be_room_kick";
    public static final String RTM_LEAVE = "rtm_be_sequence_leave";
    public static final String SEQUENCE_ALLOW = "allow";
    public static final String SEQUENCE_ANNOUNCE = "announce";
    /**
     * Set and cancel come in pairs that differ only in the first word, for example
     * "set_boss_sequence" and "cancel_boss_sequence"; the host pair comes both with and without
     * the "_sequence" suffix.
     */
    public static final String SEQUENCE_CANCEL_BOSS = "cancel_boss_sequence";
    public static final String SEQUENCE_CANCEL_CHOOSE = "cancel_choose";
    public static final String SEQUENCE_CANCEL_HOST = "cancel_host";
    public static final String SEQUENCE_CANCEL_HOST_SEQUENCE = "cancel_host_sequence";
    public static final String SEQUENCE_CANCEL_MANGER = "cancel_manager";
    public static final String SEQUENCE_CANCEL_OWNER = "cancel_owner_sequence";
    public static final String SEQUENCE_CHOOSE = "choose";
    public static final String SEQUENCE_FORBID = "forbid";
    public static final String SEQUENCE_JOIN = "join";


    public static final String SEQUENCE_KICK = "kick";
    public static final String SEQUENCE_LEAVE = "leave";
    /**
     * "lock" and "unlock", and "allow" and "forbid", are the paired toggles of this group.
     */
    public static final String SEQUENCE_LOCK = "lock";
    public static final String SEQUENCE_PUSH = "push";
    public static final String SEQUENCE_SET_BOSS = "set_boss_sequence";

    public static final String SEQUENCE_SET_FEMALE = "set_female_sequence";
    public static final String SEQUENCE_SET_HOST = "set_host";
    public static final String SEQUENCE_SET_HOST_SEQUENCE = "set_host_sequence";
    public static final String SEQUENCE_SET_MALE = "set_male_sequence";
    public static final String SEQUENCE_SET_MANGER = "set_manager";
    public static final String SEQUENCE_SET_OWNER = "set_owner_sequence";
    public static final String SEQUENCE_UN_LOCK = "unlock";
    public static final String SEQUENCE_VIEW = "view";

    public static final String SEX = "sex";
    /**
     * Four shop types; each also ends an EVENT_REFRESH_ value, as traced at EVENT_REFRESH_BAG.
     */
    public static final String SHOP_TYPE_BAG = "bag";
    public static final String SHOP_TYPE_MOUNT = "mount";
    public static final String SHOP_TYPE_NOBLE = "noble";
    public static final String SHOP_TYPE_SEAT = "seat";
    /**
     * SOCKET_CHAT_ values start with "chat-", but the rest does not always follow the name:
     * SOCKET_CHAT_BE_DELETE is "chat-room_be_delete", with "room_" added.
     */
    public static final String SOCKET_CHAT_ALL_ROOMS_FLOATING = "chat-all_rooms_floating";
    public static final String SOCKET_CHAT_BE_ALLOW_CHAT = "chat-be_allow_chat";
    public static final String SOCKET_CHAT_BE_CANCEL_HOST = "chat-be_cancel_host";
    public static final String SOCKET_CHAT_BE_CANCEL_MANAGER = "chat-be_cancel_manager";
    public static final String SOCKET_CHAT_BE_DELETE = "chat-room_be_delete";


    public static final String SOCKET_CHAT_BE_DISMISS = "chat-room_dismiss";
    public static final String SOCKET_CHAT_BE_FORBID_CHAT = "chat-be_forbid_chat";
    public static final String SOCKET_CHAT_BE_FORZEN = "chat-room_be_frozen";
    public static final String SOCKET_CHAT_BE_KICK = "chat-be_kick";
    /**
     * The _SEND_RTM value extends SOCKET_CHAT_BE_KICK's "chat-be_kick", so
     * startsWith(SOCKET_CHAT_BE_KICK) matches both; SOCKET_CHAT_BE_LEAVE_SEND_RTM likewise extends
     * "chat-be_leave_chat".
     */
    public static final String SOCKET_CHAT_BE_KICK_SEND_RTM = "chat-be_kick_send_rtm";
    public static final String SOCKET_CHAT_BE_LEAVE_CHAT = "chat-be_leave_chat";
    public static final String SOCKET_CHAT_BE_LEAVE_SEND_RTM = "chat-be_leave_chat_send_rtm";
    public static final String SOCKET_CHAT_BE_SET_HOST = "chat-be_set_host";
    public static final String SOCKET_CHAT_BE_SET_MANAGER = "chat-be_set_manager";
    public static final String SOCKET_CHAT_CANCEL_QUEUE_NOTICE = "chat-cancel_queue_notice";
    public static final String SOCKET_CHAT_CAR_BE_KICK = "chat-car_be_kick";

    public static final String SOCKET_CHAT_CAR_DISMISS = "chat-car_dismiss";
    public static final String SOCKET_CHAT_CAR_DRIVE = "chat-car_drive";
    public static final String SOCKET_CHAT_CHANGE_BACKGROUND_FM = "chat-change_background";
    public static final String SOCKET_CHAT_COUNTDOWN_TIME = "chat-countdown_time";
    /**
     * A double hyphen marks sub-groups: "chat--fm-" here, "chat--pk-" on the nine PK values,
     * "chat--global-" on two and "chat--match-" on one. All of them still start with "chat-".
     */
    public static final String SOCKET_CHAT_FM_ALL_ROOMS_FLOATING = "chat--fm-all_rooms_floating";



    public static final String SOCKET_CHAT_GAME_CAR_DISMISS_REFRESH_LIST = "chat-car_dismiss_refresh_list";
    public static final String SOCKET_CHAT_GAME_CAR_REFRESH = "chat-car_refresh";
    public static final String SOCKET_CHAT_GAME_CAR_REFRESH_LIST = "chat-car_refresh_list";
    public static final String SOCKET_CHAT_GAME_ROOM_SUMMON = "chat-game_room_summon";
    public static final String SOCKET_CHAT_GUARD_POPUP = "chat-guard_popup";
    public static final String SOCKET_CHAT_JOIN_OTHER_ROOM = "chat-join_other_room";
    public static final String SOCKET_CHAT_MATCH_ANNOUNCE = "chat-match_announce";
    public static final String SOCKET_CHAT_MATCH_ANNOUNCE_FLOATING = "chat-match_announce_floating";
    /**
     * Nine values start with "chat--pk-", from first_announce to team_score_info, so
     * startsWith("chat--pk-") matches exactly this group.
     */
    public static final String SOCKET_CHAT_PK_FIRST_ANNOUNCE = "chat--pk-first_announce";
    public static final String SOCKET_CHAT_PK_GAME_END_TEAM = "chat--pk-game_end_team";
    public static final String SOCKET_CHAT_PK_GAME_START_TEAM = "chat--pk-game_start_team";
    public static final String SOCKET_CHAT_PK_LOVE_INFO = "chat--pk-love_info";
    public static final String SOCKET_CHAT_PK_MVP_POPUP = "chat--pk-sub_mvp_popup";
    public static final String SOCKET_CHAT_PK_OPERATION_COUNTDOWN = "chat--pk-operation_countdown";
    public static final String SOCKET_CHAT_PK_OPERATION_PRIVILEGE = "chat--pk-operation_privilege";
    public static final String SOCKET_CHAT_PK_SECOUNCE_ANNOUNCE = "chat--pk-second_announce";
    public static final String SOCKET_CHAT_PK_TEAM_SCORE_INFO = "chat--pk-team_score_info";
    public static final String SOCKET_CHAT_PUBLIC_SCREEN_ORDER = "chat-public_screen_order";
    public static final String SOCKET_CHAT_PUSH_CHAT = "chat-push_chat";
    public static final String SOCKET_CHAT_RED_ENVELOP_ESTABLISH = "chat-red_envelop_establish";
    public static final String SOCKET_CHAT_RED_ENVELOP_FLOATING = "chat-red_envelop_floating";
    public static final String SOCKET_CHAT_REFRESH_ROOM = "chat-room_refresh";
    public static final String SOCKET_CHAT_REFRESH_SEQUENCE = "chat-refresh_sequence";
    public static final String SOCKET_CHAT_ROOM_ORDER = "chat-room_order";
    public static final String SOCKET_CHAT_ROOM_ORDER_OVER = "chat-room_order_over";
    public static final String SOCKET_CHAT_ROOM_SUPPLY_FLOATING = "chat-room_open_supply_floating";
    public static final String SOCKET_CHAT_ROOM_SWITCH_PUBLIC_SCREEN = "chat-room_switch_public_screen";
    public static final String SOCKET_CHAT_ROOM_TAROT_USER_WIN = "chat-room_tarot_user_win";

    public static final String SOCKET_CHAT_ROOM_UPDATE_HOT_NUM = "chat--global-update_hot_num";
    public static final String SOCKET_CHAT_SUB_TYPE_CHANGE = "chat--match-sub_type_change";
    public static final String SOCKET_CHAT_UPDATE_SEQUENCES = "chat--global-update_sequences";
    public static final String SOCKET_CHAT_UPDATE_WAIT_NUM = "chat-update_wait_num";
    /**
     * SOCKET_FEATURE_ and SOCKET_HUNTER_ values mostly repeat the same suffixes after "feature-"
     * or "hunter-", for example "feature-be_over" and "hunter-be_over".
     */
    public static final String SOCKET_FEATURE_APPOINT_ESTABLISH = "feature-appoint_establish";
    public static final String SOCKET_FEATURE_BELONG_START = "feature-belong_start";
    public static final String SOCKET_FEATURE_BE_CANCEL = "feature-be_cancel";
    public static final String SOCKET_FEATURE_BE_DELETE = "feature-be_delete";
    public static final String SOCKET_FEATURE_BE_OVER = "feature-be_over";
    public static final String SOCKET_FEATURE_BOSS_CANCEL = "feature-boss_cancel";
    public static final String SOCKET_FEATURE_DELETE = "feature-delete";
    public static final String SOCKET_FEATURE_EXAMINE = "feature-examine";
    public static final String SOCKET_FEATURE_HANDLED = "feature-handled";


    public static final String SOCKET_FEATURE_HANDLED_APPOINTMENT = "feature-handled_appointment";
    public static final String SOCKET_FEATURE_HUNTER_CANCEL = "feature-hunter_cancel";
    public static final String SOCKET_FEATURE_OVER = "feature-over";
    public static final String SOCKET_FEATURE_PAY_OK = "feature-pay_ok";
    public static final String SOCKET_FEATURE_PAY_OK_APPOINTMENT = "feature-pay_ok_appointment";
    public static final String SOCKET_FEATURE_REFRESH = "feature-refresh";
    public static final String SOCKET_FEATURE_START = "feature-start";
    public static final String SOCKET_HUNTER_BELONG_START = "hunter-belong_start";
    public static final String SOCKET_HUNTER_BE_CANCEL = "hunter-be_cancel";
    public static final String SOCKET_HUNTER_BE_DELETE = "hunter-be_delete";
    public static final String SOCKET_HUNTER_BE_OVER = "hunter-be_over";
    public static final String SOCKET_HUNTER_BOSS_CANCEL = "hunter-boss_cancel";
    public static final String SOCKET_HUNTER_DELETE = "hunter-delete";
    public static final String SOCKET_HUNTER_ESTABLISH = "hunter-establish";
    public static final String SOCKET_HUNTER_EXAMINE = "hunter-examine";
    public static final String SOCKET_HUNTER_HANDLED_APPOINTMENT = "hunter-handle_appointment";
    public static final String SOCKET_HUNTER_HANDLED_TO_BOSS = "hunter-handle_with";
    public static final String SOCKET_HUNTER_HANDLED_TO_HUNTER = "hunter-handled";
    public static final String SOCKET_HUNTER_HUNTER_CANCEL = "hunter-hunter_cancel";
    public static final String SOCKET_HUNTER_OVER = "hunter-over";
    public static final String SOCKET_HUNTER_PAY_OK_APPOINTMENT = "hunter-pay_ok_appointment";
    public static final String SOCKET_HUNTER_PAY_OK_BELONG = "hunter-pay_ok_belong";
    public static final String SOCKET_HUNTER_PAY_OK_PLAY_MATCH = "hunter-pay_ok_play_match";
    public static final String SOCKET_HUNTER_PAY_OK_SMART = "hunter-pay_ok_smart";
    public static final String SOCKET_HUNTER_REFRESH = "hunter-refresh";
    public static final String SOCKET_HUNTER_START = "hunter-start";
    /**
     * Five values start with "order-"; the inline notes name their pushes.
     */
    public static final String SOCKET_ORDER_CHANGE = "order-change";        // 订单推送
    public static final String SOCKET_ORDER_MATCH_AUTO_DELETE = "order-match_auto_delete";              // 匹配自动删除
    public static final String SOCKET_ORDER_MATCH_HUNTERS = "order-match_hunters";              // 订单匹配推送
    public static final String SOCKET_ORDER_MATCH_RESPONSE = "order-match_response";          // 抢单响应推送
    public static final String SOCKET_ORDER_PLAY_MATCH_START = "order-play_match_start";
    /**
     * Its value starts with "hunter-", so a "hunter-" prefix test catches it along with the
     * SOCKET_HUNTER_ and IM_HUNTER_ values.
     */
    public static final String SOCKET_PLAY_SEND_NUM = "hunter-send_hunter_num";
    /**
     * Despite the name, the value starts with "chat-", so it falls inside any "chat-" prefix test.
     */
    public static final String SOCKET_PUBLIC_SCREEN_GUARD = "chat-public_screen_guard";
    /**
     * This is the only value here that starts with "shop-".
     */
    public static final String SOCKET_SHOP_ALL_ROOMS_FLOATING_NOBLE = "shop-all_rooms_floating_noble";
    public static final String SOCKET_USER_FIRST_ORDER_OVER = "user-first_order_over";
    public static final String SOCKET_USER_LEVEL_UP = "user-level_up";
    public static final String SPLASH_DATA = "splash_data";
    /**
     * SYSTEM_ values share no prefix: SYSTEM_INFO_MOMENTS is "moments_system_info", and
     * SYSTEM_NULL's "system_null" begins the two values after it.
     */
    public static final String SYSTEM_BOTTOM_NAVI = "bottom_navi";
    public static final String SYSTEM_INFO = "system_info";
    public static final String SYSTEM_INFO_FIRST_CHARGE_PRIZES = "first_charge_prizes";
    public static final String SYSTEM_INFO_MOMENTS = "moments_system_info";
    public static final String SYSTEM_INFO_RECOMMEND_SEARCH = "recommend_search";
    public static final String SYSTEM_INVITE = "invite";
    public static final String SYSTEM_INVITE_BANNER = "invite_banner";
    /**
     * "login" begins PASSPORT_LAST_LOGIN's "login_passport", and USER_LOGIN is the separate
     * "user-login".
     */
    public static final String SYSTEM_LOGIN = "login";
    public static final String SYSTEM_NULL = "system_null";
    public static final String SYSTEM_NULL_MOMENTS = "system_null_moments";
    public static final String SYSTEM_NULL_PRIZES = "system_null_prizes";
    public static final String SYSTEM_PAY = "pay";
    public static final String SYSTEM_VIP_PRIVILEGE_MESSAGE = "vip_privilege_message";

    public static final String TOKEN = "dalralor_token";
    /**
     * The value is TOKEN's "dalralor_token" plus "_test". A startsWith(TOKEN) test matches both.
     */
    public static final String TOKEN_TEST = "dalralor_token_test";
    public static final String TOPICS = "topics";

    /**
     * "user_info" uses an underscore, so it is outside the "user-" hyphen group.
     */
    public static final String USER_INFO = "user_info";
    public static final String USER_LOGIN = "user-login";
    public static final String USER_PAM_CAPTCHA = "user-pam_captcha";
    public static final String USER_PAM_REG = "user-pam_reg";
    /**
     * Nine USER_PRIVILEGE_ values, each a bare word or snake_case phrase such as "gif_avatar".
     */
    public static final String USER_PRIVILEGE_ANONYMOUS = "anonymous";
    public static final String USER_PRIVILEGE_BARRAGE = "barrage";
    public static final String USER_PRIVILEGE_DISCOUNT = "discount";
    public static final String USER_PRIVILEGE_GIF_AVATAR = "gif_avatar";
    public static final String USER_PRIVILEGE_INVISIBLE = "invisible";
    public static final String USER_PRIVILEGE_KE_FU = "kefu";
    public static final String USER_PRIVILEGE_RAINBOW = "rainbow";
    public static final String USER_PRIVILEGE_UNIQUE_ID = "unique_id";
    public static final String USER_PRIVILEGE_VISIT_HISTORY = "visit_history";


    /**
     * The value is the bare word "model".
     */
    public static final String USER_PROFILE_MODEL = "model";
    /**
     * Two VIDEO_ keys; "video_auto_play" and "video_first_play" share only "video_".
     */
    public static final String VIDEO_AUTO_PLAY ="video_auto_play";
    public static final String VIDEO_FIRST_PLAY = "video_first_play";
    /**
     * Two VOLLEY_TAGS_ values; JOIN_ROOM's is "join_chat_room".
     */
    public static final String VOLLEY_TAGS_GET_PRIVILEGE = "get_privilege";
    public static final String VOLLEY_TAGS_JOIN_ROOM = "join_chat_room";

    /**
     * "web_url" begins "web_url_1", so startsWith(WEB_URL) matches both keys.
     */
    public static final String WEB_URL = "web_url";
    public static final String WEB_URL_1 = "web_url_1";
    /**
     * The two WEIXIN_ keys share the prefix "weixin_".
     */
    public static final String WEIXIN_PAY_TYPE = "weixin_pay_type";
    public static final String WEIXIN_TRADE_NO = "weixin_trade_no";
}
