/*
 * Redeems a gift code for coins. The right title button checks the typed code, and exchangeGift
 * posts it. On recode 0 the returned account is stored in the user info and in GloableParams.coin,
 * and the screen closes. Any other recode shows the server's errmsg, while a body without recode,
 * or a network failure, shows a generic error.
 */
package com.mimelin.wajueji.activity.setting;

import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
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
import com.mimelin.wajueji.bean.ExchangeGiftBean;
import com.mimelin.wajueji.helper.UserHelper;
import com.mimelin.wajueji.util.GsonUtil;

/**
 * 礼品兑换：输入礼品券号码，兑换成金币。
 * 成功后把服务器返回的账户写回用户信息并关闭页面，我的财富页在onResume里重新显示余额和账单；
 * 号码错误或已被使用时显示服务器给出的errmsg。
 */
public class GiftActivity extends BaseActivity {

	private TextView tv_cash_gift_label;
	private EditText et_cash_gift_number;

	@Override
	protected void findViews() {
		setContentView(R.layout.setting_cash_gift);
		tv_cash_gift_label = (TextView) findViewById(R.id.tv_cash_gift_label);
		et_cash_gift_number = (EditText) findViewById(R.id.et_cash_gift_number);
	}

	@Override
	protected void initView() {
		// Margins of 52, 22 and 52 design pixels are scaled by RATIO; at 0.5 they become 26, 11
		// and 26 pixels.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) et_cash_gift_number.getLayoutParams();
		lp.setMargins((int) (52 * GloableParams.RATIO), (int) (22 * GloableParams.RATIO),
				(int) (52 * GloableParams.RATIO), 0);
		et_cash_gift_number.setLayoutParams(lp);
		// 48 design pixels, the same formula used for FONT_SIZE_TWO, computed here inline.
		et_cash_gift_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * GloableParams.RATIO));
		tv_cash_gift_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48 * GloableParams.RATIO));
		tv_cash_gift_label.setPadding((int) (52 * GloableParams.RATIO), (int) (64 * GloableParams.RATIO), 0, 0);
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "礼品兑换");
		setRight(0, "兑换");
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void rightRespond() {
		// The code is trimmed first, so a code of only spaces counts as empty and never reaches
		// the server.
		String code = et_cash_gift_number.getText().toString().trim();
		if (code.equals("")) {
			showShortToast("请输入礼品券号码");
		} else {
			exchangeGift(code);
		}
	}

	private void exchangeGift(String code) {
		RequestParams params = ContentRequestParamsOne();
		// The code goes into the query string next to the parameters that ContentRequestParamsOne
		// supplies.
		params.addQueryStringParameter("code", code);
		getData(HttpRequest.HttpMethod.POST, "https://api.provider.example/detector/api/submit/s/exchangegift" + GloableParams.HEADER, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result.contains("recode")) {
							ExchangeGiftBean bean = GsonUtil.jsonToBean(responseInfo.result.trim(), ExchangeGiftBean.class);
							if (bean.getRecode() == 0) {
								// 兑换到的金币已经加在账户上，这里只保存服务器返回的账户
								UserHelper.updateGlobalUserAccount(bean.getAccount());
								// coin is also set from the returned account, so readers of
								// GloableParams.coin see the new balance.
								GloableParams.coin = bean.getAccount().getCoin();
								// The toast uses the bean's own coin value, which is separate from
								// the account balance stored above.
								showShortToast("兑换成功，获得" + bean.getCoin() + "金币");
								finish();
							} else {
								// 号码不存在或已被使用
								showShortToast(bean.getErrmsg());
							}
						} else {
							showShortToast(R.string.server_error);
						}
						// LoadingDismiss runs on every success path, and onFailure calls it as
						// well.
						LoadingDismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showErrorByCode(error.getExceptionCode());
						LoadingDismiss();
					}
				});
	}
}
