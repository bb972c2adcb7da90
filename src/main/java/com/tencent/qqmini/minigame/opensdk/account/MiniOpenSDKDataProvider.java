/*
 * Shares the open SDK login config across the processes of one app. In the main process,
 * getOpenSdkConfig reads OpenSdkLoginManager directly. In any other process it calls this provider
 * through a content URI built from the package name, and updateOpenSdkConfig sends the app ids
 * through that URI in every process. call dispatches on the method string: the config method and
 * the oauth-flag method read a cached config, and the set method forwards the app ids to
 * OpenSdkLoginManager. The row operations return null or 0.
 */
package com.tencent.qqmini.minigame.opensdk.account;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmini.minigame.opensdk.OpenSdkLoginManager;
import com.tencent.qqmini.minigame.opensdk.config.OpenSdkConfig;
import com.tencent.qqmini.sdk.launcher.log.QMLog;
import com.tencent.qqmini.sdk.utils.ProcessUtil;

public class MiniOpenSDKDataProvider extends ContentProvider {
    private static final String METHOD_GET_IS_USE_OAUTH = "provider_method_get_is_use_oauth";
    private static final String METHOD_GET_OPEN_SDK_CONFIG = "mini_game_oauth_provider_method_get_open_sdk_config";
    private static final String METHOD_SET_OPEN_SDK_APP_ID = "mini_game_oauth_provider_method_set_open_sdk_app_id";
    /**
     * Caches the config, filled only once its isAppIdInit is true; volatile so a value written
     * during one call is seen by calls on other threads.
     */
    public volatile OpenSdkConfig sdkConfig = null;

    public static OpenSdkConfig getOpenSdkConfig(Context context) {
        if (context == null) {
            return null;
        }
        if (ProcessUtil.isMainProcess(context)) {
            return OpenSdkLoginManager.getOpenSdkConfig();
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return null;
        }
        // The authority is the template with ${applicationId} replaced by the package name, so any
        // process of the app reaches the same provider.
        Bundle bundle = contentResolver.call(Uri.parse("content://${applicationId}.qqminisdk.oauth.data.provider".replace("${applicationId}", context.getPackageName())), METHOD_GET_OPEN_SDK_CONFIG, null, null);
        // The Parcelable arrives from another process, so the bundle needs a class loader that can
        // find OpenSdkConfig before getParcelable unpacks it.
        bundle.setClassLoader(OpenSdkConfig.class.getClassLoader());
        return bundle.getParcelable("key_open_sdk_config");
    }

    public static void updateOpenSdkConfig(Context context, @Nullable String qqAppId, @Nullable String wxAppId) {
        if (context == null) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_open_sdk_qq_app_id", qqAppId);
        bundle.putString("key_open_sdk_wx_app_id", wxAppId);
        // Goes through the resolver rather than calling OpenSdkLoginManager directly, so the
        // update always runs in the provider's process.
        contentResolver.call(Uri.parse("content://${applicationId}.qqminisdk.oauth.data.provider".replace("${applicationId}", context.getPackageName())), METHOD_SET_OPEN_SDK_APP_ID, null, bundle);
    }

    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Bundle result;
        if (METHOD_GET_OPEN_SDK_CONFIG.equals(method)) {
            OpenSdkConfig cfg = this.sdkConfig;
            // Until the app ids are initialised, the config is fetched fresh on each call and not
            // cached, so a later updateOpenSdkConfigAppId is still picked up. Once cached, later
            // calls return the cached object without asking OpenSdkLoginManager.
            if (cfg == null && (cfg = OpenSdkLoginManager.getOpenSdkConfig()) != null && cfg.isAppIdInit) {
                this.sdkConfig = cfg;
            }
            result = new Bundle();
            result.putParcelable("key_open_sdk_config", cfg);
            return result;
        } else if (METHOD_SET_OPEN_SDK_APP_ID.equals(method)) {
            if (extras == null) {
                // Null extras carry no app ids, so nothing is updated; both paths return the base
                // class result.
                return super.call(method, arg, extras);
            }
            OpenSdkLoginManager.updateOpenSdkConfigAppId(extras.getString("key_open_sdk_qq_app_id"), extras.getString("key_open_sdk_wx_app_id"));
            return super.call(method, arg, extras);
        } else if (!METHOD_GET_IS_USE_OAUTH.equals(method)) {
            return super.call(method, arg, extras);
        } else {
            OpenSdkConfig cfg = this.sdkConfig;
            if (cfg == null && (cfg = OpenSdkLoginManager.getOpenSdkConfig()) != null && cfg.isAppIdInit) {
                this.sdkConfig = cfg;
            }
            // Example: with no config available, or one whose isUseOauth is false,
            // KEY_IS_USE_OAUTH is written as false.
            boolean isUseOauth = cfg != null && cfg.isUseOauth();
            result = new Bundle();
            result.putBoolean("KEY_IS_USE_OAUTH", isUseOauth);
            QMLog.d("DataProvider", "PROVIDER_METHOD_GET_IS_USE_OAUTH isUseOauth :" + isUseOauth + ", sdkConfig:" + cfg);
            return result;
        }
    }

    /**
     * Nothing is set up at start; the config is read lazily in call.
     */
    public boolean onCreate() {
        return true;
    }

    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Data is exchanged only through call; the table operations all return null or 0.
        return null;
    }

    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
