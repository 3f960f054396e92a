/*
 * Drives the add-relationship screen as student1 reaches it from the relationship screen. It runs
 * a class search on the tab shown first and a guardian search after a swipe. Each search ends in a
 * result pane whose apply button either sends the request and closes the screen, or shows why it
 * cannot. Input checks that need no server are read straight from the latest toast, while server
 * answers are awaited with waitForToast.
 */
package com.mimelin.wajueji.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.mimelin.wajueji.R;

public class AddRelationshipTest extends RelationshipTestCase
{
	/** "添加" on RelationshipActivity, as a student taps it. */
	private AddRelationshipActivity openAdd()
	{
		RelationshipActivity activity = openRelationship("student1");
		click(activity, R.id.tv_head_right);
		// The Intent the relationship screen started is launched as a fresh activity. leave() runs
		// before that so the relationship screen sits in the background, as on a device.
		Intent intent = waitForStarted(activity);
		leave();
		return launch(AddRelationshipActivity.class, intent);
	}

	private Fragment fragment(AddRelationshipActivity add, int id)
	{
		return add.getFragmentManager().findFragmentById(id);
	}

	private String text(Fragment fragment, int id)
	{
		return text(fragment.getView(), id);
	}

	/** Waits until the result fragment has slid in. */
	private void waitForResult(final Fragment result)
	{
		// The pane turns visible only once the search answer has arrived, so this polls instead of
		// checking once.
		waitFor(new Condition() {
			public boolean holds()
			{
				return !result.isHidden();
			}
		});
	}

	@Test
	public void findsAClassByItsNumberAndAsksToJoin()
	{
		AddRelationshipActivity add = openAdd();
		// The class search tab (fragment2) is the one showing when the screen opens, so a class
		// number can be typed without a swipe.
		assertFalse(fragment(add, R.id.fragment2).isHidden());
		type(add, R.id.et_class_search, "100003");
		// The head-right button runs the search for whichever tab is on show.
		click(add, R.id.tv_head_right);
		Fragment result = fragment(add, R.id.fr_result_class);
		waitForResult(result);
		// While the result pane is up, the header switches to the search-results title.
		assertEquals("搜索结果", text(add, R.id.tv_head_context));
		assertEquals("数学兴趣小组", text(result, R.id.tv_class_name));
		assertEquals("创建者  赵老师", text(result, R.id.tv_class_creator));

		result.getView().findViewById(R.id.btn_apply).performClick();
		assertEquals("申请已提交，请等待班级管理员审批！", waitForToast());
		// A sent request finishes the whole screen, not just the pane.
		assertTrue(add.isFinishing());
	}

	@Test
	public void findsAParentByAccountAndAsksToBind()
	{
		AddRelationshipActivity add = openAdd();
		// A swipe of +400 brings the guardian tab (fragment1) into view.
		swipe(add, 400);
		assertFalse(fragment(add, R.id.fragment1).isHidden());
		// The account is typed with spaces around it and still finds parent3, so the search uses
		// the trimmed text. Here the keyboard's search action starts the search, not the head
		// button.
		type(add, R.id.et_parent_search, " parent3 ");
		((EditText) add.findViewById(R.id.et_parent_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Fragment result = fragment(add, R.id.fr_result_parent);
		waitForResult(result);
		assertEquals("张爸爸", text(result, R.id.tv_search_nickname));
		assertEquals("男 北京市 北京市 海淀区", text(result, R.id.tv_basic_information));
		assertEquals("parent3", text(result, R.id.tv_account_information));
		assertEquals("职业  医生", text(result, R.id.tv_profession));

		result.getView().findViewById(R.id.btn_apply).performClick();
		assertEquals("消息已发送，请等待对方回复！", waitForToast());
		assertTrue(add.isFinishing());
	}

	@Test
	public void anEmptyOrMalformedKeyOrNoMatchSaysSo()
	{
		AddRelationshipActivity add = openAdd();
		click(add, R.id.tv_head_right);
		// Empty and malformed numbers are refused before any request is sent, so their toast is
		// there at once. The unknown number 999999 needs the server's answer, hence waitForToast.
		assertEquals("班级编号不能为空！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_class_search, "12ab");
		click(add, R.id.tv_head_right);
		assertEquals("输入的班级编号格式不正确！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_class_search, "999999");
		click(add, R.id.tv_head_right);
		assertEquals("未找到符合要求的班级！", waitForToast());

		swipe(add, 400);
		click(add, R.id.tv_head_right);
		// Only the end of the empty-account message is checked.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("账号不能为空！"));
		type(add, R.id.et_parent_search, "1parent");
		click(add, R.id.tv_head_right);
		assertEquals("输入的账号格式不正确！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_parent_search, "student2");
		click(add, R.id.tv_head_right);
		// An existing account that is not a guardian, such as student2, also counts as no match
		// and leaves the result pane hidden.
		assertEquals("未找到符合要求的监护人！", waitForToast());
		assertTrue(fragment(add, R.id.fr_result_parent).isHidden());
	}

	@Test
	public void applyingWhereAlreadyJoinedOrBoundShowsWhyAndBackClosesTheResultFirst()
	{
		AddRelationshipActivity add = openAdd();
		type(add, R.id.et_class_search, "100001");
		click(add, R.id.tv_head_right);
		Fragment classResult = fragment(add, R.id.fr_result_class);
		waitForResult(classResult);
		classResult.getView().findViewById(R.id.btn_apply).performClick();
		assertEquals("您已经在该班级中", waitForToast());
		// A refused application leaves the screen open and the apply button enabled for another
		// try.
		assertFalse(add.isFinishing());
		assertTrue(classResult.getView().findViewById(R.id.btn_apply).isEnabled());
		// The first back press closes only the result pane and restores the search label on the
		// head-right button. settle runs the pending fragment transaction.
		click(add, R.id.tv_head_left);
		settle();
		assertTrue(classResult.isHidden());
		assertEquals("查找", text(add, R.id.tv_head_right));

		swipe(add, 400);
		type(add, R.id.et_parent_search, "parent1");
		click(add, R.id.tv_head_right);
		Fragment parentResult = fragment(add, R.id.fr_result_parent);
		waitForResult(parentResult);
		parentResult.getView().findViewById(R.id.btn_apply).performClick();
		assertEquals("该家长已经与您绑定", waitForToast());
		click(add, R.id.tv_head_left);
		settle();
		assertTrue(parentResult.isHidden());
		assertFalse(add.isFinishing());
		// With no pane shown, back finishes the screen.
		click(add, R.id.tv_head_left);
		assertTrue(add.isFinishing());
	}
}
