/*
 * Drives a student from the home screen's left menu into the more screen, then into the
 * recommended-apps list. It checks the list's rows, and checks that a row's download button hands
 * that app's link to the system as a view intent.
 */
package com.mimelin.wajueji.activity.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.setting.accountcenter.MoreThanActivity;

public class StudyRecommendedTest extends AppTestCase
{
	@Test
	public void theMoreScreensRowListsTheAppsAndDownloadOpensTheAppsLink()
	{
		MoreThanActivity more = open(home("student1"), R.id.ll_leftmenu_more, MoreThanActivity.class).get();
		// the "学习必备" row: the one whose arrow is iv_arrow_1
		((View) more.findViewById(R.id.iv_arrow_1).getParent()).performClick();
		StudyRecommendedActivity apps = follow(more, StudyRecommendedActivity.class).get();

		ListView list = (ListView) apps.findViewById(R.id.lv_common_info);
		assertEquals("英语单词速记", text(row(list, 0), R.id.tv_xueqing_diagnose));
		View essays = row(list, 1);
		assertEquals("作文范文库", text(essays, R.id.tv_xueqing_diagnose));
		assertEquals("按年级和题材分类的优秀作文。", text(essays, R.id.tv_suggested_content));
		// There are three rows in all, though only the first two are checked by their text.
		assertEquals(3, list.getAdapter().getCount());

		essays.findViewById(R.id.btn_download).performClick();
		// The download button is expected to start an activity rather than fetch anything itself,
		// and the started intent carries the app's link.
		Intent view = waitForStarted(apps);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://apps.example/essays", view.getDataString());
	}
}
