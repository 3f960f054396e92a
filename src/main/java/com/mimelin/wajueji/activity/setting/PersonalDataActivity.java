/*
 * Lays out a personal-data screen whose sizes, paddings and text sizes are scaled from design
 * pixel values by GloableParams.RATIO. findViews inflates the layout and binds the widgets, and
 * initView then applies the sizes; no text or data is set here.
 */
package com.mimelin.wajueji.activity.setting;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;

public class PersonalDataActivity extends BaseActivity {
	/**
	 * Scratch LayoutParams for initView: first used for the header, then replaced by one instance
	 * shared by six rows.
	 */
	private LinearLayout.LayoutParams lp;
	private ImageView iv_info_head_pic;
	private RelativeLayout rl_person_data_head;
	private RelativeLayout rl_class_id;
	private RelativeLayout rl_email_address;
	private RelativeLayout rl_phone_number;
	private RelativeLayout rl_birthday;
	private RelativeLayout rl_education_background;
	private RelativeLayout rl_profession;
	private LinearLayout ll_account_information;
	private LinearLayout ll_phone;
	private LinearLayout ll_other_information;
	private TextView tv_person_nickname;
	private TextView tv_basic_information;
	private TextView tv_account_information;
	private TextView tv_class_id;
	private TextView tv_email_address;
	private TextView tv_phone;
	private TextView tv_phone_number;
	private TextView tv_other_infomation;
	private TextView tv_birthday;
	private TextView tv_education_background;
	private TextView tv_profession;
	private Button btn_remark;
	private Button btn_relieve_relation;

	@Override
	protected void findViews() {
		setContentView(R.layout.setting_relationship_personal_data);
		iv_info_head_pic = (ImageView) findViewById(R.id.iv_info_head_pic);
		rl_person_data_head = (RelativeLayout) findViewById(R.id.rl_person_data_head);
		tv_person_nickname = (TextView) findViewById(R.id.tv_person_nickname);
		tv_basic_information = (TextView) findViewById(R.id.tv_basic_information);
		rl_class_id = (RelativeLayout) findViewById(R.id.rl_class_id);
		rl_email_address = (RelativeLayout) findViewById(R.id.rl_email_address);
		rl_phone_number = (RelativeLayout) findViewById(R.id.rl_phone_number);
		rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		rl_education_background = (RelativeLayout) findViewById(R.id.rl_education_background);
		rl_profession = (RelativeLayout) findViewById(R.id.rl_profession);
		tv_account_information = (TextView) findViewById(R.id.tv_account_information);
		tv_class_id = (TextView) findViewById(R.id.tv_class_id);
		tv_email_address = (TextView) findViewById(R.id.tv_email_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
		tv_other_infomation = (TextView) findViewById(R.id.tv_other_infomation);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_education_background = (TextView) findViewById(R.id.tv_education_background);
		tv_profession = (TextView) findViewById(R.id.tv_profession);
		btn_remark = (Button) findViewById(R.id.btn_remark);
		btn_relieve_relation = (Button) findViewById(R.id.btn_relieve_relation);
	}

	@Override
	protected void initView() {
		// A new LinearLayout.LayoutParams replaces the header's params from the layout file, so
		// only the full width and the scaled 328 height remain; with RATIO 0.5 that height is 164
		// px.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = (int) (GloableParams.RATIO * 328);
		rl_person_data_head.setLayoutParams(lp);
		rl_person_data_head.setPadding(0,0, (int) (GloableParams.RATIO * 42), 0);

		// adjustViewBounds keeps the avatar's aspect ratio while setMaxHeight caps it at the
		// scaled 216 height.
		iv_info_head_pic.setAdjustViewBounds(true);
		iv_info_head_pic.setMaxHeight((int) (GloableParams.RATIO * 216));
		iv_info_head_pic.setPadding((int) (GloableParams.RATIO * 52), 0, 0, 0);

		tv_person_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * GloableParams.RATIO);
		tv_person_nickname.setPadding((int) (GloableParams.RATIO * 52), 0, 0, 0);

		tv_basic_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_basic_information.setPadding((int) (GloableParams.RATIO * 52), 0, 0, 0);

		// One LayoutParams object is given to all six rows, so each gets the same scaled 133
		// height (66 px at RATIO 0.5, because the cast drops the .5), and any later change to lp
		// would reach all six rows.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = (int) (GloableParams.RATIO * 133);

		rl_class_id.setLayoutParams(lp);
		rl_email_address.setLayoutParams(lp);
		rl_phone_number.setLayoutParams(lp);
		rl_birthday.setLayoutParams(lp);
		rl_education_background.setLayoutParams(lp);
		rl_profession.setLayoutParams(lp);

		// Section headings use the 48 text size with 80 side padding and 46 top padding, while the
		// values under them use 38: at RATIO 1 that is 48 px against 38 px.
		tv_account_information.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_account_information.setPadding((int) (GloableParams.RATIO * 80), (int) (GloableParams.RATIO * 46), (int) (GloableParams.RATIO * 80), 0);
		tv_class_id.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
		tv_email_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);
		tv_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_phone.setPadding((int) (GloableParams.RATIO * 80), (int) (GloableParams.RATIO * 46), (int) (GloableParams.RATIO * 80), 0);
		tv_phone_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);

		tv_other_infomation.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 48);
		tv_other_infomation.setPadding((int) (GloableParams.RATIO * 80), (int) (GloableParams.RATIO * 46), (int) (GloableParams.RATIO * 80), 0);
		tv_birthday.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);

		tv_education_background.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);

		tv_profession.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);

		btn_remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, GloableParams.RATIO * 38);

		// The unbind button is stretched to full width and pinned to the parent's bottom;
		// setMargins then sets all four margins, repeating the 52 bottom margin and adding 45 on
		// each side.
		RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams) btn_relieve_relation
				.getLayoutParams();
		rlayoutParams.bottomMargin = (int) (GloableParams.RATIO * 52);
		rlayoutParams.width=RelativeLayout.LayoutParams.MATCH_PARENT;
		rlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlayoutParams.setMargins((int) (GloableParams.RATIO * 45),
				0, (int) (GloableParams.RATIO * 45),
				(int) (GloableParams.RATIO * 52));
		// Padding on every side is half the text size, so 54 px text at RATIO 1 gets 27 px of
		// padding.
		int buttonTextSize = (int) (54 * GloableParams.RATIO);
		btn_relieve_relation.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				buttonTextSize);
		btn_relieve_relation.setPadding(buttonTextSize / 2, buttonTextSize / 2,
				buttonTextSize / 2, buttonTextSize / 2);
		btn_relieve_relation.setLayoutParams(rlayoutParams);

	}

	/**
	 * This and the two methods below are empty, so the screen reads nothing from its Intent and
	 * handles no clicks.
	 */
	@Override
	protected void init() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}
}
