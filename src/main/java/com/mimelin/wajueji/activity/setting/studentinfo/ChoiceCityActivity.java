/*
 * This is the second step of the area picker. It reads provinceId from the intent, loads that
 * province's cities from AreaDBUtils, and lists them. When a city is tapped, it adds the city id
 * and name to the same intent and opens ChoiceCountyActivity. The intent still carries the
 * province id and name from the first step, and the county screen needs them. Like the province
 * step, this screen finishes itself after moving on.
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

import com.lidroid.xutils.http.RequestParams;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.GetCitiesBean;
import com.mimelin.wajueji.util.AreaDBUtils;

import java.util.List;

/**
 * 
 * 地区 - 选择 - 市
 * 
 *
 */
public class ChoiceCityActivity extends BaseActivity {

	private ListView lv_information_common;
	private ChoiceCitiesAdapter adapter;
	private List<GetCitiesBean> getCitiesBeans;
	private RequestParams params;
	private String provinceId;//省份的ID
	
	@Override
	protected void findViews() {
		setContentView(R.layout.student_information_common);
		lv_information_common = (ListView) findViewById(R.id.lv_information_common);
	}

	@Override
	protected void initView() {
		lv_information_common.setPadding((int) (52*GloableParams.RATIO), 0, 0, 0);
	}

	@Override
	protected void init() {
		setTitle(0, "地区");
		setLeft(0, "取消");
		setRight(0, null);
		// Read as a String because the province screen stores it with +"".
		provinceId = getIntent().getStringExtra("provinceId");
		getCities(provinceId);
		
	}

	/**
	 * 获取城市
	 * 
	 */
	private void getCities(String provinceId) {
		getCitiesBeans = AreaDBUtils.getCitiesList(provinceId);
		// If the province has no cities, no adapter is set and the list stays empty and cannot be
		// tapped.
		if (getCitiesBeans.size() > 0) {
			adapter = new ChoiceCitiesAdapter();
			lv_information_common.setAdapter(adapter);
		}
		
	}

	@Override
	protected void setListeners() {
		lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This intent already carries provinceId and provinceName, which the county screen
				// reads back along with the two city extras.
				Intent intent = getIntent();
				// The county screen reads this with getLongExtra, so the value must be put as a
				// long; an extra of any other type makes it read the default 0.
				intent.putExtra("cityId", getCitiesBeans.get(position).getId());
				intent.putExtra("cityName", getCitiesBeans.get(position).getCities());
				intent.setClass(ChoiceCityActivity.this, ChoiceCountyActivity.class);
				startActivity(intent);
				ChoiceCityActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				// Finishing here means that backing out of the county list skips both earlier
				// picker screens.
				ChoiceCityActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
	
	class ChoiceCitiesAdapter extends BaseAdapter{
		
		private int index = 0;

		@Override
		public int getCount() {
			return getCitiesBeans.size();
		}
		
		
		
		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}



		@Override
		public Object getItem(int position) {
			return getCitiesBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id; the listener takes the real city id from
			// getCitiesBeans.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only a newly inflated row is sized; a recycled row reuses its holder from the tag,
			// and only its text changes.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ChoiceCityActivity.this, R.layout.listview_common_information, null);
				holder.tv_choice_common = (TextView) convertView.findViewById(R.id.tv_choice_common);
				holder.iv_information_common_arrow = (ImageView) convertView.findViewById(R.id.iv_information_common_arrow);
				//listview自适应布局
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				params.height = (int) (146*GloableParams.RATIO);
				
				convertView.setLayoutParams(params);
				holder.tv_choice_common.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
				holder.iv_information_common_arrow.setAdjustViewBounds(true);
				holder.iv_information_common_arrow.setMaxHeight((int) (36*GloableParams.RATIO));
				holder.iv_information_common_arrow.setPadding(0, 0, (int) (52*GloableParams.RATIO), 0);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Row text is the city name at this position in the same list the listener reads.
			holder.tv_choice_common.setText(getCitiesBeans.get(position).getCities().toString());
			return convertView;
		}
		
	class ViewHolder{
			TextView tv_choice_common;
			ImageView iv_information_common_arrow;
		}
	}
}
