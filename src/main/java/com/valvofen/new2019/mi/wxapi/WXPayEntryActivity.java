/*
 * Receives WeChat payment results. onCreate passes the launching intent to the shared WeChatLogin
 * api, which calls onResp here, and pay responses are handed to PaycallFunction before the
 * activity closes.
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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	@Override
    public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {

			WeChatLogin.getInstance().api.handleIntent(getIntent(),this);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
	     Log.i("Enter the onResp", "进去微信支付回调了");
	     // Only pay-type responses reach WeChatLogin, and finish is called only inside this
	     // branch.
	     if(resp.getType() ==  ConstantsAPI.COMMAND_PAY_BY_WX)
	     {
	            WeChatLogin.getInstance().PaycallFunction(resp);
	            finish();
			}

	}
}
