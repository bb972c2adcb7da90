package com.tencent.qqmini.sdk.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtil {
    /**
     * The main process is the one named after the package; others carry a ":suffix".
     */
    public static boolean isMainProcess(Context context) {
        // Application.getProcessName() is available only from API 28.
        return context.getPackageName().equals(Application.getProcessName());
    }
}
