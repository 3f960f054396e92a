/*
 * Shows a student's earlier schemes as a swipeable cover flow and hands the one the user taps back
 * to the calling screen. init posts a request for the history, and the parsed list lands in
 * beanList. addData then inflates one card layout per scheme, snapshots each card to a bitmap and
 * stores two copies of the set in imageList. MyCoverFlowAdapter serves imageList to the cover
 * flow. The listener maps every cover position back to a scheme with a modulo, so both copies
 * refer to the same entry in beanList.
 */
package com.mimelin.wajueji.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dolphinwang.imagecoverflow.CoverFlowAdapter;
import com.dolphinwang.imagecoverflow.CoverFlowView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.SchemeHistoryBean;
import com.mimelin.wajueji.bean.SchemeMapBean;
import com.mimelin.wajueji.util.GsonUtil;
import com.mimelin.wajueji.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class supplies the findViews, init, initView and setListeners hooks, plus the loading,
 * toast and data-fetching helpers used here.
 */
public class HistoryProgramActivity extends BaseActivity {

	private TextView tv_back_history, tv_total_history, tv_current_history,
			tv_finish_history, tv_create_time_history, tv_school_name_history,
			tv_need_class_history_view, tv_need_time_history_item,
			tv_cost_history_item,tv_create_time_history_view,tv_school_name_history_view,
			tv_subject_history_view,tv_back_history_view,tv_c2_history_view,tv_ct_tv_view,tv_c2_tv_view,tv_c1_history_view;
	/**
	 * Typed with the inner adapter so that the listener callbacks receive the same generic view
	 * type.
	 */
	private CoverFlowView<MyCoverFlowAdapter> mCoverFlowView;
	private MyCoverFlowAdapter adapter;
	/**
	 * After loading this holds 2n bitmaps for n schemes: indices 0..n-1 have rounded corners, and
	 * n..2n-1 are the same cards unrounded.
	 */
	private List<Bitmap> imageList;
	private SchemeHistoryBean historyBean;
	private List<SchemeMapBean> beanList;
	/**
	 * view and the card widget fields below are overwritten by each addDataToView call, so they
	 * only ever point at the most recently built card.
	 */
	private View view;
	private ImageView iv_c1_history_view,iv_c2_history_view,iv_c3_history_view;
	private FrameLayout fl_history;
	private LinearLayout ll_bottom_text_history,ll_c1_history_view,ll_c2_history_view,ll_history;
	private RelativeLayout rl_head_hisotyr_view,rl_list1_view,rl_list2_view,rl_list3_view;
	/**
	 * Relative path that init joins to the host and GloableParams.HEADER to form the request URL.
	 */
	private String SCHEME_HISTORY_INFO ="/detector/api/view/s/v4/getstudentschemehistory";
	
	@Override
	protected void findViews() {
		setContentView(R.layout.activity_historyprogram);
		mCoverFlowView = (CoverFlowView<MyCoverFlowAdapter>) findViewById(R.id.coverflow);
		tv_back_history = (TextView) findViewById(R.id.tv_back_history);
		ll_history= (LinearLayout) findViewById(R.id.ll_history);
		tv_current_history= (TextView) findViewById(R.id.tv_current_history);
		tv_total_history= (TextView) findViewById(R.id.tv_total_history);
		tv_finish_history= (TextView) findViewById(R.id.tv_finish_history);
		tv_create_time_history= (TextView) findViewById(R.id.tv_create_time_history);
		tv_school_name_history= (TextView) findViewById(R.id.tv_school_name_history);
		ll_bottom_text_history= (LinearLayout) findViewById(R.id.ll_bottom_text_history);
	}

