/*
 * Lets the user pick a subject, then opens the edition screen for it and relays that screen's
 * result to its own caller. The subject rows depend on the phase in GloableParams.PHASEID: phases
 * "6" and "7" get only math, every other phase gets math, physics and chemistry. A tap sends only
 * the row position, so the edition screen must map positions in the same order. When the edition
 * screen returns, this screen finishes at once with the same result code and data.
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

/**
  * @description: 
 *选择该学期学习的科目
  */
public class ChoiceMaterialSujectAcitvity  extends BaseActivity{

	private ListView lv_information_common;
	/**
	 * Order matters: positions 0, 1 and 2 are what the edition screen turns into subject ids, so
	 * inserting or reordering entries changes which subject is requested.
	 */
	private List<String> subjectList;
	private MaterialSubjectAdapter adapter;
	@Override
	protected void findViews() {
		setContentView(R.layout.student_information_common);
		lv_information_common=(ListView) findViewById(R.id.lv_information_common);
	}

	@Override
	protected void initView() {
		lv_information_common.setPadding((int)(GloableParams.RATIO*52), 0, 0, 0);
	}

	@Override
	protected void init() {
		setTitle(0, "选择学科");
		setLeft(0, "取消");
		setRight(0, null);
		subjectList=new ArrayList<String>();
		// PHASEID must be non-null here. For example, PHASEID "6" leaves a single row, so only
		// position 0 can ever be sent.
		if (!GloableParams.PHASEID.equals("6") && !GloableParams.PHASEID.equals("7")) {
			subjectList.add("数学");
			subjectList.add("物理");
			subjectList.add("化学");
		} else {
			subjectList.add("数学");
		}
		// Created only after the list is filled, so the first layout already has all rows.
		adapter=new MaterialSubjectAdapter();
		lv_information_common.setAdapter(adapter);
	}

	@Override
	protected void setListeners() {
		lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(ChoiceMaterialSujectAcitvity.this, ChoiceMaterialVersionActivity.class);
				// Sends the index, not the label; the edition screen falls back to the global
				// subject id if no index arrives.
				intent.putExtra("subject", position);
				// onActivityResult does not check this request code; any returned result is
				// relayed.
				startActivityForResult(intent,135);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	class MaterialSubjectAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return subjectList.size();
		}

		@Override
		public Object getItem(int position) {
			return subjectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=View.inflate(ChoiceMaterialSujectAcitvity.this, R.layout.listview_common_information, null);
				holder.tv_choice_common=(TextView) convertView.findViewById(R.id.tv_choice_common);
				holder.iv_information_common_arrow=(ImageView) convertView.findViewById(R.id.iv_information_common_arrow);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				// Same pixel sizing as the other pickers: RATIO 2.0 gives a 292 px row and 96 px
				// text.
				params.height=(int) (GloableParams.RATIO*146);
				convertView.setLayoutParams(params);
				holder.tv_choice_common.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			holder.tv_choice_common.setText(subjectList.get(position));
			holder.iv_information_common_arrow.setVisibility(View.INVISIBLE);
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_choice_common;
			ImageView iv_information_common_arrow;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// pass the version screen's result straight back to the caller
		setResult(resultCode, data);
		// Finishing here means backing out of the edition screen also closes this one, with the
		// cancel code passed through unchanged.
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
