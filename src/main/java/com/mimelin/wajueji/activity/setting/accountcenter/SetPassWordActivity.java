/*
 * Lets the user type a new password twice and sends it to the server. The int extra find_password
 * chooses the flow. At 6, the account shown is GloableParams.MOBILE, and "完成" posts to
 * modifypassword, then reloads user info, saves login data to SharedPreferences and opens
 * MainActivity. Any other value first fetches the account name from getuserinfo, and "完成" posts to
 * updatepassword and then finishes. init stores find_password and rightRespond checks it again, so
 * init must run before the button is pressed; the entered passwords stay in fields until the
 * request callbacks read them.
 */
package com.mimelin.wajueji.activity.setting.accountcenter;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.bean.LoginUserBean;
import com.mimelin.wajueji.bean.StudentInfoBean;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.RegexpUtil;
import com.mimelin.wajueji.util.SharedPreferencesUtil;
import com.mimelin.wajueji.util.ToastUtils;

/**
 * 
 * 设置有谱账号密码
 * 
 */
public class SetPassWordActivity extends BaseActivity {

	private TextView tv_youpu_pas_warning;
	private ImageView iv_line_1;
	private RelativeLayout rl_youpu_account;
	private TextView tv_youpu_account;
	private TextView tv_account_number_name;
	private RelativeLayout rl_youpu_password;
	private TextView tv_youpu_password;
	private EditText et_input_password;
	private RelativeLayout rl_confirm_password;
	private TextView tv_confirm_password;
	private EditText et_input_password_agin;
	/**
	 * initView assigns this one instance to all three rows, so they all share the height computed
	 * there.
	 */
	private LinearLayout.LayoutParams lp;

	@Override
	protected void findViews() {
		// The layout must be inflated before the findViewById calls below, or they return null.
		setContentView(R.layout.setting_youpu_password);
		tv_youpu_pas_warning = (TextView) findViewById(R.id.tv_youpu_pas_warning);
		iv_line_1 = (ImageView) findViewById(R.id.iv_line_1);
		// iv_line_2 is declared further down, with the fields that init and the requests use.
		iv_line_2 = (ImageView) findViewById(R.id.iv_line_2);
		rl_youpu_account = (RelativeLayout) findViewById(R.id.rl_youpu_account);
		tv_youpu_account = (TextView) findViewById(R.id.tv_youpu_account);
		tv_account_number_name = (TextView) findViewById(R.id.tv_account_number_name);
		rl_youpu_password = (RelativeLayout) findViewById(R.id.rl_youpu_password);
		tv_youpu_password = (TextView) findViewById(R.id.tv_youpu_password);
		et_input_password = (EditText) findViewById(R.id.et_input_password);
		rl_confirm_password = (RelativeLayout) findViewById(R.id.rl_confirm_password);
		tv_confirm_password = (TextView) findViewById(R.id.tv_confirm_password);
		et_input_password_agin = (EditText) findViewById(R.id.et_input_password_agin);

	}

