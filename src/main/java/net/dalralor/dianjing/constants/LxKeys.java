/*
 * Gathers string keys used across the app as public static fields, grouped under section banners:
 * login origins, chat room and socket event names, order states, in-app event names, payment and
 * shop types, menu and seat actions, and keys for stored settings. It has no methods and no
 * instance state, and other classes read the fields by class name. Every field except
 * CHARGE_TYPE_ALI_H5 is a static final String set from a literal. That makes it a compile-time
 * constant that the compiler copies into each class using it, so a changed value only reaches
 * those classes once they are recompiled.
 */
package net.dalralor.dianjing.constants;

/**
 * 功能：存储一些使用较多的key常量
 */

public class LxKeys {

    /**
     * None of the four LOGIN_FROM_ values ("logout", "finish", "chat_room", "moments") equals any
     * other value in this class. An equality check against one of them therefore picks out exactly
     * one login origin.
     */
    public static final String LOGIN_FROM_LOGOUT = "logout";
    public static final String LOGIN_FROM_TOURIST_FINISH = "finish";
    public static final String LOGIN_FROM_TOURIST_CHAT_ROOM = "chat_room";
    public static final String LOGIN_FROM_TOURIST_MOMENTS = "moments";
    /**
     * This is the only field here without final. It is a mutable static rather than a compile-time
     * constant, so every read sees whatever value it holds at that moment, and any class can
     * reassign it for the whole process. It also cannot serve as a case label in a switch on
     * strings.
     */
    public static String CHARGE_TYPE_ALI_H5 = "huichao-ali_app"; //支付宝h5支付方式判断
    /**
     * The ENTER_FM_PO value is the ENTER_FM value with "_po" appended. A startsWith("enter_fm")
     * test would therefore match both, and only equals keeps the two operations apart.
     */
    public static final String CHAT_NORMAL_OPERATION_ENTER_FM = "enter_fm";  //普通聊天室首页-进入电台房
    public static final String CHAT_NORMAL_OPERATION_ENTER_FM_PO = "enter_fm_po";  //普通聊天室首页（房主设置-进入电台房)
    public static final String CHAT_NORMAL_OPERATION_JOIN_GUARD = "join_guard";  //普通聊天室首页-加入守护
    /**
     * Holds the same "set_theme" as HANDLE_HOST_SET_THEME. The two compare equal, so code given
     * "set_theme" cannot tell which constant produced it, and both cannot label cases in one
     * switch.
     */
    public static final String CHAT_NORMAL_OPERATION_SET_THEME = "set_theme";   //普通聊天室首页-聊天室设置权限 logo+背景

    //腾讯TBS状态
    public static final String CHAT_TEBS = "chat_tebs";
    /**
     * The value starts "event_bus_" although the name starts only EVENT_. Name prefixes here do
     * not predict value prefixes, since EVENT_REFRESH_DRESSUP and the keys near it begin with
     * plain "event_".
     */
    public static final String EVENT_REFRESH_ROOM_TEBER = "event_bus_refresh_room_teber"; //聊天室人数排行操作

    public static final String FROM_DRESSUP_GIVE = "from_dressup_give"; //跳转资料

    /*--------------------------------------会话抬头------------------------------------*/
    public static final String CHAT_MATCH = "match";   //匹配
    public static final String CHAT_PK = "pk";         //pk
    /**
     * Equal to PAY_TYPE_SMART_PLAY, both "play". Comparing the string alone cannot show whether a
     * conversation header or that pay type was meant.
     */
    public static final String CHAT_PLAY = "play";     //玩法
    public static final String CHAT_FM = "fm";     //电台
    public static final String CHAT_CAR = "car";     //车队
    public static final String CHAT_JOIN_CAR = "join_car";     //驾车
    /**
     * "dispatch_order" starts with HANDLE_DISPATCH's "dispatch". A prefix test on the shorter
     * value matches this one as well, while equals does not.
     */
    public static final String CHAT_DISPATCH = "dispatch_order";     //派单

    /**
     * All three room values end in "_room" and none repeats elsewhere. The IM_ page keys for
     * related screens use "page-fm" and "page-black", so the two sets never compare equal.
     */
    public static final String CHAT_ROOM_HOME = "home_room";
    public static final String CHAT_ROOM_FM = "fm_room";
    public static final String CHAT_ROOM_BLACK = "black_room";

    /**
     * The six CHAT_RANK_ values are bare lowercase words, each unique in this class. A switch over
     * all six therefore has no duplicate case labels.
     */
    public static final String CHAT_RANK_GIFT = "gift";       //礼物
    public static final String CHAT_RANK_CHARM = "charm";     //魅力
    public static final String CHAT_RANK_GUARD = "guard";     //守护
    public static final String CHAT_RANK_STAR = "star";       //明星
    public static final String CHAT_RANK_REWAR = "reward";    //悬赏
    public static final String CHAT_RANK_WEEK = "week";

    /**
     * CHAT_BACKGROUND_FM is CHAT_BACKGROUND's value plus "_fm". SOCKET_CHAT_CHANGE_BACKGROUND_FM,
     * despite its FM suffix, holds "chat-change_background" with no fm part.
     */
    public static final String CHAT_BACKGROUND = "chat_background";
    public static final String CHAT_BACKGROUND_FM = "chat_background_fm";
    public static final String CHAT_BANNER = "chat_banner";

    /*-----------------------------EventBus 参数------------------------------------*/
    public static final String EVENT_REFRESH_DRESSUP = "event_refresh_dressup";
    /**
     * Each of the four DRESSUP_ variants extends "event_refresh_dressup" with a suffix. For
     * example, startsWith("event_refresh_dressup") is true for "event_refresh_dressup_seat_info",
     * so only exact equality separates the five dressup keys.
     */
    public static final String EVENT_REFRESH_DRESSUP_CHILD = "event_refresh_dressup_child";
    public static final String EVENT_REFRESH_DRESSUP_SEAT_INFO = "event_refresh_dressup_seat_info";
    public static final String EVENT_REFRESH_DRESSUP_MOUNT_INFO = "event_refresh_dressup_mount_info";
    public static final String EVENT_REFRESH_DRESSUP_SELECTED = "event_refresh_dressup_selected";
    /**
     * The "event_" and "event_bus_" prefixes are mixed within this block. This key,
     * EVENT_SELECT_FRIENDS and EVENT_GO_RECOMMEND use the short form, and the keys after them use
     * the long one, so copy each value exactly rather than by pattern.
     */
    public static final String EVENT_REFRESH_MONEY = "event_refresh_money";
    public static final String EVENT_PAY_MALL_CHECK = "event_bus_pay_mall_check";
    public static final String EVENT_SELECT_FRIENDS = "event_select_friends";
    public static final String EVENT_GO_RECOMMEND = "event_go_recommend";
    public static final String EVENT_LOGIN_REFRESH = "event_bus_login_refresh";
    public static final String EVENT_P2P_DESTROY = "event_bus_p2p_destroy";
    public static final String EVENT_SEND_NOTIFY = "event_bus_send_notify";
    public static final String EVENT_SET_DISPATCH_NUM = "event_bus_dispatch_num";
    public static final String EVENT_SET_ORDER_NUM = "event_bus_order_num";

