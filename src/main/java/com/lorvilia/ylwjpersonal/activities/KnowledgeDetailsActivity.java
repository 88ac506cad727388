/*
 * Shows one knowledge article from the MessageInfo passed in the intent, loading its link in a
 * WebView with a progress bar and a tap-to-retry error layout, and offers like, comment and share
 * actions around it. initData copies the article's url, id and counts into fields, and initWidget
 * then loads that url and builds the comment and share bottom popups once. Taps from the bound
 * layouts and both popups all arrive in widgetClick. Likes, unlikes and comments all go through
 * messageComment, which sends the shared flag field set just before each call. Either popup dims
 * the window while it is shown, and dismissing it fades the window back.
 */
package com.lorvilia.ylwjpersonal.activities;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.base.BaseActivity;
import com.lorvilia.ylwjpersonal.api.ApiRequestCallBack;
import com.lorvilia.ylwjpersonal.api.ApiResponseObject;
import com.lorvilia.ylwjpersonal.api.YlwjPersonalApi;
import com.lorvilia.ylwjpersonal.application.AppContext;
import com.lorvilia.ylwjpersonal.classes.MessageInfo;
import com.lorvilia.ylwjpersonal.classes.UserInfo;
import com.lorvilia.ylwjpersonal.common.EmptyLayout;
import com.lorvilia.ylwjpersonal.interfaces.BindView;
import com.lorvilia.ylwjpersonal.interfaces.IBackClickListener;
import com.lorvilia.ylwjpersonal.qq.BaseUIListener;
import com.lorvilia.ylwjpersonal.utils.SystemTool;
import com.lorvilia.ylwjpersonal.views.CustomTitleBar;
import com.lorvilia.ylwjpersonal.views.LimitedMultipleLineEdit;

import org.json.JSONObject;

/**
 * 知识库 知识详情
 */
public class KnowledgeDetailsActivity extends BaseActivity {

	@BindView(id = R.id.titleBar)
	CustomTitleBar titleBar;

	@BindView(id = R.id.webView_detail)
	WebView webView_detail;

	@BindView(id = R.id.progressBar)
	ProgressBar progressBar;

	@BindView(id = R.id.error_msg_layout)
	EmptyLayout error_msg_layout;

	@BindView(id = R.id.tv_comment)
	TextView tv_comment;

	@BindView(id = R.id.tv_likes)
	TextView tv_likes;

	@BindView(id = R.id.img_likes)
	ImageView img_likes;

	/**
	 * The ll_ fields marked click are handled in widgetClick; no other listener is set on them
	 * here.
	 */
	@BindView(click = true, id = R.id.ll_comment)
	LinearLayout ll_comment;

	@BindView(click = true, id = R.id.ll_share)
	LinearLayout ll_share;

	@BindView(click = true, id = R.id.ll_click_likes)
	LinearLayout ll_click_likes;

	@BindView(click = true, id = R.id.ll_add_comment)
	LinearLayout ll_add_comment;

	/**
	 * Copied from the extra in initData; the error layout's retry click reloads this same value.
	 */
	private String  url = null;

	private String messageId = null;

	private MessageInfo messageInfo;

	/**
	 * Starting counts only; after initData, widgetClick edits tv_comment and tv_likes directly, so
	 * those TextViews hold the live counts.
	 */
	private int commentNumber = 0;
	private int agreeNumber = 0;

	private LimitedMultipleLineEdit et_comment;
	private InputMethodManager imm;
	private PopupWindow popupWindow;
	private UserInfo userInfo;

	/**
	 * Inflated once in initPopWin; once non-null, popupWindow and et_comment exist as well.
	 */
	private View commentview;

	// 点赞或评论 1表示点赞 2表示取消赞 3表示评论
	private int flag = 1;

	@Override
	public int getLayoutId() {
		return R.layout.activity_knowledge_detail_webview;
	}

