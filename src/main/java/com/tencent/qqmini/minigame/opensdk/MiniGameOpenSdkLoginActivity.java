/*
 * Shows the open SDK login chooser and reports the outcome to the receiver Parcelable passed in
 * the launching Intent under INTENT_KEY_LOGIN_RECEIVER. onCreate reads OpenSdkConfig through
 * MiniOpenSDKDataProvider, shows only the QQ and WeChat buttons the config enables, and may offer
 * a quick login from the user info that OpenSdkLoginManager stored. onClick either answers the
 * receiver directly or hands off to the inherited loginHandler, which starts the helper for that
 * login type. onDestroy brings the task that launched the login back to the front when its id was
 * supplied.
 */
package com.tencent.qqmini.minigame.opensdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qqmini.minigame.opensdk.account.MiniOpenSDKDataProvider;
import com.tencent.qqmini.minigame.opensdk.config.OpenSdkConfig;
import com.tencent.qqmini.sdk.launcher.log.QMLog;
import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;

import k.a.a.a.a.f.f_2;

import mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784o6.mdO6784Ooo_2;

public class MiniGameOpenSdkLoginActivity extends OpenSdkLoginActivity implements View.OnClickListener {
    public LinearLayout loadingContainer = null;
    public LinearLayout loginTypeContainer = null;
    /**
     * Set in onCreate from OpenSdkLoginManager.getUserInfoFromSp and read again in onClick, so the
     * quick-login branch acts on the same record that decided whether its entry got a listener.
     */
    public mdO6784Ooo_2 lastLoginUserInfo = null;
    /**
     * -1 means the Intent carried no origin task id, and onDestroy then skips moveTaskToFront.
     */
    public int originTaskId = -1;

