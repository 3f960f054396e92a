/*
 * Shows a student's score-improvement plan. findViews binds the layout's views, and init fills
 * default texts; unless an intent extra "pushBean" supplies a SchemeMapBean, init posts a request
 * whose success handler stores the returned bean and calls initView. initView copies the bean into
 * string fields through addData, then sizes margins, boxes and fonts by GloableParams.RATIO. It
 * fills the welcome line, the analysis paragraph, the two score circles, the knowledge-point grid,
 * the three figures, the advice and the footer. The header's right button opens a history screen
 * with the current bean, and a result code of 100 from it swaps in the returned bean and
 * re-renders through initView.
 */
package com.mimelin.wajueji.activity.main;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.SchemeBean;
import com.mimelin.wajueji.bean.SchemeMapBean;
import com.mimelin.wajueji.bean.UserStudyHighBean;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提分方案
 */
public class ImproveProgramActivity extends BaseActivity {

	/**
	 * Containers whose LayoutParams initView rewrites with RATIO-scaled margins or sizes.
	 */
	private LinearLayout ll_all_improve, ll_row1_improve, ll_analyze_improve,
			ll_target_improve, ll_row2_improve, ll_row3_implove,
			ll_row2_content_implove, ll_row2_content1_implove,
			ll_row2_content2_implove, ll_row2_content3_implove,
			ll_row2_content1_cl_implove, ll_row2_content2_cl_implove,
			ll_row2_content3_cl_implove, ll_row5_implove;
	private RelativeLayout rl_analyze_improve;
	/**
	 * Text views whose pixel font sizes and data-driven texts are set in initView.
	 */
	private TextView tv_welcom_row1_improve, tv_analyze_improve,
			tv_analyze1_circle_improve, tv_analyze2_circle_improve,
			tv_target1_circle_improve, tv_target2_circle_improve,
			tv_row2_title_improve, tv_row3_title_improve, tv_row3_11,
			tv_row3_21, tv_row3_31, tv_row3_1, tv_row3_2, tv_row3_3,
			tv_row4_title_implove, tv_row4_content_implove, tv_row5_1_implove,
			tv_row5_2_implove;
	/**
	 * The three column images; initView gives all of them one shared LayoutParams object.
	 */
	private ImageView iv_row3_cl1_implove, iv_row3_cl2_implove,
			iv_row3_cl3_implove;
	private GridView gv_implove;

	/**
	 * Rebuilt on every initView call, and reads userHighList each time the grid asks for data.
	 */
	private MyAdapter adapter;
	// 数据
	private List<UserStudyHighBean> userHighList; // 选择的列表
	/**
	 * Display strings that init fills with defaults and addData overwrites from the bean; initView
	 * only reads them.
	 */
	private String subject, predictionScore, targetScore, chour, hour, cost,
			suggest, createTime, schoolname;
	private GradientDrawable sd1;
	private GradientDrawable sd2;
	/**
	 * The plan being shown. It is set from the intent extra, from the network reply or from the
	 * history screen's result, and is handed to the history screen in rightRespond.
	 */
	private SchemeMapBean currentBean;

