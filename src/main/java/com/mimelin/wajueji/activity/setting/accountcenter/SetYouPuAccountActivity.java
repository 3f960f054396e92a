/*
 * Lets the user choose an account name, checks it locally and posts it as "username" to
 * updateuserinfo. On success a confirmation dialog appears, and its button returns the name to the
 * caller with setResult(138) and closes the screen. When the screen starts, the header shows the
 * current nickname (or "未设置") and the avatar from GloableParams.USERINFO. All sizes are raw pixels
 * scaled by GloableParams.RATIO.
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

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.StudentInfoBean;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.RegexpUtil;
import com.mimelin.wajueji.widget.CommonDialog;

/**
 * 
 * 设置有谱账号
 * 
 */
public class SetYouPuAccountActivity extends BaseActivity {

	private RelativeLayout rl_head_content;
	private RelativeLayout rl_youpu_account;
	private ImageView iv_account_header;
	private TextView tv_account_nickname;
	private TextView tv_youpu_account;
	private EditText et_set_youpu_account;
	private TextView tv_warning_one;
	private TextView tv_warning_two;
	private LinearLayout.LayoutParams lp;

	@Override
	protected void findViews() {
		setContentView(R.layout.setting_youpu_account);
		rl_head_content = (RelativeLayout) findViewById(R.id.rl_head_content);
		rl_youpu_account = (RelativeLayout) findViewById(R.id.rl_youpu_account);
		iv_account_header = (ImageView) findViewById(R.id.iv_account_header);
		tv_account_nickname = (TextView) findViewById(R.id.tv_account_nickname);
		tv_youpu_account = (TextView) findViewById(R.id.tv_youpu_account);
		et_set_youpu_account = (EditText) findViewById(R.id.et_set_youpu_account);
		tv_warning_one = (TextView) findViewById(R.id.tv_warning_one);
		tv_warning_two = (TextView) findViewById(R.id.tv_warning_two);
	}

	@Override
	protected void initView() {
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The header row is 300*RATIO pixels tall; for example, a RATIO of 0.5 gives 150px.
		lp.height = (int) (GloableParams.RATIO * 300);
		rl_head_content.setLayoutParams(lp);
		// This cast assumes the avatar's parent is a RelativeLayout; any other parent type throws
		// ClassCastException.
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) iv_account_header
				.getLayoutParams();
		params.height = (int) (GloableParams.RATIO * 238);
		params.width = (int) (GloableParams.RATIO * 238);
		params.setMargins((int) (GloableParams.RATIO * 52), 0, 0, 0);
		iv_account_header.setLayoutParams(params);
		iv_account_header.setAdjustViewBounds(true);
		// The max height matches the 238*RATIO square, so adjustViewBounds keeps the image's
		// aspect ratio inside that box.
		iv_account_header.setMaxHeight((int) (GloableParams.RATIO * 238));
		tv_account_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_account_nickname.setPadding((int) (GloableParams.RATIO * 52), 0, 0,
				0);
		// A fresh instance is needed here; changing the old lp's height would also resize the
		// header row that still uses it.
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = (int) (GloableParams.RATIO * 146);
		rl_youpu_account.setLayoutParams(lp);
		tv_youpu_account.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 54);
		tv_youpu_account.setPadding((int) (GloableParams.RATIO * 52), 0, 0, 0);
		et_set_youpu_account.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 54);
		et_set_youpu_account.setPadding((int) (GloableParams.RATIO * 42), 0, 0,
				0);
		tv_warning_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_warning_two.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "设置有谱帐号");
		setRight(0, "保存");
		initData();
	}

	private String youpu_account;
	private StudentInfoBean bean;

	@Override
	public void rightRespond() {
		super.rightRespond();
		// Empty input returns silently with no toast. Names shorter than 6 characters and names
		// that fail isCorrectUserName get the same toast; for example, "ab12" is stopped by the
		// length check before the regex runs.
		youpu_account = et_set_youpu_account.getText().toString();
		// 判断输入是否为空
		if (!youpu_account.isEmpty()) {
			// 判断长度至少6位
			if (youpu_account.length() >= 6) {
				// 判断输入正确
				if (RegexpUtil.isCorrectUserName(youpu_account)) {
					saveAccount(youpu_account);
				} else {
					showLongToast("请使用以字母开头的6-16位字符数字组合");
				}
			} else {
				showLongToast("请使用以字母开头的6-16位字符数字组合");
			}
		}

	}

	@Override
	protected void setListeners() {

	}

	/**
	 * 有谱帐号保存接口
	 * 
	 * @param youpu_account
	 */
	private void saveAccount(final String youpu_account) {
		// This uses ContentRequestParams, not the ContentRequestParamsOne variant used by the
		// password screen.
		RequestParams params = ContentRequestParams();
		params.addQueryStringParameter("username", youpu_account);

		getData(HttpRequest.HttpMethod.POST, "https://api.app.example/detector/api/submit/s/updateuserinfo"
				+ GloableParams.HEADER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("recode")) {
					bean = GsonUtil.jsonToBean(responseInfo.result.trim(),
							StudentInfoBean.class);
					if (bean.getRecode() == 0) {
						commonDialog = new CommonDialog(
								SetYouPuAccountActivity.this, R.style.dialog,
								"系统提示", "修改账号成功", null, "确定",
								new CommonDialog.ComDialogListener() {

									@Override
									public void onClick(View v) {
										// Only btn_confirm_dialog has an action; clicks with any
										// other id do nothing.
										switch (v.getId()) {
										case R.id.btn_confirm_dialog:
											commonDialog.dismiss();
											Intent intent = new Intent();
											// youpu_account is a final parameter, so the dialog
											// listener can capture the name exactly as it was
											// sent.
											intent.putExtra("youpu_account",
													youpu_account);
											// Result code 138, with the name in the
											// "youpu_account" extra, is how the accepted name goes
											// back to the caller.
											setResult(138, intent);
											// 设置完返回
											finish();
											break;

										default:
											break;
										}

									}
								});
						commonDialog.show();
						LoadingDismiss();
					} else {
						// A non-zero recode shows the server's errmsg and leaves the screen open
						// so the user can try another name.
						showShortToast(bean.getErrmsg());
						LoadingDismiss();
					}
				} else {
					showLongToast(R.string.server_error);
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

	private void initData() {
		// Each level is null-checked, so with no user loaded the header keeps its layout defaults
		// and nothing throws.
		if (GloableParams.USERINFO != null) {
			if (GloableParams.USERINFO.getUserinfo() != null) {
				if (null != GloableParams.USERINFO.getUserinfo().getNickname()) {
					tv_account_nickname.setText(GloableParams.USERINFO
							.getUserinfo().getNickname());
				} else {
					tv_account_nickname.setText("未设置");
				}

				if (GloableParams.USERINFO.getUserinfo().getHeadurl() != null) {
					//显示用户头像
					BitmapUtils bitmapUtils = new BitmapUtils(this);
					bitmapUtils.display(iv_account_header, GloableParams.USERINFO
							.getUserinfo().getHeadurl());
				}

			}
		}
	}

	@Override
	public void onClick(View v) {

	}

}
