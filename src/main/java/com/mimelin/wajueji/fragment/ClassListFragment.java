/*
 * Shows two lists on one screen: pending join applications (MessageBean) and the user's classes
 * (ClassBean). One POST request fills both lists. getBanJiList runs on every onStart, on refresh,
 * after an agree or ignore row finishes its removal animation, and after a delayed result. It
 * replaces the shared applies and banjis fields and then notifies each adapter. Both adapters read
 * those fragment fields directly rather than holding copies. Their overridden notifyDataSetChanged
 * also shows or hides the apply section and resizes the class list, so every data change must go
 * through a notify call to keep the layout in step.
 */
package com.mimelin.wajueji.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseFragment;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.setting.BanJiInfoActivity;
import com.mimelin.wajueji.activity.setting.RelationshipActivity;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.bean.ClassBean;
import com.mimelin.wajueji.bean.GetClassesListBean;
import com.mimelin.wajueji.bean.MessageBean;
import com.mimelin.wajueji.util.GsonUtil;

import java.util.List;

/**
 * Toasts, the loading dismiss, request building and sending go through mActivity, getData and
 * ContentRequestParamsOne, which this class inherits rather than declares.
 */
public class ClassListFragment extends BaseFragment{

	/**
	 * Root view inflated in onCreateView; every other view field is looked up from it.
	 */
	private View mView;
	private ListView lv_class_apply;
	private ListView lv_class_list;
	/**
	 * Visible only while the class list is empty; onCreateView and
	 * InfoAdapter.notifyDataSetChanged switch it.
	 */
	private TextView tv_nomore; //没有更多班级提示信息
	private LinearLayout ll_class_apply_label;
	private LinearLayout ll_class_list_label;
	/**
	 * Container of the class list; its height switches between MATCH_PARENT when empty and
	 * WRAP_CONTENT when it has rows.
	 */
	private LinearLayout ll_class_list;
	private TextView tv_class_apply_label;
	private TextView tv_class_list_label;
	private InfoAdapter infoAdapter; //班级列表信息
	private ApplyAdapter applyAdapter; //申请列表
	/**
	 * Pending applications from the last successful load, or null before one. The list is replaced
	 * wholesale on each load, and ApplyAdapter treats null as zero rows.
	 */
	private List<MessageBean> applies;
	/**
	 * Classes from the last successful load, or null before one; InfoAdapter treats null as zero
	 * rows.
	 */
	private List<ClassBean> banjis;
	/**
	 * Slide-out animation for a removed application row, reloaded for every removal in
	 * deleteApplyItem.
	 */
	private Animation listRemoveAnimation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container attaches the returned view
		// itself.
		mView = inflater.inflate(R.layout.fragment_relationship_class_list, container, false);
		ll_class_apply_label = (LinearLayout) mView.findViewById(R.id.ll_class_apply_label);
        ll_class_list_label = (LinearLayout) mView.findViewById(R.id.ll_class_list_label);
        ll_class_list = (LinearLayout) mView.findViewById(R.id.ll_class_list);
        tv_class_apply_label = (TextView) mView.findViewById(R.id.tv_class_apply_label);
        tv_class_list_label = (TextView) mView.findViewById(R.id.tv_class_list_label);
        tv_nomore = (TextView) mView.findViewById(R.id.tv_nomore);
        lv_class_apply = (ListView) mView.findViewById(R.id.lv_class_apply);
        lv_class_list = (ListView) mView.findViewById(R.id.lv_class_list);
        // Label sizes are design pixels scaled by RATIO and truncated to int. For example, RATIO
        // 1.5 gives an 82*1.5 = 123 px label height, 72 px text and 81 px left padding.
        ViewGroup.LayoutParams layoutParams = ll_class_apply_label.getLayoutParams();
        layoutParams.height = (int)(82*GloableParams.RATIO);
        ll_class_apply_label.setLayoutParams(layoutParams);
        tv_class_apply_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
        tv_class_apply_label.setPadding((int)(54*GloableParams.RATIO), 0, 0, 0);
        layoutParams = ll_class_list_label.getLayoutParams();
        layoutParams.height = (int)(82*GloableParams.RATIO);
        ll_class_list_label.setLayoutParams(layoutParams);
        tv_class_list_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
        tv_class_list_label.setPadding((int)(54*GloableParams.RATIO), 0, 0, 0);
        
