/*
 * Holds one login in final fields and decides whether it is still usable: that needs an openid, an
 * access token, and an expiry later than now. It crosses processes as a Parcelable whose write
 * order and read order must match field for field.
 */
package com.tencent.qqmini.sdk.launcher.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A QQ or WeChat login as the sign-in app gave it.
 */
public class OpenSdkLoginInfo implements Parcelable {
    /**
     * Codes stored in loginType and in the kept preferences; each helper passes one of them.
     */
    public static final int LOGIN_TYPE_WX = 1;
    public static final int LOGIN_TYPE_QQ = 2;
    public static final Creator<OpenSdkLoginInfo> CREATOR = new Creator<OpenSdkLoginInfo>() {
        public OpenSdkLoginInfo createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the reads follow writeToParcel's
            // order: type, appId, openId, accessToken, expireTime.
            return new OpenSdkLoginInfo(in.readInt(), in.readString(), in.readString(), in.readString(), in.readLong());
        }

        public OpenSdkLoginInfo[] newArray(int size) {
            return new OpenSdkLoginInfo[size];
        }
    };
    public final int loginType;
    public final String appId;
    public final String openId;
    public final String accessToken;
    /** When the access token expires, in milliseconds since the epoch. */
    public final long expireTime;

    public OpenSdkLoginInfo(int loginType, String appId, String openId, String accessToken, long expireTime) {
        this.loginType = loginType;
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.expireTime = expireTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public boolean isValidLoginState() {
        // The comparison is strict, so an expireTime equal to now already counts as expired, and
        // one saved as now minus 1 ms fails.
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken) && expireTime > System.currentTimeMillis();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(loginType);
        dest.writeString(appId);
        dest.writeString(openId);
        dest.writeString(accessToken);
        dest.writeLong(expireTime);
    }
}