	@Override
	protected void initView() {
		// Every size here is in raw pixels scaled by GloableParams.RATIO. For example, a RATIO of
		// 0.5 gives 24px text and 26px side padding.
		tv_youpu_pas_warning.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_youpu_pas_warning.setPadding((int) (GloableParams.RATIO * 52),
				(int) (GloableParams.RATIO * 20),
				(int) (GloableParams.RATIO * 52), (int) (GloableParams.RATIO * 20));
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The int cast truncates, so with a RATIO of 0.75 each row is 99px tall rather than
		// 99.75px.
		lp.height = (int) (GloableParams.RATIO * 133);
		rl_youpu_account.setLayoutParams(lp);
		rl_youpu_password.setLayoutParams(lp);
		rl_confirm_password.setLayoutParams(lp);
		rl_youpu_account.setPadding((int) (GloableParams.RATIO * 52), 0, 0, 0);
		tv_account_number_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_youpu_account.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 54);
		tv_youpu_account.setPadding((int) (GloableParams.RATIO * 52), 0, 0, 0);
		rl_youpu_password.setPadding((int) (GloableParams.RATIO * 52), 0, 0, 0);
		tv_youpu_password.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 54);
		et_input_password.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
		et_input_password.setPadding( (int) (GloableParams.RATIO*52), 0, 0, 0);
		rl_confirm_password.setPadding( (int) (GloableParams.RATIO*52), 0, 0, 0);
		et_input_password_agin.setPadding( (int) (GloableParams.RATIO*52), 0, 0, 0);
		tv_confirm_password.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*54);
		et_input_password_agin.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
		iv_line_1.setPadding( (int) (GloableParams.RATIO*52), 0, 0, 0);
		iv_line_2.setPadding( (int) (GloableParams.RATIO*52), 0, 0, 0);
		
	}

	@Override
	protected void init() {
		setLeft(0, "取消");
		setTitle(0, "设置密码");
		setRight(0, "完成");
		// When the extra is missing the value is 0, which takes the else branch and fetches the
		// account name.
		find_password = getIntent().getIntExtra("find_password", 0);
		if (find_password == 6) {
			setTitle(0, "重新设置密码");
			// Concatenating "" turns a null MOBILE into the text "null" rather than passing null
			// to setText. The field is then disabled so it cannot be changed in this flow.
			tv_youpu_account.setText(GloableParams.MOBILE + "");
			tv_youpu_account.setEnabled(false);
		} else {
			// The loading indicator shown here is dismissed on every outcome of getAccountNumber:
			// success, non-zero recode, missing recode or network failure.
			LoadingShow();
			getAccountNumber();
		}
	}

	private ImageView iv_line_2;
	/**
	 * passWordOne and passWordTwo are filled in rightRespond; passWordOne is later read by the
	 * request methods and their callbacks.
	 */
	private String passWordOne;
	private String passWordTwo;
	private int find_password;
	private BaseBean baseBean;

	private void getAccountNumber() {

		RequestParams params = ContentRequestParamsOne();

		getData(HttpRequest.HttpMethod.POST, "https://api.app.example/detector/api/view/s/getuserinfo"
				+ GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					private StudentInfoBean bean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is checked for the text "recode" before parsing, so a response
						// without that key shows server_error instead of reaching GsonUtil.
						if (responseInfo.result.contains("recode")) {
							bean = GsonUtil.jsonToBean(
									responseInfo.result.trim(),
									StudentInfoBean.class);
							// Only recode 0 counts as success; the account row then shows
							// userinfo's name.
							if (bean.getRecode() == 0) {
								LoadingDismiss();
								tv_youpu_account
										.setText(bean.getUserinfo().getName());
							} else {
								showShortToast(R.string.server_error);
								LoadingDismiss();
							}
						} else {
							showShortToast(R.string.server_error);
							LoadingDismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showShortToast(R.string.server_error);
						LoadingDismiss();
					}
				});

	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 左上角按钮点击事件
	 */
	@Override
	public void leftRespond() {
		// finish only schedules this screen to close, so starting AccountManagementActivity
		// afterwards still works and that screen replaces this one.
		super.leftRespond();
		finish();
		Intent intent = new Intent(this, AccountManagementActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);

	}

	/**
	 * 更新密码到服务器
	 */
	private void updateUserInfo() {
		ContentRequestParamsOne();
		// This request sends the stored mobile number with the new password; upDatePassWord sends
		// only the password.
		params.addQueryStringParameter("mobile", GloableParams.MOBILE);
		params.addQueryStringParameter("password", passWordOne);
		getData(HttpRequest.HttpMethod.POST, "https://api.app.example/detector/api/submit/modifypassword"
				+ GloableParams.HEADER, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							BaseBean bean = GsonUtil.jsonToBean(
									responseInfo.result.trim(), BaseBean.class);
							Debug.println(bean.toString());

							// getUserInfo is started first and LOGIN_PWD is set right after. Its
							// success handler later saves LOGIN_PWD under "lovemathpwd".
							if (bean.getRecode() == 0) {
								getUserInfo();
								GloableParams.LOGIN_PWD = passWordOne;
							} else {
								// On a non-zero recode the server's own errmsg is shown rather
								// than the generic server_error string.
								showShortToast(bean.getErrmsg());
								LoadingDismiss();
							}
						} else {
							showShortToast(R.string.server_error);
							LoadingDismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
						LoadingDismiss();
					}
				});

	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo() {

		// Posts to the same getuserinfo endpoint as getAccountNumber but parses the reply as
		// LoginUserBean, which is stored globally on success.
		RequestParams params = ContentRequestParamsOne();

		getData(HttpRequest.HttpMethod.POST, "https://api.app.example/detector/api/view/s/getuserinfo"
				+ GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					private LoginUserBean userBean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							userBean = GsonUtil.jsonToBean(
									responseInfo.result.trim(),
									LoginUserBean.class);
							Debug.println("----MainPageActivity---userBean------------"
									+ userBean.toString());
							if (userBean.getRecode() == 0) {

								// On success the global user is replaced, the visitor flag is
								// cleared, and logintype 1 plus the username and password are
								// persisted before MainActivity is opened. This activity does not
								// call finish here.
								GloableParams.USERINFO = userBean;

								GloableParams.VISITOR_FLAG = false;
								GloableParams.USERNAME = userBean.getUserinfo().getName();
								
								SharedPreferencesUtil.saveIntData(SetPassWordActivity.this,
										"logintype", 1);
								SharedPreferencesUtil.saveStringData(SetPassWordActivity.this,
										"lovemathusername", GloableParams.USERNAME);

								SharedPreferencesUtil.saveStringData(SetPassWordActivity.this,
										"lovemathpwd", GloableParams.LOGIN_PWD);
								Intent intent = new Intent(
										SetPassWordActivity.this,
										MainActivity.class);
								startActivity(intent);
								overridePendingTransition(
										R.anim.in_from_right,
										R.anim.out_from_left);
							}else{
								// A failed parse check or a non-zero recode only shows a toast;
								// the user stays on this screen.
								showShortToast(R.string.server_error);
							}

						}else{
							showShortToast(R.string.server_error);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
					}
				});

	}

	/**
	 * 右上角完成接受点击事件
	 */
	@Override
	public void rightRespond() {
		super.rightRespond();
		passWordOne = et_input_password.getText().toString();
		passWordTwo = et_input_password_agin.getText().toString();

		// The checks run in order (both filled, then equal, then format), and only the first
		// failure shows a toast. For example, "abc123" and "abc124" give the mismatch toast and
		// the format is never checked.
		if (!passWordOne.isEmpty() && !passWordTwo.isEmpty()) {
			if (passWordOne.equals(passWordTwo)) {
				if (RegexpUtil.isCorrectUserPwd(passWordOne)) {
					// The same find_password value read in init chooses the endpoint: 6 goes to
					// modifypassword, anything else to updatepassword.
					if (find_password == 6) {
						updateUserInfo();
					} else {
						upDatePassWord();
					}
				} else {
					ToastUtils
							.showToastTest(this, "亲，密码格式不正确哦！！！");
				}

			} else {
				ToastUtils.showToastTest(this, "亲，两次输入的密码不一致哦！！！");
			}

		} else {
			ToastUtils.showToastTest(this, "亲，输入的密码不能为空哦！！！");
		}

	}

	/***
	 * 重置密码
	 */
	private void upDatePassWord() {
		// Only the password is added here; the account is whatever ContentRequestParamsOne
		// supplies.
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("password", passWordOne);
		getData(HttpRequest.HttpMethod.POST, "https://api.app.example/detector/api/submit/updatepassword"
				+ GloableParams.HEADER, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							baseBean = GsonUtil.jsonToBean(responseInfo.result
									.trim(), BaseBean.class);
							if (baseBean.getRecode() == 0) {
								// 用密码登录时，记住的密码一起换成新的，下次自动登录才能成功
								if (SharedPreferencesUtil.getIntData(SetPassWordActivity.this, "logintype", 0) == 1) {
									GloableParams.LOGIN_PWD = passWordOne;
									SharedPreferencesUtil.saveStringData(SetPassWordActivity.this, "youpupwd", passWordOne);
								}
								showShortToast("密码设置成功");
								// On success the screen just closes and returns to the previous
								// one; unlike the modifypassword flow, no other activity is
								// started.
								finish();
							} else {
								showShortToast(R.string.server_error);
							}

						} else {
							showShortToast(R.string.server_error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure only the error is shown, and passWordOne stays in
						// the field so pressing "保存" again resends it.
						showErrorByCode(error.getExceptionCode());
					}
				});
	}

}
