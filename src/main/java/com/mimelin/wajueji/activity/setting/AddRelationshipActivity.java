/*
 * Lets the user search for a guardian account or a class ID and then shows the match, inside one
 * screen with two tabs. findViews builds the two slide animations, reads the colours and calls
 * setfragment, which looks up the four fragments and leaves only the guardian search visible. The
 * tab clicks, a horizontal fling and the start-up "tab" extra all go through switchToAddGuardian
 * and switchToAddClass, and selectedTab tracks which tab is current. Searching starts from the
 * keyboard search action or the right title button: search checks the key, posts it, and a parsed
 * reply with recode 0 slides in a result fragment. While a result is shown, flings are ignored and
 * the left title button closes the result.
 */
package com.mimelin.wajueji.activity.setting;

import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.BanJiBean;
import com.mimelin.wajueji.bean.ParentBean;
import com.mimelin.wajueji.bean.SearchClassBean;
import com.mimelin.wajueji.bean.SearchParentBean;
import com.mimelin.wajueji.fragment.ClassSearchFragment;
import com.mimelin.wajueji.fragment.ParentSearchFragment;
import com.mimelin.wajueji.fragment.SearchResultClassFragment;
import com.mimelin.wajueji.fragment.SearchResultParentFragment;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.RegexpUtil;

public class AddRelationshipActivity extends BaseActivity {

	private LinearLayout ll_relation_tab, ll_relation_selector;
	private TextView tv_my_guardian, tv_my_class;
	private ImageView iv_relation_selector;

	private ParentSearchFragment parentFragment;
	private ClassSearchFragment classFragment;
	private SearchResultParentFragment parentResultFragment;
	private SearchResultClassFragment classResultFragment;
	/**
	 * Resolved colour values from R.color.blue and R.color.gray, not resource IDs, so they can go
	 * straight to setTextColor; the current tab's label is blue and the other is gray.
	 */
	private int blue, gray;
	private Animation animation_left_to_right, animation_right_to_left;
	private GestureDetector mGestureDetector;
	/**
	 * Holds the view ID of the label for the current tab, R.id.tv_my_guardian or R.id.tv_my_class,
	 * not one of the SHOW_* constants; the switch methods compare against it so that they run only
	 * on a real change.
	 */
	private int selectedTab;
	/**
	 * Values callers can put in the "tab" Intent extra that init reads; any value other than
	 * SHOW_ADD_CLASS_TAB, or no extra at all, opens the guardian tab.
	 */
	public static final int SHOW_ADD_GUARDIAN_TAB = 0x01, SHOW_ADD_CLASS_TAB = 0x02;
	
