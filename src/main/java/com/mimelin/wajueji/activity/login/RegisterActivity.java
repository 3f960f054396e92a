/*
 * Handles account sign-up: it reads a username and a password typed twice, validates them locally,
 * and only then posts them with the chosen user type to the register endpoint. The user type comes
 * from the launching intent in init and is kept in GloableParams, where getRegister sends it and
 * setData branches on it. Validation fills the username and password fields that the request and
 * its callback read. Errors from validation or from the server are written into
 * tv_login_create_tip. A successful reply stores the credentials, session id and uid globally and
 * moves on to phone binding.
 */
package com.mimelin.wajueji.activity.login;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.tendcloud.tenddata.TCAgent;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.RegisterBean;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.RegexpUtil;

public class RegisterActivity extends BaseActivity{
	
	/**ui相关**/
	private EditText et_input_username;//用户名
	private EditText et_input_password;//密码
	private EditText et_input_password_again;//密码
	private Button btn_register_next;//下一步按钮
	private TextView tv_login_create_tip;//提示信息
	private TextView tv_register_tips;//提示信息
	private TextView tv_tips_label;//提示信息标签
	private TextView tv_register_account;//输入账号
	private TextView tv_register_pwd;//输入密码
	private TextView tv_register_pwd2;//输入密码
	private LinearLayout ll_register_row1;//输入行
	
	
	/**网络请求相关**/
	private String username;//用户名
	private String password;//密码
	private String passwordtwo;//密码
	
	@Override
	protected void findViews() {
		// The layout must be set before any findViewById call, because the lookups search this
		// content view; initView and onClick use the fields assigned here.
		setContentView(R.layout.loading_register);
		et_input_username = (EditText) findViewById(R.id.et_input_username);
		et_input_password = (EditText) findViewById(R.id.et_input_password);
		et_input_password_again = (EditText) findViewById(R.id.et_input_password_again);
		btn_register_next = (Button) findViewById(R.id.btn_register_next);
		tv_login_create_tip = (TextView) findViewById(R.id.tv_login_create_tip);
		tv_register_tips = (TextView) findViewById(R.id.tv_register_tips);
		tv_tips_label = (TextView) findViewById(R.id.tv_tips_label);
		tv_register_account = (TextView) findViewById(R.id.tv_register_account);
		tv_register_pwd= (TextView) findViewById(R.id.tv_register_pwd);
		tv_register_pwd2= (TextView) findViewById(R.id.tv_register_pwd2);
		ll_register_row1= (LinearLayout) findViewById(R.id.ll_register_row1);
	}

	@Override
	protected void init() {
		// 设置标题
		GloableParams.USER_TYPE = 1;
		setTitle(0, "注册");
		GloableParams.USER_TYPE = getIntent().getIntExtra(
				"ChoiceIdentity", 1);
	}
	
	@Override
	protected void setListeners() {
		btn_register_next.setOnClickListener(this);
	}
	
	@Override
	protected void initView() {
		
		// The casts require the row's parent to be a RelativeLayout and the button's parent to be
		// a LinearLayout; margins are design units scaled by RATIO and truncated, so with RATIO
		// 0.75 the 36 side margin becomes 27 and the button's 43 top margin becomes 32 (from
		// 32.25).
		RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams) ll_register_row1.getLayoutParams();
		rl.setMargins((int)(36*GloableParams.RATIO), (int)(64*GloableParams.RATIO), (int)(36*GloableParams.RATIO), (int)(64*GloableParams.RATIO));
		ll_register_row1.setLayoutParams(rl);
		
