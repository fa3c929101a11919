/*
 * Tests phone login. open() builds the login screen and types a number, and login() types a code
 * and taps login. One test uses the code the server issued and checks that the token and last
 * login phone are stored. The other checks that a malformed number, an empty code and a wrong code
 * are each refused, and that no token is stored.
 */
package com.jaltavo.nationwideans.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.shadows.ShadowView.clickOn;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.UserSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginByPhoneActivityTest extends ServerTest {
    private LoginByPhoneActivity open(String phone) {
        LoginByPhoneActivity screen = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        typeInto(screen.findViewById(R.id.loginQbbVEt), phone);
        return screen;
    }

    private void login(LoginByPhoneActivity screen, String code) {
        typeInto(screen.findViewById(R.id.edit_auth), code);
        clickOn(screen.findViewById(R.id.tv_phone_login));
    }

    @Test
    public void smsCodeThenLogin() {
        LoginByPhoneActivity screen = open("13800001111");
        clickOn(screen.findViewById(R.id.loginTimeBtn));
        waitFor(() -> server.smsCode("13800001111") != null && !screen.findViewById(R.id.loginTimeBtn).isEnabled()); // the reply back, not only the server's code
        assertFalse(screen.findViewById(R.id.loginTimeBtn).isEnabled());
        // Logs in with the code the server actually issued.
        login(screen, server.smsCode("13800001111"));
        waitFor(screen::isFinishing);
        // The stored token must equal the one the server holds for that phone's user.
        assertEquals(server.userByPhone("13800001111").token, UserSettings.getAuthToken());
        assertEquals("13800001111", UserSettings.getLastLoginPhone());
    }

    @Test
    public void badPhoneEmptyCodeAndWrongCodeAreRefused() {
        // A five-digit number is refused when a code is requested.
        LoginByPhoneActivity screen = open("12345");
        clickOn(screen.findViewById(R.id.loginTimeBtn));
        waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        screen = open("13800002222");
        login(screen, "");
        // An empty code is refused at once, so the toast is checked without waiting.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        clickOn(screen.findViewById(R.id.loginTimeBtn));
        // A code is requested first, so the wrong code "0" reaches the server and comes back
        // refused.
        waitFor(() -> server.smsCode("13800002222") != null);
        login(screen, "0");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(com.jaltavo.nationwideans.model.device.AppHelper.hasAuthToken());
    }
}
