/*
 * Lets a signed-in user bind an account for the site named in the title. It checks the entered
 * username and password locally, posts them to the binding endpoint and, on a zero recode, shows a
 * confirmation dialog. Confirming that dialog updates the cached user info in GloableParams,
 * returns result code 139 to the caller and closes the screen. The view fields are filled by
 * findViews and stay null until it has run, so initView, setListeners and onClick all rely on it
 * having come first. All sizes in initView are scaled from the shared GloableParams.RATIO.
 */
package com.mimelin.wajueji.activity.setting.accountcenter;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.BindingCommBean;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.RegexpUtil;
import com.mimelin.wajueji.util.UIUtils;
import com.mimelin.wajueji.widget.CommonDialog;

public class BindingSafetreeActivity extends BaseActivity {

    LinearLayout ll_safetree_login;
    RelativeLayout rl_safetree_username;
    RelativeLayout rl_safetree_password;
    ImageView iv_safetree_username;
    ImageView iv_safetree_password;
    EditText et_safetree_username;
    EditText et_safetree_password;
    TextView tv_safetree_warning;
    TextView tv_login_problem;
    Button btn_safetree_login;

    @Override
    protected void findViews() {
        setContentView(R.layout.login_safetree);
        ll_safetree_login = (LinearLayout) findViewById(R.id.ll_safetree_login);
        rl_safetree_username = (RelativeLayout) findViewById(R.id.rl_safetree_username);
        rl_safetree_password = (RelativeLayout) findViewById(R.id.rl_safetree_password);
        iv_safetree_username = (ImageView) findViewById(R.id.iv_safetree_username);
        iv_safetree_password = (ImageView) findViewById(R.id.iv_safetree_password);
        et_safetree_username = (EditText) findViewById(R.id.et_safetree_username);
        et_safetree_password = (EditText) findViewById(R.id.et_safetree_password);
        tv_safetree_warning = (TextView) findViewById(R.id.tv_safetree_warning);
        tv_login_problem = (TextView) findViewById(R.id.tv_login_problem);
        btn_safetree_login = (Button) findViewById(R.id.btn_safetree_login);
    }

    @Override
    protected void init() {
        setTitle(0, "中国安全教育网");
    }

    @Override
    protected void setListeners() {
        btn_safetree_login.setOnClickListener(this);
    }



    @Override
    protected void initView() {
        // Sizes are raw pixels scaled by RATIO; with RATIO 0.5 the warning text is 27px, with 32px
        // side padding and 8px top and bottom padding.
        tv_safetree_warning.setTextSize(TypedValue.COMPLEX_UNIT_PX,GloableParams.RATIO*54);
        tv_safetree_warning.setPadding((int)(GloableParams.RATIO*64),(int)(GloableParams.RATIO*16),
                (int)(GloableParams.RATIO*64),(int)(GloableParams.RATIO*16));
        // The outer column fills its parent with 64*RATIO side margins, so both input rows and the
        // button sit inside the same inset.
        UIUtils.setLayoutParams(ll_safetree_login, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                new UIUtils.Margin((int)(GloableParams.RATIO*64), 0, (int)(GloableParams.RATIO*64), 0));

        // Both input rows get a fixed height of 170*RATIO instead of wrapping their content.
        UIUtils.setLayoutParams(rl_safetree_username, RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)(GloableParams.RATIO*170));

