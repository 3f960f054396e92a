/*
 * Shows a two-tab screen whose tabs hold the parent-list and class-list fragments, with a selector
 * bar under the tab labels that slides between the two halves. Tab changes come from label taps
 * through TabOnClick or from horizontal flings, and both paths end in switchToMyGuardian or
 * switchToMyClass. Those two methods share selectedTab, the label colours and the fragment
 * visibility. They need the fragment references that setfragment fills in from findViews before
 * they run. Result codes from other activities trigger a refresh of the matching fragment.
 */
package com.mimelin.wajueji.activity.setting;

import android.content.Intent;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.fragment.ClassListFragment;
import com.mimelin.wajueji.fragment.ParentListFragment;

/**
 * 我的关系
 *
 */
public class RelationshipActivity extends BaseActivity {

	/**
	 * Result codes that other activities pass back through setResult; onActivityResult acts on 101
	 * and 102 only.
	 */
	public static final int UPDATE_PARENT_LIST = 101;
	public static final int UPDATE_BANJI_LIST = 102;
	public static final int UPDATE_PARENT_COMMENT = 103;

	private LinearLayout ll_relation_tab, ll_relation_selector;
	private TextView tv_my_guardian, tv_my_class;
	private ImageView iv_relation_selector;
	private Animation animation_left_to_right, animation_right_to_left;
	/**
	 * selectedTab holds the view id of the active label, not one of the SHOW_* constants.
	 */
	private int blue, gray, selectedTab;
	private GestureDetector mGestureDetector;

	/**
	 * Values accepted in the "tab" intent extra; any value other than SHOW_MY_CLASS_TAB opens the
	 * guardian tab.
	 */
	public static final int SHOW_MY_GUARDIAN_TAB = 1;
	public static final int SHOW_MY_CLASS_TAB = 2;

