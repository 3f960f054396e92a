/*
 * Shows two lists built from one server response: pending bind requests (applies) and parents
 * already bound (parents). Each list is drawn by an inner BaseAdapter that reads the fragment's
 * applies or parents field directly. onStart, refresh and the removal path all call getParentList,
 * which replaces both fields and notifies both adapters; each adapter's notifyDataSetChanged
 * override then shows or hides its section. Agreeing to or ignoring a request posts a reply,
 * slides the row out, removes it locally and fetches again. Editing a comment or opening a
 * parent's details starts another activity with request code 1, and onActivityResult either
 * patches the visible row in place or schedules a full refresh.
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
import android.view.animation.Transformation;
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
import com.mimelin.wajueji.activity.setting.ModifyParentCommentActivity;
import com.mimelin.wajueji.activity.setting.ParentInfoActivity;
import com.mimelin.wajueji.activity.setting.RelationshipActivity;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.bean.GetParentListBean;
import com.mimelin.wajueji.bean.MessageBean;
import com.mimelin.wajueji.bean.ParentBean;
import com.mimelin.wajueji.util.GsonUtil;

import java.util.List;

public class ParentListFragment extends BaseFragment {

	private View mView;

	private InfoAdapter infoAdapter;
	private ApplyAdapter applyAdapter;
	/**
	 * Replaced by a newly loaded instance on every deleteApplyItem call, so each removal gets its
	 * own listener. The instance loaded in onCreateView is only the starting value.
	 */
	private Animation listRemoveAnimation;

	// Parent apply views
	private LinearLayout ll_parent_apply_label;
	private TextView tv_parent_apply_label;
	private ListView lv_parent_apply;

	// Parent list views
	private LinearLayout ll_parent_list_label;
	private TextView tv_parent_list_label;
	private ListView lv_parent_list;
	private LinearLayout ll_parent_list;
	private TextView tv_nomore;

	/**
	 * Both stay null until the first successful getParentList response. Every reader here,
	 * including the adapters' getCount and getItem, treats null as an empty list.
	 */
	private List<MessageBean> applies = null;
	private List<ParentBean> parents = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_relationship_parent_list,
				container, false);

		ll_parent_apply_label = (LinearLayout) mView
				.findViewById(R.id.ll_parent_apply_label);

		ll_parent_list_label = (LinearLayout) mView
				.findViewById(R.id.ll_parent_list_label);
		ll_parent_list = (LinearLayout) mView.findViewById(R.id.ll_parent_list);

		tv_parent_apply_label = (TextView) mView
				.findViewById(R.id.tv_parent_apply_label);
		tv_parent_list_label = (TextView) mView
				.findViewById(R.id.tv_parent_list_label);
		tv_nomore = (TextView) mView.findViewById(R.id.tv_nomore);

		lv_parent_apply = (ListView) mView.findViewById(R.id.lv_parent_apply);
		lv_parent_list = (ListView) mView.findViewById(R.id.lv_parent_list);

		// Label heights, text sizes and left padding are design sizes multiplied by
		// GloableParams.RATIO and applied as raw pixels. With RATIO 1.5 the label is 123 px tall,
		// with 72 px text and 81 px padding.
		ViewGroup.LayoutParams layoutParams = ll_parent_apply_label
				.getLayoutParams();
		layoutParams.height = (int) (GloableParams.RATIO * 82);
		ll_parent_apply_label.setLayoutParams(layoutParams);
		tv_parent_apply_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_parent_apply_label.setPadding((int) (GloableParams.RATIO * 54), 0,
				0, 0);

		layoutParams = ll_parent_list_label.getLayoutParams();
		layoutParams.height = (int) (GloableParams.RATIO * 82);
		ll_parent_list_label.setLayoutParams(layoutParams);
		tv_parent_list_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_parent_list_label.setPadding((int) (GloableParams.RATIO * 54), 0, 0,
				0);

		applyAdapter = new ApplyAdapter(getActivity());
		lv_parent_apply.setAdapter(applyAdapter);

		infoAdapter = new InfoAdapter(getActivity());
		lv_parent_list.setAdapter(infoAdapter);

		// Repeats InfoAdapter.notifyDataSetChanged so the layout is correct before any data
		// arrives. On a first creation parents is null, so the count is 0 and the empty state with
		// tv_nomore is shown.
		if (infoAdapter.getCount() == 0) {
			RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			rlayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_parent_list_label);
			ll_parent_list.setLayoutParams(rlayoutParams);

			tv_nomore.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_parent_list_label);
			ll_parent_list.setLayoutParams(rlayoutParams);

			tv_nomore.setVisibility(View.GONE);
		}

		listRemoveAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.list_item_out_from_right);

		return mView;
	}

	@Override
	public void onStart() {
		// Runs on every start, so coming back to this screen always fetches both lists again.
		super.onStart();
		getParentList();
	}

	private void showApplyList() {
		ll_parent_apply_label.setVisibility(View.VISIBLE);
		tv_parent_apply_label.setVisibility(View.VISIBLE);
		lv_parent_apply.setVisibility(View.VISIBLE);
	}

	private void hiddenApplyList() {
		ll_parent_apply_label.setVisibility(View.GONE);
		tv_parent_apply_label.setVisibility(View.GONE);
		lv_parent_apply.setVisibility(View.GONE);
	}

	public void refresh(){
		getParentList();
	}

	/**
	 * 获取家长申请列表和家长列表
	 */
	private void getParentList() {
		RequestParams params = ContentRequestParamsOne();
		getData(HttpRequest.HttpMethod.POST,
				"https://api.appserver.example/detector/api/view/s/v3/getparentlist"
						+ GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Only a body that contains "recode" somewhere in its text is parsed. Any
						// other body is reported as a server error and both lists keep their old
						// contents.
						if (responseInfo.result.contains("recode")) {
							GetParentListBean gplb = GsonUtil.jsonToBean(
									responseInfo.result.trim(),
									GetParentListBean.class);
							// On recode 0 both lists are replaced wholesale by the server's lists
							// and both adapters are notified. Any other code toasts the server's
							// errmsg and leaves applies and parents unchanged.
							if (gplb.getRecode() == 0) {
								// 成功获取数据
								applies = gplb.getMessages();
								initApplyList();

								parents = gplb.getParents();
								initParentList();
							} else {
								// 出错处理
								mActivity.showShortToast(gplb.getErrmsg());
							}
						} else {
							mActivity.showShortToast(R.string.server_error);
						}
						// Reached on every success path, including the error toasts, and onFailure
						// does the same, so the loading indicator is dismissed whatever the
						// response.
						mActivity.LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mActivity.showErrorByCode(error.getExceptionCode());
						mActivity.LoadingDismiss();
					}
				});
	}

	/**
	 * 忽略申请，即拒绝
	 * 
	 * @param index
	 *            The index of apply list
	 */
	private void ignore(final View v, final int index) {
		// index is the adapter position captured when the row was bound. The ignore button is
		// disabled while the request is in flight so a second tap cannot send a duplicate reply;
		// every failure path enables it again.
		if (applies != null && applies.size() > 0) {
			final MessageBean message = applies.get(index);
			if (message != null) {
				final ApplyAdapter.ViewHolder vh = (ApplyAdapter.ViewHolder) v
						.getTag();
				vh.btn_ignore.setEnabled(false);

				RequestParams params = ContentRequestParamsOne();
				params.addQueryStringParameter("message",
						Integer.toString(message.getId()));
				// agree posts to the same endpoint with the same message id; "parameter" 0 here
				// means reject, while agree sends 1.
				params.addQueryStringParameter("parameter", "0");
				getData(HttpRequest.HttpMethod.POST,
						"https://api.appserver.example/detector/api/submit/s/replymessage"
								+ GloableParams.HEADER, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								if (responseInfo.result.contains("recode")) {
									BaseBean bean = GsonUtil.jsonToBean(
											responseInfo.result.trim(),
											BaseBean.class);
									if (bean.getRecode() == 0) {
										// On success the row animates out and the message is later
										// removed from applies by object rather than by position.
										deleteApplyItem(v, message);
									} else {
										mActivity.showShortToast(bean
												.getErrmsg());
										vh.btn_ignore.setEnabled(true);
									}
								} else {
									mActivity.showShortToast(R.string.server_error);
									vh.btn_ignore.setEnabled(true);
								}
								mActivity.LoadingDismiss();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								mActivity.showErrorByCode(error
										.getExceptionCode());
								vh.btn_ignore.setEnabled(true);
								mActivity.LoadingDismiss();
							}
						});
			}
		}
	}

	/**
	 * 注释已有绑定用户
	 * 
	 * @param index
	 *            The index of parent list
	 */
	private void comment(View view, int index) {
		// Passes the row index and current comment to ModifyParentCommentActivity. The index comes
		// back in the result, so updateComment can patch that row without fetching again. getId()
		// is turned into a string with toString, so it must not be null here.
		if (parents != null) {
			ParentBean bean = parents.get(index);
			if (bean != null) {
				Intent mIntent = new Intent();
				mIntent.putExtra("from", ModifyParentCommentActivity.FROM_PARENT_LIST);
				mIntent.putExtra("index", index);
				mIntent.putExtra("comment", bean.getComment());
				mIntent.putExtra("parentid", bean.getId().toString());
				mIntent.setClass(mActivity,
						ModifyParentCommentActivity.class);
				startActivityForResult(mIntent, 1);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode chooses the branch; requestCode is not read, and both activities started
		// here use request code 1.
		switch (resultCode) {
		case RelationshipActivity.UPDATE_PARENT_LIST:
			// 延迟后刷新列表
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					refresh();
				}
				
			}, 500);
			
			break;

		case RelationshipActivity.UPDATE_PARENT_COMMENT:
			// A result without an index extra falls back to row 0.
			int position = data.getIntExtra("index", 0);
			String comment = data.getStringExtra("comment");
			updateComment(position, comment);
			
			break;
		default:
			break;
		}
	}
	
	private void updateComment(int position, String comment){
		// getChildAt counts only on-screen rows, so the position is shifted by the first visible
		// position: position 7 with first visible position 5 reads child 2. When the row is
		// scrolled off, view is null, and neither the row nor the stored comment in parents is
		// changed.
		View view = lv_parent_list.getChildAt(position - lv_parent_list.getFirstVisiblePosition());
		if (view != null){
			InfoAdapter.ViewHolder vh = (InfoAdapter.ViewHolder)view.getTag();
			if (parents != null && parents.get(position) != null){
				parents.get(position).setComment(comment);
				
				ParentBean bean = parents.get(position);
				// Same precedence as InfoAdapter.setViewHolder: a non-blank comment wins, then the
				// nickname, then youpuid, else an empty string. A comment of "  " with nickname
				// "Ann" shows "Ann".
				if (bean.getComment() != null
						&& bean.getComment().trim().length() > 0) {
					vh.tv_relationship_account.setText(bean
							.getComment());
				} else if (bean.getNickname() != null
						&& bean.getNickname().trim().length() > 0) {
					vh.tv_relationship_account.setText(bean
							.getNickname());
				} else if (bean.getYoupuid() != null
						&& bean.getYoupuid().trim().length() > 0) {
					vh.tv_relationship_account.setText(bean
							.getYoupuid());
				} else {
					vh.tv_relationship_account.setText("");
				}
			}else {
				vh.tv_relationship_account.setText(comment);
			}
		}
	}

	/**
	 * 同意申请绑定
	 * 
	 * @param index
	 *            The index of apply list
	 */
	private void agree(final View v, final int index) {
		// Works like ignore, but it disables and re-enables btn_agree and replies with parameter
		// 1.
		if (applies != null && applies.size() > 0) {
			final MessageBean message = applies.get(index);
			if (message != null) {
				final ApplyAdapter.ViewHolder vh = (ApplyAdapter.ViewHolder) v
						.getTag();
				vh.btn_agree.setEnabled(false);

				RequestParams params = ContentRequestParamsOne();
				params.addQueryStringParameter("message",
						Integer.toString(message.getId()));
				params.addQueryStringParameter("parameter", "1");
				getData(HttpRequest.HttpMethod.POST,
						"https://api.appserver.example/detector/api/submit/s/replymessage"
								+ GloableParams.HEADER, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								if (responseInfo.result.contains("recode")) {
									BaseBean bean = GsonUtil.jsonToBean(
											responseInfo.result.trim(),
											BaseBean.class);
									if (bean.getRecode() == 0) {
										deleteApplyItem(v, message);
									} else {
										mActivity.showShortToast(bean
												.getErrmsg());
										vh.btn_agree.setEnabled(true);
									}
								} else {
									mActivity.showShortToast(R.string.server_error);
									vh.btn_agree.setEnabled(true);
								}
								mActivity.LoadingDismiss();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								mActivity.showErrorByCode(error
										.getExceptionCode());
								vh.btn_agree.setEnabled(true);
								mActivity.LoadingDismiss();
							}
						});
			}
		}
	}

	/**
	 * Both branches notify, and ApplyAdapter.notifyDataSetChanged also sets visibility from
	 * getCount, so the section ends up matching applies either way.
	 */
	private void initApplyList() {
		if (applies != null && applies.size() > 0) {
			showApplyList();
			applyAdapter.notifyDataSetChanged();
		} else {
			hiddenApplyList();
			applyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * InfoAdapter.notifyDataSetChanged also switches between the empty layout with tv_nomore and
	 * the wrapped list.
	 */
	private void initParentList() {
		infoAdapter.notifyDataSetChanged();
	}

	/**
	 * 从适配器中删除点击的Item
	 */
	private void deleteApplyItem(final View v, final MessageBean message) {
		final ApplyAdapter.ViewHolder vh = (ApplyAdapter.ViewHolder) v
				.getTag();
		
		// Both buttons are disabled so that no reply can be sent for a row that is already leaving
		// the list.
		vh.btn_agree.setEnabled(false);
		vh.btn_ignore.setEnabled(false);

		Animation.AnimationListener al = new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				applies.remove(message);
				
				// Marks this row view as spent after the slide-out, so getView inflates a fresh
				// row rather than reusing the animated one. The list is then fetched again from
				// the server.
				vh.needInflate = true;
				applyAdapter.notifyDataSetChanged();
				
				// 重新从服务器获取列表
				getParentList();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

		};

		// A fresh Animation per removal means that if two removals overlap, each row's animation
		// keeps its own listener.
		listRemoveAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.list_item_out_from_right);
		listRemoveAnimation.setAnimationListener(al);
		v.startAnimation(listRemoveAnimation);
	}

	/**
	 * Shrinks v linearly over 500 ms from its measured height and hides it at the end; at
	 * interpolatedTime 0.5 a 174 px row is 87 px tall. willChangeBounds returning true tells the
	 * framework that the animation changes layout bounds. The optional listener lets a caller act
	 * once the view is gone.
	 */
	private void collapse(final View v, Animation.AnimationListener al) {
		final int initialHeight = v.getMeasuredHeight();

		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// At exactly 1 the view is set to GONE instead of being given height 0, so it
				// takes no space at all.
				if (interpolatedTime == 1) {
					v.setVisibility(View.GONE);
				} else {
					v.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		if (al != null) {
			anim.setAnimationListener(al);
		}
		anim.setDuration(500);
		v.startAnimation(anim);
	}

	/**
	 * Rows for pending requests. The adapter reads applies from the outer fragment, so it must be
	 * notified whenever that field is replaced or changed.
	 */
	class ApplyAdapter extends BaseAdapter {

		private int index = 0;

		private LayoutInflater mInflater;

		public ApplyAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public ApplyAdapter(Context context, int textViewResourceId,
				List objects) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return applies == null ? 0 : applies.size();
		}

		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public MessageBean getItem(int position) {
			return applies == null ? null : applies.get(position);
		}

		/**
		 * Uses the position itself as the id.
		 */
		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();

			if (getCount() == 0) {
				hiddenApplyList();
			} else {
				showApplyList();
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final View view;

			// A recycled view whose holder is flagged needInflate came from a removal animation
			// and is replaced by a new inflation; otherwise the recycled view is reused. In every
			// case setViewHolder rebinds it for this position.
			if (convertView == null) {
				view = mInflater.inflate(
						R.layout.listview_item_relationship_apply, parent,
						false);
				setViewHolder(view, position);
			} else {
				ViewHolder vh = (ViewHolder) convertView.getTag();
				if (vh.needInflate) {
					view = mInflater.inflate(
							R.layout.listview_item_relationship_apply, parent,
							false);
					setViewHolder(view, position);
				} else {
					view = convertView;
					setViewHolder(view, position);
				}
			}

			ViewHolder vh = (ViewHolder) view.getTag();

			// Buttons are re-enabled and their click handlers re-created on each bind. The reply
			// handling disables them on the row view, and a recycled view may now show a different
			// position.
			vh.btn_ignore.setEnabled(true);
			final View itemView = view;
			vh.btn_ignore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ignore(itemView, position);
				}
			});

			vh.btn_agree.setEnabled(true);
			vh.btn_agree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					agree(itemView, position);
				}
			});

			return view;
		}

		/**
		 * Builds a new holder on every bind and reapplies all sizing and content, so nothing from
		 * a previous position survives. needInflate is cleared before the holder becomes the
		 * view's tag.
		 */
		private void setViewHolder(View convertView, int position) {
			ViewHolder holder = new ViewHolder();
			holder.rl_relationship_apply = (RelativeLayout) convertView
					.findViewById(R.id.rl_relationship_apply);
			holder.iv_head_icon = (ImageView) convertView
					.findViewById(R.id.iv_head_icon);
			holder.iv_line2 = (ImageView) convertView
					.findViewById(R.id.iv_line2);
			holder.btn_agree = (Button) convertView
					.findViewById(R.id.btn_agree);
			holder.btn_ignore = (Button) convertView
					.findViewById(R.id.btn_ignore);
			holder.tv_relationship_account = (TextView) convertView
					.findViewById(R.id.tv_relationship_account);
			holder.tv_relationship_description = (TextView) convertView
					.findViewById(R.id.tv_relationship_description);

			// Row height 174, a 140 square icon with 38 side margins, and text sizes 48 and 38 are
			// all multiplied by RATIO and used as pixels.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.height = (int) (GloableParams.RATIO * 174);
			convertView.setLayoutParams(params);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_head_icon
					.getLayoutParams();
			layoutParams.height = (int) (GloableParams.RATIO * 140);
			layoutParams.width = (int) (GloableParams.RATIO * 140);
			layoutParams.setMargins((int) (GloableParams.RATIO * 38), 0,
					(int) (GloableParams.RATIO * 38), 0);
			holder.iv_head_icon.setLayoutParams(layoutParams);
			holder.iv_head_icon.setAdjustViewBounds(true);
			holder.iv_head_icon
					.setMaxHeight((int) (GloableParams.RATIO * 140));
			holder.tv_relationship_account.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (48 * GloableParams.RATIO));
			holder.tv_relationship_description.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (38 * GloableParams.RATIO));

			RelativeLayout.LayoutParams btnAgreeParams = (RelativeLayout.LayoutParams) holder.btn_agree
					.getLayoutParams();
			btnAgreeParams.setMargins(0, 0,
					(int) (GloableParams.RATIO * 44), 0);
			// Button padding comes from the text size: with RATIO 1 the text is 38 px, the
			// horizontal padding 38 and the vertical padding 19.
			int buttonTextSize = (int) (GloableParams.RATIO * 38);
			holder.btn_agree.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			holder.btn_agree.setPadding(buttonTextSize, buttonTextSize / 2,
					buttonTextSize, buttonTextSize / 2);
			holder.btn_agree.setLayoutParams(btnAgreeParams);

			RelativeLayout.LayoutParams btnIgnoreParams = (RelativeLayout.LayoutParams) holder.btn_ignore
					.getLayoutParams();
			btnIgnoreParams.setMargins(0, 0,
					(int) (GloableParams.RATIO * 24), 0);
			holder.btn_ignore.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			holder.btn_ignore.setPadding(buttonTextSize, buttonTextSize / 2,
					buttonTextSize, buttonTextSize / 2);
			holder.btn_ignore.setLayoutParams(btnIgnoreParams);

			// The divider is hidden only on the last row: with 3 requests, position 2 has none.
			holder.iv_line2.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

			if (applies != null && applies.size() > 0) {
				MessageBean bean = applies.get(position);
				if (bean != null) {
					// A missing or blank head URL shows the bundled placeholder; otherwise xUtils
					// BitmapUtils loads the image into the icon.
					if (bean.getHeadurl() == null
							|| bean.getHeadurl().trim().length() == 0) {
						holder.iv_head_icon
								.setImageResource(R.drawable.info_head_pic);
					} else {
						BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
						bitmapUtils.display(holder.iv_head_icon,
								bean.getHeadurl());
					}

					if (bean.getSender() == null) {
						holder.tv_relationship_account.setText("");
					} else {
						holder.tv_relationship_account.setText(bean
								.getSender());
					}

					if (bean.getTitle() == null) {
						holder.tv_relationship_description.setText("");
					} else {
						holder.tv_relationship_description.setText(bean
								.getTitle());
					}
				}
			}

			holder.needInflate = false;
			convertView.setTag(holder);
		}

		class ViewHolder {
			RelativeLayout rl_relationship_apply;
			ImageView iv_head_icon;
			ImageView iv_line2;
			TextView tv_relationship_account;
			TextView tv_relationship_description;
			Button btn_agree;
			Button btn_ignore;

			boolean needInflate = false;
		}
	}

	/**
	 * Rows for bound parents. The adapter reads parents from the outer fragment and must be
	 * notified whenever that field changes.
	 */
	class InfoAdapter extends BaseAdapter {

		private int index = 0;

		private LayoutInflater mInflater;

		public InfoAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public InfoAdapter(Context context, int textViewResourceId,
				List objects) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return parents == null ? 0 : parents.size();
		}

		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public ParentBean getItem(int position) {
			return parents == null ? null : parents.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();

			// When the list is empty, its container fills the area below the label and tv_nomore
			// is shown; otherwise the container wraps its rows and the message is hidden.
			if (getCount() == 0) {
				RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				rlayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_parent_list_label);
				ll_parent_list.setLayoutParams(rlayoutParams);

				tv_nomore.setVisibility(View.VISIBLE);
			} else {
				RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_parent_list_label);
				ll_parent_list.setLayoutParams(rlayoutParams);

				tv_nomore.setVisibility(View.GONE);
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final View view;
			// Uses the same reuse rule as ApplyAdapter.getView: a view flagged needInflate is
			// never reused.
			if (convertView == null) {
				view = mInflater.inflate(
						R.layout.listview_item_relationship_info, parent, false);
				setViewHolder(view, position);
			} else {
				ViewHolder vh = (ViewHolder) convertView.getTag();
				if (vh.needInflate) {
					view = mInflater.inflate(
							R.layout.listview_item_relationship_info, parent, false);
					setViewHolder(view, position);
				} else {
					view = convertView;
					setViewHolder(view, position);
				}
			}

			ViewHolder vh = (ViewHolder) view.getTag();
			final View itemView = view;
			// The handlers capture the position from bind time. The comment button opens the
			// comment editor. Both the head icon and the whole row open ParentInfoActivity with
			// the position and the bean, using request code 1 so that the result reaches
			// onActivityResult.
			vh.btn_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					comment(itemView, position);
				}

			});

			vh.iv_head_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (parents != null) {
						ParentBean bean = parents.get(position);
						if (bean != null) {
							Intent mIntent = new Intent();
							mIntent.setClass(mActivity, ParentInfoActivity.class);
							mIntent.putExtra("index", position);
							mIntent.putExtra("parent", bean);
							startActivityForResult(mIntent, 1);
						}
					}
				}
				
			});
			
			vh.rl_relationship_info.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (parents != null) {
						ParentBean bean = parents.get(position);
						if (bean != null) {
							Intent mIntent = new Intent();
							mIntent.setClass(mActivity, ParentInfoActivity.class);
							mIntent.putExtra("index", position);
							mIntent.putExtra("parent", bean);
							startActivityForResult(mIntent, 1);
						}
					}
				}
			});

			return view;
		}

		private void setViewHolder(View convertView, int position) {
			ViewHolder holder = new ViewHolder();
			holder.rl_relationship_info = (RelativeLayout) convertView
					.findViewById(R.id.rl_relationship_info);
			holder.iv_head_icon = (ImageView) convertView
					.findViewById(R.id.iv_head_icon);
			holder.iv_line2 = (ImageView) convertView
					.findViewById(R.id.iv_line2);
			holder.btn_comment = (Button) convertView
					.findViewById(R.id.btn_comment);
			holder.tv_relationship_account = (TextView) convertView
					.findViewById(R.id.tv_relationship_account);
			holder.tv_relationship_description = (TextView) convertView
					.findViewById(R.id.tv_relationship_description);

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.height = (int) (GloableParams.RATIO * 174);
			convertView.setLayoutParams(params);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_head_icon
					.getLayoutParams();
			layoutParams.height = (int) (GloableParams.RATIO * 140);
			layoutParams.width = (int) (GloableParams.RATIO * 140);
			layoutParams.setMargins((int) (GloableParams.RATIO * 38), 0,
					(int) (GloableParams.RATIO * 38), 0);
			holder.iv_head_icon.setLayoutParams(layoutParams);
			holder.iv_head_icon.setAdjustViewBounds(true);
			holder.iv_head_icon
					.setMaxHeight((int) (GloableParams.RATIO * 140));
			holder.tv_relationship_account.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (48 * GloableParams.RATIO));
			holder.tv_relationship_description.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (38 * GloableParams.RATIO));

			RelativeLayout.LayoutParams btnCommentParams = (RelativeLayout.LayoutParams) holder.btn_comment
					.getLayoutParams();
			btnCommentParams.setMargins(0, 0,
					(int) (GloableParams.RATIO * 44), 0);
			int buttonTextSize = (int) (GloableParams.RATIO * 38);
			holder.btn_comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			holder.btn_comment.setPadding(buttonTextSize, buttonTextSize / 2,
					buttonTextSize, buttonTextSize / 2);
			holder.btn_comment.setLayoutParams(btnCommentParams);

			// Same divider rule as the apply list: the last row has no line.
			holder.iv_line2.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

			if (parents != null && parents.size() > 0) {
				ParentBean bean = parents.get(position);
				if (bean != null) {
					if (bean.getHeadurl() == null
							|| bean.getHeadurl().trim().length() == 0) {
						holder.iv_head_icon
								.setImageResource(R.drawable.info_head_pic);
					} else {
						BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
						bitmapUtils.display(holder.iv_head_icon,
								bean.getHeadurl());
					}

					// The title shows the comment, nickname or youpuid in that order, skipping
					// blank values. The description always shows youpuid, so a parent with no
					// comment or nickname shows youpuid on both lines.
					if (bean.getComment() != null
							&& bean.getComment().trim().length() > 0) {
						holder.tv_relationship_account.setText(bean
								.getComment());
					} else if (bean.getNickname() != null
							&& bean.getNickname().trim().length() > 0) {
						holder.tv_relationship_account.setText(bean
								.getNickname());
					} else if (bean.getYoupuid() != null
							&& bean.getYoupuid().trim().length() > 0) {
						holder.tv_relationship_account.setText(bean
								.getYoupuid());
					} else {
						holder.tv_relationship_account.setText("");
					}

					if (bean.getYoupuid() == null) {
						holder.tv_relationship_description.setText("");
					} else {
						holder.tv_relationship_description.setText(bean
								.getYoupuid());
					}
				}
			}

			// Cleared on every bind so that only a row marked during a removal is inflated again.
			holder.needInflate = false;
			convertView.setTag(holder);
		}

		class ViewHolder {
			RelativeLayout rl_relationship_info;
			ImageView iv_head_icon;
			ImageView iv_line2;
			TextView tv_relationship_account;
			TextView tv_relationship_description;
			Button btn_comment;

			boolean needInflate = false;
		}
	}

}
