/*
 * Lets the user enter a new password twice and submits it for the sid and uid passed in by the
 * launching intent. rightRespond checks, in order, that both fields are filled, that the format
 * passes RegexpUtil.isCorrectUserPwd, and that the two entries match; each failure shows its own
 * toast. On a valid entry it POSTs sid, uid and password. A reply with recode 0 ends the screen
 * with result code 100 and the password as an extra. initView sizes every row, text and padding by
 * GloableParams.RATIO.
 */
package com.mimelin.wajueji.activity.setting;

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
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.RegexpUtil;
import com.mimelin.wajueji.util.ToastUtils;

public class SetNewPassWordActivity extends BaseActivity {

	private TextView tv_youpu_account,tv_account_number_name,tv_youpu_password,
		tv_confirm_password,tv_youpu_pas_warning,tv_tips_label,tv_register_tips;
	private EditText et_input_password,et_input_password_agin;
	/**
	 * Values copied from intent extras in init; sid and uid are later sent with the password
	 * update.
	 */
	private String phoneNumber,validatecode,username,sid,uid,password,number;
	private LinearLayout ll_setpwd_row1;
	private RelativeLayout rl_youpu_account,rl_confirm_password,rl_youpu_password;
	private ImageView iv_line_1,iv_line_2;
	private Intent intent;
	@Override
	protected void findViews() {
		setContentView(R.layout.setting_set_new_password);
		tv_youpu_account = (TextView) this.findViewById(R.id.tv_youpu_account);
		tv_account_number_name = (TextView) this.findViewById(R.id.tv_account_number_name);
		tv_youpu_password = (TextView) this.findViewById(R.id.tv_youpu_password);
		tv_confirm_password = (TextView) this.findViewById(R.id.tv_confirm_password);
		tv_youpu_pas_warning = (TextView) this.findViewById(R.id.tv_youpu_pas_warning);
		tv_tips_label = (TextView) this.findViewById(R.id.tv_tips_label);
		tv_register_tips = (TextView) this.findViewById(R.id.tv_register_tips);
		et_input_password = (EditText) this.findViewById(R.id.et_input_password);
		et_input_password_agin = (EditText) this.findViewById(R.id.et_input_password_agin);
		ll_setpwd_row1 = (LinearLayout) this.findViewById(R.id.ll_setpwd_row1);
		rl_youpu_account = (RelativeLayout) this.findViewById(R.id.rl_youpu_account);
		rl_youpu_account = (RelativeLayout) this.findViewById(R.id.rl_youpu_account);
		rl_confirm_password = (RelativeLayout) this.findViewById(R.id.rl_confirm_password);
		iv_line_1 = (ImageView) this.findViewById(R.id.iv_line_1);
		iv_line_2 = (ImageView) this.findViewById(R.id.iv_line_2);
		iv_line_1 = (ImageView) this.findViewById(R.id.iv_line_1);
		iv_line_2 = (ImageView) this.findViewById(R.id.iv_line_2);
		rl_youpu_account = (RelativeLayout) this.findViewById(R.id.rl_youpu_account);
		tv_youpu_account = (TextView) this.findViewById(R.id.tv_youpu_account);
		tv_account_number_name = (TextView) this.findViewById(R.id.tv_account_number_name);
		rl_youpu_password = (RelativeLayout) this.findViewById(R.id.rl_youpu_password);
		tv_youpu_password = (TextView) this.findViewById(R.id.tv_youpu_password);
		et_input_password = (EditText) this.findViewById(R.id.et_input_password);
		rl_confirm_password = (RelativeLayout) this.findViewById(R.id.rl_confirm_password);
		tv_confirm_password = (TextView) this.findViewById(R.id.tv_confirm_password);
		et_input_password_agin = (EditText) this.findViewById(R.id.et_input_password_agin);
	}

	@Override
	protected void init() {
		setLeft(0,"取消");
		setTitle(0,"设置新密码");
		setRight(0,"完成");
		// rightRespond depends on this method, because sid and uid are read only here.
		intent = getIntent();
		if(intent != null){
			phoneNumber = intent.getStringExtra("phoneNumber");
				// The account label is set only when the number is not an empty string; otherwise
				// the label keeps its layout text.
				if(!phoneNumber.equals("")){
					tv_youpu_account.setText(phoneNumber);
				}
		}
		username = intent.getStringExtra("username");
		sid = intent.getStringExtra("sid");
		uid = intent.getStringExtra("uid");
	}
	
