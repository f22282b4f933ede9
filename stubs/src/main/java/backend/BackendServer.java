// Stand-in for the app's own backend server (the hosts of constants/WebUrl and their H5 pages). The
// real server belongs to the app's maker and can't be had here, so this small in-memory HTTP server on
// 127.0.0.1:8090 answers instead. It keeps the accounts and their tokens and does the account jobs
// (captcha, register, password and captcha login, reset password, change mobile, logout); every other
// path goes to the area that keeps its records, one class each (Profiles, Rooms, Moments, Orders, Shop),
// with seed records in resources/backend/*.json. Captcha codes are printed instead of being sent by SMS.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.LxImKeys;
import com.netease.nim.uikit.extension.CustomAttachParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * URLs are {@code /<env>/api_v2/<path>} (POST of JSON) and {@code /<env>/h5/<page>}; the environment
 * segment (t, dev, pre, www) is ignored; {@code /oss/<key>} is the OSS bucket (Profiles.oss). Answers
 * are {@code {"status", "message", "data"}}: status 0 is success, any other status is a failure whose
 * message the app shows. A request that needs a signed-in user and carries no valid token gets HTTP
 * 401, which sends the app to its login screen.
 */
public class BackendServer implements HttpHandler {

    public static final int PORT = 8090;

    /** Endpoints whose callers read a list (an order's chat record too): they get {@code data.list = []}. */
    private static final Pattern LIST_PATH = Pattern.compile("(^|/)(list|lists|rank|ranking|record)(/|$)|/(comment|common)/chat(/v2)?$");

    private static boolean started;
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();   // mobile -> account
    private static final Map<String, Account> tokens = new HashMap<>();     // token -> account
    private static final Map<String, String> captchas = new HashMap<>();    // mobile -> last code sent
    private static final Map<String, String> verifyCodes = new HashMap<>(); // verify_code -> mobile
    private static final Map<String, JSONObject> lastCalls = new HashMap<>(); // API path -> params of its last call
    private static int nextAccountId = 100001;

    static {
        // The seeded users (users.json): each record is the user info plus its mobile and password.
        for (Object o : seed("users")) {
            JSONObject record = (JSONObject) o;
            Account account = new Account();
            account.mobile = (String) record.remove("mobile");
            account.password = (String) record.remove("password");
            record.put("netease_accid", Profiles.imAccid(record.getString("accid")));
            account.info = record;
            accounts.put(account.mobile, account);
            imName(account);
        }
        // The app's own IM accounts, named as the message screen shows them.
        UserService im = NIMClient.getService(UserService.class);
        im.setName(LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID, "系统消息");
        im.setName(LxImKeys.IM_DYNAMIC_USER_ACCOUNT_ID, "动态");
        im.setName(LxImKeys.IM_ORDER_USER_ACCOUNT_ID, "订单");
    }

    /**
     * An account: its sign-in and the user info that the app reads (user/profile/detail/v2); the IM
     * account id "netease_accid" is kept encrypted as the app receives it (Profiles.imAccid).
     */
    static class Account {
        String mobile;
        String password = "";
        JSONObject info = new JSONObject();
        JSONArray shorts = new JSONArray(); // quick replies
    }

    /**
     * Starts the server once; later calls do nothing. A port already held (by an instance started
     * elsewhere) is taken as that instance serving.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // Created on a daemon thread so that the server's own thread is a daemon too and does not
        // keep the process alive.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                    s.createContext("/", new BackendServer());
                    s.start();
                    System.out.println("[backend] serving on 127.0.0.1:" + PORT);
                } catch (BindException e) {
                    System.out.println("[backend] port " + PORT + " already in use; using the running instance");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Pushes.start();
        Shop.sendInvites();
    }

    /** The last captcha code sent to this mobile, or null (for tests, in place of reading an SMS). */
    public static synchronized String captcha(String mobile) {
        return captchas.get(mobile);
    }

    /** The params of the last call of this API path (e.g. "user/auth/login"), or null: what the app sent. */
    public static synchronized JSONObject lastCall(String path) {
        return lastCalls.get(path);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.sleep(Long.MAX_VALUE);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int slash = path.indexOf('/', 1);
            String rest = slash < 0 ? "" : path.substring(slash + 1);
            if (rest.startsWith("api_v2/")) {
                JSONObject params = parse(readBody(exchange.getRequestBody()));
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
                JSONObject reply;
                synchronized (BackendServer.class) {
                    lastCalls.put(rest.substring("api_v2/".length()), params);
                    reply = api(rest.substring("api_v2/".length()), params, token);
                }
                if (reply == null) {
                    send(exchange, 401, "application/json", "{\"status\":401,\"message\":\"请先登录\"}");
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", reply.toJSONString());
                }
            } else if (rest.startsWith("h5/")) {
                String page = rest.substring("h5/".length()).replace("&", "&amp;").replace("<", "&lt;");
                send(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + page + "</title></head><body><h1>" + page + "</h1></body></html>");
            } else if (path.startsWith("/oss/")) {
                Profiles.oss(exchange);
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } finally {
            exchange.close();
        }
    }

