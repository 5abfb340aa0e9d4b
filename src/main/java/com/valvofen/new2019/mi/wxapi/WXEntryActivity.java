/*
 * Receives WeChat SDK callbacks. onCreate hands the launching intent to the shared WeChatLogin
 * api, which calls back onReq or onResp. Share results are only logged, login results go to
 * WeChatLogin, and then the activity closes.
 */
package com.valvofen.new2019.mi.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.WeChatLogin;

public class WXEntryActivity  extends Activity implements IWXAPIEventHandler{
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   
		   try {
			   // WeChatLogin's api must already be set up when WeChat opens this activity. Any
			   // exception here is only printed.
			   WeChatLogin.getInstance().api.handleIntent(getIntent(),this);
		   } catch (Exception e){
			   e.printStackTrace();
		   }

	}

	    @Override
	    public void onReq(BaseReq req) {
	        System.out.println("Enter the onResp");
	    }

	    @Override
	    public void onResp(BaseResp resp) {

			Log.i("微信分享:"," "+ resp.getType() );
	    	// Share replies are logged by errCode. Codes other than cancel and OK fall through the
	    	// switch with no log line.
	    	if(resp.getType() ==  ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
				switch (resp.errCode) {
					case BaseResp.ErrCode.ERR_USER_CANCEL:
						Log.i("微信分享:", "失败");
						break;
					case BaseResp.ErrCode.ERR_OK:
						Log.i("微信分享:", "成功");
						break;
				}
			}
	    	else if( resp.getType() ==  ConstantsAPI.COMMAND_SENDAUTH)
			{
				WeChatLogin.getInstance().LogincallFunction(resp);
			}

			// Runs for every response type, so each reply closes the activity.
			finish();
	    }

}
