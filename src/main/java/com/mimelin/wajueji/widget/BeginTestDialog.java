/*
 * Shows a modal dialog for starting a test: a title, a three-star rating, a wrong-topic-record
 * button, a begin button, a cancel image and an optional video icon. The constructor only stores
 * the caller's values. onCreate inflates the layout and then runs findByView, initView and
 * initData in that order, because the later two use view fields that findByView assigns. Every
 * registered click goes to the caller's CommenDialogListener, which must tell the views apart
 * itself.
 */
package com.mimelin.wajueji.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimelin.wajueji.ConstantValue;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.util.BitmapUtils;

public class BeginTestDialog extends Dialog implements View.OnClickListener{
	private TextView tv_test_content_title,tv_test_tip,tv_wrong_topic_record,
					tv_begin_test,tv_test_cancle;
	private LinearLayout ll_wrong_topic_record,ll_begin_test;
	private ImageView get_star_one,get_star_two,get_star_three,iv_test_video,
				iv_wrong_topic_record,iv_begin_test,iv_test_cancle,iv_test_getstar;
	private String title = null;
	/**
	 * initData uses star as the count of yellow stars, and only when nodeType is 3. A grade of
	 * zero greys out the record button, and a video of zero hides the video icon.
	 */
	private int star =0,grade=0,video=0;
	private String btnLeft = null;
	private String btnRight = null;
	/**
	 * When from is 1 and nodeType is not 3, the record button is greyed out whatever grade is.
	 */
	private int from = 0;
	private int nodeType = 0;
	private boolean finishQus = false;
	
	/**
	 * findByView reads type to decide whether the record image gets a click listener; at its
	 * initial value 0 it does.
	 */
	private int type = 0;
	public static final int UNIT_BEGIN_TEST_DIALOG = 1;
	public static final int POINT_BEGIN_TEST_DIALOG = 2;
	
