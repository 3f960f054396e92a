/*
 * Lets the user set a new password for the account in GloableParams.MOBILE and then signs in with
 * it. The right title-bar action set up in init calls rightRespond, which runs checkRegInfo. That
 * validation stores the first entry in the password field, so it must run before updateUserInfo
 * reads it. updateUserInfo posts mobile and password to modifypassword, and on recode 0
 * getLoginData posts the same pair to login and passes the result to judgeAndJump with login type
 * 1.
 */
package com.mimelin.wajueji.activity.login;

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
import com.mimelin.wajueji.bean.LoginUserBean;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.RegexpUtil;

/**
 * 设置密码
 */
public class PwdSubmitActivity extends BaseActivity{

	private EditText et_input_password, et_input_password_agin;
	private TextView tv_account_number_name, tv_youpu_account, tv_youpu_password, tv_confirm_password, tv_tips_label, tv_register_tips, tv_youpu_pas_warning;
	private RelativeLayout rl_youpu_account, rl_youpu_password, rl_confirm_password;
	/**
	 * One LayoutParams instance is given to all three rows in initView, so they always share the
	 * same height.
	 */
	private LinearLayout.LayoutParams lp;
	private LinearLayout ll_setpwd_row1;
    private ImageView iv_line_1, iv_line_2;


