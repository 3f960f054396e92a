/*
 * Lists the knowledge points passed in the "pointBeans" extra, each row showing a name and a
 * three-star rating. Tapping a row opens AnswerWrongActivity with that point's id. The two star
 * bitmaps are loaded once in findViews and shared by every row. init attaches the adapter only
 * when the list has entries; otherwise it shows the tv_nomore placeholder.
 */
package com.mimelin.wajueji.activity.main;

import static com.mimelin.wajueji.GloableParams.RATIO;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.PointBean;
import com.mimelin.wajueji.util.BitmapUtils;

import java.util.List;

public class AnswerRecodePointListActivity extends BaseActivity {
	
	private ListView lv_point_list;
	private TextView tv_nomore;
	private List<PointBean> mPoints = null;
	private PointAdapter adapter;
	/**
	 * Decoded once and reused by every row, so getView never reloads images.
	 */
	private Bitmap grayStar;
	private Bitmap yellowStar;

	@Override
	protected void findViews() {
		
		setContentView(R.layout.answer_recode_point_list);
		
		lv_point_list = (ListView) findViewById(R.id.lv_point_list);
		tv_nomore = (TextView) findViewById(R.id.tv_nomore);
		
		grayStar = BitmapUtils.readBitMap(AnswerRecodePointListActivity.this,R.drawable.star_gray);
		yellowStar = BitmapUtils.readBitMap(AnswerRecodePointListActivity.this,R.drawable.star_yellow);
	}

	@Override
	protected void initView() {
		
		// Text size is given in pixels: 54 design units scaled by RATIO.
		tv_nomore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(54*RATIO));
		
		setTitle(0, "答题记录");
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void init() {
		
		// The list is read from a parcelable extra, and its size is used right away, so callers
		// must supply "pointBeans".
		mPoints = getIntent().getParcelableArrayListExtra("pointBeans");
		// With an empty list no adapter is attached and only the placeholder text is shown.
		if(mPoints.size() > 0){
			
			adapter = new PointAdapter();
			lv_point_list.setAdapter(adapter);
		}else{
			
			tv_nomore.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	class PointAdapter extends BaseAdapter {

		/**
		 * Stored by setIndex, which also redraws the list; getView does not read it.
		 */
		private int  index = 0;
		
		@Override
		public int getCount() {
			
			// Returns 0 while the list is null, so the ListView draws no rows.
			return mPoints == null ? 0 : mPoints.size();
		}
		
		public void setIndex(int index){
			
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Rows are inflated only when none is recycled; the ViewHolder kept in the tag lets
			// reused rows skip the findViewById calls.
			ViewHolder holder  = null;
			
			if(convertView == null){
				
				holder = new ViewHolder();
				convertView = View.inflate(AnswerRecodePointListActivity.this, R.layout.listview_item_point_list, null);
				holder.tv_point_name = (TextView) convertView.findViewById(R.id.tv_point_name);
				holder.iv_star_1 = (ImageView) convertView.findViewById(R.id.iv_star_1);
				holder.iv_star_2 = (ImageView) convertView.findViewById(R.id.iv_star_2);
				holder.iv_star_3 = (ImageView) convertView.findViewById(R.id.iv_star_3);
				
				// Each row is a fixed 154 design units tall, for example 154 px at a RATIO of 1,
				// with side padding of 30 units.
				AbsListView.LayoutParams  params = new AbsListView.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.height = (int)(154*RATIO);
				convertView.setLayoutParams(params);
				convertView.setPadding((int)(30*RATIO), 0, (int)(30*RATIO), 0);
				
				// New rows start with three gray stars until the grade switch below sets them.
				holder.iv_star_1.setImageBitmap(grayStar);
				holder.iv_star_1.setAdjustViewBounds(true);
				holder.iv_star_1.setMaxHeight((int)(44*RATIO));
				
				holder.iv_star_2.setImageBitmap(grayStar);
				holder.iv_star_2.setAdjustViewBounds(true);
				holder.iv_star_2.setMaxHeight((int)(44*RATIO));
				
				holder.iv_star_3.setImageBitmap(grayStar);
				holder.iv_star_3.setAdjustViewBounds(true);
				holder.iv_star_3.setMaxHeight((int)(44*RATIO));
				
				holder.tv_point_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(54*RATIO));
				
				
				
				convertView.setTag(holder);
			}else{
				
				holder = (ViewHolder) convertView.getTag();
			}

			PointBean bean = mPoints.get(position);
			if(bean != null){
				
				holder.tv_point_name.setText(bean.getName());
				
				//星级评价
				switch(bean.getGrade()){
				
				case 0:// 全为灰星
					holder.iv_star_1.setImageBitmap(grayStar);
					holder.iv_star_2.setImageBitmap(grayStar);
					holder.iv_star_3.setImageBitmap(grayStar);
					break;
				case 1:	// 全为灰星
					holder.iv_star_1.setImageBitmap(grayStar);
					holder.iv_star_2.setImageBitmap(grayStar);
					holder.iv_star_3.setImageBitmap(grayStar);
					break;
				case 2:
					holder.iv_star_1.setImageBitmap(yellowStar);
					holder.iv_star_2.setImageBitmap(grayStar);
					holder.iv_star_3.setImageBitmap(grayStar);
					break;
				case 3:
					holder.iv_star_1.setImageBitmap(yellowStar);
					holder.iv_star_2.setImageBitmap(yellowStar);
					holder.iv_star_3.setImageBitmap(grayStar);
					break;
				case 4:// 全为黄星
					holder.iv_star_1.setImageBitmap(yellowStar);
					holder.iv_star_2.setImageBitmap(yellowStar);
					holder.iv_star_3.setImageBitmap(yellowStar);
					break;
				default:
					break;
				}
				
				// A new listener is attached on every bind; it captures the position and reads the
				// point from mPoints only when the row is tapped.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(mPoints != null){
							
							PointBean point = mPoints.get(position);
							if(point != null){
								
								Intent mIntent = new Intent();
								mIntent.setClass(AnswerRecodePointListActivity.this, AnswerWrongActivity.class); 
								mIntent.putExtra("pointid", point.getId());
								startActivity(mIntent);
							}
						}
					}
				});
			}
			
			return convertView;
		}
		/**
		 * Caches a row's name view and its three star views.
		 */
		class ViewHolder{
			
			TextView tv_point_name;
			ImageView iv_star_1;
			ImageView iv_star_2;
			ImageView iv_star_3;
		}
		
	}
}
