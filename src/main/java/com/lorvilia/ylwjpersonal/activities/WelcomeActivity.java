/*
 * Splash screen that initializes the push SDK, reads optional single-sign-on extras, fades in its
 * layout, and then resolves the push client id and logs in. When the fade ends without network it
 * opens MainActivity. Otherwise an AsyncTask retries the client id off the main thread, falling
 * back to a locally stored id. onPostExecute stores that id and calls autoAuth when no keyCode
 * extra was given, or ssoAuth when one was. Each path ends by opening GuideActivity, MainActivity
 * or SsoSetPwdActivity.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.igexin.sdk.PushManager;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.im.IMCoreHelper;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.yuntongxun.kitsdk.ECDeviceKit;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Push client id; read once at start and, if still empty, retried in the background task.
     */
    private String cid ="";
    /**
     * A non-empty keyCode selects the SSO path; userId and mobileNo are read only in that case.
     */
    private String mKeyCode="";
    private String mAppUserId="";
    private String mAppMobileNo = "";
    @Override
    public void setRootView() {

        // The SDK is initialized before the id is requested; the id may not be ready yet, which is
        // why it is fetched again later.
        PushManager.getInstance().initialize(this.getApplicationContext());
        cid = PushManager.getInstance().getClientid(this.getApplicationContext());
        View view = View.inflate(this, R.layout.activity_welcome, null);
        setContentView(view);

        Intent intent =getIntent();
        Bundle bld =intent.getExtras();
        if(bld !=null){
            mKeyCode= bld.getString("keyCode");
            if(!StringUtils.isEmpty(mKeyCode)){
                mAppUserId = bld.getString("userId");
                mAppMobileNo = bld.getString("mobileNo");
            }
        }
        //渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
        aa.setDuration(800);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // 检查网络连接
                if (!SystemTool.checkNet(WelcomeActivity.this)) {
                    ToastHelper.showToast("网络异常，请检查网络连接");
                    skipActivity(aty,MainActivity.class);
                    return;
                }
                // The retries sleep, so they wait off the main thread; the login goes on when they end.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        //如果没有获取到，那么需要重新获取一下
                        if(cid ==null || StringUtils.isEmpty(cid)){
                            // Up to five reads with a 2000 ms sleep after each failed one, so a
                            // missing id delays login by about 10 seconds.
                            for(int i=0;i<5;i++){
                                cid = PushManager.getInstance().getClientid(WelcomeActivity.this.getApplicationContext());
                                if(cid !=null && !StringUtils.isEmpty(cid))
                                    break;
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            if(cid ==null || StringUtils.isEmpty(cid)){
                                // Falls back to the id saved on an earlier launch, which may
                                // itself be empty.
                                cid = AppContext.getInstance().getLocCid();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Runs on the main thread; the id is stored both as current and as the
                        // local fallback for the next launch.
                        AppContext.getInstance().setCid(cid);
                        AppContext.getInstance().setLocCid(cid);
                        //如果是sso需要验证登录权限
                        if(StringUtils.isEmpty(mKeyCode)){
                            autoAuth();
                        }else{
                            ssoAuth();
                        }
                    }
                }.execute();

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }

        });
    }
    /**
     * APP自动登录验证，判断密码是否修改
     */
    private void autoAuth(){
        final UserInfo user = AppContext.getInstance().getLoginUser();
        // With no stored user or an empty user id there is nothing to verify, so navigation
        // happens without a request.
        if(user ==null || StringUtils.isEmpty(user.getUserId())){
            skipActivity(aty, AppContext.getInstance().isFirstStart() ? GuideActivity.class : MainActivity.class);
            return;
        }
        // Logs in again with the stored mobile number and password, so a password changed
        // elsewhere makes this fail.
        YlwjPersonalApi.userLogin(AppContext.getInstance().getCid(),user.getMobileNo(), user.getPassword(), new ApiRequestCallBack() {
            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                final UserInfo userInfo = t.JsonToCls("userInfo", UserInfo[].class);

                // The stored password is copied onto the returned user, so the saved record keeps
                // the password this login used.
                userInfo.setPassword(user.getPassword());
                //保存用户信息
                AppContext.getInstance().saveUserInfo(userInfo);
                skipActivity(aty, AppContext.getInstance().isFirstStart() ? GuideActivity.class : MainActivity.class);

                //IM同步登录
                ECDeviceKit.init(userInfo.getUserId(), WelcomeActivity.this.getApplicationContext(), IMCoreHelper.getInstance());
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToastShort("自动登录验证失败：" + strMsg);
                // A failed check always opens MainActivity, even on first start.
                skipActivity(aty,MainActivity.class);
            }
        });
    }
    /**
     * 单点登录验证
     */
     private void ssoAuth(){
        // Sends the client id with the keyCode, userId and mobileNo taken from the launching
        // intent.
        YlwjPersonalApi.userLoginApp(AppContext.getInstance().getCid(),mKeyCode,mAppUserId,mAppMobileNo, new ApiRequestCallBack() {
            @Override
             public void onPreStart() {
                super.onPreStart();
            }
            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                // 0 and 2 open MainActivity or the guide, 1 opens SsoSetPwdActivity with the app
                // name and mobile number; any other value opens no screen.
                String ssoFlag = t.get_MapValue("ssoFlag");
                //=0 注册  =1 补全信息 =2 登录
                if(ssoFlag.equals("0")){
                    //未注册，普通方式进入
                    AppContext.showToast("欢迎来至【" +t.get_MapValue("ssoAppName")+"】的用户,进入【医联万家】,获取更多服务请注册");
                    skipActivity(aty, MainActivity.class);
                }else if(ssoFlag.equals("1")){
                    //需要补全信息
                    Bundle bld = new Bundle();
                    bld.putString("appName",t.get_MapValue("ssoAppName"));
                    bld.putString("appMobileNo",mAppMobileNo);
                    skipActivity(aty,SsoSetPwdActivity.class,bld);
                }else if(ssoFlag.equals("2")){
                    //直接登录
                    UserInfo userInfo = t.JsonToCls("userInfo", UserInfo[].class);
                    //保存用户信息
                    AppContext.getInstance().saveUserInfo(userInfo);
                    skipActivity(aty, AppContext.getInstance().isFirstStart() ? GuideActivity.class : MainActivity.class);
                    //IM同步登录
                    ECDeviceKit.init(userInfo.getUserId(), WelcomeActivity.this.getApplicationContext(), IMCoreHelper.getInstance());
                }
                // These run after every successful response, whatever the flag, so the app is
                // marked as SSO even for unregistered users.
                AppContext.getInstance().setSSO(true);
                AppContext.getInstance().setSsoAppName(t.get_MapValue("ssoAppName"));
            }
            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                // On failure a toast is shown and the main screen opens, as a failed automatic login does.
                AppContext.showToast("错误信息：" +strMsg);
                skipActivity(aty,MainActivity.class);
            }
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
