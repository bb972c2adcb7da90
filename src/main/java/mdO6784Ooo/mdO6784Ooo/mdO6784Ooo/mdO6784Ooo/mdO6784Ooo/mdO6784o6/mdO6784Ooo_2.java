package mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784o6;

import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;

/**
 * The last account kept in SharedPreferences, offered again for quick login.
 */
public class mdO6784Ooo_2 {
    /**
     * Set by getUserInfoFromSp. Null on a fresh instance.
     */
    public OpenSdkLoginInfo c;
}
