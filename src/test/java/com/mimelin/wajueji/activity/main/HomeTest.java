/*
 * Robolectric tests of the home screen, each starting from a login through HomeTestCase. They
 * cover the phase dialog at a first login, the grid's progress rings and the grade label that
 * follows scrolling, and the subjects a primary or senior student gets. They also cover an empty
 * textbook, a tap on the draggable picture, the left menu's screens with their request codes, the
 * location report sent to the seeded server, and a pushed plan that opens a prompt whose buttons
 * open the plan or light the lamp. Private fields such as the popup, the scroll listener and the
 * menu are read by reflection, because the screens do not expose them.
 */
package com.mimelin.wajueji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.LocationManagerProxy;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;
import com.mimelin.wajueji.activity.setting.GiftActivity;
import com.mimelin.wajueji.activity.setting.LearningStyleActivity;
import com.mimelin.wajueji.activity.setting.MoneyCenterActivity;
import com.mimelin.wajueji.activity.setting.RelationshipActivity;
import com.mimelin.wajueji.activity.setting.StudentInformationActivity;
import com.mimelin.wajueji.activity.setting.TaskBoxActivity;
import com.mimelin.wajueji.activity.setting.WebRechargeActivity;
import com.mimelin.wajueji.activity.setting.accountcenter.AccountManagementActivity;
import com.mimelin.wajueji.activity.setting.accountcenter.MoreThanActivity;
import com.mimelin.wajueji.bean.SchemeMapBean;
import com.mimelin.wajueji.widget.CircleProgress;
import com.mimelin.wajueji.widget.LeftMenu;
import com.mimelin.wajueji.widget.SelectPhaseDialog;

public class HomeTest extends HomeTestCase
{
	/** The phase dialog at a first login, then the textbook's units; the next start goes straight to them. */
	@Test
	public void firstLoginChoosesThePhaseAndShowsItsTextbooksUnits()
	{
		MainActivity home = login("fresh1");
		// The latest shown dialog must be the phase dialog, opened because this account has no
		// phase yet.
		Dialog phase = ShadowDialog.getLatestDialog();
		assertTrue(phase instanceof SelectPhaseDialog);
		phase.findViewById(R.id.bt_phase_chuzhong).performClick();
		GridView grid = waitForUnits(home, "有理数");
		assertEquals("当前:人教版(点击更改)", text(home, R.id.tv_main_material));
		assertEquals("七年级(上)", text(home, R.id.tv_main_grade));
		assertEquals("第1章", text(cell(grid, 0), R.id.tv_chapter_id));
		assertEquals("0/12", text(cell(grid, 0), R.id.tv_chapter_num));

		// Counting the dialogs shown so far lets the loop below check only the dialogs that the
		// restart shows.
		int dialogs = ShadowDialog.getShownDialogs().size();
		home = reopen();
		waitForUnits(home, "有理数");
		// A restart must not ask for the phase again, because the choice made above was saved.
		for (Dialog dialog : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
			assertTrue(!(dialog instanceof SelectPhaseDialog));
		}
		assertEquals("当前:人教版(点击更改)", text(home, R.id.tv_main_material));
	}

	/** Each unit's progress ring and stars; the grade label follows the first unit in sight. */
	@Test
	public void gradeLabelFollowsTheFirstVisibleUnit()
	{
		MainActivity home = login("student1");
		GridView grid = waitForUnits(home, "有理数");
		View first = cell(grid, 0);
		assertEquals("6/12", text(first, R.id.tv_chapter_num));
		// The ring's mainProgress is the percentage of stars earned: 6 of 12 gives 50.
		assertEquals(50, (int) (Integer) ReflectionHelpers.getField((CircleProgress) first.findViewById(R.id.cp_round_left),
				"mainProgress"));
		assertEquals("七年级(上)", text(home, R.id.tv_main_grade));

		// The grid keeps its listener in a private field, so the test calls it directly to copy a
		// finger's scroll.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(grid, "mOnScrollListener");
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// the finger pulls the first row of units out of sight
		grid.scrollListBy(grid.getChildAt(0).getBottom() + 1);
		// The grade label is updated when scrolling goes idle, so this call must come after the
		// scroll.
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Position 2 after one row has gone shows that the grid puts two units in a row.
		assertEquals(2, grid.getFirstVisiblePosition());
		assertEquals("七年级(下)", text(home, R.id.tv_main_grade));
	}

	/** A primary student has only math: its units with the grade as the server names it, no physics or chemistry. */
	@Test
	public void primaryStudentSeesPrimaryMathOnly()
	{
		MainActivity home = login("primary1");
		waitForUnits(home, "时、分、秒");
		assertEquals("三年级", text(home, R.id.tv_main_grade));
		click(home, R.id.ll_tongbu_fuxi);
		PopupWindow popup = ReflectionHelpers.getField(home, "mPopupWindow");
		// The physics and chemistry entries are hidden with INVISIBLE, not removed, so the popup
		// keeps its layout.
		assertEquals(View.INVISIBLE, popup.getContentView().findViewById(R.id.rl_subject_phy).getVisibility());
		assertEquals(View.INVISIBLE, popup.getContentView().findViewById(R.id.rl_subject_chm).getVisibility());
	}