	@Override
	protected void findViews() {
		// The layout must be set before the findViewById calls below, or they would return null.
		setContentView(R.layout.activity_improve_program);
		ll_all_improve = (LinearLayout) findViewById(R.id.ll_all_improve);
		// 头部
		tv_head_context = (TextView) findViewById(R.id.tv_head_context);
		// The header views are not declared in this class, so they are fields inherited from
		// BaseActivity.
		tv_head_right = (TextView) findViewById(R.id.tv_head_right);

		// 第一行
		ll_row1_improve = (LinearLayout) findViewById(R.id.ll_row1_improve);
		tv_welcom_row1_improve = (TextView) findViewById(R.id.tv_welcom_row1_improve);

		// 第二行
		tv_analyze_improve = (TextView) findViewById(R.id.tv_analyze_improve);
		rl_analyze_improve = (RelativeLayout) findViewById(R.id.rl_analyze_improve);

		// analyze_circle
		ll_analyze_improve = (LinearLayout) findViewById(R.id.ll_analyze_improve);
		tv_analyze1_circle_improve = (TextView) findViewById(R.id.tv_analyze1_circle_improve);
		tv_analyze2_circle_improve = (TextView) findViewById(R.id.tv_analyze2_circle_improve);
		// The cast requires this container's background to be a shape drawable; any other drawable
		// type makes it throw ClassCastException.
		sd1 = (GradientDrawable) ll_analyze_improve.getBackground();

		// target_circle
		ll_target_improve = (LinearLayout) findViewById(R.id.ll_target_improve);
		tv_target1_circle_improve = (TextView) findViewById(R.id.tv_target1_circle_improve);
		tv_target2_circle_improve = (TextView) findViewById(R.id.tv_target2_circle_improve);
		sd2 = (GradientDrawable) ll_analyze_improve.getBackground();

		// 第三行
		ll_row2_improve = (LinearLayout) findViewById(R.id.ll_row2_improve);
		tv_row2_title_improve = (TextView) findViewById(R.id.tv_row2_title_improve); // 标题
		// 第四行
		gv_implove = (GridView) findViewById(R.id.gv_implove);

		// 第五行
		ll_row3_implove = (LinearLayout) findViewById(R.id.ll_row3_implove);
		// 标题
		tv_row3_title_improve = (TextView) findViewById(R.id.tv_row3_title_implove);
		// 第一列
		iv_row3_cl1_implove = (ImageView) findViewById(R.id.iv_row3_cl1_implove);
		// 第二列
		iv_row3_cl2_implove = (ImageView) findViewById(R.id.iv_row3_cl2_implove);

		// 第三列
		iv_row3_cl3_implove = (ImageView) findViewById(R.id.iv_row3_cl3_implove);

		// 第一行
		tv_row3_11 = (TextView) findViewById(R.id.tv_row3_11);
		tv_row3_21 = (TextView) findViewById(R.id.tv_row3_21);
		tv_row3_31 = (TextView) findViewById(R.id.tv_row3_31);
		// 第二行
		tv_row3_1 = (TextView) findViewById(R.id.tv_row3_1);
		tv_row3_2 = (TextView) findViewById(R.id.tv_row3_2);
		tv_row3_3 = (TextView) findViewById(R.id.tv_row3_3);

		// 第六行
		// 标题
		tv_row4_title_implove = (TextView) findViewById(R.id.tv_row4_title_implove);
		// 建议
		tv_row4_content_implove = (TextView) findViewById(R.id.tv_row4_content_implove);

		// 第七行
		ll_row5_implove = (LinearLayout) findViewById(R.id.ll_row5_implove);

		tv_row5_1_implove = (TextView) findViewById(R.id.tv_row5_1_implove);

		tv_row5_2_implove = (TextView) findViewById(R.id.tv_row5_2_implove);

	}
	
	/**
	 * Empty until addData replaces it; the welcome span's length in initView is taken from this
	 * value.
	 */
	String userName = "";

	/**
	 * Path appended to the fixed host, with GloableParams.HEADER appended after it in init.
	 */
	private String SCHEME_INFO = "/detector/api/view/s/v4/getstudentscheme";