        UIUtils.setLayoutParams(rl_safetree_password, RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)(GloableParams.RATIO*170));



        et_safetree_username.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
        et_safetree_password.setTextSize(TypedValue.COMPLEX_UNIT_PX,ConstantValue.FONT_SIZE_TWO);


        tv_login_problem.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO*54);

        // The cast needs the icon's parent to be a RelativeLayout; any other parent type throws
        // ClassCastException here. The existing params object is changed and set back, so other
        // rules from the layout file are kept.
        RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams) iv_safetree_username.getLayoutParams();
        rlayoutParams.setMargins((int)(GloableParams.RATIO*24), 0, (int)(GloableParams.RATIO*24), 0);
        iv_safetree_username.setLayoutParams(rlayoutParams);
        // With adjustViewBounds the icon keeps its aspect ratio while being capped at 100*RATIO
        // pixels high.
        iv_safetree_username.setAdjustViewBounds(true);
        iv_safetree_username.setMaxHeight((int)(GloableParams.RATIO*100));

        RelativeLayout.LayoutParams rlayoutParams1 = (RelativeLayout.LayoutParams) iv_safetree_password.getLayoutParams();
        rlayoutParams1.setMargins((int)(GloableParams.RATIO*24), 0, (int)(GloableParams.RATIO*24), 0);
        iv_safetree_password.setLayoutParams(rlayoutParams1);
        iv_safetree_password.setAdjustViewBounds(true);
        iv_safetree_password.setMaxHeight((int)(GloableParams.RATIO*100));


        // The button also needs a RelativeLayout parent for this cast. Its top and bottom padding
        // are each half of 54*RATIO (27px at RATIO 1), which sets the tap height around the text.
        RelativeLayout.LayoutParams rlayoutParams2 = (RelativeLayout.LayoutParams) btn_safetree_login.getLayoutParams();
        btn_safetree_login.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
        rlayoutParams2.setMargins((int)(GloableParams.RATIO*64), (int)(GloableParams.RATIO*70), (int)(GloableParams.RATIO*64), (int)(GloableParams.RATIO*70));
        btn_safetree_login.setLayoutParams(rlayoutParams2);
        btn_safetree_login.setPadding(0, (int)(GloableParams.RATIO*54/2.0f), 0, (int)(GloableParams.RATIO*54/2.0f));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_safetree_login:
                // Validation runs before the loading indicator is shown, so rejected input never
                // starts a request.
                String username = et_safetree_username.getText().toString();
                String password = et_safetree_password.getText().toString();
                if (checkRegInfo(username, password)) {
                    LoadingShow();
                    getLoginData(username, password);
                }
                break;
        }
    }

    /**
     * 判断用户名和密码的输入正确性
     *
     * @return 正确为true, 错误为false
     */
    private Boolean checkRegInfo(String name, String pass) {
        // Checks stop at the first failure in this order: empty name, name format, empty password,
        // password format. Each failure shows its own toast and returns false, so only one message
        // appears per tap, and a blank name gets the empty message rather than the format one.
        if (name.length() <= 0) {
            showLongToast("用户名不能为空!");
            LoadingDismiss();
            return false;
        }
        if(!RegexpUtil.checkSafetreeLoginName(name)){
            showLongToast("帐号格式不正确!");
            LoadingDismiss();
            return false;
        }
        if (pass.length() <= 0) {
            showLongToast("密码不能为空!");
            LoadingDismiss();
            return false;
        }
        if(!RegexpUtil.checkSafetreePassword(pass)){
            showLongToast("密码输入错误!");
            LoadingDismiss();
            return false;
        }
        return true;
    }

    /**
     * 提交绑定的登陆信息
     */
    private void getLoginData(String username, String password) {
        // Starts from the shared base parameters returned by ContentRequestParams and adds the two
        // credentials; GloableParams.HEADER is appended to the endpoint URL.
        RequestParams mRequestParams = ContentRequestParams();
        mRequestParams.addQueryStringParameter("username", username);
        mRequestParams.addQueryStringParameter("password", password);
        getData(HttpRequest.HttpMethod.POST, "https://api.service.example/detector/api/submit/safetreebinding" + GloableParams.HEADER,
                mRequestParams, new RequestCallBack<String>() {
                    private BindingCommBean commBean;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A reply that lacks the text recode is treated as a server error without
                        // being parsed; only replies that contain it are turned into a
                        // BindingCommBean.
                        if (responseInfo.result.contains("recode")) {
                            commBean = GsonUtil.jsonToBean(responseInfo.result.trim(), BindingCommBean.class);
                            // recode 0 leads to the success dialog; any other value shows the
                            // server's errmsg as a toast.
                            if(commBean.getRecode() == 0){ // 绑定成功

                                // commonDialog is inherited from BaseActivity and is assigned
                                // before its listener can run, so the dismiss call inside the
                                // listener refers to this dialog.
                                commonDialog = new CommonDialog(BindingSafetreeActivity.this,R.style.dialog,
                                        "系统提示", "中国安全教育网账号绑定成功",null,"确定",
                                        new CommonDialog.ComDialogListener() {
                                    @Override
                                    public void onClick(View v) {

                                        switch (v.getId()){
                                            case R.id.btn_confirm_dialog:

                                                commonDialog.dismiss();
                                                // Updates the in-memory user info, so screens that
                                                // read GloableParams.USERINFO see the new binding
                                                // state without another request.
                                                GloableParams.USERINFO.getUserinfo().setSafetreebinding(0);
                                                Intent intent = new Intent();
                                                // The starting activity receives result code 139 in
                                                // onActivityResult; the Intent carries no extras.
                                                setResult(139, intent);
                                                finish();

                                                break;
                                            default:
                                                break;
                                        }

                                    }

                                });
                                commonDialog.show();
                            }else {
                                showLongToast(commBean.getErrmsg());
                            }
                        }else {
                            showLongToast(R.string.server_error);
                        }
                        // This runs after every reply branch, so the loading indicator is
                        // dismissed even while the success dialog is still open.
                        LoadingDismiss();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport failures are turned into a message from the exception code by
                        // the inherited showErrorByCode.
                        showErrorByCode(e.getExceptionCode());
                    }
                });
    }

}
