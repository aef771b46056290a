/*
 * Drives a first-time WeChat login through to phone binding. A stored WeChat code makes
 * LoginInActivity get a token, but the login is not complete, so the app opens
 * VerifyPhoneActivity. On that screen the test checks that a bad number is rejected, that an SMS
 * code is sent, and that a wrong code is refused. It then enters the server's code and expects
 * VerifyCodeActivity, with the number saved on the user and the login still not complete.
 */
package com.valravik.share.ui.home;

import android.content.Intent;
import android.widget.EditText;

import com.valravik.share.AppTestCase;
import com.valravik.share.app.AppConfig;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.model.bean.LoginBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class VerifyPhoneActivityTest extends AppTestCase {

    @Test
    public void newAccountBindsItsPhoneBySmsCode() {
        AppConfig.wxLoginCode = "wx-code-new"; // as WXEntryActivity leaves a WeChat reply
        LoginInActivity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginInActivity.class));
        idleFor(1500);
        // A token is stored, yet isLoggedIn stays false; the test relies on this state to reach
        // the phone step.
        waitFor(() -> !LoginPrefs.getLoginToken().isEmpty());
        assertFalse(LoginPrefs.isLoggedIn());
        VerifyPhoneActivity phone = start(shadowOf(login).getNextStartedActivity());

        EditText number = phone.et_phone;
        EditText code = phone.et_sms_code;
        // A five-digit number must be refused with a toast before any code is sent.
        number.setText("12345");
        phone.tv_send_code.performClick();
        waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        number.setText("13900000003");
        phone.tv_send_code.performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code the test server generated for this number, so the test needs no fixed
        // value.
        String sms = server.db().getAsJsonObject("loginSmsCodes").get("13900000003").getAsString();

        // Picks a code that surely differs from the real one: if the real code is 000000 it types
        // 111111, otherwise 000000.
        code.setText(sms.equals("000000") ? "111111" : "000000");
        phone.btn_bind_phone.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(sms);
        phone.btn_bind_phone.performClick();
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);

        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        LoginBean bean = (LoginBean) next.getSerializableExtra("loginbean");
        assertEquals("输入激活码", bean.getTitle());
        // The third user record in the server data must now carry the bound number.
        assertEquals("13900000003", server.users().get(2).getAsJsonObject().get("mobile").getAsString());
        assertFalse(LoginPrefs.isLoggedIn());
    }
}
