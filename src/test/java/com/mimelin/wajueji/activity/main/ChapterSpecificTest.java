/*
 * Robolectric tests of the chapter screen that a tap on a home-grid unit opens. Each test takes
 * the intent the home screen recorded, builds the chapter from it and waits for the expandable
 * list. It then checks the header, the sub-unit rows, the star pictures of the point cells, the
 * dialog a point opens, and the intents that the dialog's buttons and the footer's buttons start.
 * The last test follows the end of a chapter test back to the home screen after a subject and
 * textbook switch.
 */
package com.mimelin.wajueji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.UnitBean;

public class ChapterSpecificTest extends HomeTestCase
{
	/** A unit opens its chapter: sub-units, points with stars, a point's dialog and the whole-chapter test. */
	@Test
	public void unitOpensItsChapterWithPointsAndTests()
	{
		MainActivity home = login("student1");
		GridView units = waitForUnits(home, "有理数");
		// The cell is a fresh view built by the adapter, and position 0 is the grid's first unit.
		units.performItemClick(cell(units, 0), 0, 0);
		// Robolectric only records a start, so the test takes the recorded intent and request
		// code; the chapter must be built from this intent so that it carries the unit that was
		// tapped.
		ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(203, open.requestCode);
		ChapterSpecificActivity chapter = launch(ChapterSpecificActivity.class, open.intent);
		ExpandableListView list = waitForChapter(chapter);
		assertEquals("第1章  - 有理数", text(chapter, R.id.tv_head_context));
		// The chapter's stars are earned/possible, the same 6/12 the home grid shows for this
		// account's first unit; sub-unit 1 below has 3 of 6.
		assertEquals("6/12", text(chapter, R.id.tv_head_right));

		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		// Each call with a null convert view inflates a new row, so asking for the same group
		// twice is harmless.
		assertEquals("1.2 数轴与绝对值", text(adapter.getGroupView(1, true, null, list), R.id.tv_subunit_title));
		assertEquals("3/6", text(adapter.getGroupView(1, true, null, list), R.id.tv_subunit_star));
		// Child 0 of a sub-unit is its only child and holds the grid of its points.
		GridView points = (GridView) adapter.getChildView(0, 0, true, null, list).findViewById(R.id.gv_chapter_content);
		View threeStars = points.getAdapter().getView(0, null, points);
		assertEquals("正数和负数的概念", text(threeStars, R.id.tv_concrete_content_name));
		// The first point's third star is yellow while the second point's first star is gray, so
		// the two cells cover a point with all stars and one with none.
		assertStar(R.drawable.star_yellow, threeStars, R.id.iv_not_getstar_3);
		assertStar(R.drawable.star_gray, points.getAdapter().getView(1, null, points), R.id.iv_not_getstar_1);

		// the point's dialog: video, record and test
		Dialog dialog = tapPoint(chapter, 0, 0);
		assertEquals("正数和负数的概念", text(dialog, R.id.tv_name_begin));
		// The selected third star in the dialog matches the yellow third star of the cell.
		assertTrue(dialog.findViewById(R.id.iv_star3_begin).isSelected());
		assertEquals("全国中考考频： 4", text(dialog, R.id.tv_ll2_t1_begin));
		assertEquals("知识点难度: 容易", text(dialog, R.id.tv_ll2_t2_begin));
		// The restart label appears because this point already has a result.
		assertEquals("重新测试", text(dialog, R.id.tv_restart_begin));
		dialog.findViewById(R.id.tv_start_now_begin).performClick();
		assertEquals(1, assertStarted(chapter, VideoPlayActivity.class).getIntExtra("videoid", 0));
		// The dialog is opened afresh for each button, and every getNextStartedActivity call
		// consumes one recorded start, so each check sees only its own button's intent.
		tapPoint(chapter, 0, 0).findViewById(R.id.tv_recode_begin).performClick();
		// 10111 is the same value the point test below carries as its "point" extra.
		assertEquals(10111, assertStarted(chapter, AnswerWrongActivity.class).getIntExtra("pointid", 0));
		tapPoint(chapter, 0, 0).findViewById(R.id.rl4_begin).performClick();
		Intent test = assertStarted(chapter, AnswerActivity.class);
		// Type "3" with the point id matches what pointTest in HomeTestCase builds for a point
		// test.
		assertEquals("3", test.getStringExtra("type"));
		assertEquals("10111", test.getStringExtra("point"));

		// The footer is the adapter's last flat row, and its first child is the whole-chapter test
		// button.
		Button whole = (Button) footer(list).getChildAt(0);
		assertEquals("整章测试", whole.getText().toString());
		whole.performClick();
		ShadowActivity.IntentForResult chapterTest = shadowOf(chapter).getNextStartedActivityForResult();
		assertEquals(105, chapterTest.requestCode);
		// A whole-chapter test uses type "1" and the unit id 101 instead of a point.
		assertEquals("1", chapterTest.intent.getStringExtra("type"));
		assertEquals("101", chapterTest.intent.getStringExtra("unit"));
	}

