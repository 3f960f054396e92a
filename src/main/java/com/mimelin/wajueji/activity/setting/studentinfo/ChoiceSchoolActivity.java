/*
 * Lets the user pick a school from the list the server returns for a county, and hands the choice
 * back to the calling screen. init chooses the county and getSchoolName fetches the schools
 * asynchronously. A JSON-array reply is parsed into schoolBeans and shown through
 * ChoiceSchoolAdapter. The adapter and the item click listener both index schoolBeans by position,
 * so each tap matches the row it hits. A tap stores the school id in GloableParams.SCHOOLID,
 * returns the school name under the "schoolname" extra with result code 134, and closes the
 * screen.
 */
package com.mimelin.wajueji.activity.setting.studentinfo;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.SchoolBean;
import com.mimelin.wajueji.bean.StudentInfoBean;

import java.lang.reflect.Type;
import java.util.List;

public class ChoiceSchoolActivity extends BaseActivity {

	private ListView lv_information_common;
	private StudentInfoBean bean;
	/**
	 * Stays null until a successful response fills it. The adapter is created only after it is
	 * set, so rows never read it early.
	 */
	private List<SchoolBean> schoolBeans;

	@Override
	protected void findViews() {
		setContentView(R.layout.student_information_common);
		lv_information_common = (ListView) findViewById(R.id.lv_information_common);
	}

	@Override
	protected void initView() {
		// The left padding is a 52-unit design value scaled by the screen ratio. At RATIO 0.5 this
		// is (int) 26.0, which is 26 px.
		lv_information_common.setPadding((int) (52 * GloableParams.RATIO), 0, 0, 0);
	}

	@Override
	protected void init() {
		setTitle(0, "学校");
		setLeft(0, "取消");
		setRight(0, null);
		// Both callbacks of getSchoolName end in LoadingDismiss, so the indicator shown here is
		// closed on success, on a rejected body and on failure.
		LoadingShow();
		// The first two branches both request the user's own county, the second one whenever
		// GloableParams.COUNTY is empty. When COUNTY holds some other value, the third branch
		// sends that value instead.
		if (GloableParams.USERINFO.getUserinfo().getCounty() != null
				&& GloableParams.COUNTY == ""
						+ GloableParams.USERINFO.getUserinfo().getCounty()) {
			getSchoolName("" + GloableParams.USERINFO.getUserinfo().getCounty());
		} else if (GloableParams.COUNTY.equals("")) {
			getSchoolName("" + GloableParams.USERINFO.getUserinfo().getCounty());
		} else {
			getSchoolName(GloableParams.COUNTY);
		}

	}

	private void getSchoolName(String county) {
		// Starts from the shared parameters built by ContentRequestParamsOne, adds the county as a
		// query value, and appends GloableParams.HEADER to the path.
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("county", county);
		getData(HttpRequest.HttpMethod.GET, "https://api.studyapp.example/detector/api/view/getschools" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A school list is a JSON array carrying "id" keys. Any other body is
						// treated as a server error and not parsed.
						if (responseInfo.result.trim().startsWith("[") && responseInfo.result.contains("id")) {
							Gson gson = new Gson();
							// TypeToken keeps the generic List<SchoolBean> type at runtime, so
							// Gson builds SchoolBean elements rather than plain maps.
							Type type = new TypeToken<List<SchoolBean>>() {
							}.getType();
							schoolBeans = gson.fromJson(responseInfo.result
									.trim(), type);
							// A fresh adapter is set on each success. It holds no copy of the list
							// and reads schoolBeans on every call.
							ChoiceSchoolAdapter adapter = new ChoiceSchoolAdapter();
							lv_information_common.setAdapter(adapter);
						} else {
							showShortToast(R.string.server_error);
						}
						LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showShortToast(R.string.server_error);
						LoadingDismiss();

					}
				});
	}

	@Override
	protected void setListeners() {
		lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes schoolBeans directly because the adapter shows that list in the
				// same order, one row per element. The id is stored as text.
				GloableParams.SCHOOLID = schoolBeans.get(position).getId() + "";
				Intent intent = new Intent();
				intent.putExtra("schoolname", schoolBeans.get(position)
						.getSchool());
				// Only the school name goes back in the intent. The id travels through
				// GloableParams.SCHOOLID.
				setResult(134, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Shows one row per SchoolBean, displaying its school name.
	 */
	class ChoiceSchoolAdapter extends BaseAdapter {
		private int index = 0;

		@Override
		public int getCount() {
			return schoolBeans.size();
		}

		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return schoolBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated, sized and given its holder only when no recycled view is offered.
			// A recycled view keeps its height, text size and tagged holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ChoiceSchoolActivity.this,
						R.layout.listview_common_information, null);
				holder.tv_choice_common = (TextView) convertView
						.findViewById(R.id.tv_choice_common);
				holder.iv_information_common_arrow = (ImageView) convertView
						.findViewById(R.id.iv_information_common_arrow);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				// The row height of 146 and text size of 48 are design values scaled by RATIO. At
				// RATIO 0.5 a row is 73 px high with 24 px text.
				params.height = (int) (146 * GloableParams.RATIO);
				convertView.setLayoutParams(params);
				holder.tv_choice_common.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						48 * GloableParams.RATIO);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_choice_common.setText(schoolBeans.get(position)
					.getSchool());
			// The arrow image is set invisible on every bind, whether the row is new or recycled.
			holder.iv_information_common_arrow.setVisibility(View.INVISIBLE);
			return convertView;
		}

		class ViewHolder {
			ImageView iv_information_common_arrow;
			TextView tv_choice_common;
		}
	}
}
