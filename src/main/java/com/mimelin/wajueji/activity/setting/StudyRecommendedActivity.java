/*
 * Fetches a list of recommended apps once when the screen starts, parses the JSON reply into a
 * StudyRecommendedBean, and shows one row per entry. The adapter is created only after parsing
 * succeeds with recode 0, because its methods read straight from the shared recommendedBean field.
 * Each row's download button opens that entry's link through an ACTION_VIEW intent. Row sizes,
 * paddings and text sizes are computed in code from GloableParams.RATIO, not taken from the
 * layout.
 */
package com.mimelin.wajueji.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.StudyRecommendedBean;
import com.mimelin.wajueji.util.GsonUtil;

/**
 * 学习必备：推荐应用列表
 */

public class StudyRecommendedActivity extends BaseActivity {
	/**
	 * These screen-level views are looked up in findViews, but nothing in this class ever fills
	 * them; the list rows use their own views held in ViewHolder.
	 */
	private ImageView iv_download_icon;
	private TextView tv_xueqing_diagnose;
	private TextView tv_suggested_content;
	private Button btn_download;
	private ListView lv_common_info;
	private StudyRecommendedAdapter adapter;
	// 最近一次绑定的列表项视图
	private StudyRecommendedAdapter.ViewHolder holder = null;
	/**
	 * Stays null until a successful reply is parsed. The adapter dereferences it without a check,
	 * which holds only because the adapter is built after this is assigned.
	 */
	private StudyRecommendedBean recommendedBean;

