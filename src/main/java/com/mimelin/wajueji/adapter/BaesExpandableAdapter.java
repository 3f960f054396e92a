/*
 * Shows a PointMap's subunits as an expandable list. Each group header shows the subunit's
 * numbered title and its star score. Each group has one child row that holds a grid of that
 * subunit's points, filled by ChildGridView with each point's name and up to three stars worked
 * out from its grade. Tapping a cell sets the unit id on that PointBean and passes it to
 * UnLockEngine. All sizes scale by GloableParams.RATIO.
 */
package com.mimelin.wajueji.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.PointBean;
import com.mimelin.wajueji.bean.PointMap;
import com.mimelin.wajueji.bean.SubUnit;
import com.mimelin.wajueji.engine.UnLockEngine;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.SpanUtils;
import com.mimelin.wajueji.widget.BeginTestDialog;
import com.mimelin.wajueji.widget.CommonDialog;
import com.mimelin.wajueji.widget.ShowAllGridView;

import java.util.List;
import java.util.Map;

/**
 * 展示知识点和知识点子节
 */
@SuppressLint("ResourceAsColor")
public class BaesExpandableAdapter extends BaseExpandableListAdapter {

	// 父节点的数据
	private List<SubUnit> parentList;

	// 子节点的数据
	private Map<String, List<String>> childList;
	/**
	 * Must be an Activity, because the grid click handler casts it to Activity for UnLockEngine;
	 * any other Context fails with a ClassCastException on the first tap.
	 */
	private Context context;
	private PointBean pointBeanTest;
	private BeginTestDialog begin;
	/**
	 * Supplies the subunit list, plus the unit whose chapter starts every header title and whose
	 * id is set on tapped points.
	 */
	public PointMap bean;
	private CommonDialog commonDialog;
	
	/**
	 * The subunit list is read once here, and every group method indexes into that same list, so a
	 * null list fails on the first getGroupCount.
	 */
	public BaesExpandableAdapter(Context context, PointMap point) {
		this.context=context;
		this.parentList = point.getSubunits();
		this.bean=point;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is one child per group, so the list asks only for child 0, which returns the
		// subunit's first point; the whole point list is shown by the grid in getChildView.
		return parentList.get(groupPosition).getPoints().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		/**
		 * 子类视图：每个小节的知识点用一个GridView展示
		 */
		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_chapter_specific, null);

		
		// A new row is inflated on every call without reusing convertView, so each expansion
		// rebuilds the grid and its adapter.
		ShowAllGridView gridchild = (ShowAllGridView) view
				.findViewById(R.id.gv_chapter_content);
		
		// The grid adapter and the click handler share this list, so a tapped position maps to the
		// same PointBean the cell was drawn from, including the star value ChildGridView wrote
		// into it.
		final List<PointBean> value=parentList.get(groupPosition).getPoints();
		ChildGridView gridview = new ChildGridView(context,value);
		gridchild.setAdapter(gridview);
		gridchild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Debug.println("groupPosition---------" + groupPosition);
				Debug.println("position---------" + position);
				pointBeanTest=value.get(position);

