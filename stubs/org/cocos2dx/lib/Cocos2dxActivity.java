// Stand-in for the Cocos2d-x engine's activity; the engine is not rebuilt here. There is no GL
// thread: runOnGLThread hands the runnable to the main looper, and the edit-box calls are logged.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";
    public static float mEditBoxY;

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void clearEditBox() {
        Log.i(TAG, "clearEditBox");
    }

    public static void setStopKeyEvents(boolean value) {
        Log.i(TAG, "setStopKeyEvents " + value);
    }

    public static void setEditBoxDownKeyBoard() {
        Log.i(TAG, "setEditBoxDownKeyBoard");
    }
}
