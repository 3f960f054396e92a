package com.mimelin.wajueji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;

/**
 * The way into the study screens as a student goes: login, the unit grid, a chapter, a point's dialog; and what the
 * tests of these screens look at (dialogs, the question page, pictures).
 */
public abstract class StudyTestCase extends AppTestCase
{
	/** Logs in on the login screen; returns the intent of the screen it opens. */
	protected Intent login(String account)
	{
		LoadingPageActivity activity = launch(LoadingPageActivity.class, null);
		type(activity, R.id.et_login_username, account);
		type(activity, R.id.et_loading_password, "123456");
		click(activity, R.id.btn_loading);
		return waitForStarted(activity);
	}

	/** Logs in and opens the home screen once its unit grid has loaded. */
	protected MainActivity home(String account)
	{
		MainActivity main = launch(MainActivity.class, login(account));
		final GridView grid = (GridView) main.findViewById(R.id.list_main_content);
		waitFor(new Condition() {
			public boolean holds()
			{
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		return main;
	}

	/** Taps the first unit of the grid and opens its chapter once the points have loaded. */
	protected ActivityController<ChapterSpecificActivity> chapter(MainActivity main)
	{
		((GridView) main.findViewById(R.id.list_main_content)).performItemClick(null, 0, 0);
		ActivityController<ChapterSpecificActivity> controller = Robolectric.buildActivity(ChapterSpecificActivity.class,
				waitForStarted(main)).setup();
		final ExpandableListView list = (ExpandableListView) controller.get().findViewById(R.id.lv_chapter_content);
		waitFor(new Condition() {
			public boolean holds()
			{
				return list.getExpandableListAdapter() != null;
			}
		});
		return controller;
	}

	/** Taps a point of a sub-unit in the chapter; returns the dialog it opens. */
	protected Dialog tapPoint(ChapterSpecificActivity chapter, int subunit, int point)
	{
		ExpandableListView list = (ExpandableListView) chapter.findViewById(R.id.lv_chapter_content);
		View row = list.getExpandableListAdapter().getChildView(subunit, 0, true, null, list);
		((GridView) row.findViewById(R.id.gv_chapter_content)).performItemClick(null, point, point);
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the chapter's button under the list with this text ("整章测试", "本章答题记录"). */
	protected void tapFooter(ChapterSpecificActivity chapter, String text)
	{
		ExpandableListView list = (ExpandableListView) chapter.findViewById(R.id.lv_chapter_content);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		ViewGroup footer = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, list);
		for (int i = 0; i < footer.getChildCount(); i++) {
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
		intent.putExtra("from", 2);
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
				return page(web) != null && page(web).contains(text);
			}
		});
		return page(web);
	}

	protected String page(WebView web)
	{
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Waits until the latest dialog shown is of this type and showing. */
	@SuppressWarnings("unchecked")
	protected <T extends Dialog> T waitForDialog(final Class<T> type)
	{
		waitFor(new Condition() {
			public boolean holds()
			{
				Dialog dialog = ShadowDialog.getLatestDialog();
				return type.isInstance(dialog) && dialog.isShowing();
			}
		});
		return (T) ShadowDialog.getLatestDialog();
	}

	protected void click(Dialog dialog, int id)
	{
		dialog.findViewById(id).performClick();
	}

	protected String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Checks that the image view shows this drawable's placeholder picture (by the colour at its centre). */
	protected void assertShows(int drawable, ImageView view)
	{
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		Bitmap expected = BitmapFactory.decodeResource(view.getResources(), drawable);
		assertEquals(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
				shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}
}
