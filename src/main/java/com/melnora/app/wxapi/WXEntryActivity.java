/*
 * Receives WeChat SDK callbacks and then closes itself. onCreate unlocks orientation, then gives
 * the launching intent to IWXAPI.handleIntent with this activity as handler, which routes replies
 * to onReq or onResp. onResp logs each reply, posts a WxLoginEvent for login replies, shows a
 * toast for mini-program replies, and finishes. The finishOnResume flag set in onCreate makes
 * onResume finish the activity too.
 */
package com.melnora.app.wxapi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.device.ToastUtil;
import com.zenlenix.event.WxLoginEvent;
import app.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

public class WXEntryActivity extends Activity
        implements IWXAPIEventHandler {
    public boolean finishOnResume;

    public WXEntryActivity(){
        finishOnResume = false;
    }

    /**
     * Reaches Activity's private mActivityInfo by reflection and sets its screenOrientation to
     * unspecified. It returns false and prints the stack trace if the field cannot be read or
     * written.
     */
    private boolean unlockOrientation() {
        try {
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Left empty, so any orientation request made on this activity is ignored.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // enable all orientation
        unlockOrientation();

        super.onCreate(savedInstanceState);

        // Set before handleIntent, so onResume finishes the activity even if no callback arrives.
        finishOnResume = true;

        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        boolean ret = api.handleIntent(getIntent(), this);
        if(!ret){
            Logger.error("create wx api failed");
            finishOnResume = true;
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.log("onReq." + "type:" + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.log("onResp." + "type:" + resp.getType());
        // Type 1 is handled as a login reply and cast to SendAuth.Resp; its errCode and code go
        // out in a WxLoginEvent to subscribers of the default EventBus.
        if (resp.getType() == 1){ //回调为用户微信登录时的回调结果
            String code = ((SendAuth.Resp) resp).code;
            int errCode = resp.errCode;
            Logger.log("code:" + errCode);
            WxLoginEvent wxLoginState = new WxLoginEvent(errCode,code);
            EventBus.getDefault().post(wxLoginState);
        }else if (resp.getType() == 2){
            Logger.log("onResp.this is share callBack ....");
            Logger.log("code:" + resp.errCode);
        }else if (resp.getType() == 19){
            // The cast and extMsg read sit in a try block, so a failure only prints a stack trace
            // and finish still runs.
            try {
                final WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                String extraData =launchMiniProgramResp.extMsg;

                Logger.log(extraData);
                ToastUtil.show("小程序跳转返回：" + extraData);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            Logger.log("onResp =======");
        }
        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (finishOnResume)
        {
            finish();
        }
    }
}
