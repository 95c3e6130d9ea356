// Stand-in for the Udesk customer-service SDK, which no registry serves: it opens no chat, it
// logs who would have entered it.
package cn.udesk;

import android.content.Context;
import android.util.Log;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager instance = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return instance;
    }

    public void entryChat(Context context, UdeskConfig config, String customerId) {
        Log.i("UdeskSDKManager", "entryChat customer " + customerId + " user " + config.defaultUserInfo);
    }
}
