/*
 * Checks MiniOpenSDKDataProvider: setting ids in the same process, reading the config in a
 * non-main process and carrying it through a Parcel, and asking whether OAuth is used through a
 * content provider call.
 */
package com.tencent.qqmini.minigame.opensdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import com.tencent.qqmini.minigame.opensdk.config.OpenSdkConfig;
import com.tencent.qqmini.sdk.utils.ProcessUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MiniOpenSDKDataProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void updateSetsTheAppIds() {
        MiniOpenSDKDataProvider.updateOpenSdkConfig(context, "qq1", null);
        OpenSdkConfig config = MiniOpenSDKDataProvider.getOpenSdkConfig(context);
        // A null WeChat id stays null, so only the QQ choice is enabled.
        assertEquals("qq1", config.qqAppId);
        assertNull(config.wxAppId);
        assertTrue(config.isQqOauth() && !config.isWxOauth());
    }

    @Test
    public void anotherProcessReadsTheConfigThroughTheProvider() {
        MiniOpenSDKDataProvider.updateOpenSdkConfig(context, "qq2", "wx2");
        // The ":mini" suffix makes this process count as non-main.
        ShadowApplication.setProcessName(context.getPackageName() + ":mini");
        assertFalse(ProcessUtil.isMainProcess(context));
        Parcel parcel = Parcel.obtain();
        MiniOpenSDKDataProvider.getOpenSdkConfig(context).writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is reset to 0 to read the config back as
        // another process would receive it.
        parcel.setDataPosition(0);
        OpenSdkConfig config = OpenSdkConfig.CREATOR.createFromParcel(parcel);
        assertEquals("qq2", config.qqAppId);
        assertEquals("wx2", config.wxAppId);
        // The set flag survives the round trip in its int form.
        assertTrue(config.isAppIdInit);
    }

    @Test
    public void isUseOauthOnceAnAppIdIsSet() {
        MiniOpenSDKDataProvider.updateOpenSdkConfig(context, null, null);
        // With no ids the provider answers false; a single WeChat id is enough for true.
        assertFalse(isUseOauth());
        MiniOpenSDKDataProvider.updateOpenSdkConfig(context, null, "wx3");
        assertTrue(isUseOauth());
    }

    private boolean isUseOauth() {
        // The authority is the package name plus ".qqminisdk.oauth.data.provider", and the method
        // name and result key must match what the provider uses.
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".qqminisdk.oauth.data.provider");
        return context.getContentResolver().call(uri, "provider_method_get_is_use_oauth", null, null).getBoolean("KEY_IS_USE_OAUTH");
    }
}
