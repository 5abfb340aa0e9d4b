// Stand-in for the WeChat open SDK's shared message (see IWXAPI).
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public WXImageObject mediaObject;
    public byte[] thumbData;
}
