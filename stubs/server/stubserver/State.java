package stubserver;

// Stand-in for the app's shop backend (suit1.php): its in-memory data, loaded from seed.json at start.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

    /** 一条记录：字段名 → 文本、列表或记录 */
    public static class Rec extends LinkedHashMap<String, Object> {
        public String s(String k) {
            Object v = get(k);
            return v == null ? "" : v.toString();
        }

        @SuppressWarnings("unchecked")
        public List<String> list(String k) {
            Object v = get(k);
            return v instanceof List ? (List<String>) v : new ArrayList<String>();
        }

        /** 取出这些字段（缺的给 ""） */
        public Rec pick(String... keys) {
            Rec r = new Rec();
            for (String k : keys) r.put(k, s(k));
            return r;
        }

        public Rec with(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
            return this;
        }
    }

    public final JsonObject seed;
    public final List<Rec> users, businesses, products, demands, categories, slides, banks, messages, ledger, orders;
    public final List<Rec> bills = new ArrayList<>(), cards = new ArrayList<>();
    /** 手机号 → 最近一次发送的验证码 */
    public final Map<String, String> codes = new HashMap<>();
    /** 最近一次发验证码的手机号 */
    String lastTell;
    /** 会话 cookie → 用户 id */
    public final Map<String, String> sessions = new HashMap<>();
    /** 用户 id → 收藏（"collect_type:collect_id"，按收藏先后） */
    public final Map<String, Set<String>> collects = new HashMap<>();
    /** 用户 id → 联系过的商家 id */
    public final Map<String, Set<String>> chats = new HashMap<>();
    /** 上传的文件：相对路径 → 内容 */
    public final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> areaNames = new HashMap<>();
    /** "" → 省，"p"+省 id → 市，"c"+市 id → 区 */
    final Map<String, List<Rec>> areaKids = new HashMap<>();
    private int seq = 1000;

    State() throws Exception {
        InputStream in = State.class.getClassLoader().getResourceAsStream("stubserver/seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/stubserver/seed.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        users = recs("users");
        businesses = recs("businesses");
        products = recs("products");
        demands = recs("demands");
        categories = recs("categories");
        slides = recs("slides");
        banks = recs("banks");
        messages = recs("messages");
        ledger = recs("ledger");
        orders = recs("orders");
        areaKids.put("", new ArrayList<Rec>());
        for (JsonElement pe : seed.getAsJsonArray("areas")) {
            JsonObject p = pe.getAsJsonObject();
            area("", "Province", p, "p" + p.get("id").getAsString());
            for (JsonElement ce : p.getAsJsonArray("cities")) {
                JsonObject c = ce.getAsJsonObject();
                area("p" + p.get("id").getAsString(), "City", c, "c" + c.get("id").getAsString());
                for (JsonElement de : c.getAsJsonArray("districts")) {
                    JsonObject d = new JsonObject();
                    d.add("id", de.getAsJsonArray().get(0));
                    d.add("name", de.getAsJsonArray().get(1));
                    area("c" + c.get("id").getAsString(), "District", d, null);
                }
            }
        }
    }

    private void area(String parent, String level, JsonObject o, String key) {
        areaNames.put(o.get("id").getAsString(), o.get("name").getAsString());
        areaKids.get(parent).add(new Rec().with(level + "ID", o.get("id").getAsInt(), level + "Name", o.get("name").getAsString()));
        if (key != null) areaKids.put(key, new ArrayList<Rec>());
    }

    private List<Rec> recs(String name) {
        List<Rec> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) l.add((Rec) plain(e));
        return l;
    }

    private static Object plain(JsonElement e) {
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
            return l;
        }
        if (e.isJsonObject()) {
            Rec r = new Rec();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) r.put(x.getKey(), plain(x.getValue()));
            return r;
        }
        return e.isJsonNull() ? null : e.getAsString();
    }

    String next() {
        return String.valueOf(++seq);
    }

    public static Rec find(List<Rec> l, String id) {
        if (id != null) for (Rec r : l) if (id.equals(r.s("id"))) return r;
        return null;
    }

    public Rec user(String id) {
        return find(users, id);
    }

    public Rec userByTell(String tell) {
        for (Rec u : users) if (u.s("tell").equals(tell)) return u;
        return null;
    }

    /** 参数里的用户（按这些键），没有时用会话里登录的用户 */
    Rec me(ShopServer.Req r, String... keys) {
        String id = r.v(keys);
        return user(id != null ? id : r.uid);
    }

    public String areaName(String id) {
        String n = id == null ? null : areaNames.get(id);
        return n == null ? "" : n;
    }

    /** 卡号按最长前缀在卡 BIN 表里查发卡行和卡类型 */
    Rec bin(String card) {
        Rec best = null;
        for (Rec b : banks)
            if (card.startsWith(b.s("prefix")) && (best == null || b.s("prefix").length() > best.s("prefix").length())) best = b;
        return best;
    }

    boolean collected(String uid, String type, String id) {
        Set<String> s = collects.get(uid);
        return s != null && s.contains(type + ":" + id);
    }

    Set<String> collectsOf(String uid) {
        Set<String> s = collects.get(uid);
        if (s == null) collects.put(uid, s = new LinkedHashSet<>());
        return s;
    }

    /** 登录/个人中心返回的用户数据，订单计数由该用户的订单算出 */
    Rec userData(Rec u) {
        Rec d = u.pick("id", "user_img_path", "tell", "user_name", "user_star", "available_money");
        String[][] counters = {{"stay_managed", "-1"}, {"stay_produced", "1"}, {"stay_delivery", "2"}, {"already_shipped", "3"},
                {"stay_refund", "4"}, {"transaction_completed", "5"}, {"return_success", "6"}, {"return_failure", "7"}};
        for (String[] c : counters) {
            int n = 0;
            for (Rec o : orders) if (o.s("uid").equals(u.s("id")) && o.s("status").equals(c[1])) n++;
            d.put(c[0], String.valueOf(n));
        }
        return d;
    }

    /** 改余额，不足时返回 false */
    boolean pay(Rec u, BigDecimal amount) {
        BigDecimal left = num(u.s("available_money")).subtract(amount);
        if (left.signum() < 0) return false;
        u.put("available_money", money(left));
        return true;
    }

    static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String money(BigDecimal b) {
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 第 page 页（每页 10 条，从 1 开始） */
    static <T> List<T> page(List<T> l, String page) {
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (RuntimeException ignored) {
        }
        int from = Math.min(l.size(), (p - 1) * 10);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + 10)));
    }

    /** 新的在前 */
    static List<Rec> newest(List<Rec> l) {
        List<Rec> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }
}
