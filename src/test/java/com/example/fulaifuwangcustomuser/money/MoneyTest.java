/*
 * Drives the account screens end to end through the device helper and checks both the views and
 * the records in server.state: the balance, the ledger tabs, binding a bank card and withdrawing.
 * Most tests seed server.state first, then log in as user 36 and open the account screen from the
 * Mine tab. The seeding has to happen before the screen that reads the data opens. Each check
 * covers what a view shows and also what the server stored, so a pass means the request reached
 * the server with the right fields.
 */
package com.example.fulaifuwangcustomuser.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.fulaifuwangcustomuser.AppRun;
import com.example.fulaifuwangcustomuser.ui.activity.CustomMyAccountActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomMyAccountBankCardListActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomMyAccountWithdrawActivity;

import org.junit.Test;

import stubserver.State.Rec;

public class MoneyTest extends AppRun {

    /**
     * Returns the current text of the view found by id. Fails with a ClassCastException if that
     * view is not a TextView, and with a NullPointerException if find returns null because nothing
     * matched.
     */
    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** Logs in as user 36 and opens Mine → my account. */
    private void openAccount() {
        // Login comes first. The account entry sits on the Mine tab, which the next two taps
        // reach.
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_minecustom");
    }

    /**
     * Seeds a card owned by user 36 straight into server.state without going through the add-card
     * form. Province 2 and city 202 are the ids the form stores after pickShenzhen, as the
     * card-binding test asserts.
     */
    private void addCard(String id, String bank, String number) {
        server.state.cards.add(new Rec().with("id", id, "uid", "36", "bank_number", number, "true_name", "张三",
                "bank_name", bank, "branch_name", "南山支行", "province_id", "2", "city_id", "202"));
    }

    private void pickShenzhen() {
        // Opens the region picker and chooses province, city and district in that order. The
        // address field afterwards shows only province and city.
        device.tap("tv_bankAddress");
        device.tap("广东省");
        device.tap("深圳市");
        device.tap("南山区");
    }

    @Test
    public void balanceShowsTheServersBalanceNotTheOneCachedAtLogin() {
        login36();
        // The balance changes after login and before the account screen opens, which proves the
        // screen fetches it instead of reusing the login response. The shown value gets a currency
        // sign in front.
        server.state.user("36").put("available_money", "750.00");
        device.tap("我的");
        device.tap("custom_mine_tv_minecustom");
        assertEquals("￥750.00", text("tv_money"));
    }

    @Test
    public void ledgerListsTheUsersIncomeAndWithdrawalsOnTheirTabs() {
        // Two withdrawal records of type 1, one for user 36 and one for user 37. Only user 36's
        // record may ever show.
        server.state.ledger.add(new Rec().with("id", "902", "uid", "36", "type", "1", "money", "50.00", "name", "提现",
                "time", "2019-06-02 10:00"));
        server.state.ledger.add(new Rec().with("id", "903", "uid", "37", "type", "1", "money", "70.00", "name", "提现",
                "time", "2019-06-03 10:00"));
        openAccount();
        device.tap("fl_myAccountDetail");
        assertNotNull(device.find("账户充值"));
        // The income tab shows a +1000.00 entry that is not seeded here, so it comes from the
        // server's initial data. User 36's withdrawal stays off this tab until the withdraw tab is
        // tapped.
        assertNotNull(device.find("+1000.00"));
        assertNull(device.find("-50.00"));
        device.tap("tv_withdraw");
        assertNotNull(device.find("-50.00"));
        // The other user's withdrawal must not show, which checks that the ledger request is
        // scoped to the logged-in user.
        assertNull(device.find("-70.00"));
    }