    public void onClick(View view) {
        boolean handle = false;
        // A tap on login_container cancels: the receiver gets null and the activity closes without
        // starting any login.
        if (view.getId() == R.id.login_container) {
            OpenSdkLoginManager.callReceiver(getIntent().getParcelableExtra(INTENT_KEY_LOGIN_RECEIVER), null);
            finish();
            return;
        }
        if (view.getId() == R.id.qq_login) {
            // Hides the button panel and shows the loading view while the helper runs; a view set
            // to GONE no longer receives taps.
            if (loadingContainer != null) {
                loadingContainer.setVisibility(View.VISIBLE);
            }
            if (loginTypeContainer != null) {
                loginTypeContainer.setVisibility(View.GONE);
            }
            handle = loginHandler.handleQQLogin();
        } else if (view.getId() == R.id.wx_login) {
            // This check runs before the loading view is shown, so when it fails the chooser stays
            // as it was and the method returns before the failure handling at the end.
            if (!f_2.f(this)) {
                f_2.e(this, "未安装微信");
                return;
            }
            if (loadingContainer != null) {
                loadingContainer.setVisibility(View.VISIBLE);
            }
            if (loginTypeContainer != null) {
                loginTypeContainer.setVisibility(View.GONE);
            }
            handle = loginHandler.handleWXLogin();
        } else if (view.getId() == R.id.last_login_user_container) {
            // A stored login that is still valid is saved and returned at once. An invalid one
            // restarts the flow for its stored type. Any other type leaves the chooser open, with
            // handle set to true so the activity is not closed.
            mdO6784Ooo_2 userInfo = this.lastLoginUserInfo;
            if (userInfo != null) {
                OpenSdkLoginInfo loginInfo = userInfo.c;
                if (loginInfo.isValidLoginState()) {
                    OpenSdkLoginManager.saveLoginInfo(this, loginInfo);
                    OpenSdkLoginManager.callReceiver(getIntent().getParcelableExtra(INTENT_KEY_LOGIN_RECEIVER), loginInfo);
                    finish();
                    handle = true;
                } else if (loginInfo.getLoginType() == OpenSdkLoginInfo.LOGIN_TYPE_WX) {
                    handle = loginHandler.handleWXLogin();
                } else if (loginInfo.getLoginType() == OpenSdkLoginInfo.LOGIN_TYPE_QQ) {
                    handle = loginHandler.handleQQLogin();
                } else {
                    f_2.e(this, "无法快捷登录，请使用其他登录方式");
                    handle = true;
                }
            } else {
                f_2.e(this, "无法快捷登录，请使用其他登录方式");
                handle = true;
            }
        }
        // handle stays false when a helper failed to start, and loginHandler has then already sent
        // null to the receiver. It also stays false when the view id matched no branch. In either
        // case the activity closes.
        if (!handle) {
            f_2.e(getApplicationContext(), "登录失败");
            finish();
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_sdk_activity_oauth_login);
        // Registered before any check, so the cancel tap is wired on every path through onCreate.
        findViewById(R.id.login_container).setOnClickListener(this);
        OpenSdkConfig openSdkConfig = MiniOpenSDKDataProvider.getOpenSdkConfig(this);
        Intent intent = getIntent();
        // Without an Intent there is no receiver to answer, so the activity only closes.
        if (intent == null) {
            f_2.e(this, "互联登录模块未初始化失败。");
            finish();
        } else if (openSdkConfig == null) {
            f_2.e(this, "互联登录模块未初始化，请稍后重试。");
            OpenSdkLoginManager.callReceiver(intent.getParcelableExtra(INTENT_KEY_LOGIN_RECEIVER), null);
            finish();
        } else {
            this.originTaskId = intent.getIntExtra("key_origin_task_id", -1);
            this.loadingContainer = findViewById(R.id.loading_container);
            this.loginTypeContainer = findViewById(R.id.login_type_container);
            // setOnClickListener(null) still marks the view clickable, so taps inside the button
            // panel are consumed here and do not reach the cancelling login_container.
            this.loginTypeContainer.setOnClickListener(null);
            boolean loginButtonInit = false;
            LinearLayout qqLogin = findViewById(R.id.qq_login);
            View qwMargin = findViewById(R.id.margin);
            // Each button is shown only when its view exists and the config enables that login
            // type; loginButtonInit records whether at least one button was shown.
            if (qqLogin != null && openSdkConfig.isQqOauth()) {
                qqLogin.setOnClickListener(this);
                qqLogin.setVisibility(View.VISIBLE);
                loginButtonInit = true;
            }
            LinearLayout wxLogin = findViewById(R.id.wx_login);
            if (wxLogin != null && openSdkConfig.isWxOauth()) {
                wxLogin.setOnClickListener(this);
                wxLogin.setVisibility(View.VISIBLE);
                loginButtonInit = true;
            }
            // With no login type available, the caller gets null and the activity closes.
            if (!loginButtonInit) {
                OpenSdkLoginManager.callReceiver(intent.getParcelableExtra(INTENT_KEY_LOGIN_RECEIVER), null);
                finish();
            }
            // The spacer is shown only when both buttons are.
            if (qwMargin != null && openSdkConfig.isQqOauth() && openSdkConfig.isWxOauth()) {
                qwMargin.setVisibility(View.VISIBLE);
            }
            LinearLayout lastLoginContainer = findViewById(R.id.last_login_container);
            boolean lastLoginUserEnabled = false;
            // The stored user info is kept in lastLoginUserInfo for onClick, and the last-login
            // container becomes visible only when f_2.d returns true for it.
            if (f_2.d(this, lastLoginContainer, this.lastLoginUserInfo = OpenSdkLoginManager.getUserInfoFromSp(this))) {
                TextView quickLogin = findViewById(R.id.quick_login);
                if (lastLoginUserInfo != null) {
                    OpenSdkLoginInfo loginInfo = lastLoginUserInfo.c;
                    if (loginInfo != null) {
                        // quick login only for a login type the config still allows
                        int loginType = loginInfo.getLoginType();
                        boolean typeSupported;
                        if (loginType == OpenSdkLoginInfo.LOGIN_TYPE_WX) {
                            typeSupported = openSdkConfig.isWxOauth();
                        } else if (loginType == OpenSdkLoginInfo.LOGIN_TYPE_QQ) {
                            typeSupported = openSdkConfig.isQqOauth();
                        } else {
                            typeSupported = false;
                        }
                        // Example: a stored WX login with a valid state, while isWxOauth is false,
                        // gives false here, so the entry gets no listener.
                        lastLoginUserEnabled = typeSupported && loginInfo.isValidLoginState();
                    }
                    // Only an enabled entry gets the click listener and the quick_login label.
                    // Otherwise the container may still be shown, but taps on it are not handled
                    // here.
                    if (lastLoginUserEnabled) {
                        findViewById(R.id.last_login_user_container).setOnClickListener(this);
                        quickLogin.setVisibility(View.VISIBLE);
                    }
                }
                lastLoginContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onDestroy() {
        // Any exception from moveTaskToFront is logged, so super.onDestroy still runs.
        if (originTaskId != -1) {
            try {
                ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                        .moveTaskToFront(originTaskId, ActivityManager.MOVE_TASK_WITH_HOME);
            } catch (Exception e) {
                QMLog.w("OpenSdkLoginActivity", "Failed to moveTaskToFront", e);
            }
        }
        super.onDestroy();
    }
}
