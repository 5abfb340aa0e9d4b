// Stand-in for the AIHelp customer-service SDK, not rebuilt here. It has no UI or server: init
// reports itself initialized at once, show logs the entrance it would open, the user info is kept
// in userConfig, and unread counts arrive when something calls countCallback.
package net.aihelp.init;

import android.content.Context;
import android.util.Log;

import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AIHelpSupport {
    public static UserConfig userConfig;
    public static OnMessageCountArrivedCallback countCallback;
    private static OnAIHelpInitializedCallback initializedCallback;

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
    }

    public static void init(Context context, String appKey, String domain, String appId) {
        if (initializedCallback != null) {
            initializedCallback.onAIHelpInitialized();
        }
    }

    public static void show(String entranceId) {
        Log.i("AIHelpSupport", "show " + entranceId);
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        countCallback = callback;
    }
}
