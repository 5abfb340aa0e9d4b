// Stand-in for the QQ connect SDK's user-info request; QQ's server is not rebuilt here. It answers
// with the response a test set beforehand, and with an error while none is set or the token has no
// session.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
    public static JSONObject response;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (response == null || token.accessToken == null) {
            listener.onError(new UiError(-1, "not signed in", null));
        } else {
            listener.onComplete(response);
        }
    }
}
