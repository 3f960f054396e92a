/*
 * Checks a chapter unlock the user cannot pay for, in two ways. Through the chapter screen's
 * unlock dialog, confirming ends in the message that coins and diamonds are short. Through a
 * direct UnLockEngine call, the request ends in the server-error toast.
 */
package com.mimelin.wajueji.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.AnswerActivity;
import com.mimelin.wajueji.activity.main.ChapterSpecificActivity;
import com.mimelin.wajueji.activity.main.HomeTestCase;
import com.mimelin.wajueji.widget.CommonDialog;
import com.mimelin.wajueji.widget.UnlockDialog;

public class UnLockEngineTest extends HomeTestCase
{
	@Test
	public void tooFewCoinsSaySoAndTheServerRefusesAnUnlockItCannotPay()
	{
		// senior1 has 5 coins; 集合的含义与表示 costs 8
		ChapterSpecificActivity chapter = chapter(home("senior1")).get();
		click(tapPoint(chapter, 0, 0), R.id.tv_recode_begin);
		click(waitForDialog(UnlockDialog.class), R.id.btn_confirm_dialog);
		assertEquals("您的金币&钻石不足，您可以通过做任务来获取金币&钻石！",
				text(waitForDialog(CommonDialog.class), R.id.tv_dialog_one));

		// Calls the engine directly with point id 40111, skipping the dialog, so the toast shows
		// only how the engine handles the server's answer.
		new UnLockEngine(chapter).unLockPoint(chapter, 40111, AnswerActivity.FROM_CHAPTER_ACTIVITY);
		assertEquals(chapter.getString(R.string.server_error), waitForToast());
	}
}
