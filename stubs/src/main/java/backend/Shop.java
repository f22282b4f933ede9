// Stand-in for the app's own backend (see BackendServer): the area of wallet, shop, noble, bag,
// coupons, fines and guild (chat/shop, finance, user/punish, order/coupon, guide). Seed records:
// shop.json (the seat and mount tabs: info, tags, goods), nobles.json and noble_limits.json, bag.json
// and coupons.json (what every account starts with), guilds.json, finance.json and fines.json (the
// seeded users' records). The balance is the account's "wallet"/"balance" (zero); nothing here adds
// to it: a charge order stays unpaid, and what costs coins is refused while the balance is short.
// A withdrawal takes what the earnings hold and stays an application that nobody pays out. A guild
// invitation is sent to the invited user's IM, as a system message (received when that IM signs in).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.LxImKeys;
import com.netease.nim.uikit.extension.CustomAttachmentType;

import net.welvetec.mixin.constants.LxKeys;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Account;

import static backend.BackendServer.PORT;
import static backend.BackendServer.fail;
import static backend.BackendServer.isEmpty;
import static backend.BackendServer.newToken;
import static backend.BackendServer.ok;

class Shop {

    private static final JSONArray tabs = BackendServer.seed("shop");
    private static final JSONArray nobles = BackendServer.seed("nobles");
    private static final JSONArray nobleLimits = BackendServer.seed("noble_limits");
    private static final JSONArray guilds = BackendServer.seed("guilds");
    private static final Map<Account, Holdings> holdings = new HashMap<>();
    private static int nextId = 1000;

    private static final String SHORT = "余额不足，请先充值";

    /** What one account holds in this area. */
    private static class Holdings {
        final JSONArray bag = new JSONArray();
        final JSONArray coupons = new JSONArray();
        final JSONArray records = new JSONArray();  // "kind": balance or money (earnings)
        final JSONArray fines = new JSONArray();
        final JSONArray charges = new JSONArray();  // charge orders, all unpaid
        final JSONObject bands = new JSONObject();  // withdrawal accounts by type (ali, wx)
        final JSONArray cashes = new JSONArray();   // withdrawal applications, none paid out
        final Map<Integer, LocalDate> goods = new HashMap<>();   // seat or mount id -> last day
        final Map<Integer, LocalDate> nobles = new HashMap<>();  // noble id -> last day
        final Map<String, Integer> limits = new HashMap<>();
        int seat, mount, noble;                                  // in use, 0 for none
    }

