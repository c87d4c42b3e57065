/*
 * Serves the demand actions from the shared State. releaseDemand saves a demand as a status "0"
 * draft, updating in place the user's draft with the same code, and opens one unpaid bill per
 * draft for the seed's demand_fee. tunePay with pay_style "0" charges that bill to the owner's
 * balance through st.pay, marks it paid and moves a draft demand to status "1". Any other style
 * only returns payment fields from payInfo with status 2 and leaves the bill unpaid. isPerfect
 * returns the user's last matching draft in list order, or a fresh code from code() that release
 * accepts back as code_num; lists are item rows filtered by owner and status and split into pages
 * by State.page.
 */
package stubserver;

// Stand-in for the app's shop backend: demands (draft, publish fee, lists by status, details, delete) and
// paying bills through tunePay.

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ShopServer.Api;
import stubserver.ShopServer.Req;
import stubserver.State.Rec;

import static stubserver.ShopServer.env;
import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

/**
 * 需求状态：0 草稿（已提交未付发布费，isPerfect 返回它），付费后 1 发布中；2 已完成、3 待审核、4 审核失败只来自种子数据。
 */
class DemandApi {
    private final State st;

    DemandApi(State st) {
        this.st = st;
    }

    void register(Map<String, Api> m) {
        m.put("isPerfect", this::draft);
        m.put("releaseDemand", this::release);
        m.put("tunePay", this::pay);
        m.put("suitDemandList", this::mine);
        m.put("suitDemandDel", this::delete);
        m.put("demandDetails", this::details);
    }

    /** 列表行（DemandBean 的字段）：需求 */
    static Rec item(State st, Rec d) {
        List<String> pics = ShopApi.pictures(d.list("picture"));
        return d.pick("id", "name", "price", "remark").with("province_name", st.areaName(d.s("province_id")),
                "city_name", st.areaName(d.s("city_id")), "thumbnail", pics.isEmpty() ? "" : pics.get(0));
    }

    /** 草稿：有就 status 1 + 全部字段，没有就 status 0 + 新的需求编号 code */
    private Rec draft(Req r) {
        Rec u = st.me(r, "uid");
        if (u == null) return env(0, "用户不存在", new Rec().with("code", code()));
        Rec d = null;
        for (Rec x : st.demands)
            if (x.s("uid").equals(u.s("id")) && (r.v("id") != null ? x.s("id").equals(r.v("id")) : x.s("status").equals("0"))) d = x;
        if (d == null) return env(0, "暂无草稿", new Rec().with("code", code()));
        Rec c = State.find(st.categories, d.s("classify_id"));
        return ok("", d.pick("id", "name", "number", "measure", "specifications", "price", "person", "phone", "code", "remark",
                "classify_id", "province_id", "city_id", "address").with("classify_name", c == null ? "" : c.s("name"),
                "province_name", st.areaName(d.s("province_id")), "city_name", st.areaName(d.s("city_id")),
                "picture", ShopApi.pictures(d.list("picture"))));
    }

    private String code() {
        return "XQ" + State.now().substring(0, 10).replace("-", "") + st.next();
    }

