/*
 * Runs an Alipay payment for an order string and reports the outcome to the JavaScript side
 * through JsHelper.PayCallBack. One shared instance holds the Activity given to init, so init must
 * run before Pay. Pay hands that Activity and the order string to the SDK's PayTask on a new
 * thread. The raw result map is posted back through mHandler, which maps its resultStatus code to
 * one of this class's status constants.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.cocos2dx.javascript.new2019.JsHelper;

public class AlipayPay {
    /**
     * Status codes passed as the first argument of PayCallBack; every non-success outcome uses a
     * negative value.
     */
    private static final int SDK_PAY_FLAG = 1;//支付结果消息
    private static final int SDK_PAY_SUCCRESED = SDK_PAY_FLAG;//支付成功
    private static final int SDK_PAY_CANCLE = -3; //支付取消
    private static final int SDK_PAY_CHECKFAIL = -2;// 检查结果反馈
    private static final int SDK_PAY_PENDING = -5; //支付处理中
    private static final int SDK_PAY_CONNECTEAIL = -1; //网络连接失败
    private static final int SDK_PAY_NOPAYl = -4; //未曾购买
    private static final int SDK_PAY_UNSUPPORTSUBS = -6; //senario not support sub



    private static AlipayPay _aliInstance;
    private  Activity mainActive = null;
    /**
     * Creates the instance on first call. Constructing it also builds mHandler, so the thread of
     * that first call decides which looper receives payment results.
     */
    public static AlipayPay getInstance(){

        if(_aliInstance== null ){
            _aliInstance = new AlipayPay();
        }

        return _aliInstance;
    }

    public void init(Activity inActive){
        mainActive = inActive;
    }

    public void Pay(final String orderInfo){
        Log.i("支付步骤1","orderInfo为：" + orderInfo );
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 waits until the payment finishes, which is why this runs on its own thread
                // rather than on the caller's.
                PayTask alipay = new PayTask(mainActive);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result goes back to the handler's thread instead of calling JsHelper from
                // this worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // resultStatus stays null when the map has no such key; TextUtils.equals
                    // accepts null, so that case falls to the last else and reports
                    // SDK_PAY_CHECKFAIL.
                    String resultStatus = null;
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    for (String key : map.keySet())
                    {
                        if (TextUtils.equals(key,"resultStatus") )
                        {
                            resultStatus = map.get(key);
                        }

                    }
                    if (resultStatus != null)
                    {
                        Log.i("resultStatus为",resultStatus);
                    }
                    String strjson="{}";
                    // Mapping: 9000 gives SDK_PAY_SUCCRESED (1), 6001 gives SDK_PAY_CANCLE (-3),
                    // 8000 or 6004 gives SDK_PAY_PENDING (-5), 6002 gives SDK_PAY_CONNECTEAIL
                    // (-1), and anything else gives SDK_PAY_CHECKFAIL (-2); every call passes 0
                    // and an empty JSON object.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        JsHelper.getInstance().PayCallBack(SDK_PAY_SUCCRESED,0,strjson);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            JsHelper.getInstance().PayCallBack(SDK_PAY_CANCLE,0,strjson);
                            // "6001 用户中途取消" "8000/6004 处理中" "6002 网络连接出错" 其他错误

                        }else if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                            JsHelper.getInstance().PayCallBack(SDK_PAY_PENDING,0,strjson);
                        }else  if (TextUtils.equals(resultStatus, "6002")) {
                            JsHelper.getInstance().PayCallBack(SDK_PAY_CONNECTEAIL, 0, strjson);
                        } else {
                            // 其他错误
                            JsHelper.getInstance().PayCallBack(SDK_PAY_CHECKFAIL,0,strjson);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
}
