package com.privatra.dny01.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen. WeChat opens it with the answer to the sign-in request that
 * JSHandler.weChatLoginNative sends; the auth code goes on to JSHandler through the WX_CODE
 * broadcast, which makes the server call. The screen shows nothing and finishes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Received by JSHandler's wxCodeReceiver, which reads the "code" extra.
     */
    private static final String WX_CODE_ACTION = "android.intent.action.WX_CODE";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same app id as JSHandler.weChatLoginNative.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent returns false for an intent it cannot read. The screen then closes instead
        // of staying blank.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets a later getIntent see this answer rather than the first one.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled. The screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types show nothing and only finish.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Intent intent = new Intent(WX_CODE_ACTION);
                // setPackage limits the broadcast to this app, so no other app receives the auth
                // code.
                intent.setPackage(getPackageName());
                intent.putExtra("code", ((SendAuth.Resp) resp).code);
                sendBroadcast(intent);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                // Uses the application context, because this activity finishes right after and the
                // toast outlives it.
                ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.authority_canceled));
            } else {
                ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.authority_error));
            }
        }
        // Every path ends the screen.
        finish();
    }
}
