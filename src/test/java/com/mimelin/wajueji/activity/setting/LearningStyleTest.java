/*
 * Runs the learning-style questionnaire from the left menu and checks both what is uploaded and
 * how the result screen reads it. The test screen asks 44 questions one at a time, each answered
 * with its A or B button. After the last answer it uploads the answers and a per-style conclusion,
 * then opens the result screen. Each conclusion is the difference between the A and B counts of a
 * style, tagged with the larger side's letter, and the result screen turns it into a style name
 * and a degree per row.
 */
package com.mimelin.wajueji.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.LearnTypeQuestion;
import com.mimelin.wajueji.util.DBUtils;

public class LearningStyleTest extends AppTestCase
{
	private LearningStyleTestActivity startTest()
	{
		// The intro screen opened from the left menu is only passed through: its begin button
		// opens the test.
		LearningStyleActivity intro = open(home("student1"), R.id.ll_leftmenu_style, LearningStyleActivity.class).get();
		return open(intro, R.id.btn_begin_test, LearningStyleTestActivity.class).get();
	}

	/** What the server keeps of the user's test: "answer" (question number → A/B) and "conclusion" (style → |A-B| a/b). */
	private Map<String, Map<String, String>> posted()
	{
		// The stored JSON is parsed into nested string maps. So question numbers are keys such as
		// "1" and "44", and the conclusion is compared as map text.
		return new Gson().fromJson(server.studyStyle(10001), new TypeToken<Map<String, Map<String, String>>>() {
		}.getType());
	}

	private String intro(int id)
	{
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void theTestFromTheLeftMenuPostsTheConclusionAndTheResultShowsEachStyle()
	{
		LearningStyleTestActivity test = startTest();
		// The counter shows the current question over the total.
		assertEquals("1/44", text(test, R.id.tv_stype_num));
		List<LearnTypeQuestion> questions = DBUtils.getLearnTypeQuestionById();
		assertTrue(text(test, R.id.tv_stye_test).startsWith(questions.get(0).getContent()));
		// style 1 all A, style 2 seven A, style 3 five A, style 4 all B
		int[] limit = { 0, 11, 7, 5, 0 };
		int[] asked = new int[5];
		for (LearnTypeQuestion question : questions) {
			int style = question.getStyle_learn();
			click(test, asked[style]++ < limit[style] ? R.id.btn_stye_test_a : R.id.btn_stye_test_b);
		}
		// Answering the 44th question is what uploads and moves on to the result screen.
		LearningResultActivity result = follow(test, LearningResultActivity.class).get();

		Map<String, Map<String, String>> posted = posted();
		assertEquals("{1=11a, 2=3a, 3=1b, 4=11b}", posted.get("conclusion").toString());
		assertEquals(44, posted.get("answer").size());
		assertEquals("A", posted.get("answer").get("1"));
		assertEquals("B", posted.get("answer").get("44"));

		// Across both result tests, a difference of 1 reads as a weak degree, 3 or 4 as moderate,
		// and 7 or 11 as strong.
		assertEquals("你学习风格偏好是：主动、感悟、言语、全局", text(result, R.id.tv_result_top));
		ListView styles = (ListView) result.findViewById(R.id.lv_result_list);
		assertEquals("你属于主动型,程度强烈," + intro(R.string.fg_zhudong_intro), text(row(styles, 0), R.id.tv_learnitem_tip));
		assertEquals("你属于感悟型,程度一般," + intro(R.string.fg_ganzhi_intro), text(row(styles, 1), R.id.tv_learnitem_tip));
		assertEquals("你属于言语型,程度较弱," + intro(R.string.fg_yanyu_intro), text(row(styles, 2), R.id.tv_learnitem_tip));
		assertEquals("你属于全局型,程度强烈," + intro(R.string.fg_quanju_intro), text(row(styles, 3), R.id.tv_learnitem_tip));
		View first = row(styles, 0);
		// The show toggle of a row expands its longer text and relabels itself.
		first.findViewById(R.id.tv_learnitem_show).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_learnitem_more).getVisibility());
		assertEquals("收起", text(first, R.id.tv_learnitem_show));
	}

	@Test
	public void aRetryAfterAFailedUploadSendsOneAnswerPerQuestion()
	{
		LearningStyleTestActivity test = startTest();
		// Questions 1 to 43 get A here. The 44th is answered only after the host is made
		// unreachable, so its upload fails.
		for (int i = 1; i < 44; i++) {
			click(test, R.id.btn_stye_test_a);
		}
		// With no server reachable, the upload fails, a network-error toast appears and the server
		// keeps nothing.
		System.setProperty("wajueji.api.host", "http://127.0.0.1:1");
		click(test, R.id.btn_stye_test_a);
		assertEquals(intro(R.string.net_error), waitForToast());
		assertNull(server.studyStyle(10001));

		// the last answer again, changed, now that the server is reached
		System.setProperty("wajueji.api.host", server.getUrl());
		// Only the last question is answered again, now with B. Style 4, which holds question 44,
		// then has 10 A and 1 B, giving 9a, and the answer map still has 44 entries, so the failed
		// A was not kept beside it.
		click(test, R.id.btn_stye_test_b);
		follow(test, LearningResultActivity.class);
		Map<String, Map<String, String>> posted = posted();
		assertEquals("{1=11a, 2=11a, 3=11a, 4=9a}", posted.get("conclusion").toString());
		assertEquals(44, posted.get("answer").size());
		assertEquals("B", posted.get("answer").get("44"));
	}

	@Test
	public void aKeptConclusionIsReadAsElevenAnswersPerStyleAndOffersARetest()
	{
		// The result screen is launched directly with a kept conclusion in the getstylebean extra,
		// without running a test.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearningResultActivity.class);
		intent.putExtra("getstylebean", "{\"recode\":2,\"errmsg\":\"\",\"conclusion\":{\"1\":\"7a\",\"2\":\"4a\",\"3\":\"1b\",\"4\":\"11b\"}}");
		LearningResultActivity result = launch(LearningResultActivity.class, intent);
		ListView styles = (ListView) result.findViewById(R.id.lv_result_list);
		// 7a: 9 to 2, strong; 4a: 7 to 4, moderate; 1b: 5 to 6, weak; 11b: 0 to 11, strong
		assertEquals("你学习风格偏好是：主动、感悟、言语、全局", text(result, R.id.tv_result_top));
		assertTrue(text(row(styles, 0), R.id.tv_learnitem_tip).startsWith("你属于主动型,程度强烈,"));
		assertTrue(text(row(styles, 1), R.id.tv_learnitem_tip).startsWith("你属于感悟型,程度一般,"));
		assertTrue(text(row(styles, 2), R.id.tv_learnitem_tip).startsWith("你属于言语型,程度较弱,"));
		assertTrue(text(row(styles, 3), R.id.tv_learnitem_tip).startsWith("你属于全局型,程度强烈,"));

		// The fifth row, after the four style rows, starts the test again.
		row(styles, 4).performClick();
		follow(result, LearningStyleTestActivity.class);
	}
}
