/*
 * Drives the account screens through taps and typing, then checks each result on screen, in the
 * server state and in local storage. It covers login, registration with an SMS code, a forgotten
 * password, a changed password and logging out. The helpers read a TextView's text by id, fetch
 * the code the server issued for the typed phone, and reach settings through the 我的 tab after
 * login36. The form's own checks run in a fixed order before any request, so a test can assert the
 * toast for the first rule it breaks, fill one more field and tap again.
 */
package com.example.fulaifuwangcustomuser.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.fulaifuwangcustomuser.AppRun;
import com.example.fulaifuwangcustomuser.CustomHomeTab;
import com.example.fulaifuwangcustomuser.ui.activity.CustomLoginActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomRegisterActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomSettingActivity;
import com.example.fulaifuwangcustomuser.ui.web.CommonWebAct;
import com.example.fulaifuwangcustomuser.util.DataUtils;

import org.junit.Test;

import cn.melsavel.util.SPUtil;

public class AccountTest extends AppRun {

    /**
     * Casts the view found by id to TextView, so it fails when the id is not on the current
     * screen.
     */
    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** Asks for a code for the phone in the field, then fills in that code and the password and submits. */
    private void submitWithCode(String pwd) {
        // Asking for a code first is what makes the server hold one for this phone.
        device.tap("btn_code");
        // The code is read back from the server for the phone already in the field, so the test
        // never needs to know the value in advance.
        device.type("et_code", server.lastCode(text("et_phone")));
        device.type("et_pwd", pwd);
        device.tap("btn_sure");
    }

    private void openSettings() {
        // Settings are reached from the 我的 tab, which exists only once login36 has opened the home
        // tabs.
        login36();
        device.tap("我的");
        device.tap("custom_mine_tv_setting");
    }

    @Test
    public void logInSavesTheLoginAndOpensTheHomeTabs() {
        login36();
        assertTrue(device.top() instanceof CustomHomeTab);
        // A successful login leaves the user id "36" and a true LOGIN flag in SPUtil, and the
        // cached user carries the phone number.
        assertEquals("36", SPUtil.getString("UID"));
        assertTrue(SPUtil.getBoolean("LOGIN"));
        assertEquals("13800000036", DataUtils.getCacheUser().getData().getTell());
    }

    @Test
    public void logInChecksPhoneAndPasswordAndShowsTheServersAnswer() {
        device.launch();
        device.waitMs(1100);
        // The checks run in this order: empty phone, phone format, empty password, and only then
        // the server's answer.
        device.tap("btn_sure");
        assertEquals("请输入手机号", device.lastToast());
        // Ten digits, so the format check rejects it.
        device.type("et_phone", "1380000003");
        device.tap("btn_sure");
        assertEquals("手机号格式不正确", device.lastToast());
        device.type("et_phone", "13800000036");
        device.tap("btn_sure");
        assertEquals("请输入密码", device.lastToast());
        device.type("et_pwd", "654321");
        device.tap("btn_sure");
        // The wrong password is turned down by the server: the screen stays on login and no user
        // is cached.
        assertEquals("密码错误", device.lastToast());
        assertTrue(device.top() instanceof CustomLoginActivity);
        assertNull(DataUtils.getCacheUser());
    }

    @Test
    public void registerWithACodeThenLogIn() {
        device.launch();
        device.waitMs(1100);
        device.tap("tv_regist");
        assertEquals("注册", text("tv_pageHeadName"));
        device.type("et_phone", "13900000001");
        submitWithCode("abc123");
        // Registering returns to the login screen, and the server now holds a user for the new
        // phone.
        assertTrue(device.top() instanceof CustomLoginActivity);
        assertNotNull(server.state.userByTell("13900000001"));
        login("13900000001", "abc123");
        assertTrue(device.top() instanceof CustomHomeTab);
    }

