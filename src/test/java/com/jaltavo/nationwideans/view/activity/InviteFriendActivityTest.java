/*
 * Checks InviteFriendActivity after the start-up data that holds the share link has been loaded.
 * The screen shows the user's id as the invite code, copies it to the clipboard with a toast, and
 * shows the rules dialog from the title button. Its face-to-face button opens FaceInviteActivity
 * with a QR image.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.launcher.LauncherPresenter;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

public class InviteFriendActivityTest extends ServerTest {
    @Test
    public void codeCopiedRulesShownAndFaceToFaceQrCode() {
        String token = logIn("13800001212").getToken();
        // The share link comes with the start-up data, as the launcher loads it.
        new LauncherPresenter((LauncherView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LauncherView.class}, (p, m, a) -> null)).loadInitData();
        // A non-empty value under the share-info key shows the init reply has been cached where
        // the invite screens read it.
        waitFor(() -> !PrefsHelper.getInstance().getString(LauncherPresenter.inviteFriendShareInfoKey).isEmpty());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        InviteFriendActivity.start(RuntimeEnvironment.getApplication());
        InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class,
                app.getNextStartedActivity()).setup().get();
        // The code shown and copied is the user's server id.
        String code = server.user(token).id;
        assertEquals(code, ((TextView) screen.findViewById(R.id.tv_my_invite_code)).getText().toString());

        screen.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_right_title).performClick();
        // The right title button opens the rules as a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.tv_invite_face_share).performClick();
        FaceInviteActivity face = Robolectric.buildActivity(FaceInviteActivity.class,
                app.getNextStartedActivity()).setup().get();
        ImageView qr = face.findViewById(R.id.iv_share_code);
        // The QR view holds a bitmap drawable, so an image was generated, not left empty.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
    }
}
