/*
 * Drives the login screen from system properties: the qq and wx app ids, a comma-separated list of
 * taps, and the openid and token the simulated sign-in app answers with. For each tap it opens a
 * fresh screen and prints the visible choices. It then taps, prints and answers any sign-in
 * request, and prints the toast, what the receiver got and whether the screen closed. The static
 * helpers open, answer and installWeChat are also used by MiniGameOpenSdkLoginActivityTest.
 */
package com.tencent.qqmini.minigame.opensdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;

import com.tencent.qqmini.minigame.opensdk.account.MiniOpenSDKDataProvider;
import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (see README.md): does the host app's part under Robolectric and plays the QQ and
 * WeChat apps, WeChat installed.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStart {
    /**
     * Tap names and the views they click share an index: "qq" clicks qq_login, "last" clicks
     * last_login_user_container and "outside" clicks login_container.
     */
    private static final List<String> TAPS = Arrays.asList("qq", "wx", "last", "outside");
    private static final int[] TAP_IDS = {R.id.qq_login, R.id.wx_login, R.id.last_login_user_container, R.id.login_container};
    /**
     * Views reported as shown; the first three print under the first three tap names, and the
     * fourth prints as "quick".
     */
    private static final int[] SHOWN_IDS = {R.id.qq_login, R.id.wx_login, R.id.last_login_container, R.id.quick_login};

    /**
     * setup() takes the activity through create, start and resume before returning, so the views
     * exist and any finish during creation has already happened.
     */
    static ActivityController<MiniGameOpenSdkLoginActivity> open(ResultReceiver receiver, int originTaskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniGameOpenSdkLoginActivity.class)
                .putExtra(OpenSdkLoginActivity.INTENT_KEY_LOGIN_RECEIVER, receiver).putExtra("key_origin_task_id", originTaskId);
        return Robolectric.buildActivity(MiniGameOpenSdkLoginActivity.class, intent).setup();
    }

    /** Answers the sign-in app's request, if there is one: a cancel without openid and token. */
    static Intent answer(Activity activity, String openid, String token) {
        // getNext removes the request, so a second answer for the same activity returns null.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        if (asked == null) {
            return null;
        }
        // expires_in is put as a long because the helper reads it with getLongExtra, which would
        // return its default 0 for an int extra.
        Intent data = new Intent().putExtra("openid", openid).putExtra("access_token", token).putExtra("expires_in", 7200L);
        // A missing openid or token sends RESULT_CANCELED, which the helper reports as null; with
        // both present, the answer is RESULT_OK and a login valid for 7200 s.
        shadowOf(activity).receiveResult(asked.intent, openid == null || token == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        return asked.intent;
    }

    /**
     * Makes getPackageInfo for com.tencent.mm succeed, so the WeChat choice passes its install
     * check.
     */
    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        installWeChat();
        // A property left unset leaves that app id null, which hides its choice; with neither id
        // set, the screen closes while opening.
        MiniOpenSDKDataProvider.updateOpenSdkConfig(app, System.getProperty("qq"), System.getProperty("wx"));
        // Defaults to a single "qq" tap; each value must be a TAPS name or "back", because any
        // other name makes indexOf return -1 and the array lookup go out of range.
        for (String tap : System.getProperty("tap", "qq").split(",")) {
            System.out.println("open the screen, tap " + tap);
            // Cleared so that a toast from an earlier tap is not printed again.
            ShadowToast.reset();
            // Prints whatever the screen reports, including null for a cancel or failure.
            ActivityController<MiniGameOpenSdkLoginActivity> controller = open(new ResultReceiver(null) {
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    OpenSdkLoginInfo info = resultData.getParcelable(OpenSdkLoginManager.KEY_LOGIN_INFO);
                    System.out.println("  receiver got: " + (info == null ? "null" : "login type " + info.loginType
                            + ", app id " + info.appId + ", openid " + info.openId + ", token " + info.accessToken));
                }
            }, 1);
            Activity activity = controller.get();
            String shown = "";
            for (int i = 0; i < SHOWN_IDS.length; i++) {
                // For example, with qq_login and quick_login visible, shown becomes " qq quick".
                shown += activity.findViewById(SHOWN_IDS[i]).getVisibility() == View.VISIBLE ? " " + (i < 3 ? TAPS.get(i) : "quick") : "";
            }
            System.out.println("  choices shown:" + shown);
            // A screen that already finished while opening gets no tap.
            if (!activity.isFinishing()) {
                if (tap.equals("back")) {
                    activity.onBackPressed();
                } else {
                    activity.findViewById(TAP_IDS[TAPS.indexOf(tap)]).performClick();
                }
            }
            // peek leaves the request in place, so answer below can still take it.
            ShadowActivity.IntentForResult asked = shadowOf(activity).peekNextStartedActivityForResult();
            if (asked != null) {
                System.out.println("  " + asked.intent.getPackage() + " is asked to log in to app id " + asked.intent.getStringExtra("app_id"));
            }
            // Does nothing when no request was made, for example after "outside" or "back".
            answer(activity, System.getProperty("openid"), System.getProperty("token"));
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  message: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println(activity.isFinishing() ? "  screen closed" : "  screen stays open");
            // Only a finished screen is torn down; one that stays open is left as it is.
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
