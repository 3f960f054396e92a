/*
 * Shows one chapter's point map and lets the user start a whole-chapter test or view the chapter's
 * answer records. init reads the chapter id from the intent, and getPointMap posts it with the
 * area id. On a successful reply, initData stores the parsed PointMap in GloableParams.POINTMAP,
 * sets the title and star ratio, and binds a fully expanded list. The data is fetched again when
 * onResume finds GloableParams.ChapterSpecificActivity_Need_Refresh at 1, or when a started screen
 * returns result code 301. Going back reports GloableParams.MAIN_REFRESH to the previous screen as
 * the result code.
 */
package com.mimelin.wajueji.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.adapter.BaesExpandableAdapter;
import com.mimelin.wajueji.bean.PointBean;
import com.mimelin.wajueji.bean.PointMap;
import com.mimelin.wajueji.bean.SubUnit;
import com.mimelin.wajueji.engine.UnLockEngine;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ChapterSpecificActivity extends BaseActivity {

	private ExpandableListView lv_chapter_content, hotWordsLv;
	private LinearLayout rl_chapter_row1;
	/**
	 * Last PointMap parsed by getPointMap; it stays null until the first reply with recode 0
	 * arrives, and it is replaced on each refresh.
	 */
	private PointMap bean;
	private Button btn_chapter_test;
	private int unitid;
	/**
	 * Set from bean in initData; gotoAnswerRecodePointList walks every subunit's points in it.
	 */
	private List<SubUnit> subunits;
	private ScrollView sv_chapter_scroll;
	private UnLockEngine unlockEngine;
	private int update_subunit;
	/**
	 * Result code handed back on leaving; onActivityResult sets it to 104 and mirrors it into
	 * GloableParams.MAIN_REFRESH, which leftRespond then reads back.
	 */
	public int update_parent = 0;

	@Override
	protected void findViews() {
		setContentView(R.layout.chapter_specific_content);
		lv_chapter_content = (ExpandableListView) findViewById(R.id.lv_chapter_content);
		rl_chapter_row1 = (LinearLayout) findViewById(R.id.rl_chapter_row1);
		// The footer is attached here, before initData sets the adapter; on older Android
		// releases, adding a list footer after setAdapter throws.
		addFooterButton();
	}

	@Override
	protected void initView() {
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) rl_chapter_row1.getLayoutParams();
		// Margins are scaled by GloableParams.RATIO and truncated by the int cast; with RATIO 1.5
		// the sides become 54 px, the top 21 px and the bottom 51 px.
		rl.setMargins((int) (36 * GloableParams.RATIO), (int) (14 * GloableParams.RATIO), (int) (36 * GloableParams.RATIO), (int) (34 * GloableParams.RATIO));
		rl_chapter_row1.setLayoutParams(rl);
		
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, and is sent as the unitid query parameter.
		unitid = intent.getIntExtra("unitid", 0);
		// The flag is cleared before the first load, so onResume fetches again only after another
		// screen sets it to 1.
		GloableParams.ChapterSpecificActivity_Need_Refresh = 0;
		getPointMap();
		unlockEngine = new UnLockEngine(this);
	}

	@Override
	protected void onResume() {
		// 需要刷新时重新获取数据
		super.onResume();
		if (GloableParams.ChapterSpecificActivity_Need_Refresh == 1) {
			getPointMap();
			// The flag is reset as soon as the asynchronous request starts, not when the reply
			// arrives.
			GloableParams.ChapterSpecificActivity_Need_Refresh = 0;
		}
	}
	
	@Override
	public void leftRespond() {
		update_parent=GloableParams.MAIN_REFRESH;//更新上一个Activity
		// Passes the global refresh value, not a fixed code, so the caller sees 104 once a 301
		// result has been handled here.
		setResult(update_parent); // 立即刷新
		finish();	
		overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
	}
	@Override
	protected void setListeners() {

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 添加列表底部按钮
	 */
	private void addFooterButton() {
		LinearLayout ll_chapter_buttons = new LinearLayout(this);
		// AbsListView.LayoutParams is used because this container becomes a list footer, and a
		// ListView expects that params type on its direct children.
		ll_chapter_buttons.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		ll_chapter_buttons.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both buttons share this one params object, so each gets the same 20×RATIO bottom margin.
		lp.setMargins(0, 0, 0, (int) (20 * GloableParams.RATIO));
		final Button bt_result_retest = new Button(this);
		bt_result_retest.setLayoutParams(lp);
		bt_result_retest.setText("整章测试");
		bt_result_retest.setFocusable(true);
		bt_result_retest.setBackgroundResource(R.drawable.blue_btn_stroke);
		bt_result_retest.setTextColor(getResources().getColor(R.color.blue));
		bt_result_retest.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_ONE);
		// Padding on every side is half the font size; for example, a FONT_SIZE_ONE of 30 gives 15
		// px.
		bt_result_retest.setPadding(ConstantValue.FONT_SIZE_ONE/2, ConstantValue.FONT_SIZE_ONE/2, ConstantValue.FONT_SIZE_ONE/2, ConstantValue.FONT_SIZE_ONE/2);
		bt_result_retest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(ChapterSpecificActivity.this, AnswerActivity.class);
				mIntent.putExtra("type", "1");
				// The unit id comes from the global POINTMAP written by initData, not from the
				// unitid field; the result is requested with code 105.
				mIntent.putExtra("unit", GloableParams.POINTMAP.getUnit().getId() + "");
				mIntent.putExtra("subunit", "0");
				mIntent.putExtra("point", "0");
				startActivityForResult(mIntent, 105);
			}
		});
		ll_chapter_buttons.addView(bt_result_retest);

		Button bt_chapter_unlock = new Button(this);
		bt_chapter_unlock.setLayoutParams(lp);
		bt_chapter_unlock.setText("本章答题记录");
		bt_chapter_unlock.setFocusable(true);
		bt_chapter_unlock.setBackgroundResource(R.drawable.blue_btn_stroke);
		bt_chapter_unlock.setTextColor(getResources().getColor(R.color.blue));
		bt_chapter_unlock.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_ONE);
		bt_chapter_unlock.setPadding(ConstantValue.FONT_SIZE_ONE/2, ConstantValue.FONT_SIZE_ONE/2, ConstantValue.FONT_SIZE_ONE/2, ConstantValue.FONT_SIZE_ONE/2);
		bt_chapter_unlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查看本章答题记录
				unlockEngine.viewAnswerRecordInChapter(bean);
			}
		});
		ll_chapter_buttons.addView(bt_chapter_unlock);

		lv_chapter_content.addFooterView(ll_chapter_buttons);
	}
	/**
	 * 获取所有做对过的节点point
	 */
	private void gotoAnswerRecodePointList() {
		ArrayList<PointBean> pointBeans=new ArrayList<PointBean>();
		for(int i=0;i<subunits.size();i++) {
			List<PointBean> points=subunits.get(i).getPoints();
			for(int j=0;j<points.size();j++) {
				PointBean point=points.get(j);
				// A point is kept only if it has a grade above 0 and either the point or the whole
				// unit has isbuy 1. For example, grade 2 with point isbuy 0 and unit isbuy 1 is
				// still kept.
				if(point.getIsbuy()==1&&point.getGrade()>0) {
					pointBeans.add(point);
				}else {//lock ，但是章节已解锁，也可点进去看答题记录
					if(bean.getUnit().getIsbuy()==1&&point.getGrade()>0) {
						pointBeans.add(point);
					}
				}
			}
		}
		Intent mIntent=new Intent();
		mIntent.setClass(this, AnswerRecodePointListActivity.class);
		// putParcelableArrayListExtra requires PointBean to be Parcelable.
		mIntent.putParcelableArrayListExtra("pointBeans", pointBeans);
		startActivity(mIntent);
		
	}
	
	// 获取考点网数据
	private void getPointMap() {
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("area", GloableParams.AREAID);
		params.addQueryStringParameter("unitid", unitid + "");
		getData(HttpRequest.HttpMethod.POST, "https://api.quizhost.example/detector/api/view/s/v3/getpointmap" + GloableParams.HEADER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The body is checked for "recode" before parsing; only recode 0 goes on to fill
				// the screen.
				if (responseInfo.result.contains("recode")) {
					bean = GsonUtil.jsonToBean(responseInfo.result.trim(), PointMap.class);
					System.out.println(bean);
					System.out.println("~~" + bean.getRecode());
					if (bean.getRecode() == 0) {
						initData(bean);
					} else {
						showShortToast(R.string.server_error);
					}
				} else {
					showShortToast(R.string.server_error);
				}
				LoadingDismiss();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				showErrorByCode(error.getExceptionCode());
			}
		});
	}

	/**
	 * 初始化数据
	 * 
	 * @param bean
	 */
	private void initData(PointMap bean) {
		// Stored globally so the whole-chapter test button can read the unit id.
		GloableParams.POINTMAP = bean;
		subunits = bean.getSubunits();
		// 获取标题栏信息
		setTitle(0, "第" + bean.getUnit().getChapter() + "章 " + " - " + bean.getUnit().getName());

		String strColor = bean.getUnit().getStar() + "/" + bean.getUnit().getStartotal();
		// The span runs from 0 to the length of the star count. For example, star 12 and total 30
		// give "12/30" with start 2, so only "12" is coloured yellow.
		int start = String.valueOf(bean.getUnit().getStar()).length();

		setRightColor(0, SpanUtils.spanColorChange(strColor, 0, start, getResources().getColor(R.color.yellow)));

		// 列表
		BaesExpandableAdapter adapter = new BaesExpandableAdapter(this, bean);
		lv_chapter_content.setAdapter(adapter);
		int groupCount = adapter.getGroupCount();
		// Every group is expanded up front, because the group click listener below consumes taps
		// and the user cannot expand groups.
		for (int i = 0; i < groupCount; i++) {
			lv_chapter_content.expandGroup(i);
		}
		lv_chapter_content.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Returning true consumes the tap, so the list does no default child handling.
				return true;
			}
		});
		lv_chapter_content.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});

		// A white selector hides the press highlight on rows.
		lv_chapter_content.setSelector(android.R.color.white);
	}

	/**
	 * 结果码为301时刷新本章数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode, so a 301 from any started screen reloads
		// the chapter.
		switch (resultCode) {
		case 301:
			update_parent=104;
			GloableParams.MAIN_REFRESH=update_parent;
			getPointMap(); // 获取章的考点信息
			break;
		}
	}

}
