/*
 * Shows either a point's past answers or a subjective answer that was just uploaded; init picks
 * the mode from the intent's isFromUpload flag. In record mode getAnswerRecord posts the point id,
 * keeps the returned list in records, and showRecord draws records[index] into two WebViews plus
 * the option markers; rightRespond moves index round the list. In upload mode showUpload draws
 * only the question and offers the local answer picture and the self-grading screen. Both modes
 * share questionToHtml and loadHtml for rendering, and one full-screen popup for answer pictures.
 */
package com.mimelin.wajueji.activity.main;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.mimelin.wajueji.bean.AnswerBean;
import com.mimelin.wajueji.bean.AnswerRecordBean;
import com.mimelin.wajueji.bean.GetAnswerRecordBean;
import com.mimelin.wajueji.bean.QuestionBean;
import com.mimelin.wajueji.bean.SubmitAnswerBean;
import com.mimelin.wajueji.util.GsonUtil;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 答题记录
 * 1、从考点进入（pointid）：向服务器取这个考点的答题记录，一次显示一道题：题目、各选项的对错、解析和答题时间，
 *    右上角“下一题”依次翻看。
 * 2、从上传主观题答案进入（isFromUpload）：显示题目和刚上传的答案图片，“去打分”进入自我打分页；
 *    返回时带着提交结果回到答题页继续答题。
 */
public class AnswerWrongActivity extends BaseActivity {

	private TextView tv_wrong_tip, tv_wrong_time, tv_grade, tv_check_myanswer;
	private ScrollView sv_his;
	private WebView web_answer, web_parse;
	private LinearLayout ic_wrong_line2, ic_wrong_option, ic_wrong_line3;
	// 选项A-D所在行，以及行里的对错标记
	private LinearLayout[] ll_options = new LinearLayout[4];
	/**
	 * Slot i of iv_options and ll_options is choice i. Both arrays must stay in A–D order to match
	 * the letters that questionToHtml writes.
	 */
	private ImageView[] iv_options = new ImageView[4];
	private RelativeLayout rl_grade, rl_check_myanswer;
	// 查看我的答案
	private PopupWindow pop;
	/**
	 * Tapping the picture dismisses the popup, which is handled in onClick.
	 */
	private ImageView iv_pop;

	/**
	 * Read once in init. It decides what the screen shows, what the back button does and where the
	 * answer picture comes from.
	 */
	private boolean isFromUpload = false;
	private QuestionBean question;
	private SubmitAnswerBean submitAnswerBean;
	/**
	 * Passed unchanged to the self-grading screen; it is 0 when the intent has no such extra.
	 */
	private int questionattemptsid;
	/**
	 * Used only in record mode; it is 0 when the intent lacks it, and it is then still sent to the
	 * server as 0.
	 */
	private int pointid;
	/**
	 * Null until the request succeeds. showRecord and rightRespond both check it, so a tap on
	 * "next" before loading does nothing.
	 */
	private List<AnswerRecordBean> records;
	// 当前显示的是第几条记录
	private int index = 0;

	@Override
	protected void findViews() {
		// The layout has to be set before the findViewById calls below, or they would find
		// nothing.
		setContentView(R.layout.wrong_record);

		tv_wrong_tip = (TextView) findViewById(R.id.tv_wrong_tip);
		sv_his = (ScrollView) findViewById(R.id.sv_his);
		web_answer = (WebView) findViewById(R.id.web_answer);
		ic_wrong_line2 = (LinearLayout) findViewById(R.id.ic_wrong_line2);
		ic_wrong_option = (LinearLayout) findViewById(R.id.ic_wrong_option);
		ll_options[0] = (LinearLayout) findViewById(R.id.ll_test_a);
		ll_options[1] = (LinearLayout) findViewById(R.id.ll_test_b);
		ll_options[2] = (LinearLayout) findViewById(R.id.ll_test_c);
		ll_options[3] = (LinearLayout) findViewById(R.id.ll_test_d);
		iv_options[0] = (ImageView) findViewById(R.id.iv_wrongoption_a);
		iv_options[1] = (ImageView) findViewById(R.id.iv_wrongoption_b);
		iv_options[2] = (ImageView) findViewById(R.id.iv_wrongoption_c);
		iv_options[3] = (ImageView) findViewById(R.id.iv_wrongoption_d);
		ic_wrong_line3 = (LinearLayout) findViewById(R.id.ic_wrong_line3);
		web_parse = (WebView) findViewById(R.id.web_parse);
		tv_wrong_time = (TextView) findViewById(R.id.tv_wrong_time);
		rl_grade = (RelativeLayout) findViewById(R.id.rl_grade);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		rl_check_myanswer = (RelativeLayout) findViewById(R.id.rl_check_myanswer);
		tv_check_myanswer = (TextView) findViewById(R.id.tv_check_myanswer);

		// The popup content is inflated without a parent and sized to fill the screen, so a shown
		// picture covers the whole page.
		View popView = getLayoutInflater().inflate(R.layout.pop_my_answer, null);
		iv_pop = (ImageView) popView.findViewById(R.id.iv_pop);
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void initView() {
		tv_wrong_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_wrong_tip.setPadding(setdp(10), setdp(10), setdp(10), setdp(10));
		tv_wrong_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
		tv_wrong_time.setPadding(setdp(10), setdp(10), setdp(10), setdp(10));
		for (int i = 0; i < iv_options.length; i++) {
			iv_options[i].setAdjustViewBounds(true);
			iv_options[i].setMaxHeight(setdp(20));
		}

		LinearLayout.LayoutParams lp_grade = (LinearLayout.LayoutParams) rl_grade.getLayoutParams();
		lp_grade.height = setdp(50);
		rl_grade.setLayoutParams(lp_grade);
		tv_grade.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_ONE);
		LinearLayout.LayoutParams lp_check = (LinearLayout.LayoutParams) rl_check_myanswer.getLayoutParams();
		lp_check.height = setdp(50);
		rl_check_myanswer.setLayoutParams(lp_check);
		tv_check_myanswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_ONE);

