/*
 * Answers the app's shop requests from in-memory data. register maps action names to handlers;
 * each handler reads the request's fields, reads or changes the shared State lists (products,
 * businesses, orders, collections, chats) and returns an ok or fail record. Most listings filter
 * first, may sort, and then cut out one page with State.page. Orders only move forward through the
 * calls here: addOrder creates one at status -1, payOrder paying from balance takes it to 1, and
 * goToProduct takes it to 2. Published products start at status 3, and no handler registered here
 * moves them out of it.
 */
package stubserver;

// Stand-in for the app's shop backend: home page, categories, search, businesses, products (publish, shelves),
// collections, chat contacts and orders.

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.ShopServer.Api;
import stubserver.ShopServer.Req;
import stubserver.State.Rec;

import static stubserver.ShopServer.env;
import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

class ShopApi {
    private final State st;

    ShopApi(State st) {
        this.st = st;
    }

    void register(Map<String, Api> m) {
        m.put("carouselFigure", r -> ok("", new Rec().with("slide", slides(), "type_img", new ArrayList<>(), "icon_arr", new ArrayList<>())));
        m.put("getSuitHomeCate", r -> ok("", null).with("main_category", categories("0"), "groom_category", categories("1")));
        m.put("classifyList", this::classifyList);
        m.put("getWhereProduct", this::homeProducts);
        m.put("searchList", this::search);
        m.put("businessDetails", this::business);
        m.put("productInfo", this::product);
        m.put("setCollect", r -> collect(r, true));
        m.put("delCollect", r -> collect(r, false));
        m.put("getCollect", this::collections);
        m.put("setChatBusiness", this::setChat);
        m.put("getCloudToken", r -> st.me(r, "user_id") == null ? fail("用户不存在") : ok("", "rongtoken-" + st.me(r, "user_id").s("id")));
        m.put("getChatBusiness", this::chats);
        m.put("releaseDesign", this::releaseProduct);
        m.put("suitProductList", this::myProducts);
        m.put("batchOperation", this::batch);
        m.put("addOrder", this::addOrder);
        m.put("payOrder", this::payOrder);
        m.put("orderListForBusiness", this::orders);
        m.put("goToProduct", this::startProduction);
    }

    private List<Rec> slides() {
        List<Rec> l = new ArrayList<>();
        for (Rec s : st.slides) l.add(s.pick("s_id", "s_url", "s_sort", "s_name", "s_link", "s_linkstatus", "business_id"));
        return l;
    }

    private List<Rec> categories(String groom) {
        List<Rec> l = new ArrayList<>();
        for (Rec c : st.categories)
            if (c.s("isgroom").equals(groom)) l.add(c.pick("id", "name", "category_icon", "sort", "isgroom", "break"));
        return l;
    }

    private Rec classifyList(Req r) {
        List<Rec> l = new ArrayList<>();
        for (Rec c : st.categories) l.add(c.pick("id", "name"));
        return ok("", l);
    }

    Rec biz(String id) {
        return State.find(st.businesses, id);
    }

    /** 产品所在地：产品自己的省市，不认识时用店铺的 */
    private String place(Rec p, String key) {
        String n = st.areaName(p.s(key));
        Rec b = biz(p.s("uid"));
        return n.isEmpty() && b != null ? st.areaName(b.s(key)) : n;
    }