	Context context;
	/**
	 * Receives every click on the views registered in findByView; onClick calls it without a null
	 * check.
	 */
	public CommenDialogListener listener;
	public BeginTestDialog(Context context,String title,int star,int grade,int video,String btnLeft,String btnRight,int from,int nodeType,CommenDialogListener listener) {
		super(context, R.style.Transparent);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.star = star;
		this.grade = grade;
		this.video = video;
		this.btnLeft = btnLeft;
		this.btnRight = btnRight;
		this.from = from;
		this.nodeType = nodeType;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.begin_test);
		// Back and outside touches cannot close the dialog, so the listener's click handling is
		// the only way out.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		findByView();
		initView();
		initData();
	}
	
	private void initData(){
		tv_test_content_title.setText(title);
		// For example, star 2 makes the first two stars yellow and the third gray. A value outside
		// 0..3 falls to default and leaves the images the layout set.
		if(nodeType==3){
			switch (star) {
			case 0:
				get_star_one.setImageResource(R.drawable.star_gray);
				get_star_two.setImageResource(R.drawable.star_gray);
				get_star_three.setImageResource(R.drawable.star_gray);
				break;
			case 1:
				get_star_one.setImageResource(R.drawable.star_yellow);
				get_star_two.setImageResource(R.drawable.star_gray);
				get_star_three.setImageResource(R.drawable.star_gray);
				break;
			case 2:
				get_star_one.setImageResource(R.drawable.star_yellow);
				get_star_two.setImageResource(R.drawable.star_yellow);
				get_star_three.setImageResource(R.drawable.star_gray);	
				break;
			case 3:
				get_star_one.setImageResource(R.drawable.star_yellow);
				get_star_two.setImageResource(R.drawable.star_yellow);
				get_star_three.setImageResource(R.drawable.star_yellow);	
				break;
			default:
				break;
			}
		}else{
			get_star_one.setImageResource(R.drawable.star_gray);
			get_star_two.setImageResource(R.drawable.star_gray);
			get_star_three.setImageResource(R.drawable.star_gray);	
		}
		
		// The begin image is decoded through BitmapUtils.readBitMap instead of setImageResource.
		Bitmap bitmap = BitmapUtils.readBitMap(getContext(), R.drawable.begin_test);
		iv_begin_test.setImageBitmap(bitmap);
		
		// Example: with grade 5, from 1 and nodeType 2, the second test is true, so the record
		// button shows record_no in light gray. Only its look changes; its click listener still
		// depends on type.
		if(grade==0||(from==1&&nodeType != 3)){
			tv_wrong_topic_record.setTextColor(context.getResources().getColor(R.color.gray_bg_light));
			iv_wrong_topic_record.setImageResource(R.drawable.record_no);
		}else{
			tv_wrong_topic_record.setTextColor(context.getResources().getColor(R.color.gray));
			iv_wrong_topic_record.setImageResource(R.drawable.record_have);
		}
		
		// INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
		if(video==0){
			iv_test_video.setVisibility(View.INVISIBLE);
		}else{
			iv_test_video.setVisibility(View.VISIBLE);
		}
		
		if(finishQus){
			tv_test_tip.setVisibility(View.VISIBLE);
		}else{
			tv_test_tip.setVisibility(View.INVISIBLE);
		}
		
		// The caller's labels replace any text the layout gave these two views.
		tv_wrong_topic_record.setText(btnLeft);
		tv_begin_test.setText(btnRight);
	}
	
	/**
	 * Passes the clicked view on unchanged, so the listener must switch on its id.
	 */
	public void onClick(View v) {
		listener.onClick(v);
	}
	
	public void setTitle(CharSequence text){
		
		super.setTitle(text);
	}

	public interface CommenDialogListener{
		public void onClick(View view);
	}
	
	private void findByView(){
		ll_wrong_topic_record = (LinearLayout)findViewById(R.id.ll_wrong_topic_record);
		ll_begin_test = (LinearLayout)findViewById(R.id.ll_begin_test);
		tv_test_content_title = (TextView) findViewById(R.id.tv_test_content_title);
		tv_wrong_topic_record = (TextView) findViewById(R.id.tv_wrong_topic_record);
		tv_begin_test = (TextView) findViewById(R.id.tv_begin_test);
		tv_test_tip = (TextView) findViewById(R.id.tv_test_tip);
		tv_test_cancle =(TextView) findViewById(R.id.tv_test_cancle);
		
		get_star_one = (ImageView) findViewById(R.id.get_star_one);
		get_star_two = (ImageView) findViewById(R.id.get_star_two);
		get_star_three = (ImageView) findViewById(R.id.get_star_three);
		iv_wrong_topic_record = (ImageView) findViewById(R.id.iv_wrong_topic_record);
		iv_begin_test = (ImageView) findViewById(R.id.iv_begin_test);
		iv_test_cancle = (ImageView) findViewById(R.id.iv_test_cancle);
		iv_test_video = (ImageView) findViewById(R.id.iv_test_video);
		
		// With type 0, 2 or 3 the record image is clickable; any other value leaves it without a
		// listener.
		if(type==0||type==2||type==3){
			iv_wrong_topic_record.setOnClickListener(this);
		}
		iv_begin_test.setOnClickListener(this);
		// The begin image and its enclosing layout both forward clicks, so the listener may
		// receive either view for the begin action.
		ll_begin_test.setOnClickListener(this);
		iv_test_cancle.setOnClickListener(this);
		iv_test_video.setOnClickListener(this);
	}
	
	private void initView(){
		get_star_one.setAdjustViewBounds(true);
		// Sizes are scaled by GloableParams.RATIO and truncated to int. For example, a RATIO of
		// 0.5 gives a maximum height of 49 px.
		get_star_one.setMaxHeight((int)(98*GloableParams.RATIO));
		
		get_star_two.setAdjustViewBounds(true);
		get_star_two.setMaxHeight((int)(98*GloableParams.RATIO));
		get_star_two.setPadding((int)(20*GloableParams.RATIO), 0, (int)(20*GloableParams.RATIO), 0);
		
		get_star_three.setAdjustViewBounds(true);
		get_star_three.setMaxHeight((int)(98*GloableParams.RATIO));
		
		
		iv_wrong_topic_record.setAdjustViewBounds(true);
		iv_wrong_topic_record.setMaxHeight((int)(340*GloableParams.RATIO));
		
		iv_begin_test.setAdjustViewBounds(true);
		iv_begin_test.setMaxHeight((int)(340*GloableParams.RATIO));
		
		iv_test_cancle.setAdjustViewBounds(true);
		iv_test_cancle.setMaxHeight((int)(204*GloableParams.RATIO));
		
		iv_test_video.setAdjustViewBounds(true);
		iv_test_video.setMaxHeight((int)(110*GloableParams.RATIO));
		iv_test_video.setPadding((int)(44*GloableParams.RATIO), 0, (int)(44*GloableParams.RATIO), 0);
		
		// COMPLEX_UNIT_PX means the FONT_SIZE constants are taken as raw pixels, not scaled sp
		// units.
		tv_test_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_THREE);
		tv_test_content_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_ONE);
		tv_test_content_title.setPadding(0, 0, 0, (int)(46*GloableParams.RATIO));
		
		tv_wrong_topic_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_wrong_topic_record.setPadding(0, (int)(38*GloableParams.RATIO), 0 ,0);
		
		tv_begin_test.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_begin_test.setPadding(0, (int)(38*GloableParams.RATIO), 0 ,0);
		
		tv_test_cancle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConstantValue.FONT_SIZE_TWO);
		tv_test_cancle.setPadding(0, (int)(38*GloableParams.RATIO), 0 ,0);
	}
}
