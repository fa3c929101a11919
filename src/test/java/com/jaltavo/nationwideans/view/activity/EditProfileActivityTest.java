/*
 * Takes EditProfileActivity through a full avatar change and then account binding, checking the
 * server and UserSettings at each stage. The test waits until the shown user id matches the server
 * and chooses the gallery from the popup. It hands back a generated PNG as the pick result, runs
 * the UCropActivity the screen then starts and returns its result, and waits for the uploaded
 * avatar to match in both places. It then taps the binding status and answers with a reply intent
 * from WXEntryActivityTest.wechatReply. A second test feeds an empty permission result and checks
 * that the screen stays open.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.UserSettings;
import com.jaltavo.nationwideans.wxapi.WXEntryActivity;
import com.jaltavo.nationwideans.wxapi.WXEntryActivityTest;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

public class EditProfileActivityTest extends ServerTest {
    @Test
    public void avatarPickedCroppedAndUploadedThenWechatBound() throws Exception {
        String token = logIn("13800003333").getToken();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        EditProfileActivity.Companion.start(RuntimeEnvironment.getApplication());
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class,
                app.getNextStartedActivity()).setup().get();
        TextView userId = screen.findViewById(R.id.tv_invite_code);
        // The id is loaded from the server, so its appearance shows the profile request has
        // finished before anything is tapped.
        waitFor(() -> server.user(token).id.equals(userId.getText().toString()));

        screen.findViewById(R.id.ll_baby_avatar).performClick();
        PopupWindow popup = app.getLatestPopupWindow();
        // The popup's second item starts the gallery pick, which the next lines read back as an
        // ACTION_PICK intent.
        popup.getContentView().findViewById(R.id.popupSlideFormBottom_2).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 400 by 300 PNG in the cache directory gives the cropper a file it can decode.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // Building the cropper runs it in this test, and its own result code and intent are handed
        // back as if it had returned.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The upload is done once the server's avatar is no longer the default and the local
        // settings hold the same value.
        waitFor(() -> !server.user(token).avatar.contains("avatar_default") && server.user(token).avatar.equals(UserSettings.getAvatar()));

        TextView wx = screen.findViewById(R.id.tv_bind_wx_status);
        assertEquals("去绑定", wx.getText().toString());
        wx.performClick();
        // Building WXEntryActivity with the reply intent delivers the code to the app, which binds
        // it on the server and updates the status text.
        Robolectric.buildActivity(WXEntryActivity.class, WXEntryActivityTest.wechatReply("wx-code-2")).setup();
        waitFor(() -> "已绑定".equals(wx.getText().toString()));
        assertTrue(UserSettings.getWxUnionid().equals(server.user(token).wxUnionid));
    }

    @Test
    public void interruptedPermissionRequestIsACancel() {
        logIn("13800003334");
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Request code 1000 with empty permission and result arrays must be handled as a cancel,
        // leaving the screen open.
        screen.onRequestPermissionsResult(1000, new String[0], new int[0]);  // what the system hands back when interrupted
        assertFalse(screen.isFinishing());
    }
}