				//章节测是全部开放的
				UnLockEngine lockEngine=new UnLockEngine((Activity)context);
				PointBean point=value.get(position);
				// The unit id is set on the shared bean before it is handed over, and it stays on
				// the bean in the adapter's list afterwards.
				point.setUnitid(bean.getUnit().getId());
				lockEngine.showTestInChapter(point);
			}
		});
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child, because that row's grid holds every point of the subunit.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 父节点的视图 用来展示章节内容
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_chapter_parent, null);
		TextView tv_subunit_title = (TextView) view
				.findViewById(R.id.tv_subunit_title);
		TextView tv_subunit_star = (TextView) view
				.findViewById(R.id.tv_subunit_star);
		ImageView iv_subunit_line = (ImageView) view
				.findViewById(R.id.iv_subunit_line);

		// A position equal to the list size gets a blank header with its divider hidden; every
		// other position gets the styled title and score.
		if (groupPosition == parentList.size()) {
			tv_subunit_title.setText("");
			tv_subunit_star.setText("");
			iv_subunit_line.setVisibility(View.INVISIBLE);
		} else {
			tv_subunit_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ConstantValue.FONT_SIZE_TWO);
			tv_subunit_star.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ConstantValue.FONT_SIZE_TWO);
			// Padding is 44 and 34 scaled by RATIO and truncated to int; for example, RATIO 1.5
			// gives 66 pixels on top and 51 on the bottom.
			tv_subunit_title.setPadding(0, (int) (44 * GloableParams.RATIO), 0,
					(int) (34 * GloableParams.RATIO));
			tv_subunit_star.setPadding(0, (int) (44 * GloableParams.RATIO), 0,
					(int) (34 * GloableParams.RATIO));
			iv_subunit_line.setVisibility(View.VISIBLE);
			iv_subunit_line.setAdjustViewBounds(true);
			iv_subunit_line.setMaxHeight((int) (1 * GloableParams.RATIO));
			// The title is the unit chapter, a dot, the subunit chapter, a space, then the name;
			// for example, unit chapter 3 and subunit chapter 2 give 3.2 followed by the name.
			tv_subunit_title.setText(bean.getUnit().getChapter() + "."
					+ parentList.get(groupPosition).getChapter() + " "
					+ parentList.get(groupPosition).getName());
			String strColor = parentList.get(groupPosition).getStar() + "/"
					+ parentList.get(groupPosition).getStartotal();

			// end is the number of digits in the earned stars, so the yellow color is passed for
			// only that leading part of the score; for example, star 12 and startotal 30 give
			// 12/30 with end 2.
			int end = Integer.toString(
					parentList.get(groupPosition).getStar()).length();
			tv_subunit_star.setText(SpanUtils.spanColorChange(strColor, 0, end,
					context.getResources().getColor(R.color.yellow)));
		    if (groupPosition==0) {
				iv_subunit_line.setVisibility(View.INVISIBLE);
			}else {
			    iv_subunit_line.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 用来展示知识点及其星级
	 */
	class ChildGridView extends BaseAdapter {

		private Context context;
		//点的集合
		private List<PointBean> value;

		ChildGridView(Context context,List<PointBean> value) {
			this.context = context;
			this.value=value;
		}

		@Override
		public int getCount() {
			return value.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the PointBean; the click handler reads the bean
			// from the list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Views are recycled through the ViewHolder tag, so the lookups and the RATIO sizing
			// run only when a cell is first inflated, while the binding below runs every time.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.gridview_chapter, null);
				holder.tv_concrete_content_name = (TextView) convertView
						.findViewById(R.id.tv_concrete_content_name);
				holder.iv_not_getstar_1 = (ImageView) convertView
						.findViewById(R.id.iv_not_getstar_1);
				holder.iv_not_getstar_2 = (ImageView) convertView
						.findViewById(R.id.iv_not_getstar_2);
				holder.iv_not_getstar_3 = (ImageView) convertView
						.findViewById(R.id.iv_not_getstar_3);
				holder.iv_gridchapter_round = (ImageView) convertView.findViewById(R.id.iv_gridchapter_round);
				holder.iv_gridchapter_round.setAdjustViewBounds(true);
				holder.iv_gridchapter_round.setMaxHeight((int)(204*GloableParams.RATIO));
				holder.iv_not_getstar_1.setAdjustViewBounds(true);
				holder.iv_not_getstar_1.setMaxHeight((int)(42*GloableParams.RATIO));
				holder.iv_not_getstar_2.setAdjustViewBounds(true);
				holder.iv_not_getstar_2.setMaxHeight((int)(42*GloableParams.RATIO));
				holder.iv_not_getstar_2.setPadding((int) (5 * GloableParams.RATIO), 0,
						(int) (5 * GloableParams.RATIO), 0);
				
				holder.iv_not_getstar_3.setAdjustViewBounds(true);
				holder.iv_not_getstar_3.setMaxHeight((int)(42*GloableParams.RATIO));
				holder.tv_concrete_content_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,ConstantValue.FONT_SIZE_THREE);
				holder.tv_concrete_content_name.setPadding(0, (int) (24*GloableParams.RATIO),
						0, (int) (30*GloableParams.RATIO));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Overwrites star on the shared bean with grade minus one on every bind. For example,
			// grade 3 gives star 2 and two yellow stars, and grade 0 gives -1 and all gray.
			value.get(position).setStar(value.get(position).getGrade() - 1);
			holder.tv_concrete_content_name.setText(value.get(position).getName());
			// Reset to black on each bind, because a recycled cell may still have the yellow set
			// for three stars.
			holder.tv_concrete_content_name.setTextColor(context.getResources().getColor(R.color.black));
			// Star values 1 to 3 light that many stars; any other value (0, or -1 for a point not
			// yet tested) shows three gray ones.
			switch (value.get(position).getStar()) {
			default:
			case 0:
				holder.iv_not_getstar_1.setImageResource(R.drawable.star_gray);
				holder.iv_not_getstar_2.setImageResource(R.drawable.star_gray);
				holder.iv_not_getstar_3.setImageResource(R.drawable.star_gray);
				break;
			case 1:
				holder.iv_not_getstar_1.setImageResource(R.drawable.star_yellow);
				holder.iv_not_getstar_2.setImageResource(R.drawable.star_gray);
				holder.iv_not_getstar_3.setImageResource(R.drawable.star_gray);
				break;
			case 2:
				holder.iv_not_getstar_1.setImageResource(R.drawable.star_yellow);
				holder.iv_not_getstar_2.setImageResource(R.drawable.star_yellow);
				holder.iv_not_getstar_3.setImageResource(R.drawable.star_gray);
				break;
			case 3:
				holder.iv_not_getstar_1.setImageResource(R.drawable.star_yellow);
				holder.iv_not_getstar_2.setImageResource(R.drawable.star_yellow);
				holder.iv_not_getstar_3.setImageResource(R.drawable.star_yellow);
				holder.tv_concrete_content_name.setTextColor(context.getResources().getColor(R.color.yellow));
				break;
			}
			return convertView;
		}

		class ViewHolder {
			GridView gv_chapter_content;
			TextView tv_concrete_content_name;
			ImageView iv_not_getstar_1,iv_not_getstar_2,iv_not_getstar_3,iv_gridchapter_round;
		}
	}

}
