/*
 * Shows a subject's planet map in a SpaceView, together with a left sliding menu, a popup for
 * switching mode and subject, and a floating button that can be dragged or tapped. When called,
 * init picks the subject id from the intent's index and the phase, or from
 * GloableParams.SUBJECTID, and builds the UnLockEngine. onResume then rebuilds the layout and
 * header and wires the listeners. When a planet is picked, onPlanetSelected calls showTest, which
 * turns the planet record into a UnitBean or PointBean and hands it to the engine.
 * GloableParams.SUBJECTID and the SpaceViewGlobal flags are shared with other screens, and opening
 * or closing the menu pauses or resumes the map surface.
 */
package com.mimelin.wajueji.activity.main;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevel.spaceview.SpaceView;
import com.velvevel.spaceview.SpaceViewGlobal;
import com.velvevel.spaceview.bean.SpaceRecodeBean;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.setting.TaskBoxActivity;
import com.mimelin.wajueji.bean.PointBean;
import com.mimelin.wajueji.bean.UnitBean;
import com.mimelin.wajueji.engine.UnLockEngine;
import com.mimelin.wajueji.util.SubjectUtils;
import com.mimelin.wajueji.widget.BeginTestDialog;
import com.mimelin.wajueji.widget.LeftMenu;

public class SpaceActivity extends BaseActivity implements SpaceView.SpaceViewEventListener,SlidingMenu.OnClosedListener,SlidingMenu.OnOpenListener,View.OnTouchListener{

	/**
	 * Looked up again each time setContentView runs, in onResume and in findViews, so any older
	 * reference points at a layout that is no longer shown.
	 */
	private SpaceView space_view;
	private BeginTestDialog beginTestDialog = null;
	private LeftMenu leftMenu = null;
	/**
	 * Subject id: 1, 4 and 5 are shown as maths, 2 and 6 as physics, and 3 and 7 as chemistry by
	 * every label switch here; it stays 0 until init or onResume sets it.
	 */
	private int subject;
	private ImageView iv_main_tuodong;
	private UnLockEngine unlockEngine;
	/**
	 * Non-null means the subject popup was created; every dismiss path here also sets it to null,
	 * which lets the ll_tongbu_fuxi click work as a show/hide toggle.
	 */
	private PopupWindow mPopupWindow;
	
	/**
	 * Raw screen position of the previous touch event; set on ACTION_DOWN and after each
	 * ACTION_MOVE, so each move uses only the step since the last event.
	 */
	int lastX;
	int lastY;
	/**
	 * Raw press position, kept to tell a tap from a drag on release.
	 */
	private int downX;
	private int downY;
	/**
	 * Scratch box for the dragged button's new bounds, filled in by onTouch.
	 */
	private int left; 
	private int top;
	private int right;
	private int bottom;
	/** X轴移动距离*/
	private int dx;
	/** Y轴移动距离*/
	private int dy;
	
	@Override
	protected void onResume() {
		super.onResume();
		if (GloableParams.SUBJECTID != null
				&& GloableParams.SUBJECTID.length() > 0) {
			subject = Integer.parseInt(GloableParams.SUBJECTID);
		}

		// The menu state is copied into the shared flag before the layout is rebuilt; onOpen and
		// onClosed keep the same flag up to date afterwards.
		SpaceViewGlobal.leftMenuShowing = isLeftMenuShowing();
		// The layout is inflated again on every resume, so the map view, the floating button and
		// the header are fresh views and must be set up again below.
		setContentView(R.layout.activity_space_map);
		space_view = (SpaceView) findViewById(R.id.main_space_layout);
		space_view.setSubject(subject);
		space_view.setSpaceViewEventListener(this);
		
		iv_main_tuodong = (ImageView) findViewById(R.id.iv_main_tuodong);
		FrameLayout.LayoutParams rl3 = (FrameLayout.LayoutParams) iv_main_tuodong
				.getLayoutParams();
		iv_main_tuodong.setAdjustViewBounds(true);
		// The button's max height scales with RATIO (102 px at RATIO 1), but the bottom margin of
		// 162 px is not scaled.
		iv_main_tuodong.setMaxHeight((int) (102.0F * GloableParams.RATIO));
		rl3.setMargins(0, 0, 0, 162);
		iv_main_tuodong.setLayoutParams(rl3);
		
		initHeader();
		
		back();
		// Must run after iv_main_tuodong is found above; setListeners skips any view that is still
		// null.
		setListeners();

		tv_mod.setText(getResources().getString(R.string.review));

		if (leftMenu != null)
			leftMenu.setLeftMenu();

		// if the subject is changed, need change the subject.change from other
		// activity
		if (SpaceViewGlobal.needChangeSubject) {
			switch (SpaceViewGlobal.changeSubject) {
			case 1:
			case 4:
			case 5:
				tv_subject.setText("数学");
				break;
			case 2:
			case 6:
				tv_subject.setText("物理");
				break;
			case 3:
			case 7:
				tv_subject.setText("化学");
				break;
			}
		}
		
		if(tv_subject != null) {
			switch(subject) {
				case 1:
				case 4:
				case 5:
					tv_subject.setText("数学");
					break;
				case 2:
				case 6:
					tv_subject.setText("物理");
					break;
				case 3:
				case 7:
					tv_subject.setText("化学");
					break;
			}
		}
	}

