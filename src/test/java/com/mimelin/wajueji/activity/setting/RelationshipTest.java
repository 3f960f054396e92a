/*
 * Exercises both tabs of the relationship screen. The guardian tab (fragment1, shown first) holds
 * pending requests and bound parents; the class tab (fragment2, reached by a left swipe) holds
 * invitations and joined classes. Accepting or ignoring a request moves or drops its row. Detail
 * screens are launched from the Intent the list started, and leaving them goes through returnTo,
 * so the lists reload on resume. Row checks wait with the clock running.
 */
package com.mimelin.wajueji.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.ParentBean;

public class RelationshipTest extends RelationshipTestCase
{
	@Test
	public void parentsTabAcceptsARequestRenamesAParentAndUnbindsHim()
	{
		RelationshipActivity activity = openRelationship("student1");
		Fragment parents = activity.getFragmentManager().findFragmentById(R.id.fragment1);
		assertFalse(parents.isHidden());
		ListView requests = list(parents, R.id.lv_parent_apply);
		final ListView bound = list(parents, R.id.lv_parent_list);
		// Each list fills from the server, so its rows are awaited rather than read.
		waitForRows(requests, R.id.tv_relationship_account, "李妈妈");
		assertEquals("申请成为你的家长", rowText(requests, 0, R.id.tv_relationship_description));
		waitForRows(bound, R.id.tv_relationship_account, "爸爸");

		// Agreeing moves the request into the bound list. With no requests left, the request list
		// is hidden.
		requests.getChildAt(0).findViewById(R.id.btn_agree).performClick();
		waitForRows(bound, R.id.tv_relationship_account, "爸爸", "李妈妈");
		assertEquals(View.GONE, requests.getVisibility());

		// Tapping a bound parent starts the parent info screen, and the relationship screen goes
		// to the background while it runs.
		bound.getChildAt(0).performClick();
		Intent toInfo = waitForStarted(activity);
		leave();
		ParentInfoActivity info = launch(ParentInfoActivity.class, toInfo);
		assertEquals("爸爸", text(info, R.id.tv_search_nickname));
		assertEquals("男 陕西省 西安市 雁塔区", text(info, R.id.tv_basic_information));
		assertEquals("parent1", text(info, R.id.tv_account_information));
		assertEquals("13800000002", text(info, R.id.tv_parent_mobile));
		assertEquals("学历  中专", text(info, R.id.tv_education_background));

		click(info, R.id.btn_comment);
		Intent toRemark = waitForStarted(info);
		// Info starts the remark screen for a result, so that result is handed back by hand and
		// info shows the new name at once.
		ModifyParentCommentActivity remark = launch(ModifyParentCommentActivity.class, toRemark);
		assertEquals("爸爸", text(remark, R.id.et_parent_comment));
		type(remark, R.id.et_parent_comment, "老爸");
		click(remark, R.id.tv_head_right);
		waitForFinish(remark);
		shadowOf(info).receiveResult(toRemark, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
		assertEquals("老爸", text(info, R.id.tv_search_nickname));
		click(info, R.id.tv_head_left);
		// Info was started for a result too, so the relationship screen receives it on return. Its
		// first row shows the new remark before any reload.
		returnTo(toInfo, info);
		assertEquals("老爸", rowText(bound, 0, R.id.tv_relationship_account));
		// the list reloads on the way back: the server kept the remark, decoded
		final Object shown = bound.getAdapter().getItem(0);
		waitFor(new Condition() {
			public boolean holds()
			{
				return bound.getAdapter().getItem(0) != shown;
			}
		});
		assertEquals("老爸", ((ParentBean) bound.getAdapter().getItem(0)).getComment());

		bound.getChildAt(0).performClick();
		toInfo = waitForStarted(activity);
		leave();
		info = launch(ParentInfoActivity.class, toInfo);
		click(info, R.id.btn_quit);
		// Here the left dialog button goes ahead with unbinding. The info screen finishes and only
		// the parent accepted earlier stays bound, with its account as the description.
		assertEquals("确认要解除绑定关系吗？", clickDialog(R.id.btn_cancel_dialog));
		waitForFinish(info);
		returnTo(toInfo, info);
		waitForRows(bound, R.id.tv_relationship_account, "李妈妈");
		assertEquals("parent2", rowText(bound, 0, R.id.tv_relationship_description));
	}

	@Test
	public void classesTabAcceptsAnInvitationShowsAClassAndLeavesIt()
	{
		RelationshipActivity activity = openRelationship("student1");
		// A swipe of -400 shows the class tab and hides the guardian tab.
		swipe(activity, -400);
		Fragment classes = activity.getFragmentManager().findFragmentById(R.id.fragment2);
		assertFalse(classes.isHidden());
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment1).isHidden());
		ListView invitations = list(classes, R.id.lv_class_apply);
		ListView joined = list(classes, R.id.lv_class_list);
		waitForRows(invitations, R.id.tv_relationship_account, "初一(5)班");
		assertEquals("王老师邀请你加入班级", rowText(invitations, 0, R.id.tv_relationship_description));
		waitForRows(joined, R.id.tv_relationship_account, "初一(3)班");

