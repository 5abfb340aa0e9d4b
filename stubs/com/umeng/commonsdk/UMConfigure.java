// Stand-in for the Umeng analytics SDK, not rebuilt here: the device's analytics id is a random id
// made on first use and kept in the app's preferences. The OAID belongs to the device, which is not
// rebuilt: getOaid answers with the one a test set in oaid, by default "" as on a device without OAID.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static String oaid = "";

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(oaid);
    }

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
