/*
 * Lets the user edit the remark for one parent and sends the change to the server. init reads the
 * parent id and current remark from the launching Intent, and the "from" code decides which extras
 * it reads. The right title action runs modify, which uploads only when the text differs. A
 * successful upload stores the new text, sets commentHasChanged and calls leftRespond. leftRespond
 * returns the remark to the caller, plus the list position when opened from the list, and closes
 * the screen.
 */
package com.mimelin.wajueji.activity.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.mimelin.wajueji.util.Base64;
import com.mimelin.wajueji.util.GsonUtil;

public class ModifyParentCommentActivity extends BaseActivity {

	private RelativeLayout rl_parent_comment;
	private EditText et_parent_comment;
	private ImageView iv_clear;
	private String parentid;
	private String comment;
	private int position;
	private TextView tv_tips;
	/**
	 * Values of the "from" extra; they decide which extras init reads and what leftRespond
	 * returns.
	 */
	public final static int FROM_PARENT_INFO = 201;
	public final static int FROM_PARENT_LIST = 202;
	/**
	 * Set only after the server accepts a new remark; while false, going back closes the screen
	 * without setting a result.
	 */
	private boolean commentHasChanged = false;
	private int from = 0;

	@Override
	public void leftRespond() {
		// Both origins return the same result code; only the list case adds "index" so the caller
		// can find the row. A from value matching neither case finishes without a result.
		if (commentHasChanged) {
			Intent mIntent = new Intent();
			switch (from) {
			case FROM_PARENT_INFO:
				mIntent.putExtra("comment", comment);
				this.setResult(ParentInfoActivity.UPDATE_PARENT_COMMENT, mIntent);
				break;
			case FROM_PARENT_LIST:
				mIntent.putExtra("index", position);
				mIntent.putExtra("comment", comment);
				this.setResult(ParentInfoActivity.UPDATE_PARENT_COMMENT, mIntent);
				break;
			}
			this.finish();
		} else {
			this.finish();
		}
	}

	@Override
	public void rightRespond() {
		modify();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			// Clearing is local only; nothing is sent until the done action runs modify.
			et_parent_comment.setText("");
			break;
		}
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.setting_modify_parent_comment);
		rl_parent_comment = (RelativeLayout) findViewById(R.id.rl_parent_comment);
		et_parent_comment = (EditText) findViewById(R.id.et_parent_comment);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
	}

	@Override
	protected void init() {
		Intent mIntent = getIntent();
		// A missing extra gives 0, which matches neither case, so parentid and comment stay null.
		from = mIntent.getIntExtra("from", 0);
		switch (from) {
		case FROM_PARENT_INFO:
			parentid = mIntent.getStringExtra("parentid");
			comment = mIntent.getStringExtra("comment");
			break;
		case FROM_PARENT_LIST:
			position = mIntent.getIntExtra("index", 0);
			comment = mIntent.getStringExtra("comment");
			parentid = mIntent.getStringExtra("parentid");
			break;
		}
		et_parent_comment.setText(comment);
	}

	@Override
	protected void setListeners() {
		iv_clear.setOnClickListener(this);
		et_parent_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows a live character count against 20; the watcher only displays the count and
				// does not trim the text.
				tv_tips.setText(s.length() + "/20");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void initView() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_parent_comment
				.getLayoutParams();
		// Sizes are design pixel values scaled by GloableParams.RATIO.
		lp.height = (int) (163 * GloableParams.RATIO);
		lp.setMargins(0, (int) (69 * GloableParams.RATIO), 0,
				(int) (50 * GloableParams.RATIO));
		rl_parent_comment.setLayoutParams(lp);

		et_parent_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
		et_parent_comment.setPadding((int) (50 * GloableParams.RATIO), 0,
				(int) (150 * GloableParams.RATIO), 0);

		iv_clear.setAdjustViewBounds(true);
		iv_clear.setMaxHeight((int) (54 * GloableParams.RATIO));
		iv_clear.setPadding(0, 0, (int) (57 * GloableParams.RATIO), 0);

		tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * GloableParams.RATIO);
		tv_tips.setPadding(0, 0, (int) (52 * GloableParams.RATIO), 0);

		setTitle(0, "修改备注");
		setRight(0, "完成");

	}

	private void modify() {
		final String newComment = et_parent_comment.getText().toString();
		// An unchanged remark sends nothing and the screen stays open. A null original comment
		// never equals the text, so in that case the text is always uploaded.
		if (!newComment.equals(comment)) {
			RequestParams params = ContentRequestParamsOne();
			params.addQueryStringParameter("parent", parentid);
			params.addQueryStringParameter("comment",
					Base64.encode(newComment.getBytes()));
			getData(HttpRequest.HttpMethod.POST,
					"https://api.backend.example/detector/api/submit/s/commentparent"
					+ GloableParams.HEADER, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// A response without "recode" counts as a server error. recode 0 is
							// success; any other value shows errmsg.
							if (responseInfo.result.contains("recode")) {
								BaseBean bean = GsonUtil.jsonToBean(
										responseInfo.result.trim(),
										BaseBean.class);
								if (bean.getRecode() == 0) {
									commentHasChanged = true;
									// The field is updated before leftRespond so that the returned
									// extra carries the new text.
									comment = newComment;
									leftRespond();
								} else {
									showShortToast(bean.getErrmsg());
								}
							} else {
								showShortToast(R.string.server_error);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// On failure nothing changes and the screen stays open for another
							// try.
							showErrorByCode(error.getExceptionCode());
						}
					});
		}
	}

}
