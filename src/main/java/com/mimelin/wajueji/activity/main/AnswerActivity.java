/*
 * Runs a timed quiz screen. It fetches one question at a time from the server, renders the
 * question text and its lettered options as HTML in a WebView, and shows either option buttons or
 * a photo answer area depending on the question type. Tapping an option shows a right/wrong
 * dialog, stops the countdown and submits the choice. A subjective question is answered with a
 * camera or gallery photo that is handed to an upload screen, or it is skipped. Every accepted
 * submission goes through onSubmitAnswerBack, which ends the quiz, reports a finished point or
 * loads the next question, whether the result came from here or arrived in an intent. The
 * question_over flag is shared by the click handler, the network callbacks and the dialog timer,
 * and blocks a second submission until the next question is laid out.
 */
package com.mimelin.wajueji.activity.main;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.velvevel.spaceview.utils.SpaceViewDBUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.AnswerBean;
import com.mimelin.wajueji.bean.GetQuestionBean;
import com.mimelin.wajueji.bean.PointStateBean;
import com.mimelin.wajueji.bean.QuestionBean;
import com.mimelin.wajueji.bean.QuizFinishBean;
import com.mimelin.wajueji.bean.SubmitAnswerBean;
import com.mimelin.wajueji.engine.UnLockEngine;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.TimeUtil;
import com.mimelin.wajueji.widget.BeginTestDialog;
import com.mimelin.wajueji.widget.CodeNumber;
import com.mimelin.wajueji.widget.CommonDialog;
import com.mimelin.wajueji.widget.CommonDialog.ComDialogListener;
import com.mimelin.wajueji.widget.ShowRightDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Views must be looked up by findViews before initView resizes them, and the popup menu must exist
 * before init or any click uses it.
 */
public class AnswerActivity extends BaseActivity {
	// 做题中心，此activity可以由“状态页面”和“章节页面”跳转而来
	// 字段设置	type:填写这个参数==》unitid,subunitid,pointid  from:表示跳转而来的页面
	private String type = "3";
	/**
	 * Answers of the current question, replaced together with question in getQuestion's success
	 * callback. Its size decides how many option buttons initTextView leaves visible.
	 */
	private List<AnswerBean> answersList;
	// 可以带来三个参数
	private String unitid = null;
	private String subunitid = null;
	private String pointid = null;
	// 用作于从哪个页面跳转而来	1:状态页面	2:章节选择页面
	private int from = 0;
	// 为false时表示已作答（选项或跳过）、正在等待下一题
	private boolean question_over = true;
	// 选择的答案
	private int EVERY_ANSWER = -1;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult, where the
	 * gallery case falls through into the camera case.
	 */
	private final int GET_PICTURE_FROM_CAMERA = 1;
	private final int GET_PICTURE_FROM_PHOTO = 2;
	/**
	 * Values for the from extra. onActivityResult always sends FROM_SPACE_ACTIVITY to the upload
	 * screen, whatever value this activity itself was started with.
	 */
	public static final int FROM_SPACE_ACTIVITY = 1;
	public static final int FROM_CHAPTER_ACTIVITY = 2;
	
	private TextView tv_clock, tv_include2_title,tv_btn1,tv_btn2;
	private Button tv_test_a, tv_test_b, tv_test_c, tv_test_d;
	private ImageView iv_clock,get_star_two,get_star_three,iv_test_getstar;
	/**
	 * Per-question countdown. A new instance sized to each question's time limit replaces it, and
	 * it is cancelled as soon as an answer, skip or photo flow starts.
	 */
	private TimeCount timeCount;
	/**
	 * One-second timer that closes the right/wrong dialog. It is created once in init and
	 * restarted for every objective answer.
	 */
	private TimeDialog timeDialog;
	private BeginTestDialog showResult;// 提示做题结果
	/**
	 * Current question. SubmitAnswer, SubmitSubjectivityAnswer, getRightOrWrong and
	 * onActivityResult all read it, so none of them may run before the first question has loaded.
	 */
	private QuestionBean question;
	private GradientDrawable ll_clock_bg;
	private RotateAnimation rotateAnimation;
	// 网页控件
	private WebView web_answer;
	private TextView tv_top_sum, tv_answer_sum;
	private TextView tv_answer_num;
	// 顶部编号
	private CodeNumber tv_top_num,tv_include4_num;
	private CodeNumber tv_include2_num;
	private Button btn_test_cancle;
	// pop menu
	private PopupWindow pop;
	private View popView;
	
	private LinearLayout ic_test_include3;
	
	private LinearLayout ll_camera_popuwindows,ll_photo_popupwindows;
	private RelativeLayout rl_parent_item,rl_btn1,rl_btn2;
	// 拍照，照片，取消布局
	private LinearLayout ll_popup,ll_begin_test,ll_answer;

	private LinearLayout ll_test_a, ll_test_b, ll_test_c, ll_test_d, ll_subjectivity,
			ll_test_row1;
	private LinearLayout ll_clock;
	private FrameLayout fl_common_top;
	private ShowRightDialog rightDialog;
	private UnLockEngine lockEngine;
	private TextView tv_top_title;
	private ImageView iv_common_line;
	private TextView tv_line_title;
	/**
	 * Whole seconds spent on the current question, computed as (now - starttime) / 1000 with
	 * truncation. For example, 12 500 ms gives 12.
	 */
	private long spenttime;
	/**
	 * Reset each time a question finishes loading, so spenttime never includes network time spent
	 * fetching the question.
	 */
	private long starttime;//本题开始的时间(毫秒)
	/**
	 * Next number to display. init sets it to 1, and each loaded question shows it and then
	 * increments it, so after three questions it holds 4.
	 */
	public int text_no = 0;//设置题成第几道，显示在界面上
	private SubmitAnswerBean submitAnswerBean;
	//照相，相片，取消按钮
	private Button bt_popupwindows_camera_item,bt_popupwindows_Photo_item,bt_popupwindows_cancel_item;
	private TextView tv_include4_title,tv_tips;
	/**
	 * Camera target file, or the URI of the picked image. onActivityResult checks it before
	 * starting the upload screen.
	 */
	private Uri photoUri;
	private int questionattemptsid = 0;

