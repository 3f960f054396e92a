/*
 * This is the last step of the area picker. It reads the province and city ids and names passed
 * down the intent chain, lists the city's counties from AreaDBUtils, and on a tap writes the whole
 * selection into static GloableParams fields. Other screens can read the chosen area from those
 * fields. It then sets result code 153 and finishes, with nothing passed back in an intent.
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

import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.GetCountiesBean;
import com.mimelin.wajueji.bean.StudentInfoBean;
import com.mimelin.wajueji.util.AreaDBUtils;

import java.util.List;

/**
 * 地区 - 选择   -  县
 * 
 *
 */
public class ChoiceCountyActivity extends BaseActivity {

	private ListView lv_information_common;
	private ChoiceCountiesAdapter adapter;
	private List<GetCountiesBean> countiesBeans;
	private String provinceId;
	private String provinceName;
	private Long cityId;
	private String cityName;
	private StudentInfoBean bean;
	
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
		Intent intent = getIntent();
		provinceId = intent.getStringExtra("provinceId");
		provinceName = intent.getStringExtra("provinceName");
		// If the extra is missing or was not stored as a long, cityId is 0 and counties are looked
		// up for "0".
		cityId = intent.getLongExtra("cityId", 0);
		cityName = intent.getStringExtra("cityName");
		getCounties(cityId);
		
	}

	/**
	 * 获取县
	 * 
	 */
	private void getCounties(Long cityId) {
		// The Long is turned back into a String because AreaDBUtils takes the city key as text.
		countiesBeans = AreaDBUtils.getCountiesList(cityId.toString());
		// With no counties, no adapter is set, so the list cannot be tapped and no selection is
		// written.
		if (countiesBeans.size() > 0) {
			adapter = new ChoiceCountiesAdapter();
			lv_information_common.setAdapter(adapter);
		}
		
	}

	@Override
	protected void setListeners() {
		lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The result is set before finish so that it goes out when the activity closes.
				setResult(153);
				//给省市区赋值
				GloableParams.MAIN_AREA = 106;
				// The province id is stored as the String it arrived as; the city and county ids
				// are turned into Strings with +"".
				GloableParams.PROVINCE = provinceId;
				GloableParams.CITY = cityId+"";
				GloableParams.COUNTY = countiesBeans.get(position).getId()+"";	
				// The three names are joined with two spaces each, so provinces "A", "B" and "C"
				// give "A  B  C".
				GloableParams.AREANAME = provinceName+"  "+cityName+"  "+countiesBeans.get(position).getCounties();
				ChoiceCountyActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	class ChoiceCountiesAdapter extends BaseAdapter{
		
		private int index = 0;

		@Override
		public int getCount() {
			return countiesBeans.size();
		}
		
		
		
		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}



		@Override
		public Object getItem(int position) {
			return countiesBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ChoiceCountyActivity.this, R.layout.listview_common_information, null);
				holder.tv_choice_common = (TextView) convertView.findViewById(R.id.tv_choice_common);
				holder.iv_information_common_arrow = (ImageView) convertView.findViewById(R.id.iv_information_common_arrow);
				//listview自适应布局
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				// Each row is a fixed 146 design px scaled by RATIO, to match the province and
				// city lists.
				params.height = (int) (146*GloableParams.RATIO);
				
				convertView.setLayoutParams(params);
				holder.tv_choice_common.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.tv_choice_common.setText(countiesBeans.get(position).getCounties().toString());
			// Set on every bind so recycled rows hide the arrow too; INVISIBLE, unlike GONE, keeps
			// its space so the text lines up as in the other two lists.
			holder.iv_information_common_arrow.setVisibility(View.INVISIBLE);
			return convertView;
		}
		
	class ViewHolder{
			TextView tv_choice_common;
			ImageView iv_information_common_arrow;
		}
	}
}
