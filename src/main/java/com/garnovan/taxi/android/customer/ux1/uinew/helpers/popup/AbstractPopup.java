/*
 * Base for anchored list popups that builds a PopupWindow around a ListView fed by the subclass's
 * adapter, sizes and places it by an anchor view, and turns show, dismiss and row-click events
 * into protected hooks. Each showPopup call builds the window if needed. It then measures every
 * adapter row to set the list width and total height, and chooses whether to drop the list below
 * the anchor or lift it above. A row click passes the adapter item to implonItemSelected and then
 * dismisses the window, which fires implonDismiss through the dismiss listener.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public abstract class AbstractPopup {

	public void showPopup(View view) { 
		initPopup(); 
		// Measured on every show, so rows added since the last show change the size.
		final Pair<Integer, Integer> listSize =  calculateListSize(ctx, adapter); 
		listMain.getLayoutParams().width = listSize.first;		
		final int totalh = listSize.second; 
		final View pv = popup.getContentView(); 
		pv.measure(0, 0); 
		final Pair<Integer, Integer> viewVerticalPosOnScreen = calculateViewVerticalPosOnScreen(view); 
		final int screenHeight = calculateScreenHeight(ctx); 
		// Right-aligns the popup with the anchor: for an anchor 300 px wide and a popup 200 px
		// wide the offset is 100.
		final int xOffset = view.getWidth() - pv.getMeasuredWidth(); 
		int yOffset = 0; 
		// show above the anchor when the list does not fit below it and there is more room above
		if (viewVerticalPosOnScreen.second + totalh > screenHeight && viewVerticalPosOnScreen.first > screenHeight - viewVerticalPosOnScreen.second) {  
			// Example: on a 1920 px screen, an anchor spanning 1500 to 1600 with a 400 px list
			// does not fit below (2000 > 1920) and has more room above (1500 > 320). The offset is
			// -(100 + 400) = -500, which puts the list's bottom at the anchor's top.
			yOffset = -(view.getHeight() + totalh);  
		}
		// Runs before the window appears, so dimming and listener state change first.
		implonShown(); 	
		popup.showAsDropDown(view, xOffset, yOffset); 
	} 

	public AbstractPopup(Context context, int alayoutId, BaseAdapter aadapter) {
		ctx = context; 
		layoutId = alayoutId; 
		adapter = aadapter; 
	} 

	private void initPopup()  { 
		// Built once and reused by later shows, so the adapter must be set before the first show.
		if (popup == null) {
			final View popupView = LayoutInflater.from(ctx).inflate(layoutId, null);
			listMain = (ListView)popupView.findViewById(R.id.listMain);
			listMain.setAdapter(adapter); 
			listMain.setOnItemClickListener(onItemClickListener);
			popup = new PopupWindow(popupView);  
			deprecated_setWindowLayoutMode(popup, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			// Focusable lets the window receive key events such as back while it is shown.
			popup.setFocusable(true);					
			U.resetBackgroundDrawable(popup); 
			popup.setOnDismissListener(onDismissListener); 			
		}  
	} 
	
	@Deprecated
	private static void deprecated_setWindowLayoutMode(PopupWindow popupWindow, int layoutParam1, int layoutParam2) {
		popupWindow.setWindowLayoutMode(layoutParam1, layoutParam2);
	}

	protected void implonShown() { 
		MainActivityTmp.getInstance().dimUIBelowPopup(true); 
	}

	protected void implonDismiss() { 		
		MainActivityTmp.getInstance().dimUIBelowPopup(false); 
	}

	protected void implonItemSelected(Object obj) {  
		// override in children
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> pos, View v, int position, long arg3) {
			implonItemClick(pos, v, position, arg3); 
		}		
	};

	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {		
		@Override public void onDismiss() { implonDismiss(); }
	}; 

	private void implonItemClick(AdapterView<?> adapterView, View v, int pos, long arg3) { 
		// The selection is reported before dismiss, so subclasses see the pick before their
		// dismissed callback.
		implonItemSelected(adapter.getItem(pos));
		popup.dismiss();
	}

	private Context ctx; 
	private int layoutId; 
	private PopupWindow popup;
	protected BaseAdapter adapter;
	private ListView listMain; 
	
	public static Pair<Integer, Integer> calculateListSize(Context context, Adapter adapter) { 
		final FrameLayout fakeParent = new FrameLayout(context);
		int totalHeight = 0; 
		int maxWidth = 0; 
		final int count = adapter.getCount();
		View view = null; 
		for (int i = 0; i < count; ++i) { 
			// The previous row is passed back as the convert view, so an adapter that recycles
			// builds a single view for all rows; fakeParent only gives inflation a parent.
			view = adapter.getView(i, view, fakeParent);
			final View item = view; 
			// Zero specs are unspecified, so each row reports its natural size; an empty adapter
			// yields (0, 0).
			item.measure(0, 0); 
			totalHeight += item.getMeasuredHeight();
			final int width = item.getMeasuredWidth();
			if (width > maxWidth) {
				maxWidth = width; 
			}
		} 
		return Pair.create(maxWidth, totalHeight);
	} 

	public static Pair<Integer, Integer> calculateViewVerticalPosOnScreen(View view) { 
		final int[] locations = new int[2];
		view.getLocationOnScreen(locations);
		// Pair of the anchor's top and bottom edges in screen pixels.
		return Pair.create(locations[1], locations[1] + view.getHeight());
	} 

	public static int calculateScreenHeight(Context ctx) { 
		final WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics.heightPixels;
	} 

}
