/*
 * Tests answering a point's test in AnswerActivity for student1. Tapping an option shows a right
 * or wrong picture, and the last answer opens BeginTestDialogNew with a grade text; the grade is
 * then checked in the local sky map through SpaceViewDBUtils. It also covers the question clock, a
 * double tap that must submit only once, and leaving a test through a confirm dialog. Finally it
 * covers the photographed answer to a subjective question: the camera or gallery Intent, the
 * upload screen, the answer screen and self-scoring from 0 to 10. Camera results are simulated by
 * writing the file named in EXTRA_OUTPUT and handing back a result with receiveResult.
 */
package com.mimelin.wajueji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.util.TimeUtil;
import com.mimelin.wajueji.widget.BeginTestDialogNew;
import com.mimelin.wajueji.widget.CommonDialog;
import com.mimelin.wajueji.widget.ShowRightDialog;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;

/** A test's questions, answers, the point-finished dialog, a photographed answer and its score. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerTest extends HomeTestCase
{
	@Test
	public void pointTestFromTheChapterShowsRightOrWrongAndGradesThePoint()
	{
		ChapterSpecificActivity chapter = chapter(home("student1")).get();
		// The start button of the first subunit's first point dialog starts that point's test from
		// the chapter.
		click(tapPoint(chapter, 0, 0), R.id.rl4_begin);
		AnswerActivity answer = launch(AnswerActivity.class, waitForStarted(chapter));

		String page = waitForQuestion(answer, "下列各数中，是负数的是");
		// The options appear in the page text as lettered lines, and math in $...$ markup stays as
		// written.
		assertTrue(page.contains("A. -3") && page.contains("D. $(\\frac{1}{2})$"));
		click(answer, R.id.tv_test_b);
		// B is the wrong answer to the first question, so the wrong picture shows.
		assertShows(R.drawable.dialog_wrong, shownPicture());
		waitForQuestion(answer, "向西走3米");
		click(answer, R.id.tv_test_b);
		assertShows(R.drawable.dialog_right, shownPicture());

		// one of the point's two questions right: grade 3, two stars
		BeginTestDialogNew finished = waitForDialog(BeginTestDialogNew.class);
		assertEquals("差一点就获得三星了，在加把劲！", text(finished, R.id.tv_grade_begin));
		assertEquals("重新测试", text(finished, R.id.tv_restart_begin));
		// The wait ends once the finished test has written grade 3 for p10111 into the sky map.
		waitForSkyMapGrade("p10111", 3);

		// the retest: the point is graded by the answers of its last round alone, both right
		click(finished, R.id.rl4_begin);
		waitForQuestion(answer, "是负数的是");
		click(answer, R.id.tv_test_a);
		waitForQuestion(answer, "向西走3米");
		click(answer, R.id.tv_test_b);
		finished = waitForDialog(BeginTestDialogNew.class);
		assertEquals("本次测试你表现的不错哦，要继续努力！", text(finished, R.id.tv_grade_begin));
		waitForSkyMapGrade("p10111", 4);
		click(finished, R.id.iv_back_begin);
		// The back button of the finished dialog closes the screen with result code 301.
		assertEquals(301, shadowOf(answer).getResultCode());
		assertTrue(answer.isFinishing());
	}

	@Test
	public void theClockCountsTheQuestionsTimeDownAndTurnsRedInItsLastTenSeconds()
	{
		home("student1");
		AnswerActivity answer = launch(AnswerActivity.class, pointTest("101", "1011", "10111"));
		waitForQuestion(answer, "是负数的是");
		TextView clock = (TextView) answer.findViewById(R.id.tv_clock);
		GradientDrawable background = (GradientDrawable) answer.findViewById(R.id.ll_clock).getBackground();
		// Each question starts with one minute on a blue background.
		assertEquals("01:00", clock.getText().toString());
		assertEquals(answer.getResources().getColor(R.color.blue), background.getColor().getDefaultColor());

		idleUntil(clock, "00:11");
		// The background is still blue at 00:11.
		assertEquals(answer.getResources().getColor(R.color.blue), background.getColor().getDefaultColor());
		idleUntil(clock, "00:10");
		// At 00:10 the background has turned red.
		assertEquals(answer.getResources().getColor(R.color.red), background.getColor().getDefaultColor());
		// Eleven more seconds of looper time leave the clock showing 00:00.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("00:00", clock.getText().toString());

		// 3723000 ms is 1 hour, 2 minutes and 3 seconds: hours are shown without padding, and
		// minutes and seconds with two digits.
		assertEquals("1:02:03", TimeUtil.converLongTimeToStr(3723000));
	}

	@Test
	public void aSecondTapWhileTheNextQuestionLoadsSubmitsNothingMore()
	{
		home("student1");
		AnswerActivity answer = launch(AnswerActivity.class, pointTest("101", "1011", "10111"));
		waitForQuestion(answer, "是负数的是");
		click(answer, R.id.tv_test_b);
		// The second tap comes before the next question has loaded.
		click(answer, R.id.tv_test_a);
		waitForQuestion(answer, "向西走3米");
		// The server counted a single submitanswer call, so the second tap submitted nothing.
		assertEquals(1, server.answered("/detector/api/submit/s/submitanswer"));
	}

	@Test
	public void leavingATestAsksFirst()
	{
		home("student1");
		Intent chapterTest = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class);
		// These extras open a chapter test directly, without going through the chapter screen.
		chapterTest.putExtra("type", "1");
		chapterTest.putExtra("unit", "101");
		chapterTest.putExtra("subunit", "0");
		chapterTest.putExtra("point", "0");
		AnswerActivity answer = launch(AnswerActivity.class, chapterTest);
		waitForQuestion(answer, "是负数的是");

		click(answer, R.id.tv_head_left);
		Dialog ask = waitForDialog(CommonDialog.class);
		click(ask, R.id.btn_confirm_dialog);
		// Confirm here keeps the test going: the dialog closes and the screen stays open.
		assertFalse(ask.isShowing() || answer.isFinishing());

		click(answer, R.id.tv_head_left);
		click(waitForDialog(CommonDialog.class), R.id.btn_cancel_dialog);
		// Cancel is the button that leaves: the screen finishes with result 301 and MAIN_REFRESH
		// is set to 104.
		assertTrue(answer.isFinishing());
		assertEquals(301, shadowOf(answer).getResultCode());
		assertEquals(104, GloableParams.MAIN_REFRESH);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY) // native decodeFile needs java.io opened to Robolectric
	public void aPhotographedAnswerIsUploadedSelfScoredAndTheTestGoesOn() throws Exception
	{
		// The controller is kept so that the screen can later receive the score page's Intent
		// through newIntent.
		ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class,
				subjectivePointTest()).setup();
		AnswerActivity answer = controller.get();
		waitForQuestion(answer, "的值是");
		click(answer, R.id.tv_test_b);
		waitForQuestion(answer, "已知");
		assertEquals(View.VISIBLE, answer.findViewById(R.id.ll_subjectivity).getVisibility());
		// A subjective question shows its photo and skip buttons instead of the options.
		assertEquals(View.GONE, answer.findViewById(R.id.ll_answer).getVisibility());

		click(answer, R.id.rl_btn1);
		PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(choose.isShowing());
		choose.getContentView().findViewById(R.id.bt_popupwindows_camera_item).performClick();
		Intent camera = waitForStarted(answer);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera Intent names the file to save to in EXTRA_OUTPUT, and the test writes a 64 by
		// 48 JPEG there as a camera would.
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(photo.getPath());
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result is RESULT_OK with no data, so the screen must find the photo at the path it
		// chose itself.
		shadowOf(answer).receiveResult(camera, Activity.RESULT_OK, null);

		UpLoadPictureActivity upload = launch(UpLoadPictureActivity.class, waitForStarted(answer));
		// The upload screen decodes the file into its preview.
		assertTrue(((ImageView) upload.findViewById(R.id.iv_picture)).getDrawable() != null);
		AnswerWrongActivity mine = open(upload, R.id.tv_head_right, AnswerWrongActivity.class).get();
		assertEquals("答案已上传，请查看你的答案，然后为自己打分", text(mine, R.id.tv_wrong_tip));
		assertTrue(page((WebView) mine.findViewById(R.id.web_answer)).contains("已知"));
		click(mine, R.id.rl_check_myanswer);
		// The check-my-answer button shows the uploaded picture in a popup.
		assertTrue(((ImageView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.iv_pop)).getDrawable() != null);

		SelfGradeActivity grade = open(mine, R.id.rl_grade, SelfGradeActivity.class).get();
		// 11 is outside 0 to 10, so the score is refused with a toast that is there without any
		// wait.
		type(grade, R.id.et_score, "11");
		click(grade, R.id.tv_head_right);
		assertEquals("请输入0-10的数字", ShadowToast.getTextOfLatestToast());
		type(grade, R.id.et_score, "8");
		click(grade, R.id.tv_head_right);
		assertEquals("打分成功", waitForToast());
		Intent back = waitForStarted(grade);
		assertEquals(AnswerActivity.class.getName(), back.getComponent().getClassName());
		// Both CLEAR_TOP and SINGLE_TOP are set, so the running test screen gets the Intent as a
		// new Intent instead of a second screen being opened.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());

		// the test's own screen takes the answer's result and goes on: the point and the test are finished;
		// a score of 8 of 10 makes the photographed answer right, so both of the point's answers are right
		controller.newIntent(back);
		waitForDialog(BeginTestDialogNew.class);
		waitForSkyMapGrade("p10122", 4);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY) // native decodeFile needs java.io opened to Robolectric
	public void anUnreadablePictureOrABackedOutPickUploadsNothing() throws Exception
	{
		ShadowBitmapFactory.setAllowInvalidImageData(false); // no picture decodes, as on a device
		AnswerActivity answer = photoQuestion();

		// the camera wrote something that is no picture
		takePhoto(answer);
		UpLoadPictureActivity upload = launch(UpLoadPictureActivity.class, waitForStarted(answer));
		click(upload, R.id.tv_head_right);
		// The upload screen refuses the unreadable file with a toast.
		assertEquals("图片无法读取，请重新选择图片", ShadowToast.getTextOfLatestToast());
		// 300 ms of looper time leaves room for an upload that must not happen, and the server
		// counts none.
		runFor(300);
		assertEquals(0, server.answered("/detector/api/submit/s/subjectiveanswer"));

		// backing out of the gallery: the earlier photo is not taken for an answer
		Intent gallery = choosePicture(answer, R.id.bt_popupwindows_Photo_item);
		// A cancelled gallery result starts nothing, so the earlier photo is not uploaded.
		shadowOf(answer).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(answer).getNextStartedActivity());

		// another photo: the time is still counted from the question's start
		takePhoto(answer);
		// spenttime is read from the upload Intent of this second photo.
		assertTrue(waitForStarted(answer).getLongExtra("spenttime", -1) < 60);
	}

	/** Back from the score page: the uploaded answer again, and back from there the test goes on with the result. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY) // native decodeFile needs java.io opened to Robolectric
	public void backFromTheScorePageGoesOnWithTheTest() throws Exception
	{
		AnswerActivity answer = photoQuestion();
		takePhoto(answer);
		UpLoadPictureActivity upload = launch(UpLoadPictureActivity.class, waitForStarted(answer));
		AnswerWrongActivity mine = open(upload, R.id.tv_head_right, AnswerWrongActivity.class).get();
		SelfGradeActivity grade = open(mine, R.id.rl_grade, SelfGradeActivity.class).get();
		// Back on the score page returns to the answer screen, which stays open.
		click(grade, R.id.tv_head_left);
		assertFalse(mine.isFinishing());
		click(mine, R.id.tv_head_left);
		Intent back = waitForStarted(mine);
		assertEquals(AnswerActivity.class.getName(), back.getComponent().getClassName());
		// The Intent back to the test carries the submitted answer as submitAnswerBean.
		assertTrue(back.hasExtra("submitAnswerBean"));
	}

	@Test
	public void skippingASubjectiveQuestionCountsItWrongAndGoesOn()
	{
		AnswerActivity answer = launch(AnswerActivity.class, subjectivePointTest());
		waitForQuestion(answer, "的值是");
		click(answer, R.id.tv_test_a);
		waitForQuestion(answer, "已知");
		// rl_btn2 skips the subjective question; counted wrong with the first answer as given, the
		// point's grade is 1.
		click(answer, R.id.rl_btn2);
		assertEquals("本次测试结果不太理想哦", text(waitForDialog(BeginTestDialogNew.class), R.id.tv_grade_begin));
		waitForSkyMapGrade("p10122", 1);
	}

	/** From the first unit's chapter: the start button of the dialog of 绝对值 (its second question subjective). */
	private Intent subjectivePointTest()
	{
		ChapterSpecificActivity chapter = chapter(home("student1")).get();
		// Subunit 1, point 1 is checked by its dialog title before the test is started.
		Dialog dialog = tapPoint(chapter, 1, 1);
		assertEquals("绝对值", text(dialog, R.id.tv_name_begin));
		click(dialog, R.id.rl4_begin);
		return waitForStarted(chapter);
	}

	/** The point's test answered up to its photographed question. */
	private AnswerActivity photoQuestion()
	{
		AnswerActivity answer = launch(AnswerActivity.class, subjectivePointTest());
		waitForQuestion(answer, "的值是");
		click(answer, R.id.tv_test_b);
		waitForQuestion(answer, "已知");
		return answer;
	}

	/** Opens the picture popup and taps the button; returns the Intent of the camera or gallery it starts. */
	private Intent choosePicture(AnswerActivity answer, int button)
	{
		click(answer, R.id.rl_btn1);
		// The button is found in the latest popup's content and tapped to start the camera or the
		// gallery.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button)
				.performClick();
		return waitForStarted(answer);
	}

	/** Takes a photo whose file holds a few bytes that are no picture. */
	private void takePhoto(AnswerActivity answer) throws Exception
	{
		Intent camera = choosePicture(answer, R.id.bt_popupwindows_camera_item);
		// The bytes written are not an image, so decoding the file fails once invalid image data
		// is disallowed.
		FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.write("no picture".getBytes());
		out.close();
		shadowOf(answer).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Lets the question's time pass until the clock shows this. */
	private void idleUntil(TextView clock, String time)
	{
		// The looper's clock advances in 500 ms steps, at most 200 of them (100 seconds), until
		// the clock shows the time; the assertion fails otherwise.
		for (int i = 0; i < 200 && !time.equals(clock.getText().toString()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		assertEquals(time, clock.getText().toString());
	}

	private ImageView shownPicture()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The right or wrong picture is shown in a ShowRightDialog, which must be showing when it
		// is read.
		assertTrue(dialog instanceof ShowRightDialog && dialog.isShowing());
		return (ImageView) dialog.findViewById(R.id.iv_dialog_rw);
	}

	/** Waits for the test's end (s/quizfinish) to write the point's grade into the local sky map. */
	private void waitForSkyMapGrade(final String point, final int grade)
	{
		waitFor(new Condition() {
			public boolean holds()
			{
				// The point's star is polled until its grade matches; if it never does, waitFor
				// times out after 30 seconds.
				return SpaceViewDBUtils.getStarByRid(1, point).getGrade() == grade;
			}
		});
	}
}