	/**
	 * The header number and title views live inside several included layouts that share the ids
	 * tv_commenline_num and tv_line_title. Each one is therefore found through its include
	 * container, so the first match in the window is not picked up by mistake.
	 */
	@Override
	protected void findViews() {
		setContentView(R.layout.intelligence_test);

		//客观题、主观题线性布局
		ll_test_row1 = (LinearLayout) findViewById(R.id.ll_test_row1);
		ic_test_include3 = (LinearLayout )findViewById(R.id.ic_test_include3);

		// include1中控件
		tv_top_num = (CodeNumber) findViewById(R.id.ic_test_include1).findViewById(R.id.tv_commenline_num);
		tv_top_title = (TextView) findViewById(R.id.ic_test_include1).findViewById(R.id.tv_line_title);

		// include2中控件
		tv_include2_num = (CodeNumber) findViewById(R.id.ic_test_include2).findViewById(R.id.tv_commenline_num);
		tv_include2_title = (TextView) findViewById(R.id.ic_test_include2).findViewById(R.id.tv_line_title);

		web_answer = (WebView) findViewById(R.id.web_answer);
		//客观题控件
		tv_test_a = (Button) findViewById(R.id.tv_test_a);
		tv_test_b = (Button) findViewById(R.id.tv_test_b);
		tv_test_c = (Button) findViewById(R.id.tv_test_c);
		tv_test_d = (Button) findViewById(R.id.tv_test_d);
		// 客观题选项布局
		ll_test_a = (LinearLayout) findViewById(R.id.ll_test_a);
		ll_test_b = (LinearLayout) findViewById(R.id.ll_test_b);
		ll_test_c = (LinearLayout) findViewById(R.id.ll_test_c);
		ll_test_d = (LinearLayout) findViewById(R.id.ll_test_d);
		//主观题控件
		ll_subjectivity = (LinearLayout)findViewById(R.id.ll_subjectivity);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		rl_btn1 = (RelativeLayout) findViewById(R.id.rl_btn1);
		tv_btn1 = (TextView) findViewById(R.id.tv_btn1);
		 rl_btn2 = (RelativeLayout) findViewById(R.id.rl_btn2);
		 tv_btn2 = (TextView) findViewById(R.id.tv_btn2);
		ll_answer  =(LinearLayout)findViewById(R.id.ll_answer);

		
		// include4中控件
		tv_include4_num = (CodeNumber) findViewById(R.id.ic_test_include4).findViewById(R.id.tv_commenline_num);
		tv_include4_title = (TextView) findViewById(R.id.ic_test_include4).findViewById(R.id.tv_line_title);
		ll_clock = (LinearLayout) findViewById(R.id.ll_clock);
		iv_clock = (ImageView) findViewById(R.id.iv_clock);
		tv_clock = (TextView) findViewById(R.id.tv_clock);
		//pop 图片选择
		pop = new PopupWindow(this);
		popView = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_camera_popuwindows = (LinearLayout)popView.findViewById(R.id.ll_camera_popuwindows);
		ll_popup = (LinearLayout) popView
				.findViewById(R.id.ll_popup);
		rl_parent_item = (RelativeLayout) popView
				.findViewById(R.id.rl_parent_item);
		bt_popupwindows_camera_item = (Button) popView
				.findViewById(R.id.bt_popupwindows_camera_item);
		bt_popupwindows_Photo_item = (Button) popView
				.findViewById(R.id.bt_popupwindows_Photo_item);
		bt_popupwindows_cancel_item = (Button) popView
				.findViewById(R.id.bt_popupwindows_cancel_item);
		
		ll_photo_popupwindows = (LinearLayout) popView.findViewById(R.id.ll_photo_popupwindows);
	

	}

	/**
	 * Scales margins, sizes and paddings by GloableParams.RATIO and truncates to int. For example,
	 * with RATIO 0.5 the option buttons become 84 px square (169 × 0.5 = 84.5).
	 */
	@Override
	protected void initView() {
		//客观题、主观题布局边距
		RelativeLayout.LayoutParams test_row_lp = (RelativeLayout.LayoutParams) ll_test_row1.getLayoutParams();
		test_row_lp.setMargins((int)(32 * GloableParams.RATIO), (int)(40 * GloableParams.RATIO),
				(int)(32 * GloableParams.RATIO),
				(int)(64 * GloableParams.RATIO));
		ll_test_row1.setLayoutParams(test_row_lp);
		
		
		// include1中编号设置
		LinearLayout.LayoutParams line_include1_num = (LinearLayout.LayoutParams) tv_top_num.getLayoutParams();
		line_include1_num.height = (int) (74 * GloableParams.RATIO);
		line_include1_num.width = (int) (74 * GloableParams.RATIO);
		tv_top_num.setLayoutParams(line_include1_num);

		// include2中编号设置
		LinearLayout.LayoutParams line_include2_num = (LinearLayout.LayoutParams) tv_include2_num.getLayoutParams();
		line_include2_num.height = (int) (74 * GloableParams.RATIO);
		line_include2_num.width = (int) (74* GloableParams.RATIO);
		tv_include2_num.setLayoutParams(line_include2_num);
		
		//标题字体尺寸及边距
		 tv_top_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ConstantValue.FONT_SIZE_TWO);
		 tv_top_title.setPadding((int)(32*GloableParams.RATIO),0, (int)(32*GloableParams.RATIO),0);
			tv_include2_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ConstantValue.FONT_SIZE_TWO);
			tv_include2_title.setPadding((int)(32*GloableParams.RATIO),0, (int)(32*GloableParams.RATIO),0);
				tv_head_right.setTextSize(TypedValue.COMPLEX_UNIT_PX,ConstantValue.FONT_SIZE_ONE);
		
		 int FONT_SIZE_ONES =ConstantValue.FONT_SIZE_ONE;
		//LinearLayout.LayoutParams is same use
		//客观题字体尺寸  a  b  c  d 
		LinearLayout.LayoutParams test_a_lp  = (LinearLayout.LayoutParams) tv_test_a.getLayoutParams();
		test_a_lp.height = (int)(169 *GloableParams.RATIO);
		test_a_lp.width = (int)(169 *GloableParams.RATIO);
		
		tv_test_a.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_ONES);
		tv_test_a.setLayoutParams(test_a_lp);
	
		
		 LinearLayout.LayoutParams test_b_lp  = (LinearLayout.LayoutParams) tv_test_a.getLayoutParams();
		 test_b_lp.height = (int)(169 *GloableParams.RATIO);
		 test_b_lp.width = (int)(169 *GloableParams.RATIO);
		 tv_test_b.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_ONES);
			tv_test_b.setLayoutParams(test_b_lp);
		 
		 
		 LinearLayout.LayoutParams test_c_lp  = (LinearLayout.LayoutParams) tv_test_a.getLayoutParams();
		 tv_test_c.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_ONES);
		 test_c_lp.height = (int)(169 *GloableParams.RATIO);
		 test_c_lp.width = (int)(169 *GloableParams.RATIO);
		 tv_test_c.setLayoutParams(test_c_lp);
		 
		 LinearLayout.LayoutParams test_d_lp  = (LinearLayout.LayoutParams) tv_test_a.getLayoutParams();
		 test_d_lp.height = (int)(169 *GloableParams.RATIO);
		 test_d_lp.width = (int)(169 *GloableParams.RATIO);
		 tv_test_d.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_ONES);
		 tv_test_d.setLayoutParams(test_d_lp);
		 
