// Stand-in for the QQ connect SDK's logger: it writes to the Android log.
package com.tencent.open.log;

import android.util.Log;

public class SLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
