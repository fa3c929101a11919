/*
 * Checks that a user logged in through WeChat can bind a phone from the profile. The profile's
 * status label opens the bind screen, a code is requested from the server and typed in, and the
 * screen finishes. Afterwards the server's user, the locally stored login phone and the profile's
 * status label all show the bound number. The label is the one read before binding, so the last
 * check shows the still-open profile updates that same view.
 */
package com.jaltavo.nationwideans.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowView.clickOn;

import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.UserSettings;
import com.jaltavo.nationwideans.view.activity.EditProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class LoginBindPhoneActivityTest extends ServerTest {
    @Test
    public void wechatUserBindsPhoneFromProfile() {
        // Keeps the token so the same server user can be read after binding.
        String token = logInByWeixin();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        TextView status = profile.findViewById(R.id.tv_bind_phone_status);
        assertEquals("去绑定", status.getText().toString());
        clickOn(status);
        LoginBindPhoneActivity screen = Robolectric.buildActivity(LoginBindPhoneActivity.class,
                app.getNextStartedActivity()).setup().get();
        typeInto(screen.findViewById(R.id.loginQbbVEt), "13800004444");
        clickOn(screen.findViewById(R.id.tb_bind_phone));
        // The code can only be typed once the server has issued it.
        waitFor(() -> server.smsCode("13800004444") != null);
        typeInto(screen.findViewById(R.id.et_bind_code), server.smsCode("13800004444"));
        clickOn(screen.findViewById(R.id.tv_bind_phone));
        // The bind screen finishing marks that the bind succeeded.
        waitFor(screen::isFinishing);
        assertEquals("13800004444", server.user(token).mobile);
        assertEquals("13800004444", UserSettings.getLoginPhone());
        assertEquals("已绑定", status.getText().toString());
    }
}
