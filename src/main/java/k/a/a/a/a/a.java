/*
 * Runs one sign-in round trip for a login screen. login reads the app id from the shared config,
 * starts the sign-in app for a result and remembers the activity. onActivityResult turns the
 * matching answer into an OpenSdkLoginInfo, keeps it in preferences when it is valid, hands it (or
 * null) to the activity and closes the activity. Subclasses supply the login type, package and
 * request code, and choose which config id to use. onDestroy forgets the activity so that a later
 * answer is ignored.
 */
package k.a.a.a.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqmini.minigame.opensdk.OpenSdkLoginActivity;
import com.tencent.qqmini.minigame.opensdk.OpenSdkLoginManager;
import com.tencent.qqmini.minigame.opensdk.account.MiniOpenSDKDataProvider;
import com.tencent.qqmini.minigame.opensdk.config.OpenSdkConfig;
import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;

/**
 * A login helper: asks a sign-in app for a login with the configured app id and hands its
 * answer to the login activity. The app answers RESULT_OK with the extras openid, access_token
 * and expires_in (seconds).
 */
public abstract class a {
    private final int loginType;
    private final String appPackage;
    private final int requestCode;
    /**
     * Set on every login call, even a failing one, and stamped onto the login built from the
     * answer.
     */
    private String appId;
    private Activity activity;

    protected a(int loginType, String appPackage, int requestCode) {
        this.loginType = loginType;
        this.appPackage = appPackage;
        this.requestCode = requestCode;
    }

    protected abstract String getAppId(OpenSdkConfig config);

    /** Returns whether the sign-in app was started. */
    public boolean login(Activity activity) {
        OpenSdkConfig config = MiniOpenSDKDataProvider.getOpenSdkConfig(activity);
        // A missing config counts as having no app id.
        appId = config == null ? null : getAppId(config);
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_MAIN).setPackage(appPackage).putExtra("app_id", appId), requestCode);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        // Stored only after a successful start, so answers arriving after a failed login are
        // ignored.
        this.activity = activity;
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers with another request code, or arriving after onDestroy, are dropped without
        // finishing anything.
        if (requestCode != this.requestCode || activity == null) {
            return;
        }
        OpenSdkLoginInfo loginInfo = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            // expires_in seconds become an absolute time; for example, 7200 gives now + 7,200,000
            // ms, while a missing extra gives now, which fails the validity check.
            loginInfo = new OpenSdkLoginInfo(loginType, appId, data.getStringExtra("openid"), data.getStringExtra("access_token"),
                    System.currentTimeMillis() + data.getLongExtra("expires_in", 0) * 1000);
            if (loginInfo.isValidLoginState()) {
                OpenSdkLoginManager.saveLoginInfo(activity, loginInfo);
            } else {
                loginInfo = null;
            }
        }
        ((OpenSdkLoginActivity) activity).handleLoginResult(loginInfo);
        // Runs for every matching answer, including a cancel or an invalid login.
        activity.finish();
    }

    public void onDestroy(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