	/**
	 * Runs the screen's data setup: defaults first, then the intent bean, then the network
	 * fallback.
	 */
	@Override
	protected void init() {
		// 业务逻辑，初始化数据
		subject = "数学";
		userName = "王小明";
		predictionScore = "89";
		targetScore = "108";

		chour = "20/节";
		hour = "3/周";
		cost = "2000/元";
		suggest = "    辅导开始后，家长应监督孩子按时上课，并认真完成课后作业。在辅导过程中配合老师一起培养孩子良好的学习习惯。家长在监督过程中，尽量保持良好的态度，切莫打骂孩子，让孩子产生对学习的逆反心理";
		createTime = "方案于 2015.05.02 18：25 生成";
		schoolname = "示例教育为您服务";

		// Default grid data with grades 0, 1 and 2, which the adapter shows as no marks, no marks
		// and one mark.
		userHighList = new ArrayList<UserStudyHighBean>();
		userHighList.add(new UserStudyHighBean("有理数的乘法", 0));
		userHighList.add(new UserStudyHighBean("有理数的乘法", 1));
		userHighList.add(new UserStudyHighBean("有理数的乘法", 2));

		// A missing intent, bundle or "pushBean" entry leaves currentBean null, which triggers the
		// fetch below.
		Intent mIntent = getIntent();
		if (mIntent != null) {
			Bundle mBundle = mIntent.getExtras();
			if (mBundle != null) {
				SchemeMapBean bean = (SchemeMapBean) mBundle.get("pushBean");
				if (bean != null) {
					currentBean = bean;
				}
			}
		}
		Log.d("JPush", "currentBean -: " + currentBean);
		// The plan is requested from the server only when no bean came through the intent; the
		// request parameters come from ContentRequestParamsOne in the base class.
		if (currentBean == null) {
			getData(HttpRequest.HttpMethod.POST, "https://api.example" + SCHEME_INFO + GloableParams.HEADER, ContentRequestParamsOne(),
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// A reply without "recode" is not parsed at all and is treated like a
							// server error.
							if(responseInfo.result.contains("recode")){
								SchemeBean schemeBean = GsonUtil.jsonToBean(responseInfo.result.trim(), SchemeBean.class);
								// Only recode 0 counts as success; initView then renders the plan,
								// and addData dismisses the loading indicator on that path.
								if(schemeBean.getRecode() == 0){
									currentBean = schemeBean.getSchememap();
									initView();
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
						public void onFailure(HttpException error,
								String msg) {
							// A network failure takes the same path as a bad reply: dismiss
							// loading and show the server-error toast.
							LoadingDismiss();
							showShortToast(R.string.server_error);
						}
					});
		}

	}

	// 添加数据
	private void addData(SchemeMapBean bean) {
		System.out.println("----" + "bean" + bean);
		// addData copies the bean into the display fields. The display name is the global nickname
		// when that is non-empty, and otherwise the name from the stored user info.
		if(!"".equals(GloableParams.NICKNAME)){
			userName = GloableParams.NICKNAME;
		}else{
			userName = GloableParams.USERINFO.getUserinfo().getName();
		}
		subject = bean.getSubjectname();
		// Adding 0.5 before truncating rounds a non-negative score to the nearest integer: 88.6
		// becomes 89.1 and then 89, while 88.4 becomes 88.
		predictionScore = new StringBuilder().append((int) (bean
				.getCalculatescore() + 0.5)).toString();
		targetScore = new StringBuilder().append((int) (bean
				.getHighcalculatescore() + 0.5)).toString();
		// Replaces the whole list; the adapter that initView creates next reads this new list.
		userHighList = bean.getUserstudyhigh();
		// Class count, weekly times and cost each treat null, the literal text "null" and the
		// empty string as missing, and then show "0" with the unit. For example, a needclass of
		// "12" becomes "12/节".
		if (bean.getNeedclass() != null && !"null".equals(bean.getNeedclass()) && !"".equals(bean.getNeedclass())) {
			chour = bean.getNeedclass() + "/节";
		} else {
			chour = "0/节";
		}
		if (bean.getNeedtime() != null && !"null".equals(bean.getNeedtime()) && !"".equals(bean.getNeedtime())) {
			hour = bean.getNeedtime() + "/周";
		} else {
			hour = "0/周";
		}
		if (bean.getNeedcos() != null && !"null".equals(bean.getNeedcos()) && !"".equals(bean.getNeedcos())) {
			cost = bean.getNeedcos() + "/元";
		} else {
			cost = "0/元";
		}
		// The advice is indented with four spaces; when it is missing, only the indent is shown.
		if (bean.getPropose() != null && !"null".equals(bean.getPropose())
				&& !"".equals(bean.getPropose())) {
			suggest = "    " + bean.getPropose();
		} else {
			suggest = "    ";
		}
		// Dashes in the creation time become dots before the time is wrapped in the footer
		// sentence.
		createTime = "方案于" + bean.getCreatetime().replace('-', '.')
				+ " 生成";
		schoolname = bean.getSchoolname() + "为您服务";
		// Dismissing here covers every route into addData, including the intent and history ones.
		LoadingDismiss();
	}

	@Override
	protected void initView() {
		// With no bean yet, the defaults set in init are rendered.
		if (currentBean != null) {
			addData(currentBean);
		}
		
		// Each design value is multiplied by RATIO and truncated; a RATIO of 1.5 gives 54 px on
		// the sides and 78 px at the top and bottom.
		ll_all_improve.setPadding((int) (36 * GloableParams.RATIO), (int) (52 * GloableParams.RATIO),
				(int) (36 * GloableParams.RATIO), (int) (52 * GloableParams.RATIO));

		// 头部
		tv_head_context.setText("提分方案");
		tv_head_right.setText("历史");

		System.out.println(" userName : " + userName);
		// Html.fromHtml drops the underline tags, so the name begins at index 0 of the result,
		// which is why the blue span runs from 0 to userName.length().
		SpannableString st_welcom = new SpannableString(Html.fromHtml("<u>"
				+ userName + "</u> 同学您好："));
		st_welcom.setSpan(
				new TextAppearanceSpan(this, R.style.BlueTextViewStyle), 0,
				userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		// Every size passed here is in raw pixels (COMPLEX_UNIT_PX), either already scaled by RATIO
		// or taken from ConstantValue.
		tv_welcom_row1_improve.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_welcom_row1_improve.setText(st_welcom,
				TextView.BufferType.SPANNABLE);

		// 第二行说明性文字
		Spanned sp_analyze = Html
				.fromHtml("根据您最近<u>" + subject
						+ "</u>的学习情况，我们进行了全面的分析特意为您制定了专注与您的<u>"
						+ subject + "</u>提分方案！当前您的预测分数为<u>"
						+ predictionScore + "分</u>，我们的提分方案是达到<u>"
						+ targetScore + "分</u>！ 希望我们共同努力！");
		SpannableString st_analyze = new SpannableString(sp_analyze);
		// The blue span starts where the prediction score first appears, and the extra +1
		// stretches it over the "分" that follows. For example, "89" found at index k is covered
		// from k to k+3, which spans "89分".
		st_analyze.setSpan(
				new TextAppearanceSpan(this, R.style.BlueTextViewStyle), sp_analyze.toString().indexOf(predictionScore), sp_analyze.toString().indexOf(predictionScore) + 1
						+ predictionScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		 // The target score is searched from the end because it appears after the prediction score
		 // in the sentence; the +1 again covers the trailing "分".
		 st_analyze.setSpan(
				new TextAppearanceSpan(this, R.style.YellowTextViewStyle), sp_analyze.toString().lastIndexOf(targetScore), sp_analyze.toString().lastIndexOf(targetScore) + 1
						+ targetScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The subject appears twice in the sentence; this span marks its first occurrence in
		// yellow and the next span marks the last.
		st_analyze.setSpan(
				new TextAppearanceSpan(this, R.style.YellowTextViewStyle), sp_analyze.toString().indexOf(subject), sp_analyze.toString().indexOf(subject)
						+ subject.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		st_analyze.setSpan(
				new TextAppearanceSpan(this, R.style.YellowTextViewStyle), sp_analyze.toString().lastIndexOf(subject), sp_analyze.toString().lastIndexOf(subject)
						+ subject.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_analyze_improve.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
		tv_analyze_improve.setText(st_analyze, TextView.BufferType.SPANNABLE);

		// The cast requires rl_analyze_improve to sit inside a LinearLayout; its margins are
		// changed on the existing params object without calling setLayoutParams.
		LinearLayout.LayoutParams lp_ll1 = (android.widget.LinearLayout.LayoutParams) rl_analyze_improve
				.getLayoutParams();
		lp_ll1.setMargins(0, (int) (32 * GloableParams.RATIO), 0, (int) (25 * GloableParams.RATIO));

		RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) ll_analyze_improve
				.getLayoutParams();
		// The prediction circle is a square of 220 design units, pushed down 100 units, so it is
		// smaller and lower than the target circle.
		lp_rl1.setMargins(0, (int) (100 * GloableParams.RATIO), 0, 0);
		lp_rl1.width = (int) (220 * GloableParams.RATIO);
		lp_rl1.height = (int) (220 * GloableParams.RATIO);
		ll_analyze_improve.setLayoutParams(lp_rl1);

		tv_analyze1_circle_improve
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * GloableParams.RATIO));

		tv_analyze2_circle_improve
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (75 * GloableParams.RATIO));
		tv_analyze2_circle_improve.setText(predictionScore);

		RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams) ll_target_improve
				.getLayoutParams();
		// The target circle is 320 units square and offset 180 units from the left, so it overlaps
		// beside the prediction circle inside the RelativeLayout.
		lp_rl2.setMargins((int) (180 * GloableParams.RATIO), 0, 0, 0);
		lp_rl2.width = (int) (320 * GloableParams.RATIO);
		lp_rl2.height = (int) (320 * GloableParams.RATIO);
		ll_target_improve.setLayoutParams(lp_rl2);

		tv_target1_circle_improve
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);

		tv_target2_circle_improve
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (118 * GloableParams.RATIO));
		tv_target2_circle_improve.setText(targetScore);