	@Override
	protected void findViews() {
		setContentView(R.layout.listview_studentinfo_common);
		iv_download_icon = (ImageView) findViewById(R.id.iv_download_icon);
		tv_xueqing_diagnose = (TextView) findViewById(R.id.tv_xueqing_diagnose);
		tv_suggested_content = (TextView) findViewById(R.id.tv_suggested_content);
		btn_download = (Button) findViewById(R.id.btn_download);
		lv_common_info = (ListView) findViewById(R.id.lv_common_info);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "学习必备");
		// Only starts the request; the list is filled later, in the callback.
		getRecommendation();
	}

	private void getRecommendation() {
		// Uses ContentRequestParamsOne, unlike the email screen, which uses ContentRequestParams.
		RequestParams params = ContentRequestParamsOne();
		getData(HttpRequest.HttpMethod.GET,
				"https://api.learning-app.example/detector/api/view/v3/recommendation" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A body without the text "recode" is reported as a server error without
						// being parsed.
						if (responseInfo.result.contains("recode")) {
							recommendedBean = GsonUtil.jsonToBean(responseInfo.result.trim(), StudyRecommendedBean.class);
							// Only recode 0 attaches the adapter. Any other value shows the
							// server's errmsg, and the list stays without an adapter.
							if (recommendedBean.getRecode() == 0) {
								adapter = new StudyRecommendedAdapter();
								lv_common_info.setAdapter(adapter);
							} else {
								showLongToast(recommendedBean.getErrmsg());
							}
						} else {
							showLongToast(R.string.server_error);
						}
						// Runs after every success branch, so the loading indicator is cleared
						// whether or not data was shown.
						LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Maps the HTTP exception code to a message, then clears the loading
						// indicator just as onSuccess does.
						showErrorByCode(error.getExceptionCode());
						LoadingDismiss();
					}
				});
	}

	class StudyRecommendedAdapter extends BaseAdapter {

		private int index = 0;

		@Override
		public int getCount() {
			// A missing recommendation array counts as zero rows, so the list shows empty instead
			// of throwing.
			return recommendedBean.getRecommendation() == null ? 0 : recommendedBean.getRecommendation().size();
		}

		/**
		 * Stores the value and calls notifyDataSetChanged, which makes the list rebind its visible
		 * rows.
		 */
		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return recommendedBean.getRecommendation() == null ? null : recommendedBean.getRecommendation()
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are stable only while the list is not
			// replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflation and all sizing happen only for a new row view. A recycled view brings its
			// ViewHolder back from the tag, so this setup runs once per physical row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(StudyRecommendedActivity.this, R.layout.listview_item_study_recommende,
						null);
				holder.iv_download_icon = (ImageView) convertView.findViewById(R.id.iv_download_icon);
				holder.tv_xueqing_diagnose = (TextView) convertView.findViewById(R.id.tv_xueqing_diagnose);
				holder.tv_suggested_content = (TextView) convertView.findViewById(R.id.tv_suggested_content);
				holder.btn_download = (Button) convertView.findViewById(R.id.btn_download);
				holder.tv_label_recommend = (TextView) convertView.findViewById(R.id.tv_label_recommend);

				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				// The row height is fixed, not left to wrap content. For example, RATIO 1.0 gives
				// 260 px and RATIO 0.5 gives 130 px.
				params.height = (int) (GloableParams.RATIO * 260);
				convertView.setLayoutParams(params);

				// Adjusting view bounds lets the max height below take effect while the image
				// keeps its aspect ratio.
				holder.iv_download_icon.setAdjustViewBounds(true);
				holder.iv_download_icon.setMaxHeight((int) (GloableParams.RATIO * 134));
				holder.iv_download_icon.setPadding((int) (GloableParams.RATIO * 30), 0, (int) (GloableParams.RATIO * 30), 0);

				holder.tv_xueqing_diagnose.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
				holder.tv_suggested_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);

				holder.tv_label_recommend.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 30);
				holder.tv_label_recommend.setPadding((int) (GloableParams.RATIO * 8), 0, (int) (GloableParams.RATIO * 8), 0);

				RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams) holder.tv_label_recommend
						.getLayoutParams();
				rlayoutParams.setMargins((int) (GloableParams.RATIO * 10), 0, 0, 0);
				holder.tv_label_recommend.setLayoutParams(rlayoutParams);

				RelativeLayout.LayoutParams rlayoutParams1 = (RelativeLayout.LayoutParams) holder.btn_download
						.getLayoutParams();
				rlayoutParams1.setMargins((int) (GloableParams.RATIO * 30), 0, (int) (GloableParams.RATIO * 30), 0);
				// With RATIO 1.0 this gives 48 px text and 24 px padding on every side of the
				// button.
				int buttonTextSize = (int) (48 * GloableParams.RATIO);
				holder.btn_download.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
				holder.btn_download.setPadding(buttonTextSize / 2, buttonTextSize / 2, buttonTextSize / 2,
						buttonTextSize / 2);
				holder.btn_download.setLayoutParams(rlayoutParams1);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A new BitmapUtils is created on every bind to load the entry's headurl image into
			// this row's icon.
			BitmapUtils bitmapUtils = new BitmapUtils(StudyRecommendedActivity.this);
			bitmapUtils.display(holder.iv_download_icon, recommendedBean.getRecommendation().get(position)
					.getHeadurl());
			holder.tv_xueqing_diagnose.setText(recommendedBean.getRecommendation().get(position).getTitle());
			holder.tv_suggested_content.setText(recommendedBean.getRecommendation().get(position).getContent());
			// A fresh listener carries the current position, so a recycled button opens the link
			// of the entry it now shows, not of an earlier one.
			holder.btn_download.setOnClickListener(new btClick(position));
			// The recommend label is shown only for the entry whose title equals this fixed
			// string. Every other entry sets it to GONE, so a recycled row does not keep a label
			// left from a previous entry.
			if (recommendedBean.getRecommendation().get(position).getTitle().equals("洋葱数学")) {
				holder.tv_label_recommend.setVisibility(View.VISIBLE);
			} else {
				holder.tv_label_recommend.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			// 介绍图片
			ImageView iv_download_icon;
			TextView tv_xueqing_diagnose;
			TextView tv_suggested_content;
			Button btn_download;
			// 推荐标识
			TextView tv_label_recommend;
		}

	}

	/**
	 * Click handler bound to one row position. It reads that entry's link from recommendedBean
	 * when the button is pressed.
	 */
	class btClick implements View.OnClickListener {

		final int position;

		public btClick(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			int getId = v.getId();
			// Every row inflates the same layout, so the shared holder's button id equals the id
			// of any row's button, and this test passes for a download button in any row.
			if (getId == holder.btn_download.getId()) {
				String url = recommendedBean.getRecommendation().get(position).getLink(); // 网址
				// The link is parsed as given and handed to the system, which picks the app that
				// opens it.
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		}

	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onClick(View v) {

	}

}
