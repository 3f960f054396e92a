/*
 * Shows the account center screen. It has rows for the account id, QQ, phone, Weibo, email,
 * WeChat, safetree, password change, about and logout. findViews binds the views, initView sizes
 * them, init fills them from the cached GloableParams.USERINFO through setData, and setListeners
 * wires every row to onClick. A tap either starts a child screen, opens a dialog or starts
 * ShareSDK authorization. Authorization outcomes are packed into a Message and handed to
 * handleMessage, which stores openid and token in fields and calls the matching binding request.
 * Server replies and child-screen results both update the row labels and the cached user info.
 */
package com.mimelin.wajueji.activity.setting.accountcenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.login.BindingPhoneActivity;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.bean.BindingCommBean;
import com.mimelin.wajueji.bean.StudentInfoBean;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.SharedPreferencesUtil;
import com.mimelin.wajueji.util.UIUtils;
import com.mimelin.wajueji.widget.CommonDialog;
import com.mimelin.wajueji.widget.ValidatePasswordDialog;

import java.util.HashMap;

/**
 * Plays three roles: click listener for every row, ShareSDK PlatformActionListener for the QQ,
 * Weibo and WeChat logins, and the Handler.Callback that receives the repackaged authorization
 * outcomes. The last two roles share the openid, access_token and commBean fields.
 */
