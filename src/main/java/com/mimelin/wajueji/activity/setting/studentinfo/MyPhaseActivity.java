/*
 * Lets the user pick one of three school phases and writes the matching phase id and starting
 * grade to GloableParams. The adapter is attached in findViews while phaseList is still empty. It
 * reads phaseList on every call, so the three labels added in init appear once the list queries
 * it. A tap maps the label to a phase id and grade, returns the label under "phaseName" with
 * result code 130, and closes the screen.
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

import java.util.ArrayList;
import java.util.List;

public class MyPhaseActivity extends BaseActivity {
	private ListView lv_information_common;
	/**
	 * Three labels added in init, in display order. The click listener reads the same list by
	 * position.
	 */
	private List<String> phaseList=new ArrayList<String>();
	private String  phasenum;
	private MyPhaseAdapter adapter;
	private String gradenum;
	@Override
	protected void findViews() {
		setContentView(R.layout.student_information_common);
		lv_information_common=(ListView) findViewById(R.id.lv_information_common);
    	// The adapter keeps no copy of phaseList, so attaching it before init fills the list still
    	// shows all entries.
    	adapter = new MyPhaseAdapter();
    	lv_information_common.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		lv_information_common.setPadding((int) (52*GloableParams.RATIO), 0, 0, 0);
	}

	@Override
	protected void init() {
		setTitle(0, "学段");
		setLeft(0, "取消");
		setRight(0, null);
		phaseList.add("小学");
		phaseList.add("初中");
		phaseList.add("高中");

	}

	@Override
	protected void setListeners() {
		lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first label maps to phase "6" and grade "3", the second to "1" and "7", and
				// any other label falls through to "3" and "10". Each grade is the first entry
				// MyGradeActivity lists for that phase id; for example, phase "6" starts at the
				// third-grade label, number 3.
				if(phaseList.get(position).equals("小学")){
					phasenum="6";
					gradenum="3";
				}else if(phaseList.get(position).equals("初中")){
					phasenum="1";
					gradenum="7";
				}else{
					phasenum="3";
					gradenum="10";
				}
				Intent intentpha=new Intent();
				
				// Phase and grade are replaced together, so the stored grade always belongs to the
				// phase just chosen.
				GloableParams.PHASEID=phasenum;
				GloableParams.GRADE=gradenum;
				intentpha.putExtra("phaseName", phaseList.get(position));
				setResult(130, intentpha);
			        LoadingDismiss();
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}
    /**
     * Adapter over phaseList. Each row shows one phase label.
     */
    class MyPhaseAdapter extends BaseAdapter {
		private int index = 0;

		@Override
		public int getCount() {
			return phaseList.size();
		}

		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return phaseList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated and scaled only when nothing is recycled. At RATIO 0.5 a row is 73
			// px high with 24 px text.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MyPhaseActivity.this, R.layout.listview_common_information, null);
				holder.tv_choice_common=(TextView) convertView.findViewById(R.id.tv_choice_common);
				holder.iv_information_common_arrow = (ImageView) convertView
						.findViewById(R.id.iv_information_common_arrow);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				params.height = (int) (146 * GloableParams.RATIO);
				convertView.setLayoutParams(params);
				holder.tv_choice_common
						.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								48 * GloableParams.RATIO);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_choice_common.setText(phaseList.get(position));
			// The arrow image is hidden on each bind.
			holder.iv_information_common_arrow.setVisibility(View.INVISIBLE);
			return convertView;
		}

		class ViewHolder {
			ImageView iv_information_common_arrow;
			TextView tv_choice_common;
		}
	}
}
