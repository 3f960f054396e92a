/*
 * Runs a screen that takes a phone number, asks the server to text a verification code, checks
 * that code with the server, and then either goes on to password reset or sends the number along
 * with the stored profile. The mode comes from the "find_password" intent extra, read in init, and
 * it changes the layout, the send endpoint and where a successful check leads. The fields number
 * and validatecode are filled by the two check methods on each button press and are then read by
 * every request method. The shared params object is filled just before each getData call. The
 * TimeCount countdown is created in init; the send callbacks start it, a successful check cancels
 * it, and onDestroy cancels it.
 */
package com.mimelin.wajueji.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.activity.plugin.web.WebPersonInfoActivity;
import com.mimelin.wajueji.activity.setting.accountcenter.AccountManagementActivity;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.bean.LoginUserBean;
import com.mimelin.wajueji.bean.SidUidBean;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.RegexpUtil;
import com.mimelin.wajueji.util.SharedPreferencesUtil;

/**
 * The TextWatcher is implemented only so afterTextChanged can recolour the send button as the
 * phone number is typed; the other two callbacks are empty.
 */
public class BindingPhoneActivity extends BaseActivity implements TextWatcher {
	/**
	 * The code text read by checkValidateCode; only validateCode sends it.
	 */
	private String validatecode;
	/**
	 * Holds the phone text captured by the last checkTelephoneNumber call, not the live field
	 * text, and every request sends this value. It starts empty, so a skip or cancel before any
	 * check sends or passes on "".
	 */
	private String number = "";
	private Button btn_send_verification_code, btn_immediately_binding,
			btn_next_say_it;
	private EditText et_input_phone_num, et_verification_code;
	private TextView tv_binding_phone_reason;
	private Intent intent;
	/**
	 * The mode from the launching intent; it defaults to 0 when the extra is absent. Only 5, 6 and
	 * 139 change behaviour, and every other value takes the plain binding path.
	 */
	private int find_password;
	private LinearLayout ll_bindphone_row1;
	private TextView tv_bindphone_tel, tv_bindphone_code;
	@Override
	protected void findViews() {
		setContentView(R.layout.binding_phone_num);
		et_input_phone_num = (EditText) findViewById(R.id.et_input_phone_num);
		et_verification_code = (EditText) findViewById(R.id.et_verification_code);
		btn_send_verification_code = (Button) findViewById(R.id.btn_send_verification_code);
		btn_immediately_binding = (Button) findViewById(R.id.btn_immediately_binding);
		btn_next_say_it = (Button) findViewById(R.id.btn_next_say_it);
		tv_binding_phone_reason = (TextView) findViewById(R.id.tv_binding_phone_reason);
		tv_bindphone_tel = (TextView) findViewById(R.id.tv_bindphone_tel);
		tv_bindphone_code = (TextView) findViewById(R.id.tv_bindphone_code);
		ll_bindphone_row1 = (LinearLayout) findViewById(R.id.ll_bindphone_row1);
	}

	@Override
	protected void init() {
		// The left button acts as cancel; what it does is handled in leftRespond.
		setLeft(0, "取消");
		setTitle(0, "绑定手机号");
		find_password = getIntent().getIntExtra("find_password", 0);
		// In mode 5 the title becomes "找回密码", the skip button and reason link are hidden and the
		// main button reads "下一步". Sending then uses sendValidateCode2, and a successful check
		// opens PwdSubmitActivity.
		if (find_password == 5) {
			setTitle(0, "找回密码");
			setRight(0, null);
			btn_next_say_it.setVisibility(View.GONE);
			tv_binding_phone_reason.setVisibility(View.GONE);
			btn_immediately_binding.setText("下一步");
		} else if (find_password == 6) {
			setRight(0, null);
			btn_next_say_it.setVisibility(View.GONE);
			tv_binding_phone_reason.setVisibility(View.GONE);
		} else if (find_password == 139) {
			setRight(0, null);
			btn_next_say_it.setVisibility(View.GONE);
		}

		// The countdown runs 121000 ms with 1000 ms ticks. One instance is reused, so each start()
		// restarts the same timer, and it must exist before onDestroy, which cancels it without a
		// null check.
		time = new TimeCount(121000, 1000);
	}

