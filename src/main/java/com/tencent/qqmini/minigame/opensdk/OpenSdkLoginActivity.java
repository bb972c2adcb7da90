/*
 * A base activity that owns a QQ and a WeChat login helper for its lifetime and exposes them to
 * subclasses through loginHandler. onCreate creates both helpers, onActivityResult forwards every
 * result to both, and onDestroy passes the activity to each helper's onDestroy. A failure to start
 * a login and a back press both report null to the receiver Parcelable stored under
 * INTENT_KEY_LOGIN_RECEIVER.
 */
package com.tencent.qqmini.minigame.opensdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.qqmini.minigame.opensdk.qq.QQLoginHelper;
import com.tencent.qqmini.minigame.opensdk.wx.WXLoginHelper;
import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;

import k.a.a.a.a.a;

public abstract class OpenSdkLoginActivity extends Activity {
   public static final String INTENT_KEY_LOGIN_RECEIVER = "intent_key_login_receiver";
   private static final String TAG = "OpenSdkLoginActivity";
   private a qqLoginHelper = null;
   private a wxLoginHelper = null;
   /**
    * Each handler returns false when its helper is null (before onCreate) or when login returns
    * false. In both cases it answers the receiver with null before returning.
    */
   public final IOpenSdkLoginHandler loginHandler = new IOpenSdkLoginHandler() {
      public boolean handleQQLogin() {
         boolean result = OpenSdkLoginActivity.this.qqLoginHelper != null && OpenSdkLoginActivity.this.qqLoginHelper.login(OpenSdkLoginActivity.this);
         if (!result) {
            OpenSdkLoginActivity.this.handleLoginResult(null);
         }

         return result;
      }

      public boolean handleWXLogin() {
         boolean result = OpenSdkLoginActivity.this.wxLoginHelper != null && OpenSdkLoginActivity.this.wxLoginHelper.login(OpenSdkLoginActivity.this);
         if (!result) {
            OpenSdkLoginActivity.this.handleLoginResult(null);
         }

         return result;
      }
   };

   /**
    * Every caller shown here passes null to mark a failed or cancelled login.
    */
   public void handleLoginResult(@Nullable OpenSdkLoginInfo loginInfo) {
      OpenSdkLoginManager.callReceiver(this.getIntent().getParcelableExtra(INTENT_KEY_LOGIN_RECEIVER), loginInfo);
   }

   /**
    * The request code is not checked here, so both helpers receive every result.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (this.qqLoginHelper != null) {
         this.qqLoginHelper.onActivityResult(requestCode, resultCode, data);
      }

      if (this.wxLoginHelper != null) {
         this.wxLoginHelper.onActivityResult(requestCode, resultCode, data);
      }

   }

   /**
    * The receiver is answered before the default back handling finishes the activity.
    */
   public void onBackPressed() {
      this.handleLoginResult(null);
      super.onBackPressed();
   }

   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.qqLoginHelper = new QQLoginHelper();
      this.wxLoginHelper = new WXLoginHelper();
   }

   public void onDestroy() {
      if (this.qqLoginHelper != null) {
         this.qqLoginHelper.onDestroy(this);
      }

      if (this.wxLoginHelper != null) {
         this.wxLoginHelper.onDestroy(this);
      }

      super.onDestroy();
   }

   public interface IOpenSdkLoginHandler {
      boolean handleQQLogin();

      boolean handleWXLogin();
   }
}
