/*
 * Configures the shared sign-in helper for QQ, taking its app id from the config's qqAppId.
 */
package com.tencent.qqmini.minigame.opensdk.qq;

import com.tencent.qqmini.minigame.opensdk.config.OpenSdkConfig;
import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;

import k.a.a.a.a.a;

/** Asks the QQ app for a login. */
public class QQLoginHelper extends a {
    public QQLoginHelper() {
        // Request code 1001 lets onActivityResult pick out answers meant for this helper.
        super(OpenSdkLoginInfo.LOGIN_TYPE_QQ, "com.tencent.mobileqq", 1001);
    }

    protected String getAppId(OpenSdkConfig config) {
        return config.qqAppId;
    }
}
