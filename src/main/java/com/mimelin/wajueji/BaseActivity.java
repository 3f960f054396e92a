/*
 * Base for the app's screens: on creation it fills shared GloableParams values (context, a version
 * query prefix, the screen size and a scale ratio against a 1080x1920 design), registers the
 * activity with ExitApplicationUtils and locks portrait. It then runs the subclass hooks
 * findViews, init, initView and setListeners around the common title-bar setup. Title-bar views
 * are looked up by id and may be absent, so most helpers check for null first. It also wraps
 * xUtils requests with one loading dialog, offers toasts that close that dialog, handles the back
 * key and routes the user after login.
 */
package com.mimelin.wajueji;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tendcloud.tenddata.TCAgent;
import com.mimelin.wajueji.activity.login.SelectIdentityActivity;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.activity.plugin.web.WebPersonInfoActivity;
import com.mimelin.wajueji.bean.LoginUserBean;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.ExitApplicationUtils;
import com.mimelin.wajueji.util.SharedPreferencesUtil;
import com.mimelin.wajueji.widget.CommonDialog;
import com.mimelin.wajueji.widget.CustomProgressDialog;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

public abstract class BaseActivity extends Activity implements
        OnClickListener{

    public SlidingMenu menu;
    public RelativeLayout rl_head;
    public TextView tv_head_left;
    public TextView tv_head_right;
    public ImageView iv_head_right_image;
    protected ImageView iv_left_menu;
    public TextView tv_head_context;
    /**
     * Created lazily by LoadingShow and set back to null by LoadingDismiss, so each show after a
     * dismiss builds a new dialog.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * Replaced on every ContentRequestParams or ContentRequestParamsOne call, so it holds only the
     * most recently built parameter set.
     */
    public RequestParams params;
    protected static final int SHARE_SUCCESS = 30;
    protected static final int SHARE_FAIL = 31;
    protected static final int SHARE_CANCEL = 32;
    public RelativeLayout com_wrap_first;
    public LinearLayout lilaout_ablitiby_sub;
    public LinearLayout lilaout_ablitiby_sum;
    public ImageView tv_ability_main_slip;
    public LinearLayout lilayout_abilityspell_head;
    public TextView tv_ability_num;
    public TextView tv_ability_sum;
    public TextView tv_right_time;
    private ImageView iv_scanner;
    private LinearLayout ll_tongbu_fuxi;// 系统右上角的 同步 复习 切换条

    protected ImageView iv_triangle;
    protected TextView tv_mod;
    private TextView tv_divide;
    protected TextView tv_subject;
    protected ImageView iv_tongbu;
    protected ImageView iv_fuxi;
    public CommonDialog commonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShareSDK.initSDK(this);

        // Static values written here are shared by every screen and are rewritten each time any
        // subclass is created.
        GloableParams.context = getApplicationContext();
        try {
            // Yields a prefix of the form ?version=<versionName>& for query strings; if the
            // package lookup fails, HEADER keeps whatever value it had before.
            GloableParams.HEADER = "?version=" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "&";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TCAgent.LOG_ON = true;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);

        // Every subclass instance is added to the ExitApplicationUtils singleton, the same
        // instance whose exit() onKeyDown calls.
        ExitApplicationUtils.getInstance().addActivity(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        GloableParams.WIN_WIDTH = dm.widthPixels;
        GloableParams.WIN_HEIGHT = dm.heightPixels;

        // WIDTHRATIO scales by width alone, while RATIO below uses the tighter of the two axes.
        GloableParams.WIDTHRATIO = (float) dm.widthPixels / 1080;

        // 取宽、高两个方向缩放比例中较小的一个
        if((float) dm.heightPixels / 1920 > (float) dm.widthPixels / 1080){
            // Example: on 1080x2340, 2340/1920 ≈ 1.22 exceeds 1080/1080 = 1.0, so RATIO is 1.0; on
            // 720x1280 both ratios are 0.667, so the else branch gives 0.667.
            GloableParams.RATIO = (float) dm.widthPixels / 1080;
        }else{
            GloableParams.RATIO = (float) dm.heightPixels / 1920;
        }

        Log.i("BaseActivity", "heightPixels : " + dm.heightPixels);
        Log.i("BaseActivity", "widthPixels : " + dm.widthPixels);
        Log.i("BaseActivity", "RATIO : " + GloableParams.RATIO);

        GloableParams.DENSITYDPI = dm.densityDpi;
        GloableParams.DENSITY = dm.density;
        Debug.println("GloableParams.WIN_WIDTH-------" + GloableParams.WIN_WIDTH);
        Debug.println("GloableParams.WIN_HEIGHT------" + GloableParams.WIN_HEIGHT);
        Debug.println("GloableParams.RATIO-----------" + GloableParams.RATIO);

        // 禁止横屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The hooks run only after the shared values above are set, because initHeader and setdp
        // read RATIO; back() and rightClick() must follow initHeader, since they wire listeners on
        // the header views it finds.
        findViews();
        initHeader();
        back();
        init();
        initView();
        setListeners();
        rightClick();
    }

    protected abstract void findViews();

    protected abstract void init();

    protected abstract void setListeners();

    protected abstract void initView();

    /**
     * Looks up the shared title-bar views by id and scales their size, text and padding by RATIO;
     * any view the current layout lacks stays null and is skipped.
     */
    public void initHeader() {
        rl_head = (RelativeLayout) findViewById(R.id.il_title);
        if (rl_head != null) {
            ViewGroup.LayoutParams params = rl_head.getLayoutParams();
            // For example, RATIO 1.0 gives a 164 px header, and RATIO 0.667 gives 109 px after
            // truncation to int.
            params.height = (int) (164 * GloableParams.RATIO);
            rl_head.setLayoutParams(params);
        }
        tv_head_left = (TextView) findViewById(R.id.tv_head_left);
        if (tv_head_left != null) {
            tv_head_left.setTextSize(TypedValue.COMPLEX_UNIT_PX,  66 * GloableParams.RATIO);
            tv_head_left.setPadding((int)(30 * GloableParams.RATIO), 0, (int)(30 * GloableParams.RATIO), 0);
        }
        tv_head_right = (TextView) findViewById(R.id.tv_head_right);
        if (tv_head_right != null) {
            tv_head_right.setTextSize(TypedValue.COMPLEX_UNIT_PX,  66 * GloableParams.RATIO);
            tv_head_right.setPadding((int)(30 * GloableParams.RATIO), 0, (int)(30 * GloableParams.RATIO), 0);
        }
        iv_head_right_image = (ImageView) findViewById(R.id.iv_head_right_image);
        if(iv_head_right_image != null){
            iv_head_right_image.setAdjustViewBounds(true);
            iv_head_right_image.setMaxHeight((int)(64 * GloableParams.RATIO));
        }
        tv_head_context = (TextView) findViewById(R.id.tv_head_context);
        if (tv_head_context != null) {
            tv_head_context.setTextSize(TypedValue.COMPLEX_UNIT_PX,  66 * GloableParams.RATIO);
        }
        iv_left_menu = (ImageView) findViewById(R.id.iv_left_menu);
        if(iv_left_menu != null){
            iv_left_menu.setAdjustViewBounds(true);
            iv_left_menu.setMaxHeight((int)(64 * GloableParams.RATIO));
            iv_left_menu.setPadding((int)(30 * GloableParams.RATIO), 0, (int)(30 * GloableParams.RATIO), 0);
        }
        ll_tongbu_fuxi = (LinearLayout) findViewById(R.id.ll_tongbu_fuxi);// 系统右上角的 同步 复习 切换条
        if(ll_tongbu_fuxi != null){
            // This click and the scanner click below go to the activity's own onClick, which
            // subclasses implement.
            ll_tongbu_fuxi.setOnClickListener(this);
        }
        tv_mod = (TextView) findViewById(R.id.tv_mod);
        if(tv_mod != null){
            tv_mod.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ConstantValue.FONT_SIZE_ONE);
        }
        tv_divide = (TextView) findViewById(R.id.tv_divide);
        if(tv_divide != null){
            tv_divide.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ConstantValue.FONT_SIZE_ONE);
        }
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        if(tv_subject != null){
            tv_subject.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ConstantValue.FONT_SIZE_ONE);
        }
        iv_triangle = (ImageView) findViewById(R.id.iv_triangle);
        if(iv_triangle != null){
            iv_triangle.setAdjustViewBounds(true);
            // setdp multiplies by RATIO and 3, so with RATIO 1.0 the triangle is capped at 39 px
            // and gets 15 px of left padding.
            iv_triangle.setMaxHeight(setdp(13));
            iv_triangle.setPadding(setdp(5), 0, 0, 0);
        }
        iv_scanner = (ImageView)findViewById(R.id.iv_scanner);
        if(iv_scanner != null){
            iv_scanner.setAdjustViewBounds(true);
            iv_scanner.setMaxHeight(setdp(25));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)iv_scanner.getLayoutParams();
            lp.setMargins(0,0,setdp(15),0);
            iv_scanner.setLayoutParams(lp);
            iv_scanner.setOnClickListener(this);
        }
    }

    /**
     * 左上角点击文字或点击左边箭头
     */
    public void back() {
        // Only one control gets the back listener: when the text view exists, iv_left_menu is left
        // without this listener.
        if (tv_head_left != null) {
            tv_head_left.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    leftRespond();
                }
            });
        }
        else if(iv_left_menu != null){
            iv_left_menu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftRespond();
                }
            });
        }

    }

    /**
     * Default left action closes the screen with a slide animation; onKeyDown also calls it, so
     * overriding it changes both the title-bar and the hardware back behaviour.
     */
    public void leftRespond() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    /**
     * Empty hook run by the right title-bar text; subclasses override it to give that button an
     * action.
     */
    public void rightRespond(){

    }

    /**
     * 设置右边 点击事件
     */
    public void rightClick() {
        if (tv_head_right != null) {
            tv_head_right.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    rightRespond();
                }
            });
        }
    }


    /**
     * 设置标题
     */
    public void setTitle(int resid, String str) {
        // Both the background and the text are replaced; nothing happens when the layout has no
        // title view.
        if (tv_head_context != null) {
            tv_head_context.setBackgroundResource(resid);
            tv_head_context.setText(str);
        }
    }

    public void setLeft(int resid, String str) {
        if (tv_head_left != null) {
            tv_head_left.setBackgroundResource(resid);
            tv_head_left.setText(str);
        }

    }

    public void setRight(int resid, String str) {
        if (tv_head_right != null) {
            tv_head_right.setBackgroundResource(resid);
            tv_head_right.setText(str);
        }
    }

    public void setRightColor(int resid, SpannableString spanstr) {
        if (tv_head_right != null) {
            tv_head_right.setBackgroundResource(resid);
            tv_head_right.setText(spanstr);
        }
    }

    public void setRightImg(int resid) {
        // Unlike the other setters this one has no null check, so it needs a layout that contains
        // iv_head_right_image.
        iv_head_right_image.setVisibility(View.VISIBLE);
        iv_head_right_image.setImageResource(resid);
    }

    public void setTileId(int resid) {
        if (tv_head_context != null) {
            tv_head_context.setText(resid);
        }

    }


    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so that neither dialog window outlives the
        // activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if(commonDialog != null){
            commonDialog.dismiss();
        }

        super.onDestroy();
        // Pairs with the initSDK call in onCreate, so each created screen starts and stops the SDK
        // once.
        ShareSDK.stopSDK(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    /**
     * Returns only an opening div whose style uses dimension values in pixels written without
     * units; the caller appends the content and the closing tag.
     */
    public String getHtmlCss() {
        float lineheight = getResources().getDimension(R.dimen.px_css_lineheight);
        float fontsize = getResources().getDimension(R.dimen.px_css_fontsize);
        float letterspacing = getResources().getDimension(R.dimen.px_css_letterspacing);
        String htmlCss = "<div style=\"line-height:" + lineheight
                + ";font-size:" + fontsize + ";letter-spacing:" + letterspacing + ";\">";
        return htmlCss;
    }

    //封装获取数据方法 带loading
    /**
     * 1、请求方式
     * 2、访问地址
     * 3、请求参数
     * 4、回调
     **/
    public void getData(HttpRequest.HttpMethod httpMothod, final String url, final RequestParams params, final RequestCallBack<String> requestCallBack) {
        // The loading dialog is shown here but never dismissed by this method; the callback has to
        // end it, for example through LoadingDismiss, showErrorByCode or one of the toast helpers.
        LoadingShow();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(httpMothod, url, params, requestCallBack);
}

    //封装获取数据方法 不带loading
    public void getDataNoLoad(HttpRequest.HttpMethod httpMothod, final String url, final RequestParams params, final RequestCallBack<String> requestCallBack) {
        // Same request path as getData but leaves the loading dialog untouched.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(httpMothod, url, params, requestCallBack);
    }
    /**
     * 显示错误提示
     * @param code
     */
    public void showErrorByCode(int code){
        // Only HTTP 500 gets the server message; any other code, including 0 or 404, shows the
        // network message. The toast helper already dismisses loading, so the later LoadingDismiss
        // call finds nothing left to close.
        if(code == 500) {
            showShortToast(R.string.server_error);
        }else{
            showShortToast(R.string.net_error);
        }
        LoadingDismiss();
    }

    public RequestParams ContentRequestParams(){
        // Session, user, area and subject ids are read from GloableParams at call time, so the
        // request carries whatever those fields hold at that moment.
        params = new RequestParams();
        params.addQueryStringParameter("sid", GloableParams.SID);
        params.addQueryStringParameter("uid", GloableParams.UID);
        params.addQueryStringParameter("area", GloableParams.AREAID);
        params.addQueryStringParameter("subjectid", GloableParams.SUBJECTID);
        return params;
    }

    public RequestParams ContentRequestParamsOne(){
        params = new RequestParams();
        params.addQueryStringParameter("sid", GloableParams.SID);
        params.addQueryStringParameter("uid", GloableParams.UID);
        return params;
    }

    /**
     * back键事件重写
     */
    private long exitTime = 0; //上次按返回键的时间
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Checks ACTION_DOWN and returns true for every back press, so the system's default back
        // handling never runs for this key.
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (tv_head_left != null) { // 有返回的页面：同左上角的返回，回到上一页
                leftRespond();
            } else if((System.currentTimeMillis() - exitTime) > 2000){
                Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }else {
                finish();
                ExitApplicationUtils.getInstance().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the login result and the credentials in GloableParams and SharedPreferences, then
     * opens the next screen according to the user type.
     */
    public void judgeAndJump(LoginUserBean loginUserBean, String username, String password, int logintype) {

        GloableParams.SID = loginUserBean.getSessionid();
        GloableParams.UID = loginUserBean.getUid();
        GloableParams.USERINFO = loginUserBean;//缓存用户信息
        GloableParams.LOGIN_PWD = password;
        GloableParams.USERNAME = username;

        SharedPreferencesUtil.saveStringData(getApplicationContext(), "youpuusername", username);
        SharedPreferencesUtil.saveStringData(getApplicationContext(), "youpupwd", password);
        SharedPreferencesUtil.saveIntData(getApplicationContext(), "logintype", logintype);

        String strLastPosition = loginUserBean.getUserinfo().getLastposition();
        // Positions of two characters or fewer are not saved, which leaves any earlier stored
        // value in place.
        if (strLastPosition != null && strLastPosition.length() > 2) {//缓存最后的经纬度
            SharedPreferencesUtil.saveStringData(getApplicationContext(), "lastposition", strLastPosition);
        }

        // Type 1 opens MainActivity, type 2 opens WebPersonInfoActivity with extra type 215, and
        // null or 0 opens SelectIdentityActivity; any other value is stored in USER_TYPE but
        // starts nothing. No branch finishes this activity.
        if (loginUserBean.getUserinfo().getType() != null && loginUserBean.getUserinfo().getType() != 0) {
            GloableParams.USER_TYPE = loginUserBean.getUserinfo().getType();
            if (loginUserBean.getUserinfo().getType() == 1) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            } else if (loginUserBean.getUserinfo().getType() == 2) {
                Intent intent = new Intent();
                intent.putExtra("type", 215);
                intent.setClass(this, WebPersonInfoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("needinfo", 0);
            intent.setClass(this, SelectIdentityActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
        }
    }

    public void showShortToast(int resId) {
        // Every toast helper closes the loading dialog first, so error paths that only show a
        // toast also end the spinner.
        LoadingDismiss();
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(String text) {
        LoadingDismiss();
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长Toast
     *
     * @param resId
     */
    protected void showLongToast(int resId) {
        LoadingDismiss();
        Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
    }

    protected void showLongToast(String text) {
        LoadingDismiss();
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }


    /**
     * loading加载
     */
    protected synchronized void LoadingShow() {
        // Skips showing when the activity is finishing or destroyed, because showing a dialog on
        // such an activity fails.
        if (isValidContext(BaseActivity.this)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(this);
                progressDialog.setMessage("数据加载中,请稍等.");
            }
            progressDialog.show();
        }
    }

    public synchronized void LoadingDismiss() {
        if (isValidContext(BaseActivity.this)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Clearing the reference drops the dismissed dialog, so the next LoadingShow
                // creates a fresh one.
                progressDialog = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isValidContext(Activity c) {
        final Activity activity = c;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        } else {
            if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按屏幕缩放比例换算尺寸
     *
     * @param dp
     * @return int
     */
    protected int setdp(int dp) {
        // Converts a design size to pixels as dp × RATIO × 3, truncated; with RATIO 0.5, setdp(15)
        // gives 22.
        return (int) (dp * GloableParams.RATIO * 3);
    }
}
