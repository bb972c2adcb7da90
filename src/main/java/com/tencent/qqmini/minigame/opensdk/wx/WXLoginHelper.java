/*
 * Configures the shared sign-in helper for WeChat, taking its app id from the config's wxAppId.
 */
package com.tencent.qqmini.minigame.opensdk.wx;

import com.tencent.qqmini.minigame.opensdk.config.OpenSdkConfig;
import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;

import k.a.a.a.a.a;

/** Asks WeChat for a login. */
public class WXLoginHelper extends a {
    public WXLoginHelper() {
        // Request code 1002 lets onActivityResult pick out answers meant for this helper.
        super(OpenSdkLoginInfo.LOGIN_TYPE_WX, "com.tencent.mm", 1002);
    }

    protected String getAppId(OpenSdkConfig config) {
        return config.wxAppId;
    }
}
