/*
 * Keeps the process-wide login config and the last login for the open-SDK login screens.
 * updateOpenSdkConfigAppId fills one shared OpenSdkConfig, and getOpenSdkConfig hands that same
 * object out. saveLoginInfo writes a login to the "mini_open_sdk_login" preferences, and
 * getUserInfoFromSp reads it back wrapped in mdO6784Ooo_2. callReceiver delivers a login, or null,
 * to the caller's ResultReceiver inside a Bundle.
 */
package com.tencent.qqmini.minigame.opensdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import com.tencent.qqmini.minigame.opensdk.config.OpenSdkConfig;
import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;

import mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784o6.mdO6784Ooo_2;

public class OpenSdkLoginManager {
    /** The receiver gets this result code, with the login (null on cancel or failure) under KEY_LOGIN_INFO. */
    public static final int RESULT_CODE_LOGIN = 0;
    public static final String KEY_LOGIN_INFO = "key_login_info";
    private static final String SP_NAME = "mini_open_sdk_login";
    /**
     * Volatile so that a config published under the lock of updateOpenSdkConfigAppId is seen by
     * the unsynchronized getOpenSdkConfig; it stays null until the first update.
     */
    private static volatile OpenSdkConfig openSdkConfig = null;

    public static OpenSdkConfig getOpenSdkConfig() {
        return openSdkConfig;
    }

    public static synchronized void updateOpenSdkConfigAppId(@Nullable String qqAppId, @Nullable String wxAppId) {
        // Reuses the existing object, so holders of an earlier reference also see the new ids.
        OpenSdkConfig config = openSdkConfig == null ? new OpenSdkConfig() : openSdkConfig;
        config.qqAppId = qqAppId;
        config.wxAppId = wxAppId;
        // Set even when both ids are null, so it means ids were given, not that any login is
        // enabled.
        config.isAppIdInit = true;
        openSdkConfig = config;
    }

    public static void callReceiver(@Nullable ResultReceiver receiver, @Nullable OpenSdkLoginInfo loginInfo) {
        if (receiver == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // A null login is still put under the key, so the receiver reads null from it.
        bundle.putParcelable(KEY_LOGIN_INFO, loginInfo);
        receiver.send(RESULT_CODE_LOGIN, bundle);
    }

    public static void saveLoginInfo(Context context, OpenSdkLoginInfo loginInfo) {
        // loginInfo must be non-null; apply() updates the in-memory map at once, so a following
        // getUserInfoFromSp in this process already sees the login.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putInt("login_type", loginInfo.loginType)
                .putString("app_id", loginInfo.appId)
                .putString("openid", loginInfo.openId)
                .putString("access_token", loginInfo.accessToken)
                .putLong("expire_time", loginInfo.expireTime)
                .apply();
    }

    /**
     * Rebuilds the login from the same keys that saveLoginInfo writes, so a key renamed in one
     * method must be renamed in the other.
     */
    @Nullable
    public static mdO6784Ooo_2 getUserInfoFromSp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Only the openid key decides whether a login was kept; expiry is not checked here, so an
        // expired login is still returned.
        if (!sp.contains("openid")) {
            return null;
        }
        mdO6784Ooo_2 userInfo = new mdO6784Ooo_2();
        userInfo.c = new OpenSdkLoginInfo(sp.getInt("login_type", 0), sp.getString("app_id", null),
                sp.getString("openid", null), sp.getString("access_token", null), sp.getLong("expire_time", 0));
        return userInfo;
    }
}
