/*
 * Shows one parent's profile, received through the launching Intent, and lets the user edit that
 * parent's comment or dissolve the binding. findViews binds the widgets, init reads the Intent and
 * fills them through setParentBean, and initView scales every size by GloableParams.RATIO. Editing
 * goes out to ModifyParentCommentActivity and comes back through onActivityResult, which stores
 * the new comment in bean and sets commentHasChanged so that leftRespond hands the index and
 * comment back to the caller. quit posts the unbind request and finishes with
 * RelationshipActivity.UPDATE_PARENT_LIST when the server answers with recode 0.
 */
package com.mimelin.wajueji.activity.setting;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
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
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.bean.ParentBean;
import com.mimelin.wajueji.helper.ParentHelper;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.widget.CommonDialog;

/**
 * 类描述：家长资料<br>
 */
public class ParentInfoActivity extends BaseActivity {
	/**
	 * Result code with two uses: onActivityResult accepts a new comment only under this code, and
	 * leftRespond returns it to the caller when the comment has changed.
	 */
	public static final int UPDATE_PARENT_COMMENT = 103;
	private ImageView iv_info_head_pic;
	private TextView tv_search_nickname;
	private TextView tv_basic_information;
	private TextView tv_label_account_information;
	private TextView tv_account_information;
	private TextView tv_email_address;
	private TextView tv_label_mobile;
	private TextView tv_mobile;
	private TextView tv_label_other_information;
	private TextView tv_birthday;
	private TextView tv_education_background;
	private TextView tv_profession;
	private Button btn_quit;
	private LinearLayout ll_row1;
	private LinearLayout ll_row2;
	private Button btn_comment;
	/**
	 * Parent shown on screen; set from the Intent in init, updated in onActivityResult, and read
	 * by the comment, unbind and back actions.
	 */
	private ParentBean bean;
	/**
	 * Index received under "index" (0 if absent); it is passed unchanged to the comment editor and
	 * returned under the same key by leftRespond.
	 */
	private int position;

	@Override
	protected void findViews() {
		setContentView(R.layout.setting_relationship_parent_info);
		ll_row1 = (LinearLayout) findViewById(R.id.ll_row1);
		ll_row2 = (LinearLayout) findViewById(R.id.ll_row2);
		iv_info_head_pic = (ImageView) findViewById(R.id.iv_info_head_pic);
		tv_search_nickname = (TextView) findViewById(R.id.tv_search_nickname);
		tv_basic_information = (TextView) findViewById(R.id.tv_basic_information);
		tv_label_account_information = (TextView) findViewById(R.id.tv_label_account_information);
		tv_account_information = (TextView) findViewById(R.id.tv_account_information);
		tv_email_address = (TextView) findViewById(R.id.tv_email_address);
		tv_label_mobile = (TextView) findViewById(R.id.tv_label_mobile);
		tv_mobile = (TextView) findViewById(R.id.tv_parent_mobile);
		tv_label_other_information = (TextView) findViewById(R.id.tv_label_other_information);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_education_background = (TextView) findViewById(R.id.tv_education_background);
		tv_profession = (TextView) findViewById(R.id.tv_profession);
		btn_quit = (Button) findViewById(R.id.btn_quit);
		btn_comment = (Button) findViewById(R.id.btn_comment);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void init() {
		// setParentBean writes into the widgets, so findViews must have run before this method.
		Intent mIntent = getIntent();
		position = mIntent.getIntExtra("index", 0);
		bean = mIntent.getParcelableExtra("parent");
		setParentBean(bean);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void initView() {
		// Each size below is a design pixel value multiplied by GloableParams.RATIO and truncated
		// by the int cast: with RATIO 0.5 the header row is 164 px, the avatar 108 px and each 133
		// row 66 px.
		RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams) ll_row1.getLayoutParams();
		rlayoutParams.height = (int) (GloableParams.RATIO * 328);
		ll_row1.setLayoutParams(rlayoutParams);

		// The avatar spans the full window width, and setMaxHeight caps its height at the same
		// scaled 216 once adjustViewBounds resizes it.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_info_head_pic.getLayoutParams();
		layoutParams.height = (int) (GloableParams.RATIO * 216);
		layoutParams.width = GloableParams.WIN_WIDTH;
		iv_info_head_pic.setLayoutParams(layoutParams);
		iv_info_head_pic.setAdjustViewBounds(true);
		iv_info_head_pic.setMaxHeight((int) (GloableParams.RATIO * 216));

		tv_search_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);

		tv_basic_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_label_account_information.setHeight((int) (GloableParams.RATIO * 133));
		tv_label_account_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);

