/*
 * Receives the payment result that the WeChat app sends back by intent. Both onCreate and
 * onNewIntent hand the current intent to the shared WXPayUtil API object, which calls onReq or
 * onResp on this activity. A pay-type response passes its error code to WXPayUtil.onPayResult, and
 * every response closes the activity.
 */
package com.gardavo.cecamera.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import libp.camera.tool.UtilLog;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLog.logDebug(WXPayEntryActivity.class.getSimpleName(), " onCreate ");
        if(WXPayUtil.getInstance()==null){
            // Without the helper there is no API object to parse the intent, so the activity
            // closes at once.
            finish(); return;
        }
        WXPayUtil.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest launch instead of the first one.
        setIntent(intent);
        UtilLog.logDebug(WXPayEntryActivity.class.getSimpleName(), " onNewIntent ");
        if(WXPayUtil.getInstance()!=null)
            WXPayUtil.getInstance().getWxApi().handleIntent(intent, this);
    }

    /**微信给APP发来的Request，一般用于第三方向微信发起请求时，微信回调APP来接收请求。*/
    @Override
    public void onReq(BaseReq req) {
        UtilLog.logDebug(WXPayEntryActivity.class.getSimpleName(), " onReq openid ： "+req.openId +" , req.getType() : "+req.getType());
    }

    /**微信给APP发来的Response，一般第三方向微信发起请求时，微信处理完成后的响应*/
    @Override
    public void onResp(BaseResp resp) {
        UtilLog.logDebug(WXPayEntryActivity.class.getSimpleName(), " onResp openid ： "+resp.openId +" , resp.getType() : "+resp.getType());
        // Other response types skip the helper and only close the activity.
        if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
            if(WXPayUtil.getInstance()!=null){
                int errCode = resp.errCode;
                WXPayUtil.getInstance().onPayResult(errCode);
            }
        }
        finish();
    }

}
