/*
 * Shows the logged-in student's profile from the cached GloableParams.USERINFO and lets the user
 * change it through sub-screens and an avatar popup. findViews binds the rows and builds the
 * popup, initView scales every size by GloableParams.RATIO, and init clears the pending-change
 * fields and fills the rows. The area label is built by a chain of requests, getArea then getCity
 * then getCounties, which each append to strArea. Sub-screen and picture results come back through
 * onActivityResult, which updates labels and shared GloableParams fields. The back action returns
 * MAIN_REFRESH as the result and posts updateUserInfo, which closes the screen only when the
 * server accepts the update.
 */
package com.mimelin.wajueji.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.UpLoadPictureActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.ChoiceAreaActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.ChoiceGenderActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.ChoiceMaterialSujectAcitvity;
import com.mimelin.wajueji.activity.setting.studentinfo.ChoiceSchoolActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.MyGradeActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.MyPhaseActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.SetNickNameActivity;
import com.mimelin.wajueji.bean.GetCitiesBean;
import com.mimelin.wajueji.bean.GetCountiesBean;
import com.mimelin.wajueji.bean.GetProvincesBean;
import com.mimelin.wajueji.bean.LoginUserBean;
import com.mimelin.wajueji.bean.MaterialBean;
import com.mimelin.wajueji.bean.SchoolBean;
import com.mimelin.wajueji.engine.UserInfoEngineImpl;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.widget.CommonDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Subclass of BaseActivity overriding its findViews, initView, init and setListeners hooks and its
 * leftRespond back action; most state passes through static GloableParams fields, and only phase,
 * grade, gender, school and nickname text is read back from result intents.
 */
public class StudentInformationActivity extends BaseActivity{

	/**
	 * Scratch layout params reused by initView, which creates a fresh instance before each group;
	 * one instance is shared by all eight profile rows, so they always get the same height.
	 */
	private LinearLayout.LayoutParams lp;
	//全部
	private LinearLayout ll_page_total;
	private LinearLayout ll_null_all;
	//基本信息
	private LinearLayout ll_basic_info;
	// 头像
	private RelativeLayout rl_student_information_header;
	private TextView tv_head_portrait;
	private ImageView iv_student_information_header;
	//昵称
	private RelativeLayout rl_nickname;
	private TextView tv_nick;
	private TextView tv_nickname;
	private ImageView iv_arrow_1;
	//账户
	private RelativeLayout rl_youpu_account;
	private TextView tv_youpu_account;
	private TextView tv_account;
	//所在阶段
	private RelativeLayout rl_my_phase;
	private TextView tv_phase;
	private TextView tv_phase_studying;
	private ImageView iv_phase_arrow;
	//所在年级
	private RelativeLayout rl_my_grade;
	private TextView tv_my_grade;
	private TextView tv_my_grade_number;
	private ImageView iv_grade_arrow;
	//性别
	private RelativeLayout rl_gender;
	private TextView tv_gender_1;
	private TextView tv_gender;
	private ImageView iv_sex_arrow;
	//地区
	private RelativeLayout rl_area;
	private TextView tv_area;
	private TextView tv_counties_name;
	private ImageView iv_area_arrow;
	//学校
	private RelativeLayout rl_school;
	private TextView tv_school;
	private TextView tv_school_name;
	private ImageView iv_school_arrow;
	//教材版本
	private RelativeLayout rl_teaching_material_version;
	private TextView tv_teaching_material_version;
	private TextView tv_teaching_material_version_name;
	private ImageView iv_material_version_arrow;
	
	
	private Intent intent;
	
	private PopupWindow pop;
	private View popView;
	private LinearLayout ll_popup;
	private LinearLayout ll_camera_popuwindows;
	private RelativeLayout rl_parent_item;
	private Button bt_popupwindows_camera_item;
	private Button bt_popupwindows_Photo_item;
	private Button bt_popupwindows_cancel_item;
	private LinearLayout ll_photo_popupwindows;
	
	private UserInfoEngineImpl engineImpl;
	private List<GetProvincesBean> getProvincesBeans;
	private List<GetCitiesBean> getCitiesBeans;
	private List<GetCountiesBean> getCountiesBeans;
	private List<SchoolBean> schoolBeans;
	private List<MaterialBean> materialBeans;
	/**
	 * Accumulates the area label across the chained lookups: province name, then three spaces and
	 * the city name, then three spaces and the county name.
	 */
	private String strArea = "";
	