    /** Answers one call of this area; null where it needs a signed-in user and has none. */
    static JSONObject api(String path, JSONObject p, Account user) {
        if (user == null) return null;
        Holdings h = of(user);
        switch (path) {
            case "chat/shop/seat/tags":
            case "chat/shop/mount/tags": {
                JSONObject tab = tab(path.split("/")[2]);
                JSONObject data = new JSONObject();
                data.put("info", tab.getString("info"));
                data.put("tags", copy(tab.getJSONArray("tags")));
                return ok("", data);
            }
            case "chat/shop/seat/lists/v2":
            case "chat/shop/mount/lists": {
                String type = path.split("/")[2];
                String search = p.getString("search");
                List<JSONObject> list = new ArrayList<>();
                for (Object o : tab(type).getJSONArray("goods")) {
                    JSONObject g = item(h, type, (JSONObject) o);
                    if (p.containsKey("tag_id") && g.getIntValue("tag_id") != p.getIntValue("tag_id")) continue;
                    if ("my".equals(search) && "no".equals(g.getString("status"))) continue;
                    if ("act".equals(search) && !"Y".equals(g.getString("act"))) continue;
                    list.add(g);
                }
                return ok("", BackendServer.page(list, p, 100));
            }
            case "chat/shop/seat/pay":
            case "chat/shop/mount/pay": {
                String type = path.split("/")[2];
                JSONObject g = goods(type, p.getIntValue("id"));
                if (g == null) return fail("商品不存在");
                if ("Y".equals(g.getString("act"))) return fail("该装扮只能通过活动获得");
                int months = Math.max(1, p.getIntValue("month"));
                boolean give = "give".equals(p.getString("buy_method"));
                Account to = give ? BackendServer.account(p.getIntValue("to_account_id")) : null;
                if (give && !"Y".equals(g.getString("can_give"))) return fail("该装扮不能赠送");
                if (give && (to == null || to == user)) return fail("请选择赠送的好友");
                String title = g.getString("title") + tab(type).getString("name");
                BigDecimal price = new BigDecimal(g.getString("price")).multiply(new BigDecimal(months));
                if (!pay(user, price, give ? "赠送" + title : "购买" + title)) return fail(SHORT);
                if (give) {
                    putInBag(of(to), g.getIntValue("id"), type, g.getString("title"), g.getString("image"), 30 * months);
                    return ok("赠送成功", new JSONObject());
                }
                extend(h.goods, g.getIntValue("id"), 30 * months);
                return ok("购买成功", item(h, type, g));
            }
            case "chat/shop/seat/save":
            case "chat/shop/mount/save": {
                String type = path.split("/")[2];
                JSONObject g = goods(type, p.getIntValue("id"));
                if (g == null || !owns(h.goods, g.getIntValue("id"))) return fail("您还未拥有该装扮");
                boolean use = "y".equals(p.getString("action"));
                if ("seat".equals(type)) {
                    h.seat = use ? g.getIntValue("id") : 0;
                    user.info.put("seat", use ? g.getString("image") : "");
                } else {
                    h.mount = use ? g.getIntValue("id") : 0;
                }
                return ok(use ? "使用成功" : "已取消使用", new JSONObject());
            }
            case "chat/shop/noble/list": {
                JSONArray list = new JSONArray();
                for (Object o : nobles) list.add(noble(h, (JSONObject) o));
                JSONObject data = new JSONObject();
                data.put("description", "爵位开通后有效30天，到期前可续费；同时拥有多个爵位时可切换使用。");
                data.put("list", list);
                return ok("", data);
            }
            case "chat/shop/noble/pay": {
                JSONObject n = find(nobles, "id", p.getIntValue("id"));
                if (n == null) return fail("爵位不存在");
                String buy = p.getString("buy_method");
                boolean give = "give".equals(buy);
                Account to = give ? BackendServer.account(p.getIntValue("to_account_id")) : null;
                if (give && (to == null || to == user)) return fail("请选择赠送的好友");
                if ("renew".equals(buy) && !owns(h.nobles, n.getIntValue("id"))) return fail("您还未开通该爵位");
                JSONObject prices = n.getJSONObject("prices");
                BigDecimal price = new BigDecimal(prices.getString("renew".equals(buy) ? "renew_price" : "open_price"));
                if (!pay(user, price, (give ? "赠送爵位" : "renew".equals(buy) ? "续费爵位" : "开通爵位") + n.getString("title"))) return fail(SHORT);
                if (give) {
                    putInBag(of(to), n.getIntValue("id"), "noble", n.getString("title"), n.getString("thumb"), 30);
                    return ok("赠送成功", new JSONObject());
                }
                extend(h.nobles, n.getIntValue("id"), 30);
                h.noble = n.getIntValue("id");
                showNoble(user, h);
                JSONObject data = noble(h, n);
                data.put("type", buy);
                data.put("resource_url", n.getString("animate"));
                return ok("renew".equals(buy) ? "续费成功" : "开通成功", data);
            }
            case "chat/shop/noble/change": {
                JSONObject n = find(nobles, "id", p.getIntValue("id"));
                if (n == null || !owns(h.nobles, n.getIntValue("id"))) return fail("您还未开通该爵位");
                h.noble = n.getIntValue("id");
                showNoble(user, h);
                return ok("切换成功", new JSONObject());
            }
            case "chat/shop/noble/limits/list": {
                JSONArray list = new JSONArray();
                for (Object o : nobleLimits) {
                    JSONObject limit = (JSONObject) o;
                    JSONObject row = new JSONObject();
                    row.put("title", limit.getString("title"));
                    row.put("description", limit.getString("description"));
                    row.put("value", h.limits.containsKey(limit.getString("title")) ? h.limits.get(limit.getString("title")) : 0);
                    list.add(row);
                }
                JSONObject data = new JSONObject();
                data.put("list", list);
                return ok("", data);
            }
            case "chat/shop/noble/set": {
                JSONObject limit = find(nobleLimits, "title", p.getString("title"));
                if (limit == null) return fail("特权不存在");
                int needs = limit.getIntValue("noble_id");
                if (!owns(h.nobles, h.noble) || h.noble < needs) {
                    return fail("开通" + find(nobles, "id", needs).getString("title") + "及以上爵位后才能设置该特权");
                }
                h.limits.put(limit.getString("title"), p.getIntValue("value"));
                return ok("设置成功", new JSONObject());
            }
            case "chat/shop/bag/lists/v2": {
                String type = p.getString("type");
                List<JSONObject> list = new ArrayList<>();
                for (Object o : h.bag) {
                    JSONObject item = (JSONObject) o;
                    if (item.getIntValue("num") > 0 && (isEmpty(type) || type.equals(item.getString("type")))) list.add(item);
                }
                return ok("", BackendServer.page(list, p, 20));
            }
            case "chat/shop/bag/use": {
                JSONObject item = find(h.bag, "id", p.getIntValue("id"));
                if (item == null || item.getIntValue("num") <= 0) return fail("物品不存在");
                String type = item.getString("type");
                if ("give".equals(p.getString("action"))) {
                    Account to = BackendServer.account(p.getIntValue("to_account_id"));
                    if (to == null || to == user) return fail("请选择赠送的好友");
                    JSONObject given = (JSONObject) item.clone();
                    given.put("id", nextId++);
                    given.put("num", 1);
                    of(to).bag.add(given);
                } else if ("seat".equals(type) || "mount".equals(type)) {
                    extend(h.goods, item.getIntValue("goods_id"), item.getIntValue("days"));
                } else if ("noble".equals(type)) {
                    extend(h.nobles, item.getIntValue("goods_id"), item.getIntValue("days"));
                } else {
                    return fail("可在聊天室内打赏用户使用");
                }
                item.put("num", item.getIntValue("num") - 1);
                return ok("give".equals(p.getString("action")) ? "赠送成功" : "使用成功", new JSONObject());
            }
            case "finance/charge/establish": {
                BigDecimal amount;
                try {
                    amount = new BigDecimal(p.getString("amount"));
                } catch (RuntimeException e) {
                    amount = BigDecimal.ZERO;
                }
                if (amount.signum() <= 0) return fail("请输入或者选择充值金额");
                String type = p.getString("type");
                String no = "CZ" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + nextId++;
                JSONObject order = new JSONObject();
                order.put("order_no", no);
                order.put("amount", amount.toPlainString());
                order.put("type", type);
                order.put("status", "unpaid");
                order.put("created_at", now());
                JSONObject data = new JSONObject();
                data.put("order_no", no);
                // An Alipay app-payment order string carries app_id, method, biz_content and a
                // sign made with the merchant key. The one built below has only out_trade_no,
                // total_amount and subject as plain parameters, with no app_id and no sign.
                if ("ali_app".equals(type)) {
                    // The order string that the Alipay SDK takes (its stand-in answers unpaid).
                    data.put("param", "out_trade_no=" + no + "&total_amount=" + amount.toPlainString() + "&subject=" + "账户充值");
                } else if ("huichao-ali_app".equals(type)) {
                    data.put("h5_link", "http://127.0.0.1:" + PORT + "/t/h5/charge?order_no=" + no);
                } else if ("wx_app".equals(type)) {
                    // A WeChat Pay app payment needs an app_id, a partner_id, a prepay_id issued
                    // by WeChat's unified order and a merchant sign. This stub leaves app_id,
                    // partner_id and sign empty, and it sends back its own order number as
                    // prepay_id. None of these fields comes from WeChat.
                    data.put("app_id", "");
                    data.put("partner_id", "");
                    data.put("prepay_id", no);
                    data.put("rand_str", newToken());
                    data.put("timestamp", System.currentTimeMillis() / 1000);
                    data.put("sign", "");
                } else {
                    return fail("请选择充值方式");
                }
                h.charges.add(order);
                return ok("下单成功", data);
            }
            case "finance/money/check":
            case "finance/sync/alipay":
            case "finance/sync/wx":
                // Nothing pays here: every order stays unpaid.
                return fail("订单未支付");
            case "finance/record/balance":
            case "finance/record/money": {
                String kind = path.substring(path.lastIndexOf('/') + 1);
                List<JSONObject> list = new ArrayList<>();
                for (int i = h.records.size() - 1; i >= 0; i--) {
                    JSONObject r = h.records.getJSONObject(i);
                    if (kind.equals(r.getString("kind")) && within(r, p)) list.add(r);
                }
                return ok("", BackendServer.page(list, p, 20));
            }
            case "finance/band/lists/v2": {
                JSONObject data = new JSONObject();
                for (String type : new String[]{"ali", "wx"}) {
                    JSONObject band = h.bands.getJSONObject(type);
                    if (band == null) {
                        band = new JSONObject();
                        band.put("id", 0);
                        band.put("account_no", "");
                    }
                    data.put(type, band);
                }
                return ok("", data);
            }
            case "finance/band/establish/v2": {
                String code = BackendServer.captcha(user.mobile);
                if (code == null || !code.equals(p.getString("verify_code"))) return fail("验证码错误");
                if (isEmpty(p.getString("account_no"))) return fail("请输入账户");
                String type = "wx".equals(p.getString("type")) ? "wx" : "ali";
                JSONObject band = new JSONObject();
                band.put("id", h.bands.containsKey(type) ? h.bands.getJSONObject(type).getIntValue("id") : nextId++);
                band.put("account_no", p.getString("account_no"));
                h.bands.put(type, band);
                return ok("绑定成功", new JSONObject());
            }
            case "finance/charge/list": {
                // The charge orders, newest first, each named by the pay option it was made with.
                List<JSONObject> list = new ArrayList<>();
                for (int i = h.charges.size() - 1; i >= 0; i--) {
                    JSONObject order = h.charges.getJSONObject(i);
                    if (!within(order, p)) continue;
                    JSONObject row = (JSONObject) order.clone();
                    row.put("type__desc", ("wx_app".equals(order.getString("type")) ? "微信" : "支付宝") + "充值（未支付）");
                    list.add(row);
                }
                return ok("", BackendServer.page(list, p, 20));
            }
            case "finance/cash/establish":
            case "finance/cash/charm/establish": {
                // Coin earnings ("money") or charm ("charm_rmb"), to a bound account; nobody pays it out here.
                String field = path.contains("charm") ? "charm_rmb" : "money";
                BigDecimal amount;
                try {
                    amount = new BigDecimal(p.getString("amount"));
                } catch (RuntimeException e) {
                    amount = BigDecimal.ZERO;
                }
                if (amount.signum() <= 0) return fail("请填写提现金额");
                if (!h.bands.values().stream().anyMatch(b -> ((JSONObject) b).getIntValue("id") == p.getIntValue("bank_id"))) {
                    return fail("该提现方式下,未绑定账户,请绑定提现账户!");
                }
                String had = user.info.getString(field);
                BigDecimal left = new BigDecimal(isEmpty(had) ? "0" : had).subtract(amount);
                if (left.signum() < 0) return fail("可提现金额不足");
                user.info.put(field, left.stripTrailingZeros().toPlainString());
                JSONObject cash = new JSONObject();
                cash.put("kind", field);
                cash.put("amount", amount.stripTrailingZeros().toPlainString());
                cash.put("status", "wait");
                cash.put("status__desc", "审核中");
                cash.put("created_at", now());
                h.cashes.add(cash);
                if ("money".equals(field)) record(user, "money", "cash", "提现", "-" + cash.getString("amount"));
                return ok("提现申请已提交，请等待审核", new JSONObject());
            }
            case "finance/cash/list":
            case "finance/cash/charm/list": {
                String field = path.contains("charm") ? "charm_rmb" : "money";
                List<JSONObject> list = new ArrayList<>();
                for (int i = h.cashes.size() - 1; i >= 0; i--) {
                    JSONObject cash = h.cashes.getJSONObject(i);
                    if (field.equals(cash.getString("kind"))) list.add(cash);
                }
                return ok("", BackendServer.page(list, p, 20));
            }
            case "user/punish/fine/list": {
                JSONObject data = new JSONObject();
                data.put("list", copy(h.fines));
                return ok("", data);
            }
            case "user/punish/pay/fine": {
                JSONObject fine = find(h.fines, "id", p.getIntValue("id"));
                if (fine == null) return fail("罚款记录不存在");
                if (!"wallet".equals(p.getString("pay_type"))) return fail("请选择支付方式");
                if (!pay(user, new BigDecimal(fine.getString("amount")), "违规罚款")) return fail(SHORT);
                h.fines.remove(fine);
                return ok("支付成功", new JSONObject());
            }
            case "order/coupon/lists": {
                List<JSONObject> list = new ArrayList<>();
                for (Object o : h.coupons) {
                    if (((JSONObject) o).getString("status").equals(p.getString("kw"))) list.add((JSONObject) o);
                }
                return ok("", BackendServer.page(list, p, 20));
            }
            case "guide/my": {
                JSONObject g = guildOf(user);
                if (g == null) return fail("您还没有加入公会");
                Account owner = BackendServer.account(g.getIntValue("owner_id"));
                Account manager = BackendServer.account(g.getIntValue("manager_id"));
                JSONObject guild = new JSONObject();
                for (String key : new String[]{"id", "title", "avatar", "message", "quit_message"}) guild.put(key, g.get(key));
                JSONObject data = new JSONObject();
                data.put("guild", guild);
                data.put("owner", person(owner, "is_owner", owner == user));
                data.put("manager", person(manager, "is_manager", manager == user));
                return ok("", data);
            }
            case "guide/recommend/list": {
                JSONArray list = new JSONArray();
                for (Object o : guilds) {
                    JSONObject g = (JSONObject) o;
                    JSONObject row = person(BackendServer.account(g.getIntValue("owner_id")), "is_owner", false);
                    row.put("id", g.getIntValue("id"));
                    row.put("title", g.getString("title"));
                    list.add(row);
                }
                JSONObject data = new JSONObject();
                data.put("join_message", "确定申请加入title吗？");
                data.put("description", "推荐公会由平台评选，加入后可享受公会的福利与分成");
                data.put("list", list);
                return ok("", data);
            }
            case "guide/recommend/join": {
                JSONObject g = find(guilds, "id", p.getIntValue("guild_id"));
                if (g == null) return fail("公会不存在");
                return join(user, g);
            }
            case "guide/invite/join/check":
            case "guide/invite/join": {
                JSONObject g = null;
                JSONObject invite = null;
                for (Object o : guilds) {
                    invite = find(((JSONObject) o).getJSONArray("invites"), "id", p.getIntValue("id"));
                    if (invite != null) {
                        g = (JSONObject) o;
                        break;
                    }
                }
                if (invite == null || invite.getIntValue("account_id") != user.info.getIntValue("account_id")) return fail("邀请已失效");
                if (guildOf(user) != null) return fail("您已加入公会");
                if (path.endsWith("check")) return ok("", new JSONObject());
                g.getJSONArray("invites").remove(invite);
                return join(user, g);
            }
            case "guide/invite/allocation/check":
            case "guide/invite/allocation":
                // A change of split ratios is made by the guild's owner outside the app: none is kept.
                return fail("记录已失效");
            case "guide/quit/apply": {
                JSONObject g = guildOf(user);
                if (g == null) return fail("您还没有加入公会");
                if (g.getIntValue("owner_id") == user.info.getIntValue("account_id")) return fail("会长不能退出公会");
                g.getJSONArray("members").remove(user.info.get("account_id"));
                user.info.put("have_guild", "N");
                return ok("已退出公会", new JSONObject());
            }
            default:
                return BackendServer.empty(path);
        }
    }

