// Stand-in for the Umeng analytics SDK's OAID callback, not rebuilt here.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
