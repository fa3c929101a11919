/*
 * Tests sharing a web page to a WeChat friend from ActivityWebActivity. pickWeChatFriendOnPage
 * opens a page, gives it share content, taps the share icon and picks the first grid item of the
 * picker dialog. With a package installed under WeChat's package name and signed with WECHAT_CERT,
 * the next started intent addressed to that package must carry the page URL and title. Without
 * that package, a toast asks the user to install WeChat.
 */
package com.obdeno.common.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.GridView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.view.activity.ActivityWebActivity;
import com.jaltavo.nationwideans.view.activity.ActivityWebActivityTest;
import com.jaltavo.nationwideans.view.widget.DialogFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareHelperTest extends ServerTest {
    /** The signing certificate the WeChat SDK accepts as WeChat's. */
    static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** The page hands its share content over the JS bridge; the share button opens the picker. */
    static void pickWeChatFriendOnPage() {
        // openPage comes from ActivityWebActivityTest, so this helper depends on that test class.
        ActivityWebActivity page = ActivityWebActivityTest.openPage("http://h5.example/a.html");
        // The first two arguments come back in the sent intent as its title and web page URL.
        page.qbaotingAppshareUrlContentPicTypeCategory("Quiz", "http://h5.example/s.html", "Play", "", "1", "");
        page.findViewById(R.id.iv_activity_rv).performClick();
        DialogFactory.ChallengeDialog picker = (DialogFactory.ChallengeDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        GridView grid = picker.getGridView();
        // The first item is taken as the WeChat friend choice, so reordering the picker would
        // break both tests.
        View first = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(first, 0, 0);
    }

    @Test
    public void webPageIsSentToWeChatFriends() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        // The package name and this signature are what the SDK is given to recognise an installed
        // WeChat.
        wechat.signatures = new Signature[] {new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        pickWeChatFriendOnPage();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may have been started first, so intents are drained until one is
        // addressed to WeChat's package.
        while (sent != null && !"com.tencent.mm".equals(sent.getComponent().getPackageName())) {
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // These are the extra keys under which the SDK carries the web page URL and the message
        // title.
        assertEquals("http://h5.example/s.html", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("Quiz", sent.getStringExtra("_wxobject_title"));
    }

    @Test
    public void withoutWeChatTheAppSaysSo() {
        // No package is installed here, so the picker's choice ends in the install toast.
        pickWeChatFriendOnPage();
        assertEquals("请安装微信app以后再使用此功能", ShadowToast.getTextOfLatestToast());
    }
}