	@Override
	protected void setListeners() {
		btn_send_verification_code.setOnClickListener(this);
		btn_immediately_binding.setOnClickListener(this);
		btn_next_say_it.setOnClickListener(this);
		tv_binding_phone_reason.setOnClickListener(this);
		// Only the phone field is watched; the code field has no watcher.
		et_input_phone_num.addTextChangedListener(this);
	}

	@Override
	protected void initView() {
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ll_bindphone_row1
				.getLayoutParams();
		// Margins are scaled by GloableParams.RATIO and truncated by the int cast. For example, a
		// RATIO of 1.5 gives 54 px on the sides and 96 px on the top and bottom.
		rl.setMargins((int) (36f * GloableParams.RATIO),
				(int) (64f * GloableParams.RATIO),
				(int) (36f * GloableParams.RATIO),
				(int) (64f * GloableParams.RATIO));
		ll_bindphone_row1.setLayoutParams(rl);

		LinearLayout.LayoutParams rlayoutParams = (LinearLayout.LayoutParams) btn_immediately_binding
				.getLayoutParams();
		// Sizes use COMPLEX_UNIT_PX, so the FONT_SIZE constants are raw pixels. Padding on every
		// side is half the font size, so a size of 40 gives 20 px.
		btn_immediately_binding.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_ONE);
		btn_immediately_binding.setPadding(ConstantValue.FONT_SIZE_ONE / 2,
				ConstantValue.FONT_SIZE_ONE / 2,
				ConstantValue.FONT_SIZE_ONE / 2,
				ConstantValue.FONT_SIZE_ONE / 2);
		rlayoutParams.topMargin = (int) (43f * GloableParams.RATIO);
		btn_immediately_binding.setLayoutParams(rlayoutParams);

