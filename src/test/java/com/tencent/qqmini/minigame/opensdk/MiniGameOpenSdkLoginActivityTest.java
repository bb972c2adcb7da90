/*
 * Checks the login screen through what its receiver gets: the choices shown for each app-id
 * combination, QQ and WeChat answers, a start that fails, cancelling, and quick login with the
 * kept account. Every screen gets a receiver that appends to results, so the list holds each
 * report of the test in order, including null for cancels and failures.
 */
package com.tencent.qqmini.minigame.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;

import com.tencent.qqmini.minigame.opensdk.account.MiniOpenSDKDataProvider;
import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiniGameOpenSdkLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects reports from every screen a test opens; a screen that reports nothing adds nothing.
     */
    private final List<OpenSdkLoginInfo> results = new ArrayList<>();

    /**
     * Sets the app ids before opening, so the new screen reads them; the origin task id passed is
     * -1.
     */
    private Activity open(String qqAppId, String wxAppId) {
        MiniOpenSDKDataProvider.updateOpenSdkConfig(app, qqAppId, wxAppId);
        return LoginStart.open(new ResultReceiver(null) {
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(resultData.getParcelable(OpenSdkLoginManager.KEY_LOGIN_INFO));
            }
        }, -1).get();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void screenShowsTheEnabledChoices() {
        Activity activity = open("qq", null);
        // With only a QQ id, qq_login shows while wx_login and margin stay hidden.
        assertFalse(!shown(activity, R.id.qq_login) || shown(activity, R.id.wx_login) || shown(activity, R.id.margin));
        activity = open("qq", "wx");
        // With both ids, wx_login and margin also show and the screen stays open.
        assertTrue(shown(activity, R.id.wx_login) && shown(activity, R.id.margin) && !activity.isFinishing());
        // With no id, the screen finishes while opening.
        assertTrue(open(null, null).isFinishing());
        // Only that closed screen reported, and it reported null; the two open screens reported
        // nothing.
        assertEquals(Arrays.asList((OpenSdkLoginInfo) null), results);
    }

    @Test
    public void qqLoginReachesTheReceiver() {
        Activity activity = open("qqAppId", null);
        activity.findViewById(R.id.qq_login).performClick();
        // Request code 9 matches neither helper, so the result is dropped and nothing is reported.
        shadowOf(activity).callOnActivityResult(9, Activity.RESULT_OK, null);
        assertTrue(results.isEmpty());
        // The QQ request carries the configured app id; answer returns the intent that was sent.
        assertEquals("qqAppId", LoginStart.answer(activity, "openid", "token").getStringExtra("app_id"));
        assertEquals(OpenSdkLoginInfo.LOGIN_TYPE_QQ, results.get(0).getLoginType());
        assertEquals("openid", results.get(0).openId);
        // A successful answer closes the screen.
        assertTrue(activity.isFinishing());
        activity = open("qqAppId", null);
        activity.findViewById(R.id.qq_login).performClick();
        // A cancel reports null as the second result.
        LoginStart.answer(activity, null, null);
        assertNull(results.get(1));
    }

    @Test
    public void loginThatCannotStartReportsNull() {
        // Robolectric now throws ActivityNotFoundException for an intent that no activity can
        // handle, so the QQ start fails.
        shadowOf(app).checkActivities(true);
        Activity activity = open("qqAppId", null);
        activity.findViewById(R.id.qq_login).performClick();
        // The failed start reports null once, shows the failure toast and closes the screen.
        assertEquals(Arrays.asList((OpenSdkLoginInfo) null), results);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wxLoginNeedsWeChat() {
        Activity activity = open(null, "wxAppId");
        // WeChat is not installed in this test, so the tap only shows a toast and the screen stays
        // open.
        activity.findViewById(R.id.wx_login).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        LoginStart.installWeChat();
        // On the same screen, after installing WeChat, the tap now sends a request to
        // com.tencent.mm.
        activity.findViewById(R.id.wx_login).performClick();
        assertEquals("com.tencent.mm", LoginStart.answer(activity, "openid", "token").getPackage());
        assertEquals(OpenSdkLoginInfo.LOGIN_TYPE_WX, results.get(0).getLoginType());
    }

    @Test
    public void tapOutsideOrBackCancels() {
        Activity activity = open("qq", null);
        // Clicking login_container cancels just as back does.
        activity.findViewById(R.id.login_container).performClick();
        Activity other = open("qq", null);
        other.onBackPressed();
        assertTrue(activity.isFinishing() && other.isFinishing());
        // Each cancel reports null exactly once.
        assertEquals(Arrays.asList(null, null), results);
    }

    @Test
    public void quickLoginHandsOnTheLastValidLogin() {
        Activity activity = open("qq", null);
        activity.findViewById(R.id.qq_login).performClick();
        // The successful answer saves the login to preferences.
        LoginStart.answer(activity, "openid", "token");
        activity = open("qq", null);
        // The next screen offers the kept login, showing both the last-login container and quick
        // login.
        assertTrue(shown(activity, R.id.last_login_container) && shown(activity, R.id.quick_login));
        activity.findViewById(R.id.last_login_user_container).performClick();
        // Handing on the kept login starts no sign-in app, so answer finds no request and returns
        // null.
        assertNull(LoginStart.answer(activity, null, null));
        assertEquals("openid", results.get(1).openId);
        // With only a WeChat id, quick login is hidden even though a QQ login is kept.
        assertFalse(shown(open(null, "wx"), R.id.quick_login));
        // Overwrites the kept login with one that expired a millisecond ago.
        OpenSdkLoginManager.saveLoginInfo(app, new OpenSdkLoginInfo(OpenSdkLoginInfo.LOGIN_TYPE_QQ, "qq", "openid", "token", System.currentTimeMillis() - 1));
        activity = open("qq", null);
        // The expired login is still shown, but quick login is hidden because isValidLoginState
        // now fails.
        assertTrue(shown(activity, R.id.last_login_container) && !shown(activity, R.id.quick_login));
    }
}
