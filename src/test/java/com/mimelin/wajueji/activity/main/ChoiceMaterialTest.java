/*
 * A test of the textbook chooser opened from the home screen's textbook label. A fresh account
 * picks the junior phase, and the chooser lists the textbooks with a final "no more" row. A tap
 * returns result 102 with the chosen name, and the test hands this back to home, which reloads the
 * grid and relabels itself. Once the server has counted one update request, a restart keeps the
 * choice.
 */
package com.mimelin.wajueji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.MaterialBean;

public class ChoiceMaterialTest extends HomeTestCase
{
	/**
	 * At a first login the home screen fetches the phase's textbooks; "当前:…(点击更改)" lists them with the
	 * "没有更多了" row after the last, a tap saves one and the grid shows its units.
	 */
	@Test
	public void chosenTextbookIsSavedAndItsUnitsShown()
	{
		MainActivity home = login("fresh1");
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_phase_chuzhong).performClick();
		waitForUnits(home, "有理数");
		click(home, R.id.tv_main_material);
		ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(101, open.requestCode);
		ChoiceMaterialActivity choice = launch(ChoiceMaterialActivity.class, open.intent);
		// Three rows means two textbooks plus the closing "没有更多了..." row.
		ListView list = waitForList(choice, 3);
		assertEquals("人教版", ((MaterialBean) list.getAdapter().getItem(0)).getName());
		assertEquals("没有更多了...", ((MaterialBean) list.getAdapter().getItem(2)).getName());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// The tap sets result 102 on the chooser, and this is the code that the home screen's
		// onActivityResult is fed on the next lines.
		assertEquals(102, shadowOf(choice).getResultCode());
		Intent result = shadowOf(choice).getResultIntent();
		assertEquals("北师大版", result.getStringExtra("midName"));
		shadowOf(home).receiveResult(open.intent, 102, result);
		waitForUnits(home, "丰富的图形世界");
		assertEquals("当前:北师大版(点击更改)", text(home, R.id.tv_main_material));

		// saved once the server has answered the choice: the next start shows the chosen textbook
		waitFor(new Condition() {
			public boolean holds()
			{
				// The count has to be exactly 1: the choice is sent once to the server before the
				// restart reads it back.
				return server.answered("/detector/api/submit/s/updateMaterial") == 1;
			}
		});
		waitForUnits(reopen(), "丰富的图形世界");
	}
}
