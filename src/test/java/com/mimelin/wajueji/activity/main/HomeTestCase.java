package com.mimelin.wajueji.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;
import com.mimelin.wajueji.bean.UnitBean;
import com.velvevel.spaceview.SpaceViewGlobal;

/**
 * Base of the home screen's tests: a student logs in on the start page and the home screen is built from the
 * Intent the login started. The textbook choices the home screen keeps in GloableParams are cleared first.
 */
public abstract class HomeTestCase extends AppTestCase
{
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
	protected MainActivity login(String username)
	{
		LoadingPageActivity page = launch(LoadingPageActivity.class, null);
		type(page, R.id.et_login_username, username);
		type(page, R.id.et_loading_password, "123456");
		click(page, R.id.btn_loading);
		return home(waitForStarted(page));
	}

	/** Starts the app again: the start page logs in with the saved account by itself. */
	protected MainActivity reopen()
	{
		return home(waitForStarted(launch(LoadingPageActivity.class, null)));
	}

	protected MainActivity home(Intent intent)
	{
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
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0
						&& ((UnitBean) grid.getAdapter().getItem(0)).getName().equals(firstUnit);
			}
		});
		return grid;
	}

	/** Clicks a view of the header popup (同步/复习, 数学/物理/化学). */
	protected void clickInPopup(MainActivity home, int id)
	{
		PopupWindow popup = ReflectionHelpers.getField(home, "mPopupWindow");
		popup.getContentView().findViewById(id).performClick();
	}

	protected View cell(GridView grid, int position)
	{
		return grid.getAdapter().getView(position, null, grid);
	}

	protected String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