    /** Answers one API call; null means the call needs a signed-in user and has none (HTTP 401). */
    private static JSONObject api(String path, JSONObject p, String token) {
        Account user = tokens.get(token);
        String passport = p.getString("passport");
        switch (path) {
            case "util/captcha/send": {
                String mobile = isEmpty(passport) && user != null ? user.mobile : passport;
                if (isEmpty(mobile)) return fail("请输入手机号");
                // Four digits: the app's code screens (SplitEditTextView) take four.
                String code = String.format("%04d", random.nextInt(10000));
                captchas.put(mobile, code);
                System.out.println("[backend] captcha for " + mobile + ": " + code);
                return ok("验证码已发送", new JSONObject());
            }
            case "util/captcha/verify/code": {
                String mobile = isEmpty(passport) && user != null ? user.mobile : passport;
                if (!captchaMatches(mobile, p)) return fail("验证码错误");
                String verifyCode = newToken();
                verifyCodes.put(verifyCode, mobile);
                JSONObject data = new JSONObject();
                data.put("verify_code", verifyCode);
                return ok("验证成功", data);
            }
            case "user/auth/login": {
                if (!isEmpty(p.getString("cl_token"))) return fail("一键登录未完成，请使用验证码登录");
                Account account = accounts.get(passport);
                if (!isEmpty(p.getString("password"))) {
                    if (account == null || !account.password.equals(p.getString("password"))) return fail("账号或密码错误");
                    return ok("登录成功", loginData(account, newToken(), false));
                }
                if (!captchaMatches(passport, p)) return fail("验证码错误");
                boolean created = account == null;
                if (created) account = createAccount(passport, p.getString("country"));
                return ok("登录成功", loginData(account, newToken(), created));
            }
            case "user/profile/socialite/login":
                return fail("第三方登录未完成");
            case "user/profile/register": {
                // After a captcha login of a new mobile the app sends the profile with its token;
                // without a token, mobile + captcha (+ password) creates the account.
                Account account = user;
                String newToken = token;
                if (account == null) {
                    if (isEmpty(passport)) return fail("请输入手机号");
                    if (accounts.containsKey(passport)) return fail("该手机号已注册");
                    if (!captchaMatches(passport, p)) return fail("验证码错误");
                    account = createAccount(passport, p.getString("country"));
                    newToken = newToken();
                }
                if (!isEmpty(p.getString("password"))) account.password = p.getString("password");
                if (!isEmpty(p.getString("sex"))) account.info.put("sex", p.getString("sex"));
                account.info.put("is_password_set", "Y");
                return ok("注册成功", loginData(account, newToken, true));
            }
            case "pam/auth/reset/password": {
                String mobile = verifyCodes.remove(isEmpty(p.getString("verify_code")) ? "" : p.getString("verify_code"));
                if (mobile == null && captchaMatches(passport, p)) mobile = passport;
                if (mobile == null) return fail("验证码错误");
                Account account = accounts.get(mobile);
                if (account == null) return fail("该手机号未注册");
                if (isEmpty(p.getString("password"))) return fail("请输入密码");
                account.password = p.getString("password");
                return ok("密码已重置", new JSONObject());
            }
            case "pam/bind/new/passport":
            case "user/user/set/mobile": {
                if (user == null) return null;
                if (!captchaMatches(passport, p)) return fail("验证码错误");
                if (accounts.containsKey(passport) && accounts.get(passport) != user) return fail("该手机号已绑定其他账号");
                accounts.remove(user.mobile);
                user.mobile = passport;
                user.info.put("bind_mobile", passport);
                accounts.put(passport, user);
                return ok("绑定成功", new JSONObject());
            }
            case "user/profile/logout":
                tokens.remove(token);
                return ok("已退出登录", new JSONObject());
            default:
                return area(path, p, user);
        }
    }

    /**
     * Hands a path to the area that keeps its records (one file each). An area answers null where
     * the call needs a signed-in user and has none, and {@link #empty} for a path it does not keep.
     */
    private static JSONObject area(String path, JSONObject p, Account user) {
        if (path.startsWith("moments/")) return Moments.api(path, p, user);
        if (startsWith(path, "chat/shop/", "finance/", "user/punish/", "order/coupon/", "guide/")) return Shop.api(path, p, user);
        if (startsWith(path, "order/", "feature/", "user/approve/", "user/god/", "user/hunter/", "user/play/", "user/match/")
                || path.equals("user/profile/return/bond")) return Orders.api(path, p, user);
        if (startsWith(path, "chat/", "site/home/", "user/category/") || path.equals("user/profile/envelop/wealth")) return Rooms.api(path, p, user);
        return Profiles.api(path, p, user);
    }

