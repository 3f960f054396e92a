/*
 * Wraps a SlidingMenu attached to the host activity and acts as the one click handler for every
 * row in it. The constructor builds the menu, inflates slidingmenumain, keeps the five views that
 * setLeftMenu refills and registers this object on each clickable view. onClick maps the view id
 * to an activity started with its own request code. setLeftMenu copies the static user data in
 * GloableParams into the views at the moment it is called, so later changes show only after
 * another call. Logout asks for confirmation through a CommonDialog, then removes the login keys
 * that SharedPreferencesUtil keeps in the config file.
 */
package com.mimelin.wajueji.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;
import com.mimelin.wajueji.activity.main.ScannerActivity;
import com.mimelin.wajueji.activity.setting.GiftActivity;
import com.mimelin.wajueji.activity.setting.LearningStyleActivity;
import com.mimelin.wajueji.activity.setting.MoneyCenterActivity;
import com.mimelin.wajueji.activity.setting.RelationshipActivity;
import com.mimelin.wajueji.activity.setting.StudentInformationActivity;
import com.mimelin.wajueji.activity.setting.TaskBoxActivity;
import com.mimelin.wajueji.activity.setting.WebRechargeActivity;
import com.mimelin.wajueji.activity.setting.accountcenter.AccountManagementActivity;
import com.mimelin.wajueji.activity.setting.accountcenter.MoreThanActivity;
import com.mimelin.wajueji.bean.AccountBean;
import com.mimelin.wajueji.bean.UserInfoBean;
import com.mimelin.wajueji.util.SharedPreferencesUtil;

/**
 * The sliding menu on the left of the home and review screens. It shows the avatar, nickname,
 * account and coin/diamond balances, and its rows open the student information, tasks, learning
 * style, relationships, account centre, wealth, more and scanner screens, plus recharge, gift
 * codes and logout. Every screen is started for a result: MainActivity.onActivityResult acts on
 * the result codes (102/105 from the student information, 108 from the account centre).
 */
public class LeftMenu implements View.OnClickListener {

	// request codes of the screens opened from the menu
	private static final int REQUEST_STUDENT_INFO = 120;
	/**
	 * Each opened screen has its own code, from 120 to 129; the host activity's onActivityResult
	 * receives it as requestCode and can tell from it which screen returned.
	 */
	private static final int REQUEST_TASK = 121;
	private static final int REQUEST_STYLE = 122;
	private static final int REQUEST_RELATION = 123;
	private static final int REQUEST_ACCOUNT = 124;
	private static final int REQUEST_TREASURE = 125;
	private static final int REQUEST_MORE = 126;
	private static final int REQUEST_SCANNER = 127;
	private static final int REQUEST_RECHARGE = 128;
	private static final int REQUEST_GIFT = 129;

	// the payment page; sid and uid follow in its query
	private static final String CHARGE_URL = "https://api.app.example/detector/api/view/s/recharge";

	private Activity mActivity;
	private SlidingMenu slidingMenu;
	/**
	 * Kept in a field because the anonymous listener in loginOut dismisses it; the field is
	 * assigned before show(), so it is set by the time a button is clicked. Each logout tap builds
	 * a new dialog.
	 */
	private CommonDialog commonDialog;

	private ImageView iv_leftmenu_head;
	private TextView tv_leftmenu_nickname;
	private TextView tv_leftmenu_username;
	private TextView tv_leftmenu_coin;
	private TextView tv_leftmenu_diamond;

	/**
	 * Attaches the menu around the activity's whole window, so that it stays when the screen sets
	 * its content view again (SpaceActivity does on every resume). Open, it leaves
	 * slidingmenu_offset of the page visible on the right.
	 */
	public LeftMenu(Activity activity) {
		mActivity = activity;
		slidingMenu = new SlidingMenu(activity);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// TOUCHMODE_MARGIN is the 0 mode of setTouchModeAbove: only a drag that starts at the
		// screen's edge opens the menu.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setBehindOffset(activity.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset));
		slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_WINDOW);