public class AccountManagementActivity extends BaseActivity implements
		PlatformActionListener, Handler.Callback {

	private RelativeLayout rl_youpu_account;
	private TextView tv_youpu_account;
	private TextView tv_youpu_account_number;


	private TextView tv_qq;
	private TextView tv_qq_is_binding;

	private TextView tv_weibo;
	private TextView tv_weibo_is_binding;

	private TextView tv_email_address;
	private TextView tv_email_address_is_binding;

	private TextView tv_youpu_password;
	private TextView tv_youpu_password_change;

	private TextView tv_about_youpu;
	private TextView tv_login_out;

	private RelativeLayout rl_qq_binding;
	private RelativeLayout rl_wechat_binding;
	private RelativeLayout rl_phone_binding;
	private RelativeLayout rl_weibo_binding;
	private RelativeLayout rl_email_address_binding;
	private RelativeLayout rl_set_youpu_password;
	private RelativeLayout rl_set_about_youpu;
	private RelativeLayout rl_set_login_out;

	private ImageView iv_account_center_arrow_1;
	private ImageView iv_account_center_arrow_2;
	private ImageView iv_account_center_arrow_3;
	private ImageView iv_account_center_arrow_4;
	private ImageView iv_account_center_arrow_5;
	private ImageView iv_account_center_arrow_6;
	private ImageView iv_account_center_arrow_7;
	private ImageView iv_account_center_arrow_8;

	private TextView tv_phone;
	private TextView tv_phone_is_binding;
	private TextView tv_wechat;
	private TextView tv_wechat_is_binding;

	private LinearLayout ll_block_1;
	private ImageView iv_line_1;
	private ImageView iv_line_2;
	private ImageView iv_line_3;
	private ImageView iv_line_4;
	private ImageView iv_line_5;
	private ImageView iv_line_6;
	private ImageView iv_line_7;

	private LinearLayout ll_block_2;

	/**
	 * Kept as a field because both the dialog's confirm handler and sendPassword's success branch
	 * reach it. It stays null until the password row is first tapped.
	 */
	private ValidatePasswordDialog passwordDialog;

	/**
	 * Holds the last parsed reply of the password check; only its recode and errmsg are read.
	 */
	private BaseBean baseBean;

	// 微博
	private Platform sina;

	private RelativeLayout rl_safetree_binding;
	private TextView tv_safetree;
	private TextView tv_safetree_is_binding;
	private ImageView iv_account_center_arrow_9;

	private StudentInfoBean bean;
	@Override
	protected void findViews() {
		// The layout must be set before the findViewById calls below, otherwise every lookup
		// returns null.
		setContentView(R.layout.setting_account_center);
		iv_line_1 = (ImageView) findViewById(R.id.iv_line_1);
		iv_line_2 = (ImageView) findViewById(R.id.iv_line_2);
		iv_line_3 = (ImageView) findViewById(R.id.iv_line_3);
		iv_line_4 = (ImageView) findViewById(R.id.iv_line_4);
		iv_line_5 = (ImageView) findViewById(R.id.iv_line_5);
		iv_line_6 = (ImageView) findViewById(R.id.iv_line_6);
		iv_line_7 = (ImageView) findViewById(R.id.iv_line_7);

		ll_block_1 = (LinearLayout) findViewById(R.id.ll_block_1);
		ll_block_2 = (LinearLayout) findViewById(R.id.ll_block_2);

		rl_youpu_account = (RelativeLayout) findViewById(R.id.rl_youpu_account);
		tv_youpu_account = (TextView) findViewById(R.id.tv_youpu_account);
		tv_youpu_account_number = (TextView) findViewById(R.id.tv_youpu_account_number);
		iv_account_center_arrow_1 = (ImageView) findViewById(R.id.iv_account_center_arrow_1);

		rl_qq_binding = (RelativeLayout) findViewById(R.id.rl_qq_binding);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_qq_is_binding = (TextView) findViewById(R.id.tv_qq_is_binding);
		iv_account_center_arrow_2 = (ImageView) findViewById(R.id.iv_account_center_arrow_2);

		rl_phone_binding = (RelativeLayout) findViewById(R.id.rl_phone_binding);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone_is_binding = (TextView) findViewById(R.id.tv_phone_is_binding);
		iv_account_center_arrow_3 = (ImageView) findViewById(R.id.iv_account_center_arrow_3);

		rl_weibo_binding = (RelativeLayout) findViewById(R.id.rl_weibo_binding);
		tv_weibo = (TextView) findViewById(R.id.tv_weibo);
		tv_weibo_is_binding = (TextView) findViewById(R.id.tv_weibo_is_binding);
		iv_account_center_arrow_4 = (ImageView) findViewById(R.id.iv_account_center_arrow_4);

		rl_email_address_binding = (RelativeLayout) findViewById(R.id.rl_email_address_binding);
		tv_email_address = (TextView) findViewById(R.id.tv_email_address);
		tv_email_address_is_binding = (TextView) findViewById(R.id.tv_email_address_is_binding);
		iv_account_center_arrow_5 = (ImageView) findViewById(R.id.iv_account_center_arrow_5);

		rl_set_youpu_password = (RelativeLayout) findViewById(R.id.rl_set_youpu_password);
		tv_youpu_password = (TextView) findViewById(R.id.tv_youpu_password);
		// This arrow is looked up by the id iv_arrow_1 rather than an iv_account_center_arrow id,
		// so the layout must keep that id on the password row's arrow.
		iv_account_center_arrow_6 = (ImageView) findViewById(R.id.iv_arrow_1);
		tv_youpu_password_change = (TextView) findViewById(R.id.tv_youpu_password_change);

		rl_set_about_youpu = (RelativeLayout) findViewById(R.id.rl_set_about_youpu);
		tv_about_youpu = (TextView) findViewById(R.id.tv_about_youpu);
		iv_account_center_arrow_7 = (ImageView) findViewById(R.id.iv_account_center_arrow_7);

		rl_set_login_out = (RelativeLayout) findViewById(R.id.rl_set_login_out);
		tv_login_out = (TextView) findViewById(R.id.tv_login_out);

		rl_wechat_binding = (RelativeLayout) findViewById(R.id.rl_wechat_binding);
		tv_wechat = (TextView) findViewById(R.id.tv_wechat);
		tv_wechat_is_binding = (TextView) findViewById(R.id.tv_wechat_is_binding);
		iv_account_center_arrow_8 = (ImageView) findViewById(R.id.iv_account_center_arrow_8);


		rl_safetree_binding = (RelativeLayout) findViewById(R.id.rl_safetree_binding);
		tv_safetree = (TextView) findViewById(R.id.tv_safetree);
		tv_safetree_is_binding = (TextView) findViewById(R.id.tv_safetree_is_binding);
		iv_account_center_arrow_9 = (ImageView) findViewById(R.id.iv_account_center_arrow_9);

	}

	@Override
	protected void initView() {
		// Every size in this method is a fixed value multiplied by GloableParams.RATIO and
		// truncated to int. For example, with a RATIO of 0.75 the 40 padding becomes 30 px, each
		// 170 row becomes 127 px (127.5 truncated) and the 26 arrow height becomes 19 px.
		ll_block_1.setPadding((int) (GloableParams.RATIO * 40), 0, 0, 0);
		ll_block_2.setPadding((int) (GloableParams.RATIO * 40), 0, 0, 0);

		// The cast assumes the line view sits inside a LinearLayout; any other parent would throw
		// ClassCastException. Passing the params back through setLayoutParams requests a new
		// layout so the changed margin is applied.
		LayoutParams layoutParams = (LayoutParams) iv_line_1.getLayoutParams();
		layoutParams.setMargins(0, (int) (GloableParams.RATIO * 40), 0, 0);
		iv_line_1.setLayoutParams(layoutParams);

		UIUtils.setLayoutParams(rl_youpu_account, LayoutParams.MATCH_PARENT,
				(int) (GloableParams.RATIO * 170));
		rl_youpu_account.setPadding((int) (GloableParams.RATIO * 40), 0,
				(int) (GloableParams.RATIO * 40), 0);
		// COMPLEX_UNIT_PX makes the scaled value count as raw pixels, with no further sp or
		// density scaling. Row titles use 54 and status texts 48 before scaling.
		tv_youpu_account.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 54);
		tv_youpu_account_number.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 48);
		tv_youpu_account_number.setPadding(0, 0,
				(int) (GloableParams.RATIO * 28), 0);
		// setMaxHeight only takes effect when adjustViewBounds is true, so every arrow gets both
		// calls.
		iv_account_center_arrow_1.setAdjustViewBounds(true);
		iv_account_center_arrow_1.setMaxHeight((int) (GloableParams.RATIO * 26));

		LayoutParams layoutParams_line3 = (LayoutParams) iv_line_3
				.getLayoutParams();
		layoutParams_line3.setMargins(0, (int) (GloableParams.RATIO * 40), 0, 0);
		iv_line_3.setLayoutParams(layoutParams_line3);

		// The QQ row starts GONE. setData and the binding callbacks change its text and enabled
		// state but never its visibility, so nothing in this class shows it again.
		rl_qq_binding.setVisibility(View.GONE);
		UIUtils.setLayoutParams(rl_qq_binding, LayoutParams.MATCH_PARENT,
				(int) (GloableParams.RATIO * 170));
		rl_qq_binding.setPadding(0, 0, (int) (GloableParams.RATIO * 40), 0);
		tv_qq.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 54);
		tv_qq_is_binding.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 48);
		tv_qq_is_binding.setPadding(0, 0, (int) (GloableParams.RATIO * 28), 0);
		iv_account_center_arrow_2.setAdjustViewBounds(true);
		iv_account_center_arrow_2.setMaxHeight((int) (GloableParams.RATIO * 26));

		UIUtils.setLayoutParams(rl_phone_binding, LayoutParams.MATCH_PARENT,
				(int) (GloableParams.RATIO * 170));
		rl_phone_binding.setPadding(0, 0, (int) (GloableParams.RATIO * 40), 0);
		tv_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 54);
		tv_phone_is_binding.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 48);
		tv_phone_is_binding.setPadding(0, 0,
				(int) (GloableParams.RATIO * 28), 0);
		iv_account_center_arrow_3.setAdjustViewBounds(true);
		iv_account_center_arrow_3.setMaxHeight((int) (GloableParams.RATIO * 26));

		// Hidden the same way as the QQ row; its sizing is still applied.
		rl_weibo_binding.setVisibility(View.GONE);
		UIUtils.setLayoutParams(rl_weibo_binding, LayoutParams.MATCH_PARENT,
				(int) (GloableParams.RATIO * 170));
		rl_weibo_binding.setPadding(0, 0, (int) (GloableParams.RATIO * 40), 0);
		tv_weibo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 54);
		tv_weibo_is_binding.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 48);
		tv_weibo_is_binding.setPadding(0, 0,
				(int) (GloableParams.RATIO * 28), 0);
		iv_account_center_arrow_4.setAdjustViewBounds(true);
		iv_account_center_arrow_4.setMaxHeight((int) (GloableParams.RATIO * 26));

		UIUtils.setLayoutParams(rl_email_address_binding,
				LayoutParams.MATCH_PARENT, (int) (GloableParams.RATIO * 170));
		rl_email_address_binding.setPadding(0, 0,
				(int) (GloableParams.RATIO * 40), 0);
		tv_email_address.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 54);
		tv_email_address_is_binding.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 48);
		tv_email_address_is_binding.setPadding(0, 0,
				(int) (GloableParams.RATIO * 28), 0);
		iv_account_center_arrow_5.setAdjustViewBounds(true);
		iv_account_center_arrow_5.setMaxHeight((int) (GloableParams.RATIO * 26));

		LayoutParams layoutParams_line5 = (LayoutParams) iv_line_5
				.getLayoutParams();
		layoutParams_line5.setMargins(0, (int) (GloableParams.RATIO * 40), 0, 0);
		iv_line_5.setLayoutParams(layoutParams_line5);

		UIUtils.setLayoutParams(rl_set_youpu_password,
				LayoutParams.MATCH_PARENT, (int) (GloableParams.RATIO * 170));
		rl_set_youpu_password.setPadding(0, 0,
				(int) (GloableParams.RATIO * 40), 0);
		tv_youpu_password.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 54);
		iv_account_center_arrow_6.setAdjustViewBounds(true);
		iv_account_center_arrow_6.setMaxHeight((int) (GloableParams.RATIO * 26));
		tv_youpu_password_change.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 48);
		tv_youpu_password_change.setPadding(0, 0,
				(int) (GloableParams.RATIO * 28), 0);

		UIUtils.setLayoutParams(rl_set_about_youpu, LayoutParams.MATCH_PARENT,
				(int) (GloableParams.RATIO * 170));
		rl_set_about_youpu.setPadding(0, 0, (int) (GloableParams.RATIO * 40), 0);
		tv_about_youpu.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 54);
		iv_account_center_arrow_7.setAdjustViewBounds(true);
		iv_account_center_arrow_7.setMaxHeight((int) (GloableParams.RATIO * 26));

		LayoutParams layoutParams_line7 = (LayoutParams) iv_line_7
				.getLayoutParams();
		layoutParams_line7.setMargins(0, (int) (GloableParams.RATIO * 40), 0, 0);
		iv_line_7.setLayoutParams(layoutParams_line7);

		// The logout row gets height and text size only, with no side padding, unlike the other
		// rows.
		UIUtils.setLayoutParams(rl_set_login_out, LayoutParams.MATCH_PARENT,
				(int) (GloableParams.RATIO * 170));
		tv_login_out.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 54);

		// Hidden the same way as the QQ and Weibo rows.
		rl_wechat_binding.setVisibility(View.GONE);
		UIUtils.setLayoutParams(rl_wechat_binding, LayoutParams.MATCH_PARENT,
				(int) (GloableParams.RATIO * 170));
		rl_wechat_binding.setPadding(0, 0, (int) (GloableParams.RATIO * 40), 0);
		tv_wechat.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 54);
		tv_wechat_is_binding.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 48);
		tv_wechat_is_binding.setPadding(0, 0,
				(int) (GloableParams.RATIO * 28), 0);
		iv_account_center_arrow_8.setAdjustViewBounds(true);
		iv_account_center_arrow_8.setMaxHeight((int) (GloableParams.RATIO * 26));


		UIUtils.setLayoutParams(rl_safetree_binding, LayoutParams.MATCH_PARENT,
				(int) (GloableParams.RATIO * 170));
		rl_safetree_binding.setPadding(0, 0,
				(int) (GloableParams.RATIO * 40), 0);
		tv_safetree.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 54);
		tv_safetree_is_binding.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				GloableParams.RATIO * 48);
		tv_safetree_is_binding.setPadding(0, 0,
				(int) (GloableParams.RATIO * 28), 0);
		iv_account_center_arrow_9.setAdjustViewBounds(true);
		iv_account_center_arrow_9.setMaxHeight((int) (GloableParams.RATIO * 26));
	}

	@Override
	protected void init() {
		// Back from the phone binding that set the flag: later phone bindings go home again.
		GloableParams.BingdingPhone = 0;
		setLeft(0, "返回");
		setTitle(0, "帐号中心");
		setRight(0, null);
		// setData writes into the views bound in findViews, so those must be found first.
		setData();
	}

	@Override
	protected void setListeners() {
		// Every row goes through onClick below. Rows later disabled by setData or after a
		// successful binding keep their listener, but a disabled view does not deliver clicks.
		rl_youpu_account.setOnClickListener(this);
		rl_qq_binding.setOnClickListener(this);
		rl_phone_binding.setOnClickListener(this);
		rl_weibo_binding.setOnClickListener(this);
		rl_email_address_binding.setOnClickListener(this);
		rl_set_youpu_password.setOnClickListener(this);
		rl_set_about_youpu.setOnClickListener(this);
		rl_set_login_out.setOnClickListener(this);
		rl_wechat_binding.setOnClickListener(this);
		rl_safetree_binding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Request codes 137, 138 and 139 are passed when starting child screens, but
		// onActivityResult dispatches on the result code the child sets. Each child must therefore
		// return the matching number as its result code for its row to refresh.
		switch (v.getId()) {
			case R.id.rl_youpu_account :// 帐号
				Intent accountInt = new Intent(this,
						SetYouPuAccountActivity.class);
				// The account id is changed in SetYouPuAccountActivity. A 138 result carrying a
				// youpu_account extra updates this row and the cached user info.
				startActivityForResult(accountInt, 138);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);
				break;
			case R.id.rl_qq_binding : // QQ绑定
				// Authorization is asynchronous. The listener is registered before authorize so
				// that the outcome arrives later through onComplete, onError or onCancel.
				Platform qzone = ShareSDK.getPlatform(QZone.NAME);
				qzone.setPlatformActionListener(this);
				qzone.authorize();
				break;
			case R.id.rl_wechat_binding : // 微信绑定
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(this);
				wechat.authorize();
				break;
			case R.id.rl_phone_binding : // 手机绑定
				// Finishes this screen before starting the binding screen. BingdingPhone is set to
				// 80 and the find_password extra to 139 for BindingPhoneActivity to read; the flag
				// is cleared again in init.
				finish();
				Intent phoneBinding = new Intent(this, BindingPhoneActivity.class);
				GloableParams.BingdingPhone=80;
				phoneBinding.putExtra("find_password", 139);
				startActivityForResult(phoneBinding, 139);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);
				break;
			case R.id.rl_weibo_binding : // 微博绑定
				// Unlike QQ and WeChat, the Weibo platform is fetched with this activity as
				// context and kept in the sina field. Cookies are cleared on authorize, and
				// SSOSetting(true) is applied before authorize starts.
				sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				sina.setPlatformActionListener(this);
				ShareSDK.removeCookieOnAuthorize(true);
				sina.SSOSetting(true);
				sina.authorize();
				break;
			case R.id.rl_safetree_binding : // 安全树绑定
				// Uses the same request code 139 as phone binding. A 139 result code marks the
				// safetree row bound without reading any extra.
				Intent intent = new Intent(this,BindingSafetreeActivity.class);
				startActivityForResult(intent,139);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);
				break;
			case R.id.rl_email_address_binding : // 邮件绑定
				Intent emailBinding = new Intent(this,
						BindingEmailAddressActivity.class);
				startActivityForResult(emailBinding, 137);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);
				break;
			case R.id.rl_set_youpu_password : // 修改密码
				// The password change is gated: the old password is checked on the server first,
				// and only a recode of 0 opens SetPassWordActivity.
				ValidatePassword();
				break;
			case R.id.rl_set_about_youpu : // 关于我们
				Intent aboutIntent = new Intent(this, AboutUsActivity.class);
				startActivity(aboutIntent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);
				break;
			case R.id.rl_set_login_out : // 退出登录
				// Asks for confirmation before clearing stored credentials.
				loginOut();
				break;
			default :
				break;
		}
	}

	private void loginOut() {
		// Confirm removes the youpuusername, youpupwd and logintype preferences before starting
		// LoadingPageActivity and finishing, so these keys are already gone when that screen
		// starts. Cancel only dismisses the dialog.
		commonDialog = new CommonDialog(this, R.style.dialog, "系统提示",
				"你确定要退出登录吗？", "取消", "确定", new CommonDialog.ComDialogListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.btn_cancel_dialog : // 取消
								commonDialog.dismiss();
								break;
							case R.id.btn_confirm_dialog : // 确定
								SharedPreferencesUtil.removeByKey(
										AccountManagementActivity.this,
										"youpuusername");
								SharedPreferencesUtil.removeByKey(
										AccountManagementActivity.this,
										"youpupwd");
								SharedPreferencesUtil.removeByKey(
										AccountManagementActivity.this,
										"logintype");

								Intent loginInt = new Intent();
								loginInt.setClass(
										AccountManagementActivity.this,
										LoadingPageActivity.class);
								AccountManagementActivity.this
										.startActivity(loginInt);
								AccountManagementActivity.this.finish();
								AccountManagementActivity.this
										.overridePendingTransition(
												R.anim.in_from_right,
												R.anim.out_from_left);
								break;
							default :
								break;
						}
					}
				});
		commonDialog.show();
	}

	private void ValidatePassword() {
		// The listener reads the password field only when confirm is tapped, so it takes whatever
		// is typed at that moment.
		passwordDialog = new ValidatePasswordDialog(this, R.style.dialog,
				"验证原密码", "为了保证您的数据安全，修改密码前请填写原始密码", "取消", "确定",
				new ValidatePasswordDialog.ValidatePasswordDialogListener() {

					private String input_password;
					private EditText et_input_password;

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.btn_cancel_dialog : // 取消
								passwordDialog.dismiss();
								break;
							case R.id.btn_confirm_dialog : // 确定

								// The EditText belongs to the dialog's view tree, so it is found
								// through passwordDialog rather than the activity.
								et_input_password = (EditText) passwordDialog
										.findViewById(R.id.et_input_password);
								input_password = et_input_password.getText()
										.toString();
								// The text is sent unchanged, including an empty string. The
								// dialog stays open while the request runs.
								sendPassword(input_password);
								break;
							default :
								break;
						}
					}
				});
		passwordDialog.show();
	}

	protected void sendPassword(String input_password) {
		// Starts from the base parameters returned by ContentRequestParamsOne and adds the typed
		// password as a query parameter. GloableParams.HEADER is appended after the endpoint path.
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("password", input_password);
		getData(HttpMethod.POST, "https://api.server.example/detector/api/submit/validatepassword"
				+ GloableParams.HEADER, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A reply is parsed only when its text contains recode; any other body
						// shows the generic server error. LoadingDismiss runs after every branch.
						if (responseInfo.result.contains("recode")) {
							baseBean = GsonUtil.jsonToBean(
									responseInfo.result.trim(), BaseBean.class);
							// A recode of 0 means the old password matched: the dialog closes, the
							// new-password screen opens and this screen finishes. Any other code
							// shows errmsg and leaves the dialog open for another try.
							if (baseBean.getRecode() == 0) {
								passwordDialog.dismiss();
								Intent passWordIntent = new Intent(
										AccountManagementActivity.this,
										SetPassWordActivity.class);
								startActivity(passWordIntent);
								AccountManagementActivity.this.finish();
								AccountManagementActivity.this
										.overridePendingTransition(
												R.anim.in_from_right,
												R.anim.out_from_left);
							} else {
								showShortToast(baseBean.getErrmsg());
							}
						} else {
							showLongToast(R.string.server_error);
						}
						LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On transport failure, showErrorByCode maps the exception code to a
						// message, then the loading indicator is hidden.
						showErrorByCode(error.getExceptionCode());
						LoadingDismiss();
					}
				});
	}

	private void setData() {
		// If the cached user info or its inner userinfo is null, every row keeps its text from the
		// layout and only the loading indicator is dismissed.
		if (GloableParams.USERINFO != null
				&& GloableParams.USERINFO.getUserinfo() != null) {
			// A non-empty youpu id is shown, and the row is locked by hiding its arrow and
			// disabling it. A null or empty id shows 未设置 (not set) and leaves the row tappable.
			if (GloableParams.USERINFO.getUserinfo().getYoupuid() != null
					&& !GloableParams.USERINFO.getUserinfo().getYoupuid()
							.equals("")) {
				tv_youpu_account_number.setText(GloableParams.USERINFO
						.getUserinfo().getYoupuid());
				iv_account_center_arrow_1.setVisibility(View.INVISIBLE);
				rl_youpu_account.setEnabled(false);
			} else {
				tv_youpu_account_number.setText("未设置");
			}
			// For QQ, Weibo, WeChat and safetree, a binding value of 0 means bound. Any other
			// value, for example 1, shows 未绑定 (not bound) and keeps the row tappable.
			if (GloableParams.USERINFO.getUserinfo().getQqbobinding() == 0) {
				tv_qq_is_binding.setText("已绑定");
				iv_account_center_arrow_2.setVisibility(View.INVISIBLE);
				rl_qq_binding.setEnabled(false);
			} else {
				tv_qq_is_binding.setText("未绑定");
			}
			// When a number is stored, the phone row shows the number itself and is then locked
			// like the account row.
			if (GloableParams.USERINFO.getUserinfo().getMobile() != null
					&& !GloableParams.USERINFO.getUserinfo().getMobile()
							.equals("")) {
				tv_phone_is_binding.setText(GloableParams.USERINFO
						.getUserinfo().getMobile());
				iv_account_center_arrow_3.setVisibility(View.INVISIBLE);
				rl_phone_binding.setEnabled(false);
			} else {
				tv_phone_is_binding.setText("未绑定");
			}
			if (GloableParams.USERINFO.getUserinfo().getWeibobinding() == 0) {
				tv_weibo_is_binding.setText("已绑定");
				iv_account_center_arrow_4.setVisibility(View.INVISIBLE);
				rl_weibo_binding.setEnabled(false);
			} else {
				tv_weibo_is_binding.setText("未绑定");
			}
			// When set, the email row shows the address. Unlike the other rows it is never
			// disabled and keeps its arrow, so the address can be changed again.
			if (GloableParams.USERINFO.getUserinfo().getEmail() != null
					&& !GloableParams.USERINFO.getUserinfo().getEmail()
							.equals("")) {
				tv_email_address_is_binding.setText(GloableParams.USERINFO
						.getUserinfo().getEmail());
			} else {
				tv_email_address_is_binding.setText("未设置");
			}

			// These getters return a reference type, so the null check comes first; comparing with
			// 0 unboxes the value, and a null would throw NullPointerException.
			if (GloableParams.USERINFO.getUserinfo().getWeixinbinding() != null && GloableParams.USERINFO.getUserinfo().getWeixinbinding() == 0) {
				tv_wechat_is_binding.setText("已绑定");
				iv_account_center_arrow_8.setVisibility(View.INVISIBLE);
				rl_wechat_binding.setEnabled(false);
			} else {
				tv_wechat_is_binding.setText("未绑定");
			}

			if (GloableParams.USERINFO.getUserinfo().getSafetreebinding() != null && GloableParams.USERINFO.getUserinfo().getSafetreebinding() == 0) {
				tv_safetree_is_binding.setText("已绑定");
				iv_account_center_arrow_9.setVisibility(View.INVISIBLE);
				rl_safetree_binding.setEnabled(false);
			} else {
				tv_safetree_is_binding.setText("未绑定");
			}
		}
		LoadingDismiss();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// arg1 carries the outcome code that handleMessage switches on (1 complete, 2 error, 3
		// cancel), arg2 the ShareSDK action and obj the platform.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		// UIHandler.sendMessage hands the message to this activity's handleMessage, so no row work
		// happens inside the ShareSDK callback itself.
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// The res map is not read; the token and user id are taken later from the platform's
		// stored data in handleMessage.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Written in handleMessage after a successful authorization and read by the three binding
	 * methods, so each binding request sends the values from the most recent authorization.
	 */
	private String openid;
	private String access_token;
	private String text;
	/**
	 * Holds the last parsed binding reply and is shared by the QQ, Weibo and WeChat requests.
	 */
	private BindingCommBean commBean;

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
		// The cast holds for messages from the three listener methods above, since each puts plat
		// in obj.
		Platform plat = (Platform) msg.obj;
		text = msg.obj.toString();
		switch (msg.arg1) {
			case 1 :
				// 成功
				text = plat.getName() + " get token: "
						+ plat.getDb().getToken();
				// On success, the platform's stored user id becomes openid and its token becomes
				// access_token. The platform name then picks the server path: for example,
				// QZone.NAME leads to bindingQQ with the QQbinding path.
				openid = plat.getDb().getUserId();
				access_token = plat.getDb().getToken();
				plat.getId();
				if (plat.getName().equals(QZone.NAME)) {
					bindingQQ(true, "/detector/api/submit/QQbinding");
				} else if (plat.getName().equals(SinaWeibo.NAME)) {
					bindingWeiBo(true, "/detector/api/submit/Weibobinding");

				}else if (plat.getName().equals(Wechat.NAME)) {
					bindingWeChat(true, "/detector/api/submit/weixinbinding");
				}

				break;
			case 2 :
				// 失败
				text = plat.getName() + " caught error";
				break;
			case 3 :
				// 取消
				text = plat.getName() + " authorization canceled";
				break;

		}
		return false;
	}

	private void bindingWeChat(Boolean regflag, String path) {
		
		// Every call in this class passes true; with false no request is sent.
		if (regflag) {
			// params is a field, not a local, so each binding call replaces the previous parameter
			// set.
			params = ContentRequestParamsOne();
			params.addQueryStringParameter("openid", openid);
			params.addQueryStringParameter("access_token", access_token);
			getData(HttpMethod.POST, "https://api.server.example" + path
					+ GloableParams.HEADER, params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.contains("recode")) {
								commBean = GsonUtil.jsonToBean(
										responseInfo.result.trim(), BindingCommBean.class);
								if (commBean.getRecode() == 0) {

									// On recode 0, the cached user info is marked bound (0) so
									// setData shows the same state next time, and the row is
									// locked at once without reloading.
									GloableParams.USERINFO.getUserinfo()
											.setWeixinbinding(0);
									tv_wechat_is_binding.setText("已绑定");
									rl_wechat_binding.setEnabled(false);
									iv_account_center_arrow_8
											.setVisibility(View.INVISIBLE);
								} else {
									showShortToast(commBean.getErrmsg());
								}
							} else {
								showLongToast(R.string.server_error);
							}

							LoadingDismiss();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// On failure the library's message text is shown directly, whereas
							// sendPassword maps the exception code instead.
							showShortToast(msg);
							LoadingDismiss();
						}
					});
		}
	}

	/**
	 * QQ绑定
	 */
	private void bindingQQ(Boolean regflag, String path) {
		// Same flow as bindingWeChat, but it posts to the QQ path and updates the QQ flag and row.
		if (regflag) {
			params = ContentRequestParamsOne();
			params.addQueryStringParameter("openid", openid);
			params.addQueryStringParameter("access_token", access_token);
			getData(HttpMethod.POST, "https://api.server.example" + path
					+ GloableParams.HEADER, params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.contains("recode")) {
								commBean = GsonUtil.jsonToBean(
										responseInfo.result.trim(), BindingCommBean.class);
								if (commBean.getRecode() == 0) {

									GloableParams.USERINFO.getUserinfo()
											.setQqbobinding(0);
									tv_qq_is_binding.setText("已绑定");
									rl_qq_binding.setEnabled(false);
									iv_account_center_arrow_2
											.setVisibility(View.INVISIBLE);
								} else {
									showShortToast(commBean.getErrmsg());
								}
							} else {
								showLongToast(R.string.server_error);
							}

							LoadingDismiss();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showShortToast(msg);
							LoadingDismiss();
						}
					});
		}

	}

	/**
	 * 微博绑定
	 */
	private void bindingWeiBo(boolean regflag, String path) {
		// Same flow as bindingWeChat, but it posts to the Weibo path and updates the Weibo flag
		// and row.
		if (regflag) {
			params = ContentRequestParamsOne();
			params.addQueryStringParameter("openid", openid);
			params.addQueryStringParameter("access_token", access_token);
			getData(HttpMethod.POST, "https://api.server.example" + path
					+ GloableParams.HEADER, params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.contains("recode")) {
								commBean = GsonUtil.jsonToBean(
										responseInfo.result.trim(), BindingCommBean.class);
								if (commBean.getRecode() == 0) {
									GloableParams.USERINFO.getUserinfo()
											.setWeibobinding(0);
									tv_weibo_is_binding.setText("已绑定");
									rl_weibo_binding.setEnabled(false);
									iv_account_center_arrow_4
											.setVisibility(View.INVISIBLE);
								} else {
									showShortToast(commBean.getErrmsg());
								}
								
							} else {
								showLongToast(R.string.server_error);
							}

							LoadingDismiss();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showShortToast(msg);
							LoadingDismiss();
						}
					});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handled only when the child returned an Intent. A child that finishes
		// without one changes nothing here, even for safetree, whose branch never reads the
		// Intent's contents.
		if (data != null) {

			// The switch is on resultCode, so the number the child passes to setResult decides
			// which row updates, whatever request code started it.
			switch (resultCode) {
				case 137 :
					tv_email_address_is_binding.setText(data
							.getStringExtra("emailAddress"));
					break;
				case 138 :
					tv_youpu_account_number.setText(data
							.getStringExtra("youpu_account"));
					// The cached user info is updated too, so setData shows the new id if it runs
					// again. setResult(108) passes result code 108 back to the screen that opened
					// this one.
					GloableParams.USERINFO.getUserinfo().setYoupuid(
							data.getStringExtra("youpu_account"));
					setResult(108);
					rl_youpu_account.setEnabled(false);
					break;
				case 139 : // 安全树绑定
				// Marks the safetree row bound and locks it by disabling it and hiding its arrow.
				tv_safetree_is_binding.setText("已绑定");
				rl_safetree_binding.setEnabled(false);
				iv_account_center_arrow_9.setVisibility(View.INVISIBLE);
				break;

				default :
					break;
			}
		}
	}

}