	@Override
	protected void onPause() {
		// The map surface stops drawing while the screen is in the background; only onClosed calls
		// resumeSurface in this class.
		super.onPause();
		if (space_view != null) {
			space_view.stopSurface();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Resets the shared init flag so the map's global state is not treated as set up once this
		// screen is gone.
		super.onDestroy();
		SpaceViewGlobal.inited = false;
	}

	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		Intent mIntent = new Intent();

		switch (v.getId()) {
		case R.id.iv_main_tuodong:
			mIntent.setClass(SpaceActivity.this, TaskBoxActivity.class);
			startActivity(mIntent);
			if(mPopupWindow != null && mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			break;
			case R.id.ll_tongbu_fuxi:
				if (mPopupWindow == null) {
					showNewSubject();
				} else {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				break;
			case R.id.iv_scanner:
				if(mPopupWindow != null){
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				Intent mIntents= new Intent();
				mIntents.setClass(SpaceActivity.this, ScannerActivity.class);
				startActivity(mIntents);
				break;
			case R.id.rl_subject_tongbu:
				// Leaves through finish with the MAIN_REFRESH result; the intent's class is set
				// but the intent itself is not started.
				mIntent.setClass(SpaceActivity.this, MainActivity.class);
				setResult(GloableParams.MAIN_REFRESH);
				finish();
				break;
			case R.id.rl_subject_math:
				// Passes 1, 2 or 3 for maths, physics or chemistry; changeSubject maps these to
				// the phase-specific id.
				changeSubject(1);
				break;
			case R.id.rl_subject_phy:
				changeSubject(2);
				break;
			case R.id.rl_subject_chm:
				changeSubject(3);
				break;
			default:
				break;
		}

	}

	/**
	 * Toggles the sliding menu and also closes the subject popup if it is showing.
	 */
	public void leftRespond() {
		//左边按钮
		leftMenu.toggle();
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			
		}
	}

	protected void findViews() {
		// Creates the LeftMenu only once and keeps it on later calls. TOUCHMODE_NONE stops swipes
		// on the content from opening it, so it opens only through toggle.
		setContentView(R.layout.activity_space_map);
		space_view 					= (SpaceView) findViewById(R.id.main_space_layout);
		space_view.setSpaceViewEventListener(this);
		
		if (leftMenu == null) {
			leftMenu 				= new LeftMenu(this);
			leftMenu.setLeftMenu();
		}
		
		leftMenu.setOnOpenListener(this);
		leftMenu.setOnClosedListener(this);
		leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}
	
	protected void initView() {
		
	}
	
	protected void init() {
		// An index of -1 means the intent has no "index" extra. In that case a non-empty SUBJECTID
		// is used; otherwise the index and PHASEID pick the id.
		int index = getIntent().getIntExtra("index", -1);
		
		if (index == -1 && GloableParams.SUBJECTID != null
				&& GloableParams.SUBJECTID.length() > 0) {
			subject = Integer.parseInt(GloableParams.SUBJECTID);
		} else {
			String phase = GloableParams.PHASEID;
			// Index 0, 1 or 2 selects maths, physics or chemistry. Phases "1"/"2" give 1/2/3 and
			// phases "3"-"5" give 4/6/7, while phases "6"/"7" always give 5. For example, index 1
			// with phase "4" gives 6. Other indexes or phases leave subject unchanged, and PHASEID
			// must be non-null for indexes 0 to 2.
			switch (index) {
				case 0:
					if (phase.equals("1") || phase.equals("2")) {
						subject = 1;
					} else if (phase.equals("3") || phase.equals("4") || phase.equals("5")) {
						subject = 4;
					} else if(phase.equals("6") || phase.equals("7")) {
						subject = 5;
					}
					break;
				case 1:
					if (phase.equals("1") || phase.equals("2")) {
						subject = 2;
					} else if(phase.equals("3") || phase.equals("4") || phase.equals("5")) {
						subject = 6;
					} else if(phase.equals("6") || phase.equals("7")) {
						subject = 5;
					}
					break;
				case 2:
					if (phase.equals("1") || phase.equals("2")) {
						subject = 3;
					} else if(phase.equals("3") || phase.equals("4") || phase.equals("5")) {
						subject = 7;
					} else if(phase.equals("6") || phase.equals("7")) {
						subject = 5;
					}
					break;
			}
		}
		
        // showTest uses this engine, so init must run before any planet can be selected.
        unlockEngine = new UnLockEngine(this);
	}
	
	protected void setListeners() {
		if(iv_tongbu!=null){
			// The floating button gets both listeners. onTouch returns true only after a drag,
			// which keeps the click from firing on release; a plain tap still reaches onClick.
			iv_tongbu.setOnClickListener(this);
		}
		if(iv_main_tuodong!=null){
			iv_main_tuodong.setOnClickListener(this);
			iv_main_tuodong.setOnTouchListener(this);
		}
	}
	
	public void rightRespond() {
		//右边按钮
		Intent intMain = new Intent();
		intMain.setClass(this, MainActivity.class);
		this.startActivityForResult(intMain, 101);
		this.finish();
	}
	
	@Override
	public void onOpen() {
		// The map surface is paused while the menu covers it, and the shared flag records that the
		// menu is open.
		if (space_view != null) {
			SpaceViewGlobal.leftMenuShowing = true;
			space_view.stopSurface();
		}
	}

	@Override
	public void onClosed() {
		if (space_view != null) {
			SpaceViewGlobal.leftMenuShowing = false;
			space_view.resumeSurface();
		}
	}

	@Override
	public void beforeLoading() {
		
	}

	@Override
	public void afterLoading() {
		
	}

	@Override
	public void onPlanetSelected(SpaceRecodeBean bean) {
		if (bean.getLevel() > 1) {
			System.out.println("-- + bean " + bean);
			if (bean.getGrade() == 0) {
				showTest(bean, "开始测试");
			} else {
				showTest(bean, "重新测试");
			}
		}
	}

	public boolean isLeftMenuShowing() {
		return leftMenu == null ? false : leftMenu.isMenuShowing();
	}
	
	public void showTest(final SpaceRecodeBean bean, final String rightName) {
		// The planet's kind comes from the first letter of its target, and its numeric id from the
		// rest, so "u12" becomes unit 12.
		String rid 				= bean.getTarget();
		int planetType 			= getPlanetType(rid);
		
		if (planetType == SpaceViewGlobal.PLANET_TYPE_UNKNOW) {
			//no planet will open test
		} else if (planetType == SpaceViewGlobal.PLANET_TYPE_UNIT) {	
			
			// Units are passed on at level 1 whatever level the record had; siteadv is cut to an
			// int.
			if (bean.getLevel() != 1) {
				UnitBean unitBean = new UnitBean();
				unitBean.setId(Integer.parseInt(rid.substring(1)));
				unitBean.setName(bean.getLabel());
				unitBean.setGrade(bean.getGrade());
				unitBean.setStar(bean.getStar());
				unitBean.setVideo(bean.getVideo());
				unitBean.setLevel(1);
				unitBean.setFrequency(bean.getFrequency());
				unitBean.setDifficulty(bean.getDifficulty());
				unitBean.setAveragestar(bean.getAveragestar());
				unitBean.setSiteadv((int) bean.getSiteadv());
				unitBean.setAreaadv(bean.getAreaadv());
				unlockEngine.showTestInSpace(unitBean);
			}
			
		} else if (planetType == SpaceViewGlobal.PLANET_TYPE_POINT) {
			
			PointBean pointBean = new PointBean();
			pointBean.setId(Integer.parseInt(rid.substring(1)));
			pointBean.setName(bean.getLabel());
			pointBean.setGrade(bean.getGrade());
			pointBean.setIsbuy(bean.getIsBuy());
			pointBean.setStar(bean.getStar());
			pointBean.setVideo(bean.getVideo());
			// A point's ancestors are found by walking up the source links twice, point to subunit
			// to unit. For example, "p7" with source "u3", whose source is "u1", gives subunit 3
			// and unit 1. Both ancestors must be in SpaceViewGlobal.data, or the substring call
			// fails on null.
			String subunitRid = findParentRid(rid);
			pointBean.setSubunitid(Integer.parseInt(subunitRid.substring(1)));
			String unitRid = findParentRid(subunitRid);
			pointBean.setUnitid(Integer.parseInt(unitRid.substring(1)));
			pointBean.setFrequency(bean.getFrequency());
			pointBean.setDifficulty(bean.getDifficulty());
			pointBean.setAveragestar(bean.getAveragestar());
			pointBean.setSiteadv((int) bean.getSiteadv());
			pointBean.setAreaadv(bean.getAreaadv());
			
			unlockEngine.showTestInSpace(pointBean);
		}
	}

	@SuppressWarnings("unused")
	private void beginTest(SpaceRecodeBean bean) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, AnswerActivity.class);

		String rid;
		switch (bean.getLevel()) {
		case 2: {
			mIntent.putExtra("type", "1");
			mIntent.putExtra("unit", bean.getTarget().substring(1));
			mIntent.putExtra("subunit", "0");
			mIntent.putExtra("point", "0");
		}
			break;

		case 3: {
			mIntent.putExtra("type", "1");
			mIntent.putExtra("unit", bean.getTarget().substring(1));
			mIntent.putExtra("subunit", "0");
			mIntent.putExtra("point", "0");
		}
			break;

		case 4: {
			if (bean.getTarget().startsWith("u")) {
				mIntent.putExtra("type", "2");

				rid = findParentRid(bean.getTarget());
				if (rid == null) {
					mIntent.putExtra("unit", "0");
				} else {
					mIntent.putExtra("unit", rid.substring(1));
				}

				mIntent.putExtra("subunit", bean.getTarget().substring(1));
				mIntent.putExtra("point", "0");
			} else {
				mIntent.putExtra("type", "3");

				mIntent.putExtra("point", bean.getTarget().substring(1));
				rid = findParentRid(bean.getTarget());
				if (rid == null) {
					mIntent.putExtra("subunit", "0");
				} else {
					mIntent.putExtra("subunit", rid.substring(1));
				}
				rid = findParentRid(rid);
				if (rid == null) {
					mIntent.putExtra("unit", "0");
				} else {
					mIntent.putExtra("unit", rid.substring(1));
				}
			}
		}
			break;

		case 5: {
			mIntent.putExtra("type", "3");
			mIntent.putExtra("point", bean.getTarget().substring(1));
			rid = findParentRid(bean.getTarget());
			if (rid == null) {
				mIntent.putExtra("subunit", "0");
			} else {
				mIntent.putExtra("subunit", rid.substring(1));
			}
			rid = findParentRid(rid);
			if (rid == null) {
				mIntent.putExtra("unit", "0");
			} else {
				mIntent.putExtra("unit", rid.substring(1));
			}
		}
			break;
		}
		// The answer screen is told which screen started it before it is launched.
		GloableParams.WRONG_ACTIVITY_FATHER = "SpaceActivity";
		startActivity(mIntent);
	}

