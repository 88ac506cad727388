// Plain stand-in for the WeChat SDK's WXAPIFactory and the WeChat app it talks to (sign-in and sharing service).
// The app counts as installed only when System property standin.wechat.installed=true (default: a device without it,
// so sendReq answers false). When installed, sendReq starts <package>.wxapi.WXEntryActivity with the reply in extras:
// a sign-in gets ERR_OK, a code made on this machine and the request's state; a share gets ERR_OK.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "standin_wx_type", EXTRA_ERR = "standin_wx_err",
            EXTRA_CODE = "standin_wx_code", EXTRA_STATE = "standin_wx_state";

    /**
     * appId and checkSignature are ignored, whereas the real API registers the app id with WeChat
     * and can check the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                return Boolean.getBoolean("standin.wechat.installed");
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) return false;
                String pkg = context.getPackageName();
                Intent it = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
                if (!(context instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_OK);
                if (req instanceof SendAuth.Req) {
                    it.putExtra(EXTRA_TYPE, 1);
                    it.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                    it.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                } else {
                    it.putExtra(EXTRA_TYPE, 2);
                }
                // Opens WXEntryActivity at once with a success reply; with the real SDK the WeChat
                // app opens and the user's choice decides the reply.
                context.startActivity(it);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) return false;
                final int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp;
                if (type == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    auth.state = intent.getStringExtra(EXTRA_STATE);
                    resp = auth;
                } else {
                    resp = new BaseResp() {
                        @Override
                        public int getType() {
                            return type;
                        }
                    };
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_OK);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
