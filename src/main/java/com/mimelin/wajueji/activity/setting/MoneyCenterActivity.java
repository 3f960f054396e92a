/*
 * Shows the signed-in user's wealth screen: a profile header, coin and diamond balances, and a
 * list of recent account transactions fetched from the server. findViews binds every view, creates
 * the list adapter and loads the two amount colors, and initView and getView both depend on those
 * fields. setUserInfo copies values from the shared GloableParams.USERINFO snapshot into the
 * header. getMyBills posts a request and, when the reply's recode is zero, replaces mBills and
 * tells the adapter to redraw. onResume repeats both steps, and every size here is a design-pixel
 * constant multiplied by GloableParams.RATIO.
 */
package com.mimelin.wajueji.activity.setting;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.AccountBean;
import com.mimelin.wajueji.bean.BillBean;
import com.mimelin.wajueji.bean.GetMyBillsBean;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.TimeUtil;

import java.util.List;

public class MoneyCenterActivity extends BaseActivity {
	private TradeAdapter adapter;
	private RelativeLayout rl_money_center_head;
	private ImageView iv_money_head;
	private TextView tv_money_nickname;
	private TextView tv_money_label_username;
	private TextView tv_money_username;
	private Button btn_gift;
	private ImageView iv_money_center_line;
	private RelativeLayout rl_money_center_account;
	private TextView tv_money_label_recent;
	private TextView tv_money_label_balance;
	private TextView tv_money_coin;
	private TextView tv_money_diamond;
	private ImageView iv_money_coin;
	private ImageView iv_money_diamond;
	private ListView lv_money_detail;
	private int blue;
	private int yellow;
	
	/**
	 * Stays null until the first successful bill response and is then replaced as a whole list,
	 * never appended to; getCount treats null as zero rows.
	 */
	private List<BillBean> mBills = null;

	@Override
	protected void findViews() {
		// The layout must be set before the findViewById calls below, or they would find nothing.
		setContentView(R.layout.setting_money_center);
		
		rl_money_center_head = (RelativeLayout) findViewById(R.id.rl_money_center_head);
		iv_money_head = (ImageView) findViewById(R.id.iv_money_head);
		tv_money_nickname = (TextView) findViewById(R.id.tv_money_nickname);
		tv_money_label_username = (TextView) findViewById(R.id.tv_money_label_username);
		tv_money_username = (TextView) findViewById(R.id.tv_money_username);
		btn_gift = (Button) findViewById(R.id.btn_gift);
		iv_money_center_line = (ImageView) findViewById(R.id.iv_money_center_line);
		rl_money_center_account = (RelativeLayout) findViewById(R.id.rl_money_center_account);
		tv_money_label_recent = (TextView) findViewById(R.id.tv_money_label_recent);
		tv_money_label_balance = (TextView) findViewById(R.id.tv_money_label_balance);
		tv_money_coin = (TextView) findViewById(R.id.tv_money_coin);
		tv_money_diamond = (TextView) findViewById(R.id.tv_money_diamond);
		iv_money_coin = (ImageView) findViewById(R.id.iv_money_coin);
		iv_money_diamond = (ImageView) findViewById(R.id.iv_money_diamond);
		lv_money_detail = (ListView) findViewById(R.id.lv_money_detail);
		
		// The adapter is attached while mBills is still null, so the list shows no rows until
		// getMyBills succeeds.
		adapter = new TradeAdapter();
		lv_money_detail.setAdapter(adapter);
		
		// Both colors are resolved once here and reused by every getView call to color positive
		// amounts blue and negative amounts yellow.
		blue = getBaseContext().getResources().getColor(R.color.blue);
		yellow = getBaseContext().getResources().getColor(R.color.yellow);
	}

