/*
 * Inflates the class-search header and sizes its label bar, search row, icon and text box in
 * pixels scaled by GloableParams.RATIO. The input box is exposed through the public
 * et_class_search field, so other code can read the typed query. That field is only set once
 * onCreateView has run.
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

public class ClassSearchFragment extends Fragment {
	
	/**
	 * Root of the inflated layout; it is kept here and returned to the framework at the end of
	 * onCreateView.
	 */
	private View mView;

	private LinearLayout ll_class_search_label;
	
	private LinearLayout ll_class_search;
	private TextView tv_class_search_label;
	private ImageView iv_class_search;
	/**
	 * Public so other code can read or watch the search text. It stays null until onCreateView has
	 * assigned it.
	 */
	public EditText et_class_search;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		// attachToRoot is false because the framework adds the returned view to the container
		// itself; the container only supplies layout parameters here.
		mView = inflater.inflate(R.layout.fragment_relationship_class_search, container, false);	
		

		ll_class_search_label = (LinearLayout) mView.findViewById(R.id.ll_class_search_label);
		ll_class_search = (LinearLayout) mView.findViewById(R.id.ll_class_search);
		tv_class_search_label = (TextView) mView.findViewById(R.id.tv_class_search_label);
		iv_class_search = (ImageView) mView.findViewById(R.id.iv_class_search);
		et_class_search = (EditText) mView.findViewById(R.id.et_class_search);
		
		
		ViewGroup.LayoutParams layoutParams = ll_class_search_label.getLayoutParams();
		// Each size is a design pixel value times RATIO, truncated by the int cast. With RATIO 0.5
		// this bar is 41 px high.
		layoutParams.height = (int) (82*GloableParams.RATIO);
		ll_class_search_label.setLayoutParams(layoutParams);
		// COMPLEX_UNIT_PX takes the number as raw pixels, so the RATIO-scaled size is not scaled
		// again by screen density or font settings.
		tv_class_search_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*GloableParams.RATIO);
		tv_class_search_label.setPadding((int)(54*GloableParams.RATIO), 0, 0, 0);

		layoutParams = ll_class_search.getLayoutParams();
		layoutParams.height = (int) (172*GloableParams.RATIO);
		ll_class_search.setLayoutParams(layoutParams);
		
		// With adjustViewBounds on, the max height shrinks the icon while keeping its aspect
		// ratio.
		iv_class_search.setAdjustViewBounds(true);
		iv_class_search.setMaxHeight((int) (54*GloableParams.RATIO));
		iv_class_search.setPadding((int) (54*GloableParams.RATIO), 0, (int) (22*GloableParams.RATIO), 0);		
		
		et_class_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*GloableParams.RATIO);
		
		return mView;
	}
}