//		 主观题
		 ll_subjectivity.setPadding(setdp(7), setdp(7), setdp(7), setdp(7));
		 tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
		 LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)rl_btn1.getLayoutParams();
		 lp.setMargins(0, setdp(20), 0, 0);
		 rl_btn1.setLayoutParams(lp);
		 
		 
		// include4中编号设置
		LinearLayout.LayoutParams line_include4_num = (LinearLayout.LayoutParams) tv_include4_num.getLayoutParams();
		line_include2_num.height = (int) (74 * GloableParams.RATIO);
		line_include2_num.width = (int) (74* GloableParams.RATIO);
		tv_include4_num.setLayoutParams(line_include2_num);
		//钟表晃动动画
		rotateAnimation = new RotateAnimation(-5,5,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(20);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.REVERSE);
		
		// Initial 10-second countdown, so timeCount is already an object before the first question
		// arrives. getQuestion replaces it with one sized to the question.
		timeCount = new TimeCount(10000,1000);
		//钟表
		ll_clock.setPadding(setdp(10), 0, setdp(10), 0);
		RelativeLayout.LayoutParams ll_clock_lp  = (RelativeLayout.LayoutParams) ll_clock.getLayoutParams();
		ll_clock_lp.height = setdp(25);
		ll_clock_lp.setMargins(0, setdp(5), 0, 0);
		ll_clock.setLayoutParams(ll_clock_lp);
		LinearLayout.LayoutParams iv_clock_lp = (LinearLayout.LayoutParams) iv_clock.getLayoutParams();
		iv_clock_lp.height = iv_clock_lp.width =  setdp(20);
		iv_clock_lp.setMargins(0, 0, setdp(5), 0);
		iv_clock.setLayoutParams(iv_clock_lp);