		LinearLayout.LayoutParams rlayoutParams = (LinearLayout.LayoutParams) btn_register_next.getLayoutParams();
		btn_register_next.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_ONE);
		// Padding on each side is half the font size using integer division, so a size of 45 gives
		// 22.
		btn_register_next.setPadding(ConstantValue.FONT_SIZE_ONE/2,ConstantValue.FONT_SIZE_ONE/2,ConstantValue.FONT_SIZE_ONE/2,ConstantValue.FONT_SIZE_ONE/2);
		rlayoutParams.topMargin=(int) (43*GloableParams.RATIO);
		btn_register_next.setLayoutParams(rlayoutParams);
		
		
		tv_register_account.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_register_account.setPadding((int)(30*GloableParams.RATIO), 0, (int)(30*GloableParams.RATIO),0);
		tv_register_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_register_pwd.setPadding((int)(30*GloableParams.RATIO), 0, (int)(30*GloableParams.RATIO),0);
		tv_register_pwd2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_register_pwd2.setPadding((int)(30*GloableParams.RATIO), 0, (int)(30*GloableParams.RATIO),0);
		
		et_input_username.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		et_input_password.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		et_input_password_again.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		
		
		tv_login_create_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
		tv_login_create_tip.setPadding((int)(32f*GloableParams.RATIO), 0, 0, 0);
		
		
		tv_register_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
		tv_tips_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_next:
			// The keyboard is hidden on every tap, whether or not validation passes; the request
			// is sent only when checkRegInfo returns true.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			if(checkRegInfo())
			getRegister();
			break;
		}
	}
	
	/**
	 *  描述：获取注册的数据
	 */
	public void getRegister() {
		// params is an inherited field that is replaced on each call; the values go in the query
		// string even though the method is POST, and type is USER_TYPE as text, for example 2
		// becomes "2".
		params = new RequestParams();
		params.addQueryStringParameter("username",username);
		params.addQueryStringParameter("password",password);
		params.addQueryStringParameter("type",GloableParams.USER_TYPE + "");
		getData(HttpRequest.HttpMethod.POST,"https://api.app.example/detector/api/submit/register" + GloableParams.HEADER, params,
			new RequestCallBack<String>() {

			private RegisterBean bean;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A plain substring test for "recode" decides whether the body is parsed at all; a
				// body without it shows the server_error string instead.
				if(responseInfo.result.contains("recode")){
				bean = GsonUtil.jsonToBean(responseInfo.result.trim(),
						RegisterBean.class);
				Debug.println("-------------------" + bean.toString());
				// Code 0 means success: the credentials are saved to GloableParams before setData
				// navigates, and any other code shows the server's errmsg in the tip line.
				if(bean.getRecode() == 0){
					GloableParams.USERNAME = username;
					GloableParams.LOGIN_PWD = password;
					setData(bean);
				} else {
					tv_login_create_tip.setText(bean.getErrmsg());
				}
				}else{
					tv_login_create_tip.setText(R.string.server_error);
				}
				// Loading is dismissed after all three onSuccess outcomes; on failure the
				// reporting is left to showErrorByCode.
				LoadingDismiss();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				showErrorByCode(error.getExceptionCode());
			}
		});
		
	}

	
	/**
	 *  描述：判断用户注册信息的格式是否正确
	 */
	private Boolean checkRegInfo(){
		// Checks run in a fixed order and stop at the first failure, whose message is written to
		// the tip line; for example, a valid username and password with a differing confirmation
		// returns false with the mismatch message.
		username = et_input_username.getText().toString();
		Boolean b;
		if(username.length() <= 0){
			tv_login_create_tip.setText("用户名不能为空");
			b= false;
		}else if(!RegexpUtil.isCorrectUserName(username)){
			tv_login_create_tip.setText("用户名格式不正确");
			b= false;
		}else{
			password = et_input_password.getText().toString();
			if(password.length() <= 0){
				tv_login_create_tip.setText("密码不能为空！");
				b= false;
			}else if(!RegexpUtil.isCorrectUserPwd(password)){
				tv_login_create_tip.setText("密码格式输入错误！");
				b= false;
			} else{
				passwordtwo = et_input_password_again.getText().toString();
				if (passwordtwo.equals(password)) {
					b= true;
				}else{
					tv_login_create_tip.setText("密码不一样哦,请正确输入！");
					b= false;
				}
			}
		}
		return b;
	}
	
	/**
	 *  描述：根据用户类型跳转到下一页
	 */
	protected void setData(RegisterBean registerBean) {
		// The session id and uid are stored globally before the next screen starts.
		GloableParams.SID = registerBean.getSessionid();
		GloableParams.UID = registerBean.getUid();
		Intent intent = new Intent();
		// Types 1 and 2 both open BindingPhoneActivity and differ only in the analytics event
		// recorded through TCAgent.
		switch (GloableParams.USER_TYPE) {
		case 1: {
			TCAgent.onEvent(this, "Android_SelfReg_Student_Success", "Android学生自注册账户创建成功");// 自注册成功
			intent.setClass(this,
					BindingPhoneActivity.class);
			break;
		}
		case 2: {
			TCAgent.onEvent(this, "Android_SelfReg_Parent_Success", "Android家长自注册账户创建成功"); 
			intent.setClass(this,
					BindingPhoneActivity.class);
		

			break;
		}
		
		default:
			break;
		}
		// This activity is not finished here, so it stays on the back stack under the
		// phone-binding screen.
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);

	}
	
	
}
