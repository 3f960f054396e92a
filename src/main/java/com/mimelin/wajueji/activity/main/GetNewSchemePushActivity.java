/*
 * Shows a prompt for a newly pushed scheme and lets the user open it now or put it off. findViews
 * inflates the layout and binds the views that initView then resizes, so it must run first. init
 * takes the SchemeMapBean from the "pushBean" extra. Tapping the image passes that bean on to
 * ImproveProgramActivity, and tapping the wait text stores LAMP_STATE as 2; either tap closes this
 * screen.
 */
package com.mimelin.wajueji.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.SchemeMapBean;
import com.mimelin.wajueji.util.SharedPreferencesUtil;

public class GetNewSchemePushActivity extends BaseActivity {
    private TextView tv_new_scheme_push;
    private ImageView iv_message_push;
    private TextView tv_wait_push;
    private LinearLayout ll_new_scheme_push;

    /**
     * Stays null when the intent has no "pushBean" extra, and that null is still forwarded on tap.
     */
    private SchemeMapBean currentBean;
    @Override
    protected void findViews() {
        setContentView(R.layout.activity_get_new_push);
        tv_new_scheme_push= (TextView) findViewById(R.id.tv_new_scheme_push);
        iv_message_push= (ImageView) findViewById(R.id.iv_message_push);
        tv_wait_push= (TextView) findViewById(R.id.tv_wait_push);
        ll_new_scheme_push= (LinearLayout) findViewById(R.id.ll_new_scheme_push);
    }

    @Override
    protected void init() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Bundle mBundle = mIntent.getExtras();
            if (mBundle != null) {
                // The cast throws ClassCastException if "pushBean" holds a value of another type.
                SchemeMapBean bean = (SchemeMapBean) mBundle.get("pushBean");
                if (bean != null) {
                    currentBean = bean;
                }
            }
        }

    }

    @Override
    protected void initView() {
        // The cast needs the container's parent to be a RelativeLayout. Each size here is a design
        // pixel count scaled by GloableParams.RATIO: with RATIO 0.5, the 250 bottom margin becomes
        // 125 px.
        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) ll_new_scheme_push.getLayoutParams();
        lp.setMargins(0,0,0,(int)(250*GloableParams.RATIO));
        ll_new_scheme_push.setLayoutParams(lp);

        // COMPLEX_UNIT_PX treats the scaled size as raw pixels rather than sp, so it matches the
        // scaled margins.
        tv_new_scheme_push.setTextSize(TypedValue.COMPLEX_UNIT_PX,48* GloableParams.RATIO);
        LinearLayout.LayoutParams ll= (LinearLayout.LayoutParams) iv_message_push.getLayoutParams();
        ll.setMargins(0,(int) (60* GloableParams.RATIO),0,(int)(60* GloableParams.RATIO));
        ll.width=(int)(500* GloableParams.RATIO);
        ll.height=(int)(500* GloableParams.RATIO);
        iv_message_push.setLayoutParams(ll);

        tv_wait_push.setTextSize(TypedValue.COMPLEX_UNIT_PX,48* GloableParams.RATIO);
    }

    @Override
    protected void setListeners() {
        iv_message_push.setOnClickListener(this);
        tv_wait_push.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_message_push:
                Intent mIntent=new Intent(this,ImproveProgramActivity.class);
                Bundle mBundle = new Bundle();
                // Uses the same "pushBean" key that init reads, so the next screen can read the
                // bean the same way.
                mBundle.putSerializable("pushBean", currentBean);
                Log.d("JPush", "currentBean -：" + currentBean);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                // Finishing removes this prompt, so Back from the next screen skips it.
                finish();
                break;
            case R.id.tv_wait_push:
                // Stores 2 under "LAMP_STATE" before closing.
                SharedPreferencesUtil.saveIntData(this, "LAMP_STATE", 2);
                finish();
                break;
        }

    }
}
