/*
 * Tests WeChat login from the login screen. With no WeChat installed, the login button only shows
 * a toast. An intent built by wechatReply and delivered to WXEntryActivity then logs the user in,
 * finishes LoginActivity and stores a WeChat union id on the server user for the saved token.
 * wechatReply is public static, so other tests can build the same reply.
 */
package com.jaltavo.nationwideans.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.UserSettings;
import com.jaltavo.nationwideans.view.activity.login.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends ServerTest {
    /** The intent WeChat sends to WXEntryActivity with its login reply. */
    public static Intent wechatReply(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The login code is the only field of the response that is set; toBundle then writes the
        // response into the extras.
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdk = 0x27000D00;
        // The content string, sdk value and package are each passed both to the checksum call and
        // to their own extras, so any change to one must be made in both places.
        return new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    @Test
    public void wechatReplyLogsInFromTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_weixin_login).performClick();
        // No WeChat package is installed in this test, so the button gives only the toast.
        assertEquals("请安装微信app以后再使用此功能", ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(WXEntryActivity.class, wechatReply("wx-code-1")).setup();
        // The login screen finishing marks a completed login.
        waitFor(login::isFinishing);
        // The saved auth token is looked up on the server to confirm the WeChat account was
        // linked.
        assertFalse(server.user(UserSettings.getAuthToken()).wxUnionid.isEmpty());
    }
}
