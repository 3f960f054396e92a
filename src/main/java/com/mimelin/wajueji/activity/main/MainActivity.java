/*
 * Runs the home screen of a study app: it loads and shows the grid of units for the textbook of
 * the current subject, and lets the user switch subject from a popup, change textbook, drag a
 * floating icon that opens a task box, and open a lamp entry. Nearly all screen state lives in
 * static GloableParams fields, which this class and the activities it starts both read and write.
 * Startup goes init, then initLoginData, then either getUnitList directly or getMaterialList,
 * updateUserInfo and getUnitList. Returning activities signal what changed through result codes
 * and GloableParams refresh flags, and onActivityResult and onResume reload to match. The class
 * also submits the network location and registers a push alias for the user.
 */
package com.mimelin.wajueji.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velvevel.spaceview.SpaceViewGlobal;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;
import com.mimelin.wajueji.activity.setting.TaskBoxActivity;
import com.mimelin.wajueji.bean.CourseBean;
import com.mimelin.wajueji.bean.LoginUserBean;
import com.mimelin.wajueji.bean.MaterialBean;
import com.mimelin.wajueji.bean.UnitBean;
import com.mimelin.wajueji.bean.UnitListBean;
import com.mimelin.wajueji.bean.UserInfoBean;
import com.mimelin.wajueji.engine.UserInfoEngineImpl;
import com.mimelin.wajueji.helper.MaterialHelper;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.IntToCN;
import com.mimelin.wajueji.util.SharedPreferencesUtil;
import com.mimelin.wajueji.util.SpanUtils;
import com.mimelin.wajueji.util.SubjectUtils;
import com.mimelin.wajueji.widget.CircleProgress;
import com.mimelin.wajueji.widget.LeftMenu;
import com.mimelin.wajueji.widget.SelectPhaseDialog;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the click listener for its own views and popup rows, the touch listener for the
 * draggable icon, and the listener for location results.
 */
public class MainActivity extends BaseActivity implements View.OnTouchListener,AMapLocationListener{
	
	private LeftMenu leftMenu = null;//左侧滑动菜单
	private ImageView iv_main_tuodong;//耐心鸡妈
	private GridView list_main_content;//单元列表
	private TextView tv_main_material;//教材
	private TextView tv_main_grade;//年级
	private LinearLayout ll_main_row1;//年级教材
	/**
	 * Last unit list that loaded with recode 0; setGradebyGridview reads the grade and volume from
	 * it, so the grid must not be scrolled before the first load.
	 */
	private UnitListBean unitListBean;
	private LinearLayout ll_lamp;//完善计划灯笼
	private ImageView iv_lamp;
	private ImageView iv_lamp_line;
	private UserInfoEngineImpl userInfoEngine;
	private SelectPhaseDialog phaseDialog;
	/**
	 * The same units as unitListBean; the adapter, getCount and item clicks all index into it, and
	 * it stays null until a unit list has loaded.
	 */
	private List<UnitBean> units;
	private TextView tv_login_youpu_account;//帐号
	private TextView tv_nickname;//昵称
	/**
	 * Subject id the grid was last switched to; the MAIN_REFRESH reload in onActivityResult runs
	 * only while this equals GloableParams.SUBJECTID.
	 */
	private String currentSubject="";//当前学科ID
	//拖拽色块移动变量
	int lastX;//最后一次的X坐标
	/**
	 * With lastX, raw screen coordinates of the previous touch event; MOVE updates both every
	 * time, so dx and dy are deltas between events, not from the start.
	 */
	int lastY;//最后一次的Y坐标
	/**
	 * Bounds computed for the dragged icon and passed to View.layout in onTouch.
	 */
	private int left;
	private int top;
	private int bottom;
	private int right;
	private int dx;//横向滑动距离
	private int dy;//纵向滑动距离
	/**
	 * Where the finger first went down; kept for the whole gesture so ACTION_UP can tell a tap
	 * from a drag.
	 */
	private int downX;//第一次按住手指的X坐标
	private int downY;//第一次按住手指的Y坐标
	private int contentTop;//内容标题高度
	
	/**
	 * Message code for hiding the material button, sent DELAYMILLIS (5000 ms) after the last
	 * scroll up, resume or unit list load.
	 */
	private static final int HIDE_MATERIAL=10;
	private static final long DELAYMILLIS =5*1000;
	/**
	 * Replaced with a new Handler on every hideMaterialBtn call; onResume makes the first one,
	 * before the scroll listener calls removeMessages on it.
	 */
	private Handler mhandler;
	
	private LocationManagerProxy mLocationManagerProxy;
	private String materialStr;
	/**
	 * Subject popup; the toggle code treats null as "not shown", so each path that dismisses it
	 * also sets it back to null.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Gates printLog; while false, printLog prints nothing.
	 */
	private boolean showLog = false;
	/**
	 * Inflates the layout and looks up the views; it also creates leftMenu, which initLoginData
	 * needs, so it has to run before init.
	 */
	@Override
	protected void findViews() {
		setContentView(R.layout.activity_main);
		iv_main_tuodong = (ImageView) findViewById(R.id.iv_main_tuodong);
		leftMenu = new LeftMenu(MainActivity.this);
		tv_nickname = (TextView) findViewById(R.id.tv_leftmenu_nickname);
		tv_login_youpu_account = (TextView) findViewById(R.id.tv_leftmenu_username);
		list_main_content = (GridView) findViewById(R.id.list_main_content);
		tv_main_material = (TextView) findViewById(R.id.tv_main_material);
		tv_main_grade = (TextView) findViewById(R.id.tv_main_grade);
		ll_main_row1 = (LinearLayout) findViewById(R.id.ll_main_row1);
		ll_lamp = (LinearLayout) findViewById(R.id.ll_lamp);
		iv_lamp = (ImageView) findViewById(R.id.iv_lamp);
		iv_lamp_line = (ImageView) findViewById(R.id.iv_lamp_line);
	}

	/**
	 * Starts location updates, loads the user's data either from the server or from the cached
	 * GloableParams.USERINFO, registers the push alias and stores the lamp state for getLampState.
	 */
	@Override
	protected void init() {
		// GPS is turned off, so only the network provider is asked for fixes; results arrive in
		// onLocationChanged(AMapLocation).
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		// 网络定位
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
		userInfoEngine = new UserInfoEngineImpl();
		// True means the profile is fetched again and initLoginData runs in that callback; false
		// uses GloableParams.USERINFO at once, which then must be non-null because initLoginData
		// dereferences it.
		boolean needinfo = getIntent().getBooleanExtra("needinfo", false);
		System.out.println( "-- userInfo : "+GloableParams.USERINFO);
		System.out.println("needinfo : "+needinfo);
		if(needinfo){
			getUserInfo();
		}else{
			initLoginData(GloableParams.USERINFO);
			
		}
		//初始化极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Registers with the global UID now; getUserInfo registers again with the uid the server
		// returns.
		setJPushData(GloableParams.UID);
		// LAMP_STATE is saved from the profile's newscheme value; getLampState reads it back on
		// every resume to show or hide the lamp.
		if(GloableParams.USERINFO!=null){
		//初始化后获取精灵状态
		SharedPreferencesUtil.saveIntData(this, "LAMP_STATE", GloableParams.USERINFO.getNewscheme());
		}
	}

