// Stand-in for the Umeng crash-report SDK, not rebuilt here: a custom log goes to the Android log
// under the tag "UMCrash".
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(String log, String type) {
        Log.e("UMCrash", log);
    }
}