	/**
	 * Shared between launching the camera and onActivityResult: for the camera it is the output
	 * file chosen before launch, and for the gallery it is replaced by the Uri the picker returns.
	 */
	private Uri photoUri;
	/**
	 * Request codes for the picture flow; they are matched by requestCode in the second switch of
	 * onActivityResult, while profile sub-screens are matched by resultCode in the first.
	 */
	private final int GET_PICTURE_FROM_CAMERA = 1;
	private final int GET_PICTURE_FROM_PHOTO = 2;
	private final int UP_LOAD_REQUEST = 3;
	
	/**
	 * Binds every row view and builds the avatar popup; sizes and popup settings are applied later
	 * in initView.
	 */
	@Override
	protected void findViews() {
		// The layout must be set before any findViewById call below, or those calls return null.
		setContentView(R.layout.setting_student_information);
		//全部
		ll_page_total = (LinearLayout) findViewById(R.id.ll_page_total);
		ll_null_all = (LinearLayout) findViewById(R.id.ll_null_all);
		//基本信息
		ll_basic_info = (LinearLayout) findViewById(R.id.ll_basic_info);
		// 头像
		rl_student_information_header = (RelativeLayout) findViewById(R.id.rl_student_information_header);
		tv_head_portrait = (TextView) findViewById(R.id.tv_head_portrait);
		iv_student_information_header = (ImageView) findViewById(R.id.iv_student_information_header);
		//昵称
		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		tv_nick = (TextView) findViewById(R.id.tv_nick);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		iv_arrow_1 = (ImageView) findViewById(R.id.iv_arrow_1);
		//账户
		rl_youpu_account = (RelativeLayout) findViewById(R.id.rl_youpu_account);
		tv_youpu_account = (TextView) findViewById(R.id.tv_youpu_account);
		tv_account = (TextView) findViewById(R.id.tv_account);
		//所在阶段
		rl_my_phase = (RelativeLayout) findViewById(R.id.rl_my_phase);
		tv_phase = (TextView) findViewById(R.id.tv_phase);
		tv_phase_studying = (TextView) findViewById(R.id.tv_phase_studying);
		iv_phase_arrow = (ImageView) findViewById(R.id.iv_phase_arrow);
		// The arrows of the phase, grade, area and school rows are hidden.
		iv_phase_arrow.setVisibility(View.INVISIBLE);
		//所在年级
		rl_my_grade = (RelativeLayout) findViewById(R.id.rl_my_grade);
		tv_my_grade = (TextView) findViewById(R.id.tv_my_grade);
		tv_my_grade_number = (TextView) findViewById(R.id.tv_my_grade_number);
		iv_grade_arrow = (ImageView) findViewById(R.id.iv_grade_arrow);
		iv_grade_arrow.setVisibility(View.INVISIBLE);
		//性别
		rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
		tv_gender_1 = (TextView) findViewById(R.id.tv_gender_1);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
    	iv_sex_arrow = (ImageView) findViewById(R.id.iv_sex_arrow);
    	//地区
		rl_area = (RelativeLayout) findViewById(R.id.rl_area);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_counties_name = (TextView) findViewById(R.id.tv_counties_name);
		iv_area_arrow = (ImageView) findViewById(R.id.iv_area_arrow);
		iv_area_arrow.setVisibility(View.INVISIBLE);
		//学校
		rl_school = (RelativeLayout) findViewById(R.id.rl_school);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_school_name = (TextView) findViewById(R.id.tv_school_name);
		iv_school_arrow = (ImageView) findViewById(R.id.iv_school_arrow);
		iv_school_arrow.setVisibility(View.INVISIBLE);
		//教材版本
		rl_teaching_material_version = (RelativeLayout) findViewById(R.id.rl_teaching_material_version);
		tv_teaching_material_version = (TextView) findViewById(R.id.tv_teaching_material_version);
		tv_teaching_material_version_name = (TextView) findViewById(R.id.tv_teaching_material_version_name);
		iv_material_version_arrow = (ImageView) findViewById(R.id.iv_material_version_arrow);
		
		// The popup is created here, but its size, background, focus and content view are set at
		// the end of initView.
		pop = new PopupWindow(this);
		// Inflated with no parent; initView casts these children's params to
		// LinearLayout.LayoutParams, so they must sit inside LinearLayouts in the popup layout or
		// the casts throw.
		popView = this.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_camera_popuwindows = (LinearLayout) popView.findViewById(R.id.ll_camera_popuwindows);
		ll_popup = (LinearLayout) popView.findViewById(R.id.ll_popup);
		rl_parent_item = (RelativeLayout) popView.findViewById(R.id.rl_parent_item);
		bt_popupwindows_camera_item = (Button) popView.findViewById(R.id.bt_popupwindows_camera_item);
		bt_popupwindows_Photo_item = (Button) popView.findViewById(R.id.bt_popupwindows_Photo_item);
		bt_popupwindows_cancel_item = (Button) popView.findViewById(R.id.bt_popupwindows_cancel_item);
		ll_photo_popupwindows = (LinearLayout) popView.findViewById(R.id.ll_photo_popupwindows);
	}

