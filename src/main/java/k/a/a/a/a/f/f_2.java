/*
 * Small helpers for the login screen: whether a kept login can be shown, showing a short toast,
 * and checking whether WeChat is installed.
 */
package k.a.a.a.a.f;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784o6.mdO6784Ooo_2;

public class f_2 {
    /** Whether a kept login can be shown in the last-login container. */
    public static boolean d(Context context, LinearLayout container, mdO6784Ooo_2 userInfo) {
        // Needs both the container and a login inside userInfo; the login's expiry is not checked
        // here.
        return container != null && userInfo != null && userInfo.c != null;
    }

    public static void e(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Whether WeChat is installed. */
    public static boolean f(Context context) {
        try {
            // Throws NameNotFoundException when the package is absent, which becomes false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
