/*
 * Shows the introduction screen of the learning-style test, scaling its margins, text sizes and
 * button to the screen through GloableParams.RATIO. Tapping the start button opens
 * LearningStyleTestActivity with a slide-in transition.
 */
package com.mimelin.wajueji.activity.setting;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;

/**
 *
 * 学习风格
 */
public class LearningStyleActivity extends BaseActivity{

    private TextView tv_ls_startword,tv_ls_content,tv_ls_tip;

    private Button btn_begin_test;
    private RelativeLayout com_wrap_first,rl_styletip_row2;
    private Intent intent;


    @Override
    protected void findViews() {
        setContentView(R.layout.learning_style_test);
        com_wrap_first = (RelativeLayout) findViewById(R.id.com_wrap_first);

        rl_styletip_row2 = (RelativeLayout) findViewById(R.id.rl_styletip_row2);
        tv_ls_startword = (TextView) findViewById(R.id.tv_ls_startword);
        tv_ls_content = (TextView) findViewById(R.id.tv_ls_content);
        tv_ls_tip = (TextView) findViewById(R.id.tv_ls_tip);

        btn_begin_test = (Button) findViewById(R.id.btn_begin_test);

    }

    @Override
    protected void init() {
        setTitle(0,"你的学习风格");
    }

    @Override
    protected void setListeners() {
        // Only the start button is registered, so onClick receives clicks from that button alone.
        btn_begin_test.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than btn_begin_test does nothing. This screen stays on the back stack after
        // the test opens.
        intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_begin_test://开始测试
                intent.setClass(this, LearningStyleTestActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right,R.anim.out_from_left);
                break;
            default:
                break;
        }
    }
    /**
     * 按屏幕比例适配布局
     */
    @Override
    protected void initView() {
        // The same design margins as the result screen, 36 on the sides and 64 at the top and
        // bottom, cast to whole pixels.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) com_wrap_first.getLayoutParams();
        ll.setMargins((int) (GloableParams.RATIO * 36), (int) (GloableParams.RATIO * 64), (int) (GloableParams.RATIO * 36), (int) (GloableParams.RATIO * 64));
        com_wrap_first.setLayoutParams(ll);
        // The unit is pixels, so design sizes 54 and 48 are scaled by RATIO.
        tv_ls_startword.setTextSize(TypedValue.COMPLEX_UNIT_PX,GloableParams.RATIO*54);

        tv_ls_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,GloableParams.RATIO*54);
        tv_ls_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX,GloableParams.RATIO*48);

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)tv_ls_content.getLayoutParams();
        rl.setMargins(0, (int) (GloableParams.RATIO * 36), 0, 0);
        tv_ls_content.setLayoutParams(rl);
        rl = (RelativeLayout.LayoutParams) tv_ls_tip.getLayoutParams();
        tv_ls_tip.setLayoutParams(rl);

        rl = (RelativeLayout.LayoutParams) btn_begin_test.getLayoutParams();
        // The button font is 66 design units, truncated to an integer. At a RATIO of 0.5 that
        // gives 33 px, with 16 px of padding on each side from integer division.
        int buttonTextSize = (int) (66*GloableParams.RATIO);
        btn_begin_test.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        btn_begin_test.setPadding(buttonTextSize/2, buttonTextSize/2, buttonTextSize/2, buttonTextSize/2);
        btn_begin_test.setLayoutParams(rl);

    }

}
