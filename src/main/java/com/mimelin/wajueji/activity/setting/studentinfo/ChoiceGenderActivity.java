/*
 * Shows a two-row gender picker and, on a tap, records the choice in shared global state and
 * returns it to the calling screen. The adapter reads sexList each time the list asks for a count
 * or a row, so the two labels added in init show up without a new adapter. A tap maps the label to
 * a numeric code. It writes that code to the user info object and to GloableParams.GENDER, then
 * returns the label under result code 132 and finishes.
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
 *	选择性别
  */
public class ChoiceGenderActivity  extends BaseActivity {

	private ListView lv_information_common;
	/**
	 * Rows are index-matched to this list: both the adapter and the click handler use the row
	 * position as an index into it.
	 */
	private List<String> sexList = new ArrayList<String>();
	private ChoiceGenderAdapter adapter;
	/**
	 * "0" for the first label, "1" for anything else; it is only kept long enough to copy into
	 * GloableParams.GENDER.
	 */
	private String gendernum;
	@Override
	protected void findViews() {
		setContentView(R.layout.student_information_common);
		lv_information_common=(ListView) findViewById(R.id.lv_information_common);
		adapter=new ChoiceGenderAdapter();
		lv_information_common.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		// Left inset scales with RATIO, e.g. RATIO 2.0 gives 104 px.
		lv_information_common.setPadding((int)(GloableParams.RATIO*52), 0, 0, 0);
	}

	@Override
	protected void init() {
		setTitle(0, "性别");
		setLeft(0, "取消");
		setRight(0, null);
		sexList.add("男");
		sexList.add("女");
	}

	@Override
	protected void setListeners() {
		lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // Any label other than "男" maps to 1, so with the two entries position 0 gives
				 // "0"/0 and position 1 gives "1"/1.
				 if (sexList.get(position).equals("男")) {
					 gendernum="0";
					 GloableParams.USERINFO.getUserinfo().setGender(0);
		            }else {
		            	gendernum="1";
		            	GloableParams.USERINFO.getUserinfo().setGender(1);
					} 
				 // The same choice is held twice: as an int on the user info object and as a
				 // string in GENDER.
				 GloableParams.GENDER=gendernum;
				 Intent intentGenger = new Intent();
				 intentGenger.putExtra("gender",sexList.get(position));
				 // The caller gets the display label under "gender", not the numeric code.
				 setResult(132,intentGenger);
				 finish();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		
	}
	class ChoiceGenderAdapter extends BaseAdapter{
		private int index=0;
		@Override
		public int getCount() {
			return sexList.size();
		}
		public void setIndex(int index){
			this.index=index;
			notifyDataSetChanged();
		}
		@Override
		public Object getItem(int position) {
			return sexList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row size and text size are set only on a fresh inflate; recycled rows keep them and
			// only get new text.
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=View.inflate(ChoiceGenderActivity.this, R.layout.listview_common_information, null);
				holder.tv_choice_common=(TextView) convertView.findViewById(R.id.tv_choice_common);
				holder.iv_information_common_arrow=(ImageView) convertView.findViewById(R.id.iv_information_common_arrow);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				// Sizes are in pixels derived from RATIO. At RATIO 2.0 the row is 292 px high and
				// the text 96 px, because the unit is TypedValue.COMPLEX_UNIT_PX.
				params.height=(int) (GloableParams.RATIO*146);
				convertView.setLayoutParams(params);
				holder.tv_choice_common.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*48);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			holder.tv_choice_common.setText(sexList.get(position));
			// INVISIBLE keeps the arrow's layout space, so the text sits where it would on rows
			// that show the arrow.
			holder.iv_information_common_arrow.setVisibility(View.INVISIBLE);
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_choice_common;
			ImageView iv_information_common_arrow;
		}
	}

}