	@Override
	protected void init() {
		imageList = new ArrayList<Bitmap>();
		// The response is handled asynchronously, so imageList is created first and stays empty
		// until onSuccess fills it.
		getData(HttpRequest.HttpMethod.POST,"https://api.example"+SCHEME_HISTORY_INFO+GloableParams.HEADER,ContentRequestParamsOne(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	LoadingDismiss();
            	// A plain substring test on the raw body filters out responses that cannot be the
            	// expected JSON before Gson is asked to parse them.
            	if(responseInfo.result.contains("recode")){
            		historyBean = GsonUtil.jsonToBean(responseInfo.result.trim(), SchemeHistoryBean.class);
            		// recode 0 means success. Any other code shows the server-error toast and
            		// closes the screen, exactly as a network failure does.
            		if (historyBean.getRecode()==0) {
            			System.out.println("--- historyBean : "+historyBean);
            			beanList=historyBean.getSchemelist();
            			addData();
		                initCoverFlowView();
		                // imageList holds each scheme twice, so halving gives the scheme count: 3
		                // schemes give 6 bitmaps and the text "/3".
		                tv_total_history.setText("/"+imageList.size()/2);
					} else {
						LoadingDismiss();
						showShortToast(R.string.server_error);
						finish();
					}
            	}else {
            		LoadingDismiss();
    				showShortToast(R.string.server_error);
    				finish();
				}
            }
            @Override
            public void onFailure(HttpException error, String msg) {
            	LoadingDismiss();
				showShortToast(R.string.server_error);
				finish();
            }
        });
	}
	protected void initCoverFlowView() {
		// The adapter and listener are only attached when addData produced bitmaps. onResume tests
		// adapter to tell whether loading has finished.
		if (imageList != null && imageList.size() > 0) {
			adapter = new MyCoverFlowAdapter();
			mCoverFlowView.setAdapter(adapter);
			mCoverFlowView.setCoverFlowListener(new CoverFlowView.CoverFlowListener<MyCoverFlowAdapter>() {

				@Override
				public void imageOnTop(CoverFlowView<MyCoverFlowAdapter> view,
						int position, float left, float top, float right,
						float bottom) {
					if (beanList != null) {
						// The modulo folds both copies onto one scheme. With 3 schemes, position 4
						// gives index 1, so the counter shows 2 and the texts come from
						// beanList.get(1).
						int i =position%beanList.size();
						tv_current_history.setText(i+1+"");
						// Hyphens in the creation time are swapped for dots before display.
						tv_create_time_history.setText("方案于 "+beanList.get(i).getCreatetime().replace('-', '.')+" 生成");
						tv_school_name_history.setText(beanList.get(i).getSchoolname() + " 为您服务");
					}
				}

				@Override
				public void topImageClicked(CoverFlowView<MyCoverFlowAdapter> view,int position) {
					// Returns the tapped scheme to the caller under the key "bean" with result
					// code 100. The back button instead ends with code 110 and no data.
					int i =position%beanList.size();
					Intent mIntent = new Intent();
					Bundle mBundle=new Bundle();
					mBundle.putSerializable("bean", beanList.get(i));
					mIntent.putExtras(mBundle);
					setResult(100, mIntent);
					finish();
				}

				@Override
				public void invalidationCompleted() {

				}
			});
		}
		// These three calls run even when no adapter was set, so the view is configured whether or
		// not any cards exist.
		mCoverFlowView.invalidatePosition(3);
		mCoverFlowView.setReflectionHeight(0);
		mCoverFlowView.setSelection(0);
	}

	@Override
	protected void initView() {
		LinearLayout.LayoutParams lp_cf= (LinearLayout.LayoutParams) mCoverFlowView.getLayoutParams();
		// All sizes are design-pixel constants multiplied by GloableParams.RATIO, so the layout
		// scales with the screen.
		lp_cf.setMargins((int)(75*GloableParams.RATIO), (int)(75*GloableParams.RATIO), (int)(75*GloableParams.RATIO), 0);
		mCoverFlowView.setLayoutParams(lp_cf);
		mCoverFlowView.setPadding((int)(60*GloableParams.RATIO), 0,(int)(60*GloableParams.RATIO), 0);
		ll_history.setPadding((int)(30*GloableParams.RATIO), (int)(50*GloableParams.RATIO), (int)(30*GloableParams.RATIO), (int)(30*GloableParams.RATIO));
		
		// COMPLEX_UNIT_PX: sizes are raw pixels scaled by RATIO rather than sp.
		tv_back_history.setTextSize(TypedValue.COMPLEX_UNIT_PX, 66*GloableParams.RATIO);
		tv_current_history.setTextSize(TypedValue.COMPLEX_UNIT_PX, 66*GloableParams.RATIO);
		tv_total_history.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		// Shows the raw bitmap count. onSuccess later overwrites it with half that count, which is
		// the number of schemes.
		tv_total_history.setText("/"+imageList.size());
		tv_finish_history.setTextSize(TypedValue.COMPLEX_UNIT_PX, 66*GloableParams.RATIO);
		LinearLayout.LayoutParams ll=(LinearLayout.LayoutParams) tv_finish_history.getLayoutParams();
		ll.setMargins((int)(60*GloableParams.RATIO), (int)(60*GloableParams.RATIO), (int)(60*GloableParams.RATIO), (int)(60*GloableParams.RATIO));
		tv_finish_history.setLayoutParams(ll);
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) ll_bottom_text_history.getLayoutParams();
		lp.setMargins(0, (int)(80*GloableParams.RATIO), 0, (int)(50*GloableParams.RATIO));
		ll_bottom_text_history.setLayoutParams(lp);
		tv_create_time_history.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38*GloableParams.RATIO);
		tv_school_name_history.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38*GloableParams.RATIO);
	}

	private void addData() {
		System.out.println("beanList : -"+beanList.size());
		// Two or more schemes are needed to build the flow. A list of zero or one shows a toast
		// and finishes the activity.
		if(beanList.size()>1){
			// First pass: rounded-corner copies, which take positions 0..n-1 in imageList.
			for (SchemeMapBean bean : beanList) {
				View v=addDataToView(bean);
				Bitmap bm=convertViewToBitmap(v);
				bm=getRoundedCornerBitmap(bm);
				imageList.add(bm);
			}
			// Second pass: a fresh card for each scheme, snapshotted without rounding, at
			// positions n..2n-1. onResume selects from this range.
			for (SchemeMapBean bean : beanList) {
				View v=addDataToView(bean);
				Bitmap bm=convertViewToBitmap(v);
				imageList.add(bm);
			}
		}else {
			ToastUtils.showShortToast(this,"只有当前这一个方案");
			finish();
		}
	}

	/**
	 * Inflates a new card with no parent, then sizes, styles and fills it from one scheme bean.
	 * The result is meant to be rendered offscreen by convertViewToBitmap rather than attached to
	 * the window.
	 */
	private View addDataToView(SchemeMapBean bean) {
		view=View.inflate(this, R.layout.history_item, null);
		tv_c1_history_view= (TextView) view.findViewById(R.id.tv_c1_history_view);
		tv_c2_history_view= (TextView) view.findViewById(R.id.tv_c2_history_view);
		tv_need_class_history_view = (TextView) view.findViewById(R.id.tv_need_class_history_view);
		tv_need_time_history_item = (TextView) view.findViewById(R.id.tv_need_time_history_item);
		tv_cost_history_item = (TextView) view.findViewById(R.id.tv_cost_history_item);
		tv_create_time_history_view = (TextView) view.findViewById(R.id.tv_create_time_history_view);
		tv_school_name_history_view = (TextView) view.findViewById(R.id.tv_school_name_history_view);
		iv_c1_history_view = (ImageView) view.findViewById(R.id.iv_c1_history_view);
		iv_c2_history_view  =(ImageView) view.findViewById(R.id.iv_c2_history_view);
		iv_c3_history_view = (ImageView) view.findViewById(R.id.iv_c3_history_view);
		fl_history= (FrameLayout) view.findViewById(R.id.fl_history);
		tv_subject_history_view= (TextView) view.findViewById(R.id.tv_subject_history_view);
		tv_back_history_view= (TextView) view.findViewById(R.id.tv_back_history_view);
		rl_head_hisotyr_view= (RelativeLayout) view.findViewById(R.id.rl_head_hisotyr_view);
		ll_c1_history_view= (LinearLayout) view.findViewById(R.id.ll_c1_history_view);
		tv_ct_tv_view= (TextView) view.findViewById(R.id.tv_ct_tv_view);
		ll_c2_history_view= (LinearLayout) view.findViewById(R.id.ll_c2_history_view);
		tv_c2_tv_view= (TextView) view.findViewById(R.id.tv_c2_tv_view);
		rl_list1_view= (RelativeLayout) view.findViewById(R.id.rl_list1_view);
		rl_list2_view= (RelativeLayout) view.findViewById(R.id.rl_list2_view);
		rl_list3_view= (RelativeLayout) view.findViewById(R.id.rl_list3_view);

		tv_subject_history_view.setText(bean.getSubjectname());
		tv_subject_history_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 66*GloableParams.RATIO);
		// The card's own back text is hidden, because the activity's tv_back_history handles going
		// back.
		tv_back_history_view.setVisibility(View.GONE);
		tv_back_history_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 66*GloableParams.RATIO);
		RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) tv_subject_history_view.getLayoutParams();
		lp.setMargins((int)(60*GloableParams.RATIO),(int)(50*GloableParams.RATIO),(int)(30*GloableParams.RATIO),(int)(30*GloableParams.RATIO));
		tv_subject_history_view.setLayoutParams(lp);
		RelativeLayout.LayoutParams lp2= (RelativeLayout.LayoutParams) tv_back_history_view.getLayoutParams();
		lp2.setMargins((int)(30*GloableParams.RATIO),(int)(30*GloableParams.RATIO),(int)(30*GloableParams.RATIO),(int)(30*GloableParams.RATIO));
		tv_back_history_view.setLayoutParams(lp2);
		rl_head_hisotyr_view.setPadding(0, (int)(30*GloableParams.RATIO), 0,(int) (150*GloableParams.RATIO));

		RelativeLayout.LayoutParams rl= (RelativeLayout.LayoutParams) ll_c1_history_view.getLayoutParams();
		rl.width=rl.height=(int) (210*GloableParams.RATIO);
		rl.setMargins(0, (int) (90*GloableParams.RATIO), 0, 0);
		ll_c1_history_view.setLayoutParams(rl);
		tv_ct_tv_view.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*GloableParams.RATIO);
		tv_c1_history_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 66*GloableParams.RATIO);
		RelativeLayout.LayoutParams rl2= (RelativeLayout.LayoutParams) ll_c2_history_view.getLayoutParams();
		rl2.width=rl2.height=(int) (300*GloableParams.RATIO);
		rl2.setMargins((int) (180*GloableParams.RATIO), 0, 0, 0);
		tv_c2_tv_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38*GloableParams.RATIO);
		tv_c2_history_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 108*GloableParams.RATIO);
		rl_list1_view.setPadding(0, (int) (90*GloableParams.RATIO), 0, (int) (30*GloableParams.RATIO));
		LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) rl_list1_view.getLayoutParams();
		ll.setMargins(0, (int) (120*GloableParams.RATIO), 0,0);
		rl_list1_view.setLayoutParams(ll);
		// One LayoutParams object is shared by the three icons, so all three are 150*RATIO square
		// with the same right margin. Changing it changes all of them.
		LinearLayout.LayoutParams ll1=(LinearLayout.LayoutParams) iv_c1_history_view.getLayoutParams();
		ll1.height=ll1.width=(int) (150*GloableParams.RATIO);
		ll1.setMargins(0, 0, (int) (60*GloableParams.RATIO), 0);
		iv_c1_history_view.setLayoutParams(ll1);
		iv_c2_history_view.setLayoutParams(ll1);
		iv_c3_history_view.setLayoutParams(ll1);
		rl_list2_view.setPadding(0, (int) (30*GloableParams.RATIO), 0,(int) (30*GloableParams.RATIO));
		rl_list3_view.setPadding(0, (int) (30*GloableParams.RATIO), 0,(int) (30*GloableParams.RATIO));
		tv_need_class_history_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_need_time_history_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_cost_history_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		// The three detail lines share one LayoutParams object and therefore one width of
		// 450*RATIO.
		LinearLayout.LayoutParams ll4=(LinearLayout.LayoutParams) tv_need_class_history_view.getLayoutParams();
		ll4.width=(int) (450*GloableParams.RATIO);
		tv_need_class_history_view.setLayoutParams(ll4);
		tv_need_time_history_item.setLayoutParams(ll4);
		tv_cost_history_item.setLayoutParams(ll4);
		
		// Adding 0.5 before the int cast rounds the score to the nearest whole number: 87.5
		// becomes 88, and 87.4 becomes 87.9, which truncates to 87.
		tv_c1_history_view.setText(new StringBuilder().append((int)(bean.getCalculatescore()+0.5)).toString());
		tv_c2_history_view.setText(new StringBuilder().append((int)(bean.getHighcalculatescore()+0.5)).toString());
		// A null or zero class count is shown as 0 instead of printing "null".
		if (bean.getNeedclass() != null&&bean.getNeedclass()!=0) {
			tv_need_class_history_view.setText("所需课时 ："+bean.getNeedclass()+"/节");
		}else {
			tv_need_class_history_view.setText("所需课时 ："+"0/节");
		}
		
		// The equals calls are on the literals, so a null needtime reaches the final null test
		// without throwing. A literal "null" string, an empty string or null all display as 0.
		if ("null".equals(bean.getNeedtime())||"".equals(bean.getNeedtime())||bean.getNeedtime()==null) {
			tv_need_time_history_item.setText("所需时间 ： "+"0/周");
		}else {
			tv_need_time_history_item.setText("所需时间 ： "+bean.getNeedtime()+"/周");
		}
		if (bean.getNeedcos() != null&&bean.getNeedcos()!=0) {
			tv_cost_history_item.setText("预计费用 : "+bean.getNeedcos()+"/元");
		}else {
			tv_cost_history_item.setText("预计费用 : "+"0/元");
		}
		
		tv_create_time_history_view.setText("方案于 "+bean.getCreatetime().replace('-', '.')+" 生成");
		tv_school_name_history_view.setText(bean.getSchoolname() + " 为您服务");
		// The card keeps these texts but hides them. The activity's bottom text shows the same
		// values for whichever card is on top.
		tv_create_time_history_view.setVisibility(View.INVISIBLE);
		tv_school_name_history_view.setVisibility(View.INVISIBLE);
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_history.getLayoutParams();
		// Cards are 90% of a 1080x1920 design frame. With RATIO 1 that is 972x1728 pixels.
		layoutParams.width = (int) (1080 * GloableParams.RATIO*0.9);
		layoutParams.height = (int) (1920 * GloableParams.RATIO*0.9);
		
		fl_history.setLayoutParams(layoutParams);
		return view;
	}

	@Override
	protected void setListeners() {
		tv_back_history.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_history:
			setResult(110);
			finish();
			break;

		default:
			break;
		}
	}
	// 将view转化为bitmap
	public static Bitmap convertViewToBitmap(View view) {

		// UNSPECIFIED specs let the view take its natural size, which comes from the fixed
		// fl_history dimensions set in addDataToView. Measuring and laying out by hand is needed
		// because the view never joins the window hierarchy.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		// The returned bitmap is the view's drawing cache, so it stays tied to that view instance.
		// Each card gets its own freshly inflated view, so the bitmaps do not overwrite each
		// other.
		return view.getDrawingCache();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The caller passes the scheme it currently shows as "currentBean". The list position is
		// found through the bean's equals.
		SchemeMapBean currentBean = (SchemeMapBean) getIntent().getExtras().get("currentBean");
		int index=0;
		if (currentBean!=null) {
			if (beanList!=null) {
				// Adding the size selects the unrounded second copy. With 3 schemes and the bean
				// at index 1, the index is 4. A bean that is not found gives -1+3=2.
				index=beanList.indexOf(currentBean)+beanList.size();
			}
			// A negative index only arises from an empty list with no match. The index is clamped
			// to the first position.
			if (index<0) {
				index=0;
			}
		}
		// Selection is applied only once the adapter exists. Before the data arrives this does
		// nothing, and initCoverFlowView selects position 0 instead.
		if (mCoverFlowView!=null&&adapter!=null) {
			mCoverFlowView.setSelection(index);
		}
		
	}

	@Override
	protected void onDestroy() {
		// Drops the bitmap list reference before the base teardown runs.
		imageList=null;
		super.onDestroy();
	}
	
	/**
	 * Draws an opaque rounded rectangle with a 15px radius as a mask. The source is then drawn in
	 * SRC_IN mode, so it only appears where the mask has alpha and the corners stay transparent.
	 * Only the mask's alpha affects the result, not its color.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // 创建一个相同宽度、高度的Bitmap对象
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);    

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 15;

        paint.setAntiAlias(true);
        // Clears the new ARGB_8888 canvas to fully transparent, so the corners start with no
        // alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // 绘制圆角矩形
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // 设置两张Bitmap相交模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 绘制上层Bitmap
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // 返回带有圆角的Bitmap
        return output;
    }

	/**
	 * Reads imageList directly, so the count is 2n, and each position maps to the bitmap at the
	 * same index.
	 */
	class MyCoverFlowAdapter extends CoverFlowAdapter {
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Bitmap getImage(int position) {
			return imageList.get(position);
		}
	}
}
