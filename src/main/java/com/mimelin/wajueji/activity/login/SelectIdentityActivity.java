/*
 * Lets a user choose the student or parent identity, confirm it in a dialog, and then either go on
 * to registration or send the choice to the server. A click on either picture logs an analytics
 * event and stores the type in two places: the shared intent as "ChoiceIdentity" and the global
 * GloableParams.USER_TYPE. It then opens choiceDialog. On confirm, needinfo decides the path. A
 * value of 0 posts the type through setUserType, whose success callback opens the home screen or
 * phone binding. Any other value opens RegisterActivity with the shared intent.
 */
package com.mimelin.wajueji.activity.login;

import static com.mimelin.wajueji.ConstantValue.FONT_SIZE_ONE;
import static com.mimelin.wajueji.GloableParams.RATIO;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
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
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.activity.plugin.web.WebPersonInfoActivity;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.UIUtils;
import com.mimelin.wajueji.widget.CommonDialog;

import org.apache.commons.lang3.StringUtils;

public class SelectIdentityActivity extends BaseActivity {

	private ImageView iv_identity_student;
	private ImageView iv_identity_parent;
	private TextView tv_identity_tip;
	private LinearLayout ll_identity_row1;
	/**
	 * Created anew on every picture click and filled later by the dialog or the request callback,
	 * so the extras set in onClick reach whichever screen is opened.
	 */
	private Intent intent;
	/**
	 * A value of 0 sends the chosen type to the server; any other value leads to RegisterActivity.
	 */
	private int needinfo;
	@Override
	protected void findViews() {
		setContentView(R.layout.registe_identity);
		
		iv_identity_student = (ImageView) this.findViewById(R.id.iv_identity_student);
		iv_identity_parent = (ImageView) this.findViewById(R.id.iv_identity_parent);
		tv_identity_tip = (TextView) this.findViewById(R.id.tv_identity_tip);
		ll_identity_row1 = (LinearLayout) this.findViewById(R.id.ll_identity_row1);
	}

	@Override
	protected void init() {
		
		// When the extra is absent this defaults to 1, so the registration path is taken.
		needinfo = this.getIntent().getIntExtra("needinfo", 1);
		setTitle(0, "选择身份");
		setLeft(0, "取消");
	}

	@Override
	protected void initView() {
		
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ll_identity_row1.getLayoutParams();
		// Margins are design sizes scaled by RATIO; for example, a RATIO of 0.5 gives 18 px left
		// and right and 32 px top and bottom.
		rl.setMargins((int)(36*RATIO), (int)(64*RATIO), (int)(36*RATIO), (int)(64*RATIO));
		ll_identity_row1.setLayoutParams(rl);
		
		tv_identity_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_ONE);
		
		iv_identity_student.setImageBitmap(UIUtils.readBitMapRef(this,R.drawable.is_student));
		iv_identity_student.setAdjustViewBounds(true);
		// With adjustViewBounds on, the height cap shrinks the image while keeping its aspect
		// ratio.
		iv_identity_student.setMaxHeight((int)(588*RATIO));
		
		iv_identity_parent.setImageBitmap(UIUtils.readBitMapRef(this,R.drawable.is_parent));
		iv_identity_parent.setAdjustViewBounds(true);
		iv_identity_parent.setMaxHeight((int)(216*RATIO));
		iv_identity_parent.setPadding(0, 0, (int)(18*RATIO), 0);
	}

	@Override
	protected void setListeners() {
		
		iv_identity_student.setOnClickListener(this);
		iv_identity_parent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_identity_student:
			
			TCAgent.onEvent(this, "Android_SelfReg_Choice_Student" ,"Android选则学生");
			// 1 means student and 2 means parent; USER_TYPE is what setUserType sends and what
			// picks the home screen later.
			intent.putExtra("ChoiceIdentity", 1);
			GloableParams.USER_TYPE = 1;
			choiceDialog("学生", iv_identity_student);
			break;
			
		case R.id.iv_identity_parent:
			
			TCAgent.onEvent(this, "Android_SelfReg_Choice_Parent","Android选则家长");
			intent.putExtra("ChoiceIdentity", 2);
			GloableParams.USER_TYPE = 2;
			choiceDialog("家长", iv_identity_parent);
			break;
		}
	}
	
	/**
	 * Scales the picture from 1x to 4x around its centre over 3000 ms, then takes the same
	 * needinfo branch as the dialog's confirm button.
	 */
	private void setAnimation(ImageView iv){
		
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = 
				new ScaleAnimation(1f, 4.0f, 1f,4.0f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(3000);
		animationSet.addAnimation(scaleAnimation);
		iv.startAnimation(animationSet);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(0 == needinfo){
					
					setUserType();
				}else{
					
					intent.setClass(SelectIdentityActivity.this, RegisterActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				}
			}
		});
	}
	
	/**
	 * 选则身份的提示框
	 * @param identity	身份
	 * @param iv	所选身份的图片
	 */
	public void choiceDialog(String identity, final ImageView iv){

		// The dialog is kept in the inherited commonDialog field so the listener below can dismiss
		// it.
		commonDialog = new CommonDialog(this, R.style.dialog, "友情提示", "您当前选择的身份为”" + identity + "” \n 此身份一旦选择将无法更改,是否确定?", "取消", "确认", new CommonDialog.ComDialogListener(){

			@Override
			public void onClick(View v) {
				

				switch (v.getId()) {
				case R.id.btn_cancel_dialog:
					commonDialog.dismiss();
					break;
					
				case R.id.btn_confirm_dialog:
					
					// Same branch as in setAnimation: 0 posts the type, anything else starts
					// registration carrying "ChoiceIdentity".
					if(0 == needinfo){
						
						setUserType();
					}else{
						
						intent.setClass(SelectIdentityActivity.this, RegisterActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
					}
					// The dialog is dismissed only after the next screen has been started; cancel
					// just closes it and leaves the choice unsent.
					commonDialog.dismiss();
					break;
				}
			}
		
		});
		commonDialog.show();
	}
	
	/**
	 * Builds the common request parameters, adds the global USER_TYPE as "type", and posts to the
	 * endpoint with GloableParams.HEADER appended.
	 */
	private void setUserType() {
		
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("type", GloableParams.USER_TYPE+"");
		getData(HttpRequest.HttpMethod.POST, "https://api.service.example/detector/api/submit/setusertype" + GloableParams.HEADER, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// A body without "recode" is treated as a server error and is not parsed as JSON.
				if(responseInfo.result.contains("recode")){
					
					BaseBean bean = GsonUtil.jsonToBean(responseInfo.result, BaseBean.class);
					// A recode of 0 means the type was saved; any other code shows the server's
					// errmsg.
					if(0 == bean.getRecode()){
						
						// A user who already has a mobile number goes to the home screen; one
						// without a number must bind a phone first.
						if(StringUtils.isNotEmpty(GloableParams.USERINFO.getUserinfo().getMobile())){
							
							// 家长的主页是WebPersonInfoActivity，学生的是MainActivity
							intent.setClass(SelectIdentityActivity.this, GloableParams.USER_TYPE == 2 ? WebPersonInfoActivity.class : MainActivity.class);
							intent.putExtra("type", 215);
						}else{
							
							intent.setClass(SelectIdentityActivity.this, BindingPhoneActivity.class);
						}
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
					}else{
						
						showShortToast(bean.getErrmsg());
					}
				}else{
					
					showShortToast(R.string.server_error);
				}
				// Runs after every success branch, including the error toasts.
				LoadingDismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
				// On a network failure the message is chosen from the exception code.
				showErrorByCode(error.getExceptionCode());
			}
		});
	}
}