	@Override
	protected void initView() {
		LinearLayout.LayoutParams layoutParams = 
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The header height is 228 design pixels scaled; with RATIO 0.5 it becomes 114px.
		layoutParams.height = (int) (228 * GloableParams.RATIO);
		rl_money_center_head.setLayoutParams(layoutParams);
		
		// The existing params are cast, not replaced, so iv_money_head must sit in a
		// RelativeLayout or this cast throws ClassCastException.
		RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams) iv_money_head.getLayoutParams();
		rlayoutParams.height = (int) (150 * GloableParams.RATIO);
		rlayoutParams.width = (int) (150 * GloableParams.RATIO);
		rlayoutParams.setMargins((int) (66 * GloableParams.RATIO), 0, (int) (48 * GloableParams.RATIO), 0);
		iv_money_head.setLayoutParams(rlayoutParams);
		// Adjusting view bounds together with the max height caps the avatar at 150 scaled pixels
		// while keeping its aspect ratio.
		iv_money_head.setAdjustViewBounds(true);
		iv_money_head.setMaxHeight((int) (150 * GloableParams.RATIO));
		
		// The unit is pixels, so text sizes here are raw pixel values scaled by RATIO. With RATIO
		// 0.5, 54 becomes 27px.
		tv_money_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 *GloableParams.RATIO);
		tv_money_label_username.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 *GloableParams.RATIO);
		tv_money_username.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 *GloableParams.RATIO);
		
		RelativeLayout.LayoutParams rlayoutParams1 = (RelativeLayout.LayoutParams) btn_gift.getLayoutParams();
		rlayoutParams1.setMargins(0, 0, (int) (38 * GloableParams.RATIO), 0);
		// The text size is truncated to an int once and reused as padding of half that size on
		// each side; with RATIO 0.5 the text is 19px and each padding is 9px by integer division.
		int buttonTextSize = (int) (38 * GloableParams.RATIO);
		btn_gift.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		btn_gift.setPadding(buttonTextSize / 2, buttonTextSize / 2, 
				buttonTextSize / 2, buttonTextSize / 2);
		btn_gift.setLayoutParams(rlayoutParams1);
		
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) iv_money_center_line.getLayoutParams();
		layoutParams1.setMargins((int) (66 * GloableParams.RATIO), 0, 0, 0);
		iv_money_center_line.setLayoutParams(layoutParams1);
		
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rl_money_center_account.getLayoutParams();
		layoutParams2.setMargins((int) (66 * GloableParams.RATIO), (int) (32 * GloableParams.RATIO), 
				(int) (38 * GloableParams.RATIO), (int) (32 * GloableParams.RATIO));
		rl_money_center_account.setLayoutParams(layoutParams2);
		
		// These sizes are truncated to whole pixels before use, while the nickname sizes above
		// keep their fractional value.
		tv_money_label_recent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * GloableParams.RATIO));
		tv_money_label_balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * GloableParams.RATIO));
		tv_money_coin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * GloableParams.RATIO));
		tv_money_diamond.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * GloableParams.RATIO));
		
		iv_money_coin.setAdjustViewBounds(true);
		iv_money_coin.setMaxHeight((int) (45 * GloableParams.RATIO));
		// The left padding of 35 separates the icon from the label before it, and the right
		// padding of 15 separates it from the number.
		iv_money_coin.setPadding(
				(int) (35 * GloableParams.RATIO), 0, (int) (15 * GloableParams.RATIO), 0);
		
		iv_money_diamond.setAdjustViewBounds(true);
		iv_money_diamond.setMaxHeight((int) (45 * GloableParams.RATIO));
		iv_money_diamond.setPadding(
				(int) (35 * GloableParams.RATIO), 0, (int) (15 * GloableParams.RATIO), 0);
		
		RelativeLayout.LayoutParams rlayoutParams2 = (RelativeLayout.LayoutParams) lv_money_detail.getLayoutParams();
		rlayoutParams2.setMargins((int) (66 * GloableParams.RATIO), 0, (int) (38 * GloableParams.RATIO), 0);
		lv_money_detail.setLayoutParams(rlayoutParams2);
		
		setTitle(0, "我的财富");
		
		// Fills the header on first display; onResume calls this again each time the screen comes
		// back.
		setUserInfo();
	}
	
	/**
	 * Does nothing when USERINFO or its userinfo is null, so the views keep the layout's defaults;
	 * the balances are only touched when an account object is present.
	 */
	private void setUserInfo () {
		if (GloableParams.USERINFO != null
				&& GloableParams.USERINFO.getUserinfo() != null) {
			// Only a null head URL falls back to the bundled icon; any other value, even an empty
			// one, is handed to BitmapUtils to load.
			if (GloableParams.USERINFO.getUserinfo().getHeadurl() == null) {
				iv_money_head.setImageResource(R.drawable.setting_head_icon);
			} else {
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.display(iv_money_head, GloableParams.USERINFO.getUserinfo().getHeadurl());
			}
			
			if (GloableParams.USERINFO.getUserinfo().getNickname() == null
					|| GloableParams.USERINFO.getUserinfo().getNickname().equals("")) {
				tv_money_nickname.setText("未设置");
			} else {
				// The local GloableParams.NICKNAME wins only when it is non-empty and differs from
				// the server nickname; for example, server "A" with local "B" shows "B", while
				// local "" shows "A".
				if (GloableParams.NICKNAME.equals("") || (!GloableParams.NICKNAME.equals("")
						&& GloableParams.NICKNAME.equals(GloableParams.USERINFO.getUserinfo().getNickname()))) {
					tv_money_nickname.setText(GloableParams.USERINFO.getUserinfo().getNickname().toString());
				} else {
					tv_money_nickname.setText(GloableParams.NICKNAME);
				}
			}
			
			if (GloableParams.USERINFO.getUserinfo().getYoupuid() == null
					|| GloableParams.USERINFO.getUserinfo().getYoupuid().equals("")) {
				tv_money_username.setText("未设置");
			} else {
				tv_money_username.setText(GloableParams.USERINFO.getUserinfo().getYoupuid());
			}
			
			if (GloableParams.USERINFO.getUserinfo().getAccount() != null) {
				AccountBean bean = GloableParams.USERINFO.getUserinfo().getAccount();
				// Null, zero and negative counts all display "0"; for example, a coin value of -5
				// shows "0".
				if (bean.getCoin() != null && bean.getCoin() > 0) {
					tv_money_coin.setText(bean.getCoin().toString());
				} else {
					tv_money_coin.setText("0");
				}
				
				if (bean.getDiamond() != null && bean.getDiamond() > 0) {
					tv_money_diamond.setText(bean.getDiamond().toString());
				} else {
					tv_money_diamond.setText("0");
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the shared user data and reloads the bills each time the screen resumes, so
		// returning from another screen shows the current values.
		setUserInfo();
		getMyBills();
	}

	@Override
	protected void init() {
		getMyBills();
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onClick(View v) {
	}
	
	public void btnGift_Click (View v) {
		// Opens GiftActivity with an explicit intent and passes no extras.
		Intent mIntent = new Intent();
		mIntent.setClass(this, GiftActivity.class);
		startActivity(mIntent);
	}
	
	private void getMyBills () {
		// The request parameters come from the base class, and GloableParams.HEADER is appended to
		// the endpoint URL.
		RequestParams params = ContentRequestParamsOne();
		getData(HttpRequest.HttpMethod.POST, "https://api.provider.example/detector/api/view/s/getaccounthistory"+GloableParams.HEADER, params, new RequestCallBack<String>() {
					// 成功拿到数据
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is checked for the text "recode" before parsing, so a reply
						// that is not the expected JSON goes to the server_error toast instead of
						// into Gson; every branch calls LoadingDismiss to close the indicator
						// opened in onLoading.
						if (responseInfo.result.contains("recode")) {
							GetMyBillsBean getMyBillsBean = GsonUtil.jsonToBean(
									responseInfo.result.trim(), GetMyBillsBean.class);
							// Only recode 0 counts as success; the result list, which may be null,
							// replaces mBills, and the notify call redraws the list.
							if (getMyBillsBean.getRecode().intValue() == 0) {
								mBills = getMyBillsBean.getResult();
								adapter.notifyDataSetChanged();
								LoadingDismiss();
							} else {
								showShortToast(R.string.server_error);
								LoadingDismiss();
							}
						} else {
							showShortToast(R.string.server_error);
							LoadingDismiss();
						}
					}
					
					// 失败
					@Override
					public void onFailure(HttpException error, String msg) {
						// The base class turns the exception code into a user-facing message.
						showErrorByCode(error.getExceptionCode());
						LoadingDismiss();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// This can fire several times per request, so LoadingShow may be called
						// repeatedly; the success and failure paths dismiss it.
						LoadingShow();
					}
				});
	}
	
	class TradeAdapter extends BaseAdapter {//账单数据的适配器
		private int index = 0;//记录位置
		@Override
		public int getCount() {
			// A null list counts as empty, which keeps getView from being called before any bills
			// arrive.
			return mBills == null ? 0 : mBills.size();
		}
		
		/**
		 * Setting the index also forces every visible row to redraw.
		 */
		public void setIndex(int index) {
			this.index = index;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			// No item object is exposed, so code that needs a bill must read mBills by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			// Only newly inflated rows are sized and styled; a recycled row keeps its holder in
			// the tag, so this setup runs once per row view.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MoneyCenterActivity.this, R.layout.listview_item_money_center, null);
				holder.tv_trade_title = (TextView) convertView.findViewById(R.id.tv_trade_title);
				holder.tv_trade_description = (TextView) convertView.findViewById(R.id.tv_trade_description);
				holder.tv_trade_num = (TextView) convertView.findViewById(R.id.tv_trade_num);
				holder.tv_trade_time = (TextView) convertView.findViewById(R.id.tv_trade_time);
				holder.iv_money_trade_icon = (ImageView) convertView.findViewById(R.id.iv_money_trade_icon);
				
				// ListView children need AbsListView params; each row is 154 design pixels tall,
				// or 77px at RATIO 0.5.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.height = (int) (154 * GloableParams.RATIO);
				convertView.setLayoutParams(params);
				
				holder.iv_money_trade_icon.setAdjustViewBounds(true);
				holder.iv_money_trade_icon.setMaxHeight((int) (65 * GloableParams.RATIO));
				holder.iv_money_trade_icon.setPadding(0, 0, (int) (34 * GloableParams.RATIO), 0);
				
				holder.tv_trade_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * GloableParams.RATIO));
				holder.tv_trade_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38 * GloableParams.RATIO));
				holder.tv_trade_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * GloableParams.RATIO));
				holder.tv_trade_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (38 * GloableParams.RATIO));
				
				//将viewHolder对象存储到view中
				convertView.setTag(holder);
			} else {
				//获取viewHolder
				holder = (ViewHolder) convertView.getTag();
			}
			// The position is always below getCount, so it is within mBills at this point.
			BillBean bean = mBills.get(position);
			
			if (bean != null) {
				// Types other than 0 and 1 leave the icon untouched, so a recycled row keeps the
				// icon of the bill it showed before.
				if (bean.getType() == 0) {
					holder.iv_money_trade_icon.setImageResource(R.drawable.setting_gold_icon);
				} else if (bean.getType() == 1) {
					holder.iv_money_trade_icon.setImageResource(R.drawable.setting_diamond_icon);
				}
				
				holder.tv_trade_title.setText(bean.getNote());
				
				String num = null;
				int color = blue;
				// Income is checked first: income 10 shows "+10" in blue even if expenses are also
				// positive, income 0 with expenses 3 shows "-3" in yellow, and both zero shows "0"
				// in blue.
				if (bean.getIncome() > 0) {
					num = "+" + bean.getIncome();
					color = blue;
				} else if (bean.getExpenses() > 0) {
					num = "-" + bean.getExpenses();
					color = yellow;
				} else {
					num = "0";
					color = blue;
				}
				
				holder.tv_trade_num.setText(num);
				holder.tv_trade_num.setTextColor(color);
				
				// The bill time goes through TimeUtil for display.
				holder.tv_trade_time.setText(TimeUtil.formatDateTime(bean.getTime()));
			}
			
			return convertView;
		}
		
		
		class ViewHolder {//记录listview属性值的容器
			TextView tv_trade_title;
			TextView tv_trade_description;
			TextView tv_trade_num;
			TextView tv_trade_time;
			ImageView iv_money_trade_icon;
		}
	}

	
}