//		钟表字体尺寸
		 tv_clock.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
		 // The clock background is cast to GradientDrawable so its colour and corner radius can be
		 // changed at runtime. TimeCount recolours it on every tick.
		 ll_clock_bg = (GradientDrawable) ll_clock.getBackground();
		 ll_clock_bg.setColor(getResources().getColor(R.color.blue));
		 ll_clock_bg.setCornerRadius(setdp(12));
		 iv_clock.setPadding(setdp(1), setdp(1), setdp(1), setdp(1));
		 
		 //设置照相，相片，取消尺寸
		 LinearLayout.LayoutParams  ll_camera_popuwindows_lp = (LinearLayout.LayoutParams) ll_camera_popuwindows.getLayoutParams();
		 ll_camera_popuwindows_lp.height = setdp(55); 
		 ll_camera_popuwindows.setLayoutParams(ll_camera_popuwindows_lp);

		 LinearLayout.LayoutParams  bt_popupwindows_camera_item_lp = (LinearLayout.LayoutParams) bt_popupwindows_camera_item.getLayoutParams();
		 bt_popupwindows_camera_item_lp.height = setdp(55); 
		 bt_popupwindows_camera_item.setLayoutParams(bt_popupwindows_camera_item_lp);
		 bt_popupwindows_camera_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		  
		 LinearLayout.LayoutParams  ll_photo_popupwindows_lp = (LinearLayout.LayoutParams) ll_photo_popupwindows.getLayoutParams();
		 ll_photo_popupwindows_lp.height = setdp(55); 
		 ll_photo_popupwindows.setLayoutParams(ll_photo_popupwindows_lp);
		 
		 LinearLayout.LayoutParams  bt_popupwindows_Photo_item_lp = (LinearLayout.LayoutParams) bt_popupwindows_Photo_item.getLayoutParams();
		 bt_popupwindows_Photo_item_lp.height = setdp(55); 
		 bt_popupwindows_Photo_item.setLayoutParams(bt_popupwindows_Photo_item_lp);
		 bt_popupwindows_Photo_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		 
		 LinearLayout.LayoutParams  bt_popupwindows_cancel_item_lp = (LinearLayout.LayoutParams) bt_popupwindows_cancel_item.getLayoutParams();
		 bt_popupwindows_cancel_item_lp.height = setdp(55); 
		 bt_popupwindows_cancel_item.setLayoutParams(bt_popupwindows_cancel_item_lp);
		 bt_popupwindows_cancel_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		 

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with focusable and outside-touchable so that a
		// touch outside the popup or the back key closes it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(popView);
		
		

	}
	/**
	 * Reads the quiz scope from the intent. It then either resumes from a submission result
	 * carried in the intent or requests the first question with isnewquiz = 1.
	 */
	@Override
	protected void init() {
		/**ShareSDK初始化	 */
		ShareSDK.initSDK(this);
		LoadingShow();
		setLeft(0, "返回");
		setTitle(0, "智能测试");
		// 获取参数
		/**
		 *  1 题目来源于某个单元，unitid【必要】；单元ID。
			2 题目来源于某个小单元，unitid和subunitid【同时必要】；分别是单元ID和小单元ID。
			3 题目来源于某个考点，unitid、subunitid和pointid【同时必要】；分别是单元ID、小单元ID和考点ID。
		 */
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		unitid = intent.getStringExtra("unit");
		subunitid = intent.getStringExtra("subunit");
		pointid = intent.getStringExtra("point");
		// 用作于从哪个页面跳转而来	
		from = intent.getIntExtra("from", 0);
		text_no = 1;
		//共1秒，每秒一次
		timeDialog = new TimeDialog(1000,1000);
		
		tv_top_title.setText("试题题目");
		tv_include2_num.setTotalNumber("4");
		// Handles the end-of-quiz and end-of-point prompts through showTestInAnswer, built from
		// the shared point map.
		lockEngine = new UnLockEngine(this,GloableParams.POINTMAP);
		//序列化传过来的
		submitAnswerBean= (SubmitAnswerBean)intent.getSerializableExtra("submitAnswerBean");
		if(submitAnswerBean != null){
			if(AnswerStateSave.haveState){
				unitid = AnswerStateSave.unitid;
				subunitid = AnswerStateSave.subunitid;
				pointid = AnswerStateSave.pointid;
				from = AnswerStateSave.from;
				type = AnswerStateSave.type;
			}
			onSubmitAnswerBack(submitAnswerBean);
		}else {
			// 1 marks the start of a new quiz. Every later request from onSubmitAnswerBack or the
			// skip callback sends 0.
			getQuestion(1);
		}
	

	}
	
	
	
	/**
	 * Handles a result delivered to an existing instance. setIntent is not called, so getIntent
	 * still returns the launching intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 上传、打分后回到本页，按提交结果继续
		submitAnswerBean = (SubmitAnswerBean) intent.getSerializableExtra("submitAnswerBean");
		if (submitAnswerBean != null) {
			onSubmitAnswerBack(submitAnswerBean);
		}
	}

	/**
	 * The title bar's back action asks for confirmation instead of finishing directly.
	 */
	@Override
	public void leftRespond() {
		//返回
		showAnserdialog();
	}

	/**
	 * Adds parameters by type. Type 1 sends unitid, type 2 adds sunitid, and type 3 adds pointid
	 * as well. Any other type sends only type, without isnewquiz.
	 */
	public void getQuestion(final int isnewquiz) {
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("type", type);
		if (type.equals("1")) {
			params.addQueryStringParameter("unitid", unitid);
			params.addQueryStringParameter("isnewquiz", isnewquiz + "");
		} else if (type.equals("2")) {
			params.addQueryStringParameter("unitid", unitid);
			params.addQueryStringParameter("sunitid", subunitid);
			params.addQueryStringParameter("isnewquiz", isnewquiz + "");
		} else if (type.equals("3")) {
			params.addQueryStringParameter("unitid", unitid);
			params.addQueryStringParameter("sunitid", subunitid);
			params.addQueryStringParameter("pointid", pointid);
			params.addQueryStringParameter("isnewquiz", isnewquiz + "");
		}
		getDataNoLoad(HttpRequest.HttpMethod.POST, "https://api.learnhub.example/detector/api/view/s/v4/getquestion" + GloableParams.HEADER, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A response counts as readable only if its body contains the text recode.
				// Otherwise, as with a non-zero recode, a server error toast is shown and no new
				// question is set.
				if (responseInfo.result.contains("recode")) {
					GetQuestionBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(), GetQuestionBean.class);
					if (bean.getRecode() == 0) {
						question = bean.getQuestion();
						answersList= bean.getQuestion().getAnswers();
						// The question text and the lettered options are joined into one HTML
						// body. Every <P> is removed and every </P> becomes <br/>, so "<P>x</P>"
						// turns into "x<br/>".
						String data = "<div class=\"qtext\">" + bean.getQuestion().getText() + "</div>";
						String answers = answerToBuffer(bean);
						String dataText = data + "<br/>" + answers;
						dataText = StringUtils.replace(StringUtils.remove(dataText, "<P>"), "</P>", "<br/>");
						web_answer.getSettings().setJavaScriptEnabled(true);
						web_answer.setBackgroundColor(0);
						// The base URL lets relative image paths in the question resolve against
						// the image host, while the stylesheet, MathJax and jQuery load from app
						// assets. MathJax treats text between $( and )$ as inline math and makes
						// .hide_div elements visible once typesetting finishes.
						web_answer.loadDataWithBaseURL("http://img.learnhub.example",
								"<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/question.css\"/><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><meta name=\"viewport\" content=\"width=device-width\" /><script type=\"text/x-mathjax-config\">MathJax.Hub.Queue(function () {$(\".hide_div\").css(\"visibility\",\"visible\");});MathJax.Hub.Config({showProcessingMessages: false,messageStyle: \"none\",showMathMenu: false,showMathMenuMSIE: false,menuSettings: {zoom: \"Click\",zscale: \"200%\",font: \"Auto\",context: \"MathJax\",mpContext: false,mpMouse: false,texHints: true,semantics: false},extensions: [\"tex2jax.js\",\"MathZoom.js\"],jax: [\"input/TeX\",\"output/HTML-CSS\"],tex2jax: {inlineMath: [[\"$(\",\")$\"]]}});</script>"
										+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/mathjs/MathJax.js\"></script>"
										+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.11.3.min.js\"></script></head><body>"
										+ dataText + "</div></body></html> ",
								"text/html", "utf-8", null);
						System.out.println("@@ answer data"+ dataText);
						web_answer.setWebChromeClient(new WebChromeClient());
						web_answer.setVisibility(View.VISIBLE);
							// 按题目限时（秒）倒计时，每秒一次
						    timeCount = new TimeCount(question.getSpenttime()*1000, 1000);
						    timeCount.cancel();
							timeCount.start();
							// Recorded only after a question arrives. spenttime therefore measures
							// from this moment to the answer, skip or photo tap.
							starttime = System.currentTimeMillis();//系统当前的时间(毫秒)
							tv_top_num.setNumber(String.valueOf(text_no));
							tv_top_num.setTotalNumber(null);
							text_no++;
							// initTextView is the step that finally sets question_over to true,
							// which re-enables the answer buttons.
							initTextView(answersList.size());
						} else {
							showShortToast(R.string.server_error);
							LoadingDismiss();
						}
					} else {
						showShortToast(R.string.server_error);
						LoadingDismiss();
					}
					// Runs on every success path, including after a server error toast, so the
					// loading indicator never stays up after a reply.
					LoadingDismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast(R.string.server_error);
			}
		});

	}
