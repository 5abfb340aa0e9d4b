// Stand-in for the WeChat open SDK's response (see IWXAPI).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " errCode=" + errCode;
    }
}
