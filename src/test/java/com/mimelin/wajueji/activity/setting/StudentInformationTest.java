/*
 * Walks the student profile from the home screen's left menu: reading what the server sends,
 * changing each row through its chooser screen, and saving on leaving. After saving, the stored
 * user info and the home screen's textbook line are checked. Each chooser is built from a copy of
 * the Intent the profile started for a result, and its result is handed back by hand. requests
 * works as a stack, pushed by open and popped by back, so each back must pair with the newest
 * open.
 */
package com.mimelin.wajueji.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.sharesdk.tencent.qzone.QZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;
import com.mimelin.wajueji.activity.login.LoginMoreActivity;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.activity.main.UpLoadPictureActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.ChoiceAreaActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.ChoiceCityActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.ChoiceCountyActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.ChoiceGenderActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.ChoiceMaterialSujectAcitvity;
import com.mimelin.wajueji.activity.setting.studentinfo.ChoiceMaterialVersionActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.ChoiceSchoolActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.MyGradeActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.MyPhaseActivity;
import com.mimelin.wajueji.activity.setting.studentinfo.SetNickNameActivity;
import com.mimelin.wajueji.bean.UserInfoBean;

/**
 * The student's profile, opened from the left menu's head row of the home screen; each row's screen is built
 * from the Intent the profile started, and its result handed back as Android does.
 */
public class StudentInformationTest extends AppTestCase
{
	/**
	 * The home screen of the current test, set by openProfileFrom and used to hand it the
	 * profile's result.
	 */
	private MainActivity main;
	/**
	 * Request codes of the screens opened for a result, newest last.
	 */
	private final List<Integer> requests = new ArrayList<Integer>();

	@Before
	public void freshProcess()
	{
		// what a new process holds before any profile screen has run
		GloableParams.GENDER = "";
		GloableParams.PROVINCE = "";
		GloableParams.CITY = "";
		GloableParams.COUNTY = "";
		GloableParams.AREANAME = "";
		GloableParams.SCHOOLID = "";
		GloableParams.GRADE = "";
		GloableParams.MAIN_AREA = 0;
		GloableParams.MAIN_REFRESH = 0;
	}

