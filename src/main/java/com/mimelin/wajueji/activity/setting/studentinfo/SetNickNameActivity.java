/*
 * Edits the user's nickname and saves it on the server. init fills the field from the "nickname"
 * intent extra and places the cursor at its end, and the delete icon clears the field.
 * rightRespond checks the text, Base64-encodes it and calls upDateNickName, which posts it. Only a
 * reply with recode 0 updates GloableParams.NICKNAME, returns the name under "nickname" with
 * result code 136, and closes the screen.
 */
package com.mimelin.wajueji.activity.setting.studentinfo;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;

/**
 * 修改昵称
 * 
 */
public class SetNickNameActivity extends BaseActivity {

	private RelativeLayout rl_set_name;
	private EditText et_set_youpu_name;
	private ImageView iv_youpu_name_delete;
	/**
	 * Layout parameters for the name row, built in initView.
	 */
	private LinearLayout.LayoutParams lp;
	/**
	 * Name received from the intent, used only to pre-fill the field.
	 */
	private String nickname;
	/**
	 * Text read from the field when saving. It is also the value stored and returned after a
	 * successful save.
	 */
	private String username;
	/**
	 * Base64 form of username. It is set in rightRespond just before upDateNickName reads it.
	 */
	private String encode;
	private BaseBean baseBean;

	@Override
	protected void findViews() {
		setContentView(R.layout.setting_youpu_name);
		rl_set_name = (RelativeLayout) findViewById(R.id.rl_set_name);
		et_set_youpu_name = (EditText) findViewById(R.id.et_set_youpu_name);
		iv_youpu_name_delete = (ImageView) findViewById(R.id.iv_youpu_name_delete);
	}

	@Override
	protected void initView() {
		// The name row has a top margin of 68 and a height of 164 design units, scaled by RATIO.
		// At RATIO 0.5 that is 34 px and 82 px.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) (GloableParams.RATIO * 68);
		lp.height = (int) (GloableParams.RATIO * 164);
		rl_set_name.setLayoutParams(lp);

		et_set_youpu_name.setPadding((int) (52 * GloableParams.RATIO), 0, 0, 0);

		// adjustViewBounds lets setMaxHeight cap the icon at 50 scaled units while keeping its
		// aspect ratio.
		iv_youpu_name_delete.setAdjustViewBounds(true);
		iv_youpu_name_delete.setMaxHeight((int) (GloableParams.RATIO * 50));
		iv_youpu_name_delete.setPadding(0, 0, (int) (GloableParams.RATIO * 52), 0);
	}

	@Override
	protected void init() {

		setLeft(0, "取消");
		setTitle(0, "名字");
		setRight(0, "保存");
		nickname = getIntent().getStringExtra("nickname");
		et_set_youpu_name.setText(nickname);
		CharSequence text = et_set_youpu_name.getText();
		// Selection needs a Spannable. An EditText's text is Editable, which is Spannable, so the
		// cursor lands after the last character.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

	}

	@Override
	protected void setListeners() {
		iv_youpu_name_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_youpu_name_delete:
			// Clears the field only. Nothing is sent until the save action runs.
			et_set_youpu_name.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public void rightRespond() {
		super.rightRespond();
		username = et_set_youpu_name.getText().toString();
		Debug.println(username);
		// Only a zero-length name is refused. Anything else, spaces included, is encoded and sent.
		if (username.isEmpty()) {
			Toast.makeText(getApplicationContext(), "亲，输入的内容不能为空哦！！！",
					Toast.LENGTH_LONG).show();
		} else {
			// The bytes come from String.getBytes() in the platform default charset before Base64
			// encoding.
			byte[] bytes = username.getBytes();
			encode = Base64.encode(bytes);
			upDateNickName();
		}

	}

	private void upDateNickName() {
		RequestParams params = ContentRequestParamsOne();
		// The encoded name is sent as the "username" parameter alongside the shared parameters
		// from ContentRequestParamsOne.
		params.addQueryStringParameter("username", encode);
		getData(HttpRequest.HttpMethod.POST, "https://api.studyapp.example/detector/api/submit/updatenickname" + GloableParams.HEADER,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body must contain "recode" before it is parsed as a BaseBean. Any
						// other body is reported as a server error.
						if (responseInfo.result.contains("recode")) {
							baseBean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
							// recode 0 means success. The global nickname and the returned extra
							// both take username, the same text that was encoded and sent.
							if (baseBean.getRecode()==0) {
								GloableParams.NICKNAME=username;
								Intent intentNickname=new Intent();
								
								intentNickname.putExtra("nickname", username);
								setResult(136, intentNickname);
								finish();
								Debug.println(baseBean);
							}else {
								showShortToast(R.string.server_error);
								LoadingDismiss();
							}
						}else {
							showShortToast(R.string.server_error);
							LoadingDismiss();
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures show a message chosen from the exception code rather
						// than the generic server error.
						showErrorByCode(error.getExceptionCode());
						LoadingDismiss();
						
					}
				});

	}

}
