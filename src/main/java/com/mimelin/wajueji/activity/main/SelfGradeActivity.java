/*
 * Lets a student give themselves a score from 0 to 10 for a question and posts it to the server.
 * The layout is set and the score box is styled with a keyboard-ready cursor, and the incoming
 * SubmitAnswerBean is read from the intent. Tapping the header's right button validates the typed
 * score and picks a question-attempt id from the bean or a plain intent extra. It then sends both
 * as query parameters. On success the score is kept in GloableParams.mScore, the bean is handed
 * back to AnswerActivity when present, and the screen closes.
 */
package com.mimelin.wajueji.activity.main;

import android.content.Intent;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.mimelin.wajueji.bean.SubmitAnswerBean;

/**
 * 学生为主观题自我打分（0-10分）并提交
 */
public class SelfGradeActivity extends BaseActivity {
    /**显示自我评判的题目*/
    private TextView tv_title_self;
    /**获取传递过来的参数*/
    private SubmitAnswerBean submitAnswerBean;
    /** 输入自我评判的分数 */
    private EditText et_score;

    @Override
    public void onClick(View v) {

    }
    @Override
    protected void findViews() {
        // The layout must be set before the lookups below, or findViewById finds no views.
        setContentView(R.layout.activity_self_grade);
        tv_title_self = (TextView) findViewById(R.id.tv_title_self);
        et_score = (EditText) findViewById(R.id.et_score);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void init() {
        // This is null when the extra is absent, and rightRespond then reads the id from the
        // intent instead.
        submitAnswerBean = (SubmitAnswerBean) getIntent().getSerializableExtra("submitAnswerBean");
    }

    @Override
    protected void initView() {
        tv_head_context.setText("打分");
        String tip = "温馨提示：本题共10分，请按自己的情况输入0-10为自己打分";
        SpannableString st_analyze = new SpannableString(tip);
        // The span runs from the first character of "本题共10分" to the end, so only the leading
        // "温馨提示：" keeps the default style.
        st_analyze.setSpan(new TextAppearanceSpan(this, R.style.GrayTextViewStyle), tip.indexOf("本题共10分"), tip.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_title_self.setText(st_analyze, TextView.BufferType.SPANNABLE);
        tv_title_self.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_FOUR);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) tv_title_self.getLayoutParams();
        ll.setMargins(setdp(10), setdp(15), setdp(10), setdp(15));
        tv_title_self.setLayoutParams(ll);

        LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) et_score.getLayoutParams();
        int gradeheightandwidth = setdp(180);
        // Width and height share one value, so the score box is always square.
        ll2.height = ll2.width = gradeheightandwidth;
        et_score.setLayoutParams(ll2);
        // Scales the digit size by the screen ratio; for example, a RATIO of 0.5 gives 218 × 0.5 =
        // 109 px after the int cast.
        et_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (218.0F * GloableParams.RATIO));

        // 打开页面时为打分框弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Puts the cursor after any text already in the box so typing appends to it.
        et_score.setSelection(et_score.getText().length());
        tv_head_right.setText("完成");

    }

    @Override
    public void rightRespond() {
        int score;
        try {
            // Empty input and numbers too large for an int also throw here and become -1.
            score = Integer.parseInt(et_score.getText().toString());
        } catch (NumberFormatException e) {
            // 非数字输入按超出范围处理
            score = -1;
        }
        String questionattemptsid;
        // Both bounds are inclusive: "10" and "0" pass, "11" and "-1" show the range toast and
        // send nothing.
        if (score <= 10 && score >= 0) {
            if (submitAnswerBean != null) {
                // An id of 0 counts as unset, so the bean's getQuestionattempts value is sent
                // instead.
                if (submitAnswerBean.getQuestionattemptsid() != 0) {
                    questionattemptsid = submitAnswerBean.getQuestionattemptsid()+"";
                } else {
                    questionattemptsid = submitAnswerBean.getQuestionattempts()+"";
                }
            } else {
                Intent intent = getIntent();
                // With no extra this sends "0".
                questionattemptsid = intent.getIntExtra("questionattemptsid", 0)+"";
            }
            RequestParams params = ContentRequestParamsOne();
            params.addQueryStringParameter("questionattemptsid", questionattemptsid);
            params.addQueryStringParameter("scores", score+"");
            // The anonymous callback can only use a final local, so the score is copied here.
            final int mScore = score;
            getDataNoLoad(HttpRequest.HttpMethod.POST, "https://api.appservice.example/detector/api/submit/s/subjectiveitemscores" + GloableParams.HEADER, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    showShortToast("连接失败，请重试");
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    System.out.println("&& selfGrad : " + responseInfo.result);
                    showShortToast("打分成功");
                    /**本次成绩容器**/
                    GloableParams.mScore = mScore;
                    // Without a bean there is nothing to hand back, so the screen only closes.
                    if (submitAnswerBean != null) {
                        Intent intent = new Intent(SelfGradeActivity.this, AnswerActivity.class);
                        intent.putExtra("submitAnswerBean", submitAnswerBean);
                        intent.putExtra("mScore", mScore);
                        // CLEAR_TOP with SINGLE_TOP returns to the AnswerActivity already in the
                        // stack (onNewIntent) and drops the screens above it, handing back the bean.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                    // Runs only on success; after a failure the screen stays open so the user can
                    // retry.
                    finish();
                }
            });
        } else {
            showShortToast("请输入0-10的数字");
        }
        // Runs on every tap, whether or not the score passed validation.
        super.rightRespond();
    }
}