    /*-----------------------------聊天室socket事件 参数------------------------------------*/
    public static final String SOCKET_CHAT_FM_ALL_ROOMS_FLOATING = "chat--fm-all_rooms_floating";//电台房悬浮窗消息
    /**
     * Both this value and the one above end in "all_rooms_floating", and the shop noble value
     * contains it in the middle. A contains test on that text would match all three.
     */
    public static final String SOCKET_CHAT_ALL_ROOMS_FLOATING = "chat-all_rooms_floating";// 房间悬浮
    public static final String SOCKET_CHAT_ROOM_ORDER = "chat-room_order";                 // 开播贵宾下单
    public static final String SOCKET_CHAT_ROOM_SWITCH_PUBLIC_SCREEN =
            "chat-room_switch_public_screen";// 主播开关公屏
    public static final String SOCKET_CHAT_PUBLIC_SCREEN_ORDER = "chat-public_screen_order";// 公屏转发下单消息
    public static final String SOCKET_CHAT_COUNTDOWN_TIME = "chat-countdown_time";           // 倒计时消息
    /**
     * Although listed among chat events, its value starts "feature-" like the feature group
     * further down. A prefix test on "chat-" does not select it.
     */
    public static final String SOCKET_FEATURE_DELETE = "feature-delete";                          // 特约删除
    public static final String SOCKET_CHAT_CAR_DRIVE = "chat-car_drive";
    public static final String SOCKET_CHAT_CAR_DISMISS = "chat-car_dismiss";
    public static final String SOCKET_CHAT_CAR_BE_KICK = "chat-car_be_kick";
    /**
     * "chat-car_refresh" is a prefix of "chat-car_refresh_list", and "chat-car_dismiss" is a
     * prefix of "chat-car_dismiss_refresh_list". Only equality separates each pair of car events.
     */
    public static final String SOCKET_CHAT_GAME_CAR_REFRESH = "chat-car_refresh";                    // 车队列表刷新
    public static final String SOCKET_CHAT_GAME_CAR_REFRESH_LIST = "chat-car_refresh_list";
    public static final String SOCKET_CHAT_GAME_CAR_DISMISS_REFRESH_LIST =
            "chat-car_dismiss_refresh_list";// 车队解散刷新列表
    public static final String SOCKET_CHAT_GAME_ROOM_SUMMON = "chat-game_room_summon";                // 车队召回
    public static final String SOCKET_CHAT_MATCH_ANNOUNCE = "chat-match_announce";                    // 开始匹配
    public static final String SOCKET_CHAT_MATCH_ANNOUNCE_FLOATING =
            "chat-match_announce_floating";// 开始匹配悬浮窗
    /**
     * Match events use two shapes: "chat-match_announce" with one hyphen and this "chat--match-"
     * form with a segment. Swapping one shape for the other yields a different string that
     * compares unequal.
     */
    public static final String SOCKET_CHAT_SUB_TYPE_CHANGE = "chat--match-sub_type_change";           // 匹配状态改变
    public static final String SOCKET_CHAT_ROOM_ORDER_OVER = "chat-room_order_over";                  // 房间下单完成
    public static final String SOCKET_CHAT_GUARD_POPUP = "chat-guard_popup";// 聊天室对象上座告警
    public static final String SOCKET_CHAT_PUSH_CHAT = "chat-push_chat";                              // 系统推送消息到聊天
    public static final String SOCKET_CHAT_REFRESH_ROOM = "chat-room_refresh";                        // 聊天室刷新消息
    public static final String SOCKET_CHAT_UPDATE_WAIT_NUM = "chat-update_wait_num";                  // 等待人数
    public static final String SOCKET_CHAT_REFRESH_SEQUENCE = "chat-refresh_sequence";                // 刷新麦序
    public static final String SOCKET_CHAT_JOIN_OTHER_ROOM = "chat-join_other_room";
    public static final String SOCKET_CHAT_BE_KICK = "chat-be_kick";
    /**
     * "chat-be_leave_chat" is a prefix of SOCKET_CHAT_BE_LEAVE_SEND_RTM's value, and
     * "chat-be_kick" is a prefix of SOCKET_CHAT_BE_KICK_SEND_RTM's value. The plain and RTM
     * variants are distinguishable only by full comparison.
     */
    public static final String SOCKET_CHAT_BE_LEAVE_CHAT = "chat-be_leave_chat";                      // 用户离开房间
    public static final String SOCKET_CHAT_BE_FORBID_CHAT = "chat-be_forbid_chat";
    public static final String SOCKET_CHAT_BE_ALLOW_CHAT = "chat-be_allow_chat";
    /**
     * Manager and host changes come in set/cancel pairs whose values differ only by "set" versus
     * "cancel" after "chat-be_".
     */
    public static final String SOCKET_CHAT_BE_SET_MANAGER = "chat-be_set_manager";
    public static final String SOCKET_CHAT_BE_CANCEL_MANAGER = "chat-be_cancel_manager";
    public static final String SOCKET_CHAT_BE_SET_HOST = "chat-be_set_host";
    public static final String SOCKET_CHAT_BE_CANCEL_HOST = "chat-be_cancel_host";
    public static final String SOCKET_CHAT_BE_LEAVE_SEND_RTM =
            "chat-be_leave_chat_send_rtm";    // 后台发送RTM离开房间
    public static final String SOCKET_CHAT_BE_KICK_SEND_RTM = "chat-be_kick_send_rtm";  // 后台发送RTM踢出房间
    /**
     * Dismissal is "chat-room_dismiss" without the "be_" that the delete and frozen values carry.
     * The value cannot be derived from the BE_ in the constant's name.
     */
    public static final String SOCKET_CHAT_BE_DISMISS = "chat-room_dismiss";        // 房间解散
    public static final String SOCKET_CHAT_BE_DELETE = "chat-room_be_delete";       // 房间删除
    public static final String SOCKET_CHAT_CANCEL_QUEUE_NOTICE = "chat-cancel_queue_notice";
    public static final String SOCKET_CHAT_BE_FORZEN = "chat-room_be_frozen";
    public static final String SOCKET_CHAT_CHANGE_BACKGROUND_FM = "chat-change_background";
    /**
     * The value carries a "global" segment after the double hyphen. It shares no prefix with
     * SOCKET_CHAT_REFRESH_SEQUENCE's "chat-refresh_sequence".
     */
    public static final String SOCKET_CHAT_UPDATE_SEQUENCES = "chat--global-update_sequences";