    /** The records of this account, made on first use: the starting bag and coupons, and its seeded records. */
    private static Holdings of(Account a) {
        Holdings h = holdings.get(a);
        if (h == null) {
            h = new Holdings();
            holdings.put(a, h);
            for (Object o : BackendServer.seed("bag")) {
                JSONObject item = (JSONObject) o;
                item.put("id", nextId++);
                h.bag.add(item);
            }
            h.coupons.addAll(BackendServer.seed("coupons"));
            int id = a.info.getIntValue("account_id");
            for (Object o : BackendServer.seed("finance")) {
                if (((JSONObject) o).getIntValue("account_id") == id) h.records.add(o);
            }
            for (Object o : BackendServer.seed("fines")) {
                if (((JSONObject) o).getIntValue("account_id") == id) h.fines.add(o);
            }
        }
        return h;
    }

    /**
     * Takes the price from the balance and records it; false, taking nothing, when the balance is
     * short of it.
     */
    private static boolean pay(Account a, BigDecimal price, String title) {
        String wallet = a.info.getString("wallet");
        BigDecimal left = new BigDecimal(isEmpty(wallet) ? "0" : wallet).subtract(price);
        if (left.signum() < 0) return false;
        String balance = left.stripTrailingZeros().toPlainString();
        a.info.put("wallet", balance);
        a.info.put("balance", balance);
        record(a, "balance", "pay", title, "-" + price.stripTrailingZeros().toPlainString());
        return true;
    }

