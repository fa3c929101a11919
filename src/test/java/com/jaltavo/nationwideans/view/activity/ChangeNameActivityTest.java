/*
 * Checks ChangeNameActivity's nickname editing. A valid name saved with the title-bar button
 * reaches both the server and UserSettings, and the screen closes. A name that is too short is
 * refused with a toast and the screen stays open. Input over ten characters is cut to ten, and an
 * emoji typed in is taken back with a toast. The server's untouched nickname is the prefix
 * followed by the phone number's last four digits, as the asserts show.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.UserSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangeNameActivityTest extends ServerTest {
    @Test
    public void nicknameSavedOnServerAndLocally() {
        String token = logIn("13800005555").getToken();
        ChangeNameActivity screen = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.etInputName);
        // The field is filled in from the locally stored nickname when the screen opens.
        assertEquals(UserSettings.getUserNick(), name.getText().toString());
        name.setText("答题高手");
        screen.findViewById(R.id.rightTitle).performClick();
        waitFor(screen::isFinishing);
        assertEquals("答题高手", server.user(token).nickname);
        assertEquals("答题高手", UserSettings.getUserNick());
    }

    @Test
    public void nicknameOutsideTwoToTenCharactersIsRefusedOrCut() {
        String token = logIn("13800006666").getToken();
        ChangeNameActivity screen = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.etInputName);
        // One letter padded with spaces is refused, and the screen does not finish.
        name.setText(" a ");
        screen.findViewById(R.id.rightTitle).performClick();
        assertEquals("昵称请设置2-10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The field caps the length itself: setting eleven characters leaves the first ten.
        name.setText("一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", name.getText().toString());
        // Nothing was saved, so the server still holds the default name built from the last four
        // digits of 13800006666.
        assertEquals("用户6666", server.user(token).nickname);
    }

    @Test
    public void emojiTypedOverTheNameIsTakenBack() {
        logIn("13800007777");
        ChangeNameActivity screen = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.etInputName);
        // typeInto types the text, so the emoji check runs, and the field goes back to the text it
        // held before.
        typeInto(name, "小明\uD83D\uDE00");
        assertEquals("不支持输入Emoji表情符号", ShadowToast.getTextOfLatestToast());
        assertEquals("用户7777", name.getText().toString());
    }
}