	private String number;
	/**
	 * Set only by checkRegInfo after its empty and format checks, then read by updateUserInfo and
	 * passed on to getLoginData.
	 */
	private String password;
	private String validatecode;

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.setting_youpu_password);
		tv_youpu_account = (TextView) findViewById(R.id.tv_youpu_account);
		tv_account_number_name = (TextView) findViewById(R.id.tv_account_number_name);
		tv_youpu_password = (TextView) findViewById(R.id.tv_youpu_password);
		tv_confirm_password = (TextView) findViewById(R.id.tv_confirm_password);
		tv_youpu_pas_warning = (TextView) findViewById(R.id.tv_youpu_pas_warning);
		tv_tips_label = (TextView) findViewById(R.id.tv_tips_label);
		tv_register_tips = (TextView) findViewById(R.id.tv_register_tips);
		et_input_password = (EditText) findViewById(R.id.et_input_password);
		et_input_password_agin = (EditText) findViewById(R.id.et_input_password_agin);

		ll_setpwd_row1 = (LinearLayout) findViewById(R.id.ll_setpwd_row1);
		rl_youpu_account = (RelativeLayout) findViewById(R.id.rl_youpu_account);
		rl_youpu_account = (RelativeLayout) findViewById(R.id.rl_youpu_account);
		rl_youpu_password = (RelativeLayout) findViewById(R.id.rl_youpu_password);
		rl_confirm_password = (RelativeLayout) findViewById(R.id.rl_confirm_password);

        iv_line_1 = (ImageView) findViewById(R.id.iv_line_1);
        iv_line_2 = (ImageView) findViewById(R.id.iv_line_2);
    }

	@Override
	protected void initView() {
		// All sizes are design values times GloableParams.RATIO; with a RATIO of 0.5, the 52
		// padding becomes 26 px and the 48 text becomes 24 px.
		tv_youpu_pas_warning.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
		tv_youpu_pas_warning.setPadding((int) (52 * GloableParams.RATIO), (int) (20 * GloableParams.RATIO), (int) (52 * GloableParams.RATIO), (int) (20 * GloableParams.RATIO));
		
		// WRAP_CONTENT is overridden by the fixed height on the next line before the object is
		// shared by the three rows.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = (int) (133 * GloableParams.RATIO);
		rl_youpu_account.setLayoutParams(lp);
		rl_youpu_password.setLayoutParams(lp);
		rl_confirm_password.setLayoutParams(lp);

        rl_youpu_account.setPadding((int) (52 * GloableParams.RATIO), 0, 0, 0);
        tv_account_number_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
        tv_youpu_account.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
        tv_youpu_account.setPadding((int) (52 * GloableParams.RATIO), 0, 0, 0);

        rl_youpu_password.setPadding((int) (52 * GloableParams.RATIO), 0, 0, 0);
        tv_youpu_password.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
        et_input_password.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
        et_input_password.setPadding((int) (52 * GloableParams.RATIO), 0, 0, 0);

        rl_confirm_password.setPadding((int) (52 * GloableParams.RATIO), 0, 0, 0);
		et_input_password_agin.setPadding((int) (52 * GloableParams.RATIO), 0, 0, 0);
        tv_confirm_password.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
        et_input_password_agin.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);

        iv_line_1.setPadding((int) (52 * GloableParams.RATIO), 0, 0, 0);
        iv_line_2.setPadding((int) (52 * GloableParams.RATIO), 0, 0, 0);
    }

	@Override
	protected void init() {
		setTitle(0,"重新设置密码");
		setRight(0,"完成");
		// The account shown is the number in GloableParams.MOBILE, the same value both requests
		// send, and disabling the view keeps it from being edited.
		tv_youpu_account.setText(new StringBuilder().append(GloableParams.MOBILE).toString());
		tv_youpu_account.setEnabled(false);

	}


	@Override
	protected void setListeners() {
		
	}

	@Override
    public void rightRespond() {
		// Nothing is sent unless validation passes; on failure checkRegInfo has already shown a
		// toast.
		if(checkRegInfo()) {
			updateUserInfo();
		}
	}

	private void updateUserInfo() {
		ContentRequestParamsOne();
		params.addQueryStringParameter("mobile", GloableParams.MOBILE);
		params.addQueryStringParameter("password", password);
		getData(HttpRequest.HttpMethod.POST, "https://api.backend.example/detector/api/submit/modifypassword" + GloableParams.HEADER, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("recode")) {
                    BaseBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
                    Debug.println(bean.toString());
                    // On recode 0 the new password is used at once to log in; any other code shows
                    // the server's errmsg instead.
                    if (bean.getRecode() == 0) {
                        getLoginData(GloableParams.MOBILE, password);
                    } else {
                        showShortToast(bean.getErrmsg());
                    }
                } else {
                    showLongToast(R.string.server_error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showErrorByCode(error.getExceptionCode());
            }
        });
	}


    /**
     * 账号登录
     * @param number
     * @param password
     */
    private void getLoginData(final String number, final String password) {
        // A fresh set replaces the params used for the password change, so only username and
        // password go to login.
        params = new RequestParams();
        params.addQueryStringParameter("username", number);
        params.addQueryStringParameter("password", password);
        getData(HttpRequest.HttpMethod.POST, "https://api.backend.example/detector/api/submit/login" + GloableParams.HEADER, params, new RequestCallBack<String>() {
			private LoginUserBean loginUserBean;

			@Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("recode")) {
					loginUserBean = GsonUtil.jsonToBean(responseInfo.result.trim(), LoginUserBean.class);
                    Debug.println(loginUserBean.toString());
					if(loginUserBean.getRecode() == 0) {
						// Login type 1 marks number-and-password login, versus 2 to 4 for the
						// third-party logins, and here the password travels where those logins
						// pass the token.
						judgeAndJump(loginUserBean, number, password, 1);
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

	

	/**
	 * 检查注册信息
	 */
	private Boolean checkRegInfo() {
        // Checks stop at the first failure, in order: empty, then the RegexpUtil format, then
        // equality with the second field; an entry the regex rejects reports only the format
        // error, even if the confirmation differs.
        password = et_input_password.getText().toString();
        // length <= 0 catches only the empty string; whitespace-only input is left for RegexpUtil
        // to judge.
        if (password.length() <= 0) {
			showShortToast("密码不能为空！");
			return false;
		}
		else if (!RegexpUtil.isCorrectUserPwd(password)) {
			showShortToast("密码格式输入错误！");
			return false;
		}

        String passwordtwo = et_input_password_agin.getText().toString();
        // The comparison is exact and case-sensitive, with neither field trimmed.
        if (!passwordtwo.equals(password)) {
            showShortToast("密码不一样哦,请正确输入！");
            return false;
        }

		return true;
	}
}