		// 第二行
		LinearLayout.LayoutParams lp_row2 = (LinearLayout.LayoutParams) ll_row2_improve
				.getLayoutParams();
		lp_row2.setMargins(0, (int) (52 * GloableParams.RATIO), 0, (int) (80 * GloableParams.RATIO));
		ll_row2_improve.setLayoutParams(lp_row2);
		// 标题
		tv_row2_title_improve.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);

		LinearLayout.LayoutParams lp_row2_title = (LinearLayout.LayoutParams) tv_row2_title_improve
				.getLayoutParams();
		lp_row2_title.setMargins(0, 0, 0, (int) (40 * GloableParams.RATIO));
		tv_row2_title_improve.setLayoutParams(lp_row2_title);

		// 第三行
		adapter = new MyAdapter();
		// A fresh adapter on every render lets a plan chosen from history show its own point list.
		gv_implove.setAdapter(adapter);
		// 第三行 行间距
		gv_implove.setVerticalSpacing((int) (30 * GloableParams.RATIO));
		// 第四行
		LinearLayout.LayoutParams lp_row3_title = (LinearLayout.LayoutParams) tv_row3_title_improve
				.getLayoutParams();

		lp_row3_title.setMargins(0, 0, 0, (int) (60 * GloableParams.RATIO));
		tv_row3_title_improve.setLayoutParams(lp_row3_title);

		tv_row3_title_improve.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);

		LinearLayout.LayoutParams lp_row3_cl = (LinearLayout.LayoutParams) iv_row3_cl1_implove
				.getLayoutParams();

		lp_row3_cl.setMargins(0, 0, 0, (int) (30 * GloableParams.RATIO));

		// Each column image is 195 design units square; with a RATIO of 1 that is 195 px. The same
		// params object is then reused for all three images.
		lp_row3_cl.width = lp_row3_cl.height = (int) (65 * GloableParams.RATIO * 3);

		iv_row3_cl1_implove.setLayoutParams(lp_row3_cl);
		iv_row3_cl2_implove.setLayoutParams(lp_row3_cl);
		iv_row3_cl3_implove.setLayoutParams(lp_row3_cl);

		// 第一列第一行

		tv_row3_11.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);

		// 第二列第一行

		tv_row3_21.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);

		// 第三列第一行

		tv_row3_31.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);

		// 第一列第二行
		LinearLayout.LayoutParams lp_row3_tx = (LinearLayout.LayoutParams) tv_row3_1
				.getLayoutParams();
		// The same params object is given to all three figure texts below, so they share this top
		// margin.
		lp_row3_tx.setMargins(0, (int) (15 * GloableParams.RATIO), 0, 0);

		// 第一列第二行
		tv_row3_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);

		// 第二列第二行
		tv_row3_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);

		// 第三列第二行
		tv_row3_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);

		tv_row3_1.setText(chour);
		tv_row3_2.setText(hour);
		tv_row3_3.setText(cost);

		tv_row3_1.setLayoutParams(lp_row3_tx);
		tv_row3_2.setLayoutParams(lp_row3_tx);
		tv_row3_3.setLayoutParams(lp_row3_tx);

		// 第六行
		LinearLayout.LayoutParams lp_row4_title = (LinearLayout.LayoutParams) tv_row4_title_implove
				.getLayoutParams();

		lp_row4_title.setMargins(0, (int) (90 * GloableParams.RATIO), 0, (int) (60 * GloableParams.RATIO));
		tv_row4_title_implove.setLayoutParams(lp_row4_title);
		tv_row4_title_implove.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_THREE);

		// 建议
		tv_row4_content_implove.setText(suggest);
		tv_row4_content_implove.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ConstantValue.FONT_SIZE_THREE);

		// 第七行
		LinearLayout.LayoutParams lp_row5 = (LinearLayout.LayoutParams) ll_row5_implove
				.getLayoutParams();
		lp_row5.setMargins(0, (int) (90 * GloableParams.RATIO), 0, 0);
		ll_row5_implove.setLayoutParams(lp_row5);

		tv_row5_1_implove
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
		tv_row5_1_implove.setText(createTime);

		tv_row5_2_implove
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
		tv_row5_2_implove.setText(schoolname);

		// Stores 1 under "LAMP_STATE" on every render of the plan.
		SharedPreferencesUtil.saveIntData(this,
				"LAMP_STATE", 1);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void rightRespond() {
		// Passes the plan on view to the history screen, which is started with request code 110.
		Intent intent = new Intent(this, HistoryProgramActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("currentBean", currentBean);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 110);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch depends only on the result code; 100 means a bean came back under "bean" and
		// is rendered, while any other result leaves the screen unchanged.
		switch (resultCode) {
		case 100:
			currentBean = (SchemeMapBean) data.getExtras()
					.get("bean");
			initView();

			break;

		}

	}

	/**
	 * Feeds the grid one cell per entry in userHighList, read fresh on each call.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userHighList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the list entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled view carries its ViewHolder in its tag, so the sizing below runs only
			// when a cell is first inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(ImproveProgramActivity.this,
						R.layout.gridview_item_implove, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView
						.findViewById(R.id.tv_item_implove);
				holder.iv1 = (ImageView) convertView
						.findViewById(R.id.iv1_item_implove);
				holder.iv2 = (ImageView) convertView
						.findViewById(R.id.iv2_item_implove);
				holder.iv3 = (ImageView) convertView
						.findViewById(R.id.iv3_item_implove);
				holder.rl = (RelativeLayout) convertView
						.findViewById(R.id.rl_item_implove);
				LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) holder.rl
						.getLayoutParams();
				// The cell box is 65*3 design units square, and each of the three mark images
				// below is 15*3 units square.
				lp.width = lp.height = (int) (65 * GloableParams.RATIO * 3);
				lp.setMargins(0, 0, 0, (int) (30 * GloableParams.RATIO));
				holder.rl.setLayoutParams(lp);

				android.widget.LinearLayout.LayoutParams rl = (android.widget.LinearLayout.LayoutParams) holder.iv1
						.getLayoutParams();
				rl.width = rl.height = (int) (15 * GloableParams.RATIO * 3);
				holder.iv1.setLayoutParams(rl);
				holder.iv2.setLayoutParams(rl);
				holder.iv3.setLayoutParams(rl);

				convertView.setTag(holder);
			}

			// 每次都绑定数据，复用的条目也要刷新
			holder.tv.setText(userHighList.get(position).getPointname());

			// The grade selects how many of the three marks are lit: 2 lights one, 3 lights two, 4
			// lights all three, and any other value lights none. Every case sets all three marks
			// because a recycled cell may still show an earlier cell's state.
			switch (userHighList.get(position).getGrade()) {
			case 2:
				holder.iv1.setSelected(true);
				holder.iv2.setSelected(false);
				holder.iv3.setSelected(false);
				break;
			case 3:
				holder.iv1.setSelected(true);
				holder.iv2.setSelected(true);
				holder.iv3.setSelected(false);
				break;
			case 4:
				holder.iv1.setSelected(true);
				holder.iv2.setSelected(true);
				holder.iv3.setSelected(true);
				break;
			default:
				holder.iv1.setSelected(false);
				holder.iv2.setSelected(false);
				holder.iv3.setSelected(false);
				break;
			}
			return convertView;
		}

	}

	/**
	 * Caches a grid cell's child views so a recycled cell can be filled again without further
	 * lookups.
	 */
	class ViewHolder {
		public TextView tv;
		public ImageView iv1, iv2, iv3;
		public RelativeLayout rl;

	}
}