	@Test
	public void studentEditsEveryRowAndLeavingSavesIt() throws Exception
	{
		StudentInformationActivity profile = openProfile("student1");
		assertEquals("小明", text(profile, R.id.tv_nickname));
		assertEquals("student1", text(profile, R.id.tv_account));
		assertEquals("初中", text(profile, R.id.tv_phase_studying));
		assertEquals("七年级", text(profile, R.id.tv_my_grade_number));
		assertEquals("男", text(profile, R.id.tv_gender));

		// avatar: camera, crop, upload
		ImageView avatar = (ImageView) profile.findViewById(R.id.iv_student_information_header);
		// The drawable is kept so that an identity check can show the upload replaced it.
		Object before = avatar.getDrawable();
		click(profile, R.id.rl_student_information_header);
		// The avatar row opens a popup window, whose camera item starts the camera for a result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bt_popupwindows_camera_item).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes its picture to the EXTRA_OUTPUT file and returns no data. So a 400x300
		// JPEG is put there and the result is delivered with a null Intent.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
		shadowOf(profile).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		// A camera result starts the crop and upload screen for a result, with its clipping layout
		// shown.
		UpLoadPictureActivity upload = (UpLoadPictureActivity) open(profile, UpLoadPictureActivity.class);
		assertEquals(View.VISIBLE, upload.findViewById(R.id.id_clipImageLayout).getVisibility());
		click(upload, R.id.tv_head_right);
		assertEquals("上传成功", waitForToast());
		back(profile, upload);
		assertNotSame(before, avatar.getDrawable());
		// After the upload, the temporary headicom file in the external cache is deleted.
		assertFalse(new File(profile.getExternalCacheDir(), "headicom").exists());

		click(profile, R.id.rl_nickname);
		SetNickNameActivity nickname = (SetNickNameActivity) open(profile, SetNickNameActivity.class);
		assertEquals("小明", text(nickname, R.id.et_set_youpu_name));
		type(nickname, R.id.et_set_youpu_name, "明明同学");
		// Saving finishes the nickname screen, and back then gives the profile the new name.
		click(nickname, R.id.tv_head_right);
		waitForFinish(nickname);
		back(profile, nickname);
		assertEquals("明明同学", text(profile, R.id.tv_nickname));

		// a book of another subject than the home screen's (maths) gives no result: the home screen keeps its units
		click(profile, R.id.rl_teaching_material_version);
		Activity subject = open(profile, ChoiceMaterialSujectAcitvity.class);
		// A student in the current phase is offered maths, physics and chemistry.
		assertEquals("[数学, 物理, 化学]", pick(subject, "物理").toString());
		Activity version = open(subject, ChoiceMaterialVersionActivity.class);
		pick(version, "沪科版");
		// 0 equals Activity.RESULT_CANCELED: the version screen reports no result.
		assertEquals(0, shadowOf(version).getResultCode());
		back(subject, version);
		back(profile, subject);

		choose(profile, R.id.rl_gender, ChoiceGenderActivity.class, "女");
		assertEquals("女", text(profile, R.id.tv_gender));
		// Changing the phase to primary resets the grade to the phase's first grade before any
		// grade is chosen.
		choose(profile, R.id.rl_my_phase, MyPhaseActivity.class, "小学");
		assertEquals("三年级", text(profile, R.id.tv_my_grade_number));
		// The grade chooser lists only the four grades of the new phase.
		assertEquals("[三年级, 四年级, 五年级, 六年级]",
				choose(profile, R.id.rl_my_grade, MyGradeActivity.class, "四年级").toString());
		assertEquals("四年级", text(profile, R.id.tv_my_grade_number));
		// chooseArea walks province, city and county. The profile then shows the three picked
		// names joined by two spaces.
		chooseArea(profile, "北京市", "北京市", "海淀区");
		assertEquals("北京市  北京市  海淀区", text(profile, R.id.tv_counties_name));
		// Only the schools of the picked county are offered.
		assertEquals("[海淀区第二中学]", choose(profile, R.id.rl_school, ChoiceSchoolActivity.class, "海淀区第二中学").toString());
		assertEquals("海淀区第二中学", text(profile, R.id.tv_school_name));

		// a primary pupil has maths alone
		click(profile, R.id.rl_teaching_material_version);
		subject = open(profile, ChoiceMaterialSujectAcitvity.class);
		// Now in primary, the subject list holds maths alone, and its version list has two books.
		assertEquals("[数学]", pick(subject, "数学").toString());
		version = open(subject, ChoiceMaterialVersionActivity.class);
		assertEquals("[人教版, 北师大版]", pick(version, "北师大版").toString());
		back(subject, version);
		back(profile, subject);

		// Leaving through the head-left button saves and finishes the profile; the saved user info
		// is then read from GloableParams.USERINFO.
		click(profile, R.id.tv_head_left);
		waitForFinish(profile);
		UserInfoBean saved = GloableParams.USERINFO.getUserinfo();
		assertEquals("明明同学", saved.getNickname());
		// Picking 女 is saved as gender 1, the phase as a code string, and the region as numeric
		// ids.
		assertEquals(1, saved.getGender().intValue());
		assertEquals("6", saved.getPhase());
		assertEquals(4, saved.getGrade().intValue());
		assertEquals(110000L, saved.getProvice().longValue());
		assertEquals(110100L, saved.getCity().longValue());
		assertEquals(110108L, saved.getCounty().longValue());
		assertEquals(5002, saved.getMath().getId().intValue());
		assertEquals(2002, saved.getPhy().getId().intValue());
		assertTrue(saved.getHeadurl(), saved.getHeadurl().contains("/detector/upload/head_10001_"));

		// the home screen follows the result code: a textbook of the current subject (102)
		back(main, profile);
		assertEquals("当前:北师大版(点击更改)", text(main, R.id.tv_main_material));
	}

	/** A new phase (105): home shows its maths, and the server keeps its default physics and chemistry textbooks. */
	@Test
	public void newPhaseKeepsItsDefaultTextbooksOnTheServer()
	{
		StudentInformationActivity profile = openProfile("student2");
		choose(profile, R.id.rl_my_phase, MyPhaseActivity.class, "高中");
		choose(profile, R.id.rl_my_grade, MyGradeActivity.class, "高二");
		click(profile, R.id.tv_head_left);
		waitForFinish(profile);
		back(main, profile);
		// The default books show up in the user info only after home has the result, not when the
		// profile finishes, hence the wait.
		waitFor(new Condition() {
			public boolean holds()
			{
				UserInfoBean saved = GloableParams.USERINFO.getUserinfo();
				return saved.getPhy().getId() == 6001 && saved.getChm().getId() == 7001;
			}
		});
		assertEquals("当前:人教A版(点击更改)", text(main, R.id.tv_main_material));
		// 高二 in the 高中 phase is saved as grade 11.
		assertEquals(11, GloableParams.USERINFO.getUserinfo().getGrade().intValue());
	}

