package org.cocos2dx.javascript.new2019;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class NetworkUtil {

	/**
	 * Runs the GET off the main thread and hands the body to the handler as message "what", under
	 * "result" in its data.
	 */
	public static void sendWxAPI(final Handler handler, final String url, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(what);
				Bundle data = new Bundle();
				data.putString("result", HttpHelper.getInstance().HttpGet(url));
				msg.setData(data);
				msg.sendToTarget();
			}
		}).start();
	}
}