	/** The header popup switches the subject (the grid reloads) and opens the review mode. */
	@Test
	public void headerPopupSwitchesSubjectAndOpensReview()
	{
		MainActivity home = login("student1");
		waitForUnits(home, "有理数");
		click(home, R.id.ll_tongbu_fuxi);
		// clickInPopup reads the popup from a private field, so the header must be clicked first
		// to show it.
		clickInPopup(home, R.id.rl_subject_phy);
		waitForUnits(home, "机械运动");
		assertEquals("物理", text(home, R.id.tv_subject));
		click(home, R.id.ll_tongbu_fuxi);
		clickInPopup(home, R.id.rl_subject_chm);
		waitForUnits(home, "走进化学世界");

		click(home, R.id.ll_tongbu_fuxi);
		clickInPopup(home, R.id.rl_subject_review);
		ShadowActivity.IntentForResult review = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(SpaceActivity.class.getName(), review.intent.getComponent().getClassName());
		// The review screen is started for a result with code 101.
		assertEquals(101, review.requestCode);
	}

	/** A senior student's first physics textbook is a senior one (subject 6), not the junior one (2). */
	@Test
	public void seniorStudentsFirstPhysicsIsASeniorTextbook()
	{
		MainActivity home = login("fresh1");
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_phase_gaozhong).performClick();
		waitForUnits(home, "集合与函数概念");
		assertEquals("高一", text(home, R.id.tv_main_grade));
		click(home, R.id.ll_tongbu_fuxi);
		clickInPopup(home, R.id.rl_subject_phy);
		waitForUnits(home, "运动的描述");
		// A senior physics textbook id begins with subject 6; a junior one would begin with 2.
		assertEquals("6001", GloableParams.PHYID);
	}

	/** A textbook without units leaves an empty grid. */
	@Test
	public void textbookWithoutUnitsLeavesAnEmptyGrid()
	{
		((Map<?, ?>) ReflectionHelpers.getField(ReflectionHelpers.getField(server, "state"), "units")).clear();
		// The server's unit map was cleared just above, so this login gets a textbook with no
		// units at all.
		final MainActivity home = login("student1");
		// The wait is on the adapter alone, since home(String) would wait for a non-empty grid
		// that never comes.
		waitFor(new Condition() {
			public boolean holds()
			{
				return ((GridView) home.findViewById(R.id.list_main_content)).getAdapter() != null;
			}
		});
		assertEquals(0, ((GridView) home.findViewById(R.id.list_main_content)).getAdapter().getCount());
	}

	/** A tap on the hen without dragging leaves it where it is. */
	@Test
	public void aTapOnTheHenLeavesItInPlace()
	{
		View hen = home("student1").findViewById(R.id.iv_main_tuodong);
		int top = hen.getTop();
		int height = hen.getHeight();
		// A positive height shows the view has been laid out, so comparing its top and height
		// afterwards means something.
		assertTrue(height > 0);
		long t = SystemClock.uptimeMillis();
		// Down and up come at the same point 100 ms apart, with no move between them, which is a
		// tap and not a drag.
		hen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, top + 10, 0));
		hen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, top + 10, 0));
		assertEquals(top, hen.getTop());
		assertEquals(height, hen.getHeight());
	}

	/** The left menu shows the user and opens each screen with the request code MainActivity's results answer. */
	@Test
	public void leftMenuShowsTheUserAndOpensItsScreens()
	{
		MainActivity home = login("student1");
		waitForUnits(home, "有理数");
		click(home, R.id.iv_left_menu);
		assertTrue(((LeftMenu) ReflectionHelpers.getField(home, "leftMenu")).isMenuShowing());
		assertEquals("小明", text(home, R.id.tv_leftmenu_nickname));
		assertEquals("student1", text(home, R.id.tv_leftmenu_username));
		assertEquals("100", text(home, R.id.tv_leftmenu_coin));

		// Rows and screens are parallel arrays: the i-th row must start the i-th screen with
		// request code 120+i, from 120 for the nickname to 129 for the gift row.
		int[] rows = { R.id.tv_leftmenu_nickname, R.id.ll_leftmenu_task, R.id.ll_leftmenu_style, R.id.ll_leftmenu_relation,
				R.id.ll_leftmenu_account, R.id.ll_leftmenu_treasure, R.id.ll_leftmenu_more, R.id.ll_leftmenu_scanner,
				R.id.iv_leftmenu_recharge, R.id.tv_leftmenu_gift };
		Class<?>[] screens = { StudentInformationActivity.class, TaskBoxActivity.class, LearningStyleActivity.class,
				RelationshipActivity.class, AccountManagementActivity.class, MoneyCenterActivity.class,
				MoreThanActivity.class, ScannerActivity.class, WebRechargeActivity.class, GiftActivity.class };
		ShadowActivity.IntentForResult account = null;
		for (int i = 0; i < rows.length; i++) {
			click(home, rows[i]);
			ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
			assertEquals(120 + i, started.requestCode);
			// The account centre's start is kept so its result can be sent back to the home screen
			// below.
			if (rows[i] == R.id.ll_leftmenu_account) {
				account = started;
			}
		}
		// the account centre's "bound" result refreshes the menu's account label
		GloableParams.USERINFO.getUserinfo().setYoupuid("xiaoming01");
		// Result 108 makes the home screen read the user info again, which picks up the id that
		// was just set.
		shadowOf(home).receiveResult(account.intent, 108, null);
		assertEquals("xiaoming01", text(home, R.id.tv_leftmenu_username));

		click(home, R.id.tv_leftmenu_logout);
		// Logout asks for confirmation first; after confirming, the home screen starts the start
		// page and finishes itself.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog).performClick();
		assertEquals(LoadingPageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	/** At start the home screen posts the device's location with its address. */
	@Test
	public void homeReportsTheDeviceLocation()
	{
		Application app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted before login, so the home screen can read the last
		// known fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(34.22);
		fix.setLongitude(108.95);
		fix.setAccuracy(30);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setCountryName("中国");
		address.setAdminArea("陕西省");
		address.setLocality("西安市");
		address.setSubLocality("雁塔区");
		address.setThoroughfare("长安南路");
		address.setAddressLine(0, "陕西省西安市雁塔区长安南路");
		// The geocoder is set to return this one address for any fix, so the report is fully known
		// in advance.
		shadowOf(LocationManagerProxy.getInstance(app).getGeocoder()).setFromLocation(Collections.singletonList(address));

		login("student1");
		waitFor(new Condition() {
			public boolean holds()
			{
				// Polls until the seeded server has recorded a position for user 10001.
				return server.lastPosition(10001) != null;
			}
		});
		// The report is longitude,latitude, then a space and the admin area, locality,
		// sub-locality and thoroughfare joined by spaces, built from the fix and the address
		// above.
		assertEquals("108.95,34.22 陕西省 西安市 雁塔区 长安南路", server.lastPosition(10001));
	}

	/** A pushed new plan opens the prompt; its buttons open the plan or light the lamp on the home screen. */
	@Test
	public void newPlanPushOpensThePrompt()
	{
		MainActivity home = login("student2");
		waitForUnits(home, "有理数");
		// The lamp is hidden until a plan has been put off with the prompt's second button.
		assertEquals(View.GONE, home.findViewById(R.id.ll_lamp).getVisibility());

		final Application app = RuntimeEnvironment.getApplication();
		// The push payload is a plan as JSON; the prompt must pass its createtime on to the plan
		// screen.
		String plan = "{\"subjectname\":\"数学\",\"calculatescore\":86.5,\"highcalculatescore\":102,\"needclass\":6,"
				+ "\"needtime\":\"2\",\"needcos\":300,\"propose\":\"多练习整式的加减。\",\"createtime\":\"2015-10-08 18:30\","
				+ "\"schoolname\":\"雁塔区第一中学\",\"userstudyhigh\":[{\"pointname\":\"合并同类项\",\"grade\":1}]}";
		// The assertion requires the push call to report that it delivered the message to alias
		// 10002.
		assertTrue(JPushInterface.pushToAlias(app, "10002", "提分方案", plan, ""));
		// A one-element array lets the anonymous Condition hand the started intent back to the
		// test.
		final Intent[] started = new Intent[1];
		waitFor(new Condition() {
			public boolean holds()
			{
				// The prompt is started from the application and not from the home screen, so the
				// application's recorded starts are polled.
				started[0] = shadowOf(app).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(GetNewSchemePushActivity.class.getName(), started[0].getComponent().getClassName());

		GetNewSchemePushActivity prompt = launch(GetNewSchemePushActivity.class, started[0]);
		click(prompt, R.id.iv_message_push);
		Intent open = shadowOf(prompt).getNextStartedActivity();
		assertEquals(ImproveProgramActivity.class.getName(), open.getComponent().getClassName());
		// The plan screen gets the pushed plan as a SchemeMapBean under "pushBean", and its
		// createtime equals the payload's.
		assertEquals("2015-10-08 18:30", ((SchemeMapBean) open.getExtras().get("pushBean")).getCreatetime());
		assertTrue(prompt.isFinishing());

		// A second prompt from the same intent tests the other button, since the first prompt has
		// already finished.
		GetNewSchemePushActivity later = launch(GetNewSchemePushActivity.class, started[0]);
		click(later, R.id.tv_wait_push);
		assertTrue(later.isFinishing());
		// Pausing and resuming the home screen, then running the main looper's posted work, lets
		// it notice the put-off plan and show the lamp.
		homeController.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_lamp).getVisibility());
	}
}
