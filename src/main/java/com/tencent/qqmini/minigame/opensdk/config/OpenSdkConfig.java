/*
 * Carries the QQ and WeChat app ids plus a set flag, and derives from them which sign-in choices
 * are enabled. The Creator and writeToParcel handle the three fields in the same order, so any
 * change to one side must be mirrored on the other.
 */
package com.tencent.qqmini.minigame.opensdk.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The login config: the QQ and WeChat app ids. It crosses processes in a Bundle.
 */
public class OpenSdkConfig implements Parcelable {
    public static final Creator<OpenSdkConfig> CREATOR = new Creator<OpenSdkConfig>() {
        public OpenSdkConfig createFromParcel(Parcel in) {
            OpenSdkConfig config = new OpenSdkConfig();
            config.qqAppId = in.readString();
            config.wxAppId = in.readString();
            // The flag travels as an int, with 1 for true and 0 for false.
            config.isAppIdInit = in.readInt() != 0;
            return config;
        }

        public OpenSdkConfig[] newArray(int size) {
            return new OpenSdkConfig[size];
        }
    };
    public String qqAppId;
    public String wxAppId;
    public boolean isAppIdInit;

    /**
     * Only a non-empty id enables a choice; null and "" both count as unset.
     */
    public boolean isQqOauth() {
        return !TextUtils.isEmpty(qqAppId);
    }

    public boolean isWxOauth() {
        return !TextUtils.isEmpty(wxAppId);
    }

    /**
     * True when either id is non-empty; for example, a null QQ id and WeChat id "wx3" give true.
     */
    public boolean isUseOauth() {
        return isQqOauth() || isWxOauth();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qqAppId);
        dest.writeString(wxAppId);
        dest.writeInt(isAppIdInit ? 1 : 0);
    }
}
