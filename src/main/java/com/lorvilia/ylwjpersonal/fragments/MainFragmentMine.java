/*
 * Builds the "mine" page: it shows the signed-in user's mobile number, avatar, wallet balance and
 * real-name status, and routes each row tap to another screen. onResume reads the login state from
 * AppContext; when signed in it fires two userInfo requests (avatar and balance) and refreshes the
 * real-name label, otherwise it turns the mobile label into a login button. The avatar change flow
 * runs across startActivityForResult calls and onActivityResult: a popup picks camera (request 11)
 * or gallery (12), either result is sent to a crop screen (13), and the cropped file is shown,
 * Base64-encoded and uploaded. The PATH field carries the current image file path between these
 * steps, and request 14 refreshes the real-name label after UserInfoActivity returns.
 */
package com.lorvilia.ylwjpersonal.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.LoginActivity;
import com.lorvilia.ylwjpersonal.activities.MyFamilyMemberActivity;
import com.lorvilia.ylwjpersonal.activities.MyHealthRecordActivity;
import com.lorvilia.ylwjpersonal.activities.MyReservationActivity;
import com.lorvilia.ylwjpersonal.activities.MySetActivity;
import com.lorvilia.ylwjpersonal.activities.MySuggestionActivity;
import com.lorvilia.ylwjpersonal.activities.MyWalletActivity;
import com.lorvilia.ylwjpersonal.activities.UserInfoActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.common.AppException;
import com.lorvilia.ylwjpersonal.utils.Base64;
import com.lorvilia.ylwjpersonal.utils.BitmapTool;
import com.lorvilia.ylwjpersonal.utils.ImageUtils;
import com.lorvilia.ylwjpersonal.utils.StringUtils;
import com.lorvilia.ylwjpersonal.views.CircleImageView;
import com.lorvilia.ylwjpersonal.views.PopupOption;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**首页--我的Fragment
 *
 */
public class MainFragmentMine extends MyFragment implements View.OnClickListener {

	/**
	 * Avatar view; it is written both by the background avatar download and by the crop result, so
	 * whichever finishes last wins.
	 */
	private CircleImageView imgV_fragment_mine_renzheng = null;
	private LinearLayout lly_fragment_mywallet = null;
	private LinearLayout lly_fragment_myfamily = null;
	private LinearLayout lly_fragment_health = null;
	private LinearLayout lly_fragment_mine_suggestion = null;
	private LinearLayout lly_fragment_mine_help = null;
	private LinearLayout lly_fragment_sharetofriend = null;
	private LinearLayout lly_fragment_mine_myset = null;
	private LinearLayout lly_my_reservation = null;
	/**
	 * Has no click listener; the help dialog reads its current text both for the message and for
	 * the number it dials.
	 */
	private TextView txtV_fragment_mine_zaixianbangzu_dianhua = null;// 客服电话
	private TextView txtV_fragment_mobile = null;// 手机号
	private TextView txtV_fragment_realname_auth = null;// 真实姓名或实名认证
	private ImageView imgV_fragment_mine_authIcon = null;
	private ImageView imgV_fragment_right = null;
	private TextView txtV_fragment_mine_qianbaoyue = null;
	/**
	 * Filled in onResume only when signed in; getUserPic, getBallance and uploadPic all send
	 * whatever value it holds at call time.
	 */
	private String userId = "";
	private String mobileNo = "";
	/**
	 * Written by AvatarLoadTask on its background thread and read back in onPostExecute on the
	 * main thread.
	 */
	private Bitmap bitmap;
	
	/**
	 * Image file path handed from the step that launches an activity to the onActivityResult case
	 * that handles its result: the camera target for 11, then the crop output for 13.
	 */
	private String PATH = "";

