/*
 * A base class for home-screen tests that resets the static GloableParams and SpaceViewGlobal
 * fields before every test, since statics outlive a single test in the same JVM. The login
 * overloads turn the intent that the start page starts into a built MainActivity, kept in
 * homeController. They then poll with waitFor until the grid, the textbook list, the chapter list
 * or the question page has what a test expects. The helpers that read views call the adapters with
 * null convert views, so they check freshly built rows instead of on-screen children.
 */
package com.mimelin.wajueji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.UnitBean;
import com.velvevel.spaceview.SpaceViewGlobal;

/**
 * Base of the tests that start on the home screen: a student logs in on the start page and the home screen is built
 * from the Intent the login started (the textbook choices it keeps in GloableParams are cleared first); the way on
 * as a student goes: the unit grid, a chapter, a point's dialog; and what these screens show (the question page,
 * pictures).
 */
public abstract class HomeTestCase extends AppTestCase
{
	/**
	 * This is the controller of the last home screen built by home(Intent); each login or reopen
	 * replaces it, and tests use it to pause and resume that screen.
	 */
	protected ActivityController<MainActivity> homeController;

	@Before
	public void clearHomeGlobals()
	{
		GloableParams.materialList = null;
		GloableParams.PHASEID = "";
		GloableParams.SUBJECTID = "";
		GloableParams.AREAID = "";
		GloableParams.GRADE = "";
		GloableParams.MIDID = "";
		GloableParams.MIDNAME = "";
		GloableParams.MATHID = "";
		GloableParams.MATHNAME = "";
		GloableParams.PHYID = "";
		GloableParams.PHYNAME = "";
		GloableParams.CHMID = "";
		GloableParams.CHMNAME = "";
		GloableParams.NICKNAME = "";
		GloableParams.MAIN_REFRESH = 0;
		GloableParams.MAIN_TASKREFRESH = 0;
		SpaceViewGlobal.needChangeSubject = false;
	}

	/** Logs in with the seed password and returns the home screen the login opens. */
	protected MainActivity login(String account)
	{
		// The two-argument login returns the intent the start page started, and home(Intent)
		// builds the screen from it without waiting for the grid.
		return home(login(account, "123456"));
	}