    @Test
    public void registerChecksItsFieldsTheCodeAndTheAgreement() {
        device.launch();
        device.waitMs(1100);
        device.tap("tv_regist");
        // Both the code button and the submit button check the phone before anything else.
        device.tap("btn_code");
        assertEquals("请输入手机号", device.lastToast());
        device.tap("btn_sure");
        assertEquals("请输入手机号", device.lastToast());
        // Eleven digits but a leading 2, which the format check refuses.
        device.type("et_phone", "23900000001");
        device.tap("btn_code");
        assertEquals("手机号格式不正确", device.lastToast());
        device.tap("btn_sure");
        assertEquals("手机号格式不正确", device.lastToast());
        device.type("et_phone", "13900000001");
        device.tap("btn_sure");
        assertEquals("请输入验证码", device.lastToast());
        // The code is only checked for being present here. "000000" was never issued, so it is
        // refused once every field is filled and the request is sent.
        device.type("et_code", "000000");
        device.tap("btn_sure");
        assertEquals("请输入密码", device.lastToast());
        device.type("et_pwd", "abc123");
        device.tap("btn_sure");
        assertEquals("验证码错误", device.lastToast());

        // the code button counts down 60 s, then asks again
        device.tap("btn_code");
        device.waitMs(1000);
        // One second after the tap the label reads 59 or 58 seconds, depending on when the first
        // tick lands, and the button takes no taps while counting.
        assertTrue(text("btn_code").matches("5[89] 秒"));
        assertFalse(device.find("btn_code").isClickable());
        // After another 60 s the countdown has finished and the label asks for a code again.
        device.waitMs(60000);
        assertEquals("获取验证码", text("btn_code"));

        // without the agreement ticked the submit button takes no tap
        device.tap("cb_item");
        device.type("et_code", server.lastCode("13900000001"));
        device.tap("btn_sure");
        // With the agreement unticked, the submit tap sends nothing and no user is created.
        assertNull(server.state.userByTell("13900000001"));
        // Ticking it again lets the same submit go through.
        device.tap("cb_item");
        device.tap("btn_sure");
        assertNotNull(server.state.userByTell("13900000001"));
    }

    @Test
    public void theRegistrationAgreementOpensInTheWebPage() {
        device.launch();
        device.waitMs(1100);
        device.tap("tv_regist");
        device.tap("tv_item");
        assertTrue(device.top() instanceof CommonWebAct);
        // The agreement tap hands the web page a content URL ending in id b3.
        assertTrue(device.top().getIntent().getStringExtra("url").endsWith("/index.php/Home/Content/index/id/b3"));
    }

    @Test
    public void forgotPasswordSetsANewOneAndTheLoginKeepsThePhone() {
        device.launch();
        device.waitMs(1100);
        device.tap("tv_findPwd");
        assertEquals("忘记密码", text("tv_pageHeadName"));
        // The forgot-password form has no agreement box.
        assertNull(device.find("cb_item"));
        device.type("et_phone", "13800000036");
        submitWithCode("111111");
        assertTrue(device.top() instanceof CustomLoginActivity);

        device.launch();
        device.waitMs(1100);
        // The next launch prefills the login field with the phone whose password was just reset.
        assertEquals("13800000036", text("et_phone"));
        device.type("et_pwd", "123456");
        device.tap("btn_sure");
        // A password other than the one just set is now refused.
        assertEquals("密码错误", device.lastToast());
        device.type("et_pwd", "111111");
        device.tap("btn_sure");
        assertTrue(device.top() instanceof CustomHomeTab);
    }

    @Test
    public void changePasswordForTheLoggedInPhone() {
        openSettings();
        device.tap("custom_setting_tv_modify_psd");
        // Changing the password reuses the register screen, with the title 修改密码.
        assertTrue(device.top() instanceof CustomRegisterActivity);
        assertEquals("修改密码", text("tv_pageHeadName"));
        assertNull(device.find("cb_item"));
        assertEquals("13800000036", text("et_phone"));
        // The phone is filled with the logged-in user's number and locked, so the code is always
        // sent to that account.
        assertFalse(device.find("et_phone").isEnabled());
        submitWithCode("222222");
        // Once done, the flow returns to the settings screen.
        assertTrue(device.top() instanceof CustomSettingActivity);
        device.tap("custom_setting_btn_exit");
        device.type("et_phone", "13800000036");
        // The new password is at once the one that works for this phone.
        device.type("et_pwd", "222222");
        device.tap("btn_sure");
        assertTrue(device.top() instanceof CustomHomeTab);
    }

    @Test
    public void logOutForgetsTheLoginAndOpensTheLoginScreen() {
        openSettings();
        device.tap("custom_setting_btn_exit");
        assertTrue(device.top() instanceof CustomLoginActivity);
        // Logging out clears the cached user.
        assertNull(DataUtils.getCacheUser());
        // the screens under it are closed: Back leaves the app
        device.back();
        // An empty top activity after Back shows that the login screen was the only one left.
        assertNull(device.top());
        device.launch();
        device.waitMs(1100);
        // With the login forgotten, a new launch goes to the login screen again.
        assertTrue(device.top() instanceof CustomLoginActivity);
    }
}
