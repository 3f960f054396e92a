/*
 * Tests the answer records of student1's first chapter. The chapter footer's record entry offers
 * to unlock the chapter's remaining points, and declining or buying decides which points the
 * record list shows. Buying takes coins off the balance in GloableParams.USERINFO, which starts at
 * 105, and a single point can also be bought from its own dialog. List rows are built from the
 * list's adapter, and answers are read in AnswerWrongActivity, reached by following each screen's
 * started Intent.
 */
package com.mimelin.wajueji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.widget.CommonDialog;
import com.mimelin.wajueji.widget.UnlockDialog;

/** The chapter's answer records, a point's record, unlocking a chapter or a point with coins. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerRecordTest extends HomeTestCase
{
	@Test
	public void theChaptersRecordsListTheBoughtPointsWithStarsAndShowTheirAnswers()
	{
		ChapterSpecificActivity chapter = chapter(home("student1")).get();
		tapFooter(chapter, "本章答题记录");
		Dialog offer = waitForDialog(UnlockDialog.class);
		// Three points are still locked, so the offer counts them. Cancelling still goes on to the
		// records of the points already bought.
		assertEquals("本章还有3个知识点尚未解锁", text(offer, R.id.tv_dialog_line1));
		click(offer, R.id.btn_cancel_dialog);

		AnswerRecodePointListActivity list = launch(AnswerRecodePointListActivity.class, waitForStarted(chapter));
		// Only one point is bought so far, so the list has a single row at position 0.
		View row = onlyRow(list, 1, 0);
		assertEquals("正数和负数的概念", text(row, R.id.tv_point_name));
		assertShows(R.drawable.star_yellow, (ImageView) row.findViewById(R.id.iv_star_3));
		// Tapping a row opens that point's answers, the newest first.
		row.performClick();

		// the newest answer first: "-3米" (B), right
		AnswerWrongActivity record = launch(AnswerWrongActivity.class, waitForStarted(list));
		waitForText(record, R.id.tv_wrong_tip, "第1/2题  回答正确");
		assertShows(R.drawable.wrong_yes, (ImageView) record.findViewById(R.id.iv_wrongoption_b));
		// Option A was not chosen, so it shows no mark at all.
		assertNull(((ImageView) record.findViewById(R.id.iv_wrongoption_a)).getDrawable());
		// The header's right button steps to the next record.
		click(record, R.id.tv_head_right);
		waitForText(record, R.id.tv_wrong_tip, "第2/2题  回答正确");
		// The second record's question is checked in the text of the page loaded into the web
		// view.
		assertTrue(page((WebView) record.findViewById(R.id.web_answer)).contains("是负数的是"));
	}

	@Test
	public void enoughCoinsUnlockTheWholeChapterAndItsRecordsOpen()
	{
		ChapterSpecificActivity chapter = chapter(home("student1")).get();
		tapFooter(chapter, "本章答题记录");
		Dialog offer = waitForDialog(UnlockDialog.class);
		// The whole chapter costs 25 coins, so the balance drops from 105 to 80 after the
		// purchase.
		assertEquals("全部解锁需要25金币", text(offer, R.id.tv_dialog_line2));
		click(offer, R.id.btn_confirm_dialog);
		Dialog bought = waitForDialog(CommonDialog.class);
		assertEquals("购买成功", text(bought, R.id.tv_dialog_one));
		assertEquals(105 - 25, GloableParams.USERINFO.getUserinfo().getAccount().getBalance().intValue());
		click(bought, R.id.btn_confirm_dialog);

		// every tested point now: 正数和负数的概念, 有理数的分类 (answered wrong), 数轴
		AnswerRecodePointListActivity list = launch(AnswerRecodePointListActivity.class, waitForStarted(chapter));
		// All three tested points are listed now; the row at position 1 is the point that was
		// answered wrong.
		View row = onlyRow(list, 3, 1);
		// A point answered wrong keeps its first star gray.
		assertShows(R.drawable.star_gray, (ImageView) row.findViewById(R.id.iv_star_1));
		row.performClick();
		AnswerWrongActivity record = launch(AnswerWrongActivity.class, waitForStarted(list));
		waitForText(record, R.id.tv_wrong_tip, "第1/1题  回答错误");
		assertShows(R.drawable.wrong_non, (ImageView) record.findViewById(R.id.iv_wrongoption_a));
		assertShows(R.drawable.wrong_yes, (ImageView) record.findViewById(R.id.iv_wrongoption_b));
		assertEquals(View.GONE, record.findViewById(R.id.ll_test_d).getVisibility());
	}

	@Test
	public void enoughCoinsUnlockAPointFromItsDialogAndTheChapterShowsItBought()
	{
		ActivityController<ChapterSpecificActivity> controller = chapter(home("student1"));
		ChapterSpecificActivity chapter = controller.get();
		// The dialog of the second subunit's first point is not bought, so its record button first
		// asks to unlock it.
		click(tapPoint(chapter, 1, 0), R.id.tv_recode_begin);
		Dialog offer = waitForDialog(UnlockDialog.class);
		assertEquals("解锁需要10金币", text(offer, R.id.tv_dialog_line2));
		click(offer, R.id.btn_confirm_dialog);
		click(waitForDialog(CommonDialog.class), R.id.btn_confirm_dialog);
		Intent record = waitForStarted(chapter);
		// The record opens for point 10121, the one just bought. It costs 10 coins, so the balance
		// goes from 105 to 95.
		assertEquals(10121, record.getIntExtra("pointid", 0));
		assertEquals(95, GloableParams.USERINFO.getUserinfo().getAccount().getBalance().intValue());
		waitForText(launch(AnswerWrongActivity.class, record), R.id.tv_wrong_tip, "第1/1题  回答正确");

		// After a pause and resume of the chapter screen, the wait below polls until POINTMAP
		// marks the second subunit's first point as bought (isbuy 1).
		controller.pause().resume();
		waitFor(new Condition() {
			public boolean holds()
			{
				return GloableParams.POINTMAP.getSubunits().get(1).getPoints().get(0).getIsbuy() == 1;
			}
		});
	}

	/**
	 * Asserts the adapter's row count, then builds the row view directly from the adapter, without
	 * waiting for the list to lay it out.
	 */
	private View onlyRow(AnswerRecodePointListActivity list, int rows, int row)
	{
		ListView points = (ListView) list.findViewById(R.id.lv_point_list);
		assertEquals(rows, points.getAdapter().getCount());
		return points.getAdapter().getView(row, null, points);
	}
}
