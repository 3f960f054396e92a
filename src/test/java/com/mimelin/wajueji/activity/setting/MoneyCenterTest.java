/*
 * Checks the wealth centre and gift-code redemption against the test server. Balances and the bill
 * list load when the centre opens. A redeemed code changes the balance, which the centre shows
 * only after it comes back to the foreground; the test drives that through the controller's
 * lifecycle calls.
 */
package com.mimelin.wajueji.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;

public class MoneyCenterTest extends AppTestCase
{
	@Test
	public void balancesBillsAndAGiftCodeFromTheWealthCentre()
	{
		ActivityController<MoneyCenterActivity> controller = open(home("student1"), R.id.ll_leftmenu_treasure,
				MoneyCenterActivity.class);
		MoneyCenterActivity money = controller.get();
		assertEquals("100", text(money, R.id.tv_money_coin));
		assertEquals("5", text(money, R.id.tv_money_diamond));
		final ListView bills = (ListView) money.findViewById(R.id.lv_money_detail);
		View newest = row(bills, 0);
		assertEquals("每日签到", text(newest, R.id.tv_trade_title));
		assertEquals("+5", text(newest, R.id.tv_trade_num));
		assertEquals("-10", text(row(bills, 1), R.id.tv_trade_num));

		GiftActivity gift = open(money, R.id.btn_gift, GiftActivity.class).get();
		// The centre is stopped while the gift screen is in front, so the restart below takes the
		// same path as returning from it.
		controller.pause().stop();
		type(gift, R.id.et_cash_gift_number, "GIFT2015");
		click(gift, R.id.tv_head_right);
		assertEquals("兑换成功，获得50金币", waitForToast());
		assertTrue(gift.isFinishing());

		// The coin count reads 100 + 50 as soon as the centre resumes. The bill list fills later,
		// hence the wait for six rows with the gift entry first.
		controller.restart().resume();
		assertEquals("150", text(money, R.id.tv_money_coin));
		waitFor(new Condition() {
			public boolean holds()
			{
				return bills.getAdapter().getCount() == 6;
			}
		});
		newest = row(bills, 0);
		assertEquals("礼品码兑换", text(newest, R.id.tv_trade_title));
		assertEquals("+50", text(newest, R.id.tv_trade_num));
	}

	@Test
	public void aGiftCodeIsRedeemedOnceAndAWrongOrUsedCodeSaysSo()
	{
		MainActivity main = home("student1");
		GiftActivity gift = open(main, R.id.tv_leftmenu_gift, GiftActivity.class).get();
		// An empty code is refused without a request, so its toast is read at once.
		click(gift, R.id.tv_head_right);
		assertEquals("请输入礼品券号码", ShadowToast.getTextOfLatestToast());
		type(gift, R.id.et_cash_gift_number, "NOSUCHCODE");
		click(gift, R.id.tv_head_right);
		assertEquals("兑换码不存在", waitForToast());
		type(gift, R.id.et_cash_gift_number, "USED0001");
		click(gift, R.id.tv_head_right);
		assertEquals("该兑换码已经使用过了", waitForToast());
		// Padding and letter case do not matter. The padded lower-case code redeems, and the
		// upper-case form on a fresh gift screen is then reported as used.
		type(gift, R.id.et_cash_gift_number, " welcome100 ");
		click(gift, R.id.tv_head_right);
		assertEquals("兑换成功，获得100金币", waitForToast());

		gift = open(main, R.id.tv_leftmenu_gift, GiftActivity.class).get();
		type(gift, R.id.et_cash_gift_number, "WELCOME100");
		click(gift, R.id.tv_head_right);
		assertEquals("该兑换码已经使用过了", waitForToast());
	}
}
