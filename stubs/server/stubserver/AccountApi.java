/*
 * Handles the account, verification-code, wallet, message, area, version and agreement actions.
 * register maps each action name to a handler; every handler reads request values through Req,
 * reads or changes the shared State, and answers through ok, fail or env. verCode stores one code
 * per phone number. codeOk removes that code when signUp or resetPassword presents it, while
 * withdraw removes it only after st.pay succeeds, so a failed payment leaves the code usable.
 * login maps a new session id to the user id in st.sessions, and most other handlers find their
 * user through st.me. withdraw needs a card bound through bindCard first, and it adds each payout
 * to the ledger, which account lists through State.newest and State.page.
 */
package stubserver;

// Stand-in for the app's shop backend: accounts, verification codes, wallet (balance, bank cards,
// withdrawals, ledger), messages, areas, app version and agreements.

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubserver.ShopServer.Api;
import stubserver.ShopServer.Req;
import stubserver.State.Rec;

import static stubserver.ShopServer.env;
import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.ok;

class AccountApi {
    private final State st;
    private final Random random = new Random();

    AccountApi(State st) {
        this.st = st;
    }

    void register(Map<String, Api> m) {
        m.put("uLogin", this::login);
        m.put("uRegister", this::signUp);
        m.put("uForgetPass", this::resetPassword);
        m.put("verCode", this::verCode);
        m.put("mySuitInformation", r -> user(st.me(r, "id")));
        m.put("avatarEditor", this::avatar);
        m.put("userAuthentication", this::authenticate);
        m.put("getDriverAccount", this::account);
        m.put("bankList", this::bankList);
        m.put("bandBankCard", this::bindCard);
        m.put("driverDraw", this::withdraw);
        m.put("sendMessage", this::sendMessage);
        m.put("listMessage", this::listMessage);
        m.put("getAreas", this::areas);
        m.put("activeCount", this::version);
        m.put("suitAgreement", r -> agreement(r, r.v("type")));
        m.put("aboutBusiness", r -> agreement(r, "b" + r.v("type")));
    }

    private Rec user(Rec u) {
        return u == null ? fail("用户不存在") : ok("", st.userData(u));
    }

    /** 登录：密码是 MD5（大小写不论），成功后下发会话 cookie */
    private Rec login(Req r) {
        Rec u = st.userByTell(r.v("tell"));
        if (u == null) return fail("该手机号未注册");
        if (!u.s("password").equalsIgnoreCase(r.s("password"))) return fail("密码错误");
        r.newSession = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(r.newSession, u.s("id"));
        return ok("登录成功", st.userData(u));
    }

    private boolean codeOk(String tell, String code) {
        return code != null && code.equals(st.codes.get(tell)) && st.codes.remove(tell) != null;
    }

    private Rec signUp(Req r) {
        String tell = r.v("tell"), pwd = r.v("password");
        if (tell == null || pwd == null) return fail("请填写手机号和密码");
        if (st.userByTell(tell) != null) return fail("该手机号已注册");
        if (!codeOk(tell, r.v("codenum"))) return fail("验证码错误");
        st.users.add(new Rec().with("id", st.next(), "tell", tell, "password", pwd.toLowerCase(), "user_name", "0",
                "user_img_path", "0", "user_star", "0", "available_money", "0.00"));
        return ok("注册成功", null);
    }

    private Rec resetPassword(Req r) {
        Rec u = st.userByTell(r.v("tell"));
        if (u == null) return fail("该手机号未注册");
        if (r.v("password") == null) return fail("请输入密码");
        if (!codeOk(u.s("tell"), r.v("codenum"))) return fail("验证码错误");
        u.put("password", r.v("password").toLowerCase());
        return ok("密码修改成功", null);
    }

