// Stand-in for the Umeng analytics SDK, not rebuilt here: the device's analytics id is a random id
// made on first use and kept in the app's preferences.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UMConfigure {
    public static String getUMIDString(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("umeng", Context.MODE_PRIVATE);
        String umid = preferences.getString("umid", null);
        if (umid == null) {
            umid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("umid", umid).commit();
        }
        return umid;
    }
}