		LinearLayout.LayoutParams rlayoutParams2 = (LinearLayout.LayoutParams) btn_next_say_it
				.getLayoutParams();
		btn_next_say_it.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_ONE);
		btn_next_say_it.setPadding(ConstantValue.FONT_SIZE_ONE / 2,
				ConstantValue.FONT_SIZE_ONE / 2,
				ConstantValue.FONT_SIZE_ONE / 2,
				ConstantValue.FONT_SIZE_ONE / 2);
		rlayoutParams2.topMargin = (int) (43f * GloableParams.RATIO);
		btn_next_say_it.setLayoutParams(rlayoutParams2);

		RelativeLayout.LayoutParams rlayoutParams3 = (RelativeLayout.LayoutParams) btn_send_verification_code
				.getLayoutParams();
		btn_send_verification_code.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		btn_send_verification_code.setPadding(ConstantValue.FONT_SIZE_TWO / 2,
				ConstantValue.FONT_SIZE_TWO / 2,
				ConstantValue.FONT_SIZE_TWO / 2,
				ConstantValue.FONT_SIZE_TWO / 2);
		btn_send_verification_code.setLayoutParams(rlayoutParams3);

		tv_bindphone_tel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		// The label padding uses the same RATIO scaling, 30 base units per side, so labels stay in
		// proportion with the row margins.
		tv_bindphone_tel.setPadding((int) (30f * GloableParams.RATIO), 0,
				(int) (30f * GloableParams.RATIO), 0);
		tv_bindphone_code.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		tv_bindphone_code.setPadding((int) (30f * GloableParams.RATIO), 0,
				(int) (30f * GloableParams.RATIO), 0);
		et_input_phone_num.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		et_verification_code.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		tv_binding_phone_reason.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_THREE);
		tv_binding_phone_reason.setPadding((int) (32f * GloableParams.RATIO),
				0, 0, 0);
	}

	@Override
	public void leftRespond() {
		// In every mode except 5, cancel saves credentials and navigates just like a skip, through
		// goToTheMain(true), before the base handling runs.
		if (find_password != 5) {
			goToTheMain(true);
		}
		super.leftRespond();
	}

	@Override
	public void onClick(View v) {
		// One listener serves four views and dispatches on the view id.
		switch (v.getId()) {
		case R.id.btn_send_verification_code:
			// The phone check runs before any request and also stores the text in number, which
			// the send methods then read.
			if (checkTelephoneNumber()) {
				if (find_password == 5) {
					sendValidateCode2();
				} else {
					sendValidateCode();
				}
			}
			break;
		case R.id.btn_immediately_binding:
			// Because of short-circuit evaluation, the code is read and checked only after the
			// phone passes. A bad phone leaves validatecode at its previous value.
			if (checkTelephoneNumber() && checkValidateCode()) {
				validateCode();
			}
			break;
		case R.id.btn_next_say_it:
			// Skipping depends on the user type: type 1 goes straight on without binding, type 2
			// submits the parent profile with an empty mobile, and any other type does nothing.
			switch (GloableParams.USER_TYPE) {
			case 1:
				goToTheMain(true);
				break;
			case 2:
				number = "";// 跳过绑定：未验证的号码不提交
				updateParentInfo();
				break;
			}
			break;
		case R.id.tv_binding_phone_reason:
			intent = new Intent(this, BindingPhoReasonActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		}

	}

	/**
	 * Dismisses the loading indicator and saves the username and password before leaving. The flag
	 * is passed as "needinfo": it is true from skip or cancel and false after a successful student
	 * update.
	 */
	private void goToTheMain(boolean flag) {
		LoadingDismiss();
		SharedPreferencesUtil.saveStringData(getApplicationContext(),
				"youpuusername", GloableParams.USERNAME);
		SharedPreferencesUtil.saveStringData(getApplicationContext(),
				"youpupwd", GloableParams.LOGIN_PWD);
		// Writes logintype back with its own value, using 1 as the default, so the key always
		// holds a value afterwards. For example, an absent key becomes 1.
		SharedPreferencesUtil.saveIntData(getApplicationContext(),
				"logintype", SharedPreferencesUtil.getIntData(getApplicationContext(), "logintype", 1));
		// When BingdingPhone is 80, the screen finishes and opens AccountManagementActivity with
		// the last checked number. Otherwise it opens the home screen chosen by USER_TYPE.
		if (GloableParams.BingdingPhone == 80) {
			finish();
			intent = new Intent(this, AccountManagementActivity.class);
			intent.putExtra("phoneNum", number);
			startActivityForResult(intent, 139);

		} else {
			// 家长的主页是WebPersonInfoActivity，学生的是MainActivity
			intent = new Intent(this, GloableParams.USER_TYPE == 2 ? WebPersonInfoActivity.class : MainActivity.class);
			intent.putExtra("type", 215);
			intent.putExtra("needinfo", flag);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		}

	}

	/**
	 * Posts the number and code. On recode 0 it stops the countdown; in mode 5 it then stores the
	 * number in GloableParams.MOBILE and opens PwdSubmitActivity with find_password 6. Otherwise
	 * it submits the profile matching USER_TYPE. A nonzero recode shows the server's errmsg.
	 */
	private void validateCode() {
		ContentRequestParamsOne();
		params.addQueryStringParameter("mobile", number);
		params.addQueryStringParameter("validatecode", validatecode);
		getData(HttpRequest.HttpMethod.POST,
				"https://api.app.example/detector/api/submit/validatecode" + GloableParams.HEADER,
				params, new RequestCallBack<String>() {
					private BaseBean bean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A body without the substring "recode" is treated as a server error and
						// never parsed. The same guard is used in every callback here.
						if (responseInfo.result.contains("recode")) {
							bean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
							Debug.println(bean.toString());
							if (bean.getRecode() == 0) {
								// Cancelling means onFinish never runs, so the send button and
								// phone field stay disabled after a successful check.
								time.cancel();
								if (find_password == 5) {
									Intent intPwd = new Intent();
									GloableParams.MOBILE = number;
									intPwd.putExtra("find_password", 6);
									intPwd.setClass(BindingPhoneActivity.this, PwdSubmitActivity.class);
									startActivity(intPwd);
								} else {
									switch (GloableParams.USER_TYPE) {
									case 1:
										updateUserInfo();
										break;
									case 2:
										updateParentInfo();
										break;
									}
								}

							} else {
								showLongToast(bean.getErrmsg());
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

	/**
	 * On recode 0 it locks the send button and phone field, so number cannot change during the
	 * countdown, and starts the timer. The button shows seconds from the first tick onward.
	 */
	private void sendValidateCode() {
		ContentRequestParamsOne();
		params.addQueryStringParameter("mobile", number);
		getData(HttpRequest.HttpMethod.POST,
				"https://api.app.example/detector/api/submit/sendvalidatecode" + GloableParams.HEADER,
				params, new RequestCallBack<String>() {
					private BaseBean bean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							bean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
							Debug.println(bean.toString());
							if (bean.getRecode() == 0) {
								btn_send_verification_code.setEnabled(false);
								et_input_phone_num.setEnabled(false);
								time.start();
							} else {
								showLongToast(bean.getErrmsg());
							}
						} else {
							showShortToast(R.string.server_error);
						}
						LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
					}
				});
	}

	/**
	 * This is the mode-5 send. It builds its params from only the mobile number and parses a
	 * SidUidBean.
	 */
	private void sendValidateCode2() {
		params = new RequestParams();
		params.addQueryStringParameter("mobile", number);
		getData(HttpRequest.HttpMethod.POST,
				"https://api.app.example/detector/api/submit/SMSecode" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							SidUidBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(),
									SidUidBean.class);
							Debug.println(bean.toString());
							if (bean.getRecode() == 0) {
								// Stores the returned session id and uid in GloableParams so later
								// steps of the password flow can read them.
								GloableParams.SID = bean.getSessionid();
								GloableParams.UID = bean.getUid();
								btn_send_verification_code.setEnabled(false);
								et_input_phone_num.setEnabled(false);
								// Shows "121s" straight away, before the first tick replaces it.
								btn_send_verification_code.setText("121s");
								time.start();
							} else {
								showLongToast(bean.getErrmsg());
							}
						} else {
							showShortToast(R.string.server_error);
						}
						LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
					}
				});
	}

	/**
	 * Stores the field text in number even when the check fails. Empty text and text rejected by
	 * RegexpUtil.isMobileNO each show their own toast and return false.
	 */
	private Boolean checkTelephoneNumber() {
		Boolean b;
		number = et_input_phone_num.getText().toString();
		if (number.length() <= 0) {
			showLongToast("手机号不能为空！");
			b = false;
		} else if (RegexpUtil.isMobileNO(number) == false) {
			showLongToast("手机号格式错误！");
			b = false;
		} else {
			b = true;
		}
		return b;

	}

	/**
	 * Works like checkTelephoneNumber: it always stores the text in validatecode and rejects empty
	 * text or text that fails RegexpUtil.checkCode.
	 */
	private Boolean checkValidateCode() {
		Boolean b;
		validatecode = et_verification_code.getText().toString();
		if (validatecode.length() <= 0) {
			showLongToast("验证码不能为空！");
			b = false;
		} else if (RegexpUtil.checkCode(validatecode) == false) {
			showLongToast("验证码输入错误！");
			b = false;
		} else {
			b = true;
		}
		return b;

	}

	/**
	 * Posts the full profile from GloableParams with the verified number; the switch adds student
	 * fields for type 1 or parent fields for type 2. On recode 0 it stores the parsed
	 * LoginUserBean as USERINFO and calls goToTheMain(false).
	 */
	private void updateUserInfo() {
		ContentRequestParamsOne();
		params.addQueryStringParameter("username", GloableParams.USERNAME);
		params.addQueryStringParameter("gender", GloableParams.GENDER);
		params.addQueryStringParameter("province", GloableParams.PROVINCE);
		params.addQueryStringParameter("city", GloableParams.CITY);
		params.addQueryStringParameter("county", GloableParams.COUNTY);
		params.addQueryStringParameter("mobile", number);
		params.addQueryStringParameter("email", GloableParams.EMAIL);
		params.addQueryStringParameter("needname", GloableParams.NEEDNAME);
		params.addQueryStringParameter("grade", GloableParams.GRADE);
		switch (GloableParams.USER_TYPE) {
		case 1:
			params.addQueryStringParameter("school", GloableParams.SCHOOLID);
			params.addQueryStringParameter("phase", GloableParams.PHASEID);
			params.addQueryStringParameter("area", GloableParams.AREAID);
			params.addQueryStringParameter("math", GloableParams.MATHID);
			params.addQueryStringParameter("phy", GloableParams.PHYID);
			params.addQueryStringParameter("chm", GloableParams.CHMID);
			break;
		case 2:
			params.addQueryStringParameter("birthday", GloableParams.BIRTHDAY);
			params.addQueryStringParameter("education", GloableParams.EDUCATION);
			params.addQueryStringParameter("occupation", GloableParams.OCCUPATION);
			break;
		}
		getData(HttpRequest.HttpMethod.POST,
				"https://api.app.example/detector/api/submit/s/updateuserinfo" + GloableParams.HEADER,
				params, new RequestCallBack<String>() {
					private LoginUserBean loginUserBean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							loginUserBean = GsonUtil.jsonToBean(responseInfo.result.trim(),
									LoginUserBean.class);
							Debug.println(loginUserBean.toString());
							if (loginUserBean.getRecode() == 0) {
								GloableParams.USERINFO = loginUserBean;
								goToTheMain(false);
							} else {
								// Unlike the other callbacks, a nonzero recode here shows the
								// generic server error instead of the bean's errmsg.
								showShortToast(R.string.server_error);
							}
						} else {
							showShortToast(R.string.server_error);
						}

						LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
					}
				});
	}

	/**
	 * Posts the parent profile to the parent endpoint. When it comes from a skip, number has just
	 * been cleared, so mobile goes out empty.
	 */
	private void updateParentInfo() {
		ContentRequestParamsOne();
		params.addQueryStringParameter("username", GloableParams.USERNAME);
		params.addQueryStringParameter("gender", GloableParams.GENDER);
		params.addQueryStringParameter("province", GloableParams.PROVINCE);
		params.addQueryStringParameter("city", GloableParams.CITY);
		params.addQueryStringParameter("county", GloableParams.COUNTY);
		params.addQueryStringParameter("mobile", number);
		params.addQueryStringParameter("email", GloableParams.EMAIL);
		params.addQueryStringParameter("needname", GloableParams.NEEDNAME);
		params.addQueryStringParameter("birthday", GloableParams.BIRTHDAY);
		params.addQueryStringParameter("education", GloableParams.EDUCATION);
		params.addQueryStringParameter("occupation", GloableParams.OCCUPATION);
		getData(HttpRequest.HttpMethod.POST,
				"https://api.app.example/detector/api/submit/p/updateuserinfo" + GloableParams.HEADER,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							BaseBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(),
									BaseBean.class);
							Debug.println(bean.toString());
							if (bean.getRecode() == 0) {
								// Persists the same three preferences that goToTheMain writes,
								// because this path navigates on its own and never calls
								// goToTheMain.
								SharedPreferencesUtil.saveStringData(getApplicationContext(),
										"youpuusername", GloableParams.USERNAME);
								SharedPreferencesUtil.saveStringData(getApplicationContext(),
										"youpupwd", GloableParams.LOGIN_PWD);
								SharedPreferencesUtil.saveIntData(getApplicationContext(),
										"logintype", SharedPreferencesUtil.getIntData(getApplicationContext(), "logintype", 1));
								// Mode 139 simply closes the screen; every other mode opens
								// WebPersonInfoActivity with type 215.
								if (find_password == 139) {
									finish();
								} else {
									Intent intent = new Intent();
									intent.putExtra("type", 215);
									intent.setClass(BindingPhoneActivity.this,
											WebPersonInfoActivity.class);
									startActivity(intent);
								}
							} else {
								showShortToast(bean.getErrmsg());
							}
						} else {
							showShortToast(R.string.server_error);
						}

						LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
					}
				});
	}

	public TimeCount time;

	/**
	 * Cancelling here stops pending ticks from updating the views of a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}

	/**
	 * An inner class, so its callbacks reach the outer views directly; it exists only to drive the
	 * send button's countdown.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * The label is whole seconds remaining, floored by integer division. For example, 119400
		 * ms gives 119400 / 1000 = 119, so the button reads "119s".
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// 在这里可以修改控件内容的显示字符串
			btn_send_verification_code.setText("" + (millisUntilFinished / 1000)
					+ "s");
		}

		/**
		 * Restores the button label and re-enables the send button and phone field, so a new code
		 * can be requested for a possibly changed number.
		 */
		@Override
		public void onFinish() {
			btn_send_verification_code.setText(R.string.send_verification_code);
			btn_send_verification_code.setEnabled(true);
			et_input_phone_num.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the background colour reacts to length: exactly 11 characters gives yellow,
		// anything else gray. The button stays clickable either way, and the format is checked
		// only on click.
		if (et_input_phone_num.getText().length() == 11) {
			btn_send_verification_code
					.setBackgroundResource(R.drawable.yellow_btn_normal);
		} else {
			btn_send_verification_code
					.setBackgroundResource(R.drawable.gray_btn_normal);
		}
	}

}
