/*
 * Stands in for ShareSDK's m.framework.ui.widget.slidingmenu.SlidingMenu. The app only declares
 * a field of this type (BaseActivity.menu) and never creates or calls one, so this is the view
 * type alone.
 */
package m.framework.ui.widget.slidingmenu;

import android.content.Context;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public SlidingMenu(Context context) {
		super(context);
	}
}