	/**
	 * Scales margins, sizes and paddings by GloableParams.RATIO so the layout keeps its
	 * proportions on different screen widths.
	 */
	@Override
	protected void initView() {

		LinearLayout.LayoutParams rl2 = (LinearLayout.LayoutParams) tv_main_grade
				.getLayoutParams();
		rl2.setMargins((int) (32 * GloableParams.RATIO),
				(int) (36 * GloableParams.RATIO), 0, 0);
		tv_main_grade.setLayoutParams(rl2);
		
		FrameLayout.LayoutParams  rl = (FrameLayout.LayoutParams ) ll_main_row1
				.getLayoutParams();
		rl.setMargins((int) (32 * GloableParams.RATIO), (int) (16 * GloableParams.RATIO), (int) (32 * GloableParams.RATIO), 0);
		ll_main_row1.setLayoutParams(rl);

		int btnTextSize = ConstantValue.FONT_SIZE_TWO;
		FrameLayout.LayoutParams  rl3 = (FrameLayout.LayoutParams ) iv_main_tuodong
				.getLayoutParams();
		iv_main_tuodong.setAdjustViewBounds(true);
		iv_main_tuodong.setMaxHeight((int)(102*GloableParams.RATIO));
		// The icon sits three FONT_SIZE_TWO units above the bottom edge.
		rl3.setMargins(0, 0, 0, btnTextSize*3);
		iv_main_tuodong.setLayoutParams(rl3);
		
		tv_main_grade.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		tv_main_grade.setPadding(0, 0, 0, (int)(20*GloableParams.RATIO));
		tv_main_material.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_TWO);
		
		tv_main_material.setPadding(btnTextSize / 2, btnTextSize / 2,
				btnTextSize / 2, btnTextSize / 2);
		
		LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) iv_lamp.getLayoutParams();
		int lampWidth=100;
		// Keeps the lamp image at 54:88 (width to height); with RATIO 1 the width is 100 and the
		// height 100*88/54 = 162 after truncation.
		layoutParams.height=(int)(lampWidth*GloableParams.RATIO*88/54);
		layoutParams.width=(int)(lampWidth*GloableParams.RATIO);
		iv_lamp.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams lampParams=(RelativeLayout.LayoutParams) ll_lamp.getLayoutParams();
		lampParams.setMargins(0, 0, (int)(45*GloableParams.RATIO), 0);
		// The lamp container is 182*RATIO tall, enough for the lamp image plus its hanging line.
		lampParams.height=(int)(182*GloableParams.RATIO);
		lampParams.width=(int)(lampWidth*GloableParams.RATIO);
		ll_lamp.setLayoutParams(lampParams);
		
	}
	
	/**
	 * Sets up the globals from a login profile. Phase and grade both set means a returning user:
	 * phase, subject, area and per-subject textbook ids are filled and the units or textbook list
	 * are loaded. Otherwise the phase dialog asks for a phase. The left menu is refreshed in both
	 * cases.
	 */
	private void initLoginData(LoginUserBean loginUserBean) {
		UserInfoBean userinfo=loginUserBean.getUserinfo();
		if(userinfo!=null&&userinfo.getPhase()!=null&&userinfo.getGrade()!=null){
			//已经设置年级学段，显示设置完的第一个教材
			GloableParams.PHASEID=userinfo.getPhase();
			// The subject follows from the phase; the phase string must parse as an integer or
			// Integer.valueOf throws.
			GloableParams.SUBJECTID = userInfoEngine.getSubjectIdByPhase(Integer.valueOf(userinfo.getPhase()));
			
			// A stored area of 0 counts as unset, and the area then follows from the phase.
			if(userinfo.getArea()!=null&&userinfo.getArea()!=0){
				GloableParams.AREAID=""+userinfo.getArea();
			}else{
				GloableParams.AREAID=userInfoEngine.getAreaByPhase(Integer.valueOf(userinfo.getPhase()));
			}
			//判断是否初次登录，没有教材数据则请求教材
			if(userinfo.getMath()!=null&&userinfo.getMath().getId()!=null){
				GloableParams.MIDID=""+userinfo.getMath().getId();
				GloableParams.MATHID=""+userinfo.getMath().getId();
				// Physics and chemistry ids become empty strings when absent; later code tests
				// these ids with equals("") to mean "no textbook chosen".
				GloableParams.PHYID=userinfo.getPhy()!=null&&userinfo.getPhy().getId()!=null?""+userinfo.getPhy().getId():"";
				GloableParams.CHMID=userinfo.getChm()!=null&&userinfo.getChm().getId()!=null?""+userinfo.getChm().getId():"";
				tv_main_material.setText("当前:"+userinfo.getMath().getName()+"(点击更改)");
				getUnitList(GloableParams.AREAID,GloableParams.MATHID);
			}else{
				
				getMaterialList(GloableParams.SUBJECTID,userinfo.getPhase());
				
			}
			GloableParams.NICKNAME=userinfo.getNickname();
		}else{
			//第一次登录,弹出学段报框
			selectPhaseDialog();
		}
		leftMenu.setLeftMenu();
	}

	/**
	 * iv_fuxi and tv_subject are null-checked before use; every other view comes from findViews.
	 */
	@Override
	protected void setListeners() {
		if(iv_fuxi!=null){
			iv_fuxi.setOnClickListener(this);
		}
		if(tv_subject!=null){
			tv_subject.setOnClickListener(this);
		}
		tv_main_material.setOnClickListener(this);
		iv_main_tuodong.setOnClickListener(this);

		iv_main_tuodong.setOnTouchListener(this);
		
		//完善计划
		ll_lamp.setOnClickListener(this);
		// 注册单元项监听
		list_main_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转到对应单元activity
				Intent mIntent = new Intent();
				// Grid position equals the index into units, because CommonAdapter returns
				// units.get(position) for each cell.
				mIntent.putExtra("unitid", units.get(position).getId());
				mIntent.setClass(MainActivity.this,
						ChapterSpecificActivity.class);
				MainActivity.this.startActivityForResult(mIntent, 203);
				overridePendingTransition(R.anim.main_enter, R.anim.main_exit);
				popupWindowDismiss();
			}
		});
		list_main_content.setOnScrollListener(new  AbsListView.OnScrollListener() {
			// Last visible position when the finger starts scrolling; SCROLL_STATE_IDLE compares
			// against it to tell the direction.
			private int lvIndext;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				  switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						lvIndext = view.getLastVisiblePosition();
						break;

					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						int scrolled = view.getLastVisiblePosition();
						int fvIndext=view.getFirstVisiblePosition();
						
						// Example: the touch starts with item 5 last visible and settles at 8, so
						// the grid moved down, and the button is hidden and its pending hide
						// cancelled; settling at 5 or less shows it and restarts the 5 s hide
						// timer.
						if(scrolled>lvIndext){
							//往下滑
							tv_main_material.setVisibility(View.GONE);
							mhandler.removeMessages(HIDE_MATERIAL);
						}else{
							//往上滑
							tv_main_material.setVisibility(View.VISIBLE);
							hideMaterialBtn();
						}
						
						// The grade header always follows the first visible unit after scrolling
						// stops.
						setGradebyGridview(fvIndext);
						
						break;
					default:
						break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Debug.println("firstVisibleItem---"+firstVisibleItem+"visibleItemCount---"+visibleItemCount+"totalItemCount---"+totalItemCount);
			}
		});
	}
	
	/**
	 * Handles both the main screen's views and the rows of the subject popup, which showNewSubject
	 * registers with this activity as listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_main_tuodong:
			Intent intent = new Intent();
			intent.setClass(this, TaskBoxActivity.class);
			startActivity(intent);
			popupWindowDismiss();
			break;
		case R.id.tv_main_material:
			// 跳转到选择教材页面
			Intent intMaterial = new Intent();
			intMaterial.setClass(this, ChoiceMaterialActivity.class);
			startActivityForResult(intMaterial, 101);
			overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
			popupWindowDismiss();
			break;
		case R.id.ll_lamp:
			//完善计划，提交信息前都可编辑
			Intent IPIntent = new Intent(this, ImproveProgramActivity.class);
			startActivity(IPIntent);
			break;
		case R.id.iv_left_menu:
			// 侧滑菜单
			leftMenu.toggle();
			popupWindowDismiss();
			break;

		// Tapping the review entry toggles the popup: it opens when none exists and closes and
		// clears it otherwise.
		case R.id.ll_tongbu_fuxi:
			// 同步复习
			if(mPopupWindow==null){
				showNewSubject();
			}else {
				mPopupWindow.dismiss();
				mPopupWindow=null;
			}
			break;
		case R.id.tv_subject:
			//学科选择
			if (GloableParams.PHASEID.equals("1") || GloableParams.PHASEID.equals("2") || GloableParams.PHASEID.equals("3")||GloableParams.PHASEID.equals("4")||GloableParams.PHASEID.equals("5")) {
				if(mPopupWindow==null){
					showNewSubject();
				}else {
					mPopupWindow.dismiss();
					mPopupWindow=null;
				}
			}
			break;
			//扫码操作
		case R.id.iv_scanner:
			if(mPopupWindow!=null){
				mPopupWindow.dismiss();
			}
			// 跳转到扫码页面
			Intent mIntents = new Intent();
			mIntents.setClass(this, ScannerActivity.class);
			startActivity(mIntents);
			break;
		case R.id.rl_subject_review:
			// 跳转到太空舱页面
			Intent mIntent = new Intent();
			mIntent.setClass(this, SpaceActivity.class);
			startActivityForResult(mIntent, 101);
			// Reachable only from a row inside the popup, so mPopupWindow is non-null when this
			// runs.
			mPopupWindow.dismiss();
			break;
		case R.id.rl_subject_math:
			// Passes the stored course for that subject plus the code "1", "2" or "3", which
			// changeSubject maps to the real subject id.
			changeSubject(GloableParams.USERINFO.getUserinfo().getMath(),"1","数学");
			break;
		case R.id.rl_subject_phy:
			changeSubject(GloableParams.USERINFO.getUserinfo().getPhy(),"2","物理");
			break;
		case R.id.rl_subject_chm:
			changeSubject(GloableParams.USERINFO.getUserinfo().getChm(),"3","化学");
			break;
		default:
			break;
		}
	}
	private void popupWindowDismiss() {
		if(mPopupWindow!=null&&mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
			mPopupWindow=null;
		}
	}

	/**
	 * Switches the grid to another subject. When the user already has a textbook for it, the label
	 * and MIDID come from the cached per-subject id and name and its units are loaded. Otherwise
	 * the textbook list for the new subject and current phase is fetched. In all cases the title,
	 * currentSubject and popup are updated right away.
	 */
	private void changeSubject(CourseBean course,String subjectid,String rightName) {
		//更换学科,若已经有加载好的数据，直接显示，若没有，去服务器之前把弹框弹出来
		LoadingShow();
		//在太空舱中已修改选中状态
		GloableParams.SUBJECTID = SubjectUtils.subject2ID(subjectid);
		if(course!=null&&course.getId()!=null){
			// Groups by subject code: 1, 4 and 5 are math, 2 and 6 physics, 3 and 7 chemistry, the
			// same grouping used in getMaterialList and onActivityResult.
			switch (Integer.parseInt(subjectid)) {
			case 1:
			case 4:
			case 5:
				if (GloableParams.MATHNAME.equals("")) {
					tv_main_material.setText("当前:" + course.getName()+"(点击更改)");
				} else {
					tv_main_material.setText("当前:" + GloableParams.MATHNAME+"(点击更改)");
				}
				GloableParams.MIDID=GloableParams.MATHID;
				getUnitList(GloableParams.AREAID,GloableParams.MATHID);
				break;
			case 2:
			case 6:
				if (GloableParams.PHYNAME.equals("")) {
					tv_main_material.setText("当前:" + course.getName()+"(点击更改)");
				} else {
					tv_main_material.setText("当前:" + GloableParams.PHYNAME+"(点击更改)");
				}
				GloableParams.MIDID=GloableParams.PHYID;
				getUnitList(GloableParams.AREAID,GloableParams.PHYID);
				break;
			case 3:
			case 7:
				if (GloableParams.CHMNAME.equals("")) {
					tv_main_material.setText("当前:" + course.getName()+"(点击更改)");
				} else {
					tv_main_material.setText("当前:" + GloableParams.CHMNAME+"(点击更改)");
				}
				GloableParams.MIDID=GloableParams.CHMID;
				getUnitList(GloableParams.AREAID,GloableParams.CHMID);
				break;

			default:
				break;
			}
		}else{
			getMaterialList(GloableParams.SUBJECTID, GloableParams.PHASEID);
		}
		// Set right away, before any request returns, so the title shows the new subject even
		// while units are still loading.
		tv_subject.setText(rightName);
		currentSubject=GloableParams.SUBJECTID;
		if(mPopupWindow!=null){
			mPopupWindow.dismiss();
			mPopupWindow=null;
		}
	}

	private void hideMaterialBtn() {
		// The button goes INVISIBLE rather than GONE, so it keeps its space in the layout when
		// hidden by the timer.
		mhandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				tv_main_material.setVisibility(View.INVISIBLE);
			}
		};
		mhandler.sendEmptyMessageDelayed(HIDE_MATERIAL, DELAYMILLIS);
	}

	/**
	 * 取得用户信息
	 */
	public void getUserInfo(){
		// Fetches the logged-in user's profile and, on recode 0, makes it the global USERINFO and
		// rebuilds the screen from it.
		RequestParams params=ContentRequestParamsOne();
		getData(HttpRequest.HttpMethod.POST, "https://api.lessons.example/detector/api/view/s/getuserinfo" +GloableParams.HEADER, params, new RequestCallBack<String>() {
			private LoginUserBean userBean;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(" -- getUserInfo : "+responseInfo.result);
				// A body that lacks the text "recode" is treated as a server error without being
				// parsed.
				if(responseInfo.result.contains("recode")){
					userBean = GsonUtil.jsonToBean(responseInfo.result.trim(),
							LoginUserBean.class);
					Debug.println("----MainPageActivity---userBean------------"+userBean.toString());
					// Only recode 0 counts as success; any other code dismisses the loading dialog
					// and shows the server-error toast.
					if (userBean.getRecode() == 0) {
						GloableParams.USERINFO=userBean;
						initLoginData(GloableParams.USERINFO);
						setJPushData(GloableParams.USERINFO.getUid());
					}else{
						LoadingDismiss();
						showShortToast(R.string.server_error);
					}
				}else{
					LoadingDismiss();
					showShortToast(R.string.server_error);
				}
						
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingDismiss();
				showErrorByCode(error.getExceptionCode());
			}
		});
	}
	
	
	/**
	 * Asks a first-time user for a school phase and maps each button to a phase and default
	 * subject: primary gives phase "6" and subject "5", junior gives "1" and "1", senior gives "3"
	 * and "4".
	 */
	private void selectPhaseDialog() {
		//选择年级框
		phaseDialog = new SelectPhaseDialog(this, R.style.dialog,
				new SelectPhaseDialog.CommenDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.bt_phase_xiaoxue:
							GloableParams.PHASEID="6";
							GloableParams.PHASENMAE="小学";
							GloableParams.SUBJECTID="5";
							break;
						case R.id.bt_phase_chuzhong:
							GloableParams.PHASEID="1";
							GloableParams.PHASENMAE="中考";
							GloableParams.SUBJECTID="1";
							break;
						case R.id.bt_phase_gaozhong:
							GloableParams.PHASEID="3";
							GloableParams.PHASENMAE="高考";
							GloableParams.SUBJECTID="4";
							break;
						default:
							break;
						}
						// Area and grade follow from the phase just chosen, before the textbook
						// list request, which needs SUBJECTID and PHASEID.
						GloableParams.AREAID=userInfoEngine.getAreaByPhase(Integer.valueOf(GloableParams.PHASEID));
						GloableParams.GRADE=userInfoEngine.getGradeByPhase(Integer.valueOf(GloableParams.PHASEID));
						getMaterialList(GloableParams.SUBJECTID, GloableParams.PHASEID);
						phaseDialog.dismiss();
					}
				});
		phaseDialog.show();
	}

	/**
	 * 获取单元列表
	 * @param area
	 * @param mid
	 */
	private void getUnitList(String area,String mid) {
		// Loads the units of textbook mid and rebuilds the grid with a new adapter each time.
		RequestParams params=ContentRequestParamsOne();
		params.addQueryStringParameter("area", "0");
		params.addQueryStringParameter("mid",mid);
		getData(HttpRequest.HttpMethod.POST, "https://api.lessons.example/detector/api/view/s/v3/getunitlist"+GloableParams.HEADER, params ,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// The loading dialog is dismissed on every success response, error or not; a
				// failed request only shows the error message.
				if(responseInfo.result.contains("recode")){
					unitListBean = GsonUtil.jsonToBean(
							responseInfo.result.trim(), UnitListBean.class);
					
					if(unitListBean.getRecode()==0){

						units = unitListBean.getUnits();
						CommonAdapter adapter=new CommonAdapter();
						list_main_content.setAdapter(adapter);
						// The grade header is set only when the list is non-empty, because
						// setGradebyGridview reads index 0.
						if(units.size()>0){
							setGradebyGridview(0);
						}
						hideMaterialBtn();
					}else{
						showShortToast(R.string.server_error);
					}
				}else{
					showShortToast(R.string.server_error);
				}
				LoadingDismiss();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				showErrorByCode(error.getExceptionCode());
			}
		});
	}
	
	/**
	 * listview滑动后单列布局同步
	 * @param position
	 */
	private void setGradebyGridview(int position) {
		// 根据年级id取得年级名字
		String strGrade;
		// Phases "1" and "2" show the grade number as Chinese numerals via IntToCN plus "年级" and a
		// term suffix; other phases show nianji as it comes. Example: volume 2 adds "(下)", volume
		// 1 adds "(上)", and any other value adds nothing.
		if(GloableParams.PHASEID.equals("1")||GloableParams.PHASEID.equals("2")){
			strGrade=IntToCN.StringToZHNoUnit(unitListBean.getUnits().get(position).getNianji())+"年级";
			int volume = unitListBean.getUnits().get(position).getVolume();
			
			switch (volume) {
			case 1:
				strGrade=strGrade+"(上)";
				break;
			case 2:
				strGrade=strGrade+"(下)";
				break;
			default:
				break;
			}
		}else{
			strGrade=unitListBean.getUnits().get(position).getNianji();
		}
		tv_main_grade.setText(strGrade);
	}
	/**
	 * 判断本地是否存有subjectid，若无，向服务器请求
	 * @param subjectid
	 * @param phaseid
	 */
	public void getMaterialList(final String subjectid,final String phaseid){
		// 判断全局问题中是否有对应学科,否则请求服务器
		List<MaterialBean> materialBeans = MaterialHelper.getMaterialList(
				subjectid, phaseid);
		// When MaterialHelper has a stored list for this subject and phase, its first textbook is
		// used and no request is sent; this branch sets MIDID and MIDNAME only, not MATHID, PHYID
		// or CHMID.
		if (materialBeans != null && materialBeans.size() != 0) {
			GloableParams.MIDID = materialBeans.get(0).getId().toString();
			GloableParams.MIDNAME = materialBeans.get(0).getName();
			tv_main_material.setText("当前:" + materialBeans.get(0).getName()+"(点击更改)");
	        userInfoEngine.setSubjectMidId(Integer.valueOf(GloableParams.SUBJECTID));
	        updateUserInfo(GloableParams.MIDID);
		}else{
		
		RequestParams requestParams =ContentRequestParamsOne();
		requestParams.addQueryStringParameter("subject",subjectid);
		requestParams.addQueryStringParameter("phase",phaseid);
		getData(HttpRequest.HttpMethod.POST, "https://api.lessons.example/detector/api/view/getmateriallist" + GloableParams.HEADER,  requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("getMaterialList result : "+responseInfo.result);
				// The body counts as valid if it contains "id", and is parsed as a JSON array of
				// MaterialBean; the first textbook becomes the default.
				if(responseInfo.result.contains("id")){
					Gson gson=new Gson();
					Type type=new TypeToken<List<MaterialBean>>() {}.getType();
					List<MaterialBean> beans=gson.fromJson(responseInfo.result.trim(), type);
					if(beans.size()>0){
						// 保存到本地
						MaterialHelper.setMaterialList(subjectid, phaseid, beans);
						GloableParams.MIDID = beans.get(0).getId().toString();
						GloableParams.MIDNAME = beans.get(0).getName();
						// Also stores the default in its subject slot: 2 and 6 physics, 3 and 7
						// chemistry, anything else math. updateUserInfo sends these slots and then
						// loads the units.
						switch (Integer.parseInt(subjectid)) {
						case 2:
						case 6:
							GloableParams.PHYID = beans.get(0).getId().toString();
							GloableParams.PHYNAME = beans.get(0).getName();
							break;
						case 3:
						case 7:
							GloableParams.CHMID = beans.get(0).getId().toString();
							GloableParams.CHMNAME = beans.get(0).getName();
							break;
						default:
							GloableParams.MATHID = beans.get(0).getId().toString();
							GloableParams.MATHNAME = beans.get(0).getName();
							break;
						}
						tv_main_material.setText("当前:" + beans.get(0).getName()+"(点击更改)");
						userInfoEngine.setSubjectMidId(Integer.valueOf(GloableParams.SUBJECTID));
						updateUserInfo(GloableParams.MIDID);
					}else{
						showShortToast(R.string.server_error);
					}
				}else{
					showShortToast(R.string.server_error);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				showErrorByCode(error.getExceptionCode());
			}
		});
	  }
	}
	
	/**
	 * Fetches the textbook list for one subject and stores only its first entry in that subject's
	 * id and name slot; unlike getMaterialList it leaves MIDID alone and does not cache the list.
	 */
	public void setDefalutMateria(final String subjectid,final String phaseid){
		RequestParams requestParams =ContentRequestParamsOne();
		requestParams.addQueryStringParameter("subject",subjectid);
		requestParams.addQueryStringParameter("phase",phaseid);
		getData(HttpRequest.HttpMethod.POST, "https://api.lessons.example/detector/api/view/getmateriallist" + GloableParams.HEADER,  requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("getMaterialList result : "+responseInfo.result);
				if(responseInfo.result.contains("id")){
					Gson gson=new Gson();
					Type type=new TypeToken<List<MaterialBean>>() {}.getType();
					List<MaterialBean> beans=gson.fromJson(responseInfo.result.trim(), type);
					if(beans.size()>0){
						switch (Integer.parseInt(subjectid)) {
						case 2:
						case 6:
							GloableParams.PHYID = beans.get(0).getId().toString();
							GloableParams.PHYNAME = beans.get(0).getName();
							break;
						case 3:
						case 7:
							GloableParams.CHMID = beans.get(0).getId().toString();
							GloableParams.CHMNAME = beans.get(0).getName();
							break;
						default:
							GloableParams.MATHID = beans.get(0).getId().toString();
							GloableParams.MATHNAME = beans.get(0).getName();
							break;
						}
						// 教材列表先到时已存过一次用户信息，后到的默认教材也要存到服务器
						if (MaterialHelper.getMaterialList(GloableParams.SUBJECTID, phaseid) != null) {
							// Saves the profile again only if the current subject's list is
							// already cached, so a default that arrives after that list still
							// reaches the server.
							updateUserInfo(GloableParams.MIDID);
						}
					}else{
						showShortToast(R.string.server_error);
					}
				}else{
					showShortToast(R.string.server_error);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				showErrorByCode(error.getExceptionCode());
			}
		});
	}

	
	/**
	 * Closes the popup whenever the side menu is toggled from the title bar, so the two never show
	 * at once.
	 */
	@Override
	public void leftRespond() {
		leftMenu.toggle();
		if(mPopupWindow!=null&&mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
			mPopupWindow=null;
		}
	}
	
	/**
	 * 修改用户信息
	 * @param midId
	 */
	private void updateUserInfo(final String midId) {
		// Saves the whole profile, built from the globals, to the server; physics and chemistry go
		// as empty strings when no textbook is set.
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("username", GloableParams.USERNAME);
		params.addQueryStringParameter("gender", GloableParams.GENDER);
		params.addQueryStringParameter("province", GloableParams.PROVINCE);
		params.addQueryStringParameter("city", GloableParams.CITY);
		params.addQueryStringParameter("county", GloableParams.COUNTY);
		params.addQueryStringParameter("mobile", GloableParams.MOBILE);
		params.addQueryStringParameter("email", GloableParams.EMAIL);
		params.addQueryStringParameter("needname", GloableParams.NEEDNAME);
		params.addQueryStringParameter("recommended",GloableParams.RECOMMENDED);

		// 修改年级学段后更改学校、年级、学段信息
		params.addQueryStringParameter("grade", GloableParams.GRADE);
		params.addQueryStringParameter("school", GloableParams.SCHOOLID);
		
		// Phase, area and the three textbook ids are what the textbook and phase flows change; the
		// rest is sent back unchanged from the globals.
		params.addQueryStringParameter("phase", GloableParams.PHASEID);
		params.addQueryStringParameter("area", GloableParams.AREAID);
		params.addQueryStringParameter("math", GloableParams.MATHID);
		params.addQueryStringParameter("phy", GloableParams.PHYID);
		params.addQueryStringParameter("chm", GloableParams.CHMID);
		
		getData(HttpRequest.HttpMethod.POST, "https://api.lessons.example/detector/api/submit/s/updateuserinfo" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {
					private LoginUserBean loginUserBean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
							if(responseInfo.result.contains("recode")){
								loginUserBean = GsonUtil.jsonToBean(
										responseInfo.result.trim(),
										LoginUserBean.class);
								Debug.println(loginUserBean.toString());
								if (loginUserBean.getRecode() == 0) {
									GloableParams.USERINFO=loginUserBean;
									// On success the returned profile replaces USERINFO, and units
									// load for midId, the textbook this save was made for.
									getUnitList(GloableParams.AREAID,midId);
								}else{
									showShortToast(R.string.server_error);
								}
							}else{
								showShortToast(R.string.server_error);
							}
							
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
					}
				});
	}
	
	/**
	 * Opens the loading page with the given login_flag under request code 100, sliding in from the
	 * right.
	 */
	private void loginToPage(int loginflag) {
		Intent loginInt = new Intent();
		loginInt.setClass(this, LoadingPageActivity.class);
		loginInt.putExtra("login_flag", loginflag);
		startActivityForResult(loginInt, 100);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}
	//新建同步复习摇表
	private void showNewSubject(){
		// Builds the subject popup. It appears under the top of the title bar at x = 20*RATIO and
		// y = 230*RATIO (the +0.5f rounds), and each row reports clicks to onClick.
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 取得XMLView
		View topWindow = mLayoutInflater.inflate(R.layout.dialog_choice_subject_new, null);
		mPopupWindow = new PopupWindow(topWindow, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mPopupWindow.setOutsideTouchable(false);

		mPopupWindow.showAtLocation(
				(View) findViewById(R.id.il_title),
				Gravity.TOP, (int)(20*GloableParams.RATIO),
				(int)(230*GloableParams.RATIO+0.5f) );
		
		LinearLayout ll_pop_row1=(LinearLayout) topWindow.findViewById(R.id.ll_pop_row1);
		LinearLayout ll_pop_row2=(LinearLayout) topWindow.findViewById(R.id.ll_pop_row2);
		
		TextView tv_subject_mode=(TextView) topWindow.findViewById(R.id.tv_subject_mode);
		TextView tv_subject_subject=(TextView) topWindow.findViewById(R.id.tv_subject_subject);
		
		RelativeLayout rl_subject_tongbu=(RelativeLayout) topWindow.findViewById(R.id.rl_subject_tongbu);
		RelativeLayout rl_subject_review=(RelativeLayout) topWindow.findViewById(R.id.rl_subject_review);
		
		TextView tv_subject_tongbu=(TextView) topWindow.findViewById(R.id.tv_subject_tongbu);
		TextView tv_subject_review=(TextView) topWindow.findViewById(R.id.tv_subject_review);
		
		RelativeLayout rl_subject_math=(RelativeLayout) topWindow.findViewById(R.id.rl_subject_math);
		RelativeLayout rl_subject_phy=(RelativeLayout) topWindow.findViewById(R.id.rl_subject_phy);
		RelativeLayout rl_subject_chm=(RelativeLayout) topWindow.findViewById(R.id.rl_subject_chm);
		
		TextView tv_subject_math=(TextView) topWindow.findViewById(R.id.tv_subject_math);
		TextView tv_subject_phy=(TextView) topWindow.findViewById(R.id.tv_subject_phy);
		TextView tv_subject_chm=(TextView) topWindow.findViewById(R.id.tv_subject_chm);
		
		ll_pop_row1.setPadding(setdp(10),setdp(23),setdp(10),setdp(23));
		ll_pop_row2.setPadding(setdp(10),setdp(23),setdp(10),setdp(23));
		tv_subject_mode.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_subject_subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		
		rl_subject_tongbu.setPadding(setdp(20), setdp(5), setdp(20), setdp(5));
		rl_subject_review.setPadding(setdp(20), setdp(5), setdp(20), setdp(5));
		rl_subject_math.setPadding(setdp(20), setdp(5), setdp(20), setdp(5));
		rl_subject_phy.setPadding(setdp(20), setdp(5), setdp(20), setdp(5));
		rl_subject_chm.setPadding(setdp(20), setdp(5), setdp(20), setdp(5));

		//内容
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
		
		rl_subject_tongbu.setBackgroundResource(R.drawable.blue_btn_stroke_press);
		tv_subject_tongbu.setTextColor(getResources().getColor(R.color.white));
		
		// Phases "6" and "7" have math only, so physics and chemistry are made INVISIBLE and keep
		// their place in the row.
		if(GloableParams.PHASEID.equals("6")||GloableParams.PHASEID.equals("7")){
			rl_subject_phy.setVisibility(View.INVISIBLE);
			tv_subject_phy.setVisibility(View.INVISIBLE);
			rl_subject_chm.setVisibility(View.INVISIBLE);
			tv_subject_chm.setVisibility(View.INVISIBLE);
		}
		
		// Highlights the row of the current subject with the same grouping as elsewhere: 2 and 6
		// physics, 3 and 7 chemistry, anything else math.
		switch (Integer.parseInt(GloableParams.SUBJECTID)) {
		case 2:
		case 6:
			rl_subject_phy.setBackgroundResource(R.drawable.blue_btn_stroke_press);
			tv_subject_phy.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
		case 7:
			rl_subject_chm.setBackgroundResource(R.drawable.blue_btn_stroke_press);
			tv_subject_chm.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			rl_subject_math.setBackgroundResource(R.drawable.blue_btn_stroke_press);
			tv_subject_math.setTextColor(getResources().getColor(R.color.white));
			break;
		}
		// The triangle points up while the popup shows; the dismiss listener turns it down again
		// however the popup closes.
		iv_triangle.setImageResource(R.drawable.triangle_up);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_triangle.setImageResource(R.drawable.triangle_down);
			}
		});
	}
	/**
	 * Restarts the hide timer, which also makes the Handler the scroll listener needs, refreshes
	 * the side menu, applies any pending subject change and updates the lamp.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		hideMaterialBtn();
		if(leftMenu!=null){
			leftMenu.setLeftMenu();
		}
		printLog("needChangeSubject ："+SpaceViewGlobal.needChangeSubject);
		// When SpaceViewGlobal.needChangeSubject is set, the grid switches to the subject named by
		// the current SUBJECTID; for phases "1" and "2" an open popup is closed first.
		if(SpaceViewGlobal.needChangeSubject){
			if((GloableParams.PHASEID.equals("1")||GloableParams.PHASEID.equals("2"))&&mPopupWindow!=null){
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			if(SubjectUtils.IdToSubject(GloableParams.SUBJECTID).equals("数学")){
				changeSubject(GloableParams.USERINFO.getUserinfo().getMath(),"1","数学");
			}else if(SubjectUtils.IdToSubject(GloableParams.SUBJECTID).equals("物理")){
				changeSubject(GloableParams.USERINFO.getUserinfo().getPhy(),"2","物理");
			}else if(SubjectUtils.IdToSubject(GloableParams.SUBJECTID).equals("化学")){
				changeSubject(GloableParams.USERINFO.getUserinfo().getChm(),"3","化学");
			}
			// Reopens the space screen under request code 101 if the flag is still set after the
			// subject switch.
			if(SpaceViewGlobal.needChangeSubject){
				Intent mIntent = new Intent();
				mIntent.setClass(this, SpaceActivity.class);
				MainActivity.this.startActivityForResult(mIntent, 101);
			}
		}
		//弹框回传的灯笼状态
		getLampState();
	}

	/**
	 * Branches on resultCode, not requestCode, so any activity that returns 102, 104, 105, 107 or
	 * 108 triggers the matching reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 102 reloads the units of the textbook now in MIDID and MIDNAME; 104 restores the current
		// subject after the space screen; 105 rebuilds the defaults after a phase change; 107 and
		// 108 refresh the side menu's name and account text.
		switch (resultCode) {
		case 102:
			// 单科VIEW
			LoadingShow();
			tv_main_material.setText("当前:" + GloableParams.MIDNAME+"(点击更改)");
			getUnitList(GloableParams.AREAID, GloableParams.MIDID);
			break;
		case 104:
			// 从太空舱页面返回
			LoadingShow();
			if(leftMenu.isMenuShowing()){
				leftMenu.toggle();
			}
			// When the cached id and name are both non-empty they are copied into the profile's
			// course bean first; for math this needs getMath() non-null and MATHID numeric.
			if (GloableParams.SUBJECTID.equals("1")||GloableParams.SUBJECTID.equals("4")||GloableParams.SUBJECTID.equals("5")) {
				if (GloableParams.MATHID.equals("") || GloableParams.MATHNAME.equals("")) {
					
				}else{
					GloableParams.USERINFO.getUserinfo().getMath().setId(Integer.parseInt(GloableParams.MATHID));
					GloableParams.USERINFO.getUserinfo().getMath().setName(GloableParams.MATHNAME);
				}
				CourseBean course=GloableParams.USERINFO.getUserinfo().getMath();
				if(course!=null&&course.getId()!=null){
					GloableParams.MIDID=course.getId()+"";
					tv_main_material.setText("当前:" + course.getName()+"(点击更改)");
				}
				tv_subject.setText("数学");
				getUnitList(GloableParams.AREAID,GloableParams.MIDID);
			} else if (GloableParams.SUBJECTID.equals("2")||GloableParams.SUBJECTID.equals("6")) {
				if (GloableParams.PHYID.equals("") || GloableParams.PHYNAME.equals("")) {
					
				}else{
					GloableParams.USERINFO.getUserinfo().getPhy().setId(Integer.parseInt(GloableParams.PHYID));
					GloableParams.USERINFO.getUserinfo().getPhy().setName(GloableParams.PHYNAME);
				}
				CourseBean course=GloableParams.USERINFO.getUserinfo().getPhy();
				if(course!=null&&course.getId()!=null){
					GloableParams.MIDID=course.getId()+"";
					tv_main_material.setText("当前:" + course.getName()+"(点击更改)");
					getUnitList(GloableParams.AREAID,GloableParams.MIDID);
				}else{
					getMaterialList(GloableParams.SUBJECTID, GloableParams.PHASEID);
				}
				tv_subject.setText("物理");
			} else if (GloableParams.SUBJECTID.equals("3")||GloableParams.SUBJECTID.equals("7")) {
				CourseBean course=GloableParams.USERINFO.getUserinfo().getChm();
				if (GloableParams.CHMID.equals("") || GloableParams.CHMNAME.equals("")) {
					
				}else{
					GloableParams.USERINFO.getUserinfo().getChm().setId(Integer.parseInt(GloableParams.CHMID));
					GloableParams.USERINFO.getUserinfo().getChm().setName(GloableParams.CHMNAME);
				}
				if(course!=null&&course.getId()!=null){
					GloableParams.MIDID=course.getId()+"";
					tv_main_material.setText("当前:" + course.getName()+"(点击更改)");
					getUnitList(GloableParams.AREAID,GloableParams.MIDID);
				}else{
					getMaterialList(GloableParams.SUBJECTID, GloableParams.PHASEID);
				}
				tv_subject.setText("化学");
			} else {
				// 其他学科按数学处理
				if (GloableParams.MATHID.equals("") || GloableParams.MATHNAME.equals("")) {
					
				}else{
					GloableParams.USERINFO.getUserinfo().getMath().setId(Integer.parseInt(GloableParams.MATHID));
					GloableParams.USERINFO.getUserinfo().getMath().setName(GloableParams.MATHNAME);
				}
				CourseBean course=GloableParams.USERINFO.getUserinfo().getMath();
				if(course!=null&&course.getId()!=null){
					GloableParams.MIDID=course.getId()+"";
					tv_main_material.setText("当前:" + course.getName()+"(点击更改)");
				}
				tv_subject.setText("数学");
				getUnitList(GloableParams.AREAID,GloableParams.MIDID);
			}
			break;
		case 105:
			//切换初、高中需要
			LoadingShow();
			tv_subject.setText("数学");
			if(leftMenu.isMenuShowing()){
				leftMenu.toggle();
			}
			// Kept because setDefalutMateria runs asynchronously and must not change which
			// subject's list is fetched last.
			String subjectid=GloableParams.SUBJECTID;
			//默认教材
			switch (Integer.parseInt(GloableParams.SUBJECTID)) {
			// Subject 1 prefetches the defaults for 2 and 3, and 4 prefetches them for 6 and 7, so
			// physics and chemistry have a textbook once the phase changes.
			case 1:
				setDefalutMateria("2",GloableParams.PHASEID);
				setDefalutMateria("3",GloableParams.PHASEID);
				break;
			case 4:
				setDefalutMateria("6",GloableParams.PHASEID);
				setDefalutMateria("7",GloableParams.PHASEID);
				break;
			default:
				break;
			}
			GloableParams.SUBJECTID=subjectid;
			getMaterialList(GloableParams.SUBJECTID,GloableParams.PHASEID);
			break;
		case 107:
			//修改昵称
			tv_nickname.setText(GloableParams.USERINFO.getUserinfo().getName());
			break;
		case 108:
			//绑定帐号
			if(GloableParams.USERINFO.getUserinfo().getYoupuid() == null){
				// With no account bound, the label shows "未设置" underlined.
				tv_login_youpu_account.setText("未设置");
				tv_login_youpu_account.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				
			}else{
				tv_login_youpu_account.setText(GloableParams.USERINFO.getUserinfo().getYoupuid());
			}
			break;
		}
		// Refresh code 104 falls through to 135; both reload the current subject from the profile,
		// and the flag is cleared afterwards whether or not the reload ran.
		switch(GloableParams.MAIN_REFRESH){
		case 104:
			//更改左侧学科，加速后续该显示内容
		case 135:
			System.out.println("set subject mation");
			// Runs only if the subject has not changed since the grid last switched, so it reloads
			// the same subject's stored textbook.
			if(currentSubject.equals(GloableParams.SUBJECTID)){
				LoadingShow();
			if (GloableParams.SUBJECTID.equals("1")||GloableParams.SUBJECTID.equals("4")||GloableParams.SUBJECTID.equals("5")) {
				CourseBean course=GloableParams.USERINFO.getUserinfo().getMath();
				if(course!=null&&course.getId()!=null){
					GloableParams.MIDID=course.getId()+"";
					tv_main_material.setText("当前:" + course.getName()+"(点击更改)");
				}
				tv_subject.setText("数学");
				getUnitList(GloableParams.AREAID, GloableParams.MATHID);
			} else if (GloableParams.SUBJECTID.equals("2")||GloableParams.SUBJECTID.equals("6")) {
				CourseBean course=GloableParams.USERINFO.getUserinfo().getPhy();
				if(course!=null&&course.getId()!=null){
					GloableParams.MIDID=course.getId()+"";
					tv_main_material.setText("当前:" + course.getName()+"(点击更改)");
				}
				tv_subject.setText("物理");
				getUnitList(GloableParams.AREAID,GloableParams.PHYID);
			} else if (GloableParams.SUBJECTID.equals("3")||GloableParams.SUBJECTID.equals("7")) {
				CourseBean course=GloableParams.USERINFO.getUserinfo().getChm();
				if(course!=null&&course.getId()!=null){
					GloableParams.MIDID=course.getId()+"";
					tv_main_material.setText("当前:" +course.getName()+"(点击更改)");
				}
				tv_subject.setText("化学");
				getUnitList(GloableParams.AREAID,GloableParams.CHMID);
			} else {
				// 其他学科按数学处理
				CourseBean course=GloableParams.USERINFO.getUserinfo().getMath();
				if(course!=null&&course.getId()!=null){
					GloableParams.MIDID=course.getId()+"";
					tv_main_material.setText("当前:" + course.getName()+"(点击更改)");
				}
				tv_subject.setText("数学");
				getUnitList(GloableParams.AREAID, GloableParams.MATHID);
			}
			currentSubject=GloableParams.SUBJECTID;
			}
			GloableParams.MAIN_REFRESH=0;
		}
		// Code 109 fetches the whole profile again, and the flag is reset so it runs only once.
		switch(GloableParams.MAIN_TASKREFRESH){
		case 109:
			getUserInfo();
			GloableParams.MAIN_TASKREFRESH=0;
			break;
		}
	}
	/**
	 * Drags the floating icon with the finger and snaps it to the nearer side edge on release, and
	 * returns true only for real drags so a tap still fires onClick and opens the task box.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag=false;
		if(v.getId()== R.id.iv_main_tuodong){
			switch (event.getAction()) {	
			case MotionEvent.ACTION_DOWN:	//手指按下			
				// The sliding menu stops taking touches while dragging, so the drag does not open
				// it.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				downX=lastX;
				downY=lastY;
				// 拖动时禁止侧滑菜单响应触摸
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				break;
			case MotionEvent.ACTION_UP://手指抬起
				// Total movement from the down point; example: down at x 100 and up at x 104 gives
				// 4, which is not more than 5, so this counts as a tap and onClick still runs.
				int longDx=(int) (event.getRawX()-downX);
				int longDy=(int) (event.getRawY()-downY);
				//当前移动距离是否超过点击距离
				boolean  isAction=Math.abs(longDx)>5||Math.abs(longDy)>5?true:false;
				if(isAction){
					flag=true;
				}
					
				//临界值判断
				if(lastX > (GloableParams.WIN_WIDTH/2)){
					// Snap side is chosen from the last finger x; with WIN_WIDTH 1080, x 700 is
					// past 540, so the icon goes to the right edge with left = 1080 - width.
					right=GloableParams.WIN_WIDTH;
					left=GloableParams.WIN_WIDTH-v.getWidth();
				}else{
					left=0;		
					right=v.getWidth();
				}
				top=v.getTop();
				bottom=v.getBottom();
				// The sliding menu goes back to margin touch mode once the icon is placed.
				v.layout(left, top, right, bottom);
				v.postInvalidate();
				// 恢复侧滑菜单的触摸模式
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				break;
					
			case MotionEvent.ACTION_MOVE://用户手指在屏幕上滑动
				leftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				// Shifts all four bounds by the delta since the last event, then clamps each edge.
				dx = (int) event.getRawX()-lastX;	
				dy = (int) event.getRawY()-lastY;	
				left=v.getLeft()+dx;			
				bottom=v.getBottom()+dy;			
				right=v.getRight()+dx;		
				top=v.getTop()+dy;	
				
				if(left<0){					
					left=0;					
					right=left+v.getWidth();			
				}
				if(top<0){					
					top=0;					
					bottom=top+v.getHeight();			
				}
				
				// Example: WIN_WIDTH 1080, width 200, left 950 and dx 20 give right 1170, which is
				// clamped to right 1080 and left 880.
				if(right>GloableParams.WIN_WIDTH){				
					right=GloableParams.WIN_WIDTH;				
					left=right-v.getWidth();			
				}
				Debug.println("-----layoutParams.height---"+(int)(164*GloableParams.RATIO));
				Debug.println("-----b---"+(bottom));
				// The bottom may come no closer than 164*RATIO to the window bottom, so the icon
				// stays clear of that band.
				if(bottom>GloableParams.WIN_HEIGHT-(int)(164*GloableParams.RATIO)){				
					bottom=GloableParams.WIN_HEIGHT-(int)(164*GloableParams.RATIO);				
					top=bottom-v.getHeight();
					Debug.println("-----layoutParams.height---"+(int)(164*GloableParams.RATIO));
					Debug.println("-----b---"+(bottom));
					Debug.println("-----t---"+(top));
				}
				v.layout(left, top, right, bottom);		
				lastX = (int) event.getRawX();			
				lastY = (int) event.getRawY();	
				v.postInvalidate();
				break;
			}	
		}
		return flag;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * 无用
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	/**
	 * Only fixes with error code 0 are forwarded; a null or failed fix is dropped.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			setLocation(amapLocation.getLatitude(), amapLocation.getLongitude(),
					amapLocation.getAccuracy(), amapLocation.getProvider(),
					amapLocation.getAddress(), amapLocation.getCountry(),
					amapLocation.getProvince(), amapLocation.getCity(),
					amapLocation.getDistrict(), amapLocation.getRoad(),
					amapLocation.getPoiName(), amapLocation.getCityCode(),
					amapLocation.getAdCode());
		}
	}
/**
 * 提交位置信息
 * @param latitude
 * @param longitude
 * @param precision
 * @param mode
 * @param position
 * @param country
 * @param province
 * @param city
 * @param county
 * @param street
 * @param poiname
 * @param cityidentifier
 * @param areaidentifier
 */
	private void setLocation(double latitude, double longitude,
			float precision, String mode, String position, String country,
			String province, String city, String county, String street,
			String poiname, String cityidentifier, String areaidentifier) {
		// Posts the fix without a loading dialog, and both the result and any failure are ignored.
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("longitude", String.valueOf(longitude));
		params.addQueryStringParameter("latitude", String.valueOf(latitude));
		params.addQueryStringParameter("precision", String.valueOf(precision));
		params.addQueryStringParameter("mode",mode);
		params.addQueryStringParameter("position", position);
		params.addQueryStringParameter("country", country);
		params.addQueryStringParameter("province", province);
		params.addQueryStringParameter("city", city);
		params.addQueryStringParameter("county", county);
		params.addQueryStringParameter("street", street);
		params.addQueryStringParameter("poiname", poiname);
		params.addQueryStringParameter("cityidentifier", cityidentifier);
		params.addQueryStringParameter("areaidentifier", areaidentifier);
		
		getDataNoLoad(HttpRequest.HttpMethod.POST,"https://api.lessons.example/detector/api/submit/submitposition"+GloableParams.HEADER,params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		
	}
	/**
	 * Prints only when showLog is true.
	 */
	public void printLog(Object log){
		if(showLog){
			System.out.println(log);
		}
	}
	
	/**
	 * 设置极光平台登录数据，用于消息推送
	 * @param uid
	 */
	private void setJPushData(String uid){
		// Skips null or empty uids; otherwise the uid is both the alias and the only tag, and the
		// callback only logs the result.
		if(uid!=null&&uid.length()>0){
			Set<String> tags = new HashSet<String>();
			tags.add(uid);
			JPushInterface.setAliasAndTags(getApplicationContext(), uid, tags, new TagAliasCallback() {
				
				@Override
				public void gotResult(int responseCode, String alias,
						Set<String> tags) {
					//responseCode == 0 设置成功
					Log.d("JPush", "-----jpush---");
					Log.d("JPush", "-----responseCode---"+responseCode);
					Log.d("JPush", "-----set alias---"+alias);
					Log.d("JPush", "-----set tags---"+tags);
				}
			});
		}
	}
	
	/**
	 * 每次resume时获取lamp_state状态值并更新灯笼显示
	 */
	private void getLampState(){
		//设置灯笼动画
		iv_lamp.setBackgroundResource(R.anim.lamp_flash);
			// Lamp state from LAMP_STATE: 1 shows the lamp with its animation stopped, 2 shows it
			// and loops the animation, anything else hides the container. The background is set
			// first, so getBackground is the AnimationDrawable.
			int state = SharedPreferencesUtil.getIntData(MainActivity.this, "LAMP_STATE", 0);
			/*
			 * 灯笼状态
			 * 1:待完善，可打开
			 * 2：审核中，可打开
			 * 其他：隐藏
			 */
			Debug.println("---lamp state : "+state);
			
			AnimationDrawable animation = (AnimationDrawable) iv_lamp.getBackground();
			animation.setOneShot(false);
			switch (state) {
			case 1:
				ll_lamp.setVisibility(View.VISIBLE);
				// AnimationDrawable.start does nothing while already running, so for state 2 it is
				// stopped first and then started again.
				if (animation.isRunning()) {
					animation.stop();
				}
				break;
			case 2:
				ll_lamp.setVisibility(View.VISIBLE);
				if (animation.isRunning()) {
					animation.stop();
				}
				animation.start();
				break;
			default:
				ll_lamp.setVisibility(View.GONE);
				break;
			}
			
	}
	private void setDefaultMaterial() {
		
	}

	/**
	 * 单元列表适配器
	 *
	 */
	class CommonAdapter extends BaseAdapter {

		/**
		 * Renders one cell per entry of the outer units list, so units must be non-null when the
		 * adapter is set; a new adapter is made for each unit list.
		 */
		private int index=0;
		
		@Override
		public int getCount() {
			return units.size();
		}
		public void setIndex(int index){
			this.index=index;
			notifyDataSetChanged();
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return units.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Sizes and fonts are set only when a cell is inflated, since recycled cells keep
			// them; the holder keeps the looked-up views in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MainActivity.this,
						R.layout.listview_main, null);
				holder.cp_round = (CircleProgress) convertView
						.findViewById(R.id.cp_round_left);
				holder.tv_chapter_name = (TextView) convertView
						.findViewById(R.id.tv_chapter_name);
				holder.tv_chapter_id = (TextView) convertView
						.findViewById(R.id.tv_chapter_id);
				holder.tv_chapter_num = (TextView) convertView
						.findViewById(R.id.tv_chapter_num);
				FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) holder.cp_round
						.getLayoutParams();
				// The progress circle is a 407*RATIO square.
				rl.height = (int) (407 * GloableParams.RATIO);
				rl.width = (int) (407 * GloableParams.RATIO);
				holder.cp_round.setLayoutParams(rl);
				holder.tv_chapter_id
						.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_ONE);
                holder.tv_chapter_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
				holder.tv_chapter_name.setPadding(0, (int)(32 * GloableParams.RATIO), 0, (int)(72 * GloableParams.RATIO));
				holder.tv_chapter_num.setTextSize(TypedValue.COMPLEX_UNIT_PX,ConstantValue.FONT_SIZE_THREE);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 设置单元进度
			if (units.get(position).getStartotal() != 0) {
				// Progress is the integer percent of stars earned, e.g. 3 of 8 gives 37; a star
				// total of 0 skips the division.
				holder.cp_round.setMainProgress(units.get(position).getStar()
						* 100 / units.get(position).getStartotal());
			}
			// 设置单元ID
			holder.tv_chapter_id.setText("第"
					+ units.get(position).getChapter() + "章");
			// 设置题数
			String strColor = units.get(position).getStar() + "/"
					+ units.get(position).getStartotal();
			// Colors only the earned-stars part of "star/total" yellow; for "12/30" that is the
			// first 2 characters.
			holder.tv_chapter_num.setText(SpanUtils
					.spanColorChange(strColor, 0, Integer.toString(
							units.get(position).getStar()).length(),
							getResources().getColor(R.color.yellow)));
			// 设置单元名称
			holder.tv_chapter_name.setText(units.get(position).getName());
			return convertView;
		}

		class ViewHolder {
			TextView tv_chapter_id;
			TextView tv_chapter_num;
			TextView tv_chapter_name;
			CircleProgress cp_round;
		}
	}
}