    /*-----------------------------抢庄 参数------------------------------------*/
    public static final String SOCKET_CHAT_PK_LOVE_INFO = "chat--pk-love_info";            // 对象信息
    /**
     * All nine PK socket values begin "chat--pk-", and no other value here does. A startsWith
     * check on that prefix therefore selects exactly this group, and the MVP value adds a further
     * "sub_" before its action.
     */
    public static final String SOCKET_CHAT_PK_OPERATION_PRIVILEGE =
            "chat--pk-operation_privilege";// 操作权限
    public static final String SOCKET_CHAT_PK_FIRST_ANNOUNCE = "chat--pk-first_announce";   // 第一轮结果
    public static final String SOCKET_CHAT_PK_SECOUNCE_ANNOUNCE = "chat--pk-second_announce";// 第二轮结果
    public static final String SOCKET_CHAT_PK_TEAM_SCORE_INFO = "chat--pk-team_score_info"; // 团队信息
    public static final String SOCKET_CHAT_PK_GAME_START_TEAM = "chat--pk-game_start_team"; // 游戏开始(队伍)
    public static final String SOCKET_CHAT_PK_GAME_END_TEAM = "chat--pk-game_end_team";   // 游戏结束(队伍)
    public static final String SOCKET_CHAT_PK_OPERATION_COUNTDOWN =
            "chat--pk-operation_countdown";// 剩余操作时间
    public static final String SOCKET_CHAT_PK_MVP_POPUP = "chat--pk-sub_mvp_popup";       // 有人当选房主

    /*-----------------------------游戏订单最终状态 参数------------------------------------*/
    public static final String ORDER_PLAY_START = "play_start";
    /**
     * ORDER_CHAT is just "chat", the first segment of every chat socket value. It never equals
     * those values, but startsWith(ORDER_CHAT) would be true for all of them.
     */
    public static final String ORDER_CREATE_GAME = "order_create_game";
    public static final String ORDER_AGAIN = "boss_again";
    public static final String ORDER_CHAT = "chat";
    public static final String ORDER_SETTLEMENT = "boss_settlement";
    public static final String ORDER_BOSS_COMPLAINT = "boss_complaint";
    public static final String ORDER_COMMENT = "boss_comment";
    public static final String ORDER_BOSS_CANCEL = "boss_cancel";

    /**
     * The bare "start" and "cancel" here are suffixes of "hunter_start", "play_start" and
     * "boss_cancel", "hunter_cancel". They only differ from those in full comparison.
     */
    public static final String ORDER_CUSTOM_START = "start";
    public static final String ORDER_CUSTOM_EXAMINE = "examine";
    public static final String ORDER_CUSTOM_CANCEL = "cancel";

    /**
     * These order states join words with an underscore ("hunter_start"), while the socket and IM
     * values use a hyphen ("hunter-start"). The two families never compare equal.
     */
    public static final String ORDER_HUNTER_START = "hunter_start";
    public static final String ORDER_HUNTER_EXAMINE = "hunter_examine";
    public static final String ORDER_HUNTER_COMPLAINT = "hunter_complaint";
    public static final String ORDER_HUNTER_CANCEL = "hunter_cancel";

    public static final String ORDER_PIC = "prove_pic";

    /*-----------------------------玩法电台 参数------------------------------------*/
    public static final String HOME_INFO = "home_info";
    public static final String HOME_USER = "home_user";
    public static final String HOME_FOOT = "foot";
    /**
     * "recommend" is a prefix of SYSTEM_INFO_RECOMMEND_SEARCH's "recommend_search". Of the home
     * keys, only the first two share a "home_" prefix.
     */
    public static final String HOME_RECOMMEND = "recommend";
    public static final String HOME_NEARBY = "nearby";

    /*-----------------------------聊天室人数排行榜操作 参数------------------------------------*/
    public static final String CHAT_KICK_TIME = "chat_kick_time";                    // 踢人时间
    /**
     * "pk_countdown_time" begins with "pk_countdown", the value held by both HANDLE_COUNTDOWN and
     * HANDLE_HOST_COUNTDOWN. A prefix test on the latter would match this key too.
     */
    public static final String CHAT_PK_COUNTDOWN_TIME = "pk_countdown_time";
    /**
     * Equal to ORDER_UNIT_GAME ("game"), so the string alone cannot show which of the two was
     * meant.
     */
    public static final String CHAT_GAME = "game";

    // PK指挥
    public static final String HANDLE_HOST_OPEN_COUNTDOWN = "open_countdown";
    public static final String HANDLE_HOST_CLEAR = "clear";
    public static final String HANDLE_HOST_CLOSE_COUNTDOWN = "close_countdown";
    /**
     * Same value as HANDLE_COUNTDOWN further down. The two names compare equal, and only one of
     * them can appear as a case label in a single switch.
     */
    public static final String HANDLE_HOST_COUNTDOWN = "pk_countdown";
    /**
     * "renew" is also BUY_TYPE_RENEW, so a host action and a buy type share one string.
     */
    public static final String HANDLE_HOST_RENEW = "renew";                         // 续麦
    public static final String HANDLE_HOST_SUSPEND = "suspend";                     // 暂停
    public static final String HANDLE_HOST_OPEN = "open";                           // 开麦
    public static final String HANDLE_HOST_CLOSE = "close";                         // 关麦