	private String findParentRid(String rid) {
		// Returns the parent id held in the record's source field, or null when rid has no record
		// in the shared map.
		SpaceRecodeBean bean = SpaceViewGlobal.data.get(rid);
		return bean != null ? bean.getSource() : null;
	}
	
	private int getPlanetType(String rid) {
		// A null rid, or one that starts with neither "u" nor "p", stays UNKNOW, and showTest then
		// does nothing.
		int type = SpaceViewGlobal.PLANET_TYPE_UNKNOW;
		if (rid != null) {
			if (rid.startsWith("u")) {
				type = SpaceViewGlobal.PLANET_TYPE_UNIT;
			} else if (rid.startsWith("p")) {
				type = SpaceViewGlobal.PLANET_TYPE_POINT;
			}
		}
		return type;
	}
	/**
	 * 显示选择模式和学科的Popupwindow
	 */
	@SuppressWarnings("deprecation")
	private void showNewSubject() {
		// The popup is placed at the top of the title bar, offset by 20*RATIO across and 230*RATIO
		// down; the +0.5 rounds the vertical offset to the nearest pixel.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View topWindow = mLayoutInflater.inflate(
				R.layout.dialog_choice_subject_new, null);
		mPopupWindow = new PopupWindow(topWindow, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.showAtLocation((View) findViewById(R.id.il_title),
				Gravity.TOP, (int) (20 * GloableParams.RATIO),
				(int) (230 * GloableParams.RATIO + 0.5F));
		
		LinearLayout ll_pop_row1 = (LinearLayout) topWindow
				.findViewById(R.id.ll_pop_row1);
		LinearLayout ll_pop_row2 = (LinearLayout) topWindow
				.findViewById(R.id.ll_pop_row2);
		TextView tv_subject_mode = (TextView) topWindow
				.findViewById(R.id.tv_subject_mode);
		TextView tv_subject_subject = (TextView) topWindow
				.findViewById(R.id.tv_subject_subject);
		RelativeLayout rl_subject_tongbu = (RelativeLayout) topWindow
				.findViewById(R.id.rl_subject_tongbu);
		RelativeLayout rl_subject_review = (RelativeLayout) topWindow
				.findViewById(R.id.rl_subject_review);
		TextView tv_subject_tongbu = (TextView) topWindow
				.findViewById(R.id.tv_subject_tongbu);
		TextView tv_subject_review = (TextView) topWindow
				.findViewById(R.id.tv_subject_review);
		RelativeLayout rl_subject_math = (RelativeLayout) topWindow
				.findViewById(R.id.rl_subject_math);
		RelativeLayout rl_subject_phy = (RelativeLayout) topWindow
				.findViewById(R.id.rl_subject_phy);
		RelativeLayout rl_subject_chm = (RelativeLayout) topWindow
				.findViewById(R.id.rl_subject_chm);
		TextView tv_subject_math = (TextView) topWindow
				.findViewById(R.id.tv_subject_math);
		TextView tv_subject_phy = (TextView) topWindow
				.findViewById(R.id.tv_subject_phy);
		TextView tv_subject_chm = (TextView) topWindow
				.findViewById(R.id.tv_subject_chm);

		ll_pop_row1.setPadding(setdp(10),setdp(23), setdp(10), setdp(23));
		ll_pop_row2.setPadding(setdp(10),setdp(23), setdp(10), setdp(23));
		tv_subject_mode.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_subject_subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		
		rl_subject_tongbu.setPadding(setdp(20), setdp(5),setdp(20), setdp(5));
		rl_subject_review.setPadding(setdp(20), setdp(5),setdp(20), setdp(5));
		rl_subject_math.setPadding(setdp(20), setdp(5), setdp(20),setdp(5));
		rl_subject_phy.setPadding(setdp(20), setdp(5),setdp(20), setdp(5));
		rl_subject_chm.setPadding(setdp(20), setdp(5),setdp(20), setdp(5));
		tv_subject_tongbu.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_subject_review.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_subject_math.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_subject_phy.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_subject_chm.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		
		rl_subject_tongbu.setOnClickListener(this);
		rl_subject_review.setOnClickListener(this);
		rl_subject_math.setOnClickListener(this);
		rl_subject_phy.setOnClickListener(this);
		rl_subject_chm.setOnClickListener(this);

		// The review-mode row is always highlighted here, since this screen is the review mode.
		rl_subject_review.setBackgroundResource(R.drawable.blue_btn_stroke_press);
		tv_subject_review.setTextColor(getResources().getColor(
				R.color.white));

		//学段为6或7时隐藏物理和化学
		if(GloableParams.PHASEID.equals("6")||GloableParams.PHASEID.equals("7")){
			rl_subject_phy.setVisibility(View.INVISIBLE);
			tv_subject_phy.setVisibility(View.INVISIBLE);
			rl_subject_chm.setVisibility(View.INVISIBLE);
			tv_subject_chm.setVisibility(View.INVISIBLE);
		}
		// 判断学科刷新dialog颜色
		int nowsubJectid = Integer
				.parseInt(GloableParams.SUBJECTID);
		switch (nowsubJectid) {
		case 2:
		case 6:
			rl_subject_phy.setBackgroundResource(R.drawable.blue_btn_stroke_press);
			tv_subject_phy.setTextColor(getResources().getColor(
					R.color.white));
			break;
		case 3:
		case 7:
			rl_subject_chm.setBackgroundResource(R.drawable.blue_btn_stroke_press);
			tv_subject_chm.setTextColor(getResources().getColor(
					R.color.white));
			break;
		default:
			rl_subject_math.setBackgroundResource(R.drawable.blue_btn_stroke_press);
			tv_subject_math.setTextColor(getResources().getColor(
					R.color.white));
			break;
		}

		// The title arrow points up while the popup is open and is turned back down by the dismiss
		// listener, whichever path closes the popup.
		iv_triangle.setImageResource(R.drawable.triangle_up);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复向下的三角图标
			@Override
			public void onDismiss() {
				iv_triangle
						.setImageResource(R.drawable.triangle_down);
			}
		});
	}
	private void changeSubject(int subjectId){
		// Turns the row's 1, 2 or 3 into the phase-specific id through SubjectUtils.subject2ID,
		// whose result must parse as an int.
		int newSubject = Integer.parseInt(SubjectUtils.subject2ID(subjectId + ""));
		System.out.println("subjectId : " + newSubject);
		
		switch(newSubject) {
			case 1:				//数学1-2
			case 4:				//数学3-5
			case 5:				//数学6-7
				tv_subject.setText("数学");
				break;
			case 2:				//物理1-2
			case 6:				//物理3-5
				tv_subject.setText("物理");
				break;
			case 3:				//化学1-2
			case 7:				//化学3-5	
				tv_subject.setText("化学");
				break;
		}

		// The subject, the map and the shared SUBJECTID change only when the map view exists;
		// MAIN_REFRESH is set to 104 at the same time.
		if (space_view != null) {
			subject = newSubject;
			space_view.changeSubject(newSubject);
			GloableParams.SUBJECTID = newSubject + "";
			GloableParams.MAIN_REFRESH = 104;
		}
		
		// Called only from the popup's rows, so mPopupWindow is expected to be non-null here.
		mPopupWindow.dismiss();
		mPopupWindow = null;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//判断控件是否被拖动的标志
		boolean isDragged = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			downX = lastX;
			downY = lastY;
			break;
		case MotionEvent.ACTION_UP:
			int mX = (int) (event.getRawX() - downX);
			int my = (int) (event.getRawY() - downY);

			// A move of more than 5 px on either axis counts as a drag; a smaller move counts as a
			// tap.
			if (Math.abs(mX) > 5 || Math.abs(my) > 5) {
				isDragged = true;
			}
			// On release the button snaps to whichever side holds the last finger x. For example,
			// with WIN_WIDTH 720, a release at x 400 puts it flush right, and one at x 300 puts it
			// flush left. Vertical position keeps the button's current top and bottom.
			if (lastX > GloableParams.WIN_WIDTH / 2) {
				right = GloableParams.WIN_WIDTH;
				left = GloableParams.WIN_WIDTH - v.getWidth();
			} else {
				left = 0;
				right = v.getWidth();
			}
			v.layout(left, v.getTop(), right, v.getBottom());
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// 获取手指移动的距离
			dx = (int) event.getRawX() - lastX;
			dy = (int) event.getRawY() - lastY;
			// 得到控件移动后的各顶点的坐标
			left = v.getLeft() + dx;
			bottom = v.getBottom() + dy;
			right = v.getRight() + dx;
			top = v.getTop() + dy;
			// 下面判断移动是否超出屏幕
			if (left < 0) {
				left = 0;
				right = left + v.getWidth();
			}
			if (top < 0) {
				top = 0;
				bottom = top + v.getHeight();
			}
			if (right > GloableParams.WIN_WIDTH) {
				right = GloableParams.WIN_WIDTH;
				left = right - v.getWidth();
			}
			if (bottom > GloableParams.WIN_HEIGHT
					- (int) (164 * GloableParams.RATIO)) {
				bottom = GloableParams.WIN_HEIGHT
						- (int) (164 * GloableParams.RATIO);
				top = bottom - v.getHeight();
			}
			// 设置控件新位置的对角顶点坐标
			v.layout(left, top, right, bottom);
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			v.postInvalidate();
			break;

		}

		// true only on ACTION_UP after a drag; DOWN and MOVE return false, so the view's own touch
		// handling still sees them.
		return isDragged;
	}
}