		// Agreeing moves the invitation into the joined list and hides the invitation list once it
		// is empty.
		invitations.getChildAt(0).findViewById(R.id.btn_agree).performClick();
		waitForRows(joined, R.id.tv_relationship_account, "初一(3)班", "初一(5)班");
		assertEquals(View.GONE, invitations.getVisibility());

		joined.getChildAt(0).performClick();
		Intent toClass = waitForStarted(activity);
		leave();
		BanJiInfoActivity banji = launch(BanJiInfoActivity.class, toClass);
		assertEquals("初一(3)班", text(banji, R.id.tv_class_name));
		assertEquals("班级编号  100001", text(banji, R.id.tv_class_code));
		assertEquals("创建者  李老师", text(banji, R.id.tv_class_creator));
		assertEquals("创建日期  2015-09-01", text(banji, R.id.tv_class_create_date));
		click(banji, R.id.btn_quit);
		// As with unbinding, the left dialog button goes ahead and the class screen finishes.
		assertEquals("确认要退出班级吗？", clickDialog(R.id.btn_cancel_dialog));
		waitForFinish(banji);
		// The class screen was not started for a result, so there is nothing to deliver. Resuming
		// reloads the list, which keeps only the accepted class, with its number as the
		// description.
		returnTo(null, banji);
		waitForRows(joined, R.id.tv_relationship_account, "初一(5)班");
		assertEquals("100002", rowText(joined, 0, R.id.tv_relationship_description));
	}

	@Test
	public void aClassScreenWithoutAClassOffersNoLeaving()
	{
		// Started with no extras, the class screen shows only its labels and keeps the quit button
		// disabled.
		BanJiInfoActivity banji = launch(BanJiInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), BanJiInfoActivity.class));
		assertEquals("班级编号", text(banji, R.id.tv_class_code));
		assertFalse(banji.findViewById(R.id.btn_quit).isEnabled());
	}

	@Test
	public void ignoredRequestsAreGoneAndBindNothing()
	{
		RelationshipActivity activity = openRelationship("student1");
		Fragment parents = activity.getFragmentManager().findFragmentById(R.id.fragment1);
		ListView requests = list(parents, R.id.lv_parent_apply);
		waitForRows(requests, R.id.tv_relationship_account, "李妈妈");
		requests.getChildAt(0).findViewById(R.id.btn_ignore).performClick();
		// With no texts given, waitForRows waits for the list to be hidden or empty.
		waitForRows(requests, R.id.tv_relationship_account);
		waitForRows(list(parents, R.id.lv_parent_list), R.id.tv_relationship_account, "爸爸");

		swipe(activity, -400);
		Fragment classes = activity.getFragmentManager().findFragmentById(R.id.fragment2);
		ListView invitations = list(classes, R.id.lv_class_apply);
		waitForRows(invitations, R.id.tv_relationship_account, "初一(5)班");
		invitations.getChildAt(0).findViewById(R.id.btn_ignore).performClick();
		waitForRows(invitations, R.id.tv_relationship_account);
		waitForRows(list(classes, R.id.lv_class_list), R.id.tv_relationship_account, "初一(3)班");

		// coming back later shows the same: the server dropped both
		swipe(activity, 400);
		// Swiping back first puts the guardian tab in front. Stopping and restarting the screen
		// makes it load again, and the ignored request stays gone with the request list hidden.
		relation.pause().stop().restart().resume();
		waitForRows(list(parents, R.id.lv_parent_list), R.id.tv_relationship_account, "爸爸");
		assertEquals(View.GONE, requests.getVisibility());
	}

	@Test
	public void eachRowShowsAndActsOnItsOwnRequestAfterOneIsAccepted()
	{
		RelationshipActivity activity = openRelationship("student9");
		Fragment parents = activity.getFragmentManager().findFragmentById(R.id.fragment1);
		ListView requests = list(parents, R.id.lv_parent_apply);
		ListView bound = list(parents, R.id.lv_parent_list);
		// student9 starts with three requests and no bound parent. The tv_nomore view is visible
		// here and gone once a single request is left.
		waitForRows(requests, R.id.tv_relationship_account, "王爸爸", "李妈妈", "张爸爸");
		assertEquals(View.VISIBLE, parents.getView().findViewById(R.id.tv_nomore).getVisibility());

		requests.getChildAt(0).findViewById(R.id.btn_agree).performClick();
		waitForRows(bound, R.id.tv_relationship_account, "王爸爸");
		waitForRows(requests, R.id.tv_relationship_account, "李妈妈", "张爸爸");
		// After the first row is removed, row 1 holds the third request, and agreeing binds that
		// parent, not the one formerly at that position.
		requests.getChildAt(1).findViewById(R.id.btn_agree).performClick();
		waitForRows(bound, R.id.tv_relationship_account, "王爸爸", "张爸爸");
		waitForRows(requests, R.id.tv_relationship_account, "李妈妈");
		assertEquals(View.GONE, parents.getView().findViewById(R.id.tv_nomore).getVisibility());
	}

	@Test
	public void twoRequestsAcceptedAtOnceAreBothTakenOffTheList() throws InterruptedException
	{
		RelationshipActivity activity = openRelationship("student9");
		Fragment parents = activity.getFragmentManager().findFragmentById(R.id.fragment1);
		ListView requests = list(parents, R.id.lv_parent_apply);
		waitForRows(requests, R.id.tv_relationship_account, "王爸爸", "李妈妈", "张爸爸");
		// Rows 0 and 2 are accepted back to back, before either has been removed.
		requests.getChildAt(0).findViewById(R.id.btn_agree).performClick();
		requests.getChildAt(2).findViewById(R.id.btn_agree).performClick();
		// both answers come in before either row has slid out; the reload after them does not get through
		while (server.answered("/detector/api/submit/s/replymessage") < 2) {
			Thread.sleep(10);
		}
		Thread.sleep(100);
		// After a short pause the host is made unreachable, so any reload fails and the remaining
		// row must come from the two removals alone.
		System.setProperty("wajueji.api.host", "http://127.0.0.1:1");
		waitForRows(requests, R.id.tv_relationship_account, "李妈妈");
	}

	@Test
	public void askingForTheClassTabShowsTheClasses()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelationshipActivity.class);
		// The tab extra asks the screen to open on the class tab; settle runs the fragment switch
		// this posts.
		intent.putExtra("tab", RelationshipActivity.SHOW_MY_CLASS_TAB);
		RelationshipActivity activity = openRelationship("student1", intent);
		settle();
		assertFalse(activity.getFragmentManager().findFragmentById(R.id.fragment2).isHidden());
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment1).isHidden());
	}
}