    // 麦序统计
    public static final String HANDLE_SEQUENCE_OPEN = "statistics_open";
    /**
     * The five statistics values each start "statistics_". MENU_STATISTIC holds the bare
     * "statistics", a prefix of all five but equal to none.
     */
    public static final String HANDLE_SEQUENCE_CLOSE = "statistics_close";
    public static final String HANDLE_SEQUENCE_CLEAR = "statistics_clear";
    public static final String HANDLE_SEQUENCE_RENEW = "statistics_renew";
    public static final String HANDLE_SEQUENCE_SUSPEND = "statistics_suspend";

    public static final String HANDLE_DISPATCH = "dispatch";                        // 开始派单
    /**
     * "order" equals PAY_TYPE_ORDER and is the first segment of SOCKET_ORDER_CHANGE's
     * "order-change". Equals matches the first of these, but a startsWith test would match both.
     */
    public static final String HANDLE_ORDER = "order";

    public static final String HANDLE_HOST_SET_THEME = "set_theme";                 // 房主设置
    /**
     * "enter" is a prefix of the CHAT_NORMAL_OPERATION_ENTER_FM and ENTER_FM_PO values.
     */
    public static final String HANDLE_ENTER = "enter";                              // 加入房间
    public static final String HANDLE_AUDITION = "audition";                        // 试听
    public static final String HANDLE_HOST = "host";                                // 主持人
    public static final String HANDLE_OVER = "over";                                // 结束匹配
    public static final String HANDLE_GUEST_SUMMON = "summon";                      // 召唤热度
    public static final String HANDLE_COUNTDOWN = "pk_countdown";
    public static final String HANDLE_EXTEND_COUNTDOWN = "pk_extend_countdown";
    public static final String HANDLE_JOIN_MALE = "join_male";
    public static final String HANDLE_JOIN_FEMALE = "join_female";
    public static final String HANDLE_GAME_START = "pk_game_start";
    public static final String HANDLE_GAME_END = "pk_game_end";


    /*-----------------------------特约 群组参数------------------------------------*/
    public static final String IM_NETEASE_TOKEN = "netease_token";                    // 网易云token
    /**
     * These three IM account values are plain lowercase ids, not "module-action" strings like the
     * rest of this group. The first is also the leading text of TOKEN's and ID_TOURIST's values.
     */
    public static final String IM_ORDER_USER_ACCOUNT_ID = "dalralor";                 // 订单ID
    public static final String IM_SYSTEM_USER_ACCOUNT_ID = "ddboss";                  // 系统消息ID
    public static final String IM_DYNAMIC_USER_ACCOUNT_ID = "idailian";               // 动态消息ID
    public static final String IM_FEATURE_DECIDE = "feature-decide";
    public static final String IM_FEATURE_DETAIL = "feature-detail";
    /**
     * "feature-start" is also SOCKET_FEATURE_START's value. This IM key and that socket event
     * compare equal.
     */
    public static final String IM_FEATURE_START = "feature-start";
    public static final String IM_HUNTER_DECIDE = "hunter-decide";
    public static final String IM_HUNTER_DETAIL = "hunter-detail";
    /**
     * "hunter-start" equals SOCKET_HUNTER_START's value, so the IM key and the socket event are
     * the same string.
     */
    public static final String IM_HUNTER_START = "hunter-start";
    /**
     * Seven values in this class begin "page-": matching, chat, activity, moment, tao, black and
     * fm. A prefix test on "page-" covers all of them.
     */
    public static final String IM_PAGE_MATCHING = "page-matching";
    public static final String IM_PAGE_CHAT = "page-chat";//每日聊一聊
    public static final String IM_PAGE_ACTIVITY = "page-activity";//活动中心
    public static final String IM_PAGE_MOMENT = "page-moment";//动态
    public static final String IM_PAGE_TAO = "page-tao";//跳转代练师购买店铺页面
    /**
     * Both guild values begin "guild-", so code that routes this group must use that exact
     * spelling.
     */
    public static final String IM_GUIDE_ALLOCATION = "guild-allocation";
    public static final String IM_GUIDE_INVITE = "guild-invite";
    public static final String IM_WEB_LINK = "web-link";
    public static final String IM_BLACK_ROOM = "page-black";
    public static final String IM_FM_ROOM = "page-fm";
    /**
     * "moment-post_detail" starts with "moment-post", the value of IM_MOMENTS_POST. A prefix test
     * on the post key would also catch the detail key.
     */
    public static final String IM_MOMENTS_DETAILS = "moment-post_detail";
    public static final String IM_MOMENTS_POST = "moment-post";
    public static final String IM_MOMENTS_REPLY = "moment-reply";
    public static final String IM_MOMENTS_LOTTERY = "moment-lottery";
    /**
     * These IM targets reuse the "chat-" first segment of the chat socket events, so that segment
     * alone does not separate IM targets from socket events.
     */
    public static final String IM_CHAT_ROOM_SHARE = "chat-room_share";
    public static final String IM_CHAT_ROOM_START = "chat-host_start";
    public static final String IM_CHAT_ROOM_INVITE = "chat-room_invite";
    public static final String IM_H5_HELP = "h5-help";
    public static final String IM_H5_LINK = "h5-link";
    public static final String IM_SHARE_POST = "chat-room_post_share";
    public static final String IM_SHARE_USER_INFO = "chat-room_user_info_share";
    /**
     * The "user-" prefix is also used by SOCKET_USER_LEVEL_UP, PUSH_USER_KICKED and the three keys
     * at the end of the class. The prefix alone therefore spans IM, socket and push keys.
     */
    public static final String IM_USER_NOBLE = "user-noble";
    public static final String IM_USER_COUPON_LIST = "user-coupon_list";
    public static final String IM_USER_WALLET = "user-wallet";
    public static final String IM_USER_SHOP = "user-shop";
    public static final String IM_USER_FINE_LIST = "user-fine_list";
    public static final String IM_USER_HUNTER_CENTER = "user-hunter_center";

