// Stand-in for the QQ connect SDK's session token (see com.tencent.tauth.Tencent).
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;
    public final String accessToken;
    public final String openId;

    public QQToken(String appId, String accessToken, String openId) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.openId = openId;
    }
}