    /** 提交需求：存为草稿（同一 code_num 的草稿就地更新），开一张发布费账单 */
    private Rec release(Req r) {
        Rec u = st.me(r, "id");
        if (u == null) return fail("请先登录");
        if (r.v("name") == null) return fail("请填写需求标题");
        List<String> pics = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(r.s("picture")).getAsJsonArray())
                if (!e.isJsonNull() && !e.getAsString().isEmpty()) pics.add(e.getAsString());
        } catch (RuntimeException ignored) {
        }
        String code = r.v("code_num") != null ? r.v("code_num") : code();
        Rec d = null;
        for (Rec x : st.demands) if (x.s("uid").equals(u.s("id")) && x.s("status").equals("0") && x.s("code").equals(code)) d = x;
        if (d == null) st.demands.add(d = new Rec().with("id", st.next(), "uid", u.s("id"), "code", code, "status", "0"));
        for (String k : new String[]{"name", "number", "measure", "specifications", "price", "person", "phone", "remark",
                "classify_id", "province_id", "city_id", "address"})
            d.put(k, r.s(k));
        d.with("picture", pics, "addtime", State.now());
        Rec bill = null;
        for (Rec b : st.bills) if (b.s("demand_id").equals(d.s("id")) && b.s("paid").equals("0")) bill = b;
        BigDecimal fee = State.num(st.seed.get("demand_fee").getAsString());
        if (bill == null) st.bills.add(bill = new Rec().with("id", st.next(), "uid", u.s("id"), "demand_id", d.s("id"),
                "money", State.money(fee), "paid", "0", "info", "发布需求“" + d.s("name") + "”"));
        BigDecimal balance = State.num(u.s("available_money"));
        return ok("", new Rec().with("pay_id", bill.s("id"), "online_money", fee.subtract(balance).max(BigDecimal.ZERO),
                "pay_info", bill.s("info") + "，费用" + bill.s("money") + "元", "account", u.s("available_money")));
    }

    /** 付账单：0 余额（扣款，需求转 1 发布中）；1 支付宝、2 微信给出支付信息（status 2），账单等支付结果 */
    private Rec pay(Req r) {
        Rec bill = State.find(st.bills, r.v("pay_id"));
        if (bill == null) return fail("账单不存在");
        if (bill.s("paid").equals("1")) return fail("该账单已支付");
        BigDecimal money = State.num(bill.s("money"));
        String style = r.s("pay_style");
        if (!style.equals("0")) return env(2, "请完成支付", payInfo(r, style, "PAY" + bill.s("id"), bill.s("info"), money));
        if (!st.pay(st.user(bill.s("uid")), money)) return fail("余额不足");
        bill.put("paid", "1");
        Rec d = State.find(st.demands, bill.s("demand_id"));
        if (d != null && d.s("status").equals("0")) d.put("status", "1");
        return ok("支付成功", null);
    }

    /** 给支付宝（pay_style 1）或微信（2）的支付信息 */
    static Rec payInfo(Req r, String style, String number, String title, BigDecimal money) {
        if (!style.equals("2")) return new Rec().with("order_num", number, "body", title, "title", title,
                "money", State.money(money), "return", "http://" + r.host + "/notify.php");
        String nonce = Long.toHexString(System.nanoTime()), time = String.valueOf(System.currentTimeMillis() / 1000);
        Rec w = new Rec().with("appid", "YOUR_WX_APP_ID", "partnerid", "1900000000", "prepayid", "wx" + number,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time);
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(w.toString().getBytes("UTF-8"))) sign.append(String.format("%02X", b));
            w.put("sign", sign.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return w;
    }

    /** 我的需求：type = 状态 */
    private Rec mine(Req r) {
        Rec u = st.me(r, "uid");
        if (u == null) return fail("用户不存在");
        List<Rec> l = new ArrayList<>();
        for (Rec d : State.newest(st.demands))
            if (d.s("uid").equals(u.s("id")) && d.s("status").equals(r.s("type"))) l.add(item(st, d));
        return ok("", State.page(l, r.v("page")));
    }

    private Rec delete(Req r) {
        Rec d = State.find(st.demands, r.v("pid"));
        if (d == null) return fail("需求不存在");
        st.demands.remove(d);
        return ok("删除成功", null);
    }

    private Rec details(Req r) {
        Rec d = State.find(st.demands, r.v("id"));
        if (d == null) return fail("需求不存在");
        return ok("", d.pick("id", "uid", "name", "price", "addtime", "number", "measure", "phone", "address", "remark").with(
                "city_name", st.areaName(d.s("city_id")), "picture", ShopApi.pictures(d.list("picture")),
                "collect", st.collected(r.s("uid"), "1", d.s("id")) ? "1" : "0"));
    }
}