		View menuView = View.inflate(activity, R.layout.slidingmenumain, null);
		// Inflated with no parent; SlidingMenu takes this view as the layer behind the page.
		slidingMenu.setMenu(menuView);
		// findViews has to come first, since setListeners uses the head and nickname fields it
		// fills; the other rows are looked up again by id.
		findViews(menuView);
		setListeners(menuView);
	}

	private void findViews(View menuView) {
		iv_leftmenu_head = (ImageView) menuView.findViewById(R.id.iv_leftmenu_head);
		tv_leftmenu_nickname = (TextView) menuView.findViewById(R.id.tv_leftmenu_nickname);
		tv_leftmenu_username = (TextView) menuView.findViewById(R.id.tv_leftmenu_username);
		tv_leftmenu_coin = (TextView) menuView.findViewById(R.id.tv_leftmenu_coin);
		tv_leftmenu_diamond = (TextView) menuView.findViewById(R.id.tv_leftmenu_diamond);
	}

	private void setListeners(View menuView) {
		menuView.findViewById(R.id.tv_leftmenu_gift).setOnClickListener(this);
		// The avatar and the nickname share one case in onClick, and both open the student
		// information screen.
		iv_leftmenu_head.setOnClickListener(this);
		tv_leftmenu_nickname.setOnClickListener(this);
		menuView.findViewById(R.id.iv_leftmenu_recharge).setOnClickListener(this);
		menuView.findViewById(R.id.ll_leftmenu_task).setOnClickListener(this);
		menuView.findViewById(R.id.ll_leftmenu_style).setOnClickListener(this);
		menuView.findViewById(R.id.ll_leftmenu_relation).setOnClickListener(this);
		menuView.findViewById(R.id.ll_leftmenu_account).setOnClickListener(this);
		menuView.findViewById(R.id.ll_leftmenu_treasure).setOnClickListener(this);
		menuView.findViewById(R.id.ll_leftmenu_more).setOnClickListener(this);
		menuView.findViewById(R.id.ll_leftmenu_scanner).setOnClickListener(this);
		menuView.findViewById(R.id.tv_leftmenu_logout).setOnClickListener(this);
	}

	/**
	 * Fills the avatar, nickname, account and balances from the cached user info; the screens
	 * call it whenever they come back to the front. Without user info the menu stays as it is.
	 */
	public void setLeftMenu() {
		// Both levels are checked, so an early call returns without touching any view.
		if (GloableParams.USERINFO == null || GloableParams.USERINFO.getUserinfo() == null) {
			return;
		}
		UserInfoBean userinfo = GloableParams.USERINFO.getUserinfo();

		// no address: the default avatar
		if (userinfo.getHeadurl() == null) {
			iv_leftmenu_head.setImageResource(R.drawable.setting_head_icon);
		} else {
			BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
			bitmapUtils.display(iv_leftmenu_head, userinfo.getHeadurl());
		}

		// a nickname changed in this session (GloableParams.NICKNAME) wins over the one from login
		if (GloableParams.NICKNAME != null && !GloableParams.NICKNAME.equals("")) {
			tv_leftmenu_nickname.setText(GloableParams.NICKNAME);
		} else if (userinfo.getNickname() == null || userinfo.getNickname().equals("")) {
			tv_leftmenu_nickname.setText("未设置");
		} else {
			tv_leftmenu_nickname.setText(userinfo.getNickname());
		}

		// The account line follows the same rule: null or empty shows 未设置, otherwise youpuid as it
		// is.
		if (userinfo.getYoupuid() == null || userinfo.getYoupuid().equals("")) {
			tv_leftmenu_username.setText("未设置");
		} else {
			tv_leftmenu_username.setText(userinfo.getYoupuid());
		}

		// a missing, zero or negative balance shows as 0
		AccountBean account = userinfo.getAccount();
		// Without an account object, both balance views keep whatever text they already had.
		if (account != null) {
			// The null check comes before the comparison, which unboxes the value; a coin of -5 or
			// 0 shows 0, while 37 shows 37.
			if (account.getCoin() != null && account.getCoin() > 0) {
				tv_leftmenu_coin.setText(account.getCoin().toString());
			} else {
				tv_leftmenu_coin.setText("0");
			}
			if (account.getDiamond() != null && account.getDiamond() > 0) {
				tv_leftmenu_diamond.setText(account.getDiamond().toString());
			} else {
				tv_leftmenu_diamond.setText("0");
			}
		}
	}

	public void toggle() {
		// Opens the menu if it is closed and closes it if it is open.
		slidingMenu.toggle();
	}

	public boolean isMenuShowing() {
		return slidingMenu.isMenuShowing();
	}

	/**
	 * 0: the menu can be dragged out from the edge; 2: no dragging (while the floating button is
	 * being moved).
	 */
	public void setTouchModeAbove(int i) {
		slidingMenu.setTouchModeAbove(i);
	}

	public void setOnOpenListener(SlidingMenu.OnOpenListener listener) {
		slidingMenu.setOnOpenListener(listener);
	}

	public void setOnClosedListener(SlidingMenu.OnClosedListener listener) {
		slidingMenu.setOnClosedListener(listener);
	}

	@Override
	public void onClick(View v) {
		// One Intent per click, given its target class by the matching branch; an id not listed
		// leaves it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_leftmenu_head:
		case R.id.tv_leftmenu_nickname:
			// 学生信息
			intent.setClass(mActivity, StudentInformationActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_STUDENT_INFO);
			break;
		case R.id.iv_leftmenu_recharge:
			// 充值
			intent.setClass(mActivity, WebRechargeActivity.class);
			// The address is CHARGE_URL, then GloableParams.HEADER, then sid and uid from
			// GloableParams; the whole string goes through HttpUtils.toApiHost and travels in the
			// extra named charge_url.
			intent.putExtra("charge_url", HttpUtils.toApiHost(CHARGE_URL + GloableParams.HEADER + "sid=" + GloableParams.SID
					+ "&uid=" + GloableParams.UID));
			mActivity.startActivityForResult(intent, REQUEST_RECHARGE);
			break;
		case R.id.tv_leftmenu_gift:
			// 兑换礼包
			intent.setClass(mActivity, GiftActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_GIFT);
			break;
		case R.id.ll_leftmenu_task:
			// 任务盒子
			intent.setClass(mActivity, TaskBoxActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_TASK);
			break;
		case R.id.ll_leftmenu_style:
			// 学习风格
			intent.setClass(mActivity, LearningStyleActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_STYLE);
			break;
		case R.id.ll_leftmenu_relation:
			// 我的关系
			intent.setClass(mActivity, RelationshipActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_RELATION);
			break;
		case R.id.ll_leftmenu_account:
			// 帐号中心
			intent.setClass(mActivity, AccountManagementActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_ACCOUNT);
			break;
		case R.id.ll_leftmenu_treasure:
			// 我的财富
			intent.setClass(mActivity, MoneyCenterActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_TREASURE);
			break;
		case R.id.ll_leftmenu_more:
			// 更多
			intent.setClass(mActivity, MoreThanActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_MORE);
			break;
		case R.id.ll_leftmenu_scanner:
			// 扫一扫
			intent.setClass(mActivity, ScannerActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_SCANNER);
			break;
		case R.id.tv_leftmenu_logout:
			loginOut();
			break;
		default:
			break;
		}
	}

	/**
	 * After confirmation: forgets the saved account, password and login type, opens the login
	 * page and closes the current screen.
	 */
	private void loginOut() {
		// The left button reads 取消 and the right one 确定; the listener tells them apart by view id,
		// not by text.
		commonDialog = new CommonDialog(mActivity, R.style.dialog, "系统提示",
				"你确定要退出登录吗？", "取消", "确定", new CommonDialog.ComDialogListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_cancel_dialog:
							commonDialog.dismiss();
							break;
						case R.id.btn_confirm_dialog:
							// Dismissed first, so the dialog is not left on the window of an
							// activity that is about to finish.
							commonDialog.dismiss();
							// Only these three keys are removed; every other value in the config
							// file stays.
							SharedPreferencesUtil.removeByKey(mActivity, "youpuusername");
							SharedPreferencesUtil.removeByKey(mActivity, "youpupwd");
							SharedPreferencesUtil.removeByKey(mActivity, "logintype");

							Intent loginInt = new Intent();
							loginInt.setClass(mActivity, LoadingPageActivity.class);
							mActivity.startActivity(loginInt);
							// finish() closes only the host screen, and the login page has already
							// been started before it.
							mActivity.finish();
							break;
						default:
							break;
						}
					}
				});
		commonDialog.show();
	}
}
