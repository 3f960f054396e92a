/*
 * Logs in with an account from the 中国安全教育网 site. A tap on the login button reads both inputs and
 * checks them in order; only if they pass does it show loading and post them to the safetreelogin
 * endpoint. Problems are reported with toasts rather than an inline tip. A reply carrying recode 0
 * is handed to judgeAndJump with the value 5, and then this screen finishes. Every other outcome
 * leaves the user here to retry.
 */
package com.mimelin.wajueji.activity.login;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.LoginUserBean;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.RegexpUtil;
import com.mimelin.wajueji.util.UIUtils;

/**
 * 描述：中国安全教育网
 */
public class SafetreeActivity extends BaseActivity {
	/**
	 * These package-private view fields are assigned in findViews, so that method must run before
	 * initView or onClick touches them.
	 */
	LinearLayout ll_safetree_login;
	RelativeLayout rl_safetree_username;
	RelativeLayout rl_safetree_password;
	
	ImageView iv_safetree_username;
	ImageView iv_safetree_password;
	EditText et_safetree_username;
	EditText et_safetree_password;
	TextView tv_safetree_warning;
	TextView tv_login_problem;
	Button btn_safetree_login;

	@Override
	protected void findViews() {
		setContentView(R.layout.login_safetree);
		ll_safetree_login= (LinearLayout) findViewById(R.id.ll_safetree_login);
		rl_safetree_username = (RelativeLayout) findViewById(R.id.rl_safetree_username);
		rl_safetree_password = (RelativeLayout) findViewById(R.id.rl_safetree_password);
		iv_safetree_username = (ImageView) findViewById(R.id.iv_safetree_username);
		iv_safetree_password = (ImageView) findViewById(R.id.iv_safetree_password);
		et_safetree_username = (EditText) findViewById(R.id.et_safetree_username);
		et_safetree_password = (EditText) findViewById(R.id.et_safetree_password);
		tv_safetree_warning= (TextView) findViewById(R.id.tv_safetree_warning);
		tv_login_problem = (TextView) findViewById(R.id.tv_login_problem);
		btn_safetree_login = (Button) findViewById(R.id.btn_safetree_login);
	}

	@Override
	protected void init() {
		setTitle(0, "中国安全教育网");
	}

	@Override
	protected void setListeners() {
		btn_safetree_login.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		
		// Sizes here come straight from 54 times RATIO rather than from the ConstantValue fonts,
		// so a RATIO of 0.5 gives 27-pixel text.
		tv_safetree_warning.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*GloableParams.RATIO);
		tv_safetree_warning.setPadding((int)(64*GloableParams.RATIO), (int)(16*GloableParams.RATIO), (int)(64*GloableParams.RATIO), (int)(16*GloableParams.RATIO));
		
		UIUtils.setLayoutParams(ll_safetree_login,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new UIUtils.Margin((int)(64*GloableParams.RATIO), 0, (int)(64*GloableParams.RATIO), 0));
		
		UIUtils.setLayoutParams(rl_safetree_username,ViewGroup.LayoutParams.MATCH_PARENT, (int)(170*GloableParams.RATIO));
		
		
		UIUtils.setLayoutParams(rl_safetree_password,ViewGroup.LayoutParams.MATCH_PARENT, (int)(170*GloableParams.RATIO));
		
		et_safetree_username.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		et_safetree_password.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		
		tv_login_problem.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*GloableParams.RATIO);
		
		// One params variable is reused for both icons and the button, and each cast requires that
		// view's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams) iv_safetree_username.getLayoutParams();
		rlayoutParams.setMargins((int) (24*GloableParams.RATIO),0,(int) (24*GloableParams.RATIO),0);
		iv_safetree_username.setLayoutParams(rlayoutParams);
		// With adjustViewBounds on, the icon keeps its aspect ratio while its height is capped at
		// 100 times RATIO.
		iv_safetree_username.setAdjustViewBounds(true);
		iv_safetree_username.setMaxHeight((int)(100*GloableParams.RATIO));
		
		rlayoutParams = (RelativeLayout.LayoutParams) iv_safetree_password.getLayoutParams();
		rlayoutParams.setMargins((int) (24*GloableParams.RATIO),0,(int) (24*GloableParams.RATIO),0);
		iv_safetree_password.setLayoutParams(rlayoutParams);
		iv_safetree_password.setAdjustViewBounds(true);
		iv_safetree_password.setMaxHeight((int)(100*GloableParams.RATIO));
		
		
		rlayoutParams = (RelativeLayout.LayoutParams) btn_safetree_login.getLayoutParams();
		btn_safetree_login.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		rlayoutParams.setMargins((int)(64*GloableParams.RATIO), (int)(70*GloableParams.RATIO),(int) (64*GloableParams.RATIO), (int)(70*GloableParams.RATIO));
		btn_safetree_login.setLayoutParams(rlayoutParams);
		// 54*RATIO/2 is float division before truncation, so RATIO 0.75 gives 20.25, which becomes
		// 20 pixels of vertical padding.
		btn_safetree_login.setPadding(0, (int)(54*GloableParams.RATIO/2), 0, (int)(54*GloableParams.RATIO/2));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_safetree_login:
			// The inputs are read on every tap and passed as arguments; nothing is kept in fields
			// between attempts.
			String username = et_safetree_username.getText().toString();
			String password = et_safetree_password.getText().toString();
			if (checkRegInfo(username, password)) {
				// Loading is shown only after validation passes, so a rejected input never starts
				// the request.
				LoadingShow();
				getLoginData(username,password);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 描述：检测用户名和密码的格式是否正确
	 */
	private Boolean checkRegInfo(String username, String password) {
		// The result starts false and becomes true only when all four checks pass; the first
		// failing check shows its toast and calls LoadingDismiss, and later checks are skipped.
		Boolean b = false;
		if (username.length() <= 0) {
			showLongToast("用户名不能为空!");
			LoadingDismiss();
		} else if (!RegexpUtil.checkSafetreeLoginName(username)) {
			showLongToast("帐号格式不正确!");
			LoadingDismiss();
		} else if (password.length() <= 0) {
			showLongToast("密码不能为空!");
			LoadingDismiss();
		} else if (!RegexpUtil.checkSafetreePassword(password)) {
			showLongToast("密码输入错误!");
			LoadingDismiss();
		} else {
			b = true;
		}
		return b;

	}
	
	/**
	 * 描述：登录安全教育网站
	 */
	private void getLoginData(final String username, final String password) {
		// username and password are final so the callback can pass the same values on to
		// judgeAndJump.
		params = new RequestParams();
		params.addQueryStringParameter("username", username);
		params.addQueryStringParameter("password", password);
		getData(HttpRequest.HttpMethod.POST,
				"https://api.app.example/detector/api/submit/safetreelogin" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {
					private LoginUserBean loginUserBean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The same substring test for "recode" as in registration: a body without
						// it shows the server_error toast and is never parsed.
						if (responseInfo.result.contains("recode")) {
							loginUserBean = GsonUtil.jsonToBean(
									responseInfo.result.trim(),
									LoginUserBean.class);
							Debug.println(loginUserBean.toString());
							// On code 0 the result is handed to judgeAndJump with 5 as the last
							// argument, then finish removes this screen; other codes toast the
							// server's errmsg.
							if (loginUserBean.getRecode() == 0) {
								judgeAndJump(loginUserBean, username, password, 5);
								finish();
							} else {
								showLongToast(loginUserBean.getErrmsg());
							}
						} else {
							showLongToast(R.string.server_error);
						}
						// Loading is dismissed on every onSuccess path, including after finish has
						// been called.
						LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
					}
				});

	}
}