		tv_account_information.setHeight((int) (GloableParams.RATIO * 133));
		tv_account_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);

		tv_email_address.setHeight((int) (GloableParams.RATIO * 133));
		tv_email_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);

		tv_label_mobile.setHeight((int) (GloableParams.RATIO * 133));
		tv_label_mobile.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);

		tv_mobile.setHeight((int) (GloableParams.RATIO * 133));
		tv_mobile.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);

		tv_label_other_information.setHeight((int) (GloableParams.RATIO * 133));
		tv_label_other_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);

		tv_birthday.setHeight((int) (GloableParams.RATIO * 133));
		tv_birthday.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);

		tv_education_background.setHeight((int) (GloableParams.RATIO * 133));
		tv_education_background.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);

		tv_profession.setHeight((int) (GloableParams.RATIO * 133));
		tv_profession.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);

		RelativeLayout.LayoutParams rlayoutParams1 = (RelativeLayout.LayoutParams) btn_quit.getLayoutParams();
		rlayoutParams1.setMargins((int) (GloableParams.RATIO * 40), 0, (int) (GloableParams.RATIO * 40), (int) (GloableParams.RATIO * 64));
		// Vertical padding is half the text size: at RATIO 1 the text is 54 px with 27 px above
		// and below it.
		int buttonTextSize = (int) (54 * GloableParams.RATIO);
		btn_quit.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		btn_quit.setPadding(0, buttonTextSize / 2, 0, buttonTextSize / 2);
		btn_quit.setLayoutParams(rlayoutParams1);

		RelativeLayout.LayoutParams rlayoutParams2 = (RelativeLayout.LayoutParams) btn_comment.getLayoutParams();
		rlayoutParams2.setMargins(0, 0, (int) (GloableParams.RATIO * 38), 0);

		// buttonTextSize is reused for the comment button, which also takes the full size as its
		// side padding: at RATIO 1 that is 38 px text, 38 px side padding and 19 px vertical
		// padding.
		buttonTextSize = (int) (GloableParams.RATIO * 38);
		btn_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		btn_comment.setPadding(buttonTextSize, buttonTextSize / 2, buttonTextSize, buttonTextSize / 2);
		btn_comment.setLayoutParams(rlayoutParams2);

		/** 中部 */
		setTitle(0, "个人资料");
		setRight(0, "");
	}

	/**
	 * Does nothing for a null bean; otherwise it stores the bean and rewrites every field, which
	 * is also how onActivityResult refreshes the screen after a comment change.
	 */
	public void setParentBean(ParentBean bean) {
		if (bean!= null) {
			this.bean = bean;
			// A null or blank head URL shows the bundled default picture; any other value is
			// loaded into the ImageView by BitmapUtils.
			if (null == bean.getHeadurl() || bean.getHeadurl().trim().length() == 0) {
				iv_info_head_pic.setImageResource(R.drawable.info_head_pic);
			} else {
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.display(iv_info_head_pic, bean.getHeadurl());
			}
			// The title prefers the comment, then the nickname, then the account id, and skips
			// values that are null or only whitespace: a comment of "  " with nickname "abc" shows
			// "abc".
			if (bean.getComment() != null && bean.getComment().trim().length() > 0) {
				tv_search_nickname.setText(bean.getComment());
			} else if (bean.getNickname() != null && bean.getNickname().trim().length() > 0) {
				tv_search_nickname.setText(bean.getNickname());
			} else if (bean.getYoupuid() != null && bean.getYoupuid().trim().length() > 0) {
				tv_search_nickname.setText(bean.getYoupuid());
			} else {
				tv_search_nickname.setText("");
			}

			tv_basic_information.setText(ParentHelper.formatDescription(bean));
			if (bean.getYoupuid() == null) {
				tv_account_information.setText("");
			} else {
				tv_account_information.setText(bean.getYoupuid());
			}
			if (bean.getMobile() == null) {
				tv_mobile.setText("");
			} else {
				// Only the text before the first '-' is shown, so "123-45" shows "123", and a
				// value with no dash is shown whole.
				tv_mobile.setText(bean.getMobile().split("-")[0]);
			}
			if (bean.getEmail() == null) {
				tv_email_address.setText("");
			} else {
				tv_email_address.setText(bean.getEmail());
			}
			if (bean.getBirthday() == null) {
				tv_birthday.setText("生日");
			} else {
				tv_birthday.setText("生日  " + bean.getBirthday());
			}
			// An education or occupation of 0 leaves only the label; any other value indexes
			// ConstantValue.education or ConstantValue.occupation directly, so it must lie within
			// that array's length.
			if (bean.getEducation() == 0) {
				tv_education_background.setText("学历");
			} else {
				tv_education_background.setText("学历  " + ConstantValue.education[bean.getEducation()]);
			}
			if (bean.getOccupation() == 0) {
				tv_profession.setText("职业");
			} else {
				tv_profession.setText("职业  " + ConstantValue.occupation[bean.getOccupation()]);
			}

		}
	}

	/**
	 * 方法描述：点击解除绑定<br>
	 */
	public void btnParentQuit_Click(View view) {

		// The dialog routes clicks by view id: btn_cancel_dialog runs quit and then dismisses,
		// btn_confirm_dialog only dismisses, and any other id is ignored.
		commonDialog = new CommonDialog(this, R.style.dialog, "友情提示", "确认要解除绑定关系吗？", "确认", "取消", new CommonDialog.ComDialogListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_cancel_dialog:
					quit();
					commonDialog.dismiss();
					break;

				case R.id.btn_confirm_dialog:
					commonDialog.dismiss();
					break;

				default:
					break;
				}
			}
		});
		commonDialog.show();
	}

	/**
	 * Set only in onActivityResult after a comment update; it decides whether leftRespond returns
	 * a result or only finishes.
	 */
	private boolean commentHasChanged = false;

	@Override
	public void leftRespond() {
		if (commentHasChanged) {
			// The result carries the index received in init and the comment now held in bean,
			// under result code UPDATE_PARENT_COMMENT.
			Intent mIntent = new Intent();
			mIntent.putExtra("index", position);
			mIntent.putExtra("comment", bean.getComment());
			setResult(UPDATE_PARENT_COMMENT, mIntent);
			finish();
		} else {
			finish();
		}

	}

	/**
	 * Request code 1 is never checked on return, because onActivityResult acts on the result code
	 * alone.
	 */
	public void btnParentComment_Click(View view) {
		if (bean != null) {
			Intent mIntent = new Intent();
			mIntent.putExtra("from", ModifyParentCommentActivity.FROM_PARENT_INFO);
			mIntent.putExtra("index", position);
			mIntent.putExtra("comment", bean.getComment());
			mIntent.putExtra("parentid", bean.getId().toString());
			mIntent.setClass(ParentInfoActivity.this, ModifyParentCommentActivity.class);
			startActivityForResult(mIntent, 1);
		}
	}

	private void comment() {
		if (bean != null) {
			Intent mIntent = new Intent();
			mIntent.putExtra("from", 202);
			mIntent.putExtra("comment", bean.getComment());
			mIntent.putExtra("parentid", bean.getId().toString());
			mIntent.setClass(ParentInfoActivity.this, ModifyParentCommentActivity.class);
			startActivityForResult(mIntent, 1);
		}
	}

	private void quit() {
		// The button stays disabled while the request runs so the unbind cannot be posted twice;
		// each failing branch below enables it again, and success finishes the activity.
		btn_quit.setEnabled(false);
		RequestParams params = ContentRequestParamsOne();
		// The parent id goes into the query string even though the request is a POST, added to the
		// params that ContentRequestParamsOne returns.
		params.addQueryStringParameter("parent", Integer.toString(bean.getId()));
		getData(HttpRequest.HttpMethod.POST, "https://api.service.example/detector/api/submit/s/dissolveparent" + GloableParams.HEADER, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A body that does not contain the text "recode" counts as a server error and is
				// not parsed; otherwise recode 0 means success, and any other value shows the
				// server's errmsg. The parsed BaseBean hides the bean field only inside this
				// block.
				if (responseInfo.result.contains("recode")) {
					BaseBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
					if (bean.getRecode() == 0) {
						// Success reports only the code RelationshipActivity.UPDATE_PARENT_LIST,
						// with no data Intent.
						ParentInfoActivity.this.setResult(RelationshipActivity.UPDATE_PARENT_LIST);
						finish();
					} else {
						showShortToast(bean.getErrmsg());
						btn_quit.setEnabled(true);
					}
				} else {
					showShortToast(R.string.server_error);
					btn_quit.setEnabled(true);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is turned into a message from its exception code.
				showErrorByCode(error.getExceptionCode());
				btn_quit.setEnabled(true);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not on requestCode. For UPDATE_PARENT_COMMENT it expects data
		// holding a "comment" extra, stores it in bean, redraws the screen through setParentBean
		// and flags the change for leftRespond.
		switch (resultCode) {
		case UPDATE_PARENT_COMMENT:
			bean.setComment(data.getStringExtra("comment"));
			setParentBean(bean);
			commentHasChanged = true;
			break;
		default:
			break;
		}
	}
}