	/**
	 * Inflates the layout, looks up every view and registers this fragment as the click listener
	 * for the tappable ones. The mobile label is not registered here; onResume attaches its
	 * listener in the signed-out branch.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_mine, container,false);

		imgV_fragment_right = (ImageView) view.findViewById(R.id.imgV_fragment_right);
		imgV_fragment_right.setOnClickListener(this);
		lly_fragment_mywallet = (LinearLayout) view.findViewById(R.id.lly_fragment_mywallet);
		lly_fragment_mywallet.setOnClickListener(this);

		//头像
		imgV_fragment_mine_renzheng = (CircleImageView) view.findViewById(R.id.imgV_fragment_mine_renzheng);
		//人像点击事件
		imgV_fragment_mine_renzheng.setOnClickListener(this);

		lly_fragment_myfamily = (LinearLayout) view.findViewById(R.id.lly_fragment_myfamily);
		lly_fragment_myfamily.setOnClickListener(this);

		lly_fragment_health = (LinearLayout) view.findViewById(R.id.lly_fragment_health);
		lly_fragment_health.setOnClickListener(this);

		lly_fragment_mine_suggestion = (LinearLayout) view.findViewById(R.id.lly_fragment_mine_suggestion);
		lly_fragment_mine_suggestion.setOnClickListener(this);

		lly_fragment_mine_help = (LinearLayout) view.findViewById(R.id.lly_fragment_mine_help);
		lly_fragment_mine_help.setOnClickListener(this);

		lly_fragment_sharetofriend = (LinearLayout) view.findViewById(R.id.lly_fragment_sharetofriend);
		lly_fragment_sharetofriend.setOnClickListener(this);

		lly_fragment_mine_myset = (LinearLayout) view.findViewById(R.id.lly_fragment_mine_myset);
		lly_fragment_mine_myset.setOnClickListener(this);

		lly_my_reservation = (LinearLayout) view.findViewById(R.id.lly_my_reservation);
		lly_my_reservation.setOnClickListener(this);

		txtV_fragment_mine_zaixianbangzu_dianhua = (TextView) view.findViewById(R.id.txtV_fragment_mine_zaixianbangzu_dianhua);

		txtV_fragment_mobile = (TextView) view.findViewById(R.id.txtV_fragment_mobile);
		txtV_fragment_mine_qianbaoyue = (TextView) view.findViewById(R.id.txtV_fragment_mine_qianbaoyue);
		txtV_fragment_realname_auth = (TextView) view.findViewById(R.id.txtV_fragment_realname_auth);
		txtV_fragment_realname_auth.setOnClickListener(this);
		imgV_fragment_mine_authIcon = (ImageView) view.findViewById(R.id.imgV_fragment_mine_authIcon);

		return view;
	}

	// 选择拍照
	private void selectPhoto() {
		// Position 0 launches the camera with request code 11 and position 1 the gallery with 12;
		// onActivityResult switches on these same codes.
		PopupOption bottomPopupOption = new PopupOption(getActivity());
		bottomPopupOption.setItemText("拍照","从手机相册选择");
		bottomPopupOption.setItemClickListener(new PopupOption.onPopupWindowItemClickListener() {
							@Override
							public void onItemClick(int position) {								
								if (position == 0) {
									//当选择-------拍照----------时进入if
									
									// 调用相机拍照
									startTakePhoto(11);
				
								} else if (position == 1) {
									//当选择-------从手机相册选择----------时进入else if
									
									// 调用系统图库
									startImagePick(12);//开始得到返回结果,跳转到系统图库
								}
							}
						});
		bottomPopupOption.showPopupWindow();
	}
	
	/**
	 * 打开照片Activity
	 * @param requestCode
	 */
	private void startImagePick(int requestCode)
	{
		if(Build.VERSION.SDK_INT <19){
			Intent intent = new Intent();
			intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"),requestCode);
		}else{
			Intent intent = new Intent(Intent.ACTION_PICK,
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"),requestCode);
		}
		
	}

	/**
	 * 拍照修改头像
	 * @param requestCode
	 */
	private void startTakePhoto(int requestCode) {
		// Stays empty unless external storage is mounted, and the emptiness check below then stops
		// the capture with a toast.
		String savePath = "";

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/Ylwj/Camera/";// 拍照图片一旦拍照即存在该目录
			
			File savedir = new File(savePath);
			// mkdirs creates the whole Ylwj/Camera chain in one call when any part of it is
			// missing.
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}

		if (StringUtils.isEmpty(savePath))
		{
			AppContext.showToastShort("无法保存照片，请检查SD卡是否挂载");
			return;
		}
		// 拍照
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String fileName = "ylwj_" + timeStamp + ".jpg";
		
		// 要保存的完整图片名称
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		String theLarge = savePath + fileName;
		// Saved in the field because the camera result is matched only by request code; case 11 of
		// onActivityResult reads the path back from PATH.
		PATH = theLarge;
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 指定调用相机拍照后照片的储存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, requestCode);
	}


    /**
     *上传图片
     */
    private void uploadPic(String path){
        // The path argument receives the Base64 text of the cropped avatar (see case 13), not a
        // file path. Both outcomes only show a toast, and the failure toast appends the error code
        // and message.
        YlwjPersonalApi.userSetup(userId, "1", path, new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                AppContext.showToastShort("上传成功");
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToastShort("上传失败，请重新上传"+errorCode+"     "+strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


	/**
	 * 判断当前用户登录或注册然后置登录或注册是否显示
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from login, settings or profile screens re-fetches
		// the avatar and balance and redraws the real-name label.
		if(AppContext.getInstance().isLogin()){

			// getUserIdOrEmpty and getLoginUser are read only inside the signed-in branch.
			userId= AppContext.getInstance().getUserIdOrEmpty();
			mobileNo= AppContext.getInstance().getLoginUser().getMobileNo();
			txtV_fragment_mobile.setText(mobileNo);
			txtV_fragment_mobile.setBackground(null);
			txtV_fragment_mobile.setTextColor(getResources().getColor(R.color.black));
			txtV_fragment_realname_auth.setVisibility(View.VISIBLE);

            //获取图片资源的方法
            getUserPic();
            //更新余额
            getBallance();
			//显示实名认证信息
			showRealName();
		}else{
			// Signed out: the mobile label becomes a bordered login link, the avatar returns to
			// the placeholder and the real-name label is hidden.
			txtV_fragment_mobile.setText("登录/注册");
			Drawable bgborder = getResources().getDrawable(R.drawable.button_border);
			txtV_fragment_mobile.setBackground(bgborder);
			txtV_fragment_mobile.setTextColor(getResources().getColor(R.color.color15AAFF));
			txtV_fragment_mobile.setOnClickListener(this);
			imgV_fragment_mine_renzheng.setImageResource(R.drawable.no_head_pic);
			txtV_fragment_realname_auth.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view. Settings and help open for anyone, wallet and
		// suggestion need only a login, and family, health and reservation also need a non-empty
		// real name.
		switch (v.getId()) {
		case R.id.imgV_fragment_mine_renzheng:
			// 头像
			selectPhoto();// 选择拍照
			break;
		case R.id.txtV_fragment_mobile:
			// 手机号---------登录或注册
			Intent it = new Intent(getActivity(), LoginActivity.class);
			startActivity(it);
			break;
		case R.id.txtV_fragment_realname_auth:
			// 实名认证或真实姓名----------实名认证
			if(AppContext.getInstance().isLogin()){
				//查询当前登录用户真实姓名是否为空
				if("".equals(AppContext.getInstance().getLoginUser().getRealName())){
					Intent it2 = new Intent(getActivity(), UserInfoActivity.class);
					it2.putExtra("isGoToHomePage","0");
					getActivity().setResult(-1,it2);
					// Request 14 brings control back to onActivityResult, which redraws the
					// real-name label with the updated user.
					startActivityForResult(it2, 14);
				}
			}else {
				Intent it2 = new Intent(getActivity(), LoginActivity.class);
				startActivity(it2);
			}
			break;
		case R.id.lly_fragment_mywallet:
			// 我的钱包
			if(AppContext.getInstance().isLogin()){
				Intent it2 = new Intent(getActivity(), MyWalletActivity.class);
				startActivity(it2);
			}else {
				Intent it2 = new Intent(getActivity(), LoginActivity.class);
				startActivity(it2);
			}
			break;
		case R.id.lly_fragment_myfamily:
			// 我的家庭成员----------进入----------》填写家庭成员基本信息
			if(AppContext.getInstance().isLogin()){
				// An empty real name opens a confirmation dialog: "是" opens UserInfoActivity under
				// request 14, and "以后再说" only closes the dialog. The health and reservation cases
				// repeat this same gate.
				if("".equals(AppContext.getInstance().getLoginUser().getRealName())){
					new AlertDialog.Builder(getActivity(),R.style.Base_AlertDialog_style)
							.setTitle("提示")
							.setMessage("需要实名认证，是否实名认证？")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent it2 = new Intent(getActivity(), UserInfoActivity.class);
									it2.putExtra("isGoToHomePage","0");
									getActivity().setResult(-1,it2);
									startActivityForResult(it2, 14);
								}
							}).setNegativeButton("以后再说",null).show();
				}else {
					Intent it2 = new Intent(getActivity(), MyFamilyMemberActivity.class);
					startActivity(it2);
				}
			}else {
				Intent it2 = new Intent(getActivity(), LoginActivity.class);
				startActivity(it2);
			}
			break;
		case R.id.lly_fragment_health:
			// 我的健康
			if(AppContext.getInstance().isLogin()){
				if("".equals(AppContext.getInstance().getLoginUser().getRealName())){
					new AlertDialog.Builder(getActivity(),R.style.Base_AlertDialog_style)
							.setTitle("提示")
							.setMessage("需要实名认证，是否实名认证？")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent it2 = new Intent(getActivity(), UserInfoActivity.class);
									it2.putExtra("isGoToHomePage","0");
									getActivity().setResult(-1,it2);
									startActivityForResult(it2, 14);
								}
							}).setNegativeButton("以后再说",null).show();
				}else {
					Intent it2 = new Intent(getActivity(), MyHealthRecordActivity.class);
					startActivity(it2);
				}
			}else {
				Intent it2 = new Intent(getActivity(), LoginActivity.class);
				startActivity(it2);
			}
			break;
            //我的预约
            case R.id.lly_my_reservation:
                if(AppContext.getInstance().isLogin()){
                    if("".equals(AppContext.getInstance().getLoginUser().getRealName())){
                        new AlertDialog.Builder(getActivity(),R.style.Base_AlertDialog_style)
                                .setTitle("提示")
                                .setMessage("需要实名认证，是否实名认证？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent it2 = new Intent(getActivity(), UserInfoActivity.class);
                                        it2.putExtra("isGoToHomePage","0");
                                        getActivity().setResult(-1,it2);
                                        startActivityForResult(it2, 14);
                                    }
                                }).setNegativeButton("以后再说",null).show();
                    }else {
                        Intent it2= new Intent(getActivity(),MyReservationActivity.class);
                        startActivity(it2);
                    }
                }else{
                    Intent it2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(it2);
                }
                break;
		case R.id.lly_fragment_mine_suggestion:
			// 意见建议
			if(AppContext.getInstance().isLogin()){
				Intent it2 = new Intent(getActivity(), MySuggestionActivity.class);
				startActivity(it2);
			}else {
				Intent it2 = new Intent(getActivity(), LoginActivity.class);
				startActivity(it2);
			}
			break;
		case R.id.lly_fragment_mine_help:
			// 帮助
			new AlertDialog.Builder(getActivity(), R.style.Base_AlertDialog_style)
					.setTitle("提示")
					.setMessage("疑问解答、帮助，请拨打客服热线【"+txtV_fragment_mine_zaixianbangzu_dianhua.getText().toString()+"】")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ txtV_fragment_mine_zaixianbangzu_dianhua.getText().toString()));
							startActivity(intent);
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.lly_fragment_mine_myset:
			// 设置
			Intent it3 = new Intent(getActivity(), MySetActivity.class);
			startActivity(it3);
			break;
		}
	}

    /**
     * 获取图片资源的方法
     */
    private void getUserPic(){
        // Requests userInfo with type "1" and reads userInfo.headPic. A non-empty name is appended
        // to the server files URL and downloaded by AvatarLoadTask; an empty name leaves the
        // current avatar unchanged.
        YlwjPersonalApi.userInfo(userId, "1", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                JSONObject object=t.JsonToObject("userInfo");
                try {
                    String headpic=object.getString("headPic");
                    if(!("".equals(headpic))){
                    Log.e("得到的图片地址是",""+headpic);
                    new AvatarLoadTask("http://www.app-server.example/AppServer/files/"+headpic).execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("获取头像成功！！！","");
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                Log.e("获取头像失败！！！","");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * 获取余额
     */
    private void getBallance(){
        // Requests userInfo with type "2" and formats userInfo.accountBalance to two decimals
        // before showing it.
        YlwjPersonalApi.userInfo(userId, "2", new ApiRequestCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(ApiResponseObject t) {
                super.onSuccess(t);
                try {
                    String ballance=t.JsonToObject("userInfo").getString("accountBalance");
                    // 补齐两位小数显示
                    if(ballance.indexOf(".")<0){
                        txtV_fragment_mine_qianbaoyue.setText("余额："+ballance+".00元");
                    }else if(ballance.split("\\.")[1].length() == 1){
                        txtV_fragment_mine_qianbaoyue.setText("余额："+ballance+"0元");
                    }else {
                        txtV_fragment_mine_qianbaoyue.setText("余额："+ballance+"元");
                    }
                } catch (Exception e) {
                    AppException.run(e);
                }
            }

            @Override
            public void onFailure(String errorCode, String strMsg) {
                super.onFailure(errorCode, strMsg);
                AppContext.showToast("余额刷新失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
	 * 拍照结束后操作图片
	 * @param temp
	 */
	private String startActionCrop(Uri temp) {

		// Resolves the same Camera directory as startTakePhoto. If storage is not mounted it
		// returns "" without launching the crop, and the caller stores that "" in PATH.
		String savePath = "";

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Ylwj/Camera/";// 拍照图片一旦拍照即存在该目录
			
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}

		if (StringUtils.isEmpty(savePath))
		{
			AppContext.showToastShort("无法保存照片，请检查SD卡是否挂载");
			return "";
		}
		// 拍照
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		// The cropped image gets its own timestamped name; onActivityResult stores the returned
		// path in PATH so that case 13 loads this file.
		String fileName = "ylwj_" + timeStamp + ".jpg";
		
		// 要保存的完整图片名称
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		String theLarge = savePath + fileName;

		//创建一个拍照意图---------图片剪切
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(temp, "image/*");
		intent.putExtra("output", uri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);// 输出X方向的像素
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 13);
		return theLarge;
	}

	/**
	 * 判断实名认证的显示
     */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN )
    private void showRealName(){
        // An empty real name keeps the layout's text and styles the label as a bordered link.
        // Otherwise the label shows the name in black on a transparent background. The auth icon
        // is hidden in both cases.
        if("".equals(AppContext.getInstance().getLoginUser().getRealName())){
			Drawable bgborder = getResources().getDrawable(R.drawable.button_border);
			txtV_fragment_realname_auth.setBackground(bgborder);
			txtV_fragment_realname_auth.setTextColor(getResources().getColor(R.color.color15AAFF));
			imgV_fragment_mine_authIcon.setVisibility(View.GONE);
        }else {
			txtV_fragment_realname_auth.setText(AppContext.getInstance().getLoginUser().getRealName());
			Drawable bgborder = getResources().getDrawable(R.color.transparent);
			txtV_fragment_realname_auth.setBackground(bgborder);
			txtV_fragment_realname_auth.setTextColor(getResources().getColor(R.color.black));
			imgV_fragment_mine_authIcon.setVisibility(View.GONE);
        }
    }

	// 返回结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 操作成功返回时
		if (resultCode == -1){//Activity.RESULT_OK
			switch (requestCode) {
			case 11:
				String strPath = PATH;
				try {
					// Source and destination are the same path, so the thumbnail overwrites the
					// captured file before it is cropped. An IOException is only printed, and the
					// crop still runs on the file as it stands.
					ImageUtils.createImageThumbnail(getActivity(), strPath, strPath, 1000, 100);
				} catch (IOException e) {
					e.printStackTrace();
				}
                PATH = startActionCrop(Uri.fromFile(new File(strPath)));//裁剪图片
                Log.e("11图片地址是：",""+PATH);
	        	break;
			case 12:
	        	// The gallery returns a content Uri rather than a file path, so it is passed to
	        	// the crop screen directly.
	        	Uri originalUri = data.getData();
				PATH = startActionCrop(originalUri);//裁剪图片
                Log.e("12图片地址是：",""+PATH);
				break;
			case 13:
				// PATH holds the crop output named in startActionCrop. It is loaded at 200×200,
				// shown right away, then turned into bytes and Base64 text for upload.
				Bitmap protraitBitmap = ImageUtils.loadImgThumbnail(
						PATH, 200, 200);
				// 显示图像
				imgV_fragment_mine_renzheng.setImageBitmap(protraitBitmap);
				byte[] b = BitmapTool.getBytes(protraitBitmap);
				String encodedPhoto = Base64.encode(b);
                Log.e("PATH = ",""+encodedPhoto);
                uploadPic(encodedPhoto);
				break;
			case 14:
				// Checked again because the login state could have changed while UserInfoActivity
				// was open.
				if(AppContext.getInstance().isLogin()){
					showRealName();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Downloads the avatar off the main thread and shows it in onPostExecute. The result passes
	 * through the outer bitmap field, not through the task's return value.
	 */
	private class AvatarLoadTask extends AsyncTask<Void, Void, Void> {

        String url;

        public AvatarLoadTask(String url){
            this.url=url;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // GetLocalOrNetBitmap receives the full URL built in getUserPic from the files base
            // and headPic.
            bitmap = BitmapTool.GetLocalOrNetBitmap(url);//图片转换
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            imgV_fragment_mine_renzheng.setImageBitmap(bitmap);
        }
    }

}