    /*-----------------------------特约 订单删除参数------------------------------------*/
    public static final String SOCKET_FEATURE_REFRESH = "feature-refresh";                              // 特约刷新
    /**
     * "feature-handled" is a prefix of "feature-handled_appointment", and "feature-pay_ok" is a
     * prefix of "feature-pay_ok_appointment". Each pair needs full equality to tell apart.
     */
    public static final String SOCKET_FEATURE_HANDLED = "feature-handled";                              // 特约已接单
    public static final String SOCKET_FEATURE_START = "feature-start";                                  // 特约骑手接单
    public static final String SOCKET_FEATURE_OVER = "feature-over";                                    // 特约完成订单
    public static final String SOCKET_FEATURE_HANDLED_APPOINTMENT =
            "feature-handled_appointment";// 特约预约已接单消息
    public static final String SOCKET_FEATURE_PAY_OK_APPOINTMENT =
            "feature-pay_ok_appointment";// 特约用户定约支付成功
    public static final String SOCKET_FEATURE_APPOINT_ESTABLISH =
            "feature-appoint_establish";// 特约用户定约下单成功
    public static final String SOCKET_FEATURE_BOSS_CANCEL = "feature-boss_cancel";                      // 取消订单
    /**
     * The three cancel events (boss_cancel, hunter_cancel and the passive be_cancel) have distinct
     * values even though their trailing comments read alike. Each needs its own match.
     */
    public static final String SOCKET_FEATURE_HUNTER_CANCEL = "feature-hunter_cancel";                  // 取消订单
    public static final String SOCKET_FEATURE_EXAMINE = "feature-examine";                              // 审核订单
    public static final String SOCKET_FEATURE_BE_CANCEL = "feature-be_cancel";                          // 取消订单
    public static final String SOCKET_FEATURE_BE_OVER = "feature-be_over";                              // 完成订单
    public static final String SOCKET_FEATURE_BE_DELETE = "feature-be_delete";                          // 删除订单
    public static final String SOCKET_FEATURE_BELONG_START = "feature-belong_start";                    // 特约归属
    public static final String SOCKET_FEATURE_PAY_OK = "feature-pay_ok";                                // 特约支付成功

    public static final String SOCKET_ORDER_CHANGE = "order-change";     // 刷新订单

    public static final String SOCKET_HUNTER_ESTABLISH = "hunter-establish";               // 猎手下单成功,拉客+司机
    public static final String SOCKET_HUNTER_REFRESH = "hunter-refresh";                   // 猎手刷新,拉客+司机
    /**
     * "hunter-delete" and "hunter-be_delete" are separate values even though their trailing
     * comments read the same.
     */
    public static final String SOCKET_HUNTER_DELETE = "hunter-delete";                     // 猎手删除,拉客+司机
    public static final String SOCKET_HUNTER_BE_OVER = "hunter-be_over";                   // 猎手完成,拉客+司机
    public static final String SOCKET_HUNTER_OVER = "hunter-over";                         // 猎手结束,拉客+司机
    public static final String SOCKET_HUNTER_BE_DELETE = "hunter-be_delete";               // 猎手删除,拉客+司机
    public static final String SOCKET_HUNTER_BE_CANCEL = "hunter-be_cancel";               // 猎手被取消,拉客
    public static final String SOCKET_HUNTER_BOSS_CANCEL = "hunter-boss_cancel";           // 猎手客户取消,拉客
    public static final String SOCKET_HUNTER_HUNTER_CANCEL = "hunter-hunter_cancel";       // 猎手司机取消,司机
    public static final String SOCKET_HUNTER_EXAMINE = "hunter-examine";                   // 猎手审核,司机
    public static final String SOCKET_HUNTER_START = "hunter-start";                       // 猎手接单,司机
    public static final String SOCKET_HUNTER_BELONG_START = "hunter-belong_start";         // 猎手归属,司机
    /**
     * The handled events differ in spelling: "hunter-handled" here, and "handle_" in the next two.
     * As a result, "hunter-handled" is a prefix of neither.
     */
    public static final String SOCKET_HUNTER_HANDLED_TO_HUNTER = "hunter-handled";         // 猎手接单,接单后收到此消息,司机
    public static final String SOCKET_HUNTER_HANDLED_TO_BOSS = "hunter-handle_with";       // 猎手接单,接单后收到此消息,拉客
    /**
     * Spelled "handle_appointment", unlike the feature group's "handled_appointment". The hunter
     * and feature values differ in more than their first segment.
     */
    public static final String SOCKET_HUNTER_HANDLED_APPOINTMENT =
            "hunter-handle_appointment";//特约预约已接单消息,司机
    public static final String SOCKET_HUNTER_PAY_OK_APPOINTMENT =
            "hunter-pay_ok_appointment";// 特约用户定约支付成功
    /**
     * There are three "hunter-pay_ok_" variants (appointment, belong, smart) and no bare
     * "hunter-pay_ok" key.
     */
    public static final String SOCKET_HUNTER_PAY_OK_BELONG = "hunter-pay_ok_belong";       // 房间归属支付,拉客
    public static final String SOCKET_HUNTER_PAY_OK_SMART = "hunter-pay_ok_smart";         // 智慧加入,拉客

    /**
     * "play-match" is a prefix of "play-match_start". Only equals keeps the two matching events
     * apart.
     */
    public static final String SOCKET_PLAY_MATCH = "play-match";         // 玩法匹配到微信群,司机
    public static final String SOCKET_PLAY_MATCH_START = "play-match_start";         // 玩法匹配到微信群,司机
    public static final String SOCKET_PLAY_DELETE = "play-delete";         // 玩法初始删除,司机
    /**
     * Its value belongs to the "hunter-" family rather than "play-", so a route keyed on the
     * "play-" prefix would not reach it.
     */
    public static final String SOCKET_PLAY_SEND_NUM = "hunter-send_hunter_num";         // 开始匹配后注册的总人数
    public static final String SOCKET_PLAY_RESPOND = "play-respond";

    public static final String SOCKET_USER_LEVEL_UP = "user-level_up";     // 等级升级

    /*------------------------------------公频点击参数--------------------------------------------*/
    public static final String SOCKET_PUBLIC_SCREEN_GUARD = "chat-public_screen_guard";// 接收主播点亮守护消息

    /**
     * "all_rooms_floating" sits inside this value followed by "_noble". An endsWith test on that
     * text misses this key, while a contains test catches it.
     */
    public static final String SOCKET_SHOP_ALL_ROOMS_FLOATING_NOBLE =
            "shop-all_rooms_floating_noble";// 商城贵族悬浮

