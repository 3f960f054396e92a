/*
 * Offers four sign-in choices. Tapping any view in the QQ, WeChat or Weibo row asks ShareSDK to
 * authorize that platform, while the fourth row opens SafetreeActivity. ShareSDK reports the
 * outcome through onComplete, onError or onCancel; each wraps the platform in a Message tagged 1,
 * 2 or 3 and posts it to handleMessage through UIHandler. On success, handleMessage shows the
 * loading indicator, reads the platform's user id and token, and calls theThirdRegister with that
 * platform's endpoint and login type. theThirdRegister posts the id and token to the backend and,
 * when the reply's recode is 0, hands the parsed user to judgeAndJump.
 */
package com.mimelin.wajueji.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.LoginUserBean;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.UIUtils;

import java.util.HashMap;

/**
 * 第三方登录
 */
public class LoginMoreActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

	/**
	 * Its layout params are replaced whole in initView, so any margins or weights set for it in
	 * login_more are dropped.
	 */
	private LinearLayout ll_login_more;
	/**
	 * Rows, icons, arrows and labels are numbered in the same order throughout: QQ, WeChat, Weibo,
	 * safetree; arrow 1 belongs to the QQ row and so on.
	 */
	private RelativeLayout rl_qqlogin, rl_wechatlogin, rl_weibologin, rl_safetreelogin;
	private ImageView iv_qqlogin, iv_wechatlogin, iv_weibologin, iv_safetreelogin;
	private ImageView iv_arrow_1,iv_arrow_2,iv_arrow_3,iv_arrow_4;
    private TextView tv_qqlogin, tv_wechatlogin, tv_weibologin, tv_safetreelogin;

	/**
	 * These fields are dereferenced in initView and setListeners, so this lookup must come first;
	 * an id missing from login_more would leave a field null and fail there.
	 */
	@Override
	protected void findViews() {
		setContentView(R.layout.login_more);

		ll_login_more = (LinearLayout) findViewById(R.id.ll_login_more);

        rl_qqlogin = (RelativeLayout) findViewById(R.id.rl_qqlogin);
		rl_wechatlogin = (RelativeLayout) findViewById(R.id.rl_wechatlogin);
		rl_weibologin = (RelativeLayout) findViewById(R.id.rl_weibologin);
		rl_safetreelogin = (RelativeLayout) findViewById(R.id.rl_safetreelogin);

        iv_qqlogin = (ImageView) findViewById(R.id.iv_qqlogin);
		iv_wechatlogin = (ImageView) findViewById(R.id.iv_wechatlogin);
		iv_weibologin = (ImageView) findViewById(R.id.iv_weibologin);
		iv_safetreelogin = (ImageView) findViewById(R.id.iv_safetreelogin);

        iv_arrow_1 = (ImageView) findViewById(R.id.iv_arrow_1);
		iv_arrow_2 = (ImageView) findViewById(R.id.iv_arrow_2);
		iv_arrow_3 = (ImageView) findViewById(R.id.iv_arrow_3);
		iv_arrow_4 = (ImageView) findViewById(R.id.iv_arrow_4);

        tv_qqlogin = (TextView) findViewById(R.id.tv_qqlogin);
		tv_wechatlogin = (TextView) findViewById(R.id.tv_wechatlogin);
		tv_weibologin = (TextView) findViewById(R.id.tv_weibologin);
		tv_safetreelogin = (TextView) findViewById(R.id.tv_safetreelogin);

	}

	@Override
	protected void initView() {
		// Sizes are design values scaled by GloableParams.RATIO and truncated to int pixels; with
		// a RATIO of 0.75, the 170 row height gives 127.5, cut to 127 px.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.setMargins((int) (50 * GloableParams.RATIO), 0, 0, 0);
		ll_login_more.setLayoutParams(lp1);

        UIUtils.setLayoutParams(rl_qqlogin, LinearLayout.LayoutParams.MATCH_PARENT, (int) (170 * GloableParams.RATIO));
		UIUtils.setLayoutParams(rl_wechatlogin, LinearLayout.LayoutParams.MATCH_PARENT, (int) (170 * GloableParams.RATIO));
		UIUtils.setLayoutParams(rl_weibologin, LinearLayout.LayoutParams.MATCH_PARENT, (int) (170 * GloableParams.RATIO));
		UIUtils.setLayoutParams(rl_safetreelogin, LinearLayout.LayoutParams.MATCH_PARENT, (int) (170 * GloableParams.RATIO));

        // setAdjustViewBounds keeps each arrow's aspect ratio, so the 26-unit max height also
        // bounds its width, and the right padding insets it from the row edge.
        iv_arrow_1.setAdjustViewBounds(true);
		iv_arrow_1.setMaxHeight((int) (26 * GloableParams.RATIO));
		iv_arrow_1.setPadding(0, 0, (int) (66 * GloableParams.RATIO), 0);
		iv_arrow_2.setAdjustViewBounds(true);
		iv_arrow_2.setMaxHeight((int) (26 * GloableParams.RATIO));
		iv_arrow_2.setPadding(0, 0, (int) (66 * GloableParams.RATIO), 0);
		iv_arrow_3.setAdjustViewBounds(true);
		iv_arrow_3.setMaxHeight((int) (26 * GloableParams.RATIO));
		iv_arrow_3.setPadding(0, 0, (int) (66 * GloableParams.RATIO), 0);
		iv_arrow_4.setAdjustViewBounds(true);
		iv_arrow_4.setMaxHeight((int) (26 * GloableParams.RATIO));
		iv_arrow_4.setPadding(0, 0, (int) (66 * GloableParams.RATIO), 0);

        iv_qqlogin.setAdjustViewBounds(true);
		iv_qqlogin.setMaxHeight((int) (62 * GloableParams.RATIO));

        iv_wechatlogin.setAdjustViewBounds(true);
		iv_wechatlogin.setMaxHeight((int) (62 * GloableParams.RATIO));

        iv_weibologin.setAdjustViewBounds(true);
		iv_weibologin.setMaxHeight((int) (62 * GloableParams.RATIO));

        iv_safetreelogin.setAdjustViewBounds(true);
		iv_safetreelogin.setMaxHeight((int) (62 * GloableParams.RATIO));

        // Text size is set in raw pixels so it scales with RATIO like the rest of the layout
        // rather than with the system font scale.
        tv_qqlogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
        tv_qqlogin.setPadding((int) (20 * GloableParams.RATIO), 0, 0, 0);
        tv_wechatlogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
        tv_wechatlogin.setPadding((int) (20 * GloableParams.RATIO), 0, 0, 0);
        tv_weibologin.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
        tv_weibologin.setPadding((int) (20 * GloableParams.RATIO), 0, 0, 0);
        tv_safetreelogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
        tv_safetreelogin.setPadding((int) (20 * GloableParams.RATIO), 0, 0, 0);

	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void setListeners() {
        // Registering the row, icon, label and arrow separately makes a tap on any of them reach
        // onClick below.
        tv_qqlogin.setOnClickListener(this);
        iv_qqlogin.setOnClickListener(this);
        iv_arrow_1.setOnClickListener(this);
        rl_qqlogin.setOnClickListener(this);
        tv_wechatlogin.setOnClickListener(this);
        iv_wechatlogin.setOnClickListener(this);
        iv_arrow_2.setOnClickListener(this);
        rl_wechatlogin.setOnClickListener(this);
        tv_weibologin.setOnClickListener(this);
        iv_weibologin.setOnClickListener(this);
        iv_arrow_3.setOnClickListener(this);
        rl_weibologin.setOnClickListener(this);
        tv_safetreelogin.setOnClickListener(this);
        iv_safetreelogin.setOnClickListener(this);
        iv_arrow_4.setOnClickListener(this);
        rl_safetreelogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cases fall through, so the four ids of one row share a single branch.
		switch (v.getId()) {
            case R.id.rl_qqlogin://QQ登录
            case R.id.iv_qqlogin:
            case R.id.tv_qqlogin:
            case R.id.iv_arrow_1:
                // authorize only starts the platform's flow; the outcome arrives later through the
                // listener set just before it.
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(this);
                qzone.authorize();
                break;
            case R.id.rl_wechatlogin:
            case R.id.iv_wechatlogin:
            case R.id.tv_wechatlogin://微信登录
            case R.id.iv_arrow_2:
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.authorize();
                break;
            case R.id.rl_weibologin://微博登录
            case R.id.iv_weibologin:
            case R.id.tv_weibologin:
            case R.id.iv_arrow_3:
                // Unlike the other two platforms, Weibo is fetched with this activity as context
                // and given SSOSetting(true) before authorizing.
                Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                sina.setPlatformActionListener(this);
                sina.SSOSetting(true);
                sina.authorize();
                ShareSDK.removeCookieOnAuthorize(true);
                break;
            case R.id.rl_safetreelogin:
            case R.id.iv_safetreelogin:
            case R.id.tv_safetreelogin:
            case R.id.iv_arrow_4:
                // This row makes no ShareSDK call; sign-in continues in SafetreeActivity.
                Intent intent = new Intent(LoginMoreActivity.this, SafetreeActivity.class);
                startActivity(intent);
                break;
        }

	}

    //提示
    @Override
    public boolean handleMessage(Message msg) {
        // The three listener methods below put the Platform in obj and set arg1 to 1 for success,
        // 2 for error and 3 for cancel.
        Platform plat = (Platform) msg.obj;
        // This is only a default, because each handled case overwrites it; for example, arg1 of 2
        // yields the platform name followed by caught error.
        String text = msg.obj.toString();
        switch(msg.arg1) {
            case 1: {
                // The indicator shown here is closed in theThirdRegister's success and failure
                // callbacks.
                LoadingShow();
                // 成功
                text = plat.getName() + " success";
                // The id and token come from the platform's stored authorization record filled by
                // the completed authorize call, and are sent to the backend as openid and
                // access_token.
                String openid = plat.getDb().getUserId();
                String access_token = plat.getDb().getToken();
                plat.getId();

                // The platform name selects both the backend path and the login type passed on to
                // judgeAndJump: QZone 2, SinaWeibo 3, Wechat 4.
                if(plat.getName().equals(QZone.NAME)){
                    theThirdRegister(true, "/detector/QQLogin", 2, openid, access_token);
                }else if(plat.getName().equals(SinaWeibo.NAME)){
                    theThirdRegister(true, "/detector/WeiboLogin", 3, openid, access_token);
                }else if(plat.getName().equals(Wechat.NAME)){
                    theThirdRegister(true, "/detector/WeixinLogin", 4, openid, access_token);
                }
            } break;
            case 2: {
                // 失败
                text = plat.getName() + " caught error";
            } break;
            case 3: {
                // 取消
                text = plat.getName() + " authorization canceled";
            } break;
        }
        // A toast appears for every outcome, including success, before the backend request has
        // answered.
        showShortToast(text);
        return false;
    }

    @Override
    public void onCancel(Platform plat, int action) {
        // Each listener callback only packs the outcome into a Message and posts it through
        // UIHandler, so all UI work happens in handleMessage; arg2 carries the action code, which
        // handleMessage never reads.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // 成功
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }


    /**
     * 第三方登录
     */
    private void theThirdRegister(Boolean regflag, final String url, final int loginType, final String openid, final String access_token) {
        if (regflag) {
            // A fresh set replaces the params field shared through BaseActivity, so nothing from
            // an earlier request is sent along.
            params = new RequestParams();
            params.addQueryStringParameter("openid", openid);
            params.addQueryStringParameter("access_token", access_token);
            // The address is the base host plus the given path plus GloableParams.HEADER, with
            // openid and access_token sent as query-string parameters on a POST.
            getData(HttpRequest.HttpMethod.POST, "https://api.backend.example" + url + GloableParams.HEADER, params, new RequestCallBack<String>() {
                private LoginUserBean registerBean;

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The body must contain the text recode before it is parsed; any other body is
                    // reported as a server error.
                    if (responseInfo.result.contains("recode")) {
                        registerBean = GsonUtil.jsonToBean(responseInfo.result.trim(), LoginUserBean.class);
                        Debug.println(registerBean.toString());
                        // recode 0 is success: judgeAndJump receives the parsed user together with
                        // the openid, token and loginType chosen in handleMessage.
                        if (registerBean.getRecode() == 0) {
                            judgeAndJump(registerBean, openid, access_token, loginType);
                        } else {
                            showLongToast(R.string.server_error);
                        }
                    } else {
                        showLongToast(R.string.server_error);
                    }
                    // This runs after every success branch, closing the indicator that
                    // handleMessage opened.
                    LoadingDismiss();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // The failure path also closes the indicator, then lets showErrorByCode turn
                    // the xUtils exception code into a message.
                    LoadingDismiss();
                    showErrorByCode(error.getExceptionCode());
                }
            });
        }
    }
}
