/*
 * Shows one class returned by a search and lets the user ask to join it. onCreateView inflates the
 * result card and sizes every row in pixels from GloableParams.RATIO. setClassBean then fills the
 * texts from a BanJiBean and keeps that bean. btnApply_Click posts the kept bean's id and reacts
 * to the server reply. Calls must come in that order, because setClassBean writes into views made
 * by onCreateView. btnApply_Click does nothing until a non-null bean has been set.
 */
package com.mimelin.wajueji.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mimelin.wajueji.BaseFragment;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.BanJiBean;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.util.GsonUtil;

public class SearchResultClassFragment extends BaseFragment {

	private View mView;
	private LinearLayout ll_row1;
	private LinearLayout ll_row2;

	private ImageView iv_info_head_pic;
	private TextView tv_class_name;
	private TextView tv_label_class_information;
	private TextView tv_class_code;
	private TextView tv_class_creator;
	private TextView tv_label_other_information;
	private TextView tv_class_create_date;
	private Button btn_apply;
	
	/**
	 * Class shown most recently. Only setClassBean assigns it, and btnApply_Click reads its id for
	 * the join request.
	 */
	private BanJiBean bean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		/*
		 * 1.获取控件
		 * 2.设置控件
		 * 3.返回view
		 */
		mView = inflater.inflate(R.layout.fragment_relationship_class_search_results, container, false);
		ll_row1 = (LinearLayout) mView.findViewById(R.id.ll_row1);
		ll_row2 = (LinearLayout) mView.findViewById(R.id.ll_row2);
		
		iv_info_head_pic = (ImageView) mView.findViewById(R.id.iv_info_head_pic);
		tv_class_name = (TextView) mView.findViewById(R.id.tv_class_name);
		tv_label_class_information = (TextView) mView.findViewById(R.id.tv_label_class_information);
		tv_class_code = (TextView) mView.findViewById(R.id.tv_class_code);
		tv_class_creator = (TextView) mView.findViewById(R.id.tv_class_creator);
		tv_label_other_information = (TextView) mView.findViewById(R.id.tv_label_other_information);
		tv_class_create_date = (TextView) mView.findViewById(R.id.tv_class_create_date);
		btn_apply = (Button) mView.findViewById(R.id.btn_apply);
		
		// The cast assumes ll_row1 sits in a RelativeLayout in this layout; any other parent type
		// would throw ClassCastException.
		RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams)ll_row1.getLayoutParams();
		rlayoutParams.height = (int) (328*GloableParams.RATIO);
		ll_row1.setLayoutParams(rlayoutParams);
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_info_head_pic.getLayoutParams();
		layoutParams.height = (int)(216*GloableParams.RATIO);
		// The head picture spans the full window width taken from GloableParams, while its height
		// is capped by the scaled 216 below.
		layoutParams.width = GloableParams.WIN_WIDTH;
		layoutParams.setMargins(0, 0, 0, 0);
		iv_info_head_pic.setAdjustViewBounds(true);
		iv_info_head_pic.setMaxHeight((int)(216*GloableParams.RATIO));
	
		tv_class_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*GloableParams.RATIO);
		// Every info row gets the same scaled height, 133 × RATIO, so the rows line up. With RATIO
		// 1 each row is 133 px.
		tv_label_class_information.setHeight((int) (133*GloableParams.RATIO));
		tv_label_class_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_class_code.setHeight((int) (133*GloableParams.RATIO));
		tv_class_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_class_creator.setHeight((int) (133*GloableParams.RATIO));
		tv_class_creator.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_label_other_information.setHeight((int) (133*GloableParams.RATIO));
		tv_label_other_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_class_create_date.setHeight((int) (133*GloableParams.RATIO));
		tv_class_create_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		
		RelativeLayout.LayoutParams rlayoutParams1 = (RelativeLayout.LayoutParams) btn_apply.getLayoutParams();
		// The side margins are 40 and the bottom margin is 64, all scaled by RATIO; the top is
		// left at 0.
		rlayoutParams1.setMargins((int) (40*GloableParams.RATIO), 0, (int) (40*GloableParams.RATIO), (int) (64*GloableParams.RATIO));
		// Vertical padding is half the text size. With RATIO 1 the text is 54 px and each padding
		// is 27 px; for odd sizes, integer division drops the half pixel.
		int buttonTextSize = (int) (54*GloableParams.RATIO);
		btn_apply.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		btn_apply.setPadding(0, buttonTextSize/2, 0, buttonTextSize/2);
		btn_apply.setLayoutParams(rlayoutParams1);
		
		
		return mView;
	}
	
	/**
	 * Calling this before onCreateView would hit null views. A null bean is ignored, which leaves
	 * both the previous text and the stored bean unchanged.
	 */
	public void setClassBean(BanJiBean bean){
		if(bean != null){
			this.bean = bean;
			if(bean.getName() == null){
				tv_class_name.setText("");
			}else{
				tv_class_name.setText(bean.getName());
			}
			// A missing field shows only its label, so the row is never empty. A present value
			// follows the label after two spaces.
			if(bean.getBanjiKey() == null){
				tv_class_code.setText("班级编号");
			}else{
				tv_class_code.setText("班级编号  " + bean.getBanjiKey());
			}
			if(bean.getCreator() == null){
				tv_class_creator.setText("创建者");
			}else{
				tv_class_creator.setText("创建者  " + bean.getCreator());
			}
			if(bean.getCreatedate()==null){
				tv_class_create_date.setText("创建日期");
			}else{
				tv_class_create_date.setText("创建日期  "+bean.getCreatedate());
			}			
		}
	}

	/**
	 * Does nothing when no bean is set. The button is disabled before the request so repeated taps
	 * cannot submit twice. Every path except acceptance turns it back on.
	 */
	public void btnApply_Click() {
		if(bean != null){
			btn_apply.setEnabled(false);
			RequestParams params = ContentRequestParamsOne();
			// The class id travels as a query parameter on a POST. The endpoint path has
			// GloableParams.HEADER appended to it.
			params.addQueryStringParameter("class", bean.getId().toString());
			getData(HttpRequest.HttpMethod.POST, 
					"https://api.classapp.example/detector/api/submit/s/bindclass"+GloableParams.HEADER, 
					params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The body is parsed only if it contains the text "recode"; any other
							// reply is reported as a server error.
							if(responseInfo.result.contains("recode")){
								// This local bean is the parsed reply. Inside the callback it
								// hides the field of the same name.
								BaseBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
								// A recode of 0 means the request was accepted. A toast is shown
								// and the host activity is finished, so the button is never
								// re-enabled.
								if(bean.getRecode() == 0){
									mActivity.showShortToast("申请已提交，请等待班级管理员审批！");
									mActivity.finish();
								}else{
									// Any other code shows the server's errmsg and re-enables the
									// button for a retry.
									mActivity.showShortToast(bean.getErrmsg());
									btn_apply.setEnabled(true);
								}		
							}else{
								mActivity.showShortToast(R.string.server_error);
								btn_apply.setEnabled(true);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Network or HTTP failures are turned into a message by the activity
							// from the exception code.
							mActivity.showErrorByCode(error.getExceptionCode());
							btn_apply.setEnabled(true);
						}
						
					});
		}
	}
}
