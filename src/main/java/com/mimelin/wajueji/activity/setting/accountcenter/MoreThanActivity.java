/*
 * Shows the about screen as a list of four tappable rows: feedback, version information, about us,
 * and agreement and release notes. Each row opens its own activity through the shared onClick.
 * findViews binds the rows, icons, arrows and labels, initView scales their sizes by
 * GloableParams.RATIO, and setListeners registers this activity as the click handler for the four
 * rows. The fields are null until findViews has run. A fifth entry point, learnRecommend_Click,
 * opens the study recommendation screen and is not attached in setListeners.
 */
package com.mimelin.wajueji.activity.setting.accountcenter;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.setting.StudyRecommendedActivity;

/**
 *
 * 关于页面
 */
public class MoreThanActivity extends BaseActivity {

    private LinearLayout ll_more_than;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_version_information;
    private RelativeLayout rl_about_us;
    private RelativeLayout rl_agreement_release_notes;
    private ImageView iv_set_feedback;
    private ImageView iv_version_information;
    private ImageView iv_set_about_us;
    private ImageView iv_set_more_learn_recommend;
    private ImageView iv_agreement_release_notes;
    private ImageView iv_arrow_1;
    private ImageView iv_arrow_2;
    private ImageView iv_arrow_3;
    private ImageView iv_arrow_4;
    private ImageView iv_arrow_5;
    private TextView tv_feed_back;
    private TextView tv_learn_recommend;
    private TextView tv_version_information;
    private TextView tv_about_us;
    private TextView tv_agreement_release_notes;
    /**
     * Reused for every launch; each click replaces it with a new Intent before startActivity.
     */
    private Intent intent;

    @Override
    protected void findViews() {
        setContentView(R.layout.more_than);
        ll_more_than = (LinearLayout) findViewById(R.id.ll_more_than);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_version_information = (RelativeLayout) findViewById(R.id.rl_version_information);
        rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        rl_agreement_release_notes = (RelativeLayout) findViewById(R.id.rl_agreement_release_notes);

        iv_set_feedback = (ImageView) findViewById(R.id.iv_set_feedback);
        iv_version_information = (ImageView) findViewById(R.id.iv_version_information);
        iv_set_about_us = (ImageView) findViewById(R.id.iv_set_about_us);
        iv_agreement_release_notes = (ImageView) findViewById(R.id.iv_agreement_release_notes);

        iv_arrow_2 = (ImageView) findViewById(R.id.iv_arrow_2);
        iv_arrow_3 = (ImageView) findViewById(R.id.iv_arrow_3);
        iv_arrow_4 = (ImageView) findViewById(R.id.iv_arrow_4);
        iv_arrow_5 = (ImageView) findViewById(R.id.iv_arrow_5);

        tv_feed_back = (TextView) findViewById(R.id.tv_feed_back);
        tv_version_information = (TextView) findViewById(R.id.tv_version_information);
        tv_about_us = (TextView) findViewById(R.id.tv_about_us);
        tv_agreement_release_notes = (TextView) findViewById(R.id.tv_agreement_release_notes);

    }

    @Override
    protected void initView() {
        // Only a left margin of 50*RATIO is set, so RATIO 2 gives a 100px inset on the left and
        // none on the right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int)(GloableParams.RATIO*50), 0, 0, 0);
        ll_more_than.setLayoutParams(params);

        // A minimum height of 170*RATIO, unlike a fixed height, lets a row grow taller if its
        // contents need more room.
        rl_feedback.setMinimumHeight((int) (GloableParams.RATIO * 170));
        rl_version_information.setMinimumHeight((int) (GloableParams.RATIO * 170));
        rl_about_us.setMinimumHeight((int) (GloableParams.RATIO * 170));
        rl_agreement_release_notes.setMinimumHeight((int) (GloableParams.RATIO * 170));


        // Each arrow keeps its aspect ratio while capped at 26*RATIO high, and its right padding
        // of 66*RATIO adds space inside its own bounds to the right of the image.
        iv_arrow_2.setAdjustViewBounds(true);
        iv_arrow_2.setMaxHeight((int)(GloableParams.RATIO*26));
        iv_arrow_2.setPadding(0, 0, (int)(GloableParams.RATIO*66), 0);

        iv_arrow_3.setAdjustViewBounds(true);
        iv_arrow_3.setMaxHeight((int)(GloableParams.RATIO*26));
        iv_arrow_3.setPadding(0, 0, (int)(GloableParams.RATIO*66), 0);

        iv_arrow_4.setAdjustViewBounds(true);
        iv_arrow_4.setMaxHeight((int)(GloableParams.RATIO*26));
        iv_arrow_4.setPadding(0, 0, (int)(GloableParams.RATIO*66), 0);

        iv_arrow_5.setAdjustViewBounds(true);
        iv_arrow_5.setMaxHeight((int)(GloableParams.RATIO*26));
        iv_arrow_5.setPadding(0, 0, (int)(GloableParams.RATIO*66), 0);

        // Row icons are capped at 62*RATIO high, more than twice the arrow cap, and
        // adjustViewBounds keeps their proportions.
        iv_set_feedback.setAdjustViewBounds(true);
        iv_set_feedback.setMaxHeight((int)(GloableParams.RATIO*62));

        iv_version_information.setAdjustViewBounds(true);
        iv_version_information.setMaxHeight((int)(GloableParams.RATIO*62));

        iv_set_about_us.setAdjustViewBounds(true);
        iv_set_about_us.setMaxHeight((int)(GloableParams.RATIO*62));

        iv_agreement_release_notes.setAdjustViewBounds(true);
        iv_agreement_release_notes.setMaxHeight((int)(GloableParams.RATIO*62));


        // Labels use raw-pixel text of 54*RATIO, and 20*RATIO of left padding shifts each label in
        // from its left edge.
        tv_feed_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 54);
        tv_feed_back.setPadding((int)(GloableParams.RATIO*20), 0, 0, 0);

        tv_version_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 54);
        tv_version_information.setPadding((int)(GloableParams.RATIO*20), 0, 0, 0);

        tv_about_us.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 54);
        tv_about_us.setPadding((int)(GloableParams.RATIO*20), 0, 0, 0);

        tv_agreement_release_notes.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 54);
        tv_agreement_release_notes.setPadding((int)(GloableParams.RATIO*20), 0, 0, 0);

    }

    @Override
    protected void init() {
        setLeft(0,"返回");
        setTitle(0, "关于有谱");
        setRight(0, null);
    }

    @Override
    protected void setListeners() {
        rl_feedback.setOnClickListener(this);
        rl_version_information.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_agreement_release_notes.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Only the four row ids are matched; any other view passed here is ignored.
        switch (v.getId()) {
            case R.id.rl_feedback:
                // No result is read back from the feedback screen, so a plain startActivity is
                // enough here.
                intent = new Intent(MoreThanActivity.this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_version_information:
                intent = new Intent(MoreThanActivity.this, VersionInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_about_us:
                intent = new Intent(MoreThanActivity.this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_agreement_release_notes:
                intent = new Intent(MoreThanActivity.this, AgreementReleaseNotesActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A public method that takes a View has the form Android requires for an android:onClick
     * handler named in a layout. It always builds a fresh Intent instead of using the shared
     * field.
     */
    public void learnRecommend_Click(View v) {
        startActivity(new Intent(MoreThanActivity.this, StudyRecommendedActivity.class));
    }

}
