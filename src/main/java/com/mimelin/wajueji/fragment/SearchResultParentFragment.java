/*
 * Shows one parent account found by a search and sends that person a binding request. onCreateView
 * inflates the profile card and sizes the picture, texts and button from GloableParams.RATIO.
 * setParentBean fills the card from a ParentBean, loading the head picture from its URL, and
 * stores the bean. btnApply_Click later posts the stored bean's id. setParentBean depends on views
 * assigned in onCreateView, and btnApply_Click depends on a bean having been stored.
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

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseFragment;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.bean.ParentBean;
import com.mimelin.wajueji.helper.ParentHelper;
import com.mimelin.wajueji.util.GsonUtil;

public class SearchResultParentFragment extends BaseFragment {
	
	private View mView;
	private LinearLayout ll_row1;
	private LinearLayout ll_row2;

	private ImageView iv_info_head_pic;
	private TextView tv_search_nickname;
	private TextView tv_basic_information;
	private TextView tv_label_account_information;
	private TextView tv_account_information;
	private TextView tv_email_address;
	private TextView tv_label_other_information;
	private TextView tv_birthday;
	private TextView tv_education_background;
	private TextView tv_profession;
	private Button btn_apply;
	
	/**
	 * Profile shown on the card. It is written by setParentBean and read by btnApply_Click for the
	 * id to bind.
	 */
	private ParentBean bean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		mView = inflater.inflate(R.layout.fragment_relationship_parent_search_results, container, false);	
		ll_row1 = (LinearLayout) mView.findViewById(R.id.ll_row1);
		ll_row2 = (LinearLayout) mView.findViewById(R.id.ll_row2);
		
		iv_info_head_pic = (ImageView) mView.findViewById(R.id.iv_info_head_pic);
		tv_search_nickname = (TextView) mView.findViewById(R.id.tv_search_nickname);
		tv_basic_information = (TextView) mView.findViewById(R.id.tv_basic_information);
		tv_label_account_information = (TextView) mView.findViewById(R.id.tv_label_account_information);
		tv_account_information = (TextView) mView.findViewById(R.id.tv_account_information);
		tv_email_address = (TextView) mView.findViewById(R.id.tv_email_address);
		tv_label_other_information = (TextView) mView.findViewById(R.id.tv_label_other_information);
		tv_birthday = (TextView) mView.findViewById(R.id.tv_birthday);
		tv_education_background = (TextView) mView.findViewById(R.id.tv_education_background);
		tv_profession = (TextView) mView.findViewById(R.id.tv_profession);
		btn_apply = (Button) mView.findViewById(R.id.btn_apply);
		
		// This cast requires ll_row1's parent to be a RelativeLayout; the card header row gets a
		// scaled height of 328.
		RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams)ll_row1.getLayoutParams();
		rlayoutParams.height = (int) (328*GloableParams.RATIO);
		ll_row1.setLayoutParams(rlayoutParams);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_info_head_pic.getLayoutParams();
		layoutParams.height = (int)(216*GloableParams.RATIO);
		layoutParams.width = GloableParams.WIN_WIDTH;
		layoutParams.setMargins(0, 0, 0, 0);
		// The edited params are set back on the view so the full window width and the 216 × RATIO
		// height are applied.
		iv_info_head_pic.setLayoutParams(layoutParams);
		// adjustViewBounds keeps the picture's aspect ratio when the max height limits it.
		iv_info_head_pic.setAdjustViewBounds(true);
		iv_info_head_pic.setMaxHeight((int)(216*GloableParams.RATIO));
		
		tv_search_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*GloableParams.RATIO);
		tv_basic_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		// Each detail row uses the same scaled 133 height and 48 text size. With RATIO 0.75 that
		// is 99 px rows and 36 px text.
		tv_label_account_information.setHeight((int) (133*GloableParams.RATIO));
		tv_label_account_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_account_information.setHeight((int) (133*GloableParams.RATIO));
		tv_account_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_email_address.setHeight((int) (133*GloableParams.RATIO));
		tv_email_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_label_other_information.setHeight((int) (133*GloableParams.RATIO));
		tv_label_other_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_birthday.setHeight((int) (133*GloableParams.RATIO));
		tv_birthday.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_education_background.setHeight((int) (133*GloableParams.RATIO));
		tv_education_background.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_profession.setHeight((int) (133*GloableParams.RATIO));
		tv_profession.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		
		RelativeLayout.LayoutParams rlayoutParams1 = (RelativeLayout.LayoutParams) btn_apply.getLayoutParams();
		rlayoutParams1.setMargins((int) (40*GloableParams.RATIO), 0, (int) (40*GloableParams.RATIO), (int) (64*GloableParams.RATIO));
		// The button's text size, cast to int, also sets the vertical padding to half of it. With
		// RATIO 1 that is 54 px text and 27 px above and below.
		int buttonTextSize = (int) (54*GloableParams.RATIO);
		btn_apply.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		btn_apply.setPadding(0, buttonTextSize/2, 0, buttonTextSize/2);
		btn_apply.setLayoutParams(rlayoutParams1);
		
		return mView;
	}

	/**
	 * The view fields must already be set by onCreateView. A null bean changes nothing, neither
	 * the display nor the stored bean.
	 */
	public void setParentBean(ParentBean bean) {
		if(bean != null){
			this.bean = bean;
			// A null, empty or whitespace-only URL falls back to the bundled default picture;
			// otherwise BitmapUtils loads the URL into the image view.
			if(bean.getHeadurl()!=null && bean.getHeadurl().trim().length()!=0){
				BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
				bitmapUtils.display(iv_info_head_pic, bean.getHeadurl());
			}else{
				iv_info_head_pic.setImageResource(R.drawable.info_head_pic);
			}
			if(bean.getNickname() == null){
				tv_search_nickname.setText("");
			}else{
				tv_search_nickname.setText(bean.getNickname());
			}
			// The summary line is built by ParentHelper.formatDescription from the whole bean
			// rather than from a single field.
			tv_basic_information.setText(ParentHelper.formatDescription(bean));		
			// A null account id or email clears the text, so a value left over from an earlier
			// bean is not shown.
			if(bean.getYoupuid() == null){
				tv_account_information.setText("");
			}else{
				tv_account_information.setText(bean.getYoupuid());
			}
			if(bean.getEmail()==null){
				tv_email_address.setText("");
			}else{
				tv_email_address.setText(bean.getEmail());
			}
			// A missing birthday leaves only the label; a present one follows after two spaces.
			if(bean.getBirthday()== null){
				tv_birthday.setText("生日");
			}else{
				tv_birthday.setText("生日  "+ bean.getBirthday());
			}
			// An education code of 0 counts as unset and shows only the label. Any other code
			// indexes ConstantValue.education, so code 3 shows element 3 after the label.
			if(bean.getEducation()==0){
				tv_education_background.setText("学历");
			}else{
				tv_education_background.setText("学历  "+ConstantValue.education[bean.getEducation()]);
			}
			// Occupation follows the same rule: 0 shows only the label, and any other value
			// selects that index in ConstantValue.occupation.
			if(bean.getOccupation()==0){
				tv_profession.setText("职业");
			}else{
				tv_profession.setText("职业  "+ConstantValue.occupation[bean.getOccupation()]);
			}
		}
	}

	/**
	 * Ignored until a bean is stored. The button is disabled first so a second tap cannot send a
	 * duplicate request, and each non-accepted outcome enables it again.
	 */
	public void btnApply_Click() {
		if(bean != null){
			btn_apply.setEnabled(false);
			RequestParams params = ContentRequestParamsOne();
			// The parent's id is sent as a query parameter to the bind endpoint, whose path ends
			// with GloableParams.HEADER.
			params.addQueryStringParameter("parent", bean.getId().toString());
			getData(HttpRequest.HttpMethod.POST, 
					"https://api.classapp.example/detector/api/submit/s/bindparent"+GloableParams.HEADER, 
					params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Only replies containing "recode" are parsed; any other body shows
							// the server_error string and allows a retry.
							if(responseInfo.result.contains("recode")){
								BaseBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
								// A recode of 0 confirms the request was sent. The activity closes
								// after the toast, so the button stays disabled.
								if(bean.getRecode() == 0){
									mActivity.showShortToast("消息已发送，请等待对方回复！");
									mActivity.finish();
								}else{
									// Other codes show the server's errmsg and enable the button
									// again.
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
							// On a transport failure, the activity chooses a message from the
							// exception code, and the button is enabled again.
							mActivity.showErrorByCode(error.getExceptionCode());
							btn_apply.setEnabled(true);
						}
						
					});
		}
	}
}