    /*-----------------------------基础配置key参数------------------------------------*/
    public static final String SYSTEM_NULL = "system_null";                          // 系统配置空
    public static final String SYSTEM_NULL_MOMENTS = "system_null_moments";
    /**
     * "login" is a prefix of PASSPORT_LAST_LOGIN's "login_passport" and is contained in
     * USER_LOGIN's "user-login".
     */
    public static final String SYSTEM_LOGIN = "login";                               // 登录配置
    /**
     * Same value as MENU_INVITE, and a prefix of "invite_banner" and INVITE_CODE's "invite_code".
     */
    public static final String SYSTEM_INVITE = "invite";                             // 邀请码配置
    public static final String SYSTEM_INVITE_BANNER = "invite_banner";               // 邀请码配置
    public static final String SYSTEM_INFO = "system_info";                          // 基础配置
    /**
     * SYSTEM_NULL_MOMENTS appends "_moments" to its base key, but this one puts "moments_" in
     * front of "system_info". The two moments keys are not built the same way.
     */
    public static final String SYSTEM_INFO_MOMENTS = "moments_system_info";
    public static final String SYSTEM_INFO_RECOMMEND_SEARCH = "recommend_search";
    public static final String BANNER_INFO = "banner_info";                          // 广告
    public static final String BANNER_NULL = "banner_null";                          // 广告
    /**
     * "pay" is the first segment of the PAY_NORMAL, PAY_SHOP and PAY_REWARD values, but equals
     * none of them.
     */
    public static final String SYSTEM_PAY = "pay";                                   // 支付
    public static final String SYSTEM_BOTTOM_NAVI = "bottom_navi";                   // 底部导航
    public static final String SYSTEM_VIP_PRIVILEGE_MESSAGE =
            "vip_privilege_message";// 更新VIP动效 SVGA

    /*-----------------------------vip key参数------------------------------------*/
    public static final String USER_PRIVILEGE_INVISIBLE = "invisible";
    /**
     * The nine USER_PRIVILEGE_ values are bare words, each unique in this class, so all can be
     * case labels in one switch.
     */
    public static final String USER_PRIVILEGE_ANONYMOUS = "anonymous";
    public static final String USER_PRIVILEGE_VISIT_HISTORY = "visit_history";
    public static final String USER_PRIVILEGE_DISCOUNT = "discount";
    public static final String USER_PRIVILEGE_BARRAGE = "barrage";
    public static final String USER_PRIVILEGE_KE_FU = "kefu";
    public static final String USER_PRIVILEGE_GIF_AVATAR = "gif_avatar";
    public static final String USER_PRIVILEGE_UNIQUE_ID = "unique_id";
    public static final String USER_PRIVILEGE_RAINBOW = "rainbow";

    public static final String SOCKET_CHAT_ROOM_TAROT_USER_WIN = "chat-room_tarot_user_win";
    public static final String SOCKET_CHAT_RED_ENVELOP_ESTABLISH = "chat-red_envelop_establish";
    public static final String SOCKET_CHAT_RED_ENVELOP_FLOATING = "chat-red_envelop_floating";
    public static final String SOCKET_CHAT_ROOM_SUPPLY_FLOATING = "chat-room_open_supply_floating";

    public static final String VOLLEY_TAGS_JOIN_ROOM = "join_chat_room";           //加入聊天室
    public static final String VOLLEY_TAGS_GET_PRIVILEGE = "get_privilege";           //获取用户隐私权限

    /*-----------------------------首次引导及升级 参数------------------------------------*/
    public static final String FIRST_GO_GAME = "first_go_game";
    /**
     * The value is FIRST_GO_GAME's value plus "_name". A startsWith test on the first key would
     * match both.
     */
    public static final String FIRST_GO_GAME_NAME = "first_go_game_name";

    /*-----------------------------Float系统设置 参数------------------------------------*/
    public static final String EVENT_IS_FLOATING = "event_isFloating";
    /**
     * These floating and effect keys use camelCase. EVENT_IS_FLOATING is "event_" + "isFloating",
     * and EVENT_IS_EFFECT is "event_" + "isEffect". Because comparison is case-sensitive,
     * "isfloating" would not match.
     */
    public static final String IS_FLOATING = "isFloating";
    public static final String IS_EFFECT = "isEffect";
    public static final String EVENT_IS_EFFECT = "event_isEffect";
    public static final String EVENT_CHILD_SUCCESS = "event_child_success";

    public static final String CUR_TIME = "time";                   // 系统时间

    public static final String IS_OPEN_NEW_YEAR = "is_open_new_year";
    public static final String GAME_APPEND = "game_append";                     //游戏附加内容
    public static final String PUSH_TYPE_GO_SCORE_FEATURE = "push_type_go_score_feature";

    public static final String WEB_URL = "web_url";                                       //Web：url加载地址
    /**
     * WEB_URL with "_1" appended, so WEB_URL's value is a prefix of this one.
     */
    public static final String WEB_URL_1 = "web_url_1";                                   //Web：url json串（cookie用）

    public static final String MAP_LOCATION = "location";     // 坐标点打包
    public static final String TOPICS = "topics";  // 话题
    public static final String COUNTRY = "country";  // 地区
    public static final String MOBILE_LOGIN_TYPE = "mobile_login_type";  // 判断手机号是哪种登录方式
    public static final String PASSPORT_LAST_LOGIN = "login_passport";  // 最后的登录方式

    public static final String VIDEO_AUTO_PLAY = "video_auto_play";                       //设置 视频自动播放
    public static final String VIDEO_FIRST_PLAY = "video_first_play";                       //设置 视频提示

    public static final String GUIDE_SHARE_MAKE_MONEY = "guide_share_make_money";            //公会 分享赚钱
    /**
     * The value shares no words with the constant's name, so trace uses by the string
     * "hunter_feature_place".
     */
    public static final String GOLD_CENTER = "hunter_feature_place";                          //金主中心
    public static final String GAME_SERVER_PRICE = "game_server_price";                          //游戏单价