        applyAdapter = new ApplyAdapter(getActivity());
		lv_class_apply.setAdapter(applyAdapter);
		
		infoAdapter = new InfoAdapter(getActivity());
		lv_class_list.setAdapter(infoAdapter);
		
		// On a first creation banjis is still null, so this takes the empty branch: the container
		// fills the space below the label and the no-more text shows until data arrives.
		if(infoAdapter.getCount()==0)
		{
			RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rlayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_class_list_label);
			ll_class_list.setLayoutParams(rlayoutParams);
			tv_nomore.setVisibility(View.VISIBLE);
		}
		else
		{
			RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_class_list_label);
			ll_class_list.setLayoutParams(rlayoutParams);
			tv_nomore.setVisibility(View.GONE);
		}
		
		// Replaced by a freshly loaded copy in deleteApplyItem before each use.
		listRemoveAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.list_item_out_from_right);
		return mView;
	}
	
	/**
	 * Reloads both lists every time the fragment starts, so coming back from another screen shows
	 * current data.
	 */
	@Override
	public void onStart() {
		super.onStart();
		getBanJiList();
	}
	
	/**
	 * Switches on resultCode, not requestCode. Only UPDATE_BANJI_LIST causes a reload, run 500 ms
	 * later through a Handler on the calling thread's looper; every other code is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RelationshipActivity.UPDATE_BANJI_LIST:
			new Handler().postDelayed(new Runnable(){
				public void run() {
					refresh();
				}  
			}, 500);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The label row, its text and the list are always toggled together so the section never shows
	 * half-visible.
	 */
	private void showApplyList()
	{
		ll_class_apply_label.setVisibility(View.VISIBLE);
		tv_class_apply_label.setVisibility(View.VISIBLE);	
		lv_class_apply.setVisibility(View.VISIBLE);
	}
	
	private void hiddenApplyList()
	{
		ll_class_apply_label.setVisibility(View.GONE);
		tv_class_apply_label.setVisibility(View.GONE);
		lv_class_apply.setVisibility(View.GONE);
	}
	
	/**
	 * Public entry for reloading; it just repeats the same request onStart makes.
	 */
	public void refresh() {
        getBanJiList();
	}
	
	/**
	 * Posts the list request. A body that does not contain the text recode is reported as a server
	 * error without parsing. When recode is 0, applies is assigned before initApplyList and banjis
	 * before initBanJiList, because the adapters read those fields during the notify.
	 * LoadingDismiss runs on every outcome.
	 */
	private void getBanJiList() {
		RequestParams params = ContentRequestParamsOne();
        getData(HttpRequest.HttpMethod.POST, "https://api.app.example/detector/api/view/s/v3/getclasseslist" + GloableParams.HEADER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	// This is a substring test on the whole body, so any response containing that text
            	// anywhere goes on to Gson parsing.
            	if(responseInfo.result.contains("recode"))
        		{
            		GetClassesListBean classesListBean = GsonUtil.jsonToBean(responseInfo.result.trim(), GetClassesListBean.class);
            		// A nonzero recode shows the server's errmsg and leaves both lists as they
            		// were.
            		if(classesListBean.getRecode()==0)
            		{
            			applies = classesListBean.getMessages();
            			initApplyList();
            			banjis = classesListBean.getClasses();
            			initBanJiList();
        			}
        			else
        			{
        				mActivity.showShortToast(classesListBean.getErrmsg());
        			}
        		}
        		else
        		{
        			mActivity.showShortToast(R.string.server_error);
        		}
            	mActivity.LoadingDismiss();
            }
            @Override
			public void onFailure(HttpException error, String msg) {
            	mActivity.showErrorByCode(error.getExceptionCode());
            	mActivity.LoadingDismiss();
			}
        });
	}
	
	//忽略该条申请
	private void ignore(final View v, final int index) {
		// index is the adapter position captured when the row was bound. An empty or null applies
		// list makes the tap do nothing.
		if(applies!=null&&applies.size()>0)
		{
			final MessageBean message = applies.get(index);
			if(message!=null)
			{
				// The tag is the ViewHolder that setViewHolder stored on the row view.
				final ApplyAdapter.ViewHolder vh = (ApplyAdapter.ViewHolder) v.getTag();
				// Disabled so a second tap cannot send the same reply while this one is pending.
				// The failure paths below turn it back on.
				vh.btn_ignore.setEnabled(false);
				RequestParams params = ContentRequestParamsOne();
				params.addQueryStringParameter("message", Integer.toString(message.getId()));
				// parameter 0 is the ignore reply; agree sends 1 for the same message id.
				params.addQueryStringParameter("parameter", "0");
				getData(HttpRequest.HttpMethod.POST, "https://api.app.example/detector/api/submit/s/replymessage" + GloableParams.HEADER, params, new RequestCallBack<String>() {
		            @Override
		            public void onSuccess(ResponseInfo<String> responseInfo) {
		            	if(responseInfo.result.contains("recode"))
		        		{
		            		BaseBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
		            		if(bean.getRecode()==0)
		            		{
		            			// On success the row is animated out and the lists reloaded; both
		            			// buttons stay disabled meanwhile.
		            			deleteApplyItem(v,message);
		        			}
		        			else
		        			{
		        				mActivity.showShortToast(bean.getErrmsg());
		        				vh.btn_ignore.setEnabled(true);
		        			}
		        		}
		        		else
		        		{
		        			mActivity.showShortToast(R.string.server_error);
		        			vh.btn_ignore.setEnabled(true);
		        		}
		            	mActivity.LoadingDismiss();
		            }
		            @Override
					public void onFailure(HttpException error, String msg) {
		            	mActivity.showErrorByCode(error.getExceptionCode());
		            	vh.btn_ignore.setEnabled(true);
		            	mActivity.LoadingDismiss();
					}
		        });
			}
		}
	}
	
	/**
	 * Disables both buttons, plays the slide-out on the row, and only when the animation ends
	 * removes the message, refreshes the adapter and reloads from the server.
	 */
	private void deleteApplyItem(final View v, final MessageBean message) {
		ApplyAdapter.ViewHolder vh = (ApplyAdapter.ViewHolder) v.getTag();
		vh.btn_agree.setEnabled(false);
		vh.btn_ignore.setEnabled(false);
		Animation.AnimationListener animationListener = new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Removal is by object, not by index, so it still hits the right entry if
				// positions shifted while the animation ran.
				applies.remove(message);
				ApplyAdapter.ViewHolder vh = (ApplyAdapter.ViewHolder) v.getTag();
				// Marks this animated view so ApplyAdapter.getView inflates a new row instead of
				// reusing it when the view is recycled.
				vh.needInflate = true;
				applyAdapter.notifyDataSetChanged();
				// The server load then replaces applies entirely, so the local removal only covers
				// the time until it returns.
				getBanJiList();
			}
			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}
			@Override
			public void onAnimationStart(Animation animation)
			{

			}
		};
		// A new Animation per call means setting this listener cannot replace the listener of
		// another row's removal that is still running.
		listRemoveAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.list_item_out_from_right);
		listRemoveAnimation.setAnimationListener(animationListener);
		v.startAnimation(listRemoveAnimation);
	}
	
	
	//同意该条申请
	private void agree(final View v, final int index) {
		if(applies!=null&&applies.size()>0)
		{
			// Same flow as ignore, but only btn_agree is disabled and re-enabled.
			final MessageBean message = applies.get(index);
			if(message!=null)
			{
				final ApplyAdapter.ViewHolder vh = (ApplyAdapter.ViewHolder) v.getTag();
				vh.btn_agree.setEnabled(false);
				RequestParams params = ContentRequestParamsOne();
				params.addQueryStringParameter("message", Integer.toString(message.getId()));
				// parameter 1 marks the reply as an agreement.
				params.addQueryStringParameter("parameter", "1");
				getData(HttpRequest.HttpMethod.POST, "https://api.app.example/detector/api/submit/s/replymessage" + GloableParams.HEADER, params, new RequestCallBack<String>() {
		            @Override
		            public void onSuccess(ResponseInfo<String> responseInfo) {
		            	if(responseInfo.result.contains("recode"))
		        		{
		            		BaseBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
		            		if(bean.getRecode()==0)
		            		{
		            			deleteApplyItem(v, message);
		        			}
		        			else
		        			{
		        				mActivity.showShortToast(bean.getErrmsg());
		        				vh.btn_agree.setEnabled(true);
		        			}
		        		}
		        		else
		        		{
		        			mActivity.showShortToast(R.string.server_error);
		        			vh.btn_agree.setEnabled(true);
		        		}
		            	mActivity.LoadingDismiss();
		            }
		            @Override
					public void onFailure(HttpException error, String msg) {
		            	mActivity.showErrorByCode(error.getExceptionCode());
		            	vh.btn_agree.setEnabled(true);
		            	mActivity.LoadingDismiss();
					}
		        });
			}
		}
	}
	
	//根据申请列表的数据改变列表显示
	private void initApplyList(){
		// Both branches notify the adapter, and the adapter's own notifyDataSetChanged applies the
		// same show or hide rule again from getCount.
		if(applies!=null&&applies.size()>0)
		{
			showApplyList();
			// The null check covers a callback that runs when onCreateView has not created the
			// adapter.
			if(applyAdapter!=null)
			{
				applyAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			hiddenApplyList();
			if(applyAdapter!=null)
			{
				applyAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Visibility and height for the class section are handled inside
	 * InfoAdapter.notifyDataSetChanged.
	 */
	private void initBanJiList(){
		if(infoAdapter!=null)
		{
			infoAdapter.notifyDataSetChanged();
		}
	}
	
	//申请列表适配器
	class ApplyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private int index = 0;//标识选项
		
		public ApplyAdapter(Context context){ 
		     mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}  
		
		public ApplyAdapter(Context context, int textViewResourceId, List objects) {
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}

		@Override
		public int getCount() {
			// Zero while nothing has loaded, so the list shows no rows before the first response.
			return applies==null ? 0 : applies.size();
		}
		
		public void setIndex(int index)
		{
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public MessageBean getItem(int position) {
			// Returns null before the first load; an out-of-range position throws as List.get
			// does.
			return applies==null ? null : applies.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they change when a row above is removed.
			return position;
		}
		
		/**
		 * After the base notification, hides the whole apply section when empty and shows it
		 * otherwise. Any notify, including the one after a removal, keeps the section in step with
		 * the data.
		 */
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			if(getCount()==0)
				hiddenApplyList();
			else
				showApplyList();
		}

		/**
		 * There are three paths: inflate when there is no recycled view, inflate anew when the
		 * recycled view's holder has needInflate set, otherwise reuse. All three rebuild the
		 * holder and rebind data through setViewHolder. The click listeners are attached again on
		 * every bind so they capture the current position and view.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			
			if(convertView==null)
			{ 
				view = mInflater.inflate(R.layout.listview_item_relationship_apply, parent, false);
				setViewHolder(view, position);
			}
			else
			{
				ViewHolder holder = (ViewHolder) convertView.getTag();
				if (holder.needInflate)
				{
					view = mInflater.inflate(R.layout.listview_item_relationship_apply, parent, false);
					setViewHolder(view, position);
				}
				else
				{
					view = convertView;
					setViewHolder(view, position);
				}
			}
			ViewHolder vh = (ViewHolder) view.getTag();
			// Re-enabled because a recycled row may still carry a button disabled by an earlier
			// request.
			vh.btn_ignore.setEnabled(true);
			final View itemView = view;
			vh.btn_ignore.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					ignore(itemView, position);
				}		
			});
			vh.btn_agree.setEnabled(true);
			vh.btn_agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					agree(itemView, position);
				}
			});
			
			return view;
		}
		
		/**
		 * Creates a new holder on every bind, sizes the row from RATIO, fills it from applies and
		 * tags the view. With RATIO 1.0 the row is 174 px, the icon 140 px square with 38 px side
		 * margins, and button text 38 px with 38 px horizontal and 38/2 = 19 px vertical padding.
		 */
		private void setViewHolder(View convertView, int position){
			ViewHolder holder = new ViewHolder();
			holder.rl_relationship_apply = (RelativeLayout) convertView.findViewById(R.id.rl_relationship_apply);
			holder.iv_head_icon = (ImageView) convertView.findViewById(R.id.iv_head_icon);
			holder.iv_line2 = (ImageView) convertView.findViewById(R.id.iv_line2);
			holder.btn_agree = (Button) convertView.findViewById(R.id.btn_agree);
			holder.btn_ignore = (Button) convertView.findViewById(R.id.btn_ignore);
			holder.tv_relationship_account = (TextView) convertView.findViewById(R.id.tv_relationship_account);
			holder.tv_relationship_description = (TextView) convertView.findViewById(R.id.tv_relationship_description);
			
			// The row gets a fixed scaled height even though the params are built with
			// WRAP_CONTENT.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			params.height = (int) (174*GloableParams.RATIO);
			convertView.setLayoutParams(params);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_head_icon.getLayoutParams();
			layoutParams.height = (int) (140*GloableParams.RATIO);
			layoutParams.width = (int) (140*GloableParams.RATIO);
			layoutParams.setMargins((int) (38*GloableParams.RATIO), 0, (int) (38*GloableParams.RATIO), 0);
			holder.iv_head_icon.setLayoutParams(layoutParams);
			holder.iv_head_icon.setAdjustViewBounds(true);
			holder.iv_head_icon.setMaxHeight((int) (140*GloableParams.RATIO));
			holder.tv_relationship_account.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(48*GloableParams.RATIO));
			holder.tv_relationship_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(38*GloableParams.RATIO));
			
			layoutParams = (RelativeLayout.LayoutParams) holder.btn_agree.getLayoutParams();
			layoutParams.setMargins(0, 0, (int) (44*GloableParams.RATIO), 0);
			int buttonTextSize = (int) (38*GloableParams.RATIO);
			holder.btn_agree.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			holder.btn_agree.setPadding(buttonTextSize, buttonTextSize/2, buttonTextSize, buttonTextSize/2);
			holder.btn_agree.setLayoutParams(layoutParams);
			
			layoutParams = (RelativeLayout.LayoutParams) holder.btn_ignore.getLayoutParams();
			layoutParams.setMargins(0, 0, (int) (24*GloableParams.RATIO), 0);
			holder.btn_ignore.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			holder.btn_ignore.setPadding(buttonTextSize, buttonTextSize/2, buttonTextSize, buttonTextSize/2);
			holder.btn_ignore.setLayoutParams(layoutParams);
			
			// Hides the divider on the last row only; with three items, position 2 hides it.
			holder.iv_line2.setVisibility(position==getCount()-1 ? View.GONE : View.VISIBLE);
			
			if(applies!=null&&applies.size()>0){
				MessageBean bean = applies.get(position);
				if(bean!=null){
					// A null, empty or whitespace-only headurl gets the bundled default picture;
					// otherwise BitmapUtils loads the image from the URL into the icon.
					if(bean.getHeadurl()!=null && bean.getHeadurl().trim().length()!=0)
					{
						BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
						bitmapUtils.display(holder.iv_head_icon, bean.getHeadurl());
					}
					else
					{
						holder.iv_head_icon.setImageResource(R.drawable.info_head_pic);
					}
					// Null title or remark becomes empty text so a recycled row never keeps text
					// from an earlier item.
					if(bean.getTitle()==null)
					{
						holder.tv_relationship_account.setText("");
					}
					else
					{
						holder.tv_relationship_account.setText(bean.getTitle());
					}
					if(bean.getRemark()==null)
					{
						holder.tv_relationship_description.setText("");
					}
					else
					{
						holder.tv_relationship_description.setText(bean.getRemark());
					}
				}
			}
			
			// A freshly built holder is always reusable; only deleteApplyItem sets the flag to
			// true.
			holder.needInflate = false;
			convertView.setTag(holder);
		}
		
		/**
		 * Holds the row's views plus needInflate, which tells getView not to reuse a view that has
		 * been animated out.
		 */
		class ViewHolder{
			RelativeLayout rl_relationship_apply;
			ImageView iv_head_icon;
			ImageView iv_line2;
			Button btn_agree;
			Button btn_ignore;
			TextView tv_relationship_account;
			TextView tv_relationship_description;
			/**
			 * Defaults to false; set to true after a row's removal animation ends.
			 */
			boolean needInflate = false;
		}
	}
	
	//班级列表适配器
	class InfoAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private int index = 0;//标识选项
		
		public InfoAdapter(Context context){ 
		     mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}  
		
		public InfoAdapter(Context context, int textViewResourceId, List objects) {
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}

		@Override
		public int getCount() {
			// Zero while nothing has loaded, which keeps the no-more text showing.
			return banjis==null ? 0 : banjis.size();
		}
		
		public void setIndex(int index)
		{
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public ClassBean getItem(int position) {
			// Returns null before the first load; an out-of-range position throws as List.get
			// does.
			return banjis==null ? null : banjis.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Repeats the layout rule from onCreateView on every data change: empty fills the space
		 * below the label and shows the no-more text, non-empty wraps its content and hides it. A
		 * new LayoutParams replaces the old one, so the BELOW rule has to be added again each
		 * time.
		 */
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			if(getCount()==0)
			{
				RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				rlayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_class_list_label);
				ll_class_list.setLayoutParams(rlayoutParams);
				tv_nomore.setVisibility(View.VISIBLE);
			}
			else
			{
				RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rlayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_class_list_label);
				ll_class_list.setLayoutParams(rlayoutParams);
				tv_nomore.setVisibility(View.GONE);
			}
		}

		/**
		 * Uses the same recycle rule as ApplyAdapter: inflate when there is no view or when
		 * needInflate is set, otherwise reuse, and always rebind through setViewHolder.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			
			if(convertView==null)
			{ 
				view = mInflater.inflate(R.layout.listview_item_relationship_info, parent, false);
				setViewHolder(view, position);
			}
			else
			{
				ViewHolder holder = (ViewHolder) convertView.getTag();
				if (holder.needInflate)
				{
					view = mInflater.inflate(R.layout.listview_item_relationship_info, parent, false);
					setViewHolder(view, position);
				}
				else
				{
					view = convertView;
					setViewHolder(view, position);
				}
			}
			ViewHolder vh = (ViewHolder) view.getTag();
			// The icon and the whole row open the same screen, passing the position as index and
			// the ClassBean itself as banji. That extra means ClassBean must be Serializable or
			// Parcelable.
			vh.iv_head_icon.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(banjis!=null)
					{
						ClassBean bean = banjis.get(position);
						if(bean!=null)
						{
							Intent mIntent = new Intent();
							mIntent.setClass(mActivity, BanJiInfoActivity.class);
							mIntent.putExtra("index", position);
							mIntent.putExtra("banji", bean);
			        		startActivity(mIntent);
						}
					}
				}
			});
			vh.rl_relationship_info.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(banjis!=null)
					{
						ClassBean bean = banjis.get(position);
						if(bean!=null)
						{
							Intent mIntent = new Intent();
							mIntent.setClass(mActivity, BanJiInfoActivity.class);
							mIntent.putExtra("index", position);
							mIntent.putExtra("banji", bean);
			        		startActivity(mIntent);
						}
					}
				}
			});
			
			return view;
		}
		
		/**
		 * Same sizing as the application rows, but the comment button is hidden. The title is the
		 * class name, and the description is the banjiKey value.
		 */
		private void setViewHolder(View convertView, int position){
			ViewHolder holder = new ViewHolder();
			holder.rl_relationship_info = (RelativeLayout) convertView.findViewById(R.id.rl_relationship_info);
			holder.iv_head_icon = (ImageView) convertView.findViewById(R.id.iv_head_icon);
			holder.iv_line2 = (ImageView) convertView.findViewById(R.id.iv_line2);
			holder.btn_comment = (Button) convertView.findViewById(R.id.btn_comment);
			holder.tv_relationship_account = (TextView) convertView.findViewById(R.id.tv_relationship_account);
			holder.tv_relationship_description = (TextView) convertView.findViewById(R.id.tv_relationship_description);
			
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			params.height = (int) (174*GloableParams.RATIO);
			convertView.setLayoutParams(params);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_head_icon.getLayoutParams();
			layoutParams.height = (int) (140*GloableParams.RATIO);
			layoutParams.width = (int) (140*GloableParams.RATIO);
			layoutParams.setMargins((int) (38*GloableParams.RATIO), 0, (int) (38*GloableParams.RATIO), 0);
			holder.iv_head_icon.setLayoutParams(layoutParams);
			holder.iv_head_icon.setAdjustViewBounds(true);
			holder.iv_head_icon.setMaxHeight((int) (140*GloableParams.RATIO));
			holder.tv_relationship_account.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(48*GloableParams.RATIO));
			holder.tv_relationship_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(38*GloableParams.RATIO));
			
			layoutParams = (RelativeLayout.LayoutParams) holder.btn_comment.getLayoutParams();
			layoutParams.setMargins(0, 0, (int) (44*GloableParams.RATIO), 0);
			// The comment button is always gone in this list, so its margin change has no visible
			// effect.
			holder.btn_comment.setVisibility(View.GONE);
			
			if(banjis!=null&&banjis.size()>0){
				ClassBean bean = banjis.get(position);
				if(bean!=null){
					// A null, empty or whitespace-only name shows as empty text; a null banjiKey
					// likewise shows nothing.
					if(bean.getName()!=null && bean.getName().trim().length()>0)
					{
						holder.tv_relationship_account.setText(bean.getName());
					}
					else
					{
						holder.tv_relationship_account.setText("");
					}
					if(bean.getBanjiKey()==null)
					{
						holder.tv_relationship_description.setText("");
					}
					else
					{
						holder.tv_relationship_description.setText(bean.getBanjiKey());
					}
				}
			}
			
			holder.needInflate = false;
			convertView.setTag(holder);
		}
		
		/**
		 * Same holder shape as the application rows, with btn_comment in place of the agree and
		 * ignore buttons.
		 */
		class ViewHolder{
			RelativeLayout rl_relationship_info;
			ImageView iv_head_icon;
			ImageView iv_line2;
			Button btn_comment;
			TextView tv_relationship_account;
			TextView tv_relationship_description;
			boolean needInflate = false;
		}
	}

}
