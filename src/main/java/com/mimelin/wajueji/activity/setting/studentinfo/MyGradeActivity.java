/*
 * Offers the grades that belong to the current school phase and records the one the user taps.
 * init builds the list from GloableParams.PHASEID through getPhase and attaches MyGradeAdapter,
 * which renders gredeList by position. On a tap, the label is turned back into a grade number and
 * written to GloableParams.GRADE as text and to the user info as an int. The label is then
 * returned under the "gradeName" extra with result code 131, and the screen closes.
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
import com.mimelin.wajueji.bean.UpdateUserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MyGradeActivity extends BaseActivity {
	private MyGradeAdapter adapter;
	private ListView lv_information_common;
	/**
	 * Filled by getPhase. The adapter and the click listener both read it by position.
	 */
	private List<String> gredeList = new ArrayList<String>();
	/**
	 * Grade number set by the last tap. It is 0 until a tap matches a label.
	 */
	private int gredernum;
	private UpdateUserInfoBean updateUserInfoBean;

	@Override
	protected void findViews() {
		setContentView(R.layout.student_information_common);
		lv_information_common = (ListView) findViewById(R.id.lv_information_common);
	}

	@Override
	protected void initView() {
		lv_information_common.setPadding((int) (52 * GloableParams.RATIO), 0, 0, 0);
	}

	@Override
	protected void init() {
		setLeft(0, "取消");
		setTitle(0, "年级");
		setRight(0, null);
		// PHASEID must be non-null, because getPhase calls equals on it.
		getPhase(GloableParams.PHASEID);

	}

	/**
	 * Phase ids map to label sets: "1" gives three labels, "2" four, "3" to "5" three, and "6" and
	 * "7" four. Any other id leaves gredeList empty, so the list shows no rows. Labels are
	 * appended, so a second call would add them again.
	 */
	private void getPhase(String phaseid) {
		if (phaseid.equals("1")) {
			gredeList.add("七年级");
			gredeList.add("八年级");
			gredeList.add("九年级");
		} else if (phaseid.equals("2")) {
			gredeList.add("六年级");
			gredeList.add("七年级");
			gredeList.add("八年级");
			gredeList.add("九年级");
		} else if (phaseid.equals("3") || phaseid.equals("4")
				|| phaseid.equals("5")) {
			gredeList.add("高一");
			gredeList.add("高二");
			gredeList.add("高三");
		} else if (phaseid.equals("6") || phaseid.equals("7")) {
			gredeList.add("三年级");
			gredeList.add("四年级");
			gredeList.add("五年级");
			gredeList.add("六年级");
		}
		adapter = new MyGradeAdapter();
		lv_information_common.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void setListeners() {
		lv_information_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped label is matched back to a number. The three high-school labels give
				// 10 to 12, and the others give their own grade number. For phase "1", a tap on
				// the first row yields 7.
				if (gredeList.get(position).equals("高一")) {
					gredernum = 10;
				} else if (gredeList.get(position).equals("高二")) {
					gredernum = 11;
				} else if (gredeList.get(position).equals("高三")) {
					gredernum = 12;
				} else if (gredeList.get(position).equals("一年级")) {
					gredernum = 1;
				} else if (gredeList.get(position).equals("二年级")) {
					gredernum = 2;
				} else if (gredeList.get(position).equals("三年级")) {
					gredernum = 3;
				} else if (gredeList.get(position).equals("四年级")) {
					gredernum = 4;
				} else if (gredeList.get(position).equals("五年级")) {
					gredernum = 5;
				} else if (gredeList.get(position).equals("六年级")) {
					gredernum = 6;
				} else if (gredeList.get(position).equals("七年级")) {
					gredernum = 7;
				} else if (gredeList.get(position).equals("八年级")) {
					gredernum = 8;
				} else if (gredeList.get(position).equals("九年级")) {
					gredernum = 9;
				}
				LoadingShow();
				// The grade is stored twice: as a string in GloableParams.GRADE, and as an int in
				// the user info held by GloableParams.USERINFO.
				GloableParams.GRADE = gredernum + "";
				GloableParams.USERINFO.getUserinfo().setGrade(gredernum);
				LoadingDismiss();
				Intent intentgrade = new Intent();
				// The caller receives the label, not the number.
				intentgrade.putExtra("gradeName", gredeList.get(position));
				setResult(131, intentgrade);
				finish();
			}
		});
	}

	/**
	 * Adapter over gredeList. Each row shows one grade label.
	 */
	class MyGradeAdapter extends BaseAdapter {
		private int index = 0;

		@Override
		public int getCount() {
			return gredeList.size();
		}

		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return gredeList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and sized only when nothing is recycled. Otherwise the holder
			// is taken from the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MyGradeActivity.this,
						R.layout.listview_common_information, null);
				holder.tv_choice_common = (TextView) convertView
						.findViewById(R.id.tv_choice_common);
				holder.iv_information_common_arrow = (ImageView) convertView
						.findViewById(R.id.iv_information_common_arrow);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				// Same scaling as the other lists: at RATIO 0.5, a 146-unit row is 73 px high and
				// the 48-unit text is 24 px.
				params.height = (int) (146 * GloableParams.RATIO);
				convertView.setLayoutParams(params);
				holder.tv_choice_common.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						48 * GloableParams.RATIO);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_choice_common.setText(gredeList.get(position));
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
