package com.lorvilia.ylwjpersonal.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.AppUpdater;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.fragments.MainFragmentFound;
import com.lorvilia.ylwjpersonal.fragments.MainFragmentIndex;
import com.lorvilia.ylwjpersonal.fragments.MainFragmentMine;
import com.lorvilia.ylwjpersonal.fragments.MainFragmentService;
import com.lorvilia.ylwjpersonal.fragments.MyFragment;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.utils.DoubleClickExitHelper;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.utils.ToastHelper;
import com.lorvilia.ylwjpersonal.views.ProgressDialog;
import com.lorvilia.ylwjpersonal.views.highlight.HighLight;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements TencentLocationListener, AppUpdater.OnNewVersionListener, AppUpdater.OnCompleteListener, AppUpdater.OnProgressListener {
    @BindView(id = R.id.ll_container)
    private LinearLayout ll_container;
    @BindView(id = R.id.txtV_Title)
    private TextView txtV_Title;
    @BindView(click = true, id = R.id.txtV_Back)
    private TextView txtV_Back;
    @BindView(click = true, id = R.id.imgV_activity_message)
    private ImageView imgV_activity_message;
    @BindView(id = R.id.txtV_activity_message_count)
    private TextView txtV_activity_message_count;

    @BindView(id = R.id.rly_right)
    private RelativeLayout rly_right;
    @BindView(click = true, id = R.id.imgV_reddot)
    private ImageView imgV_reddot;
    @BindView(click = true, id = R.id.txtV_index)
    private TextView txtV_index;
    @BindView(click = true, id = R.id.txtV_myservice)
    private TextView txtV_myservice;
    @BindView(click = true, id = R.id.txtV_found)
    private TextView txtV_found;
    @BindView(id = R.id.txtV_mine)
    private TextView txtV_mine;
    @BindView(click = true, id = R.id.rl_mine)
    private RelativeLayout rl_mine;
    FragmentManager fm = null;
    private TencentLocationManager mLocationManager;
    private HighLight mHightLight;
    private HighLight mHightLight2;
    FragmentTransaction transformation;
    MainFragmentIndex indexFragment = new MainFragmentIndex();
    MainFragmentService serviceFragment = new MainFragmentService();
    MainFragmentFound foundFragment = new MainFragmentFound();
    MainFragmentMine mineFragment = new MainFragmentMine();
    private List<MyFragment> fragmentList = Arrays.asList(indexFragment, serviceFragment, foundFragment, mineFragment);
    MyFragment currentFragment = null;

    public static MainActivity instance = null;

    private DoubleClickExitHelper mDoubleClickExit;
    private AppUpdater appUpdater = null;
    private NotificationManager nManager;
    private Notification notification;
    private int downloadPercent = 0;
    private boolean isBackground = false;
    private boolean downloadCancelled = false;
    private ProgressDialog pd;
    private List<TextView> textViewList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tabbar;
    }



    @Override
    public void initActionBar() {
        super.initActionBar();
    }

    @Override
    public void initData() {
        super.initData();
        fm = getFragmentManager();

        if (instance != null) {
            instance.finish();
        }
        instance = this;
        mDoubleClickExit = new DoubleClickExitHelper(this);
        imgV_reddot.setVisibility(View.INVISIBLE);
        addFragmentTostack(0);
        appUpdater = new AppUpdater(MainActivity.this);
        appUpdater.setOnNewVersionListener(this);
        appUpdater.setOnCompleteListener(this);
        appUpdater.setOnProgressListener(this);
        appUpdater.checkForUpdate();
    }

    @Override
    public void setRootView() {
        super.setRootView();
        textViewList = Arrays.asList((TextView) findViewById(R.id.txtV_index), (TextView) findViewById(R.id.txtV_myservice),
                (TextView) findViewById(R.id.txtV_found), (TextView) findViewById(R.id.txtV_mine));

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!AppContext.get("key_is_first_indexMain", false) && fragmentList.get(0).getView() != null) {
            LinearLayout lly_ylfw = (LinearLayout) fragmentList.get(0).getView().findViewById(R.id.lly_ylfw);
            lly_ylfw.post(new Runnable() {
                @Override
                public void run() {
                    showTipMask();
                }
            });
        }
    }

    private void showTipMask() {
        mHightLight = new HighLight(MainActivity.this)
                .anchor(ll_container)
                .addHighLight(R.id.lly_ylfw, R.layout.guide_main_index_buttom, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.rightMargin = rightMargin;
                        marginInfo.bottomMargin = rectF.height() + bottomMargin;
                    }
                })
                .setClickCallback(new HighLight.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHightLight2 = new HighLight(MainActivity.this)
                                .anchor(ll_container)
                                .addHighLight(R.id.lly_mfzx, R.layout.guide_main_index_top, new HighLight.OnPosCallback() {
                                    @Override
                                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                        marginInfo.rightMargin = rightMargin;
                                        marginInfo.topMargin = rectF.top + rectF.height();
                                    }
                                });
                        mHightLight2.show();
                        AppContext.set("key_is_first_indexMain", true);
                    }
                });
        mHightLight.show();
    }

    public void remove(View view) {
        mHightLight.remove();
        mHightLight2.remove();
    }

    public void add(View view) {
        mHightLight.show();
        mHightLight2.show();
    }


    private void getNewMessage() {
        YlwjPersonalApi.userInfo(AppContext.getInstance().getUserIdOrEmpty(), "6", new ApiRequestCallBack() {
            @Override
            public void onSuccess(ApiResponseObject t) {
                JSONObject object = t.JsonToObject("userInfo");
                try {
                    int count = object.getInt("newmsgCount");
                    if (count > 0) {
                        txtV_activity_message_count.setVisibility(View.VISIBLE);
                        txtV_activity_message_count.setText(count + "");
                    } else {
                        txtV_activity_message_count.setVisibility(View.INVISIBLE);

                    }

                } catch (JSONException e) {
                    AppException.json(e);
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                ToastHelper.showToast(strMsg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
            return mDoubleClickExit.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void switchFragment(MyFragment switchTo) {
        FragmentTransaction transaction = fm.beginTransaction();
        Drawable drawable;
        if (currentFragment != null) {
            transaction.hide(currentFragment);
            if (currentFragment == indexFragment) {
                drawable = getResources().getDrawable(R.drawable.home_53);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                txtV_index.setCompoundDrawables(null, drawable, null, null);
                txtV_index.setTextColor(Color.parseColor("#000000"));
            } else if (currentFragment == serviceFragment) {
                drawable = getResources().getDrawable(R.drawable.service_62);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                txtV_myservice.setCompoundDrawables(null, drawable, null, null);
                txtV_myservice.setTextColor(Color.parseColor("#000000"));
            } else if (currentFragment == foundFragment) {
                drawable = getResources().getDrawable(R.drawable.found_63);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                txtV_found.setCompoundDrawables(null, drawable, null, null);
                txtV_found.setTextColor(Color.parseColor("#000000"));
            } else if (currentFragment == mineFragment) {
                drawable = getResources().getDrawable(R.drawable.my_65);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                txtV_mine.setCompoundDrawables(null, drawable, null, null);
                txtV_mine.setTextColor(Color.parseColor("#000000"));
            }
        }
        if (!switchTo.isAdded()) {
            transaction.add(R.id.content_layout, switchTo);
        } else {
            transaction.show(switchTo);

        }

        currentFragment = switchTo;
        if (currentFragment == indexFragment) {
            drawable = getResources().getDrawable(R.drawable.home_64);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtV_index.setCompoundDrawables(null, drawable, null, null);
            txtV_index.setTextColor(getResources().getColor(R.color.midblue));
            txtV_Title.setText("首页");
        } else if (currentFragment == serviceFragment) {
            drawable = getResources().getDrawable(R.drawable.service_47);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtV_myservice.setCompoundDrawables(null, drawable, null, null);
            txtV_myservice.setTextColor(getResources().getColor(R.color.midblue));
            txtV_Title.setText("服务");
        } else if (currentFragment == foundFragment) {
            drawable = getResources().getDrawable(R.drawable.found_50);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtV_found.setCompoundDrawables(null, drawable, null, null);
            txtV_found.setTextColor(getResources().getColor(R.color.midblue));
            txtV_Title.setText("发现");
        } else if (currentFragment == mineFragment) {
            drawable = getResources().getDrawable(R.drawable.my_56);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtV_mine.setCompoundDrawables(null, drawable, null, null);
            txtV_mine.setTextColor(getResources().getColor(R.color.midblue));
            txtV_Title.setText("我的");
        }
        transaction.commit();
    }


    private void addFragmentTostack(int curl) {
        transformation = fm.beginTransaction();
        Fragment fragment = fragmentList.get(curl);
        if (!fragment.isAdded()) {
            transformation.add(R.id.content_layout, fragment);
        }
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment f = fragmentList.get(i);
            if (i == curl && f.isAdded()) {
                transformation.show(f);
            } else if (f != null && f.isAdded() && f.isVisible()) {
                transformation.hide(f);
            }
        }
        for (int j = 0; j < textViewList.size(); j++) {
            textViewList.get(j).setSelected(false);
            textViewList.get(j).setTextColor(getResources().getColor(R.color.color333333));
        }
        txtV_Title.setText(textViewList.get(curl).getText());
        textViewList.get(curl).setSelected(true);
        textViewList.get(curl).setTextColor(getResources().getColor(R.color.midblue));
        transformation.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getNewMessage();
        if (AppContext.getInstance().isSSO()) {
            txtV_Back.setVisibility(View.VISIBLE);
            txtV_Back.setText(AppContext.getInstance().getSsoAppName());
        } else {
            txtV_Back.setVisibility(View.GONE);
            txtV_Back.setText("返回");
        }

        mLocationManager = TencentLocationManager.getInstance(this);
        TencentLocationRequest request = TencentLocationRequest.create().setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);

        mLocationManager.requestLocationUpdates(request, this);
    }

    public void stopLocation(View view) {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if (error == TencentLocation.ERROR_OK) {
            String AreaName = location.getCity();
            String AreaCode = location.getCityCode();
            AppContext.set("key_local_host", AreaCode + "," + AreaName);
            stopLocation(null);
        }

    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (!SystemTool.checkNet(this)) {
            AppContext.showToast("网络异常，请检查网络连接");
        } else {
            switch (v.getId()) {
                case R.id.txtV_Back:
                    moveTaskToBack(false);
                    break;

                case R.id.imgV_activity_message: {
                    Intent intent = new Intent(this, MessageCenterActivity.class);
                    startActivity(intent);
                }
                break;

                case R.id.txtV_index: {
                    addFragmentTostack(0);
                }
                break;

                case R.id.txtV_myservice:
                    if (AppContext.getInstance().isLogin()) {
                        addFragmentTostack(1);
                    } else {
                        Bundle bld = new Bundle();
                        bld.putBoolean("isFinish", true);
                        showActivity(aty, LoginActivity.class, bld);
                    }
                    break;

                case R.id.txtV_found:
                    addFragmentTostack(2);
                    break;
                case R.id.rl_mine:
                    addFragmentTostack(3);
                    break;
                default:
                    break;
            }
        }
    }

    private boolean hasAlreadyDownloadApp(String appName) {
        File file = fileInside(getExternalFilesDir(""), appName);
        return file != null && file.exists();
    }

    private File fileInside(File base, String name) {
        File file = new File(base, name);
        try {
            String basePath = (base != null ? base : new File("")).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            Log.d("AppUpdate", String.valueOf(e.getMessage()));
        }
        return null;
    }

    public String curFragmentTag = "";
    public FragmentManager fragmentManager;

    @Override
    public void onComplete(AppUpdater.UpdateInfo upInfo) {
        if (isBackground) {
            File apkFile = fileInside(Environment.getExternalStorageDirectory(), upInfo.getAppName());
            if (apkFile != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
                notification = new Notification.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setContentTitle("医联万家已下载完成").setContentText("点击安装").setContentIntent(pendingIntent).build();
                nManager.notify(100, notification);
            }
        } else {
            if (downloadCancelled) {
                return;
            }
            Message msg = new Message();
            msg.what = 101;
            Bundle bld = new Bundle();
            bld.putString("appName", upInfo.getAppName());
            msg.setData(bld);
            mhandler.sendMessage(msg);
            pd.dismiss();
            if (upInfo.getUseFlag().equals("0")) {
                finish();
            }

        }
    }

    @Override
    public void onProgress(int fileSize, int downloadSize) {
        downloadPercent = downloadSize * 100 / fileSize;
        if (isBackground) {
            notification = new Notification.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setContentTitle("医联万家正在下载中").setContentText("已下载" + downloadPercent + "%").setOngoing(true).build();
            nManager.notify(100, notification);
        } else {
            pd.setProgressMaxValue(fileSize);
            pd.setProgressValue(downloadSize);
        }
    }

    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bld = msg.getData();
            switch (msg.what) {
                case 101:
                    String appName = bld.getString("appName");
                    File apkFile = fileInside(getExternalFilesDir(""), appName);
                    if (apkFile != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public void onNewVersion(final AppUpdater.UpdateInfo upInfo) {
        if (upInfo != null) {
            if (hasAlreadyDownloadApp(upInfo.getAppName())) {
                AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this, R.style.Base_AlertDialog_style);
                b.setTitle("提示");
                b.setMessage("医联万家已更新到最新版本,请安装!");
                if (upInfo.getUseFlag().equalsIgnoreCase("1")) {
                    b.setPositiveButton("安装", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Message msg = new Message();
                            msg.what = 101;
                            Bundle bld = new Bundle();
                            bld.putString("appName", upInfo.getAppName());
                            msg.setData(bld);
                            mhandler.sendMessage(msg);
                        }
                    });
                    b.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                } else {
                    b.setPositiveButton("安装", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Message msg = new Message();
                            msg.what = 101;
                            Bundle bld = new Bundle();
                            bld.putString("appName", upInfo.getAppName());
                            msg.setData(bld);
                            mhandler.sendMessage(msg);
                        }
                    });
                    b.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    b.create().show();
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.Base_AlertDialog_style);
                builder.setTitle("有新版本 " + upInfo.getVersion());
                builder.setMessage(upInfo.getVersionMemo());
                if (upInfo.getUseFlag().equalsIgnoreCase("1")) {

                    builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!SystemTool.isWiFi(MainActivity.this)) {
                                AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this, R.style.Base_AlertDialog_style);
                                b.setTitle("提示");
                                b.setMessage("当前非WIFI连接网络,建议切换到WIFI联网下载。确定下载?");
                                b.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                b.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DownloadApp(false, upInfo);
                                    }
                                });
                                AlertDialog d = b.create();
                                d.show();
                            } else {
                                DownloadApp(false, upInfo);
                            }
                        }
                    });

                    AlertDialog dlg = builder.create();
                    dlg.show();
                } else if (upInfo.getUseFlag().equalsIgnoreCase("0")) {
                    builder.setCancelable(false);
                    builder.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!SystemTool.isWiFi(MainActivity.this)) {
                                AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this, R.style.Base_AlertDialog_style);
                                b.setTitle("提示");
                                b.setMessage("当前非WIFI连接网络,建议切换到WIFI联网下载。确定下载?");
                                b.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                b.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DownloadApp(false, upInfo);
                                    }
                                });
                                AlertDialog d = b.create();
                                d.show();
                            } else {
                                DownloadApp(false, upInfo);
                            }
                        }
                    });
                    builder.show();
                }
            }
        }

    }

    private void DownloadApp(boolean background, AppUpdater.UpdateInfo upInfo) {
        this.isBackground = background;
        downloadCancelled = false;
        if (isBackground) {
            nManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification();
            notification.icon = R.mipmap.ic_launcher;
            notification.when = System.currentTimeMillis();
            notification = new Notification.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setContentTitle("医联万家下载").setContentText("正在连接，请稍等").build();
            notification.number = 1;


            notification.flags |= Notification.FLAG_NO_CLEAR;


            try {
                nManager.notify(100, notification);
            } catch (Exception e1) {
                Log.d("Notification", e1.getMessage());
            }
        } else {
            pd = new ProgressDialog(MainActivity.this);
            pd.setTitle("下载");
            pd.setMessage("医联万家正在下载中。请稍后!");
            pd.setValueTextType(-1, 1024, "KB");
            pd.setProgressValue(0);
            pd.setCancelable(false);
            pd.setButton2("取消下载", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this, R.style.Base_AlertDialog_style);
                    b.setTitle("提示");
                    b.setMessage("确定要取消下载?");
                    b.setPositiveButton("是", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadCancelled = true;
                            pd.dismiss();
                            finish();
                        }
                    });
                    b.setNegativeButton("否", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    b.create().show();
                }
            });
            pd.show();
        }
        appUpdater.downloadApp(upInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Fragment f = fragmentManager.findFragmentByTag(curFragmentTag);
        f.onActivityResult(requestCode, resultCode, data);
    }
}