	/**
	 * Applies screen-ratio sizing: each design value is multiplied by GloableParams.RATIO and
	 * truncated to int, so with a RATIO of 0.5 a top margin of 40 becomes 20 pixels.
	 */
	@Override
	protected void initView() {
		// 全部
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin= (int)(GloableParams.RATIO * 40);
		ll_page_total.setLayoutParams(lp);
		ll_page_total.setPadding((int)(GloableParams.RATIO * 52), 0, 0, 0);
		ll_basic_info.setPadding((int)(GloableParams.RATIO * 52), 0, 0, 0);
		//顶部空白
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// The fixed height overrides the MATCH_PARENT given to the constructor, so the blank strip
		// is 52 * RATIO pixels tall.
		lp.height = (int)(GloableParams.RATIO * 52);
		ll_null_all.setLayoutParams(lp);
		//头像
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = (int)(GloableParams.RATIO * 274);
		rl_student_information_header.setLayoutParams(lp);
		rl_student_information_header.setPadding(0, 0, (int)(GloableParams.RATIO * 52), 0);
		
		// Text sizes are set in raw pixels, so they follow RATIO and ignore the system font scale.
		tv_head_portrait.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);

		// Reuses the params from the layout, so the avatar's parent must be a RelativeLayout for
		// this cast to hold.
		RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams) iv_student_information_header.getLayoutParams();
		rlayoutParams.height = (int)(GloableParams.RATIO * 216);
		rlayoutParams.width = (int)(GloableParams.RATIO * 216);
		rlayoutParams.setMargins(0, 0, (int)(GloableParams.RATIO * 52), 0);
		iv_student_information_header.setLayoutParams(rlayoutParams);
		// Adjusting bounds together with a maximum height keeps the avatar's aspect ratio while
		// capping it at 216 * RATIO pixels.
		iv_student_information_header.setAdjustViewBounds(true);
		iv_student_information_header.setMaxHeight((int)(GloableParams.RATIO * 216));
		//昵称
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// A single params object serves all eight rows, so changing its height here changes every
		// row.
		lp.height = (int)(GloableParams.RATIO * 148);
		rl_nickname.setLayoutParams(lp);
		//账户
		rl_youpu_account.setLayoutParams(lp);
		//所在阶段
		rl_my_phase.setLayoutParams(lp);
		//所在年级
		rl_my_grade.setLayoutParams(lp);
		//性别
		rl_gender.setLayoutParams(lp);
		//地区
		rl_area.setLayoutParams(lp);
		//学校
		rl_school.setLayoutParams(lp);
		//教材版本
		rl_teaching_material_version.setLayoutParams(lp);
		//昵称 
		rl_nickname.setPadding(0, 0, (int)(GloableParams.RATIO * 52), 0);
		tv_nick.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
		tv_nickname.setPadding(0, 0, (int)(GloableParams.RATIO * 40), 0);
		iv_arrow_1.setAdjustViewBounds(true);
		iv_arrow_1.setMaxHeight((int)(GloableParams.RATIO * 26));
		// 账户
		rl_youpu_account.setPadding(0, 0, (int)(GloableParams.RATIO * 52), 0);
		tv_youpu_account.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_account.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
		// 所在阶段
		rl_my_phase.setPadding(0, 0, (int)(GloableParams.RATIO * 52), 0);
		tv_phase.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_phase_studying.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
		tv_phase_studying.setPadding(0, 0, (int)(GloableParams.RATIO * 40), 0);
		iv_phase_arrow.setAdjustViewBounds(true);
		iv_phase_arrow.setMaxHeight((int)(GloableParams.RATIO * 26));
		//所在年级
		rl_my_grade.setPadding(0, 0, (int)(GloableParams.RATIO * 52), 0);
		tv_my_grade.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_my_grade_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
		tv_my_grade_number.setPadding(0, 0, (int)(GloableParams.RATIO * 40), 0);
		iv_grade_arrow.setAdjustViewBounds(true);
		iv_grade_arrow.setMaxHeight((int)(GloableParams.RATIO * 26));
		//性别
		rl_gender.setPadding(0, 0, (int)(GloableParams.RATIO * 52), 0);
		tv_gender_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_gender.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
		tv_gender.setPadding(0, 0, (int)(GloableParams.RATIO * 40), 0);
		iv_sex_arrow.setAdjustViewBounds(true);
		iv_sex_arrow.setMaxHeight((int)(GloableParams.RATIO * 26));
		//地区
		rl_area.setPadding(0, 0, (int)(GloableParams.RATIO * 52), 0);
		tv_area.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_counties_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
		tv_counties_name.setPadding(0, 0, (int)(GloableParams.RATIO * 40), 0);
		iv_area_arrow.setAdjustViewBounds(true);
		iv_area_arrow.setMaxHeight((int)(GloableParams.RATIO * 26));
		//学校
		rl_school.setPadding(0, 0, (int)(GloableParams.RATIO * 52), 0);
		tv_school.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_school_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
		tv_school_name.setPadding(0, 0, (int)(GloableParams.RATIO * 40), 0);
		iv_school_arrow.setAdjustViewBounds(true);
		iv_school_arrow.setMaxHeight((int)(GloableParams.RATIO * 26));
		//教材版本
		rl_teaching_material_version.setPadding(0, 0, (int)(GloableParams.RATIO * 52), 0);
		tv_teaching_material_version.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_teaching_material_version_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
		tv_teaching_material_version_name.setPadding(0, 0, (int)(GloableParams.RATIO * 40), 0);
		iv_material_version_arrow.setAdjustViewBounds(true);
		iv_material_version_arrow.setMaxHeight((int)(GloableParams.RATIO * 26));
		//popupwindow
		LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) ll_camera_popuwindows.getLayoutParams();
		// The popup rows are sized with setdp(55) instead of RATIO, and their text uses
		// ConstantValue.FONT_SIZE_TWO in pixels.
		lp0.height = setdp(55);
		ll_camera_popuwindows.setLayoutParams(lp0);
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) bt_popupwindows_camera_item.getLayoutParams();
		lp1.height = setdp(55);
		bt_popupwindows_camera_item.setLayoutParams(lp1);
		bt_popupwindows_camera_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ll_photo_popupwindows.getLayoutParams();
		lp2.height = setdp(55);
		ll_photo_popupwindows.setLayoutParams(lp2);
		LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) bt_popupwindows_Photo_item.getLayoutParams();
		lp3.height = setdp(55);
		bt_popupwindows_Photo_item.setLayoutParams(lp3);
		bt_popupwindows_Photo_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) bt_popupwindows_cancel_item.getLayoutParams();
		lp4.height = setdp(55);
		bt_popupwindows_cancel_item.setLayoutParams(lp4);
		bt_popupwindows_cancel_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);

		pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable is set because a PopupWindow on older platform versions only
		// dismisses on an outside touch or back press when it has one.
		pop.setBackgroundDrawable(new BitmapDrawable());
		// Focusable so the popup takes key input, including back, while it is shown.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(popView);
	}

	@Override
	protected void init() {
		// Sets the header: the left button reads 返回, the title 学生信息, and the right side has no
		// text.
		setLeft(0, "返回");
		setTitle(0, "学生信息");
		setRight(0, null);
		Intent intent = getIntent();
		// Both flags start at 0; MAIN_REFRESH is then overwritten with the caller's extra, which
		// defaults to 0 when it is absent.
		GloableParams.MAIN_REFRESH = 0;
		GloableParams.MAIN_AREA = 0;
		// 离开时只提交这次选过的项，之前(或另一个账号)选过的不再提交
		GloableParams.GENDER = GloableParams.PROVINCE = GloableParams.CITY = GloableParams.COUNTY = GloableParams.SCHOOLID = GloableParams.GRADE = "";
		// This value is the starting result code; onActivityResult may raise it to 105 or 102, and
		// leftRespond returns it through setResult.
		GloableParams.MAIN_REFRESH = intent.getIntExtra("main_refresh", 0);
		// Fills the rows synchronously from the cache and may start the asynchronous area lookup.
		getStudentInformation();
	}
	
	@Override
	public void leftRespond() {
		// The result is set before the update is posted; finish only runs in the success callback,
		// so after a failed update the screen stays open with the result already set.
		setResult(GloableParams.MAIN_REFRESH);
		updateUserInfo();
	}
	
	/**
	 * Copies the cached profile into the rows; the school and teaching material rows always get
	 * the 点击修改 placeholder and are not read from the profile, and with no cached profile it only
	 * dismisses the loading indicator.
	 */
	public void getStudentInformation(){
		if (GloableParams.USERINFO!=null&&GloableParams.USERINFO.getUserinfo()!=null) {
			System.out.println(": "+GloableParams.USERINFO);
			//加载图片
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			
			// BitmapUtils loads the head image URL into the avatar view.
			bitmapUtils.display(iv_student_information_header, GloableParams.USERINFO.getUserinfo().getHeadurl());
			//昵称
			if (GloableParams.USERINFO.getUserinfo().getNickname()==null) {
				// A null nickname is shown as an empty string.
				tv_nickname.setText("");
			}else{
				tv_nickname.setText(GloableParams.USERINFO.getUserinfo().getNickname());
			}
			//账户
			tv_account.setText(GloableParams.USERINFO.getUserinfo().getYoupuid());
			//所在阶段
			engineImpl = new UserInfoEngineImpl();
			// The stored phase must be a numeric string; a null or non-numeric value makes
			// parseInt throw NumberFormatException.
			int phaseID = Integer.parseInt(GloableParams.USERINFO.getUserinfo().getPhase());
			String phaseName = engineImpl.getPhase(phaseID);//阶段名
			tv_phase_studying.setText(phaseName);
			//所在年级
			engineImpl.getPhase(GloableParams.USERINFO.getUserinfo().getGrade());
			String gradeName = engineImpl.getGrade(GloableParams.USERINFO.getUserinfo().getGrade());
			tv_my_grade_number.setText(gradeName);
			//性别
			if (GloableParams.USERINFO.getUserinfo().getGender()==null) {
				// A null gender shows 男; otherwise 0 maps to 男 and any other value to 女.
				tv_gender.setText("男");
			}else{
				tv_gender.setText(GloableParams.USERINFO.getUserinfo().getGender()==0?"男":"女");
			}
			//地区
			if (GloableParams.USERINFO.getUserinfo().getProvice()!=null) {
				// The area lookups start only when a province is stored; otherwise the area row
				// keeps its layout text.
				getArea();
			}
			//学校
			tv_school_name.setText("点击修改");
			//教材版本
			tv_teaching_material_version_name.setText("点击修改");
		} else {
			LoadingDismiss();
		}
		// Loading is dismissed on both paths; the area callbacks dismiss it again when their
		// requests finish.
		LoadingDismiss();
	}

	@Override
	protected void setListeners() {
		// Only the nickname, gender, teaching material and avatar rows and the three popup buttons
		// get this activity as click listener.
		rl_nickname.setOnClickListener(this);//昵称
		rl_gender.setOnClickListener(this);//性别
		rl_teaching_material_version.setOnClickListener(this);//教材版本
		rl_student_information_header.setOnClickListener(this);
		bt_popupwindows_camera_item.setOnClickListener(this);
		bt_popupwindows_Photo_item.setOnClickListener(this);
		bt_popupwindows_cancel_item.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_popupwindows_camera_item://相机
		{
			// The capture is written to a file in the external cache directory named after the
			// current time in milliseconds, and that Uri is kept in photoUri for onActivityResult.
			Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			openCameraIntent.putExtra("orientation", 0);
			String fileName = String.valueOf(System.currentTimeMillis());
			File dir = getExternalCacheDir();
			photoUri = Uri.fromFile(new File(dir, fileName));
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// 得到图片地址
			startActivityForResult(openCameraIntent, GET_PICTURE_FROM_CAMERA);
			// The popup is closed right away, and clearing the animation resets the slide-in left
			// on its panel.
			pop.dismiss();
			ll_popup.clearAnimation();
			
			break;
		}
		case R.id.bt_popupwindows_Photo_item://相册
		{
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			startActivityForResult(pickIntent, GET_PICTURE_FROM_PHOTO);
			pop.dismiss();
			ll_popup.clearAnimation();
			break;
		}
		case R.id.bt_popupwindows_cancel_item://取消
		{
			// Cancel plays the slide-out first and dismisses only when the animation ends, so the
			// panel stays visible while it moves out.
			Animation am = AnimationUtils.loadAnimation(this, R.anim.activity_translate_out);
			am.setAnimationListener(new Animation.AnimationListener() {  
	            @Override
	            public void onAnimationStart(Animation animation) {  
	            }  

	            @Override
	            public void onAnimationRepeat(Animation animation) {  
	            }  

	            @Override
	            public void onAnimationEnd(Animation animation) {  
	                pop.dismiss();  
	            }  
	        });  
	        ll_popup.startAnimation(am);  
			break;
		}
		case R.id.rl_student_information_header://头像
		{
			// The slide-in starts on the panel before the popup is shown full width at the bottom
			// of the screen.
			Animation am = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);  
	       	ll_popup.startAnimation(am);
			pop.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
			break;
		}
		case R.id.rl_nickname://昵称
		{
			// The intent is kept in a field; the current nickname is passed so the editor can show
			// it.
			intent = new Intent();
			intent.putExtra("nickname", GloableParams.USERINFO.getUserinfo().getNickname());
			intent.setClass(this, SetNickNameActivity.class);
			// Sub-screen results are routed in onActivityResult by the resultCode the sub-screen
			// sets, so these request codes do not decide how a result is handled.
			startActivityForResult(intent, 123);
			break;
		}
		case R.id.rl_my_phase://所在阶段
		{
			intent = new Intent(this, MyPhaseActivity.class);
			startActivityForResult(intent, 130);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		}
		case R.id.rl_my_grade://所在年级
		{
			intent = new Intent(this, MyGradeActivity.class);
			startActivityForResult(intent, 132);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		}
		case R.id.rl_gender://性别
		{
			intent = new Intent(this, ChoiceGenderActivity.class);
			startActivityForResult(intent, 133);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		}
		case R.id.rl_area://所在地区
		{
			intent = new Intent(this, ChoiceAreaActivity.class);
			startActivityForResult(intent, 134);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		}
		case R.id.rl_school://学校
		{
			// The school picker needs a county: it opens if one is in the cached profile or was
			// chosen this session in GloableParams.COUNTY, and otherwise a dialog asks the user to
			// pick an area first.
			if (GloableParams.USERINFO.getUserinfo().getCounty()==null&&GloableParams.USERINFO.getUserinfo().getCounty()==null&&GloableParams.COUNTY.equals("")) {
				commonDialog = new CommonDialog(this, R.style.dialog, "系统提示", "请选择地区，后再选择学校",
				        null, "确定", new CommonDialog.ComDialogListener() {
                @Override
				public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_confirm_dialog: {
                            // The confirm button only closes the dialog; it does not open the area
                            // picker.
                            commonDialog.dismiss();
                            break;
                        }
                    }
                }
				});
				commonDialog.show();
				break;
			}
			intent = new Intent(this, ChoiceSchoolActivity.class);
			startActivityForResult(intent, 135);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		}
		case R.id.rl_teaching_material_version://教材版本
		{
			intent = new Intent(this, ChoiceMaterialSujectAcitvity.class);
			startActivityForResult(intent, 135);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		}
		default:
			break;
		}
	}
	/**
	 * 获取地区ID
	 */
	private void getArea() {
		// Posts to the provinces endpoint with GloableParams.HEADER appended to the URL; the reply
		// counts as valid only if its text contains "id".
		RequestParams params = ContentRequestParamsOne();
		getData(HttpRequest.HttpMethod.POST, "https://api.learnapp.example/detector/api/view/getprovinces"+GloableParams.HEADER, params,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("id")) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<GetProvincesBean>>(){}.getType();
					getProvincesBeans = gson.fromJson(responseInfo.result.trim(), type);
					// Finds the user's province by id; if several entries match, the last one
					// wins, and if none match strArea stays empty, so the later parts begin with
					// three spaces.
					for (int i = 0; i < getProvincesBeans.size(); i++) {
						if (getProvincesBeans.get(i).getId().equals(GloableParams.USERINFO.getUserinfo().getProvice())) {
							strArea = getProvincesBeans.get(i).getProvinces();
						}
					}
					// The city lookup starts only after the provinces succeed, which keeps the
					// label in province, city, county order; it runs even when no province
					// matched.
					getCity(GloableParams.USERINFO.getUserinfo().getProvice());
				} else {
					showShortToast(R.string.server_error);
				}
				LoadingDismiss();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast(R.string.server_error);
				LoadingDismiss();
			}
		});
	}
	/**
	 * 获取城市ID
	 * @param province
	 */
	protected void getCity(Long province) {
		RequestParams params = ContentRequestParamsOne();
		// Concatenating with "" turns the Long into its decimal text, and a null Long becomes the
		// text "null".
		params.addQueryStringParameter("province",province+"");
		getData(HttpRequest.HttpMethod.POST, "https://api.learnapp.example/detector/api/view/getcities"+GloableParams.HEADER, params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("id")) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<GetCitiesBean>>(){}.getType();
					getCitiesBeans = gson.fromJson(responseInfo.result.trim(), type);
					for (int i = 0; i < getCitiesBeans.size(); i++) {
						if (getCitiesBeans.get(i).getId().equals(GloableParams.USERINFO.getUserinfo().getCity())) {
							// Appends with a three-space separator, so province A and city B give
							// "A   B".
							strArea += "   "+getCitiesBeans.get(i).getCities();
						}
					}
					// The county lookup starts only after the city list succeeds, using the city
					// id stored in the profile.
					getCounties(GloableParams.USERINFO.getUserinfo().getCity());
				} else {
					showShortToast(R.string.server_error);
				}
				LoadingDismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast(R.string.server_error);
				LoadingDismiss();
			}
		});
	}
	/**
	 * 获取区ID
	 * @param city
	 */
	protected void getCounties(Long city) {
		// Last link of the area chain: the label changes only here, and only when a county matches
		// the profile's county id.
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("city",city+"");
		getData(HttpRequest.HttpMethod.POST, "https://api.learnapp.example/detector/api/view/getcounties"+GloableParams.HEADER, params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("id")) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<GetCountiesBean>>(){}.getType();
					getCountiesBeans = gson.fromJson(responseInfo.result.trim(), type);
					for (int i = 0; i < getCountiesBeans.size(); i++) {
						// If no county matches, the row keeps its previous text and the province
						// and city parts are never shown.
						if (getCountiesBeans.get(i).getId().equals(GloableParams.USERINFO.getUserinfo().getCounty())) {
							strArea += "   "+getCountiesBeans.get(i).getCounties();
							tv_counties_name.setText(strArea);
						}
					}
				} else {
					showShortToast(R.string.server_error);
				}
				LoadingDismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast(R.string.server_error);
				LoadingDismiss();
			}
		});
	}

	/**
	 * Handles each result in two independent passes: the first switch reads resultCode for profile
	 * sub-screens, the second reads requestCode for the picture flow, and a final check handles a
	 * return from the area screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 130://所在阶段
			GloableParams.MAIN_REFRESH = 105;
			// These phase cases need a non-null data intent with a phaseName extra; without one,
			// the calls on data or on the extra throw NullPointerException.
			tv_phase_studying.setText(data.getStringExtra("phaseName"));
			// A phase change resets the grade to that phase's first grade: 小学 gives 三年级 with
			// subject 5, phase 6 and grade 3; 初中 gives 七年级 with 1, 1 and 7; any other name gives
			// 高一 with 4, 3 and 10.
			if (data.getStringExtra("phaseName").equals("小学")) {
				tv_my_grade_number.setText("三年级");
				GloableParams.SUBJECTID = "5";
				GloableParams.PHASEID = "6";
				GloableParams.GRADE = "3";
			}else if (data.getStringExtra("phaseName").equals("初中")) {
				tv_my_grade_number.setText("七年级");
				GloableParams.SUBJECTID = "1";
				GloableParams.PHASEID = "1";
				GloableParams.GRADE = "7";
			}else {
				tv_my_grade_number.setText("高一");
				GloableParams.SUBJECTID = "4";
				GloableParams.PHASEID = "3";
				GloableParams.GRADE = "10";
			}
			// The subject id chosen above is passed to a new engine instance; Integer.valueOf
			// needs SUBJECTID to be numeric, which the three branches ensure.
			UserInfoEngineImpl engineImpl = new UserInfoEngineImpl();
			engineImpl.setSubjectMidId(Integer.valueOf(GloableParams.SUBJECTID));
			break;
		case 131://所在年级
			tv_my_grade_number.setText(data.getStringExtra("gradeName"));
			break;
		case 132://性别
			tv_gender.setText(data.getStringExtra("gender"));
			break;
		case 133://所在地区
			GloableParams.MAIN_REFRESH = 105;
			break;
		case 134://学校
			tv_school_name.setText(data.getStringExtra("schoolname"));
			break;
		case 135://教材版本
			GloableParams.MAIN_REFRESH = 102;
			break;
		case 136://昵称
			tv_nickname.setText(data.getStringExtra("nickname"));
			break;
		}
		
		switch (requestCode) {
		case GET_PICTURE_FROM_PHOTO:
			// Cleared first so a cancelled pick with null data does not reuse an earlier camera
			// Uri.
			photoUri = null;
			if (data != null) {
				Uri orginalUri = data.getData();
				photoUri = orginalUri;
			}
			// 相册选图后与拍照共用上传流程
		case GET_PICTURE_FROM_CAMERA: {// 获取图片
			// The upload screen opens only when the Uri resolves to a file of non-zero length;
			// File.length returns 0 for a missing file, so a cancelled capture that wrote nothing
			// is skipped.
			if (photoUri!=null) {
				String realFilePath = getRealFilePath(this, photoUri);
				if (realFilePath != null && new File(realFilePath).length() > 0) {
					Intent UpLoadPintent = new Intent(this, UpLoadPictureActivity.class);
					UpLoadPintent.setData(photoUri);
					// The Uri goes in as the intent data, together with a from extra of 2.
					UpLoadPintent.putExtra("from", 2);
					System.out.println("answer send -- photoUri : " + photoUri);
					startActivityForResult(UpLoadPintent, UP_LOAD_REQUEST);
				}
			}
		}break;
		case UP_LOAD_REQUEST:{//头像
			// The upload screen's output is read from the file headicom in the external cache
			// directory; after it is shown it is deleted, so an old avatar is never shown again on
			// a later return.
			File dir = getExternalCacheDir();
			File file = new File(dir, "headicom");
			if (file.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(file.toString());
            	iv_student_information_header.setImageBitmap(bm);
            	file.delete();
			}
		}
		break;
		}
		//判断当前是否是由地区返回
		if (GloableParams.MAIN_AREA == 106) {//省市县
			// The flag is cleared before use, so a return from the area screen updates the rows
			// only once; for any result other than 134, the area row shows GloableParams.AREANAME
			// and the school row is reset to 未设置.
			GloableParams.MAIN_AREA = 0;
			if (resultCode!=134) {
				tv_counties_name.setText(GloableParams.AREANAME);
				tv_school_name.setText("未设置");
			}
		}
	}
	
	/**
	 * 更新用户信息
	 */
	private void updateUserInfo() {
		// Fields not cleared in init, such as mobile, email, needname, recommended and the phase,
		// area and subject ids, are sent with whatever value GloableParams holds at that moment.
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("gender",GloableParams.GENDER);//性别
		params.addQueryStringParameter("province",GloableParams.PROVINCE);
		params.addQueryStringParameter("city",GloableParams.CITY);
		params.addQueryStringParameter("county",GloableParams.COUNTY);
		params.addQueryStringParameter("mobile",GloableParams.MOBILE);
		params.addQueryStringParameter("email",GloableParams.EMAIL);
		params.addQueryStringParameter("needname",GloableParams.NEEDNAME);
		params.addQueryStringParameter("recommended",GloableParams.RECOMMENDED);
		params.addQueryStringParameter("grade",GloableParams.GRADE);//年级
		
		params.addQueryStringParameter("school",GloableParams.SCHOOLID);//学校
		params.addQueryStringParameter("phase",GloableParams.PHASEID);//阶段
		params.addQueryStringParameter("area",GloableParams.AREAID);//地区
		params.addQueryStringParameter("math",GloableParams.MATHID);//数学
		params.addQueryStringParameter("phy",GloableParams.PHYID);//物理
		params.addQueryStringParameter("chm",GloableParams.CHMID);//化学
		getData(HttpRequest.HttpMethod.POST, "https://api.learnapp.example/detector/api/submit/s/updateuserinfo"+GloableParams.HEADER, params,new RequestCallBack<String>() {
			private LoginUserBean loginUserBean;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply is accepted only if it contains "recode" and parses to recode 0; then
				// the cached profile is replaced by the response and the screen finishes, and
				// otherwise an error toast shows and the screen stays open.
				if (responseInfo.result.contains("recode")) {
					loginUserBean = GsonUtil.jsonToBean(responseInfo.result.trim(), LoginUserBean.class);
					if (loginUserBean.getRecode() == 0) {
						GloableParams.USERINFO = loginUserBean;
						finish();
					}else {
						showShortToast(R.string.server_error);
					}
				} else {
					showShortToast(R.string.server_error);
				}
				LoadingDismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failures are reported through showErrorByCode using the xUtils exception
				// code.
				showErrorByCode(error.getExceptionCode());
				LoadingDismiss();
			}
		});
	}
	
	public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
        	data = uri.getPath();
        else if ("file".equals(scheme))
			data = uri.getPath();
        else if ("content".equals(scheme)) {
            // The resolver may return a null cursor, in which case the result stays null; any
            // cursor that is returned is closed after reading.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column, and the path
                    // is then left null.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}