	private ParentListFragment parentFragment;
	private ClassListFragment classFragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is keyed on resultCode, not requestCode, so any activity that finishes with 101
		// or 102 causes a refresh. The null checks cover a result arriving before setfragment has
		// looked up the fragments.
		switch (resultCode) {
			case UPDATE_PARENT_LIST:
				if(parentFragment != null){
					parentFragment.refresh();
				}

				break;
			case UPDATE_BANJI_LIST:
				if(classFragment != null){
					classFragment.refresh();
				}
				break;
			case UPDATE_PARENT_COMMENT:
				break;
		}

	}

	public void setfragment(){
		parentFragment = (ParentListFragment) getFragmentManager().findFragmentById(R.id.fragment1);
		classFragment = (ClassListFragment) getFragmentManager().findFragmentById(R.id.fragment2);

		// Hiding both fragments before showing one leaves exactly one visible, whatever their
		// earlier state.
		getFragmentManager().beginTransaction()
				.hide(parentFragment)
				.hide(classFragment)
				.show(parentFragment)
				.commit();
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.setting_my_relationship);
		ll_relation_tab = (LinearLayout) this
				.findViewById(R.id.ll_relation_tab);
		ll_relation_selector = (LinearLayout) this
				.findViewById(R.id.ll_relation_selector);
		tv_my_guardian = (TextView) this.findViewById(R.id.tv_my_guardian);
		tv_my_class = (TextView) this.findViewById(R.id.tv_my_class);
		iv_relation_selector = (ImageView) this
				.findViewById(R.id.iv_relation_selector);
		// With RELATIVE_TO_SELF, 0 to 1 moves the selector by its own width. initView sets that
		// width to WIN_WIDTH/2, so with WIN_WIDTH 1080 it slides 540 px to the right half.
		// setFillAfter keeps it there once the animation ends.
		animation_left_to_right = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		animation_left_to_right.setDuration(300);
		animation_left_to_right.setFillAfter(true);
		
		animation_right_to_left = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		animation_right_to_left.setDuration(300);
		animation_right_to_left.setFillAfter(true);		
		blue = getBaseContext().getResources().getColor(R.color.blue);
		gray = getBaseContext().getResources().getColor(R.color.gray);

		setfragment();
	}

	@Override
	protected void initView() {
		ll_relation_tab.setVisibility(View.GONE);
		ViewGroup.LayoutParams params = ll_relation_tab.getLayoutParams();
		// Heights are scaled by GloableParams.RATIO; for example, RATIO 0.5 gives a 70 px tab row
		// and a 6 px selector row.
		params.height = (int) (GloableParams.RATIO * 140);
		ll_relation_tab.setLayoutParams(params);
		ll_relation_selector.setVisibility(View.GONE);
		params = ll_relation_selector.getLayoutParams();
		params.height = (int) (GloableParams.RATIO * 12);
		ll_relation_selector.setLayoutParams(params);
		tv_my_guardian.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*54);
		tv_my_class.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*54);
		params = iv_relation_selector.getLayoutParams();
		params.width=GloableParams.WIN_WIDTH/2;
		iv_relation_selector.setLayoutParams(params);
		setTitle(0,"我的班级");
		setRight(0,"添加");
	}

	@Override
	protected void init() {
		// selectedTab starts on the guardian label, so the default branch returns at once and
		// keeps what setfragment set up. Only SHOW_MY_CLASS_TAB animates and switches.
		selectedTab=R.id.tv_my_guardian;
		int tab=getIntent().getIntExtra("tab", SHOW_MY_GUARDIAN_TAB);
		switch (tab) {
		case SHOW_MY_CLASS_TAB:
			switchToMyClass();
			break;

		default:
			switchToMyGuardian();
			break;
		}
	}

	@Override
	protected void setListeners() {
		mGestureDetector=new GestureDetector(this,new MyGestureListener());		
	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void rightRespond() {
		// Launched with startActivity rather than for a result, so this launch never reaches
		// onActivityResult.
		Intent mIntent=new Intent();
		mIntent.putExtra("tab", SHOW_MY_CLASS_TAB);
		mIntent.setClass(this, AddRelationshipActivity.class);
		startActivity(mIntent);
	}
	public void TabOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_guardian:
			switchToMyGuardian();
			break;
		case R.id.tv_my_class:
			switchToMyClass();
			break;

		default:
			break;
		}
	}

	private void switchToMyGuardian() {
		// Returning early when the tab is already active stops the selector from replaying its
		// slide animation from the wrong side.
		if (selectedTab==R.id.tv_my_guardian) {
			return;
		}		
		iv_relation_selector.startAnimation(animation_right_to_left);
		tv_my_guardian.setTextColor(blue);
		tv_my_class.setTextColor(gray);
		getFragmentManager().beginTransaction()
				.hide(parentFragment)
				.hide(classFragment)
				.show(parentFragment)
				.commit();
		selectedTab = R.id.tv_my_guardian;
	}

	private void switchToMyClass() {
		if (selectedTab==R.id.tv_my_class) {
			return;
		}		
		iv_relation_selector.startAnimation(animation_left_to_right);
		tv_my_guardian.setTextColor(gray);
		tv_my_class.setTextColor(blue);
		getFragmentManager().beginTransaction()
				.hide(parentFragment)
				.hide(classFragment)
				.show(classFragment)
				.commit();
		selectedTab = R.id.tv_my_class;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// mGestureDetector is only created in setListeners, so touches must not arrive before that
		// has run.
		return mGestureDetector.onTouchEvent(event);
	}
	private class MyGestureListener implements GestureDetector.OnGestureListener{
		/**
		 * Minimum horizontal distance in pixels between the down and up events for a fling to
		 * count as a tab switch.
		 */
		private final int MAJOR_MOVE = 20;

		private MyGestureListener() {
		}

		@Override
		public boolean onDown(MotionEvent e) {
			
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			boolean mark = false;
			int move = (int) (e2.getX() - e1.getX());//获得水平滑动距离，向右为正，向左为负			
			// Example: a fling from x=100 to x=160 gives move=60, which is over 20. If |velocityX|
			// is larger than |velocityY| and velocityX is positive, the guardian tab is chosen.
			// Mostly vertical flings are ignored.
			if (Math.abs(move) > MAJOR_MOVE && Math.abs(velocityX)>Math.abs(velocityY)) {//水平滑动>MAJOR_MOVE&&水平速度>竖直速度
				if (velocityX>0) {	
					//在水平线上向右滑动=切到左
					switchToMyGuardian();
				}else{
					//向左滑动=切到右
					switchToMyClass();
				}
				mark = true;
			}
			// True only when the fling switched tabs (or hit an already-active tab).
			return mark;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
			
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			
			return false;
		}

	}	

}