    /**
     * Adds a record to the account's balance or earnings ("money") records, newest last: its type
     * (pay, charge, refund, earn, cash, ...), title and signed amount ("-30", "20").
     */
    static void record(Account a, String kind, String type, String title, String amount) {
        JSONObject record = new JSONObject();
        record.put("kind", kind);
        record.put("type", type);
        record.put("type__desc", title);
        record.put("amount", amount);
        record.put("is_earn", amount.startsWith("-") ? "N" : "Y");
        record.put("created_at", now());
        of(a).records.add(record);
    }

    /** The account's balance or earnings ("money") records, oldest first. */
    static List<JSONObject> records(Account a, String kind) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : of(a).records) {
            if (kind.equals(((JSONObject) o).getString("kind"))) list.add((JSONObject) o);
        }
        return list;
    }

    /** Whether a record's day lies in the range that a list asks for (start_at, end_at: yyyy-MM-dd, either empty). */
    private static boolean within(JSONObject r, JSONObject p) {
        String day = r.getString("created_at").substring(0, 10);
        String from = p.getString("start_at");
        String to = p.getString("end_at");
        return (isEmpty(from) || day.compareTo(from) >= 0) && (isEmpty(to) || day.compareTo(to) <= 0);
    }

    /** One of the goods of the seat or mount tab as this account sees it (owned, in use, its buttons). */
    private static JSONObject item(Holdings h, String type, JSONObject g) {
        JSONObject item = (JSONObject) g.clone();
        int id = g.getIntValue("id");
        boolean act = "Y".equals(g.getString("act"));
        boolean owned = owns(h.goods, id);
        boolean using = owned && id == ("seat".equals(type) ? h.seat : h.mount);
        String title = g.getString("title") + tab(type).getString("name");
        item.put("status", using ? "ing" : owned ? "yes" : "no");
        item.put("status__desc", using ? "使用中" : owned ? "已拥有" : act ? "活动获得" : "");
        item.put("expiry__desc", owned ? "有效期至 " + h.goods.get(id) : "未拥有");
        item.put("can_buy", act ? "N" : owned ? "renew" : "Y");
        item.put("can_give", act ? "N" : g.getString("can_give"));
        item.put("button__desc", owned ? "续费" : "购买");
        item.put("price__desc", act ? "活动获得" : g.getString("price") + "币/30天");
        item.put("discount__desc", title + "30天");
        item.put("give_title", "赠送" + title + "30天");
        item.put("open_price", g.getString("price"));
        return item;
    }

    /** A noble level as this account sees it. */
    private static JSONObject noble(Holdings h, JSONObject n) {
        JSONObject item = (JSONObject) n.clone();
        int id = n.getIntValue("id");
        boolean owned = owns(h.nobles, id);
        item.put("status", owned && h.noble == id ? "ing" : owned ? "yes" : "no");
        item.put("buy_status", owned ? "renew" : "open");
        item.put("expiry", owned ? "有效期至 " + h.nobles.get(id) : "");
        return item;
    }

    /** The noble in use as the user info shows it (noble_info: title, days left, thumb). */
    private static void showNoble(Account a, Holdings h) {
        JSONObject n = find(nobles, "id", h.noble);
        JSONObject info = new JSONObject();
        info.put("title", n.getString("title"));
        info.put("days", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), h.nobles.get(h.noble)) + 1));
        info.put("thumb", n.getString("thumb"));
        a.info.put("noble_info", info);
    }

    /**
     * The seeded guild invitations, handed at start to each invited account's IM (BackendServer.im):
     * the system account's announcement guild-invite with what its view holder reads.
     */
    static void sendInvites() {
        for (Object o : guilds) {
            JSONObject g = (JSONObject) o;
            for (Object i : g.getJSONArray("invites")) {
                JSONObject invite = (JSONObject) i;
                JSONObject data = new JSONObject();
                data.put("operation", LxKeys.IM_GUIDE_INVITE);
                data.put("title", "公会邀请");
                data.put("content", g.getString("title") + "邀请您加入公会，点击查看");
                data.put("record_id", invite.getIntValue("id"));
                data.put("guild_title", g.getString("title"));
                data.put("owner_nickname", BackendServer.account(g.getIntValue("owner_id")).info.getString("nickname"));
                data.put("order", invite.getString("order"));
                data.put("reward", invite.getString("reward"));
                BackendServer.im(LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID, invite.getIntValue("account_id"), CustomAttachmentType.MyAnnounceNotify, data);
            }
        }
    }

    private static JSONObject join(Account user, JSONObject g) {
        if (guildOf(user) != null) return fail("您已加入公会");
        g.getJSONArray("members").add(user.info.getIntValue("account_id"));
        user.info.put("have_guild", "Y");
        return ok("已加入" + g.getString("title"), new JSONObject());
    }

    private static JSONObject guildOf(Account user) {
        for (Object o : guilds) {
            if (((JSONObject) o).getJSONArray("members").contains(user.info.getIntValue("account_id"))) return (JSONObject) o;
        }
        return null;
    }

    /** A user as the guild screens show one, with one yes/no flag. */
    private static JSONObject person(Account a, String flag, boolean yes) {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"account_id", "accid", "nickname", "avatar"}) row.put(key, a.info.get(key));
        row.put(flag, yes ? "Y" : "N");
        return row;
    }

    private static void putInBag(Holdings h, int goodsId, String type, String title, String image, int days) {
        JSONObject item = new JSONObject();
        item.put("id", nextId++);
        item.put("goods_id", goodsId);
        item.put("type", type);
        item.put("title", title);
        item.put("image", image);
        item.put("num", 1);
        item.put("days", days);
        item.put("day_price", days + "天");
        h.bag.add(item);
    }

    private static boolean owns(Map<Integer, LocalDate> owned, int id) {
        LocalDate last = owned.get(id);
        return last != null && !last.isBefore(LocalDate.now());
    }

    /** Owns the goods for so many more days (from today when not owned now). */
    private static void extend(Map<Integer, LocalDate> owned, int id, int days) {
        LocalDate from = owns(owned, id) ? owned.get(id) : LocalDate.now().minusDays(1);
        owned.put(id, from.plusDays(days));
    }

    private static JSONObject tab(String type) {
        return find(tabs, "type", type);
    }

    private static JSONObject goods(String type, int id) {
        return find(tab(type).getJSONArray("goods"), "id", id);
    }

    private static JSONObject find(JSONArray list, String key, Object value) {
        for (Object o : list) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    private static JSONArray copy(JSONArray list) {
        return JSONArray.parseArray(list.toJSONString());
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