	@Test
	public void regionComesFromTheServerAndAPickedSchoolSurvivesLaterRows()
	{
		StudentInformationActivity profile = openProfile("student1");
		// A region loaded with the profile shows three spaces between names, a picked one two. The
		// school row reads 点击修改 until the area changes, then 未设置.
		assertEquals("陕西省   西安市   雁塔区", text(profile, R.id.tv_counties_name));
		assertEquals("点击修改", text(profile, R.id.tv_school_name));
		chooseArea(profile, "陕西省", "宝鸡市", "渭滨区");
		assertEquals("未设置", text(profile, R.id.tv_school_name));
		// A school picked after the area survives a later change of another row, such as gender.
		choose(profile, R.id.rl_school, ChoiceSchoolActivity.class, "渭滨区高级中学");
		choose(profile, R.id.rl_gender, ChoiceGenderActivity.class, "女");
		assertEquals("渭滨区高级中学", text(profile, R.id.tv_school_name));
		assertEquals("陕西省  宝鸡市  渭滨区", text(profile, R.id.tv_counties_name));

		// leaving sends empty fields for what was not touched, and the server keeps them
		click(profile, R.id.tv_head_left);
		waitForFinish(profile);
		UserInfoBean saved = GloableParams.USERINFO.getUserinfo();
		// Only county, city and gender were changed here; nickname, phase, grade and maths book
		// keep student1's values.
		assertEquals(610302L, saved.getCounty().longValue());
		assertEquals(1, saved.getGender().intValue());
		assertEquals("小明", saved.getNickname());
		assertEquals("1", saved.getPhase());
		assertEquals(7, saved.getGrade().intValue());
		assertEquals(1001, saved.getMath().getId().intValue());
		// No textbook changed, so the profile finishes with result code 0 for home.
		assertEquals(0, shadowOf(profile).getResultCode());
	}

	/** What another student picked on this phone before is not saved for the next one, who changes nothing. */
	@Test
	public void anEarlierAccountsPicksAreNotSavedForTheNext()
	{
		StudentInformationActivity profile = openProfile("student2");
		// student2's gender and grade picks are saved on leaving, and the dialog's confirm button
		// then logs out.
		choose(profile, R.id.rl_gender, ChoiceGenderActivity.class, "女");
		choose(profile, R.id.rl_my_grade, MyGradeActivity.class, "八年级");
		click(profile, R.id.tv_head_left);
		waitForFinish(profile);
		click(main, R.id.tv_leftmenu_logout);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog).performClick();

