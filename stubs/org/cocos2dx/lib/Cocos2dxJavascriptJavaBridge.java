// Stand-in for the Cocos2d-x JavaScript engine bridge; the engine is not rebuilt here. Each script
// it is given is logged under the tag "JsBridge", which is where what JS receives can be read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JsBridge";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 1;
    }
}