	/**
	 * Must run after setContentView, because the fragments are found by ID in the inflated layout;
	 * findViews calls it last, once the layout is set.
	 */
	public void setfragment() {
		parentFragment = (ParentSearchFragment) getFragmentManager()
				.findFragmentById(R.id.fragment1);
		classFragment = (ClassSearchFragment) getFragmentManager()
				.findFragmentById(R.id.fragment2);
		parentResultFragment = (SearchResultParentFragment) getFragmentManager()
				.findFragmentById(R.id.fr_result_parent);
		classResultFragment = (SearchResultClassFragment) getFragmentManager()
				.findFragmentById(R.id.fr_result_class);
		// Hiding all four fragments and then showing parentFragment in one transaction gives a
		// known start: only the guardian search is visible and both result panes are hidden.
		getFragmentManager().beginTransaction().hide(parentResultFragment)
				.hide(classResultFragment).hide(parentFragment).hide(classFragment)
				.show(parentFragment).commit();
		parentFragment.et_parent_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							search();
						}
						// Returning false lets the editor go on with its default handling of the
						// action after search has run.
						return false;
					}
				});
		classFragment.et_class_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							search();
						}
						return false;
					}
				});
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Click handler for both tab labels, chosen by the clicked view's ID; clicking the tab that is
	 * already current does nothing, because of the guard in the switch methods.
	 */
	public void TabOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_guardian:
				switchToAddGuardian();
			break;

		case R.id.tv_my_class:
				switchToAddClass();
			break;

		default:
			break;
		}
	}

	/**
	 * The guard against selectedTab keeps the selector from animating again, and the same
	 * fragments from being committed again, when the guardian tab is already current.
	 */
	private void switchToAddGuardian(){
		if (selectedTab != R.id.tv_my_guardian) {
			// Slides the selector back from one own width to the right to its rest position; with
			// setFillAfter it stays at the guardian half.
			iv_relation_selector.startAnimation(animation_right_to_left);
			tv_my_guardian.setTextColor(blue);
			tv_my_class.setTextColor(gray);
			// The search fragments are swapped by hiding both and showing one, so exactly one of
			// them is visible afterwards whatever the state before.
			getFragmentManager().beginTransaction().hide(parentFragment)
					.hide(classFragment).show(parentFragment)
					.commit();
			selectedTab = R.id.tv_my_guardian;
		}
	}
	
	private void switchToAddClass(){
		if (selectedTab != R.id.tv_my_class) {
			iv_relation_selector.startAnimation(animation_left_to_right);
			tv_my_guardian.setTextColor(gray);
			tv_my_class.setTextColor(blue);
			getFragmentManager().beginTransaction().hide(parentFragment)
					.hide(classFragment).show(classFragment)
					.commit();
			selectedTab = R.id.tv_my_class;
		}
	}
	
	/**
	 * Touches that reach the activity go to the gesture detector, which calls
	 * MyGestureListener.onFling; mGestureDetector is created in setListeners and must exist before
	 * the first touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);

	}
	
	// Horizontal swipes switch between the guardian and class tabs.
	private class MyGestureListener implements GestureDetector.OnGestureListener {
		/**
		 * Smallest horizontal travel, in pixels, for a fling to count as a tab switch.
		 */
		private final int MAJOR_MOVE = 20;

		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// allowFling is false while a search result is shown, so a swipe cannot change tabs
			// under the result pane.
			if(allowFling){
				int dx = (int) (e2.getX() - e1.getX());
				// A fling counts only if it travels more than 20 px and is faster sideways than up
				// or down. Example: dx = -150, velocityX = -900, velocityY = 200 passes both
				// tests, and since velocityX is negative it switches to the class tab.
				if (Math.abs(dx) > MAJOR_MOVE &&
						Math.abs(velocityX) > Math.abs(velocityY)) {
					if (velocityX > 0) {
						switchToAddGuardian();
					}else{
						switchToAddClass();
					}
					return true;
				}
			}			
			return false;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {
		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
				float arg2, float arg3) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}

	}

	/**
	 * The right title button reads "查找" and starts the same search as the keyboard's search
	 * action.
	 */
	@Override
	public void rightRespond() {
			search();
	}
	
	/**
	 * Picks the input by which search fragment is visible, guardian first; if neither is visible
	 * nothing happens. The key is trimmed, must not be empty and must pass the matching RegexpUtil
	 * check, and each failure gives a toast instead of a request.
	 */
	private void search(){
		if(parentFragment!=null && parentFragment.isVisible()){
			EditText et_parent_search = (EditText)parentFragment.getView().findViewById(R.id.et_parent_search);
			if(et_parent_search!=null){
				String key = et_parent_search.getText().toString().trim();
				if(key.length()>0){
					// Clearing focus before the request takes the cursor out of the field; the
					// keyboard itself is hidden later, in showParentResult.
					if(RegexpUtil.isCorrectUserName(key)){
						et_parent_search.clearFocus();
						searchParent(key);					
					}else{					
						showLongToast("输入的账号格式不正确！");
					}
				}else{					
					showLongToast("有谱账号不能为空！");
				}
			}else{
				showLongToast("有谱账号不能为空！");
			}
		}else if(classFragment!=null && classFragment.isVisible()){
			EditText et_class_search = (EditText)classFragment.getView().findViewById(R.id.et_class_search);
			if(et_class_search!=null){
				String key = et_class_search.getText().toString().trim();
				if(key.length()>0){
					if(RegexpUtil.isCorrectClassID(key)){
						et_class_search.clearFocus();
						searchClass(key);					
					}else{					
						showLongToast("输入的班级编号格式不正确！");
					}
				}else{					
					showLongToast("班级编号不能为空！");
				}
			}else{
				showLongToast("班级编号不能为空！");
			}
		}
	}
	
	/**
	 * Read by MyGestureListener.onFling and written by the show and hide methods for the result
	 * panes.
	 */
	private boolean allowFling = true;
	
	/**
	 * Posts the key to the parent search endpoint with the base request parameters; the callback
	 * runs on the UI thread, where it can update fragments and toasts directly.
	 */
	private void searchParent(String key){
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("key", key);
		getData(HttpRequest.HttpMethod.POST, "https://api.school-app.example/detector/api/view/s/searchparents"
				+ GloableParams.HEADER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A body without "recode" is not parsed at all and is shown as a server error;
				// this skips Gson on, for example, an HTML error page.
				if(responseInfo.result.contains("recode")){
					SearchParentBean spb = GsonUtil.jsonToBean(responseInfo.result.trim(), SearchParentBean.class);
					// recode 0 means a match was found; any other code shows the server's errmsg
					// and leaves the search screen as it is.
					if(spb.getRecode()==0){
						showParentResult(spb.getParent());
					}else{
						showShortToast(spb.getErrmsg());
					}
				}else{
					showShortToast(R.string.server_error);
				}
				// LoadingDismiss is called on every exit of both callbacks, so the loading
				// indicator closes on success, on an error code and on a transport failure.
				LoadingDismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showErrorByCode(error.getExceptionCode());
				LoadingDismiss();
			}
		});
	}
	
	private void searchClass(String key){
		RequestParams params = ContentRequestParamsOne();
		params.addQueryStringParameter("key", key);
		getData(HttpRequest.HttpMethod.POST, "https://api.school-app.example/detector/api/view/s/searchclass"
				+ GloableParams.HEADER, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo.result.contains("recode")){
					SearchClassBean scb = GsonUtil.jsonToBean(responseInfo.result.trim(), SearchClassBean.class);
					if(scb.getRecode()==0){
						showClassResult(scb.getBanJi());
					}else{
						showShortToast(scb.getErrmsg());
					}
				}else{
					showShortToast(R.string.server_error);
				}
				LoadingDismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showErrorByCode(error.getExceptionCode());
				LoadingDismiss();
			}
		});
	}
	
	/**
	 * Click handler for the apply button in the parent result layout; it forwards to the fragment
	 * only while that fragment is shown.
	 */
	public void btnParentApply_Click(View v){
		if(parentResultFragment!=null && parentResultFragment.isVisible()){
			parentResultFragment.btnApply_Click();
		}				
	}
			
	/**
	 * A null bean or a missing fragment gives a "not found" toast and leaves the search pane in
	 * place, so a recode of 0 with no parent object still tells the user something.
	 */
	private void showParentResult(ParentBean bean){
		if(parentResultFragment!=null && bean!=null){
			// peekDecorView returns null if the window has no decor yet; only with a decor view is
			// there a token to hide the soft keyboard with.
			View view = getWindow().peekDecorView();
			if (view != null) {
		        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		    }
			parentResultFragment.setParentBean(bean);
			setTitle(0, "搜索结果");
			setRight(0, "");
			getFragmentManager().beginTransaction()
			.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_right_out)
			.show(parentResultFragment).commit();
			// Tabs stay locked until hideParentResult runs, which is reached only through
			// leftRespond.
			allowFling = false;
		}else{
			showLongToast("未找到符合要求的监护人！");
		}
	}
	
	/**
	 * Undoes showParentResult: the title and the "查找" right button come back, the result slides
	 * out and flings switch tabs again.
	 */
	private void hideParentResult(){
		setTitle(0, "我的班级");
		setRight(0, "查找");
		getFragmentManager().beginTransaction()
		.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_right_out)
		.hide(parentResultFragment).commit();
		allowFling = true;
	}
	
	public void btnClassApply_Click(View v){
		if(classResultFragment!=null && classResultFragment.isVisible()){
			classResultFragment.btnApply_Click();
		}				
	}
	
	private void showClassResult(BanJiBean bean){
		if(classResultFragment!=null && bean!=null){
			View view = getWindow().peekDecorView();
			if (view != null) {
		        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		    }
			classResultFragment.setClassBean(bean);
			setTitle(0, "搜索结果");
			setRight(0, "");
			getFragmentManager().beginTransaction()
			.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_right_out)
			.show(classResultFragment).commit();
			allowFling = false;
		}else{
			showLongToast("未找到符合要求的班级！");
		}
	}
	
	private void hideClassResult(){
		setTitle(0, "我的班级");
		setRight(0, "查找");
		getFragmentManager().beginTransaction()
		.setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_right_out)
		.hide(classResultFragment).commit();
		allowFling = true;
	}
	
	/**
	 * The left title button acts like back: it first closes whichever result pane is visible,
	 * parent before class, and only with none shown falls through to the base behaviour.
	 */
	@Override
	public void leftRespond() {
		if(parentResultFragment!=null && parentResultFragment.isVisible()){
			hideParentResult();
		}else if(classResultFragment!=null && classResultFragment.isVisible()){
			hideClassResult();
		}else{
			super.leftRespond();
		}
	}
	
	@Override
	protected void findViews() {
		setContentView(R.layout.setting_add_relation);
		ll_relation_tab = (LinearLayout) findViewById(R.id.ll_relation_tab);
		ll_relation_selector = (LinearLayout) findViewById(R.id.ll_relation_selector);	
		tv_my_guardian = (TextView) findViewById(R.id.tv_my_guardian);
		tv_my_class = (TextView) findViewById(R.id.tv_my_class);
		iv_relation_selector = (ImageView) findViewById(R.id.iv_relation_selector);
		// Moves the selector from its place by one own width to the right. initView makes the
		// selector half the window wide, so with a 1080 px window it moves 540 px, from the
		// guardian half to the class half.
		animation_left_to_right = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f);
		animation_left_to_right.setDuration(300);
		animation_left_to_right.setFillAfter(true);

		// Reverse of the move above: it starts one own width to the right and ends at 0, the
		// guardian half.
		animation_right_to_left = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f);
		animation_right_to_left.setDuration(300);
		animation_right_to_left.setFillAfter(true);	
		// Colours are read once here, so the switch methods called from init already have both
		// values.
		blue = getBaseContext().getResources().getColor(R.color.blue);
		gray = getBaseContext().getResources().getColor(R.color.gray);
		setfragment();
	}

	/**
	 * Uses the animations, colours and fragments from findViews. selectedTab starts as the
	 * guardian tab, so the default case is a no-op, while the class case animates and swaps
	 * fragments.
	 */
	@Override
	protected void init() {
		selectedTab = R.id.tv_my_guardian;
		int tab = getIntent().getIntExtra("tab", SHOW_ADD_GUARDIAN_TAB);
		switch (tab) {
		case SHOW_ADD_CLASS_TAB:
			switchToAddClass();	
			break;
		default:
			switchToAddGuardian();			
			break;
		}
	}

	@Override
	protected void setListeners() {
		// The detector needs this activity as its context; until this runs, onTouchEvent would
		// meet a null detector.
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
		
	}

	/**
	 * Sizes scale from fixed design values by GloableParams.RATIO, for example with RATIO 0.5 the
	 * tab row is 70 px high and the labels 27 px. The tab row and the selector strip are still set
	 * to GONE, so only the title bar is seen.
	 */
	@Override
	protected void initView() {
		ll_relation_tab.setVisibility(View.GONE);
		ViewGroup.LayoutParams layoutParams=ll_relation_tab.getLayoutParams();
		layoutParams.height=(int)(GloableParams.RATIO*140);
		ll_relation_tab.setLayoutParams(layoutParams);
		
		layoutParams=ll_relation_selector.getLayoutParams();
		layoutParams.height=(int) (GloableParams.RATIO*12);
		ll_relation_selector.setLayoutParams(layoutParams);
		ll_relation_selector.setVisibility(View.GONE);
		
		tv_my_guardian.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*54);
		tv_my_class.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*54);
		
		layoutParams=iv_relation_selector.getLayoutParams();
		// Half the window width, so that a move of one own width in the animations shifts the
		// selector exactly one tab over.
		layoutParams.width=GloableParams.WIN_WIDTH/2;
		iv_relation_selector.setLayoutParams(layoutParams);
		
		setTitle(0, "我的班级");
		setRight(0, "查找");
	}

}