//答案选项
	private String answerToBuffer(GetQuestionBean bean) {
		// Letters the first answers A to D as option divs. Three answers give A, B and C. A list
		// of zero or more than four answers produces an empty string.
		List<AnswerBean> answerlist=bean.getQuestion().getAnswers();
		StringBuffer buffer = new StringBuffer();
	
		 int answerSize = bean.getQuestion().getAnswers().size();
		      if(answerSize>0)
		      {
		    	  if(answerSize==4){
		    		  buffer.append("<div class=\"option\">A. "+answerlist.get(0).getAnswertext()+"</div>");
		    		  buffer.append("<div class=\"option\">B. "+answerlist.get(1).getAnswertext()+"</div>");
		    		  buffer.append("<div class=\"option\">C. "+answerlist.get(2).getAnswertext()+"</div>");
		    		  buffer.append("<div class=\"option\">D. "+answerlist.get(3).getAnswertext()+"</div>");
		    		  
		    	  }else if (answerSize==3) {
		    		  buffer.append("<div class=\"option\">A. "+answerlist.get(0).getAnswertext()+"</div>");
		    		  buffer.append("<div class=\"option\">B. "+answerlist.get(1).getAnswertext()+"</div>");
		    		  buffer.append("<div class=\"option\">C. "+answerlist.get(2).getAnswertext()+"</div>");
				}else if (answerSize==2) {
					buffer.append("<div class=\"option\">A. "+answerlist.get(0).getAnswertext()+"</div>");
		    		buffer.append("<div class=\"option\">B. "+answerlist.get(1).getAnswertext()+"</div>");
				}else if (answerSize==1) {
					buffer.append("<div class=\"option\">A. "+answerlist.get(0).getAnswertext()+"</div>");
				}
		      }
		return buffer.toString();	
		
	}

	/**
	 * The activity is the single click listener for the option buttons, both subjective buttons
	 * and the three popup buttons, and onClick dispatches them by view id.
	 */
	@Override
	protected void setListeners() {
		//点击事件
		tv_test_a.setOnClickListener(this);
		tv_test_b.setOnClickListener(this);
		tv_test_c.setOnClickListener(this);
		tv_test_d.setOnClickListener(this);
		rl_btn1.setOnClickListener(this);
		rl_btn2.setOnClickListener(this);
		bt_popupwindows_camera_item.setOnClickListener(this);
		bt_popupwindows_Photo_item.setOnClickListener(this);
		bt_popupwindows_cancel_item.setOnClickListener(this);
	}

	/**
	 * Popup and subjective buttons have their own cases. The option buttons reach the default
	 * branch, which maps A to D onto answer indexes 0 to 3.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Slides the photo source menu up from the bottom. This does not touch question_over or
		// the timer.
		case R.id.rl_btn1:
				ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.activity_translate_in));
				pop.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
			
			break;
		// Skips a subjective question. The question_over guard makes a double tap send only one
		// request. The countdown stops and the elapsed seconds are submitted with skip=1.
		case R.id.rl_btn2:
			if (!question_over) {
				break;
			}
			question_over = false;
			// Turns Debug output on before the skip request, whose callback logs through
			// Debug.println.
			Debug.setDEBUG(true);
			spenttime = (System.currentTimeMillis() - starttime) / 1000;
			timeCount.cancel();
			
			SubmitSubjectivityAnswer(spenttime);
			break;
		// Elapsed time is frozen before the camera opens, so time spent in the camera and upload
		// screens is not counted. The photo is written to a file in the external cache dir named
		// after the current millisecond time.
		case R.id.bt_popupwindows_camera_item:
			//照相按钮
			 spenttime = (System.currentTimeMillis() - starttime) / 1000;
			 timeCount.cancel();	
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			openCameraIntent.putExtra("orientation", 0);
			String fileName = String.valueOf(System.currentTimeMillis());//返回当前系统的时间
			File dir = getExternalCacheDir();
			File f = new File(dir,fileName);
			photoUri = Uri.fromFile(f);
			openCameraIntent.putExtra(
					MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(openCameraIntent,
					GET_PICTURE_FROM_CAMERA);
			pop.dismiss();
			ll_popup.clearAnimation();
			break;
		// Freezes elapsed time the same way, then opens a gallery picker restricted to images. The
		// chosen URI arrives in onActivityResult.
		case R.id.bt_popupwindows_Photo_item:
			spenttime = (System.currentTimeMillis() - starttime) / 1000;
			 timeCount.cancel();	
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, GET_PICTURE_FROM_PHOTO);;
			pop.dismiss();
			ll_popup.clearAnimation();
			break;
		// The popup is dismissed only in onAnimationEnd, so the slide-out animation can finish
		// before the window disappears.
		case R.id.bt_popupwindows_cancel_item:
			Animation am = AnimationUtils.loadAnimation(this,R.anim.activity_translate_out);
			am.setAnimationListener(new AnimationListener() {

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
		default:
			//已作答、下一题尚未加载时不再提交
			if (!question_over) {
				break;
			}
			switch (v.getId()) {
			case R.id.tv_test_a:
				EVERY_ANSWER = 0;
				break;
			case R.id.tv_test_b:
				EVERY_ANSWER = 1;
				break;
			case R.id.tv_test_c:
				EVERY_ANSWER = 2;
				break;
			case R.id.tv_test_d:
				EVERY_ANSWER = 3;
				break;
			}
			// Set before the request goes out so further taps are ignored. The submit callbacks
			// set it back to true on failure, and initTextView sets it back once the next question
			// is shown.
			question_over = false;
			//花费时间  ，客观题
			 spenttime = (System.currentTimeMillis() - starttime) / 1000;
			 timeCount.cancel();	
			 //弹出答题正误对话框
			getRightOrWrong(EVERY_ANSWER); 
			SubmitAnswer(EVERY_ANSWER,spenttime);
			break;
		}

	}
	//客观题提交
	 private void SubmitAnswer(int every_answer, long spenttime) {
			// Sends the chosen answer's id, not its index. Index 2 sends the id of the third
			// AnswerBean, so every_answer must lie inside the current answer list.
			RequestParams params = ContentRequestParamsOne();
			params.addQueryStringParameter("questionid",question.getId() + "");
			// 选择的答案
			params.addQueryStringParameter("answer", question.getAnswers().get(every_answer).getId() + "");
			params.addQueryStringParameter("spenttime", spenttime + "");
			getDataNoLoad(HttpRequest.HttpMethod.POST, "https://api.learnhub.example/detector/api/submit/s/submitanswer" + GloableParams.HEADER, params,
					new RequestCallBack<String>() {
						private SubmitAnswerBean submitBean;
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.contains("recode")) {
								submitBean = GsonUtil.jsonToBean(responseInfo.result.trim(),SubmitAnswerBean.class);
								Debug.println("responseInfo--------"+responseInfo.result);
								Debug.println(("submitBean--------"+submitBean.toString()));
								// recode 0 means the answer was accepted. The shared
								// onSubmitAnswerBack then decides between ending the quiz, ending
								// a point and loading another question.
								if (submitBean.getRecode() == 0) {
									//共用的提交结果处理
										onSubmitAnswerBack(submitBean);
									} else {
										question_over = true;//未提交成功，可再次作答
										showShortToast(R.string.server_error);
									}
								} else {
									question_over = true;//未提交成功，可再次作答
									showShortToast(R.string.server_error);
								}
							LoadingDismiss();
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							question_over = true;//未提交成功，可再次作答
							showErrorByCode(error.getExceptionCode());
						}
					});
		}
	 //主观题提交
	 private void SubmitSubjectivityAnswer(long spenttime) {
			// Sends skip=1 with no answer content. The success path repeats onSubmitAnswerBack's
			// decisions inline: a finished quiz first, then a finished point, otherwise the next
			// question.
			RequestParams params = ContentRequestParamsOne();
			params.addQueryStringParameter("questionid",question.getId() + "");
			params.addQueryStringParameter("spenttime", spenttime + "");
			params.addQueryStringParameter("skip", 1+ "");
			Debug.println("questionid--------"+question.getId() + "");
			Debug.println("spenttime--------"+spenttime + "");
			getDataNoLoad(HttpRequest.HttpMethod.POST, "https://api.learnhub.example/detector/api/submit/s/subjectiveanswer" + GloableParams.HEADER, params,
					new RequestCallBack<String>() {
						private SubmitAnswerBean submitBean;
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo.result.contains("recode")) {
								submitBean = GsonUtil.jsonToBean(responseInfo.result.trim(),SubmitAnswerBean.class);
								Debug.println("responseInfo--------"+responseInfo.result);
								Debug.println(("submitBean--------"+submitBean.toString()));
								if (submitBean.getRecode() == 0) {
										// A finished quiz also stops the countdown, shows the
										// restart prompt and notifies the server through
										// QuizFinish.
										if(submitBean.isQuizfinish()){
											question_over = true;	//试题完成
											timeCount.cancel();
											lockEngine.showTestInAnswer(submitBean, "重新测试",from);
									     	QuizFinish();
									     	Debug.println("isQuizfinish--------true");
									//测试是否完成、point完成
											}else if (submitBean.isPointfinish()) {
												question_over = true;
												Debug.println("isPointfinish--------true");
												lockEngine.showTestInAnswer(submitBean, "继续测试",from);
												//考点完成
											}else{
												Debug.println("isQuizfinish--------false");
												
												getQuestion(0);
											}
									             } else {
										question_over = true;//未提交成功，可再次作答
										showShortToast(R.string.server_error);
									}
								} else {
									question_over = true;//未提交成功，可再次作答
									showShortToast(R.string.server_error);
								}
							LoadingDismiss();
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							question_over = true;//未提交成功，可再次作答
							showErrorByCode(error.getExceptionCode());
						}
					});
		}
	/**
	 * 测试完成的通知
	 */
	private void QuizFinish(){
		//测试完成后的同步状态
		RequestParams params = ContentRequestParamsOne();
		// Tells the server the quiz has ended. Any returned point states are written locally
		// through SpaceViewDBUtils.updatePoints, and a null list leaves the local points
		// unchanged.
		getDataNoLoad(HttpRequest.HttpMethod.POST, "https://api.learnhub.example/detector/api/submit/s/quizfinish" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {
					private QuizFinishBean finishBean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							finishBean = GsonUtil.jsonToBean(responseInfo.result.trim(),QuizFinishBean.class);
							if (finishBean.getRecode() == 0) {
								
								//完成，把一个或多个考点的状态进行了改变
								List<PointStateBean> states = finishBean.getPointState();
								if(states != null){
									//更新考点的变化
									SpaceViewDBUtils.updatePoints(states);
								}
							} else {
								showShortToast(R.string.server_error);
							}
						} else {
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
	 * Maps a grade to a star count: 0 and 1 give 0, 2 gives 1, 3 gives 2 and 4 gives 3. Any other
	 * value, such as 5 or -1, falls through to 0.
	 */
	protected int getStarByGrade(int grade) {
		int start = 0;
		// 等级换算为星数
		switch (grade) {
		case 0:
			start = 0;
			break;
		case 1:
			start = 0;
			break;
		case 2:
			start = 1;
			break;
		case 3:
			start = 2;
			break;
		case 4:
			start = 3;
			break;
		}
		return start;
	}
//弹出答题正误的弹出框
	private void getRightOrWrong(int select) {

			// Picks the icon from the selected answer's rightanswer flag: 0 shows the wrong icon
			// and 1 shows the right icon.
			switch (question.getAnswers().get(select).getRightanswer()) {
			case 0:
				rightDialog = new ShowRightDialog(this, R.style.dialog, R.drawable.dialog_wrong);
				break;
			case 1:
				rightDialog = new ShowRightDialog(this, R.style.dialog, R.drawable.dialog_right);
				break;
			}
			// Restarting the one-second timer closes this dialog automatically, and its ticks keep
			// the question countdown cancelled.
			rightDialog.show();
			//1秒后关闭弹出框
			timeDialog.start();
	
	}
//选项按钮逻辑、主观题
	private void initTextView(int btnNum) {
		// qtype 4 selects the subjective layout, which hides the options and shows the photo
		// answer area. Every other qtype uses the option buttons.
		if(question.getQtype() == 4 ){
			//主观题
			ll_answer.setVisibility(View.GONE);
			tv_include4_title.setText("答题区域");
			ll_test_a.setVisibility(View.GONE);
			ll_test_b.setVisibility(View.GONE);
			ll_test_c.setVisibility(View.GONE);
			ll_test_d.setVisibility(View.GONE);
			ll_subjectivity.setVisibility(View.VISIBLE);
		}else{
			ll_answer.setVisibility(View.VISIBLE);
			ic_test_include3.setVisibility(View.VISIBLE);
			//客观题
			ll_subjectivity.setVisibility(View.GONE);
			ll_test_a.setVisibility(View.VISIBLE);
			ll_test_b.setVisibility(View.VISIBLE);
			ll_test_c.setVisibility(View.VISIBLE);
			ll_test_d.setVisibility(View.VISIBLE);
			// 隐藏多余的选项（有意贯穿）
			switch (btnNum) {
			case 1:
				ll_test_b.setVisibility(View.GONE);
			case 2:
				ll_test_c.setVisibility(View.GONE);
			case 3:
				ll_test_d.setVisibility(View.GONE);
				break;
			}
		} 
		// Marks the question as ready. Only after this do option and skip taps submit again, and
		// TimeDialog stops showing the loading indicator.
		question_over = true;
		LoadingDismiss();
	}

	/**
	 * Stops both timers so their callbacks no longer update views or dialogs after the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		timeCount.cancel();
		timeDialog.cancel();
		super.onDestroy();
	}
	

	/**
	 * btn_cancel_dialog sets result code 301 and GloableParams.MAIN_REFRESH to 104 before
	 * finishing. btn_confirm_dialog only closes the dialog so the quiz continues.
	 */
	public void showAnserdialog() {
		commonDialog = new CommonDialog(this, R.style.dialog, "友情提示",
				"您尚未完成本次测试,现在退出不会保存你的答题状态!是否退出?", "我要退出", "继续答题", new ComDialogListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_cancel_dialog:
							setResult(301);
							GloableParams.MAIN_REFRESH = 104;
							commonDialog.dismiss();
							finish();
		

							break;
						case R.id.btn_confirm_dialog:
							commonDialog.dismiss();
							break;
						}

					}
				});
		commonDialog.show();

	}
	// *********************照相，相片分支  start*******************
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//取消拍照或选图时不上传
		if (resultCode != RESULT_OK) {
			return;
		}
		// The gallery case stores the picked URI and then falls through into the camera case. For
		// a camera capture, the URI set before the camera opened is used.
		switch (requestCode) {
		case GET_PICTURE_FROM_PHOTO:
			if (data != null) {
				Uri originalUri = data.getData();
				photoUri = originalUri; 
			}
		case GET_PICTURE_FROM_CAMERA://同一块区域进行操作
			//无图片时不跳转
			if (photoUri == null
					|| getRealFilePath(this, photoUri) == null
					|| new File(getRealFilePath(this, photoUri)).length() <=0
					) {
			} else {
				// Reached only when the URI resolves to a non-empty file. The upload screen
				// receives the URI, the question, its id and the frozen spenttime, and a result
				// returned as a submitAnswerBean extra is handled by init or onNewIntent.
				Intent upLoadIntent = new Intent(this,UpLoadPictureActivity.class);
				upLoadIntent.setData(photoUri);
				upLoadIntent.putExtra("from", FROM_SPACE_ACTIVITY);
				upLoadIntent.putExtra("questionId", question.getId());
				upLoadIntent.putExtra("spenttime", spenttime);
				upLoadIntent.putExtra("question", question);
				System.out.println("answer send --");
				System.out.println("questionId : " + question.getId());
				System.out.println(" spenttime : " +spenttime);
				startActivity(upLoadIntent);
			}

			break;
		}

		
		
	}

	
	 /**
	  * Turns a URI into a filesystem path. A URI with no scheme or the file scheme yields its path
	  * directly. The content scheme reads the media DATA column of the first row. Other schemes,
	  * or a missing row or column, return null.
	  */
	 public String getRealFilePath( final Context context, final Uri uri ) {
	        if ( null == uri ) return null;
	        final String scheme = uri.getScheme();
	        String data = null;
	        if ( scheme == null )
	            data = uri.getPath();
	        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
	            data = uri.getPath();
	        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
	            Cursor cursor = context.getContentResolver().query( uri, new String[] { ImageColumns.DATA }, null, null, null );
	            if ( null != cursor ) {
	                if ( cursor.moveToFirst() ) {
	                    int index = cursor.getColumnIndex( ImageColumns.DATA );
	                    if ( index > -1 ) {
	                        data = cursor.getString( index );
	                    }
	                }
	                cursor.close();
	            }
	        }
	        return data;
	    }
	
	//*********************照相，相片分支  end*******************
	class TimeCount extends CountDownTimer {		
		/**
		 * Drives the clock from the question's time limit. Ticks only update the text and colour,
		 * and running out submits nothing.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		//毫秒数，精度为1秒；剩余不足11秒时钟表变红并晃动
		@Override
		public void onTick(long millisUntilFinished) {
			tv_clock.setText(TimeUtil.converLongTimeToStr(millisUntilFinished));
			// Compares whole seconds. For example, 10 999 ms truncates to 10, so the clock turns
			// red and shakes. At 11 000 ms (11 seconds) it is still blue and still.
			if(((millisUntilFinished/1000))<11){
				iv_clock.setAnimation(rotateAnimation);
				ll_clock_bg.setColor(getResources().getColor(R.color.red));
			}else{
				ll_clock_bg.setColor(getResources().getColor(R.color.blue));
				iv_clock.setAnimation(null);
			}
		}
		
		@Override
		public void onFinish() {//计时完毕时触发
			// CountDownTimer may skip a last tick shorter than the interval, so 00:00 is written
			// explicitly here.
			tv_clock.setText("00:00");
			timeCount.cancel();
		}
		
	}
	/**
	 * Closes the right/wrong dialog after one second. It is built as 1000 ms with a 1000 ms
	 * interval, so it finishes about one second after start.
	 */
	class TimeDialog extends CountDownTimer{
		public TimeDialog(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick cancels the question countdown once more, keeping the clock stopped while
			// the dialog is showing.
			timeCount.cancel();
		}

		@Override
		public void onFinish() {
			// If the next question has not yet been laid out when the dialog closes, a loading
			// indicator takes its place. initTextView later dismisses it.
			if(rightDialog!= null && rightDialog.isShowing()){
				rightDialog.dismiss();
				//下一题尚未加载时显示加载框
				if(!question_over){
				
					AnswerActivity.this.LoadingShow();
				}
			}
		}
		
	}
	/**
	 * 共同答复的逻辑
	 * 包括在测试页面答题按钮点击时，返回
	 * @param submitBean
	 */
	private void onSubmitAnswerBack(SubmitAnswerBean submitBean) {
		
		
					// The order of checks decides the outcome: a finished quiz takes priority over
					// a finished point. Only when neither flag is set is another question fetched
					// with isnewquiz 0.
					if(submitBean.isQuizfinish()){
						question_over = true;	//试题完成
						if(timeCount!=null){
							timeCount.cancel();
						}
						
						/**
						 * 测试完成了，就弹出通知项
						 */
						lockEngine.showTestInAnswer(submitBean, "重新测试",from);
				     	QuizFinish();
				     	Debug.println("isQuizfinish--------true");				     	
						}else if (submitBean.isPointfinish()) {
							question_over = true;
								//点击确认之后会掉到继续测试那边去进行逻辑显示
							lockEngine.showTestInAnswer(submitBean, "继续测试",from);

							//考点完成
						}else{
							Debug.println("isQuizfinish--------false");
							/*
							 * 没有完成，继续追加一个问题
							 */
							getQuestion(0);
						}
		
		
	}
	
	/**
	 * 保存状态的封装
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Scope fields go into static AnswerStateSave fields rather than the Bundle. init can
		// therefore restore them only while the process keeps those static values.
		AnswerStateSave.haveState = true;
		AnswerStateSave.unitid = unitid ;
		AnswerStateSave.subunitid = subunitid ;
		AnswerStateSave.pointid = pointid ;
		AnswerStateSave.from = from ;
		AnswerStateSave.type = type ;
		System.out.println("answerAcitivity Inastance State saving ...");
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Captures the window's decor view below the status bar, writes it as a PNG named
	 * sharesdkImage in the external cache dir, and returns the file's path. It returns an empty
	 * string when storage is not mounted or the file is one byte or less.
	 */
	private String getActivityBitmap(){
		//截取当前界面并保存图片
		View view = getWindow().getDecorView();//activity的最外层布局
		view.buildDrawingCache();
		
		//获得状态栏高度
		  Rect rect = new Rect();
		  view.getWindowVisibleDisplayFrame(rect);
		  int statusBarHeights = rect.top;
		  
		//宽高
		 Display display = getWindowManager().getDefaultDisplay();
		 int widths = display.getWidth();
		 int heights = display.getHeight();
		 //生成bitmap
		 view.setDrawingCacheEnabled(true);
		 // Status bar height is the top of the visible display frame. For example, a 1080 × 1920
		 // display with a 72 px status bar gives a 1080 × 1848 bitmap.
		 Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeights, widths, heights - statusBarHeights);
		 view.destroyDrawingCache();
		 //若没有SD卡或外存不可用，则无法存储照片
		 if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			 File file = getExternalCacheDir();
			 //假如因为磁盘内容清空
			 if (!file.exists()) {
				file.mkdir();
			}
			 file =  new File(file,"sharesdkImage");
			 try {
				 if(!file.exists()){
					 file.createNewFile();
				 }
				 FileOutputStream fos = new FileOutputStream(file);
				 if(fos!= null){
					 bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					 fos.flush();
					 fos.close();
				 }
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			 System.out.println(" current acitivity bitmap..  "+ file);
			 // A file of one byte or less is treated as not written, so the caller gets an empty
			 // string instead of a path.
			 if(file.exists() && file.length() >1 ){ 
				 return file.toString();
			 }
		 }
		return "";
	}
	
	
}