    private static boolean startsWith(String path, String... prefixes) {
        for (String prefix : prefixes) {
            if (path.startsWith(prefix)) return true;
        }
        return false;
    }

    /** The answer to a path that no area keeps records for: success with empty data (an empty list for a list). */
    static JSONObject empty(String path) {
        JSONObject data = new JSONObject();
        if (LIST_PATH.matcher(path).find()) data.put("list", new JSONArray());
        return ok("操作成功", data);
    }

    /** The seed records of one kind: the JSON array of {@code backend/<name>.json}. */
    static JSONArray seed(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name + ".json")) {
            return JSONArray.parseArray(readBody(in));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account of this id, or null. */
    static Account account(int accountId) {
        for (Account a : accounts.values()) {
            if (a.info.getIntValue("account_id") == accountId) return a;
        }
        return null;
    }

    /**
     * The one path by which the server reaches a person: a custom message of the app (its attachment
     * type and the fields that its parseData reads) from an IM account (a user's accid, or one of the
     * app's own accounts of LxImKeys) to the IM of an account, received at once when that account's
     * IM is the one signed in on this phone, else when it next signs in.
     */
    static void im(String fromAccid, int toAccountId, int type, JSONObject data) {
        NIMClient.getService(MsgService.class).deliver(account(toAccountId).info.getString("accid"), fromAccid, CustomAttachParser.packData(type, data));
    }

    /** A text that the user of fromAccid typed with what im sent (a share's note), to the IM of an account after it, as im hands it over. */
    static void imText(String fromAccid, int toAccountId, String text) {
        NIMClient.getService(MsgService.class).deliverText(account(toAccountId).info.getString("accid"), fromAccid, text);
    }

    /** Gives the account's IM account its nickname as name (on the IM's server, at creation and on a change). */
    static void imName(Account account) {
        NIMClient.getService(UserService.class).setName(account.info.getString("accid"), account.info.getString("nickname"));
    }

    /** Every account, the seeded users first. */
    static Collection<Account> accounts() {
        return accounts.values();
    }

    /**
     * One page of a list as the app's lists read it: {@code list} and {@code pagination} (total,
     * page, size, pages). The app sends {@code page} (from 1) and sometimes {@code size}.
     */
    static JSONObject page(List<?> all, JSONObject p, int defaultSize) {
        int page = Math.max(1, p.getIntValue("page"));
        int size = p.getIntValue("size") > 0 ? p.getIntValue("size") : defaultSize;
        int from = Math.min(all.size(), (page - 1) * size);
        JSONObject pagination = new JSONObject();
        pagination.put("total", all.size());
        pagination.put("page", page);
        pagination.put("size", size);
        pagination.put("pages", (all.size() + size - 1) / size);
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)))));
        data.put("pagination", pagination);
        return data;
    }

    private static Account createAccount(String mobile, String country) {
        Account account = new Account();
        account.mobile = mobile;
        int id = nextAccountId++;
        JSONObject info = account.info;
        info.put("account_id", id);
        info.put("accid", "lx" + id);
        info.put("netease_accid", Profiles.imAccid("lx" + id));
        info.put("netease_token", newToken());
        info.put("nickname", "用户" + id);
        info.put("avatar", "");
        info.put("signature", "");
        info.put("sex", "");
        info.put("country", isEmpty(country) ? "86" : country);
        info.put("bind_mobile", mobile);
        info.put("is_password_set", "N");
        info.put("wallet", "0");
        info.put("balance", "0");
        info.put("money", "0");
        info.put("model", new JSONArray());
        info.put("user_privilege", new JSONArray());
        accounts.put(mobile, account);
        imName(account);
        return account;
    }

    /** The user info plus the session fields the app stores after login (LXUtils.lxLogin_storage). */
    private static JSONObject loginData(Account account, String token, boolean isRegister) {
        tokens.put(token, account);
        JSONObject data = new JSONObject(new HashMap<String, Object>(account.info));
        data.put("token", token);
        data.put("is_register", isRegister ? "Y" : "N");
        return data;
    }

    private static boolean captchaMatches(String mobile, JSONObject p) {
        String code = isEmpty(mobile) ? null : captchas.get(mobile);
        return code != null && code.equals(p.getString("captcha"));
    }

    static String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static JSONObject ok(String message, JSONObject data) {
        JSONObject reply = new JSONObject();
        reply.put("status", 0);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    static JSONObject fail(String message) {
        JSONObject reply = new JSONObject();
        reply.put("status", 1);
        reply.put("message", message);
        reply.put("data", new JSONObject());
        return reply;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject parse(String body) {
        try {
            JSONObject o = JSONObject.parseObject(body);
            return o == null ? new JSONObject() : o;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
