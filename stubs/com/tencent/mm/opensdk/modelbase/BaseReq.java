// Stand-in for the WeChat open SDK's request (see IWXAPI).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
