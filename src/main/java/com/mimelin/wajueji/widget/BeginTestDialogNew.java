/*
 * Shows a dialog summarizing a test section before the user starts or retakes it: title, star
 * grade, exam frequency, difficulty, national average stars, national and area rank, and an
 * optional video link. The constructor only stores values. When the dialog is first shown,
 * onCreate binds the views (findByView), sizes them (initView) and fills in their text and
 * visibility (initData). Each registered tap goes to onClick, which passes the tapped View to the
 * caller's CommenDialogListener, so the caller decides what each button does and when to dismiss.
 */
package com.mimelin.wajueji.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;

import java.math.BigDecimal;

public class BeginTestDialogNew extends Dialog implements android.view.View.OnClickListener {
	public static final int UNIT_BEGIN_TEST_DIALOG = 1;
	public static final int POINT_BEGIN_TEST_DIALOG = 2;
	Context context;
	/**
	 * Receives every click registered in findByView; onClick calls it without a null check, so it
	 * must be set before any registered view is tapped.
	 */
	public CommenDialogListener listener;

	private String title = null;
	private int star = 0;
	private int grade = 0;
	private int video = 0;
	private String btnLeft = null;
	private String btnRight = null;
	private int from = 0;
	private int nodeType = 0;
	private double averagestar;
	private int areaadv;
	private boolean finishQus = false;
	private String difficulty;
	private double frequency;
	private int siteadv;
	private int type = 0;


	private LinearLayout ll_bg_begin;
	private LinearLayout ll_blue_bg_begin;
	private LinearLayout ll_begin;
	private ImageView iv_back_begin;
	private LinearLayout ll1_begin;
	private TextView tv_name_begin;
	private LinearLayout ll_star_begin;
	private ImageView iv_star1_begin;
	private ImageView iv_star2_begin;
	private ImageView iv_star3_begin;
	private RelativeLayout rl_grade_begin;
	private TextView tv_grade_begin;
	private LinearLayout ll2_begin;
	private TextView tv_ll2_title_begin;
	private TextView tv_ll2_t1_begin;
	private TextView tv_ll2_t2_begin;
	private TextView tv_ll2_t3_begin;
	private TextView tv_start_now_begin;
	private TextView tv_ll2_t4_begin;
	private LinearLayout ll3_begin;
	private TextView tv_ll3_title_begin;
	private TextView tv_ll3_t1_begin;
	private TextView tv_ll3_t2_begin;
	private TextView tv_ll3_t3_begin;
	private TextView tv_recode_begin;
	private RelativeLayout rl4_begin;
	private TextView tv_restart_begin;

