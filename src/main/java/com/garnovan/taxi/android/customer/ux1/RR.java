/*
 * Holds resource ids from the generated R class in nested classes named like R's own, so code can
 * refer to RR.drawable, RR.anim and RR.layout entries. The fields are static but not final, so
 * they take R's values when RR is loaded and can be reassigned at runtime.
 */
package com.garnovan.taxi.android.customer.ux1;

public class RR {
	public static class drawable {
		public static int pancake_dot_inactive = R.drawable.dots_pancake_bgr;
		public static int pancake_dot_active = R.drawable.dot_pancake_active;		
		public static int app_launcher_icon = R.drawable.ic_launcher;
		/**
		 * These two hold -1 instead of a value from R.
		 */
		public static int zz_icon_download = -1;
		public static int zz_icon_upload = -1;		
	}
	
	public static class anim {
		public static int anim_shake = R.anim.shake;		
		public static int anim_slide_in_left = R.anim.slide_in_left;		
		public static int anim_slide_in_right = R.anim.slide_in_right;		
		public static int anim_slide_out_left = R.anim.slide_out_left;		
		public static int anim_slide_out_right = R.anim.slide_out_right;		
	}
	
	public static class layout {
		public static int dialog_progress_bar = R.layout.progress_dialog_communication;
		public static int lang_selector_popup = R.layout.languages_dropdown_list;
	}
	
	/**
	 * string and id have no members, so nothing can be referenced through them.
	 */
	public static class string {
	}
	
	public static class id{
		
	}
}
