package com.mimelin.wajueji.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;

@RunWith(RobolectricTestRunner.class)
public class BeginTestDialogNewTest
{
	/** A point the country has no statistics for yet (no frequency, no difficulty) says so. */
	@Test
	public void pointWithoutStatisticsShowsNone()
	{
		GloableParams.PHASEID = "3";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BeginTestDialogNew dialog = new BeginTestDialogNew(activity, "集合", 0, 0, 0, "答题记录", "开始测试", 2, 3, 0, 0, null,
				0, 0, new BeginTestDialogNew.CommenDialogListener() {
					public void onClick(View v)
					{
					}
				});
		dialog.show();
		assertEquals("全国高考考频： 暂无统计", ((TextView) dialog.findViewById(R.id.tv_ll2_t1_begin)).getText().toString());
		assertEquals("知识点难度: 暂无统计", ((TextView) dialog.findViewById(R.id.tv_ll2_t2_begin)).getText().toString());
		assertEquals("本节尚未测试", ((TextView) dialog.findViewById(R.id.tv_grade_begin)).getText().toString());
	}
}
