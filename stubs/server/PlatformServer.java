// Stand-in for the platform server (sign-in, billing and game services; not available here): see the class comment.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valnonor.sdk.util.Encrypt;

import java.io.*;
import java.math.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.*;

/**
 * Stand-in for the platform server at UConstants.BASE_URL2 (sign-in, billing and game services):
 * not the real service. It answers every NetWork endpoint, POST only, in NetUtil's wire format
 * (plain form, or Encrypt JSON gzipped both ways), from in-memory state and the catalog in
 * stubs/server/platform-data.json. Verification codes are printed on the console instead of sent.
 * Billing stays unpaid: orders and balances change only through the test-only methods at the end.
 * Start: server.PlatformServer PORT.
 */
public class PlatformServer {
    static final Gson G = new Gson();
    static final SecureRandom RND = new SecureRandom();
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAANklEQVR42u3OQREAAAwCIPt3tIstdntAAtJnIiQkJCQkJCQkJCQkJCQkJCQkJCQkJCQkJCR0Z5UEUFqLxfE6AAAAAElFTkSuQmCC");

    interface H { Object on(Req r); }

    static class Req {
        Map<String, String> p = new HashMap<>();
        String token = "";
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k) { return (int) dbl(s(k)); }
    }

    static class Refused extends RuntimeException { Refused(String m) { super(m); } }

    // field names as SupListResult.DataBean
    static class Sub { int id, isdefault, lastLogin; String name, loginTime, sign, serviceCode = "", roleName = ""; }

    static class Acct {
        String name, pwd, token, nick, phone = "", auth = "0", quickMoney = "5";
        int uid, quickPay;
        double platform, welfare;
        List<Sub> subs = new ArrayList<>();
        Set<Integer> coupons = new HashSet<>(), used = new HashSet<>(), read = new HashSet<>(), popups = new HashSet<>();
        Set<String> reserved = new HashSet<>();
        Map<Integer, String> gifts = new HashMap<>();
        List<JsonObject> records = new ArrayList<>();
    }

    static class Order { String id, user; double price; int card, coupon; boolean paid, topUp; }

    final JsonObject data;
    final Map<String, H> routes = new HashMap<>();
    final Map<String, Acct> accounts = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    int nextUid = 100001, nextSub = 500001, seq;
    HttpServer http;

    PlatformServer() throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/platform-data.json"))).getAsJsonObject();
        routes();
    }

    public static PlatformServer start(int port) throws IOException {
        PlatformServer s = new PlatformServer();
        // Binds only to the loopback address, so only clients on this machine can reach it, unlike
        // the real service at BASE_URL2, which the app reaches over the network.
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", x -> {
            try { s.handle(x); } catch (Throwable e) { e.printStackTrace(); x.sendResponseHeaders(500, -1); x.close(); }
        });
        s.http.start();
        return s;
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    public static void main(String[] args) throws IOException {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("platform stand-in: http://localhost:" + s.port() + "/");
    }

    // ---- wire ----

    void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceFirst("^/+", ""), host = x.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "localhost:" + port() : host) + "/", type = "application/json; charset=utf-8";
        byte[] body = x.getRequestBody().readAllBytes(), out;
        int status = 200;
        H h = route(path);
        if (path.startsWith("img/")) {
            // Every img/ path gets this same small PNG, where the real service serves each path's
            // own image.
            out = PNG;
            type = "image/png";
        } else if (path.startsWith("page/") || path.startsWith("dist/")) {
            // Any page/ or dist/ path gets a placeholder page naming the catalog's game and the
            // requested URI instead of the real service's web page.
            out = ("<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>" + data.get("game").getAsString()
                    + "</h3><p>占位页面：" + x.getRequestURI() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (h == null || !"POST".equals(x.getRequestMethod())) {
            out = new byte[0];
            status = h == null ? 404 : 405;
        } else {
            boolean enc = body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b;
            Req r = new Req();
            String auth = x.getRequestHeaders().getFirst("Authorization");
            if (auth != null) r.token = auth.replaceFirst("(?i)^bearer\\s*", "");
            if (enc) {
                String json = Encrypt.decode(new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(), StandardCharsets.UTF_8));
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet())
                    if (!e.getValue().isJsonNull()) r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else {
                for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) r.p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            Object res;
            synchronized (this) {
                try { res = h.on(r); } catch (Refused e) { res = no(e.getMessage()); }
            }
            String json = ascii(links(G.toJsonTree(res), base).toString());
            if (enc) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(bo)) { gz.write(Encrypt.encode(json).getBytes(StandardCharsets.UTF_8)); }
                out = bo.toByteArray();
            } else out = json.getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) x.getResponseBody().write(out);
        x.close();
    }

    // the path as NetWork spells it, ignoring case and any prefix of BASE_URL2
    H route(String path) {
        String p = path.toLowerCase();
        for (H h; ; p = p.substring(p.indexOf('/') + 1)) {
            if ((h = routes.get(p)) != null || p.indexOf('/') < 0) return h;
        }
    }

    void on(String paths, H h) { for (String p : paths.split(" ")) routes.put(p.toLowerCase(), h); }

    // catalog links "/..." point at this server
    static JsonElement links(JsonElement e, String base) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> k : e.getAsJsonObject().entrySet()) k.setValue(links(k.getValue(), base));
        else if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < a.size(); i++) a.set(i, links(a.get(i), base)); }
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) return new JsonPrimitive(base + e.getAsString().substring(1));
        return e;
    }

    // non-ASCII as \\uXXXX, which NetUtil.decode turns back, whatever the client's charset
    static String ascii(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return b.toString();
    }

    // ---- answers ----

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return j;
    }

    /** Success: every status field the domain classes read (z, a, code) is 1; msg in b, d and msg. */
    static JsonObject ok(String msg, Object... kv) {
        JsonObject j = o("z", 1, "a", 1, "code", 1, "b", msg, "d", msg, "msg", msg);
        o(kv).entrySet().forEach(e -> j.add(e.getKey(), e.getValue()));
        return j;
    }

    static JsonObject no(String msg) { return o("z", 0, "a", 0, "code", 0, "b", msg, "d", msg, "msg", msg); }

    static JsonObject with(JsonElement src, Object... kv) {
        JsonObject j = src.getAsJsonObject().deepCopy();
        o(kv).entrySet().forEach(e -> j.add(e.getKey(), e.getValue()));
        return j;
    }

    static Object[] page(List<?> all, int p, int size, String list, String cur, String last) {
        p = Math.max(p, 1);
        int n = all.size(), from = Math.min((p - 1) * size, n);
        return new Object[]{list, all.subList(from, Math.min(from + size, n)), cur, p, last, Math.max(1, (n + size - 1) / size)};
    }

    static double dbl(Object v) {
        try { return Double.parseDouble(v instanceof JsonElement ? ((JsonElement) v).getAsString() : v.toString()); } catch (Exception e) { return 0; }
    }

    static double r2(double d) { return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue(); }

    static String m2(double d) { return String.format("%.2f", d); }

    static String num(double d) { return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }

    static String at(String pattern, double hours) { return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + (long) (hours * 3600000))); }

    static String day(JsonObject o) { return at("yyyy-MM-dd", 24 * o.get("days").getAsDouble()); }

    static String now() { return at("yyyy-MM-dd HH:mm", 0); }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        data.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    JsonObject find(String key, int id) {
        for (JsonObject j : list(key)) if (j.get("id").getAsInt() == id) return j;
        return null;
    }

    // ---- state ----

    Acct acct(Req r, String... nameKeys) {
        for (String k : nameKeys) if (accounts.containsKey(r.s(k))) return accounts.get(r.s(k));
        Acct a = byToken(r.token);
        if (a == null) throw new Refused("请先登录");
        return a;
    }

    Acct byToken(String t) {
        for (Acct a : accounts.values()) if (a.token.equals(t)) return a;
        return null;
    }

    Acct byPhone(String ph) {
        for (Acct a : accounts.values()) if (!ph.isEmpty() && a.phone.equals(ph)) return a;
        return null;
    }

    Acct create(String name, String pwd, String phone) {
        Acct a = new Acct();
        a.name = a.nick = name;
        a.pwd = pwd;
        a.phone = phone;
        a.uid = nextUid++;
        a.token = md5(name + System.nanoTime() + RND.nextLong());
        accounts.put(name, a);
        addSub(a, "小号1");
        return a;
    }

    void addSub(Acct a, String name) {
        Sub s = new Sub();
        s.id = nextSub++;
        s.name = name;
        stamp(s);
        a.subs.add(s);
    }

    void stamp(Sub s) {
        s.loginTime = System.currentTimeMillis() / 1000 + "";
        s.sign = md5(s.id + s.loginTime);
    }

    Sub sub(Acct a, String id) {
        for (Sub s : a.subs) if ((s.id + "").equals(id)) return s;
        throw new Refused("小号不存在");
    }

    void checkCode(String phone, int type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone + "#" + type))) throw new Refused("验证码错误");
        codes.remove(phone + "#" + type);
    }

    JsonObject login(Acct a) {
        return ok("登录成功", "c", o("username", a.name, "token", a.token, "uid", a.uid + "", "auth", a.auth));
    }

    JsonObject coupon(Acct a, JsonObject c) {
        int id = c.get("id").getAsInt();
        double days = c.get("days").getAsDouble();
        return with(c, "conditionStr", "满" + c.get("useCondition").getAsString() + "元可用", "gameName", data.get("game"),
                "end", day(c), "tag", days >= 0 && days <= 3 ? "剩" + (int) days + "天" : "", "isUse", a.used.contains(id),
                "isReceived", a.coupons.contains(id) ? 1 : 0);
    }

    // coupons not yet claimed and still valid
    List<JsonObject> claimable(Acct a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : list("coupons")) if (c.get("days").getAsInt() >= 0 && !a.coupons.contains(c.get("id").getAsInt())) l.add(c);
        return l;
    }

    JsonObject bindFirst() {
        JsonObject j = no("请先绑定手机号");
        j.addProperty("z", -2);
        return j;
    }

    // the month card's own coupon, or a claimed unused coupon the price reaches
    JsonObject payCoupon(Acct a, Order od, int id) {
        JsonObject card = od.card == 0 ? null : find("cards", od.card);
        if (card != null && card.has("coupon") && card.getAsJsonObject("coupon").get("id").getAsInt() == id) return card.getAsJsonObject("coupon");
        JsonObject c = find("coupons", id);
        return c != null && a.coupons.contains(id) && !a.used.contains(id) && c.get("days").getAsInt() >= 0
                && dbl(c.get("useCondition")) <= od.price ? c : null;
    }

    List<JsonObject> usable(Acct a, Order od) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject card = od.card == 0 ? null : find("cards", od.card);
        if (card != null && card.has("coupon")) l.add(with(card.get("coupon"), "isUse", "lock"));
        for (JsonObject c : list("coupons")) if (payCoupon(a, od, c.get("id").getAsInt()) != null) l.add(with(c, "isUse", ""));
        return l;
    }

    Order order(String id) {
        Order od = orders.get(id);
        if (od == null) throw new Refused("订单不存在");
        return od;
    }

    // PayDataResult: pay ways with the order's totals after its card and coupon
    JsonObject payData(Acct a, Order od, JsonObject yhq) {
        if (od.coupon != 0 && payCoupon(a, od, od.coupon) == null) od.coupon = 0;
        double card = od.card == 0 ? 0 : dbl(find("cards", od.card).get("price"));
        double base = Math.max(0, od.price - (od.coupon == 0 ? 0 : dbl(payCoupon(a, od, od.coupon).get("amount"))));
        JsonArray pay = new JsonArray();
        for (JsonObject w : list("payways")) {
            String ch = w.get("channel").getAsString();
            double real = r2(base * w.get("rate").getAsDouble() + card);
            pay.add(with(w, "realMoney", real, "discountedMoney", m2(base + card - real),
                    "balance", ch.equals("platform") ? m2(a.platform) : ch.equals("welfare") ? m2(a.welfare) : ""));
        }
        return ok("ok", "data", o("orderId", od.id, "payment", pay, "extend", data.get("cards"), "isShowMonthCard", 1,
                "isShowSaveCard", 1, "yhqNum", usable(a, od).size(), "yhqList", yhq));
    }

    double real(JsonObject payData, String channel) {
        for (JsonElement e : payData.getAsJsonObject("data").getAsJsonArray("payment"))
            if (e.getAsJsonObject().get("channel").getAsString().startsWith(channel)) return e.getAsJsonObject().get("realMoney").getAsDouble();
        return 0;
    }

    JsonObject paid(Acct a, Order od, double money, String payName, String payType) {
        od.paid = true;
        if (od.coupon != 0) a.used.add(od.coupon);
        if (money > 0) record(a, "-" + m2(money), od.id, payName);
        return ok("支付成功", "c", o("paytype", payType));
    }

    void record(Acct a, String money, String orderId, String payName) {
        a.records.add(o("money", money, "orderId", orderId, "payName", payName, "dateline", now()));
    }

    JsonObject servers(Req r, int mode) {
        Acct a = acct(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : list("servers")) {
            double h = s.get("hours").getAsDouble();
            boolean res = a.reserved.contains(s.get("id").getAsString());
            if (mode == 2 ? res : (mode == 1) == (h >= 0))
                l.add(o("id", s.get("id").getAsString(), "name", s.get("name"), "gamename", data.get("game"),
                        "time", at("yyyy-MM-dd HH:00", h), "isReservated", res ? "1" : "0"));
        }
        if (mode == 0) Collections.reverse(l);
        return ok("ok", page(l, r.i("page"), 4, "data", "current_page", "last_page"));
    }

    // ---- endpoints (paths as NetWork spells them) ----

    void routes() {
        // accounts
        on("login/register", r -> {
            String n = r.s("z");
            if (n.isEmpty() || r.s("b").isEmpty()) return no("用户名和密码不能为空");
            if (accounts.containsKey(n)) return no("用户名已被注册");
            create(n, r.s("b"), "");
            return ok("注册成功");
        });
        on("login/oneRegister", r -> {
            String n;
            do n = "vn" + (100000 + RND.nextInt(900000)); while (accounts.containsKey(n));
            return ok("ok", "b", n);
        });
        on("login/yzm", r -> {
            String ph = r.s("b"), code = String.format("%06d", RND.nextInt(1000000));
            if (!ph.matches("1\\d{10}")) return no("请输入正确的手机号");
            codes.put(ph + "#" + r.s("c"), code);
            lastCodes.put(ph, code);
            System.out.println("[SMS] " + ph + " type " + r.s("c") + " code " + code);
            return ok("验证码已发送");
        });
        on("login/phoneLogin", r -> {
            String ph = r.s("z");
            checkCode(ph, 4, r.s("i"));
            Acct a = byPhone(ph);
            if (a == null) a = create(accounts.containsKey(ph) ? "m" + ph : ph, md5(ph + RND.nextLong()).substring(0, 12), ph);
            return ok("登录成功", "b", a.name, "c", a.token);
        });
        on("login/dologin", r -> {
            Acct a = accounts.containsKey(r.s("z")) ? accounts.get(r.s("z")) : byPhone(r.s("z"));
            if (a == null) return no("账号不存在");
            return a.pwd.equals(r.s("b")) ? login(a) : no("密码错误");
        });
        on("login/autoLogin", r -> {
            Acct a = byToken(r.s("b"));
            return a == null ? no("登录已失效，请重新登录") : login(a);
        });
        on("Login/idcheck", r -> {
            Acct a = acct(r, "i");
            if (r.s("r").isEmpty() || !r.s("id").matches("\\d{17}[\\dXx]")) return no("请输入正确的姓名和身份证号码");
            a.auth = "1";
            return ok("实名认证成功");
        });
        on("User/bindMobile", r -> {
            Acct a = acct(r);
            String ph = r.s("mobile");
            if (!a.phone.isEmpty()) return no("已绑定手机号");
            if (byPhone(ph) != null) return no("该手机号已绑定其它账号");
            checkCode(ph, 5, r.s("yzm"));
            a.phone = ph;
            return ok("绑定成功");
        });
        on("User/unbindMobile", r -> {
            Acct a = acct(r);
            if (a.phone.isEmpty() || !a.phone.equals(r.s("mobile"))) return no("手机号与绑定的不一致");
            checkCode(a.phone, 5, r.s("yzm"));
            a.phone = "";
            return ok("解绑成功");
        });
        on("User/updatePassword", r -> {
            Acct a = acct(r);
            if (a.phone.isEmpty() || !a.phone.equals(r.s("mobile"))) return no("手机号与绑定的不一致");
            if (r.s("newpwd").length() < 6) return no("密码至少6位");
            checkCode(a.phone, 5, r.s("yzm"));
            a.pwd = r.s("newpwd");
            return ok("密码修改成功");
        });
        on("User/updateNickname", r -> {
            if (r.s("nickname").isEmpty()) return no("昵称不能为空");
            acct(r).nick = r.s("nickname");
            return ok("修改成功");
        });
        on("home/index", r -> {
            Acct a = acct(r, "username");
            return ok("ok", "c", o("uinfo", o("username", a.name, "uid", a.uid + "", "mobile", a.phone, "nicename", a.nick)));
        });
        on("index/getUserInfo", r -> ok(acct(r).nick));
        on("login/setTime douyinSdkUser", r -> ok("ok"));
        on("douyinSdkOrderV2", r -> ok("ok", "b", r.s("money")));
        on("index/config", r -> ok("ok", "c", data.get("config")));
        on("index/index", r -> ok("ok", "c", data.get("game")));
        on("Sdkmsg/getmsg", r -> ok(data.get("notice").getAsString()));

        // sub-accounts
        on("login/xiaohao", r -> ok("ok", "data", acct(r, "z").subs));
        on("login/addxiaohao", r -> {
            Acct a = acct(r, "z");
            if (r.s("x").isEmpty()) return no("小号名不能为空");
            addSub(a, r.s("x"));
            return ok("添加成功", "data", a.subs);
        });
        on("sdkhome/editxiaohao", r -> {
            if (r.s("nickname").isEmpty()) return no("小号名不能为空");
            sub(acct(r, "username"), r.s("xiaohao")).name = r.s("nickname");
            return ok("修改成功");
        });
        on("login/updateXiaoHao", r -> {
            Acct a = acct(r);
            String id = r.s("a");
            if (!id.isEmpty()) sub(a, id);
            for (Sub s : a.subs) s.isdefault = (s.id + "").equals(id) ? 1 : 0;
            return ok(id.isEmpty() ? "已取消默认小号" : "已设为默认小号");
        });
        on("index/adddllog", r -> {
            Acct a = acct(r, "username");
            Sub s = sub(a, r.s("xh"));
            for (Sub t : a.subs) t.lastLogin = t == s ? 1 : 0;
            stamp(s);
            return ok("ok");
        });
        on("user/setRole", r -> {
            for (Sub s : acct(r, "z").subs)
                if ((s.id + "").equals(r.s("xh"))) { s.roleName = r.s("d"); s.serviceCode = r.s("x"); }
            return ok("ok");
        });

        // coupons and gifts
        on("Sdkdetail/couponlists", r -> {
            Acct a = acct(r, "username");
            int st = r.i("status");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : list("coupons")) {
                int id = c.get("id").getAsInt();
                boolean gone = c.get("days").getAsInt() < 0 || a.used.contains(id);
                if (st == 1 ? !gone : st == 2 ? !gone && a.coupons.contains(id) : gone) l.add(coupon(a, c));
            }
            return ok("ok", "c", o("type", data.get("cardType"), "list", l));
        });
        on("Sdkdetail/getcoupon", r -> {
            Acct a = acct(r, "username");
            JsonObject c = find("coupons", r.i("cid"));
            if (c == null || c.get("days").getAsInt() < 0) return no("优惠券不存在或已过期");
            if (a.coupons.contains(r.i("cid"))) return no("已领取过该优惠券");
            if (c.has("phone") && a.phone.isEmpty()) return bindFirst();
            a.coupons.add(r.i("cid"));
            return ok("领取成功");
        });
        on("Sdkdetail/getcouponall", r -> {
            Acct a = acct(r);
            List<JsonObject> l = claimable(a);
            if (l.isEmpty()) return no("暂无可领取的优惠券");
            for (JsonObject c : l) if (c.has("phone") && a.phone.isEmpty()) return bindFirst();
            for (JsonObject c : l) a.coupons.add(c.get("id").getAsInt());
            return ok("成功领取" + l.size() + "张优惠券");
        });
        on("Card/lists", r -> {
            Acct a = acct(r, "username");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : list("gifts")) l.add(with(g, "code", a.gifts.getOrDefault(g.get("id").getAsInt(), "")));
            return ok("ok", page(l, r.i("page"), 5, "data", "current_page", "last_page"));
        });
        on("Card/receive", r -> {
            Acct a = acct(r, "username");
            int id = r.i("cardid");
            if (find("gifts", id) == null) return no("礼包不存在");
            if (a.gifts.containsKey(id)) return no("已领取过该礼包");
            String code = md5(a.name + id + RND.nextLong()).substring(0, 10).toUpperCase();
            a.gifts.put(id, code);
            return ok("领取成功，礼包码：" + code, "c", code);
        });

        // news, servers, trades, messages, popups
        on("news/lists", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : list("news")) if (r.i("type") == 0 || n.get("type").getAsInt() == r.i("type")) l.add(with(n, "time", day(n)));
            return ok("ok", page(l, r.i("page"), r.i("num") > 0 ? r.i("num") : 5, "list", "current", "pageCount"));
        });
        on("News/serverList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : list("servers")) {
                double h = s.get("hours").getAsDouble();
                if (h >= 0 && l.size() < 3) l.add(o("gameName", data.get("game").getAsString() + " " + s.get("name").getAsString(),
                        "isServerType", "1", "serverTime", at("yyyy-MM-dd HH:00", h)));
            }
            return ok("ok", "list", l);
        });
        on("Server/lists", r -> servers(r, r.i("is_display") == 1 ? 1 : 0));
        on("Reservation/list", r -> servers(r, 2));
        on("Reservation/update", r -> {
            Acct a = acct(r);
            JsonObject s = find("servers", r.i("sid"));
            if (s == null) return no("区服不存在");
            if (a.reserved.remove(r.s("sid"))) return ok("已取消预约");
            if (s.get("hours").getAsDouble() < 0) return no("该服已开服");
            a.reserved.add(r.s("sid"));
            return ok("预约成功");
        });
        on("Transaction/lists", r -> ok("ok", page(list("trades"), r.i("page"), 5, "data", "current_page", "last_page")));
        on("Mynews/listnews", r -> {
            Acct a = acct(r, "username");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : list("messages")) l.add(with(m, "time", day(m), "isRead", a.read.contains(m.get("id").getAsInt()) ? 1 : 0));
            return ok("ok", page(l, r.i("page"), 5, "data", "current_page", "last_page"));
        });
        on("Mynews/news", r -> {
            JsonObject m = find("messages", r.i("id"));
            if (m == null) return no("消息不存在");
            acct(r, "username").read.add(r.i("id"));
            return ok(m.get("title").getAsString(), "c", m.get("content"));
        });
        on("Sdkmsg/popup", r -> {
            Acct a = acct(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : list("popups")) if (!a.popups.contains(p.get("id").getAsInt())) l.add(p);
            return ok("ok", "c", l);
        });
        on("Sdkmsg/popupRead", r -> {
            acct(r).popups.add(r.i("mid"));
            return ok("ok", "c", new ArrayList<>());
        });

        // welfare
        on("Home/taskCate", r -> ok("ok", "c", data.get("taskTypes")));
        on("home/taskList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : list("tasks")) if (t.get("type").getAsString().equals(r.s("type"))) l.add(t);
            return ok("ok", "c", o("key", num(acct(r).welfare) + "福利币", "taskList", l));
        });
        on("Home/geBossDetail", r -> ok("ok", "c", data.get("boss")));
        on("User/receiveAllWalfare Home/receiveMonthTaskWelfare", r -> no("奖励请到游戏盒子内领取"));
        on("home/msgNum", r -> {
            Acct a = acct(r);
            int tasks = 0, unread = 0;
            for (JsonObject t : list("tasks")) if (t.get("status").getAsInt() == 1) tasks++;
            for (JsonObject m : list("messages")) if (!a.read.contains(m.get("id").getAsInt())) unread++;
            return ok("ok", "c", o("welfareNum", tasks + "", "rebateNum", claimable(a).size() + "", "systemMsgNum", unread + ""));
        });
        on("Home/getRebate", r -> ok("ok", "c", o("rebateNum", claimable(acct(r)).size() + "")));

        // quick pay, balances, vouchers, wallet
        on("Home/quickPayConfig", r -> {
            Acct a = acct(r);
            JsonObject q = data.getAsJsonObject("quickPay");
            return ok("ok", "c", o("isQuickPay", a.quickPay, "quickPayMoney", a.quickMoney, "desc", q.get("desc"), "config", q.get("config")));
        });
        on("Sdkhome/quickpay", r -> {
            Acct a = acct(r);
            if (dbl(r.s("qm")) <= 0) return no("请选择额度");
            a.quickPay = r.i("sw") == 1 ? 1 : 0;
            a.quickMoney = r.s("qm");
            return ok(a.quickPay == 1 ? "快捷支付已开启" : "快捷支付已关闭");
        });
        on("user/money", r -> {
            Acct a = acct(r);
            return ok("ok", "c", o("money", m2(r.s("type").equals("welfare") ? a.welfare : a.platform)));
        });
        on("Sdkdetail/voucherlist", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : list("vouchers")) if (v.get("status").getAsInt() == r.i("status")) l.add(with(v, "end", day(v)));
            return ok("ok", "c", o(page(l, r.i("page"), r.i("page_size") > 0 ? r.i("page_size") : 10, "data", "current_page", "last_page")));
        });
        on("Wallet/charge", r -> {
            Acct a = acct(r);
            if (dbl(r.s("money")) <= 0) return no("请输入正确的充值金额");
            Order od = new Order();
            od.id = "T" + (++seq) + System.currentTimeMillis();
            od.user = a.name;
            od.price = dbl(r.s("money"));
            od.topUp = true;
            orders.put(od.id, od);
            // The top-up link in alipaydata and mweb_url points at this server's placeholder page,
            // not at an Alipay or WeChat Pay page as the real service's answer would.
            String link = "/page/pay?order=" + od.id;
            return ok("请在支付页面完成充值", "c", o("orderId", od.id, "alipaydata", link, "paydata", o("mweb_url", link)));
        });
        on("User/orderList", r -> {
            List<JsonObject> l = new ArrayList<>(acct(r).records);
            Collections.reverse(l);
            return ok("ok", "c", o(page(l, r.i("page"), 10, "data", "current_page", "last_page")));
        });

        // payment
        on("pay/check", r -> {
            Acct a = acct(r, "zz");
            if (r.s("bb").isEmpty()) return no("缺少渠道号");
            if (dbl(r.s("b")) <= 0) return no("订单金额错误");
            String id = r.s("x").isEmpty() ? "P" + (++seq) + System.currentTimeMillis() : r.s("x");
            if (orders.containsKey(id) && orders.get(id).paid) return no("订单已支付");
            Order od = new Order();
            od.id = id;
            od.user = a.name;
            od.price = dbl(r.s("b"));
            orders.put(id, od);
            return payData(a, od, null);
        });
        on("pay/checkCard", r -> {
            Acct a = acct(r, "zz");
            Order od = order(r.s("x"));
            JsonObject card = find("cards", r.i("c"));
            if (r.i("c") != 0 && card == null) return no("卡不存在");
            od.card = r.i("c");
            od.coupon = r.i("l");
            return payData(a, od, card != null && card.has("coupon") ? with(card.get("coupon"), "isUse", "lock") : null);
        });
        on("pay/checkCoupon", r -> {
            Acct a = acct(r, "zz");
            Order od = order(r.s("x"));
            od.card = find("cards", r.i("c")) == null ? 0 : r.i("c");
            if (r.i("l") != 0 && payCoupon(a, od, r.i("l")) == null) return no("优惠券不可用");
            od.coupon = r.i("l");
            return payData(a, od, null);
        });
        on("pay/getcoupons", r -> {
            Order od = new Order();
            od.price = dbl(r.s("mm"));
            od.card = find("cards", r.i("c")) == null ? 0 : r.i("c");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : usable(acct(r, "z"), od))
                l.add(with(c, "coupon_log_id", c.get("id"), "end", c.has("days") ? day(c) : at("yyyy-MM-dd", 720)));
            return ok("ok", "data", o("canList", l));
        });
        on("pay/done", r -> {
            Acct a = acct(r, "zz");
            Order od = order(r.s("x"));
            if (od.paid) return no("订单已支付");
            JsonObject pd = payData(a, od, null);
            String way = r.s("z"), gw = r.s("gw");
            if (gw.equals("1")) {
                double m = real(pd, "welfare");
                if (a.welfare < m) return no("福利币余额不足");
                a.welfare = r2(a.welfare - m);
                return paid(a, od, m, "福利币", od.coupon != 0 ? "welfare_coupon" : "welfare");
            }
            if (gw.equals("0") && a.platform >= real(pd, "platform")) {
                double m = real(pd, "platform");
                a.platform = r2(a.platform - m);
                return paid(a, od, m, "平台币", "platform");
            }
            if (!way.startsWith("ali") && !way.startsWith("wx")) return no("平台币余额不足");
            // As with Wallet/charge, the ali and wx links lead to this server's placeholder page,
            // not to the payment provider.
            String link = "/page/pay?order=" + od.id;
            return ok("请在支付页面完成支付", "c", o("paytype", way, "alipaydata", link, "wxpaydata", o("mweb_url", link)));
        });
        on("pay/quickPay", r -> {
            Acct a = acct(r, "zz");
            double price = dbl(r.s("b"));
            if (r.s("bb").isEmpty()) return no("缺少渠道号");
            if (a.quickPay != 1) return no("未开启快捷支付");
            if (price <= 0 || price > dbl(a.quickMoney)) return no("订单金额超过快捷支付额度");
            if (a.platform < price) return no("平台币余额不足");
            Order od = new Order();
            od.id = r.s("x");
            od.user = a.name;
            od.price = price;
            orders.put(od.id, od);
            a.platform = r2(a.platform - price);
            return paid(a, od, price, "平台币", "platform");
        });
        on("Pay/getUserSuccess", r -> {
            Order od = order(r.s("orderId"));
            return od.paid ? ok("支付成功") : no("订单未支付");
        });
    }

    // ---- for tests' own calls only; no HTTP endpoint does these ----

    /** Sets an account's "platform" or "welfare" balance; a change of the platform balance is recorded in its wallet. */
    public synchronized void setBalance(String username, String type, double money) {
        Acct a = accounts.get(username);
        if (type.equals("welfare")) a.welfare = money;
        else {
            if (money != a.platform) record(a, m2(money - a.platform), "ADJ" + (++seq), "余额调整");
            a.platform = money;
        }
    }

    /** Marks an order (game order id or top-up order id) paid; a paid top-up goes to the platform balance. */
    public synchronized boolean markPaid(String orderId) {
        Order od = orders.get(orderId);
        if (od == null || od.paid) return false;
        od.paid = true;
        Acct a = accounts.get(od.user);
        if (od.coupon != 0) a.used.add(od.coupon);
        if (od.topUp) {
            a.platform = r2(a.platform + od.price);
            record(a, m2(od.price), od.id, "充值");
        }
        return true;
    }

    /** The last verification code sent to a phone (also printed on the console). */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }
}