	/** Logs in and returns the home screen once its unit grid has loaded. */
	@Override
	protected MainActivity home(String account)
	{
		// The wait needs at least one unit, so this suits only accounts whose textbook has units;
		// the empty-textbook test waits on the adapter itself.
		MainActivity home = login(account);
		final GridView grid = (GridView) home.findViewById(R.id.list_main_content);
		waitFor(new Condition() {
			public boolean holds()
			{
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		return home;
	}

	/** Starts the app again: the start page logs in with the saved account by itself. */
	protected MainActivity reopen()
	{
		// nextStart produces the intent of the next launch, and the screen is built from it just
		// as after a login.
		return home(nextStart());
	}

	protected MainActivity home(Intent intent)
	{
		// setup() takes the screen through create, start and resume, and the controller is kept
		// for later lifecycle calls.
		homeController = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return homeController.get();
	}

	/** Waits until the unit grid starts with the named unit. */
	protected GridView waitForUnits(MainActivity home, final String firstUnit)
	{
		final GridView grid = (GridView) home.findViewById(R.id.list_main_content);
		waitFor(new Condition() {
			public boolean holds()
			{
				// Checking the first unit's name, not just a non-empty grid, makes a caller wait
				// until a subject or textbook switch has replaced the old units.
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0
						&& ((UnitBean) grid.getAdapter().getItem(0)).getName().equals(firstUnit);
			}
		});
		return grid;
	}

	/** Clicks a view of the header popup (同步/复习, 数学/物理/化学) of the home screen or the sky map. */
	protected void clickInPopup(Activity screen, int id)
	{
		// The popup is a private field, so it is only set once the header has been clicked.
		PopupWindow popup = ReflectionHelpers.getField(screen, "mPopupWindow");
		popup.getContentView().findViewById(id).performClick();
	}

	/** Waits until the textbook list shows that many rows (the last is "没有更多了..."); returns it. */
	protected ListView waitForList(ChoiceMaterialActivity choice, final int rows)
	{
		final ListView list = (ListView) choice.findViewById(R.id.lv_materials_version);
		waitFor(new Condition() {
			public boolean holds()
			{
				// The count must match exactly, so a list still loading, or one with extra rows,
				// keeps the wait going.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
		return list;
	}

	protected View cell(GridView grid, int position)
	{
		// Each call builds a new view with no convert view; texts and clicks use this copy, not
		// the cell on screen.
		return grid.getAdapter().getView(position, null, grid);
	}

	/** Taps the first unit of the grid and opens its chapter once the points have loaded. */
	protected ActivityController<ChapterSpecificActivity> chapter(MainActivity main)
	{
		((GridView) main.findViewById(R.id.list_main_content)).performItemClick(null, 0, 0);
		// follow takes the chapter start that the tap recorded and builds the chapter from it.
		ActivityController<ChapterSpecificActivity> controller = follow(main, ChapterSpecificActivity.class);
		waitForChapter(controller.get());
		return controller;
	}

	/** Waits until the chapter's list of sub-units has come; returns it. */
	protected ExpandableListView waitForChapter(ChapterSpecificActivity chapter)
	{
		final ExpandableListView list = (ExpandableListView) chapter.findViewById(R.id.lv_chapter_content);
		waitFor(new Condition() {
			public boolean holds()
			{
				// Only the adapter's presence is awaited; the sub-units are in it once it has been
				// set.
				return list.getExpandableListAdapter() != null;
			}
		});
		return list;
	}

	/** Taps a point of a sub-unit in the chapter; returns the dialog it opens. */
	protected Dialog tapPoint(ChapterSpecificActivity chapter, int subunit, int point)
	{
		ExpandableListView list = (ExpandableListView) chapter.findViewById(R.id.lv_chapter_content);
		// Child 0 of the sub-unit holds its grid of points, and the tap goes through the grid's
		// item listener with a null view.
		View row = list.getExpandableListAdapter().getChildView(subunit, 0, true, null, list);
		((GridView) row.findViewById(R.id.gv_chapter_content)).performItemClick(null, point, point);
		// This returns the latest dialog shown, which is the point's dialog only if the tap opened
		// one.
		return ShadowDialog.getLatestDialog();
	}

	/** The list's footer with the chapter's buttons. */
	protected ViewGroup footer(ExpandableListView list)
	{
		// The footer is always the last flat position, after every sub-unit's title and child.
		return (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Taps the chapter's button under the list with this text ("整章测试", "本章答题记录"). */
	protected void tapFooter(ChapterSpecificActivity chapter, String text)
	{
		ViewGroup footer = footer((ExpandableListView) chapter.findViewById(R.id.lv_chapter_content));
		for (int i = 0; i < footer.getChildCount(); i++) {
			// Each child is cast to TextView, and the first button whose text matches is clicked;
			// with no match the loop ends and an AssertionError names the missing text.
			if (text.equals(((TextView) footer.getChildAt(i)).getText().toString())) {
				footer.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The intent with which a point's dialog starts its test (UnLockEngine.btnBeginTest). */
	protected Intent pointTest(String unit, String subunit, String point)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class);
		// The extras mirror the ones the point dialog's test button sets: "from" the chapter, type
		// "3", and the unit, sub-unit and point ids as strings.
		intent.putExtra("from", AnswerActivity.FROM_CHAPTER_ACTIVITY);
		intent.putExtra("type", "3");
		intent.putExtra("unit", unit);
		intent.putExtra("subunit", subunit);
		intent.putExtra("point", point);
		return intent;
	}

	/** Waits until the question page shows a question with this text; returns the page. */
	protected String waitForQuestion(AnswerActivity activity, final String text)
	{
		final WebView web = (WebView) activity.findViewById(R.id.web_answer);
		waitFor(new Condition() {
			public boolean holds()
			{
				// page is null until the WebView has loaded data, so the null check must come
				// before contains.
				return page(web) != null && page(web).contains(text);
			}
		});
		return page(web);
	}

	protected String page(WebView web)
	{
		// The page is the data of the last loadDataWithBaseURL call, or null when there has been
		// none.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Checks that the image view shows this drawable's placeholder picture (by the colour at its centre). */
	protected void assertShows(int drawable, ImageView view)
	{
		// The view must hold a BitmapDrawable; only the centre pixels are compared, for example
		// pixel (50, 40) of a 100 by 80 bitmap.
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		Bitmap expected = BitmapFactory.decodeResource(view.getResources(), drawable);
		assertEquals(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
				shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}
}