	@Override
	public void initActionBar() {
		titleBar.setTitle("知识详情");

		titleBar.setOnBackClickListener(new IBackClickListener() {
			@Override
			public void OnBackClick() {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		// Without the extra, messageId and url stay null and the counts keep their layout text.
		if(getIntent() != null){
			messageInfo = (MessageInfo)getIntent().getSerializableExtra("messageinfo");
			if(messageInfo != null){
				url = messageInfo.getLinkUrl();
				messageId = messageInfo.getMessageId();
				commentNumber = messageInfo.getCommentNumber();
				agreeNumber = messageInfo.getAgreeNumber();

				tv_comment.setText(commentNumber + "");
				tv_likes.setText(agreeNumber + "");
			}
		}
		// Read once here; messageComment takes the mobile number from this object.
		userInfo = AppContext.getInstance().getLoginUser();
	}

	@Override
	public void initWidget() {
		progressBar.getProgressDrawable().setColorFilter(
				getResources().getColor(R.color.blue04),
				android.graphics.PorterDuff.Mode.SRC_IN);
		// When offline, no page is loaded and no WebView clients or retry listener are set, but
		// the popups below are still built.
		if (!SystemTool.checkNet(this)) {
			AppContext.showToastShort("网络异常");
		} else {
			WebSettings settings = webView_detail.getSettings();
			settings.setJavaScriptEnabled(true);
			// LOAD_NO_CACHE makes each load, including retries, fetch from the network.
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView_detail.loadUrl(url);

			webView_detail.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int newProgress) {
					// Resetting 100 to 0 empties the bar once the page is done, e.g. 40 shows 40%
					// but 100 shows an empty bar.
					if (newProgress == 100) {
						newProgress = 0;
					}

					progressBar.setProgress(newProgress);
				}
			});

			webView_detail.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// Any load error shows the layout with a retry message; its click listener
					// below hides it again and reloads url.
					error_msg_layout.setVisibility(View.VISIBLE);
					error_msg_layout.setErrorType(EmptyLayout.NODATA);
					error_msg_layout.setErrorMessage("文章加载失败！请点击重试！");
				}
			});

			error_msg_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			error_msg_layout.setOnLayoutClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					error_msg_layout.setVisibility(View.GONE);
					webView_detail.loadUrl(url);
				}
			});

		}
		initPopWin();

		initPopWinShare();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {

			// Logged-out users are sent to LoginActivity with isFinish true; logged-in users get
			// the comment popup.
			case R.id.ll_add_comment:
				if(!AppContext.getInstance().isLogin()){
					Bundle bld = new Bundle();
					bld.putBoolean("isFinish", true);
					showActivity(aty, LoginActivity.class, bld);
				}else{
					showPopupWindowView();
				}
				break;

			case R.id.ll_comment:
				// The comment list opens only when the shown count is not "0"; the count is read
				// from the text, which btn_comment increments.
				if(tv_comment.getText().equals("0")){
					AppContext.showToast("暂无评论");
				}else{
					Intent intent = new Intent(KnowledgeDetailsActivity.this, CommentActivity.class);
					intent.putExtra("messageId", messageId);
					startActivity(intent);
				}
				break;

			case R.id.ll_click_likes:
				// The selected state of img_likes is the like state; e.g. 5 becomes 6 on like and
				// back to 5 on unlike, and the count is never lowered below 0.
				if (img_likes.isSelected()) {
					flag = 2;
					img_likes.setSelected(false);
					if(Integer.valueOf(tv_likes.getText().toString()) > 0){
						tv_likes.setText((Integer.valueOf(tv_likes.getText().toString()) -1) + "");
					}
				} else {
					flag = 1;
					img_likes.setSelected(true);
					tv_likes.setText((Integer.valueOf(tv_likes.getText().toString()) +1) + "");
				}
				// The count and selection change before the request is sent; onFailure only shows
				// a toast and leaves them as they are.
				messageComment();

				break;

			case R.id.ll_share:
				showPopupWindowViewShare();
				break;

			// Comes from the popup's button; blank or whitespace-only text is rejected, otherwise
			// the count is raised before the server answers.
			case R.id.btn_comment:
				if(et_comment.getText().toString().trim().isEmpty()){
					AppContext.showToast("请输入评论内容");
				}else{
					flag = 3;
					tv_comment.setText((Integer.valueOf(tv_comment.getText().toString()) +1) + "");
					messageComment();
				}

				break;


			// 0 shares to a WeChat chat and 1 to Moments; the popup closes right after the request
			// is handed to WeChat.
			case R.id.tv_weixin:
				shareWechat(0);
				popupWindowShare.dismiss();
				break;

			case R.id.tv_weixin_friends:
				shareWechat(1);
				popupWindowShare.dismiss();
				break;

			// closePopWindow resets the alpha at once and dismisses both popups, not only the
			// share one.
			case R.id.tv_weibo:
				AppContext.showToastShort("微博分享正在申请中");
				closePopWindow();
				break;

			case R.id.qq_friends:
				shareToQQ();
				popupWindowShare.dismiss();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sharing shows a wait dialog and then leaves for WeChat or QQ; returning here resumes the
		// activity and clears it.
		hideWaitDialog();
	}

	//  微信分享  flag  0 表示微信好友 1表示朋友圈
	private void shareWechat(int flag){
		showWaitDialog("分享中...");

		// The app id is registered on every share, right before the request is sent.
		IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = messageInfo.getLinkUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = messageInfo.getTitle();
		msg.description = messageInfo.getMessage();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

		wxApi.sendReq(req);
	}


	private PopupWindow popupWindowShare;
	private View shareview;

	//  QQ分享
	public void shareToQQ(){
		showWaitDialog("分享中...");
		Bundle params = new Bundle();
		// Sends a link share with title, summary and target url; the result comes back through
		// baseUIListener.
		params.putInt("req_type", 1);
		params.putString("title", messageInfo.getTitle());
		params.putString("summary",  messageInfo.getMessage());
		params.putString("targetUrl", messageInfo.getLinkUrl());
		params.putString("appName", getString(R.string.app_name));

		final String APP_ID = "YOUR_QQ_APP_ID";
		Tencent mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
		mTencent.shareToQQ(this, params, baseUIListener);
	}

	/**
	 * Toasts on completion or cancel; other results are left to BaseUIListener.
	 */
	BaseUIListener baseUIListener = new BaseUIListener(){
		protected void doComplete(JSONObject values) {
			super.doComplete(values);
			AppContext.showToastShort("分享到QQ成功");
		}

		@Override
		public void onCancel() {
			super.onCancel();
			AppContext.showToastShort("已取消QQ分享");
		}
	};

	private void initPopWin() {
		// The null check makes inflation happen once; later calls only reapply the window settings
		// below.
		if(commentview == null){
			commentview  = getLayoutInflater().inflate(R.layout.popup_comment, null);
			popupWindow = new PopupWindow(commentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			et_comment = (LimitedMultipleLineEdit)commentview.findViewById(R.id.et_comment);
			et_comment.setHint("请输入评论内容");
			Button btn_comment = (Button) commentview.findViewById(R.id.btn_comment);
			btn_comment.setOnClickListener(this);
		}


		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		// A background drawable with outside touch lets a tap outside close the popup, and
		// focusable lets et_comment take keyboard input.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Any dismissal, including outside taps, fades the window back to full alpha.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(false);
			}
		});
	}


	/**
	 * 初始化分享窗口
	 */
	private void initPopWinShare(){
		// Built like the comment popup; its four share targets route their clicks to widgetClick.
		if(shareview == null){
			shareview  = getLayoutInflater().inflate(R.layout.popup_comment_share, null);
			popupWindowShare = new PopupWindow(shareview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


			shareview.findViewById(R.id.tv_weixin).setOnClickListener(this);
			shareview.findViewById(R.id.tv_weixin_friends).setOnClickListener(this);
			shareview.findViewById(R.id.tv_weibo).setOnClickListener(this);
			shareview.findViewById(R.id.qq_friends).setOnClickListener(this);
		}

		popupWindowShare.setAnimationStyle(R.style.popwindow_anim_style);
		popupWindowShare.setBackgroundDrawable(new BitmapDrawable());
		popupWindowShare.setFocusable(true);
		popupWindowShare.setOutsideTouchable(true);
		popupWindowShare.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(false);
			}
		});
	}


	/** * 设置屏幕的背景透明度  * @param isopen true 时从1.0渐变到0.5，false 时从0.5渐变回1.0 */
	public void setWindowAlpha(boolean isopen ) {
		// ValueAnimator needs Honeycomb, so older devices get no dimming at all.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			final Window window = getWindow();
			final WindowManager.LayoutParams lp = window.getAttributes();
			// FLAG_DIM_BEHIND is set on every call and is not cleared here.
			window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			ValueAnimator animator = null;
			if(isopen){
				animator = ValueAnimator.ofFloat(1.0f, 0.5f);
			}else{
				animator = ValueAnimator.ofFloat(0.5f, 1.0f);
			}
			// Each frame writes the animated value as the window alpha, e.g. fading from 1.0 to
			// 0.5 over 400 ms when opening.
			animator.setDuration(400);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				public void onAnimationUpdate(ValueAnimator animation) {
					float alpha  = Float.parseFloat(animation.getAnimatedValue().toString());
					lp.alpha = alpha;
					window.setAttributes(lp);
				}
			});
			animator.start();
		}
	}


	//点赞或评论 1表示点赞 2表示取消赞 3表示评论
	public void messageComment( ){
		// et_comment and popupWindow are created in initWidget. The comment text is
		// sent for likes too, not only when flag is 3.
		YlwjPersonalApi.messageComment(AppContext.getInstance().getUserIdOrEmpty(),userInfo.getMobileNo(), messageId,flag, et_comment.getText().toString(), new ApiRequestCallBack() {
			@Override
			public void onPreStart() {
				super.onPreStart();
			}

			@Override
			public void onSuccess(ApiResponseObject t) {
				super.onSuccess(t);
				if(flag ==3 ){
					AppContext.showToast("评论成功");
				}
				// Runs for like results too; when the comment popup is not showing, dismiss has no
				// effect.
				popupWindow.dismiss();
			}

			@Override
			public void onFailure(String errorCode, String strMsg) {
				AppContext.showToast(strMsg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}


	//给评论点赞或取消赞
	public void messageCommentAgree( ){
		// Sends only messageId; success is ignored and failure is passed to the base callback.
		YlwjPersonalApi.messageCommentAgree( messageId, new ApiRequestCallBack() {
			@Override
			public void onSuccess(ApiResponseObject t) {
			}

			@Override
			public void onFailure(String errorCode, String strMsg) {
				super.onFailure(errorCode, strMsg);
			}
		});
	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Dismisses the popups so they are not left attached to the finishing activity.
		closePopWindow();
    }

	/**
	 * 关闭pop窗口
	 */
	private void closePopWindow() {
		// Alpha is forced back to 1 immediately, without the fade used by setWindowAlpha.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The null checks below cover popups that were never built.
		params.alpha = 1f;
		getWindow().setAttributes(params);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if (popupWindowShare != null) {
			popupWindowShare.dismiss();
		}
	}


	public void showPopupWindowView() {
		// The popup is shown only when hidden, but the dimming, focus touch and keyboard toggle
		// run on every call.
		if(popupWindow != null && !popupWindow.isShowing()){
			popupWindow.showAtLocation(commentview, Gravity.BOTTOM, 0, 0);
		}

		// A synthetic ACTION_DOWN 5 px inside the edit box's top-left corner gives it focus, so
		// the keyboard toggled below goes to it.
		et_comment.dispatchTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, et_comment.getLeft()+5,et_comment.getTop()+5,0));
		//设置背景色
		setWindowAlpha(true);

		// imm must be set before showKeyboard, which uses it.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		showKeyboard();


	}

	public void showPopupWindowViewShare() {
		// Same pattern as the comment popup, but no keyboard is involved.
		if(popupWindowShare != null && !popupWindowShare.isShowing()){
			popupWindowShare.showAtLocation(shareview, Gravity.BOTTOM, 0, 0);
		}
		//设置背景色
		setWindowAlpha(true);
	}

	private void showKeyboard() {
		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
		// the result depends on the current keyboard state.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}


}