    @Test
    public void aCardAddedFromTheWithdrawScreenIsBoundAndListedThere() {
        openAccount();
        device.tap("fl_withdraw");
        device.tap("ll_addCard");
        device.type("et_bankNum", "6217001234567890123");
        // The bank name is filled in from the typed number while the user types, before any
        // submit.
        assertEquals("中国建设银行", text("tv_bankName"));
        device.type("et_userName", "张三");
        pickShenzhen();
        // After the region is picked the top activity is the bank card list, so the add-card form
        // lives on that activity.
        assertTrue(device.top() instanceof CustomMyAccountBankCardListActivity);
        assertEquals("广东省 深圳市", text("tv_bankAddress"));
        device.type("et_bankBranch", "南山支行");
        device.tap("btn_sure");
        assertTrue(device.top() instanceof CustomMyAccountWithdrawActivity);
        // Back on the withdraw screen, the new card is listed as bank name plus the last four
        // digits. For example, 6217001234567890123 gives 0123.
        assertNotNull(device.find("中国建设银行 尾号0123"));
        // The card list starts empty, so the new card is at index 0. Its fields are joined with |
        // so one assertion checks all six.
        Rec card = server.state.cards.get(0);
        assertEquals("36|张三|中国建设银行|南山支行|2|202", card.s("uid") + "|" + card.s("true_name") + "|"
                + card.s("bank_name") + "|" + card.s("branch_name") + "|" + card.s("province_id") + "|" + card.s("city_id"));
    }

    @Test
    public void addCardChecksEachField() {
        openAccount();
        device.tap("fl_myBankCard");
        // Each confirm tap reports only the first check that fails. The order is: number present,
        // name present, number format, bank recognized, debit card, region chosen, branch present.
        device.tap("btn_sure");
        assertEquals("请输入银行卡号", device.lastToast());
        device.type("et_bankNum", "6217001");
        device.tap("btn_sure");
        assertEquals("请输入姓名", device.lastToast());
        device.type("et_userName", "张三");
        device.tap("btn_sure");
        // The 7-digit number passes the presence check, but its format is reported only once a
        // name exists. This shows the name check runs before the format check.
        assertEquals("输入正确的银行卡号", device.lastToast());
        device.type("et_bankNum", "9999999999999999");
        // An unrecognized number is reported in the bank name field as the user types, not by a
        // toast.
        assertEquals("无法识别当前银行卡号", text("tv_bankName"));
        // This number is recognized but rejected because it is not a debit card.
        device.type("et_bankNum", "4367421234567890");
        device.tap("btn_sure");
        assertEquals("仅支持储蓄卡", device.lastToast());
        device.type("et_bankNum", "6217001234567890123");
        device.tap("btn_sure");
        assertEquals("请选择开户行的省市", device.lastToast());
        pickShenzhen();
        device.tap("btn_sure");
        assertEquals("请输入开户银行所在支行", device.lastToast());
        // No failed submit may create a card on the server.
        assertTrue(server.state.cards.isEmpty());
    }

    @Test
    public void withdrawToTheTappedCardLowersTheBalance() {
        // Two cards are seeded and the test taps the second, which proves the tapped card is used
        // rather than the first one.
        addCard("901", "中国建设银行", "6217001234567890123");
        addCard("902", "招商银行", "6214830000005678");
        openAccount();
        device.tap("fl_withdraw");
        // A code must be requested first; server.lastCode then returns the code sent to the user's
        // phone number.
        device.tap("btn_code");
        device.type("et_money", "100");
        device.type("et_code", server.lastCode("13800000036"));
        device.tap("招商银行 尾号5678");
        device.tap("btn_sure");
        assertTrue(device.top() instanceof CustomMyAccountActivity);
        // The seeded 1000.00 minus 100 gives 900.00, both on the account screen the app returns to
        // and in the server record.
        assertEquals("￥900.00", text("tv_money"));
        assertEquals("900.00", server.state.user("36").s("available_money"));
        // The newest ledger record's detail ends with the chosen card's last four digits, 5678.
        assertTrue(server.state.ledger.get(server.state.ledger.size() - 1).s("detail").endsWith("尾号5678"));
    }

    @Test
    public void withdrawChecksAmountAndCode() {
        addCard("901", "中国建设银行", "6217001234567890123");
        openAccount();
        device.tap("fl_withdraw");
        device.tap("btn_sure");
        assertEquals("请输入提现金额", device.lastToast());
        device.type("et_money", "100");
        device.tap("btn_sure");
        assertEquals("请输入验证码", device.lastToast());
        device.tap("btn_code");
        // Types a code that surely differs from the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        device.type("et_code", server.lastCode("13800000036").equals("000000") ? "111111" : "000000");
        device.tap("btn_sure");
        assertEquals("验证码错误", device.lastToast());
        // A wrong code keeps the withdraw screen open and leaves the seeded balance of 1000.00
        // untouched.
        assertTrue(device.top() instanceof CustomMyAccountWithdrawActivity);
        assertEquals("1000.00", server.state.user("36").s("available_money"));
    }
}