		profile = openProfile("student1");
		click(profile, R.id.tv_head_left);
		waitForFinish(profile);
		// student1 changed nothing, so gender 0 and grade 7 are saved, not student2's picks.
		UserInfoBean saved = GloableParams.USERINFO.getUserinfo();
		assertEquals(0, saved.getGender().intValue());
		assertEquals(7, saved.getGrade().intValue());
	}

	@Test
	public void emptyNicknameIsRefusedAndGalleryPictureGoesToTheCrop() throws Exception
	{
		StudentInformationActivity profile = openProfile("student1");
		click(profile, R.id.rl_nickname);
		SetNickNameActivity nickname = (SetNickNameActivity) open(profile, SetNickNameActivity.class);
		// The delete icon clears the field. Saving an empty nickname shows a toast at once and
		// keeps the screen open.
		click(nickname, R.id.iv_youpu_name_delete);
		click(nickname, R.id.tv_head_right);
		assertEquals("亲，输入的内容不能为空哦！！！", ShadowToast.getTextOfLatestToast());
		assertFalse(nickname.isFinishing());

		File picked = new File(profile.getExternalCacheDir(), "picked.jpg");
		// A 200x200 JPEG written to the external cache is what the gallery result returns.
		ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", picked);
		click(profile, R.id.rl_student_information_header);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bt_popupwindows_Photo_item).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(profile).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		// A picked picture starts the crop screen for a result, with the picture's Uri as data and
		// a from extra of 2.
		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(UpLoadPictureActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(Uri.fromFile(picked), crop.intent.getData());
		assertEquals(2, crop.intent.getIntExtra("from", 0));
	}

	@Test
	public void withoutAnAreaTheRegionIsUnsetAndTheSchoolRowAsksForTheAreaFirst()
	{
		// Signs in through QZone with an account that has no area. It then follows the loading
		// page, the more-login screen and its rl_qqlogin row to the home screen.
		signIn(QZone.NAME, "qqopenid0001");
		LoadingPageActivity loading = launch(LoadingPageActivity.class, null);
		LoginMoreActivity more = open(loading, R.id.ll_login_more, LoginMoreActivity.class).get();
		click(more, R.id.rl_qqlogin);
		StudentInformationActivity profile = openProfileFrom(waitForStarted(more));
		// runFor lets the profile's requests finish. With no area, the region stays 未设置 and no
		// server-error toast is shown.
		runFor(1000);
		assertEquals("未设置", text(profile, R.id.tv_counties_name));
		assertFalse("服务器错误".equals(ShadowToast.getTextOfLatestToast()));

		click(profile, R.id.rl_school);
		// Without an area, the school row shows a dialog asking for the area first instead of
		// opening the school list.
		assertEquals("请选择地区，后再选择学校", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_one));
		// no school list: the last screen started is still the home screen
		assertEquals(MainActivity.class.getName(),
				shadowOf(profile).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** Logs in, lands on the home screen and opens the profile through the left menu's head row. */
	private StudentInformationActivity openProfile(String user)
	{
		// login gives the Intent of the home screen it reached, and openProfileFrom launches it.
		final StudentInformationActivity profile = openProfileFrom(login(user, "123456"));
		// the region's names come from the server's lists once the three requests are answered
		waitFor(new Condition() {
			public boolean holds()
			{
				return !text(profile, R.id.tv_counties_name).equals("未设置");
			}
		});
		return profile;
	}

	private StudentInformationActivity openProfileFrom(Intent home)
	{
		// main is replaced on each call, so the field always refers to the newest home screen.
		main = launch(MainActivity.class, home);
		// The left menu's head image starts the profile for a result.
		click(main, R.id.iv_leftmenu_head);
		return (StudentInformationActivity) open(main, StudentInformationActivity.class);
	}

	/** Builds the screen the activity started last for a result, from a copy of its Intent as Android hands it over. */
	private Activity open(Activity from, Class<? extends Activity> type)
	{
		// Takes the next activity started for a result and checks its class, so an unexpected
		// screen fails here.
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), next.intent.getComponent().getClassName());
		requests.add(next.requestCode);
		// The Intent is copied, as Android delivers a copy. The main looper is then idled so that
		// posted work, such as list loading, runs.
		Activity activity = Robolectric.buildActivity(type, new Intent(next.intent)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Hands the finished child's result to the activity that started it. */
	private void back(Activity parent, Activity child)
	{
		assertTrue(child.isFinishing());
		// Pops the newest request code, so backs must come in reverse order of opens. The child's
		// result code and Intent are delivered as it set them.
		shadowOf(parent).callOnActivityResult(requests.remove(requests.size() - 1), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Opens a row's chooser, picks the row with that text and returns to the profile; gives the rows shown. */
	private List<String> choose(Activity profile, int row, Class<? extends Activity> type, String choice)
	{
		// The click starts the chooser for a result; its rows are read before the pick, and back
		// delivers the choice to the profile.
		click(profile, row);
		Activity chooser = open(profile, type);
		List<String> shown = pick(chooser, choice);
		back(profile, chooser);
		return shown;
	}

	/** Province, city and county: each screen starts the next and finishes; the last sets the area for the profile. */
	private void chooseArea(Activity profile, String province, String city, String county)
	{
		click(profile, R.id.rl_area);
		Activity area = open(profile, ChoiceAreaActivity.class);
		pick(area, province);
		// The city and county screens are not started for a result. So they are built from
		// getNextStartedActivity and add nothing to requests.
		Activity cities = Robolectric.buildActivity(ChoiceCityActivity.class,
				new Intent(shadowOf(area).getNextStartedActivity())).setup().get();
		pick(cities, city);
		Activity counties = Robolectric.buildActivity(ChoiceCountyActivity.class,
				new Intent(shadowOf(cities).getNextStartedActivity())).setup().get();
		pick(counties, county);
		assertTrue(counties.isFinishing());
		// the province screen finished with no result; the profile gets it once the county screen is gone
		back(profile, area);
	}

	/** Clicks the list row showing the text (once the list has come) and gives the rows shown. */
	private List<String> pick(Activity activity, String choice)
	{
		final ListView list = (ListView) activity.findViewById(R.id.lv_information_common);
		// The adapter is set only once the list's data has come, so this waits for it.
		waitFor(new Condition() {
			public boolean holds()
			{
				return list.getAdapter() != null;
			}
		});
		List<String> shown = rows(activity);
		int position = shown.indexOf(choice);
		assertTrue(choice + " in " + shown, position >= 0);
		// The row view is built by the adapter and passed with position as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shown;
	}

	private List<String> rows(Activity activity)
	{
		ListView list = (ListView) activity.findViewById(R.id.lv_information_common);
		List<String> shown = new ArrayList<String>();
		// Each row's view is built fresh from the adapter with no recycled view, so rows off
		// screen are read too. A missing adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			shown.add(text(row, R.id.tv_choice_common));
		}
		return shown;
	}
}