    private static int count(Rec r, String k) {
        try {
            return Integer.parseInt(r.s(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private int sales(Rec b) {
        int n = 0;
        for (Rec p : st.products) if (p.s("uid").equals(b.s("id"))) n += count(p, "sales_volume");
        return n;
    }

    private List<Rec> onSale() {
        List<Rec> l = new ArrayList<>();
        for (Rec p : st.products) if (p.s("status").equals("1")) l.add(p);
        return l;
    }

    private Rec homeProducts(Req r) {
        List<Rec> l = new ArrayList<>();
        for (Rec p : State.page(onSale(), r.v("page")))
            l.add(p.pick("id", "name", "price", "thumbnail").with("solds", p.s("sales_volume")));
        return ok("", l);
    }

    /** 列表行（DemandBean 的字段）：产品 */
    Rec productItem(Rec p) {
        return p.pick("id", "name", "price", "thumbnail").with("remark", p.s("brief"),
                "province_name", place(p, "province_id"), "city_name", place(p, "city_id"));
    }

    private static boolean has(String keyword, Rec r, String... keys) {
        if (keyword == null) return true;
        for (String k : keys) if (r.s(k).contains(keyword.trim())) return true;
        return false;
    }

    /** searchList：type 1 需求（发布中）、2 服务商、3 在售产品；sort 1 最新 2 最早/信誉 3、5 销量高 4 销量低 */
    private Rec search(Req r) {
        String type = r.s("type"), sort = r.s("sort"), cat = r.v("classify_id"), kw = r.v("keyword");
        List<Rec> l = new ArrayList<>();
        if (type.equals("2")) {
            for (Rec b : st.businesses)
                if ((cat == null || b.list("classify").contains(cat)) && has(kw, b, "store_name", "describe")) l.add(b);
            if (sort.equals("1")) l.sort(Comparator.comparing((Rec b) -> b.s("time")).reversed());
            if (sort.equals("2")) l.sort(Comparator.comparing((Rec b) -> count(b, "user_star")).reversed());
            if (sort.equals("3") || sort.equals("5")) l.sort(Comparator.comparing((Rec b) -> sales(b)).reversed());
            if (sort.equals("4")) l.sort(Comparator.comparing(this::sales));
            List<Rec> out = new ArrayList<>();
            for (Rec b : State.page(l, r.v("page")))
                out.add(b.pick("id", "store_name", "business_img_path", "time", "distance").with("shop_img_path", b.s("business_img_path"),
                        "province_name", st.areaName(b.s("province_id")), "city_name", st.areaName(b.s("city_id"))));
            return ok("", out);
        }
        boolean demands = type.equals("1");
        for (Rec x : demands ? st.demands : onSale())
            if ((!demands || x.s("status").equals("1")) && (cat == null || x.s("classify_id").equals(cat))
                    && has(kw, x, "name", "remark", "brief")) l.add(x);
        if (sort.equals("1")) l.sort(Comparator.comparing((Rec x) -> x.s("addtime")).reversed());
        if (sort.equals("2") && demands) l.sort(Comparator.comparing((Rec x) -> x.s("addtime")));
        if ((sort.equals("3") || sort.equals("5")) && !demands) l.sort(Comparator.comparing((Rec x) -> count(x, "sales_volume")).reversed());
        if (sort.equals("4") && !demands) l.sort(Comparator.comparing((Rec x) -> count(x, "sales_volume")));
        List<Rec> out = new ArrayList<>();
        for (Rec x : State.page(l, r.v("page"))) out.add(demands ? DemandApi.item(st, x) : productItem(x));
        return ok("", out);
    }

    /** 店铺详情 + 第 page 页在售商品（goods） */
    private Rec business(Req r) {
        Rec b = biz(r.v("id"));
        if (b == null) return fail("店铺不存在");
        List<Rec> goods = new ArrayList<>();
        for (Rec p : onSale()) if (p.s("uid").equals(b.s("id"))) goods.add(p);
        List<Rec> page = new ArrayList<>();
        for (Rec p : State.page(goods, r.v("page")))
            page.add(p.pick("id", "name", "price", "thumbnail", "sales_volume").with("sales_num", p.s("sales_volume")));
        Rec d = b.pick("id", "store_name", "contacts", "service_phone", "describe", "other_qualifications", "picture_licence",
                "business_img_path", "corporate_image", "detailed_address", "user_star");
        return ok("", d.with("province_name", st.areaName(b.s("province_id")), "city_name", st.areaName(b.s("city_id")),
                "district_name", st.areaName(b.s("district_id")), "sales_volume", sales(b),
                "collect", st.collected(r.s("uid"), "2", b.s("id")) ? "1" : "0", "goods", page));
    }

    private Rec product(Req r) {
        Rec p = State.find(st.products, r.v("pid"));
        if (p == null) return fail("产品不存在");
        Rec b = biz(p.s("uid"));
        Rec u = st.user(p.s("uid"));
        return ok("", p.pick("id", "name", "brief", "price", "phone", "person", "measure", "classify_id", "uid").with(
                "work_picture", pictures(p.list("work_picture")), "city_name", place(p, "city_id"),
                "detailed_address", b != null ? b.s("detailed_address") : "",
                "store_name", b != null ? b.s("store_name") : u != null ? u.s("user_name") : "",
                "collect", st.collected(r.s("uid"), "3", p.s("id")) ? "1" : "0"));
    }

    static List<String> pictures(List<String> l) {
        List<String> out = new ArrayList<>();
        for (String s : l) if (s != null && !s.isEmpty()) out.add(s);
        return out;
    }

    /** 收藏对象：1 需求 2 店铺 3 产品 */
    private Rec target(String type, String id) {
        return type.equals("1") ? State.find(st.demands, id) : type.equals("2") ? biz(id) : type.equals("3") ? State.find(st.products, id) : null;
    }

    /** 收藏/取消收藏（可重复调用） */
    private Rec collect(Req r, boolean add) {
        Rec u = st.me(r, "id");
        String type = r.s("collect_type"), id = r.v("collect_id");
        if (u == null) return fail("请先登录");
        if (target(type, id) == null) return fail("收藏对象不存在");
        Set<String> s = st.collectsOf(u.s("id"));
        if (add) s.add(type + ":" + id);
        else s.remove(type + ":" + id);
        return ok(add ? "收藏成功" : "取消收藏成功", null);
    }

    private Rec collections(Req r) {
        Rec u = st.me(r, "id");
        if (u == null) return fail("用户不存在");
        String type = r.s("collect_type");
        List<Rec> l = new ArrayList<>();
        List<String> keys = new ArrayList<>(st.collectsOf(u.s("id")));
        for (int i = keys.size() - 1; i >= 0; i--) {
            String[] k = keys.get(i).split(":", 2);
            Rec t = k[0].equals(type) ? target(type, k[1]) : null;
            if (t == null) continue;
            if (type.equals("1")) l.add(DemandApi.item(st, t));
            else if (type.equals("3")) l.add(productItem(t));
            else l.add(new Rec().with("id", t.s("id"), "name", t.s("store_name"), "price", "", "remark", t.s("describe"),
                        "province_name", st.areaName(t.s("province_id")), "city_name", st.areaName(t.s("city_id")),
                        "thumbnail", t.s("business_img_path")));
        }
        return ok("", State.page(l, r.v("page")));
    }

    private Rec setChat(Req r) {
        Rec u = st.me(r, "user_id");
        if (u == null || biz(r.v("business_id")) == null) return fail("联系失败");
        Set<String> s = st.chats.get(u.s("id"));
        if (s == null) st.chats.put(u.s("id"), s = new LinkedHashSet<>());
        s.add(r.v("business_id"));
        return ok("", null);
    }

    private Rec chats(Req r) {
        Rec u = st.me(r, "user_id");
        if (u == null) return fail("用户不存在");
        List<Rec> l = new ArrayList<>();
        if (st.chats.containsKey(u.s("id"))) for (String id : st.chats.get(u.s("id"))) {
            Rec b = biz(id);
            l.add(new Rec().with("business_id", id, "business_name", b.s("store_name"), "business_head", b.s("business_img_path"), "user_id", id));
        }
        return ok("", l);
    }

    /** 发布产品：进“待审核”(3)，在此一直待审核（没有审核接口） */
    private Rec releaseProduct(Req r) {
        Rec u = st.me(r, "uid");
        if (u == null) return fail("请先登录");
        if (r.v("name") == null) return fail("请填写产品名称");
        List<String> pics = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(r.s("work_picture")).getAsJsonArray())
                if (!e.isJsonNull() && !e.getAsString().isEmpty()) pics.add(e.getAsString());
        } catch (RuntimeException ignored) {
        }
        st.products.add(new Rec().with("id", st.next(), "uid", u.s("id"), "name", r.v("name"), "brief", r.s("brief"),
                "price", r.s("price"), "person", r.s("person"), "phone", r.s("phone"), "classify_id", r.s("classify_id"),
                "measure", r.s("measure"), "province_id", r.s("province_id"), "city_id", r.s("city_id"),
                "work_picture", pics, "thumbnail", pics.isEmpty() ? "" : pics.get(0), "sales_volume", "0", "status", "3", "addtime", State.now()));
        return ok("发布成功，等待审核", null);
    }

    /** 我的产品：type 1 已上架 2 已下架 3 待审核 4 审核失败 */
    private Rec myProducts(Req r) {
        Rec u = st.me(r, "uid");
        if (u == null) return fail("用户不存在");
        List<Rec> l = new ArrayList<>();
        for (Rec p : State.newest(st.products))
            if (p.s("uid").equals(u.s("id")) && p.s("status").equals(r.s("type"))) {
                int n = 0;
                for (Set<String> s : st.collects.values()) if (s.contains("3:" + p.s("id"))) n++;
                l.add(p.pick("id", "name", "price", "thumbnail", "sales_volume").with("collection", String.valueOf(n)));
            }
        return ok("", State.page(l, r.v("page")));
    }

    /** type 1 删除；type 2 上架(product_status 1)/下架(0)，只对已上架/已下架的产品 */
    private Rec batch(Req r) {
        String type = r.s("type"), to = r.v("product_status");
        if (type.equals("2") && !"0".equals(to) && !"1".equals(to)) return fail("参数错误");
        int n = 0;
        for (String id : r.s("pid").split(",")) {
            Rec p = State.find(st.products, id.trim());
            if (p == null) continue;
            if (type.equals("1") && st.products.remove(p)) n++;
            if (type.equals("2") && (p.s("status").equals("1") || p.s("status").equals("2"))) {
                p.put("status", to.equals("1") ? "1" : "2");
                n++;
            }
        }
        if (n == 0) return fail("没有可操作的产品");
        return ok(type.equals("1") ? "删除成功" : to.equals("1") ? "上架成功" : "下架成功", null);
    }

    /** 下单：新订单为 -1 待托管；失败时 status 2 + msg */
    private Rec addOrder(Req r) {
        Rec p = State.find(st.products, r.v("id")), u = st.me(r, "escrow_id");
        BigDecimal money = State.num(r.s("money"));
        if (p == null || !p.s("status").equals("1")) return env(2, "该产品已下架", null);
        if (u == null) return env(2, "请先登录", null);
        if (money == null || money.signum() <= 0) return env(2, "请输入正确的托管金额", null);
        Rec b = biz(p.s("uid"));
        String id = st.next();
        st.orders.add(new Rec().with("id", id, "order_number", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id,
                "status", "-1", "uid", u.s("id"), "seller", p.s("uid"), "pid", p.s("id"), "store_name", b != null ? b.s("store_name") : "",
                "name", p.s("name"), "price", p.s("price"), "total_money", State.money(money), "thumbnail", p.s("thumbnail"), "addtime", State.now()));
        return ok("下单成功", id);
    }

    /** 付托管款：pay_style 0 余额直接扣款并转 1 待生产；1 支付宝、2 微信给出支付信息，订单等支付结果 */
    private Rec payOrder(Req r) {
        Rec o = State.find(st.orders, r.v("order_id"));
        if (o == null) return fail("订单不存在");
        if (!o.s("status").equals("-1")) return fail("订单已支付");
        BigDecimal money = State.num(o.s("total_money"));
        String style = r.s("pay_style");
        if (style.equals("0")) {
            if (!st.pay(st.user(o.s("uid")), money)) return fail("余额不足");
            o.put("status", "1");
            return ok("支付成功", null);
        }
        return ok("请完成支付", DemandApi.payInfo(r, style, o.s("order_number"), "托管：" + o.s("name"), money));
    }

    /** 我的订单（买家或卖家）按状态 */
    private Rec orders(Req r) {
        Rec u = st.me(r, "uid");
        if (u == null) return fail("用户不存在");
        List<Rec> l = new ArrayList<>();
        for (Rec o : State.newest(st.orders))
            if ((o.s("uid").equals(u.s("id")) || o.s("seller").equals(u.s("id"))) && o.s("status").equals(r.s("status")))
                l.add(o.pick("id", "order_number", "status", "store_name", "name", "price", "total_money", "thumbnail"));
        return ok("", State.page(l, r.v("page")));
    }

    /** 确认生产：1 待生产 → 2 待发货 */
    private Rec startProduction(Req r) {
        Rec o = State.find(st.orders, r.v("id"));
        if (o == null || (r.v("order_number") != null && !r.v("order_number").equals(o.s("order_number")))) return fail("订单不存在");
        if (!o.s("status").equals("1")) return fail("订单不在待生产状态");
        o.put("status", "2");
        return ok("已确认生产", null);
    }
}