	@Override
	public void rightRespond() {
		// This local shadows the password field; the local is what gets sent and, through the
		// callback closure, returned to the caller.
		String password = et_input_password.getText().toString();
		String passwordAgin = et_input_password_agin.getText().toString();
		// Example: "abc123" with an empty confirm field gives "密码为空". Two matching entries that
		// fail isCorrectUserPwd give "密码格式不正确". Only matching, well-formed entries reach the
		// request.
		if(!password.equals("") && !passwordAgin.equals("")){
			if(RegexpUtil.isCorrectUserPwd(password)){
				if(password.equals(passwordAgin)){
					// The three values are added as query-string parameters even though the method
					// is POST.
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("sid",sid);
					params.addQueryStringParameter("uid",uid);
					params.addQueryStringParameter("password",password);
					System.out.println(" --- ");
					System.out.println("uid: "+uid);
					getData(HttpRequest.HttpMethod.POST, "https://api.app.example/detector/api/submit/updatepassword"+GloableParams.HEADER, params, new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									// The substring test runs before parsing, so a body without
									// "recode" goes straight to the server-error toast without
									// going through GsonUtil.
									if (responseInfo.result.contains("recode")) {
										BaseBean baseBean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
										if (baseBean.getRecode()==0) {
											showShortToast("密码设置成功");
											// Result code 100 with the new password as the
											// "password" extra is how the caller learns the update
											// succeeded.
											setResult(100, new Intent().putExtra("password", password));
											finish();
										}else{
											showShortToast(R.string.server_error);
										}
									}else{
										showShortToast(R.string.server_error);
									}
								}
								@Override
								public void onFailure(HttpException error,
										String msg) {
									showShortToast(R.string.server_error);
								}
							});

				}else{
					ToastUtils.showShortToast(this, "两次设置的密码不一样");
				}
			}else{
				showShortToast("密码格式不正确");
			}
		}else{
			showShortToast("密码为空");
		}
		
		
		// Runs on every path, including right after the request is queued and before its callback
		// fires.
		super.rightClick();
	}

	@Override
	protected void initView() {
		tv_youpu_pas_warning.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						GloableParams.RATIO * 48);
		tv_youpu_pas_warning.setPadding((int)(GloableParams.RATIO*52),
						(int) (GloableParams.RATIO * 20),
						(int) (GloableParams.RATIO * 52),
						(int) (GloableParams.RATIO * 20));
		
		
		// One LayoutParams object is shared by all three rows, each RATIO*133 px high; for
		// example, RATIO 1.5 gives 199 px after the int cast truncates 199.5.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = (int) (GloableParams.RATIO * 133);
		rl_youpu_account.setLayoutParams(lp);
		rl_youpu_password.setLayoutParams(lp);
		rl_confirm_password.setLayoutParams(lp);
		
		
		// The left inset of RATIO*52 px is applied to the rows, their text and the divider lines
		// so that everything lines up on one edge.
		rl_youpu_account.setPadding((int)(GloableParams.RATIO*52), 0, 0, 0);
		tv_account_number_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
		tv_youpu_account.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*54);
		tv_youpu_account.setPadding((int)(GloableParams.RATIO*52), 0, 0, 0);
		
		rl_youpu_password.setPadding((int)(GloableParams.RATIO*52), 0, 0, 0);
		tv_youpu_password.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*54);
		et_input_password.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
		et_input_password.setPadding((int)(GloableParams.RATIO*52), 0, 0, 0);
		
		
		rl_confirm_password.setPadding((int)(GloableParams.RATIO*52), 0, 0, 0);
		et_input_password_agin.setPadding((int)(GloableParams.RATIO*52), 0, 0, 0);
		
		tv_confirm_password.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*54);
		et_input_password_agin.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
		
		iv_line_1.setPadding((int)(GloableParams.RATIO*52), 0, 0, 0);
		iv_line_2.setPadding((int)(GloableParams.RATIO*52), 0, 0, 0);
	}
	

	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	protected void setListeners() {
		
		
	}
	public static void main(String[] args) {
		
		
	}

}