	/** The list holds each sub-unit's title and points once, then the chapter's buttons, nothing more. */
	@Test
	public void chapterListEndsWithTheLastSubunitsPointsAndTheButtons()
	{
		ChapterSpecificActivity chapter = chapter(home("student1")).get();
		ExpandableListView list = (ExpandableListView) chapter.findViewById(R.id.lv_chapter_content);
		// Every sub-unit gives two flat rows, its title and the one child holding its points, and
		// the footer adds one: 2 sub-units give 2*2+1 = 5.
		assertEquals(2 * list.getExpandableListAdapter().getGroupCount() + 1, list.getAdapter().getCount());
		// Count-2 is the row just before the footer, which must be the last sub-unit's grid of
		// points.
		View last = list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list);
		assertTrue(last.findViewById(R.id.gv_chapter_content) != null);
	}

	/** A unit of the later chapters has its points; one the country has no statistics for says so in its dialog. */
	@Test
	public void aPointWithoutStatisticsSaysSoInItsDialog()
	{
		MainActivity home = login("student1");
		GridView units = waitForUnits(home, "有理数");
		int real = 0;
		// The unit is found by name, so the test does not depend on where it sits in the grid.
		while (!"实数".equals(((UnitBean) units.getAdapter().getItem(real)).getName())) {
			real++;
		}
		// 0/6 means no stars yet in this chapter, which fits the "not yet tested" grade in the
		// dialog.
		assertEquals("0/6", text(cell(units, real), R.id.tv_chapter_num));
		units.performItemClick(cell(units, real), real, real);
		ChapterSpecificActivity chapter = follow(home, ChapterSpecificActivity.class).get();
		waitForChapter(chapter);
		// Sub-unit 0, point 1 is the second point of the first sub-unit.
		Dialog dialog = tapPoint(chapter, 0, 1);
		assertEquals("平方根的概念", text(dialog, R.id.tv_name_begin));
		assertEquals("全国中考考频： 暂无统计", text(dialog, R.id.tv_ll2_t1_begin));
		assertEquals("知识点难度: 暂无统计", text(dialog, R.id.tv_ll2_t2_begin));
		assertEquals("本节尚未测试", text(dialog, R.id.tv_grade_begin));
	}

	/**
	 * After a textbook change, the end of a chapter test (result 301, then back with 104) reloads the home screen's
	 * units once and the refresh is used up.
	 */
	@Test
	public void chapterTestEndRefreshesHomeOnceAfterATextbookChange()
	{
		MainActivity home = login("student1");
		waitForUnits(home, "有理数");
		// Switching to physics first, and then changing its textbook, puts the home screen into
		// the state this test is about.
		click(home, R.id.ll_tongbu_fuxi);
		clickInPopup(home, R.id.rl_subject_phy);
		GridView units = waitForUnits(home, "机械运动");
		click(home, R.id.tv_main_material);
		ShadowActivity.IntentForResult material = shadowOf(home).getNextStartedActivityForResult();
		ChoiceMaterialActivity choice = launch(ChoiceMaterialActivity.class, material.intent);
		final ListView list = (ListView) choice.findViewById(R.id.lv_materials_version);
		waitFor(new Condition() {
			public boolean holds()
			{
				return list.getAdapter() != null;
			}
		});
		// Row 1 picks the second textbook, and the chooser records its result intent.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// The chooser's result is handed to the home screen by hand with code 102, the code
		// ChoiceMaterialTest shows the chooser sets.
		shadowOf(home).receiveResult(material.intent, 102, shadowOf(choice).getResultIntent());
		units = waitForUnits(home, "运动的世界");

		units.performItemClick(cell(units, 0), 0, 0);
		ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
		ActivityController<ChapterSpecificActivity> controller = Robolectric.buildActivity(ChapterSpecificActivity.class,
				open.intent).setup();
		ChapterSpecificActivity chapter = controller.get();
		ExpandableListView points = waitForChapter(chapter);
		// The first footer button starts the chapter test; its recorded intent is answered with
		// 301 on the next line.
		footer(points).getChildAt(0).performClick();
		shadowOf(chapter).receiveResult(shadowOf(chapter).getNextStartedActivity(), 301, null);
		// The header's back view ends the chapter with result 104, which is then passed on to the
		// home screen as its own result.
		click(chapter, R.id.tv_head_left);
		assertEquals(104, shadowOf(chapter).getResultCode());
		shadowOf(home).receiveResult(open.intent, 104, null);
		waitForUnits(home, "运动的世界");
		// Once the home screen has reloaded, the refresh flag reads 0, so a later result would not
		// reload again.
		assertEquals(0, GloableParams.MAIN_REFRESH);
	}

	/**
	 * Pops the next plain start and checks its target class. If nothing was started, getComponent
	 * is called on null and the test fails there.
	 */
	private Intent assertStarted(ChapterSpecificActivity chapter, Class<?> screen)
	{
		Intent started = shadowOf(chapter).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	/**
	 * Compares the resource id the shadow drawable was created from, so the colour of the star is
	 * checked by resource and not by pixels.
	 */
	private void assertStar(int drawable, View cell, int id)
	{
		assertEquals(drawable, shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId());
	}
}
