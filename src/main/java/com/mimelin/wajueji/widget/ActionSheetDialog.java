/*
 * Keeps the choices in sheetItemList until show(), which turns each into a 48dp TextView row
 * inside lLayout_content and then shows the dialog made in builder(). Because builder() creates
 * the Dialog, setCancelable, setCanceledOnTouchOutside and show all depend on it having run. The
 * cancel row only dismisses and calls no item listener. A row's position is the order in which
 * addSheetItem was called.
 */
package com.mimelin.wajueji.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices that slides up from the bottom of the screen, with a separate cancel row.
 * Built fluently: new ActionSheetDialog(ctx).builder().addSheetItem(...).show(). Tapping an
 * item closes the sheet and reports the item's position, counted from 0.
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	private TextView txt_cancel;
	private List<SheetItem> sheetItemList;

	public ActionSheetDialog(Context context) {
		this.context = context;
		sheetItemList = new ArrayList<SheetItem>();
	}

	/**
	 * Inflates the sheet into a dialog that spans the screen width at the bottom. Must be called
	 * before any other method.
	 */
	public ActionSheetDialog builder() {
		// Inflated with no parent; the minimum width of GloableParams.WIN_WIDTH makes the sheet
		// span the screen.
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		view.setMinimumWidth(GloableParams.WIN_WIDTH);

		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// LEFT | BOTTOM pins the window to the bottom-left corner, so the full-width content lies
		// along the bottom edge.
		dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	/**
	 * dialog exists only after builder(); called before it, this throws NullPointerException.
	 */
	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/**
	 * One row per item. A lone item is rounded all round; otherwise the first is rounded on top,
	 * the last at the bottom and the ones between not at all.
	 */
	private void setSheetItems() {
		int size = sheetItemList.size();
		for (int i = 0; i < size; i++) {
			// Copied into finals so each row's click listener keeps its own position and item.
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i);

			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(context.getResources().getColor(sheetItem.color.getColorRes()));

			if (size == 1) {
				textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
			} else if (i == 0) {
				textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
			} else if (i == size - 1) {
				textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			} else {
				textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			}

			float scale = context.getResources().getDisplayMetrics().density;
			// dp to px, rounded to the nearest pixel by adding 0.5: density 1.5 gives 72.5, so 72
			// px, and density 2 gives 96.5, so 96 px.
			int height = (int) (48 * scale + 0.5f);
			textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item's listener runs before the sheet closes, and it receives the row's
					// index counted from 0.
					sheetItem.itemClickListener.onClick(index);
					dialog.dismiss();
				}
			});
			lLayout_content.addView(textView);
		}
	}

	public void show() {
		// Rows are built here, so every item has to be added before show().
		setSheetItems();
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		/**
		 * Gray is the only colour; getColorRes returns its colour resource, which setSheetItems
		 * resolves with getColor.
		 */
		Gray(R.color.actionsheet_gray);

		private int colorRes;

		private SheetItemColor(int colorRes) {
			this.colorRes = colorRes;
		}

		public int getColorRes() {
			return colorRes;
		}
	}
}
