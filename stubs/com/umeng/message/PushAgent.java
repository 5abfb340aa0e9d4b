// Stand-in for the Umeng push SDK, not rebuilt here: it keeps one alias for each alias type in
// aliases, in place of the push server, and answers at once.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    public static final Map<String, String> aliases = new HashMap<>();
    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed = aliases.remove(type, alias);
        callBack.onMessage(removed, removed ? "alias deleted" : "no such alias");
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.put(type, alias);
        callBack.onMessage(true, "alias set");
    }
}