    public static final String TOKEN = "dalralor_token";                                  //登录token用户标识
    public static final String ACCOUNT_ID = "account_id";                                 //当前账号唯一标示
    public static final String SEX = "sex";
    public static final String BIND_MOBILE = "bind_mobile";
    public static final String ESTABLISH_INTERVAL = "establish_interval";
    public static final String REPLY_INTERVAL = "reply_interval";
    /**
     * "establish" is also HANDLE_CAR_ESTABLISH's value, so these two keys compare equal.
     */
    public static final String MOMENTS_FORBIDDEN_PUBLISH = "establish";
    public static final String SPLASH_DATA = "splash_data";
    public static final String BANNER = "banner";
    /**
     * Starts with an uppercase "H". Since string comparison is case-sensitive, "h5_list" would not
     * match this key.
     */
    public static final String H5_LIST = "H5_list";
    public static final String ID_TOURIST = "dalralor_tourist_id";
    /**
     * The four device-identifier values share an "id_" prefix. ID_TOURIST's value does not, and
     * starts with the same text as TOKEN's value.
     */
    public static final String ID_MAC = "id_mac";
    public static final String ID_IMEI = "id_imei";
    public static final String ID_ANDROID = "id_android_id";
    public static final String ID_OAID = "id_oiad";

    public static final String ORDER_DETAIL = "order_detail";
    public static final String MATCH_STATUS_READY = "ready";
    /**
     * "choose" and "announce" are also the values of SEQUENCE_CHOOSE and SEQUENCE_ANNOUNCE, so a
     * match status and a seat action can share one string.
     */
    public static final String MATCH_STATUS_CHOOSE = "choose";
    public static final String MATCH_STATUS_ANNOUNCE = "announce";

    public static final String OPEN_INSTALL_CHANNEL = "openInstall_channel";

    /**
     * "final static" is the same as "static final" in Java. "charge" is a prefix of
     * "charge_diamond", which uses an underscore where CHARGE_DIAMOND's "charge-diamond" uses a
     * hyphen.
     */
    public final static String PAY_TYPE_CHARGE = "charge";
    public final static String PAY_TYPE_ORDER = "order";
    public final static String PAY_TYPE_SMART_PLAY = "play";
    /**
     * "noble" also equals SHOP_TYPE_NOBLE, so a pay type and a shop type share this string.
     */
    public final static String PAY_TYPE_NOBLE = "noble";
    public final static String PAY_TYPE_CHARGE_DIAMOND = "charge_diamond";
    public final static String PAY_TYPE_BOND = "bond";     // 平台保证金
    public final static String PAY_TYPE_FEATURE = "feature";// 特约订单
    public final static String PAY_TYPE_FINE = "fine";

    public final static String SHOP_TYPE_BAG = "bag";
    public final static String SHOP_TYPE_MOUNT = "mount";
    public final static String SHOP_TYPE_SEAT = "seat";
    public final static String SHOP_TYPE_NOBLE = "noble";

    public final static String ORDER_UNIT_TIMES = "times";
    public final static String ORDER_UNIT_HALF = "half";       // 半小时
    public final static String ORDER_UNIT_HOUR = "hour";       // 小时
    /**
     * Equal to CHAT_GAME ("game").
     */
    public final static String ORDER_UNIT_GAME = "game";
    public final static String ORDER_UNIT_COMMON = "common";   // 普通游戏

    /**
     * "renew" also equals HANDLE_HOST_RENEW.
     */
    public static final String BUY_TYPE_RENEW = "renew";       //	续费类型=renew
    public static final String BUY_TYPE_BUY = "buy";           //	购买类型=buy
    public static final String BUY_TYPE_GIVE = "give";         //  赠送=give

    // 装扮按钮文案
    public static final String BTN_BUY_DESC = "立即购买";
    /**
     * Unlike the other fields, the BTN_ values hold Chinese phrases rather than lowercase ASCII
     * keys. Edits to them reach other classes only after those classes are recompiled.
     */
    public static final String BTN_BUY_NOBLE_DESC = "立即开通";
    public static final String BTN_RENEW_DESC = "立即续费";
    public static final String BTN_SET_DESC = "立即装扮";
    public static final String BTN_CANCEL_DESC = "取消装扮";




    /*--------------------------------------------------与我相关----------------------------------------------*/
    // 2.切换账号/登出 清除与我相关提醒
    public static final String EVENT_LOGIN_OUT_REFRESH = "event_bus_logout_refresh";//登出,切换账号

    /*-------------------------------------------------------------------------------------------*/
    // 1.与我相关设置提醒
    public static final String EVENT_REFRESH_SHORT = "event_bus_refresh_short";

    /*--------------------------------------------------商城页面----------------------------------------------*/
    public static final String EVENT_CHANGE_COUNTRY = "event_bus_change_country";//切换地区
    // 1.商城退出刷新
    public static final String EVENT_MALL_REFRESH_WALLET = "event_bus_mall_refresh_wallet";//钱包刷新
    // 背包
    public static final String EVENT_REFRESH_BAG = "event_bus_shop_refresh_bag";

    /*--------------------------------------------------座驾页面----------------------------------------------*/
    // 1.座驾退出更新用户信息
    public static final String EVENT_REFRESH_MOUNT = "event_bus_shop_refresh_mount";

    /*--------------------------------------------------麦位页面----------------------------------------------*/
    // 1.更新麦位
    public static final String EVENT_REFRESH_SEAT = "event_bus_shop_refresh_seat";

    //贵族
    public static final String EVENT_REFRESH_NOBLE = "event_bus_shop_refresh_noble";

    // 1.bus关闭房间清洗后自动关闭
    public static final String EVENT_CLOSE_LOADING_ACTIVITY = "event_bus_close_room_loading";

    // 1.关闭登录接口
    public static final String EVENT_LOGIN_CLOSE_LOGIN = "event_bus_close_login";

    // 1.订单红点动效更新
    public static final String EVENT_REFRESH_BADGE = "event_bus_refresh_badge";

    /**
     * Both RTM_ values start "rtm_be_" and share no prefix with the socket values ending
     * "_send_rtm", which start "chat-be_".
     */
    public static final String RTM_LEAVE = "rtm_be_sequence_leave";
    public static final String RTM_KICK = "rtm_be_room_kick";

    // 1.刷新所有按钮
    public static final String EVENT_REFRESH_BTN = "event_bus_refresh_btn";

    public static final String EVENT_TOKEN_401 = "event_bus_token_lose";

    /**
     * "kick" and "join" are also the values of SEQUENCE_KICK and SEQUENCE_JOIN, so car and seat
     * actions share these strings.
     */
    public static final String HANDLE_CUR_CAR_SEQUENCE_KICK = "kick";
    public static final String HANDLE_CUR_CAR_SEQUENCE_JOIN = "join";