    /** 发验证码：没有 tell 时发给会话用户的手机（提现）；验证码只记下并打印 */
    private Rec verCode(Req r) {
        String tell = r.v("tell");
        if (tell == null) {
            Rec u = st.user(r.uid);
            if (u == null) return fail("请先登录");
            tell = u.s("tell");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st.codes.put(tell, code);
        st.lastTell = tell;
        System.out.println("[shop] 验证码 " + tell + ": " + code);
        return ok("验证码已发送", null);
    }

    private Rec avatar(Req r) {
        Rec u = st.me(r, "uid");
        if (u == null || r.v("url") == null) return fail("修改失败");
        u.put("user_img_path", r.v("url"));
        return ok("头像修改成功", null);
    }

    private Rec authenticate(Req r) {
        Rec u = st.me(r, "uid");
        if (u == null) return fail("用户不存在");
        if (r.v("true_name") == null || r.v("phone") == null) return fail("请填写姓名和电话");
        u.with("true_name", r.v("true_name"), "phone", r.v("phone"), "address", r.s("address"), "id_card_img", r.s("id_card_img"));
        return ok("认证资料已提交，请等待审核", null);
    }

    /** 不带 type：余额；type "0" 收入、"1" 提现：明细列表（DemandFragmentAdapter 的字段） */
    private Rec account(Req r) {
        Rec u = st.me(r, "uid", "id");
        if (u == null) return fail("请先登录");
        String type = r.v("type");
        if (type == null) return ok("", u.pick("available_money"));
        List<Rec> l = new ArrayList<>();
        for (Rec e : State.newest(st.ledger))
            if (e.s("uid").equals(u.s("id")) && e.s("type").equals(type))
                l.add(e.pick("id", "name", "province_name", "city_name", "thumbnail", "time", "type").with(
                        "price", (type.equals("0") ? "+" : "-") + e.s("money"), "remark", (e.s("time") + " " + e.s("detail")).trim()));
        return ok("", State.page(l, r.v("page")));
    }

    private Rec bankList(Req r) {
        Rec u = st.me(r, "uid");
        if (u == null) return fail("请先登录");
        List<Rec> l = new ArrayList<>();
        for (Rec c : st.cards) if (c.s("uid").equals(u.s("id"))) l.add(card(c));
        return ok("", l);
    }

    private Rec card(Rec c) {
        return c.pick("id", "bank_name", "bank_number", "true_name", "branch_name", "province_id", "city_id").with(
                "province_name", st.areaName(c.s("province_id")), "city_name", st.areaName(c.s("city_id")));
    }

    /** 绑卡：用户来自会话 cookie；只收储蓄卡 */
    private Rec bindCard(Req r) {
        Rec u = st.me(r, "uid");
        if (u == null) return fail("请先登录");
        String number = r.v("bank_number");
        if (number == null || r.v("true_name") == null || r.v("branch_name") == null || r.v("province_id") == null)
            return fail("请填写完整的银行卡信息");
        Rec bin = st.bin(number);
        if (bin != null && !bin.s("cardType").equals("借记卡")) return fail("仅支持储蓄卡");
        for (Rec c : st.cards) if (c.s("uid").equals(u.s("id")) && c.s("bank_number").equals(number)) return fail("该银行卡已绑定");
        st.cards.add(new Rec().with("id", st.next(), "uid", u.s("id"), "bank_number", number, "true_name", r.v("true_name"),
                "bank_name", r.v("bank_name") != null ? r.v("bank_name") : bin != null ? bin.s("bank") : "",
                "branch_name", r.v("branch_name"), "province_id", r.v("province_id"), "city_id", r.s("city_id")));
        return ok("绑定成功", null);
    }

    /** 提现：金额、提现页请求的验证码、银行卡（不传则用第一张）；扣余额并记一笔提现明细 */
    private Rec withdraw(Req r) {
        Rec u = st.me(r, "uid");
        if (u == null) return fail("请先登录");
        BigDecimal amount = State.num(r.v("amount", "money"));
        if (amount == null || amount.signum() <= 0) return fail("请输入正确的提现金额");
        String bankId = r.v("bank_id", "bankId");
        Rec card = null;
        for (Rec c : st.cards)
            if (c.s("uid").equals(u.s("id")) && (bankId == null || bankId.equals(c.s("id")))) {
                card = c;
                break;
            }
        if (card == null) return fail("请先添加银行卡");
        if (r.v("code") == null || !r.v("code").equals(st.codes.get(u.s("tell")))) return fail("验证码错误");
        if (!st.pay(u, amount)) return fail("余额不足");
        st.codes.remove(u.s("tell"));
        String number = card.s("bank_number");
        st.ledger.add(new Rec().with("id", st.next(), "uid", u.s("id"), "type", "1", "money", State.money(amount), "name", "提现",
                "time", State.now(), "detail", card.s("bank_name") + " 尾号" + number.substring(Math.max(0, number.length() - 4)),
                "province_name", st.areaName(card.s("province_id")), "city_name", st.areaName(card.s("city_id"))));
        return ok("提现申请已提交", null);
    }

    private Rec sendMessage(Req r) {
        if (st.user(r.v("receiver_id")) == null) return fail("接收人不存在");
        if (r.v("content") == null) return fail("请填写内容");
        st.messages.add(new Rec().with("id", st.next(), "receiver_id", r.v("receiver_id"), "sender_id", r.uid == null ? "" : r.uid,
                "name", r.s("name"), "phone", r.s("phone"), "content", r.v("content"), "time", State.now()));
        return ok("发送成功", null);
    }

    private Rec listMessage(Req r) {
        Rec u = st.me(r, "uid");
        if (u == null) return fail("用户不存在");
        List<Rec> l = new ArrayList<>();
        for (Rec m : State.newest(st.messages))
            if (m.s("receiver_id").equals(u.s("id"))) l.add(m.pick("id", "name", "content", "phone", "time"));
        return ok("", State.page(l, r.v("page")));
    }

    private Rec areas(Req r) {
        String key = r.v("ProvinceID") != null ? "p" + r.v("ProvinceID") : r.v("CityID") != null ? "c" + r.v("CityID") : "";
        List<Rec> l = st.areaKids.get(key);
        return ok("", l == null ? new ArrayList<Rec>() : l);
    }

    /** 版本检查：比种子里的当前版本低（或不知道版本）就给出新版安装包地址 */
    private Rec version(Req r) {
        JsonObject v = st.seed.getAsJsonObject("version");
        String[] have = r.s("version").split("\\."), cur = v.get("name").getAsString().split("\\.");
        int cmp = 0;
        for (int i = 0; cmp == 0 && i < Math.max(have.length, cur.length); i++)
            cmp = Integer.compare(i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0,
                    i < cur.length ? Integer.parseInt(cur[i]) : 0);
        if (cmp >= 0) return env(3, "已是最新版本", null);
        return env(2, v.get("notes").getAsString(), "http://" + r.host + "/" + v.get("apk").getAsString());
    }

    private Rec agreement(Req r, String id) {
        if (id == null || !st.seed.getAsJsonObject("agreements").has(id)) return fail("暂无协议");
        return ok("", new Rec().with("url", "http://" + r.host + "/index.php/Home/Content/index/id/" + id));
    }
}
