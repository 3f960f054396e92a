/*
 * Walks the user through the learning-style questions read from DBUtils one at a time and records
 * each A or B choice. After the last question it counts A and B picks for each style and uploads
 * the result as JSON. init shows the first question. Each click in onClick saves the choice for
 * the question on screen, then either shows the next question or, once past the end, builds the
 * payload for updateStudyStyle. test_index, anserList and answer are shared across these steps. On
 * success the counts go to LearningResultActivity; on failure the last question can be answered
 * again to resubmit.
 */
package com.mimelin.wajueji.activity.setting;

import android.content.Intent;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.bean.LearnType;
import com.mimelin.wajueji.bean.LearnTypeAnser;
import com.mimelin.wajueji.bean.LearnTypeQuestion;
import com.mimelin.wajueji.util.DBUtils;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.SpanUtils;
import com.mimelin.wajueji.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearningStyleTestActivity extends BaseActivity{
	
	private TextView tv_stye_test,tv_stype_num;
	private Button btn_stye_test_a,btn_stye_test_b;
	private RelativeLayout com_wrap_first;
	/**
	 * 1-based number of the next question to show. setDataById increments it, so while question n
	 * is on screen it holds n+1. After the last question it stays at questions.size()+1.
	 */
	private int test_index = 1;
	private List<LearnTypeQuestion> questions;
	/**
	 * Holds one entry per answered question, in order. saveAnswer keeps its size equal to the
	 * number of questions answered, so the final count includes each question once.
	 */
	private List<LearnTypeAnser> anserList;
	private Intent intent;
	/**
	 * Raw choices keyed by question number as a string, e.g. "1" -> "A"; sent under "answer" in
	 * the upload.
	 */
	Map<String,String> answer = new HashMap<String,String>();
	
	 /*
     * 其中风格1，选A的分数为styleOneA,选B的分数为styleOneB;
     * 风格2，选A的分数为styleTwoA,选B的分数为styleTwoB;
     * 风格3，选A的分数为styleThreeA,选B的分数为styleThreeB;
     * 风格4，选A的分数为styleFourA,选B的分数为styleFourB;
     * 记录每种风格出现的次数
     *   */
	private int styleOneA=0,styleOneB=0;
    private int styleTwoA=0,styleTwoB=0;
    private int styleThreeA=0,styleThreeB=0;
    private int styleFourA=0,styleFourB=0;
    
	@Override
	protected void findViews() {
		setContentView(R.layout.your_learning_style);
		
		tv_stye_test = (TextView) findViewById(R.id.tv_stye_test);
		btn_stye_test_a = (Button) findViewById(R.id.btn_stye_test_a);
		btn_stye_test_b = (Button) findViewById(R.id.btn_stye_test_b);
		tv_stype_num = (TextView) findViewById(R.id.tv_stype_num);
		com_wrap_first = (RelativeLayout) findViewById(R.id.com_fgtest_first);
	}

	@Override
	protected void init() {
		setTitle(0, "你的学习风格");
		// The list must hold at least one question, because setDataById(1) reads entry 0 right
		// away.
		questions = DBUtils.getLearnTypeQuestionById();
		setDataById(test_index);
		anserList = new ArrayList<LearnTypeAnser>();
	}

	@Override
	public void leftRespond() {
		// Going back asks for confirmation instead of leaving at once, since leaving drops every
		// answer so far.
		showAnserdialog();
	}
	
	private void setDataById(int index){
		// index is 1-based, so question 1 is list entry 0.
		LearnTypeQuestion question  = questions.get(index-1);
		String content = question.getContent();
		String answer_a = question.getSelect_a();
		String answer_b = question.getSelect_b();
		String data = content +"\nA. "+
				answer_a +"\nB. "+answer_b;
		tv_stye_test.setText(data);
		String str = index+"/"+questions.size();
		// Only the current number is enlarged by 1.5x and coloured; for "12/40" the span covers
		// the two digits of "12".
		SpannableString spanstr = SpanUtils.spanSizeChange(str, 0, Integer.toString(index).length(), 1.5f, getResources().getColor(R.color.yellow));
		tv_stype_num.setText(spanstr);
		// test_index leads the displayed question by one because it advances here, not in onClick.
		test_index++;
	}
	
	private void saveAnswer(int index, int select){
		// index is test_index, one past the question on screen, hence index-2 for the list and
		// index-1 for the key. For example, with question 3 shown, index is 4, which reads entry 2
		// and stores key "3".
		LearnTypeQuestion question = questions.get(index-2);
		LearnTypeAnser anser = new LearnTypeAnser();
		anser.setId(question.getId());
		anser.setSelect(select);
		anser.setStyle_learn(question.getStyle_learn());
		answer.put((index - 1) + "", select == 1 ? "A" : "B");
		// 上传失败后再次作答时，替换最后一题原来的答案
		if (anserList.size() == index - 1) {
			// The size check holds only when the last question is answered again, because each
			// earlier answer grows the list by one and test_index stops advancing after the last
			// question.
			anserList.remove(index - 2);
		}
		anserList.add(anser);
	}
	
	/**
	 * 根据用户的选择统计每种学习风格中选A和选B的次数
	 * 
	 * @param anserList
	 *            用户的答题记录，选择1为A，2为B
	 * @return 风格1到4各自的A、B次数
	 */
	private List<LearnType> getLearnTypeResult(List<LearnTypeAnser> anserList) {
		// The counters are reset first because a failed upload lets onClick call this again;
		// without the reset the fields would keep the earlier totals.
		styleOneA = styleOneB = styleTwoA = styleTwoB = styleThreeA = styleThreeB = styleFourA = styleFourB = 0;
		for(int i=0; i< anserList.size(); i++){
			LearnTypeAnser anser = anserList.get(i);
			// Style values outside 1-4 and selections other than 1 or 2 are skipped and add to no
			// counter.
			switch (anser.getStyle_learn()) {
			case 1:
				if (anser.getSelect() == 1)
					styleOneA++;
				else if (anser.getSelect() == 2)
					styleOneB++;
				break;
			case 2:
				if (anser.getSelect() == 1)
					styleTwoA++;
				else if (anser.getSelect() == 2)
					styleTwoB++;
				break;
			case 3:
				if (anser.getSelect() == 1)
					styleThreeA++;
				else if (anser.getSelect() == 2)
					styleThreeB++;
				break;
			case 4:
				if (anser.getSelect() == 1)
					styleFourA++;
				else if (anser.getSelect() == 2)
					styleFourB++;
				break;

			default:
				break;
			}
		}
		
		// Always returns four entries in style order 1 to 4, including styles with no answers,
		// whose two counts are zero.
		List<LearnType> learnTypes = new ArrayList<LearnType>();
		LearnType learnType = new LearnType();
		learnType.setA(styleOneA);
		learnType.setB(styleOneB);
		learnType.setStyle(1);
		learnTypes.add(learnType);
		
		LearnType learnType2 = new LearnType();
		learnType2.setA(styleTwoA);
		learnType2.setB(styleTwoB);
		learnType2.setStyle(2);
		learnTypes.add(learnType2);
		
		LearnType learnType3 = new LearnType();
		learnType3.setA(styleThreeA);
		learnType3.setB(styleThreeB);
		learnType3.setStyle(3);
		learnTypes.add(learnType3);
		
		LearnType learnType4 = new LearnType();
		learnType4.setA(styleFourA);
		learnType4.setB(styleFourB);
		learnType4.setStyle(4);
		learnTypes.add(learnType4);
		
		return learnTypes;
	}
	
	@Override
	protected void setListeners() {
		btn_stye_test_a.setOnClickListener(this);
		btn_stye_test_b.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_stye_test_a:
			saveAnswer(test_index, 1);
			break;
		case R.id.btn_stye_test_b:
			saveAnswer(test_index, 2);
			break;
		}
		// With 3 questions, test_index is 2 after init. Answering questions 1 and 2 shows the next
		// ones. Answering question 3 leaves test_index at 4, which equals size+1 and starts the
		// upload.
		if(test_index <= questions.size())
			setDataById(test_index);
		else if(test_index == questions.size() + 1){
			List<LearnType> learnTypeResult = getLearnTypeResult(anserList);
			Map<String,String> conclusion = new HashMap<String,String>();
			for(int i=0;i<learnTypeResult.size();i++){
				LearnType learnType = learnTypeResult.get(i);
				// Each style's conclusion is the gap between its A and B counts plus the leading
				// letter, e.g. A=3, B=1 gives "2a". A tie falls to "b", giving "0b".
				String result = Math.abs(learnType.getA() - learnType.getB())
						+ (learnType.getA() > learnType.getB() ? "a" : "b");
				conclusion.put(learnType.getStyle()+"", result);
			}
			Gson gson = new Gson();
			// Serialises to one object with an "answer" map and a "conclusion" map, both keyed by
			// strings.
			Map<String,Map<String,String>> studystyle = new HashMap<String,Map<String,String>>();
			studystyle.put("answer", answer);
			studystyle.put("conclusion", conclusion);
			String jsonStudystyle = gson.toJson(studystyle);
			// Every path of the callback below dismisses this loading indicator.
			LoadingShow();
			updateStudyStyle(jsonStudystyle, learnTypeResult);
		}
	}
	
	public void updateStudyStyle(final String jsonStudystyle,final List<LearnType> learnTypeResult){
		RequestParams params = ContentRequestParamsOne();
		// The JSON is sent as a query-string parameter even though the request is a POST.
		params.addQueryStringParameter("studystyle", jsonStudystyle);
		getData(HttpRequest.HttpMethod.POST,
				"https://api.backend.example/detector/api/submit/s/v3/updatestudystyle" + GloableParams.HEADER,
				params, new RequestCallBack<String>() {
					private BaseBean baseBean;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A body without "recode" counts as a server error before any parsing.
						// recode 0 means success; any other value shows the server's errmsg.
						if (responseInfo.result.contains("recode")) {
							baseBean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
							if (baseBean.getRecode() == 0) {
								LoadingDismiss();
								intent = new Intent();
								intent.setClass(LearningStyleTestActivity.this, LearningResultActivity.class);
								intent.putExtra(
										"learnTypeResult", (ArrayList) learnTypeResult);
								startActivity(intent);
								// Finishing takes the test off the back stack, so going back from
								// the result screen does not return here.
								LearningStyleTestActivity.this.finish();
								overridePendingTransition(R.anim.in_from_right,
										R.anim.out_from_left);
							} else {
								LoadingDismiss();
								showShortToast(baseBean.getErrmsg());
							}
						} else {
							LoadingDismiss();
							showShortToast(R.string.server_error);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingDismiss();
						// The activity stays on the last question, so tapping A or B again
						// re-saves that answer and repeats the upload.
						showErrorByCode(error.getExceptionCode());
					}
				});
	}
	
	@Override
	protected void initView() {
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) com_wrap_first.getLayoutParams();
		// Every size here is a design pixel value multiplied by GloableParams.RATIO and applied as
		// raw pixels.
		rl.setMargins((int)(36 * GloableParams.RATIO), (int)(64 * GloableParams.RATIO), (int)(36 * GloableParams.RATIO), (int)(64 * GloableParams.RATIO));
		com_wrap_first.setLayoutParams(rl);
		
		tv_stype_num.setPadding(0, 0, (int) (GloableParams.RATIO * 36), 0);
		tv_stype_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * GloableParams.RATIO);
		
		tv_stye_test.setTop((int)(GloableParams.RATIO * 10));
		tv_stye_test.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
		
		RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams) btn_stye_test_a.getLayoutParams();
		int buttonTextSize = (int) (66 * GloableParams.RATIO);
		btn_stye_test_a.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		// Padding on each side is half the text size, e.g. a text size of 66*RATIO gives 33*RATIO
		// of padding.
		btn_stye_test_a.setPadding(buttonTextSize / 2, buttonTextSize / 2, buttonTextSize / 2, buttonTextSize / 2);
		btn_stye_test_a.setLayoutParams(rlayoutParams);
		
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) btn_stye_test_b.getLayoutParams();
		rp.topMargin = (int) (24 * GloableParams.RATIO);
		
		btn_stye_test_b.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		btn_stye_test_b.setPadding(buttonTextSize / 2, buttonTextSize / 2, buttonTextSize / 2, buttonTextSize / 2);
		btn_stye_test_b.setLayoutParams(rp);
		
	}
	
	public void showAnserdialog() {
		commonDialog = new CommonDialog(this, R.style.dialog, "友情提示",
				"您尚未完成本次测试,现在退出不会保存你的答题状态!是否退出?", "我要退出",
				"继续答题", new CommonDialog.ComDialogListener() {

					@Override
					public void onClick(View v) {
						// The btn_cancel_dialog button finishes the activity and drops all
						// answers; btn_confirm_dialog only closes the dialog, so the test goes on.
						switch (v.getId()) {
						case R.id.btn_cancel_dialog:
							LearningStyleTestActivity.this.finish();
							commonDialog.dismiss();
							break;
						case R.id.btn_confirm_dialog:
							commonDialog.dismiss();
							break;
						}

					}
				});
		commonDialog.show();
	}
}