    // 找对象聊天室
    public static final String HANDLE_SHOW_USER_FIRST_QUEUE_LIST = "first_queue_list";
    public static final String HANDLE_SHOW_USER_SECOND_QUEUE_LIST = "second_queue_list";
    /**
     * HANDLE_ANNOUNCE_PUBLISH holds the same "pk_announce_punish". The two names compare equal.
     */
    public static final String HANDLE_HOST_ANNOUNCE_PUNISH = "pk_announce_punish";

    // 创建车队
    public static final String HANDLE_CAR_ESTABLISH = "establish";
    /**
     * "dismiss" equals MENU_DISMISS, and the next constant's "quit" equals MENU_QUIT.
     */
    public static final String HANDLE_CAR_CUR_DISMISS = "dismiss";
    public static final String HANDLE_CAR_QUIT = "quit";
    public static final String HANDLE_CAR_DRIVE = "drive";

    // 快速匹配
    public static final String HANDLE_ANNOUNCE_PUBLISH = "pk_announce_punish";

    // 房间菜单栏
    public static final String MENU_EDIT = "edit";
    public static final String MENU_STATISTIC = "statistics";
    public static final String MENU_BACKGROUND_SETTING = "background_setting";
    public static final String MENU_INVITE = "invite";
    public static final String MENU_SHARE = "share";
    public static final String MENU_REPORT = "report";
    public static final String MENU_QUIT = "quit";
    public static final String MENU_DISMISS = "dismiss";

    /**
     * The four public-screen and free-chat menu values are plain snake_case. None matches the
     * socket value "chat-room_switch_public_screen".
     */
    public static final String MENU_OPEN_PUBLIC_SCREEN = "open_public_screen"; // 开启公屏
    public static final String MENU_CLOSE_PUBLIC_SCREEN = "close_public_screen";// 关闭公屏
    public static final String MENU_OPEN_FREE_CHAT = "open_free_chat";// 开启自由发言
    public static final String MENU_CLOSE_FREE_CHAT = "close_free_chat";    // 关闭自由发言

    // 麦手页面点击
    public static final String SEQUENCE_VIEW = "view";
    public static final String SEQUENCE_JOIN = "join";
    public static final String SEQUENCE_LEAVE = "leave";
    public static final String SEQUENCE_PUSH = "push";
    public static final String SEQUENCE_LOCK = "lock";// 锁麦
    public static final String SEQUENCE_UN_LOCK = "unlock";// 解锁麦
    public static final String SEQUENCE_FORBID = "forbid";// 禁言
    public static final String SEQUENCE_ALLOW = "allow";// 解除禁言
    public static final String SEQUENCE_KICK = "kick";// 禁止上麦
    public static final String SEQUENCE_SET_MANGER = "set_manager";// 设置管理
    public static final String SEQUENCE_CANCEL_MANGER = "cancel_manager";// 取消管理
    public static final String SEQUENCE_SET_FEMALE = "set_female_sequence";// 女嘉宾
    public static final String SEQUENCE_SET_MALE = "set_male_sequence";    // 男嘉宾
    public static final String SEQUENCE_CHOOSE = "choose";// 选择为exo
    public static final String SEQUENCE_CANCEL_CHOOSE = "cancel_choose";    // 取消队长
    public static final String SEQUENCE_ANNOUNCE = "announce";// 宣布队长
    public static final String SEQUENCE_SET_OWNER = "set_owner_sequence";// 设置拥有
    public static final String SEQUENCE_CANCEL_OWNER = "cancel_owner_sequence";// 取消拥有
    public static final String SEQUENCE_SET_BOSS = "set_boss_sequence";// 设置金主
    public static final String SEQUENCE_CANCEL_BOSS = "cancel_boss_sequence";// 取消金主
    /**
     * "set_host" is a prefix of SEQUENCE_SET_HOST_SEQUENCE's value, and "cancel_host" is a prefix
     * of SEQUENCE_CANCEL_HOST_SEQUENCE's. Only equality separates each pair.
     */
    public static final String SEQUENCE_SET_HOST = "set_host";// 设置当前房主
    public static final String SEQUENCE_CANCEL_HOST = "cancel_host";// 取消当前房主
    public static final String SEQUENCE_SET_HOST_SEQUENCE = "set_host_sequence";// 设置房主
    public static final String SEQUENCE_CANCEL_HOST_SEQUENCE =
            "cancel_host_sequence";// 取消设置麦序|房主


    //金豆充值 CHARGE_MONEY  钻石充值CHARGE_DIAMOND
    public static final String CHARGE_MONEY = "charge-money";
    /**
     * This uses a hyphen ("charge-diamond"), unlike PAY_TYPE_CHARGE_DIAMOND's underscore form, so
     * the two never compare equal.
     */
    public static final String CHARGE_DIAMOND = "charge-diamond";

    //通用
    public static final String PAY_NORMAL = "pay-normal";
    public static final String PAY_SHOP = "pay-shop";
    public static final String PAY_REWARD = "pay-reward";

    /**
     * The value mixes case ("deviceId"), so it has to be reproduced exactly, capital letter
     * included.
     */
    public static final String ALI_PUSH_DEVICEID = "ali_push_deviceId";
    public static final String PUSH_NEW_DISPATCH_ORDER = "new_dispatch_order";
    //通知
    public static final String PUSH_USER_KICKED = "user-kicked";

    public final static String INVITE_CODE = "invite_code";

    //三方登录
    public static final String WEIXIN_TRADE_NO = "weixin_trade_no";
    public static final String USER_INFO = "user_info";
    public static final String WEIXIN_PAY_TYPE = "weixin_pay_type";

    public static final String USER_PROFILE_MODEL = "model";
    public static final String IS_SHOW_CHATROOM = "is_show_chatroom";
    public static final String IS_GUIDE_APPRAISE = "is_guide_appraise";
    public static final String IS_CAN_GUIDE_APPRAISE = "is_can_guide_appraise";

    //网易云
    public static final String IM_ACCID = "accid";
    public static final String USER_PAM_REG = "user-pam_reg";
    public static final String USER_PAM_CAPTCHA = "user-pam_captcha";
    /**
     * Shares the "user-" first segment with the IM user keys and the socket level-up event. The
     * full value is needed to single it out.
     */
    public static final String USER_LOGIN = "user-login";
}
