/*
 * Checks InvitationCodeActivity against the server. A friend's code is accepted once, with a
 * toast, and it is recorded as invitedBy. Entering it again brings a failure dialog, and entering
 * the user's own code is refused with a toast.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowView.clickOn;

import android.app.Dialog;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InvitationCodeActivityTest extends ServerTest {
    /**
     * Opens through the Launcher start call, types the code so the field's text handling runs, and
     * taps next.
     */
    private InvitationCodeActivity enter(String code) {
        InvitationCodeActivity.Launcher.start(RuntimeEnvironment.getApplication());
        InvitationCodeActivity screen = Robolectric.buildActivity(InvitationCodeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        typeInto(screen.findViewById(R.id.loginQbbVEt), code);
        clickOn(screen.findViewById(R.id.tv_next));
        return screen;
    }

    @Test
    public void friendsCodeAcceptedOnce() {
        // The inviter's code is its user id. Logging in a second number afterwards makes the
        // invitee the current user.
        String inviter = logIn("13800007777").getId();
        String token = logIn("13800008888").getToken();
        InvitationCodeActivity screen = enter(inviter);
        // A finishing screen marks the accepted code.
        waitFor(screen::isFinishing);
        assertEquals("填写邀请码成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(inviter, server.user(token).invitedBy);

        // The same user entering the code again gets a dialog instead of a closing screen.
        enter(inviter);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
    }

    @Test
    public void ownCodeRefused() {
        String token = logIn("13800009999").getToken();
        InvitationCodeActivity screen = enter(server.user(token).id);
        assertEquals("邀请码不能为自己哦！", ShadowToast.getTextOfLatestToast());
        // The refused code leaves invitedBy empty on the server.
        assertEquals("", server.user(token).invitedBy);
    }
}
