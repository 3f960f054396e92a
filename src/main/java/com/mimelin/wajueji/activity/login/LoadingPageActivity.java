/*
 * Runs the login screen. It scales the layout, silently logs in again from stored credentials,
 * checks manual input, and posts credentials or third-party tokens to the login endpoints. Each
 * request method builds the inherited params, calls getData, parses the reply into a LoginUserBean
 * and, on recode 0, hands it to judgeAndJump with a login type. The fields username, password,
 * openid and access_token carry values from init, checkRegInfo and handleMessage into the
 * requests, so they must be set before a request is sent.
 */
package com.mimelin.wajueji.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tendcloud.tenddata.TCAgent;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.activity.setting.SetNewPassWordActivity;
import com.mimelin.wajueji.bean.LoginUserBean;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.RegexpUtil;
import com.mimelin.wajueji.util.SharedPreferencesUtil;
import com.mimelin.wajueji.widget.ActionSheetDialog;

import java.util.HashMap;

public class LoadingPageActivity extends BaseActivity implements
		PlatformActionListener, Handler.Callback {

	private TextView rl_register;
	private TextView rl_login_problem;
	private EditText et_login_username, et_login_password;
	private TextView tv_login_username_tip, tv_login_password_tip, tv_login_title1, tv_login_title2;

	private ImageView iv_login_top, tv_login_line1;
	private LinearLayout ll_login_title, ll_login_row1, ll_login_bottom;
	private Button btn_loading;
	/**
	 * username and password are filled by checkRegInfo or init. openid and access_token are filled
	 * by init or handleMessage and are read later by theThirdRegister.
	 */
	private String username, password, openid, access_token;

	private int login_flag;
	private Intent intent;
	private Platform sina;
	/**
	 * Holds the last successful reply from getLoginData so that onActivityResult can finish the
	 * login after the set-new-password screen.
	 */
	private LoginUserBean loginUserBean;

	@Override
	protected void findViews() {
		// The layout must be inflated first; otherwise every findViewById below returns null.
		setContentView(R.layout.loading_page);
		et_login_username = ((EditText) findViewById(R.id.et_login_username));
		et_login_password = ((EditText) findViewById(R.id.et_loading_password));
		btn_loading = ((Button) findViewById(R.id.btn_loading));
		rl_register = ((TextView) findViewById(R.id.rl_register));
		tv_login_username_tip = ((TextView) findViewById(R.id.tv_login_username_tip));
		tv_login_password_tip = ((TextView) findViewById(R.id.tv_login_password_tip));
		rl_login_problem = ((TextView) findViewById(R.id.rl_login_problem));
		iv_login_top = (ImageView) findViewById(R.id.iv_login_top);
		ll_login_row1 = (LinearLayout) findViewById(R.id.ll_login_row1);
		ll_login_title = (LinearLayout) findViewById(R.id.ll_login_title);
		ll_login_bottom = (LinearLayout) findViewById(R.id.ll_login_bottom);
		tv_login_title1 = (TextView) findViewById(R.id.tv_login_title1);
		tv_login_title2 = (TextView) findViewById(R.id.tv_login_title2);
	}

	@Override
	protected void initView() {
		// Margins scale by GloableParams.RATIO and are truncated to int. For example, RATIO 1.5
		// gives 54px left and right and 96px bottom.
		LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) ll_login_row1
				.getLayoutParams();
		rowParams.setMargins(
				(int) (GloableParams.RATIO * 36.0F),
				(int) (GloableParams.RATIO * 0.0F),
				(int) (GloableParams.RATIO * 36.0F),
				(int) (GloableParams.RATIO * 64.0F));
		ll_login_row1.setLayoutParams(rowParams);

		LinearLayout.LayoutParams rlayoutParams = (LinearLayout.LayoutParams) btn_loading
				.getLayoutParams();
		// COMPLEX_UNIT_PX makes the size constants raw pixel counts, not sp.
		btn_loading.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_ONE);
		// Padding is half the font size on each side and uses integer division. For example, a
		// FONT_SIZE_ONE of 31 gives 15px.
		btn_loading.setPadding(ConstantValue.FONT_SIZE_ONE / 2,
				ConstantValue.FONT_SIZE_ONE / 2,
				ConstantValue.FONT_SIZE_ONE / 2,
				ConstantValue.FONT_SIZE_ONE / 2);
		rlayoutParams.topMargin = (int) (GloableParams.RATIO * 33.0F);
		// Editing the params object alone does not relayout the view, so it is set back here.
		btn_loading.setLayoutParams(rlayoutParams);

		rl_register.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		rl_register
				.setPadding(
						(int) (GloableParams.RATIO * 20.0F),
						(int) (GloableParams.RATIO * 26.0F),
						(int) (GloableParams.RATIO * 20.0F),
						(int) (GloableParams.RATIO * 20.0F));
		rl_login_problem.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		rl_login_problem.setPadding(
						(int) (GloableParams.RATIO * 20.0F),
						(int) (GloableParams.RATIO * 26.0F),
						(int) (GloableParams.RATIO * 20.0F),
						(int) (GloableParams.RATIO * 20.0F));
		tv_login_password_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		tv_login_username_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		et_login_password.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		et_login_username.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		// ImageView honours setMaxHeight only while adjustViewBounds is true, so this call must
		// stay. For example, RATIO 2 caps the image at 756px.
		iv_login_top.setAdjustViewBounds(true);

		iv_login_top.setMaxHeight((int) (378 * GloableParams.RATIO));

		ll_login_bottom.setPadding(0, 0, 0, setdp(30));
		tv_login_title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		LinearLayout.LayoutParams titleParams1 =
				(LinearLayout.LayoutParams) tv_login_title1.getLayoutParams();
		titleParams1.setMargins(0, setdp(10), 0, setdp(8));
		tv_login_title1.setLayoutParams(titleParams1);
		tv_login_title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
		LinearLayout.LayoutParams titleParams2 =
				(LinearLayout.LayoutParams) tv_login_title2.getLayoutParams();
		titleParams2.setMargins(0, 0, 0, setdp(10));
		tv_login_title2.setLayoutParams(titleParams2);
	}

	@Override
	protected void init() {
		// A logintype of 0, the default, means no stored login. Values 1 to 5 pick the account,
		// QQLogin, WeiboLogin, WeixinLogin or safetree path below.
		int logintype = SharedPreferencesUtil.getIntData(
				this.getApplicationContext(), "logintype", 0);

		if (logintype > 0) {
			String youpuusername = SharedPreferencesUtil.getStringData(
					this.getApplicationContext(), "youpuusername", null);
			String youpupwd = SharedPreferencesUtil.getStringData(
					this.getApplicationContext(), "youpupwd", null);
			// Both stored strings must exist; otherwise nothing is sent and the user logs in by
			// hand. For types 2 to 4 the same two strings are reused as openid and access_token.
			if (youpuusername != null && youpupwd != null) {
				// The loading indicator is shown before the request. The request callbacks are
				// what dismiss it.
				LoadingShow();
				switch (logintype) {
				case 1:
					username = youpuusername;
					password = youpupwd;
					getLoginData(youpuusername, youpupwd);
					break;
				case 2:
					openid = youpuusername;
					access_token = youpupwd;
					theThirdRegister(true, "/detector/QQLogin", 2);
					break;
				case 3:
					openid = youpuusername;
					access_token = youpupwd;
					theThirdRegister(true, "/detector/WeiboLogin", 3);
					break;
				case 4:
					openid = youpuusername;
					access_token = youpupwd;
					theThirdRegister(true, "/detector/WeixinLogin", 4);
					break;
				case 5:
					// Type 5 does not copy the stored values into the fields; getSafetreeLoginData
					// uses only its parameters.
					getSafetreeLoginData(youpuusername, youpupwd);
					break;
				}
			}
		}

	}

	@Override
	protected void setListeners() {
		btn_loading.setOnClickListener(this);
		rl_register.setOnClickListener(this);
		rl_login_problem.setOnClickListener(this);
		findViewById(R.id.ll_login_more).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_loading:
			// checkRegInfo also stores the typed username and password in the fields that are
			// passed on the next line.
			if (checkRegInfo()) {
				LoadingShow();
				getLoginData(username, password);
			}

			break;

		case R.id.rl_register:
			TCAgent.onEvent(this, "Android_SelfReg_Choice_Student", "Android选则学生");

			intent = new Intent();
			intent.putExtra("ChoiceIdentity", 1);
			// The global user type is set to 1 before the register screen opens, alongside the
			// ChoiceIdentity extra.
			GloableParams.USER_TYPE = 1;
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			// 页面转场动画
			this.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_from_left);

			break;
		case R.id.rl_login_problem:
			showLoginProblem();
			break;
		case R.id.ll_login_more:
			startActivity(new Intent(this, LoginMoreActivity.class));
			break;
		}
	}

	private void showLoginProblem(){
		// The sheet cannot be dismissed by touch or back. Its only item opens BindingPhoneActivity
		// with find_password set to 5.
		new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("找回密码", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						//找回密码
						Intent intent = new Intent(LoadingPageActivity.this, BindingPhoneActivity.class);
						intent.putExtra("find_password", 5);
						startActivity(intent);
					}
				}).show();
	}

	/** 安全树登录 */
	private void getSafetreeLoginData(final String username,
			final String password) {
		// params is an inherited field that is replaced on every request, so each request
		// overwrites the previous one's parameters.
		params = new RequestParams();
		params.addQueryStringParameter("username", username);
		params.addQueryStringParameter("password", password);

		getData(HttpRequest.HttpMethod.POST, "https://api.detector-app.example"
				+ "/detector/api/submit/safetreelogin" + GloableParams.HEADER,
				params, new RequestCallBack<String>() {
					private LoginUserBean loginUserBean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body must contain the text recode before it is parsed. Any other
						// body gets the generic server-error toast.
						if (responseInfo.result.contains("recode")) {
							loginUserBean = GsonUtil.jsonToBean(
									responseInfo.result.trim(),
									LoginUserBean.class);
							Debug.println(loginUserBean.toString());
							if (loginUserBean.getRecode() == 0) {
								// Login type 5 is reported, and the screen is closed after the
								// handoff.
								judgeAndJump(loginUserBean, username, password,
										5);
								finish();
							} else {
								showLongToast(loginUserBean.getErrmsg());
							}
						} else {
							showLongToast(R.string.server_error);
						}
						LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
					}
				});
	}

	/** 登陆 */
	private void getLoginData(String username, String password) {
		params = new RequestParams();
		params.addQueryStringParameter("username", username);
		params.addQueryStringParameter("password", password);
		getData(HttpRequest.HttpMethod.POST, "https://api.detector-app.example"
				+ "/detector/api/submit/login" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							// This assigns the outer loginUserBean field, unlike the safetree
							// callback, which has its own. That lets onActivityResult reuse the
							// reply.
							loginUserBean = GsonUtil.jsonToBean(
									responseInfo.result.trim(),
									LoginUserBean.class);
							Debug.println(loginUserBean.toString());
							if (loginUserBean.getRecode() == 0) {
								// A reply with sourcetype "2" and isfirstlogin "1" must set a new
								// password first. The result comes back through onActivityResult
								// with request code 111.
								if (loginUserBean.getSourcetype().equals("2")
										&& loginUserBean.getIsfirstlogin().equals("1")) {
									Intent intent = new Intent(LoadingPageActivity.this,
											SetNewPassWordActivity.class);
									intent.putExtra("phoneNumber",
											loginUserBean.getUserinfo().getYoupuid());
									intent.putExtra("username", username);
									intent.putExtra("sid", loginUserBean.getSessionid());
									intent.putExtra("uid", loginUserBean.getUid());
									startActivityForResult(intent, 111);
								} else {
									// Ordinary account logins report login type 1.
									judgeAndJump(loginUserBean, username, password,
											1);
								}

							} else {
								showLongToast(loginUserBean.getErrmsg());
							}
						} else {
							showLongToast(R.string.server_error);
						}
						LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
					}
				});
	}

	protected void setData(LoginUserBean loginUserBean) {

	}

	/** 进入主界面 */
	private void toMainActivity(int login_type) {
		intent = new Intent(this, MainActivity.class);
		intent.putExtra("login_type", login_type);
		startActivity(intent);
		this.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_from_left);
		LoadingDismiss();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// All three platform callbacks pack a code into arg1 (1 complete, 2 error, 3 cancel), the
		// action into arg2 and the platform into obj. They then post the message through UIHandler
		// so that handleMessage does the UI work.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		// The res map is not forwarded. handleMessage reads the user id and token from the
		// platform's stored data instead.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// obj is always the Platform put there by onComplete, onError or onCancel.
		Platform plat = (Platform) msg.obj;
		String text = msg.obj.toString();
		switch (msg.arg1) {
		case 1: {
			LoadingShow();
			// 成功
			text = plat.getName() + " success";
			// The token pair is stored in fields because theThirdRegister reads openid and
			// access_token from there, not from its arguments.
			openid = plat.getDb().getUserId();
			access_token = plat.getDb().getToken();
			int id = plat.getId();
			// Only QZone and SinaWeibo lead to a server login. Any other platform just gets the
			// toast below.
			if (plat.getName().equals(QZone.NAME)) {
				theThirdRegister(true, "/detector/QQLogin", 2);
			} else if (plat.getName().equals(SinaWeibo.NAME)) {
				theThirdRegister(true, "/detector/WeiboLogin", 3);
			}
		}
			break;
		case 2: {
			// 失败
			text = plat.getName() + " caught error";
			showShortToast(text);
		}
			break;
		case 3: {
			// 取消
			text = plat.getName() + " authorization canceled";
		}
			break;
		}

		// This toast runs for every code, so the error case, which has already toasted, shows two
		// toasts.
		showShortToast(text);
		return false;
	}

	/**
	 * Checks run in order: empty username, username format, empty password, password format. The
	 * first failure toasts, dismisses loading and returns false, which leaves the fields partly
	 * updated.
	 */
	private Boolean checkRegInfo() {
		username = et_login_username.getText().toString();
		if (username.length() <= 0) {
			showLongToast("用户名不能为空!");
			LoadingDismiss();
			return false;
		}

		boolean checkRes = RegexpUtil.checkLoginName(username);
		if (!checkRes) {
			showLongToast("有谱帐号格式不正确!");
			LoadingDismiss();
			return false;
		}

		password = et_login_password.getText().toString();
		if (password.length() <= 0) {
			showLongToast("密码不能为空!");
			LoadingDismiss();
			return false;
		}
		checkRes = RegexpUtil.isCorrectUserPwd(password);
		if (!checkRes) {
			showLongToast("密码输入错误!");
			LoadingDismiss();
			return false;
		}

		return true;
	}

	/***
	 * 三方注册
	 * */
	private void theThirdRegister(Boolean regflag, String url,
			final int loginType) {
		// When regflag is false nothing is sent and loading is not dismissed; every caller shown
		// passes true.
		if (regflag) {
			params = new RequestParams();
			params.addQueryStringParameter("openid", openid);
			params.addQueryStringParameter("access_token", access_token);
			getData(HttpRequest.HttpMethod.POST, "https://api.detector-app.example" + url
					+ GloableParams.HEADER, params,
					new RequestCallBack<String>() {
						private LoginUserBean registerBean;

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							if (responseInfo.result.contains("recode")) {

								registerBean = GsonUtil.jsonToBean(
										responseInfo.result.trim(),
										LoginUserBean.class);
								Debug.println(registerBean.toString());
								// A nonzero recode shows the generic server error here, not the
								// reply's errmsg as the password logins do.
								if (registerBean.getRecode() == 0) {
									// openid and access_token take the places of username and
									// password, and loginType tells judgeAndJump which platform
									// was used.
									judgeAndJump(registerBean, openid,
											access_token, loginType);
								} else {
									showLongToast(R.string.server_error);
								}
							} else {
								showLongToast(R.string.server_error);
							}
							LoadingDismiss();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LoadingDismiss();
							showErrorByCode(error.getExceptionCode());
						}
					});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 with a saved loginUserBean continues the login, using the new
		// password from the returned extra and the username kept in the field. The request code is
		// not checked.
		if(resultCode == 100 && loginUserBean != null){
			judgeAndJump(loginUserBean, username, data.getStringExtra("password"), 1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