		// Together with focusable and outside-touchable, a background drawable lets the back key
		// and outside taps close the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		Intent intent = getIntent();
		// The default is false, so any caller that does not set this extra gets record mode.
		isFromUpload = intent.getBooleanExtra("isFromUpload", false);
		if (isFromUpload) {
			setTitle(0, "我的答案");
			question = (QuestionBean) intent.getSerializableExtra("question");
			submitAnswerBean = (SubmitAnswerBean) intent.getSerializableExtra("submitAnswerBean");
			questionattemptsid = intent.getIntExtra("questionattemptsid", 0);
			// Upload mode makes no server request. Everything it shows comes from the intent and
			// from the local cache file.
			showUpload();
		} else {
			setTitle(0, "答题记录");
			pointid = intent.getIntExtra("pointid", 0);
			getAnswerRecord();
		}
	}

	@Override
	protected void setListeners() {
		rl_grade.setOnClickListener(this);
		rl_check_myanswer.setOnClickListener(this);
		iv_pop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_grade:
			// 去打分，打分页完成后带着提交结果回到答题页；从打分页返回时回到本页
			Intent intent = new Intent(this, SelfGradeActivity.class);
			intent.putExtra("submitAnswerBean", submitAnswerBean);
			intent.putExtra("questionattemptsid", questionattemptsid);
			startActivity(intent);
			break;
		case R.id.rl_check_myanswer:
			checkMyAnswer();
			break;
		case R.id.iv_pop:
			pop.dismiss();
			break;
		}
	}

	@Override
	public void leftRespond() {
		if (isFromUpload) {
			// 不打分直接返回：答案已经提交，回到答题页按提交结果继续
			Intent intent = new Intent(this, AnswerActivity.class);
			intent.putExtra("submitAnswerBean", submitAnswerBean);
			// CLEAR_TOP together with SINGLE_TOP brings an answering screen already in the task
			// forward and hands it this intent, closing the screens above it, rather than starting
			// a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		super.leftRespond();
	}

	@Override
	public void rightRespond() {
		// 下一题，翻到最后一条后回到第一条
		if (records != null && records.size() > 1) {
			// With 3 records, index goes 0, 1, 2, 0. The size check above keeps the modulus from
			// being zero and skips paging when there is only one record.
			index = (index + 1) % records.size();
			showRecord();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing the popup here keeps it from outliving the activity window while it is still
		// shown.
		if (pop != null) {
			pop.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 取考点的答题记录
	 */
	private void getAnswerRecord() {
		RequestParams params = ContentRequestParamsOne();
		// The point id travels in the query string even though the request is a POST.
		params.addQueryStringParameter("pointid", pointid + "");
		getData(HttpRequest.HttpMethod.POST, "https://api.learnhub.example/detector/api/view/s/v3/getanswerrecord" + GloableParams.HEADER, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A body without "recode" is not parsed at all and is reported as a server error.
				if (responseInfo.result.contains("recode")) {
					GetAnswerRecordBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(), GetAnswerRecordBean.class);
					// Only recode 0 counts as success. Any other code shows the generic server
					// error instead of a message from the server.
					if (bean.getRecode() == 0) {
						// The page title becomes the point's name only when the server sends a
						// non-empty one; otherwise it stays "答题记录".
						if (bean.getPointname() != null && !bean.getPointname().equals("")) {
							setTitle(0, bean.getPointname());
						}
						records = bean.getRecords();
						// Restart at the first record, because the new list replaces any earlier
						// one.
						index = 0;
						showRecord();
					} else {
						showShortToast(R.string.server_error);
					}
				} else {
					showShortToast(R.string.server_error);
				}
				// LoadingDismiss runs after both the success branch and the error branches.
				LoadingDismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showErrorByCode(error.getExceptionCode());
			}
		});
	}

	/**
	 * 上传主观题答案后：题目和“查看我的答案”“去打分”
	 */
	private void showUpload() {
		loadHtml(web_answer, questionToHtml(question));
		ic_wrong_line2.setVisibility(View.GONE);
		ic_wrong_option.setVisibility(View.GONE);
		ic_wrong_line3.setVisibility(View.GONE);
		web_parse.setVisibility(View.GONE);
		tv_wrong_time.setVisibility(View.GONE);
		tv_wrong_tip.setText("答案已上传，请查看你的答案，然后为自己打分");
		rl_check_myanswer.setVisibility(View.VISIBLE);
		rl_grade.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示第index条答题记录
	 */
	private void showRecord() {
		// Null and empty lists both show the empty message and hide the scroll area; no next
		// button text is set in that case.
		if (records == null || records.size() == 0) {
			tv_wrong_tip.setText("这个考点还没有答题记录");
			sv_his.setVisibility(View.GONE);
			rl_check_myanswer.setVisibility(View.GONE);
			return;
		}
		AnswerRecordBean record = records.get(index);
		QuestionBean recordQuestion = record.getQuestion();
		loadHtml(web_answer, questionToHtml(recordQuestion));

		String state;
		if (recordQuestion.getQtype() == 4) {
			// 主观题：没有选项，看自评分数
			ic_wrong_line2.setVisibility(View.GONE);
			ic_wrong_option.setVisibility(View.GONE);
			// Order matters: a score wins over a picture, so a graded answer shows e.g. "自评8分"
			// even though answerimg is set. A picture without a score counts as ungraded, and
			// neither one means unanswered.
			if (record.getScores() != null) {
				state = "自评" + record.getScores() + "分";
			} else if (record.getAnswerimg() != null && !record.getAnswerimg().equals("")) {
				state = "未打分";
			} else {
				state = "未作答";
			}
		} else {
			ic_wrong_line2.setVisibility(View.VISIBLE);
			ic_wrong_option.setVisibility(View.VISIBLE);
			// The markers are drawn before the state is chosen, so an unanswered record still
			// shows which choice is right.
			boolean right = showOptions(recordQuestion.getAnswers(), record.getAnswer());
			if (record.getAnswer() == 0) {
				state = "未作答";
			} else if (right) {
				state = "回答正确";
			} else {
				state = "回答错误";
			}
		}
		// index counts from 0, hence the +1; the second of five records reads "第2/5题  " followed
		// by its state.
		tv_wrong_tip.setText("第" + (index + 1) + "/" + records.size() + "题  " + state);

		// The analysis gets the same qtext class as the question text, so the stylesheet formats
		// both alike.
		if (record.getParse() != null && !record.getParse().equals("")) {
			ic_wrong_line3.setVisibility(View.VISIBLE);
			web_parse.setVisibility(View.VISIBLE);
			loadHtml(web_parse, "<div class=\"qtext\">" + record.getParse() + "</div>");
		} else {
			ic_wrong_line3.setVisibility(View.GONE);
			web_parse.setVisibility(View.GONE);
		}

		if (record.getTime() != null) {
			tv_wrong_time.setText("答题时间：" + record.getTime());
		} else {
			tv_wrong_time.setText("");
		}

		if (record.getAnswerimg() != null && !record.getAnswerimg().equals("")) {
			rl_check_myanswer.setVisibility(View.VISIBLE);
		} else {
			rl_check_myanswer.setVisibility(View.GONE);
		}
		// The grade button belongs only to upload mode, so it is always hidden while browsing
		// records.
		rl_grade.setVisibility(View.GONE);

		// The next-question text is given only when there is more than one record to page through.
		setRight(0, records.size() > 1 ? "下一题" : null);
		// Each record starts scrolled to the top instead of keeping the previous record's scroll
		// position.
		sv_his.scrollTo(0, 0);
	}

	/**
	 * 标出各选项的对错：正确答案标wrong_yes，选错的标wrong_non
	 * @return 选的是不是正确答案
	 */
	private boolean showOptions(List<AnswerBean> answers, int answer) {
		boolean right = false;
		// All four rows are visited every time. Rows past the end of the choice list, or every row
		// when the list is null, are hidden, so a two-choice question shows only A and B.
		for (int i = 0; i < ll_options.length; i++) {
			if (answers != null && i < answers.size()) {
				ll_options[i].setVisibility(View.VISIBLE);
				AnswerBean answerBean = answers.get(i);
				// A right choice gets the yes mark whether or not it was picked. right becomes
				// true only when the picked id equals the id of a right choice.
				if (answerBean.getRightanswer() == 1) {
					iv_options[i].setImageResource(R.drawable.wrong_yes);
					if (answerBean.getId() == answer) {
						right = true;
					}
				} else if (answerBean.getId() == answer) {
					iv_options[i].setImageResource(R.drawable.wrong_non);
				} else {
					// The image must be cleared because the same row views showed the previous
					// record's marks.
					iv_options[i].setImageDrawable(null);
				}
			} else {
				ll_options[i].setVisibility(View.GONE);
			}
		}
		return right;
	}

	/**
	 * 查看我的答案
	 */
	private void checkMyAnswer() {
		if (isFromUpload) {
			// 上传页把压缩后的答案图片存在缓存目录的answerjpg.jpg，上传的就是这个文件
			File file = new File(getExternalCacheDir(), "answerjpg.jpg");
			// decodeFile returns null when the file is missing or unreadable, and the popup then
			// shows no picture.
			iv_pop.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
		} else {
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			// The picture is loaded from the record's address by xUtils BitmapUtils. This button
			// is only made visible when answerimg is non-empty.
			bitmapUtils.display(iv_pop, records.get(index).getAnswerimg());
		}
		// sv_his only supplies the window to attach to; the popup is centred on the screen.
		pop.showAtLocation(sv_his, Gravity.CENTER, 0, 0);
	}

	/**
	 * 题目和选项，写法同答题页
	 */
	private String questionToHtml(QuestionBean bean) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<div class=\"qtext\">" + bean.getText() + "</div><br/>");
		List<AnswerBean> answerlist = bean.getAnswers();
		String[] letters = { "A", "B", "C", "D" };
		if (answerlist != null) {
			// At most four choices are written, to match the four option rows; any further choices
			// are dropped.
			for (int i = 0; i < answerlist.size() && i < letters.length; i++) {
				buffer.append("<div class=\"option\">" + letters[i] + ". " + answerlist.get(i).getAnswertext() + "</div>");
			}
		}
		// Upper-case <P> tags are removed and </P> becomes <br/>, so each paragraph ends in a line
		// break. Both calls are case-sensitive, so lower-case tags pass through unchanged.
		String remove = StringUtils.remove(buffer.toString(), "<P>");
		return StringUtils.replace(remove, "</P>", "<br/>");
	}

	private void loadHtml(WebView web, String dataText) {
		// JavaScript has to be enabled for the MathJax and jQuery scripts in the page head to run.
		web.getSettings().setJavaScriptEnabled(true);
		// A background of 0 is fully transparent, so the layout behind the WebView shows through.
		web.setBackgroundColor(0);
		// Relative image paths in the question HTML resolve against this base address. The
		// stylesheet and scripts come from the app's assets, and MathJax treats text between $(
		// and )$ as inline TeX.
		web.loadDataWithBaseURL("http://img.learnhub.example",
				"<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/question.css\"/><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /><meta name=\"viewport\" content=\"width=device-width\" /><script type=\"text/x-mathjax-config\">MathJax.Hub.Queue(function () {$(\".hide_div\").css(\"visibility\",\"visible\");});MathJax.Hub.Config({showProcessingMessages: false,messageStyle: \"none\",showMathMenu: false,showMathMenuMSIE: false,menuSettings: {zoom: \"Click\",zscale: \"200%\",font: \"Auto\",context: \"MathJax\",mpContext: false,mpMouse: false,texHints: true,semantics: false},extensions: [\"tex2jax.js\",\"MathZoom.js\"],jax: [\"input/TeX\",\"output/HTML-CSS\"],tex2jax: {inlineMath: [[\"$(\",\")$\"]]}});</script>"
						+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/mathjs/MathJax.js\"></script>"
						+ "<script type=\"text/javascript\" src=\"file:///android_asset/js/jquery-1.11.3.min.js\"></script></head><body>"
						+ dataText + "</body></html>",
				"text/html", "utf-8", null);
		web.setWebChromeClient(new WebChromeClient());
	}
}
