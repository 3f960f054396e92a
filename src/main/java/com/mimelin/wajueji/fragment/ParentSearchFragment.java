/*
 * Inflates the parent-search header and sizes its label bar, search row, icon and input field from
 * fixed design values multiplied by GloableParams.RATIO. Apart from those sizes, it adds no
 * behaviour. The query box is left public as et_parent_search for outside code, and it is non-null
 * only after onCreateView.
 */
package com.mimelin.wajueji.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;

public class ParentSearchFragment extends Fragment {
	
	private View mView;
	/**
	 * Label bar whose height is set below; it is reached only through layout params, not read
	 * elsewhere here.
	 */
	private LinearLayout ll_parent_search_label;
	
	private LinearLayout ll_parent_search;
	private TextView tv_parent_search_label;
	private ImageView iv_parent_search;
	/**
	 * Public so other code can get at the entered parent query. It is null before the view is
	 * created.
	 */
	public EditText et_parent_search;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		// Passing false keeps the inflated view detached; the fragment framework attaches the
		// returned view to the container.
		mView = inflater.inflate(R.layout.fragment_relationship_parent_search, container, false);	
		

		ll_parent_search_label = (LinearLayout) mView.findViewById(R.id.ll_parent_search_label);
		ll_parent_search = (LinearLayout) mView.findViewById(R.id.ll_parent_search);
		tv_parent_search_label = (TextView) mView.findViewById(R.id.tv_parent_search_label);
		iv_parent_search = (ImageView) mView.findViewById(R.id.iv_parent_search);
		et_parent_search = (EditText) mView.findViewById(R.id.et_parent_search);
		
		
		ViewGroup.LayoutParams layoutParams = ll_parent_search_label.getLayoutParams();
		// Heights and paddings are design numbers scaled by RATIO and cut to int. For example,
		// RATIO 1.5 gives a 123 px bar and 81 px left padding on the label.
		layoutParams.height = (int) (82*GloableParams.RATIO);
		ll_parent_search_label.setLayoutParams(layoutParams);
		// Sizes are given in pixels, so RATIO alone controls text scaling and density is not
		// applied on top.
		tv_parent_search_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_parent_search_label.setPadding((int)(54*GloableParams.RATIO), 0, 0, 0);		
		
		layoutParams = ll_parent_search.getLayoutParams();
		layoutParams.height = (int)(172*GloableParams.RATIO);
		ll_parent_search.setLayoutParams(layoutParams);
		
		iv_parent_search.setAdjustViewBounds(true);
		// setMaxHeight only limits the icon because adjustViewBounds was enabled first; the aspect
		// ratio is preserved.
		iv_parent_search.setMaxHeight((int) (54*GloableParams.RATIO));
		iv_parent_search.setPadding((int) (54*GloableParams.RATIO), 0, (int) (22*GloableParams.RATIO), 0);		
		
		et_parent_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*GloableParams.RATIO);
		
		return mView;
	}
}
