/*
 * Shows the details of one class passed in the "banji" Intent extra and lets the user leave that
 * class. init reads the extra and fills the labels through setClassBean, and initView scales the
 * layout by GloableParams.RATIO. The quit button opens a CommonDialog whose handler may call quit,
 * which posts the class ID and, on recode 0, returns UPDATE_BANJI_LIST to the caller and closes.
 * While a request is pending the button stays disabled.
 */
package com.mimelin.wajueji.activity.setting;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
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
import com.mimelin.wajueji.bean.ClassBean;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.widget.CommonDialog;

public class BanJiInfoActivity extends BaseActivity{

	private LinearLayout ll_row1, ll_row2;
	private ImageView iv_info_head_pic;
	private TextView tv_class_name,tv_label_class_information,tv_class_code,tv_class_creator,
	tv_label_other_information,tv_class_create_date;
	private Button btn_quit;
	/**
	 * The class being shown; quit reads its ID, so it must be non-null before quit runs, and init
	 * disables the button when it is not.
	 */
	private ClassBean bean;
	
	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.setting_relationship_banji_info);
		ll_row1 = (LinearLayout) findViewById(R.id.ll_row1);
		ll_row2 = (LinearLayout) findViewById(R.id.ll_row2);		
		iv_info_head_pic = (ImageView) findViewById(R.id.iv_info_head_pic);
		tv_class_name = (TextView) findViewById(R.id.tv_class_name);
		tv_label_class_information = (TextView) findViewById(R.id.tv_label_class_information);
		tv_class_code = (TextView) findViewById(R.id.tv_class_code);
		tv_class_creator = (TextView) findViewById(R.id.tv_class_creator);
		tv_label_other_information = (TextView) findViewById(R.id.tv_label_other_information);
		tv_class_create_date = (TextView) findViewById(R.id.tv_class_create_date);
		btn_quit = (Button) findViewById(R.id.btn_quit);
	}

	@Override
	protected void init() {
		// If the extra is absent, setClassBean changes nothing and the labels keep their layout
		// text; with no class to leave, the quit button stays disabled.
		bean = getIntent().getParcelableExtra("banji");
		setClassBean(bean);
		btn_quit.setEnabled(bean!=null);
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	protected void initView() {
		// Heights, widths and text sizes are design values multiplied by RATIO, for example 328 ×
		// 0.5 = 164 px for the header row when RATIO is 0.5.
		RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams)ll_row1.getLayoutParams();
		rlayoutParams.height=(int)(328*GloableParams.RATIO);
		ll_row1.setLayoutParams(rlayoutParams);
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)iv_info_head_pic.getLayoutParams();
		layoutParams.height=(int)(216*GloableParams.RATIO);
		layoutParams.width=GloableParams.WIN_WIDTH;
		iv_info_head_pic.setLayoutParams(layoutParams);
		iv_info_head_pic.setAdjustViewBounds(true);
		iv_info_head_pic.setMaxHeight((int)(216*GloableParams.RATIO));

		
		tv_class_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*54);
		
		tv_label_class_information.setHeight((int)(GloableParams.RATIO*133));
		tv_label_class_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
		tv_class_code.setHeight((int)(GloableParams.RATIO*133));
		tv_class_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
		tv_class_creator.setHeight((int)(GloableParams.RATIO*133));
		tv_class_creator.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
		
		tv_label_other_information.setHeight((int)(GloableParams.RATIO*133));
		tv_label_other_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);	
		tv_class_create_date.setHeight((int)(GloableParams.RATIO*133));
		tv_class_create_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
		
		RelativeLayout.LayoutParams rlayoutParams1 = (RelativeLayout.LayoutParams)btn_quit.getLayoutParams();
		// Side margins of 40 and a bottom margin of 64 are scaled by the same ratio; the vertical
		// padding is half the text size, so the button grows in step with its text.
		rlayoutParams1.setMargins((int)(GloableParams.RATIO*40),0,(int)(GloableParams.RATIO*40),(int)(GloableParams.RATIO*64));
		int buttonTextSize = (int) (GloableParams.RATIO*54);
	    btn_quit.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
	    btn_quit.setPadding(0, buttonTextSize/2, 0, buttonTextSize/2);	    
	    btn_quit.setLayoutParams(rlayoutParams1);
		
		setTitle(0, "班级资料");
		setRight(0, "");
	}
	
	/**
	 * Disables the button first so that repeated taps cannot send a second quit while one is
	 * pending; every branch that does not finish the activity enables it again.
	 */
	private void quit(){
		btn_quit.setEnabled(false);
		RequestParams params = ContentRequestParamsOne();
		// The server expects the class's numeric ID as a decimal string under "class".
		params.addQueryStringParameter("class", Integer.toString(bean.getId()));
		getData(HttpRequest.HttpMethod.POST, "https://api.school-app.example/detector/api/submit/s/quitclass"
				+ GloableParams.HEADER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A body without "recode" is treated as a server error without parsing; a parsed
				// recode of 0 means the user has left the class.
				if(responseInfo.result.contains("recode")){
					BaseBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
					if(bean.getRecode()==0){
						// The result code tells the starting RelationshipActivity to refresh its
						// class list; finish then returns to it.
						setResult(RelationshipActivity.UPDATE_BANJI_LIST);
						finish();
					}else{
						showShortToast(bean.getErrmsg());
						// On an error code the server's errmsg is shown and the button is enabled
						// again, so the user can retry.
						btn_quit.setEnabled(true);
					}
				}else{
					showShortToast(R.string.server_error);
					btn_quit.setEnabled(true);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showErrorByCode(error.getExceptionCode());
				btn_quit.setEnabled(true);
			}
		});
	}
	
	/**
	 * Ignores null, so a later call with null keeps the current class and labels. A missing name
	 * shows an empty title, and a missing code, creator or date leaves just the label with no
	 * value after it.
	 */
	public void setClassBean(ClassBean bean) {
		if(bean!=null){
			this.bean=bean;
			if(bean.getName()==null){
				tv_class_name.setText("");
			}else{
				tv_class_name.setText(bean.getName());
			}
			if(bean.getBanjiKey()==null){
				tv_class_code.setText("班级编号");
			}else{
				tv_class_code.setText("班级编号  "+bean.getBanjiKey());
			}
			if(bean.getCreator()==null){
				tv_class_creator.setText("创建者");
			}else{
				tv_class_creator.setText("创建者  "+bean.getCreator());
			}
			if(bean.getCreatedate()==null){
				tv_class_create_date.setText("创建日期");
			}else{
				tv_class_create_date.setText("创建日期  "+bean.getCreatedate());
			}
		}		
	}
	
	/**
	 * Builds a new CommonDialog on each tap and keeps it in commonDialog, so the anonymous
	 * listener can dismiss it; quit runs only from inside the listener.
	 */
	public void btnClassQuit_Click(View v){
		
		commonDialog = new CommonDialog(this, R.style.dialog, "友情提示", "确认要退出班级吗？",
				"确认","取消", new CommonDialog.ComDialogListener() {
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_confirm_dialog:
							commonDialog.dismiss();
							break;
						case R.id.btn_cancel_dialog:
							quit();	
							commonDialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
		commonDialog.show();
	}
}