	/**
	 * Only copies arguments into fields; no view exists until onCreate. grade picks the star row
	 * and message (0 means untested), video 0 hides the video link, frequency 0 or an empty
	 * difficulty shows a no-statistics text, and btnRight becomes the bottom button label.
	 */
	public BeginTestDialogNew(Context context, String title, int star, int grade, int video, String btnLeft, String btnRight, int from, int nodeType, double averagestar,
			int areaadv, String difficulty, double frequency, int siteadv, CommenDialogListener listener) {
		super(context, R.style.Transparent);
		this.context = context;
		this.listener = listener;

		this.title = title;
		this.star = star;
		this.grade = grade;
		this.video = video;
		this.btnLeft = btnLeft;
		this.btnRight = btnRight;
		this.from = from;
		this.nodeType = nodeType;
		this.averagestar = averagestar;
		this.areaadv = areaadv;
		this.difficulty = difficulty;
		this.frequency = frequency;
		this.siteadv = siteadv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.begin_test_new);
		// With both flags off, neither an outside touch nor the back key closes the dialog, so
		// only a dismiss or cancel call in code closes it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// findByView must run first because initView and initData dereference the view fields it
		// assigns, which are null until then.
		findByView();
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
		// Forwards the tapped view unchanged; the listener tells the buttons apart, for example by
		// v.getId().
		listener.onClick(v);
	}

	public static interface CommenDialogListener {
		public void onClick(View v);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	private void findByView() {
		ll_bg_begin = (LinearLayout) findViewById(R.id.ll_bg_begin);
		ll_blue_bg_begin = (LinearLayout) findViewById(R.id.ll_blue_bg_begin);
		ll_begin = (LinearLayout) findViewById(R.id.ll_begin);
		iv_back_begin = (ImageView) findViewById(R.id.iv_back_begin);
		ll1_begin = (LinearLayout) findViewById(R.id.ll1_begin);
		tv_name_begin = (TextView) findViewById(R.id.tv_name_begin);
		ll_star_begin = (LinearLayout) findViewById(R.id.ll_star_begin);
		iv_star1_begin = (ImageView) findViewById(R.id.iv_star1_begin);
		iv_star2_begin = (ImageView) findViewById(R.id.iv_star2_begin);
		iv_star3_begin = (ImageView) findViewById(R.id.iv_star3_begin);
		rl_grade_begin = (RelativeLayout) findViewById(R.id.rl_grade_begin);
		tv_grade_begin = (TextView) findViewById(R.id.tv_grade_begin);
		ll2_begin = (LinearLayout) findViewById(R.id.ll2_begin);
		tv_ll2_title_begin = (TextView) findViewById(R.id.tv_ll2_title_begin);
		tv_ll2_t1_begin = (TextView) findViewById(R.id.tv_ll2_t1_begin);
		tv_ll2_t2_begin = (TextView) findViewById(R.id.tv_ll2_t2_begin);
		tv_ll2_t3_begin = (TextView) findViewById(R.id.tv_ll2_t3_begin);
		tv_start_now_begin = (TextView) findViewById(R.id.tv_start_now_begin);
		tv_ll2_t4_begin = (TextView) findViewById(R.id.tv_ll2_t4_begin);
		ll3_begin = (LinearLayout) findViewById(R.id.ll3_begin);
		tv_ll3_title_begin = (TextView) findViewById(R.id.tv_ll3_title_begin);
		tv_ll3_t1_begin = (TextView) findViewById(R.id.tv_ll3_t1_begin);
		tv_ll3_t2_begin = (TextView) findViewById(R.id.tv_ll3_t2_begin);
		tv_ll3_t3_begin = (TextView) findViewById(R.id.tv_ll3_t3_begin);
		tv_recode_begin = (TextView) findViewById(R.id.tv_recode_begin);
		rl4_begin = (RelativeLayout) findViewById(R.id.rl4_begin);
		tv_restart_begin = (TextView) findViewById(R.id.tv_restart_begin);
		// The record link forwards clicks only for type 0, 2 or 3; type starts at 0, which passes.
		if(type == 0 || type == 2 || type == 3){
			tv_recode_begin.setOnClickListener(this);
		}

		// The container rl4_begin is registered rather than tv_restart_begin, so the listener
		// receives rl4_begin's view for the bottom button.
		rl4_begin.setOnClickListener(this);
		iv_back_begin.setOnClickListener(this);
		tv_start_now_begin.setOnClickListener(this);

		// Making the title focusable in touch mode and requesting focus gives it the initial focus
		// when the dialog opens.
		tv_name_begin.setFocusable(true);
		tv_name_begin.setFocusableInTouchMode(true);
		tv_name_begin.requestFocus();
	}


	private void initData() {
		// For grades 1 to 4, grade minus 1 stars are lit, e.g. grade 3 lights stars one and two.
		// Grade 0 lights none, shows the untested text and hides tv_ll3_t3_begin and the record
		// link. Any other value, negative or above 4, is shown like grade 1.
		switch (grade) {
		case 0:
			iv_star1_begin.setSelected(false);
			iv_star2_begin.setSelected(false);
			iv_star3_begin.setSelected(false);
			tv_grade_begin.setText("本节尚未测试");
			tv_ll3_t3_begin.setVisibility(View.INVISIBLE);
			tv_recode_begin.setVisibility(View.INVISIBLE);
			tv_restart_begin.setText("开始测试");
			break;
		case 1:
			iv_star1_begin.setSelected(false);
			iv_star2_begin.setSelected(false);
			iv_star3_begin.setSelected(false);
			tv_grade_begin.setText("本次测试结果不太理想哦");
			tv_ll3_t3_begin.setVisibility(View.VISIBLE);
			tv_recode_begin.setVisibility(View.VISIBLE);
			tv_restart_begin.setText("重新测试");
			break;
		case 2:
			iv_star1_begin.setSelected(true);
			iv_star2_begin.setSelected(false);
			iv_star3_begin.setSelected(false);
			tv_grade_begin.setText("本次测试结果不太理想哦");
			tv_ll3_t3_begin.setVisibility(View.VISIBLE);
			tv_recode_begin.setVisibility(View.VISIBLE);
			tv_restart_begin.setText("重新测试");
			break;
		case 3:
			iv_star1_begin.setSelected(true);
			iv_star2_begin.setSelected(true);
			iv_star3_begin.setSelected(false);
			tv_grade_begin.setText("差一点就获得三星了，在加把劲！");
			tv_ll3_t3_begin.setVisibility(View.VISIBLE);
			tv_recode_begin.setVisibility(View.VISIBLE);
			tv_restart_begin.setText("重新测试");
			break;
		case 4:
			iv_star1_begin.setSelected(true);
			iv_star2_begin.setSelected(true);
			iv_star3_begin.setSelected(true);
			tv_grade_begin.setText("本次测试你表现的不错哦，要继续努力！");
			tv_ll3_t3_begin.setVisibility(View.VISIBLE);
			tv_recode_begin.setVisibility(View.VISIBLE);
			tv_restart_begin.setText("重新测试");
			break;
		default:
			iv_star1_begin.setSelected(false);
			iv_star2_begin.setSelected(false);
			iv_star3_begin.setSelected(false);
			tv_grade_begin.setText("本次测试结果不太理想哦");
			tv_ll3_t3_begin.setVisibility(View.VISIBLE);
			tv_recode_begin.setVisibility(View.VISIBLE);
			tv_restart_begin.setText("重新测试");
			break;
		}

		// PHASEID must be an integer string or parseInt throws NumberFormatException. Phases 1 and
		// 2 get the middle-school entrance exam (中考) label, 3 to 5 the college entrance exam (高考)
		// label, and any other phase hides the line.
		switch (Integer.parseInt(GloableParams.PHASEID)) {
		case 1:
		case 2:
			// Exactly 0 means no data. Other values round by adding 0.5 and truncating, e.g. 3.6
			// gives 4 and 3.4 gives 3.
			if (frequency == 0) {
				tv_ll2_t1_begin.setText("全国中考考频： 暂无统计");
			} else {
				tv_ll2_t1_begin.setText("全国中考考频： " + (int) (frequency + 0.5));
			}
			break;
		case 3:
		case 4:
		case 5:
			if (frequency == 0) {
				tv_ll2_t1_begin.setText("全国高考考频： 暂无统计");
			} else {
				tv_ll2_t1_begin.setText("全国高考考频： " + (int) (frequency + 0.5));
			}
			break;
		default:
			tv_ll2_t1_begin.setVisibility(View.INVISIBLE);
			break;
		}

		// Null and empty both count as missing.
		if (difficulty == null || "".equals(difficulty)) {
			tv_ll2_t2_begin.setText("知识点难度: 暂无统计");
		} else {
			tv_ll2_t2_begin.setText("知识点难度: " + difficulty);
		}

		// Rounds to one decimal with HALF_UP, applied to the double's exact binary value, e.g.
		// 2.46 shows 2.5 and 2.44 shows 2.4.
		tv_ll2_t3_begin.setText("全国平均得星： " + new BigDecimal(averagestar).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());

		// Ranks are printed as given, as "top N%", without a range check.
		tv_ll3_t1_begin.setText("全国排名： 前" + siteadv + "%");
		tv_ll3_t2_begin.setText("考区排名： 前" + areaadv + "%");

		// INVISIBLE keeps the hidden views' space in the layout, so the card does not shrink when
		// there is no video.
		if (video == 0) {
			tv_start_now_begin.setVisibility(View.INVISIBLE);
			tv_ll2_t4_begin.setVisibility(View.INVISIBLE);
		} else {
			tv_start_now_begin.setVisibility(View.VISIBLE);
			tv_ll2_t4_begin.setVisibility(View.VISIBLE);
		}

		// This runs after the grade switch, so the bottom button finally shows btnRight rather
		// than the label that switch chose.
		tv_restart_begin.setText(btnRight);
	}

	/**
	 * Replaces layout spacing and sizes at runtime, with each dimension scaled by setdp and text
	 * sizes taken from ConstantValue in raw pixels. The LayoutParams casts need these views'
	 * parents to be LinearLayouts in begin_test_new; otherwise they throw ClassCastException.
	 */
	private void initView() {
		// ll_bg
		ll_bg_begin.setPadding(setdp(20), 0, setdp(20), 0);
		// ll_blue_bg
		ll_blue_bg_begin.setPadding(0, setdp(10), 0, 0);
		// iv_back
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_back_begin.getLayoutParams();
		// Width and height share one value, so the back icon stays square.
		layoutParams.height = layoutParams.width = setdp(30);
		layoutParams.setMargins(0, 0, setdp(10), 0);
		iv_back_begin.setLayoutParams(layoutParams);
		// ll_begin
		ll_begin.setPadding(setdp(20), 0, setdp(20), 0);
		// ll1
		ll1_begin.setPadding(setdp(20), 0, setdp(20), setdp(15));
		// name
		tv_name_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_ONE);
		// star
		layoutParams = (LinearLayout.LayoutParams) ll_star_begin.getLayoutParams();
		layoutParams.setMargins(0, setdp(13), 0, setdp(10));
		ll_star_begin.setLayoutParams(layoutParams);

		layoutParams = (LinearLayout.LayoutParams) iv_star1_begin.getLayoutParams();
		layoutParams.height = layoutParams.width = setdp(40);
		iv_star1_begin.setLayoutParams(layoutParams);

		// Only the middle star gets side margins, which space the three stars apart.
		layoutParams = (LinearLayout.LayoutParams) iv_star2_begin.getLayoutParams();
		layoutParams.height = layoutParams.width = setdp(40);
		layoutParams.setMargins(setdp(10), 0, setdp(10), 0);
		iv_star2_begin.setLayoutParams(layoutParams);
		// Passes star one's LayoutParams object itself, so star three shares it: the same 40 size
		// with no margins, and any later change to that object affects both stars.
		iv_star3_begin.setLayoutParams(iv_star1_begin.getLayoutParams());
		// grade
		layoutParams = (LinearLayout.LayoutParams) rl_grade_begin.getLayoutParams();
		layoutParams.height = setdp(20);
		rl_grade_begin.setLayoutParams(layoutParams);
		// ll2
		layoutParams = (LinearLayout.LayoutParams) ll2_begin.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, setdp(10));
		ll2_begin.setLayoutParams(layoutParams);
		ll2_begin.setPadding(setdp(10), setdp(15), setdp(15), setdp(15));

		tv_ll2_title_begin.setPadding(0, 0, 0, setdp(10));
		tv_ll2_title_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
		tv_ll2_t1_begin.setPadding(0, 0, 0, setdp(12));
		tv_ll2_t1_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
		tv_ll2_t2_begin.setPadding(0, 0, 0, setdp(12));
		tv_ll2_t2_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
		tv_ll2_t3_begin.setPadding(0, 0, 0, setdp(12));
		tv_ll2_t3_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);

		tv_start_now_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);

		// Wraps the text the layout gave this view in <u> tags so it shows underlined.
		tv_start_now_begin.setText(Html.fromHtml("<u>" + tv_start_now_begin.getText() + "</u>"));

		tv_ll2_t4_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);

		ll3_begin.setPadding(setdp(10), setdp(15), setdp(15), setdp(15));
		tv_ll3_title_begin.setPadding(0, 0, 0, setdp(10));
		tv_ll3_title_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
		tv_ll3_t1_begin.setPadding(0, 0, 0, setdp(10));
		tv_ll3_t1_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
		tv_ll3_t2_begin.setPadding(0, 0, 0, setdp(10));
		tv_ll3_t2_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
		tv_ll3_t3_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
		tv_recode_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
		tv_recode_begin.setText(Html.fromHtml("<u>" + tv_recode_begin.getText() + "<u>"));
		// bottom_button
		layoutParams = (LinearLayout.LayoutParams) rl4_begin.getLayoutParams();
		layoutParams.setMargins(0, setdp(10), 0, setdp(20));
		rl4_begin.setLayoutParams(layoutParams);
		rl4_begin.setPadding(0, setdp(10), 0, setdp(10));
		tv_restart_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		// changetext
		tv_name_begin.setText(title);
	}

	/**
	 * Multiplies a design size by GloableParams.RATIO and 3, then truncates to whole pixels, e.g.
	 * with RATIO 0.5, setdp(20) gives 30 and setdp(15) gives 22.
	 */
	private int setdp(int sizeParameters) {
		float widthDpi = GloableParams.RATIO;
		return (int) (widthDpi * sizeParameters * 3);
	}

	/**
	 * Same scaling for a boxed Float; a null argument throws NullPointerException on unboxing.
	 */
	private int setdp(Float sizeParameters) {
		float widthDpi = GloableParams.RATIO;
		return (int) (widthDpi * sizeParameters * 3);
	}
}
