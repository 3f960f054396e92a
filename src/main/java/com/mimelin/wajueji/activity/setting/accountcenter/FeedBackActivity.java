/*
 * Collects free-text feedback, Base64-encodes it and posts it to the feedback endpoint, then
 * closes the screen after a zero recode. The send action is wired to the header's right-hand text
 * in rightClick, not through setListeners or onClick, which are empty. The encoded text passes
 * from the click handler to getFeedBack through the encode field, so getFeedBack must run only
 * after encode is set.
 */
package com.mimelin.wajueji.activity.setting.accountcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.util.Base64;
import com.mimelin.wajueji.util.Debug;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.ToastUtils;

public class FeedBackActivity extends BaseActivity {

    private EditText et_feedback;
    private LinearLayout ll_feedback;
    private LinearLayout.LayoutParams lp;
    private String content;
    private BaseBean baseBean;
    /**
     * Holds the Base64 form of the feedback text; the send click writes it and getFeedBack reads
     * it.
     */
    private String encode;

    @Override
    protected void findViews() {
        setContentView(R.layout.setting_feedback);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
    }

    @Override
    protected void initView() {
        // The MATCH_PARENT height given here is overwritten below by a fixed 668*RATIO, for
        // example 1002px at RATIO 1.5; only the width keeps filling the parent.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = (int) (GloableParams.RATIO*22);
        lp.leftMargin = (int) (GloableParams.RATIO*52);
        lp.rightMargin = (int) (GloableParams.RATIO*52);
        lp.height = (int)(GloableParams.RATIO*668);
        ll_feedback.setLayoutParams(lp);
        et_feedback.setPadding((int)(GloableParams.RATIO*20), (int)(GloableParams.RATIO*40), 0, 0);
    }


    @Override
    protected void init() {
        setLeft(0,"返回");
        setTitle(0, "意见反馈");
        setRight(0, "发送");
    }

    @Override
    protected void setListeners() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void rightClick() {
        super.rightClick();
        // Each call looks up the header view again and replaces its click listener, so repeated
        // calls still leave a single listener.
        tv_head_right = (TextView)findViewById(R.id.tv_head_right);
        if (tv_head_right != null) {
            tv_head_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    content = et_feedback.getText().toString();
                    Debug.println(content);
                    // isEmpty lets whitespace-only text through; only a completely empty field is
                    // rejected.
                    if(content.isEmpty()){
                        Toast.makeText(getApplicationContext(), "亲，输入的内容不能为空哦！！！", Toast.LENGTH_LONG).show();
                    }else{
                        // getBytes uses the platform default charset, which is UTF-8 on Android,
                        // before the bytes are encoded.
                        byte[] bytes = content.getBytes();
                        encode = Base64.encode(bytes);
                        // 请求网络发送数据
                        LoadingShow();
                        getFeedBack();
                    }
                }
            });
        }
    }

   protected void getFeedBack() {
        RequestParams mRequestParams = ContentRequestParamsOne();
        mRequestParams.addQueryStringParameter("content", encode);
        getData(HttpRequest.HttpMethod.POST, "https://api.service.example/detector/api/submit/feedback" + GloableParams.HEADER, mRequestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A reply without recode and a reply with a non-zero recode both show the
                        // generic server_error string; the server's own message is never shown.
                        if (responseInfo.result.contains("recode")) {
                            baseBean = GsonUtil.jsonToBean(responseInfo.result.trim(), BaseBean.class);
                            Debug.println("-------------------"+baseBean.toString());
                            if (baseBean.getRecode() == 0) { // 成功
                                ToastUtils.showToastTest(FeedBackActivity.this,"发送成功，谢谢您的建议");
                                LoadingDismiss();
                                // finish is called only on success, so after an error the typed
                                // text stays in the field for a retry.
                                finish();
                                Debug.println(baseBean);
                            } else {

                                showShortToast(R.string.server_error);

                                LoadingDismiss();
                            }
                        }else{
                            showShortToast(R.string.server_error);
                            LoadingDismiss();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Failures also dismiss the loading indicator, so every path started by
                        // the send click ends with LoadingDismiss.
                        showErrorByCode(e.getExceptionCode());
                        LoadingDismiss();
                    }
                });
    }

}
