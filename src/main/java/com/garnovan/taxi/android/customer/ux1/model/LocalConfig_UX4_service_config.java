/*
 * Builds per-service selector and note display settings from server entries and looks up the one
 * to use for a service id. The constructor fills defaults, prefers the v2 name and icon, and turns
 * bracketed markers in the three note texts into boolean flags, removing the markers from the
 * stored text. getUX4_service_config filters by service id and platform, and prefers an entry in
 * the app language over one marked default or any.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.utils.DevConstants;

public class LocalConfig_UX4_service_config {
	
	//copy of ServerData
	public final int serviceId;
	public final int visualOrderWeight;	
	//----------------------------------
	
	public final String platform;
	public final String lang;
	
	
	public final String selectorName;
	public final String selectorIconUrl;
	public final boolean v2_disable_icon_color_filter;

	public final String note_more_info_title;
	
	public final boolean note_selector_notice_text_hide_icon;
	public final boolean note_selector_notice_text_hide_link;
	public final boolean note_selector_notice_text_force_display;
	public final boolean note_selector_notice_text_force_hide;

	public final boolean note_more_info_hide_icon;
	public final boolean note_more_info_hide_title;	
	
	public final boolean note_confirm_order_text_force_display;
	public final boolean note_confirm_order_text_force_hide;
	
	public final String note_selector_notice_text;
	public final String note_more_info_text;
	public final String note_confirm_order_text;
			
	
	public LocalConfig_UX4_service_config(ServerConfig._UX4_service_config sobj, String imagesBaseURL) {
		serviceId = sobj.service_id;
		visualOrderWeight = sobj.weight;
		
		// A null platform becomes "any", so the entry passes the platform filter; a null lang
		// becomes "any", so it counts as the default-language fallback.
		platform = sobj.platform == null ? "any" : sobj.platform;
		lang = sobj.lang == null ? "any" : sobj.lang;
		
		String tmp_selector_name = sobj.selector_name;
		String tmp_selector_icon = sobj.selector_icon;
		
		// A non-null v2 value replaces the plain value; name and icon are chosen independently, so
		// one may come from v2 and the other not.
		if(sobj.v2_selector_name != null) tmp_selector_name = sobj.v2_selector_name;
		if(sobj.v2_selector_icon != null) tmp_selector_icon = sobj.v2_selector_icon;
		
		selectorName = tmp_selector_name;
		// The base URL and the icon name are joined directly, with no separator added between
		// them.
		selectorIconUrl = imagesBaseURL+""+tmp_selector_icon;
		v2_disable_icon_color_filter = sobj.v2_disable_icon_color_filter;
		
		note_more_info_title = sobj.note_more_info_title;
		
		String tmp_note = sobj.note_selector_notice_text;
		String tmp_more_info = sobj.note_more_info_text;
		String tmp_confirm_text = sobj.note_confirm_order_text;
		
		//the texts may carry display flags as markers; read them and strip them from the text
		if(tmp_note != null) {
			
			// Each flag is true if its marker appears anywhere in the text: "[HIDE_ICON]Cash only"
			// gives hide_icon true and stores "Cash only". FORCE_DISPLAY and FORCE_HIDE can both
			// end up true, because nothing here chooses between them.
			note_selector_notice_text_hide_icon = tmp_note.indexOf("[HIDE_ICON]") != -1;
			note_selector_notice_text_hide_link = tmp_note.indexOf("[HIDE_LINK]") != -1;
			note_selector_notice_text_force_display = tmp_note.indexOf("[FORCE_DISPLAY]") != -1;
			note_selector_notice_text_force_hide = tmp_note.indexOf("[FORCE_HIDE]") != -1;
			
			// The markers are removed only after the indexOf checks, which must see the original
			// text; replace removes every occurrence of a marker.
			tmp_note = tmp_note.replace("[HIDE_ICON]", "");
			tmp_note = tmp_note.replace("[HIDE_LINK]", "");
			tmp_note = tmp_note.replace("[FORCE_DISPLAY]", "");
			tmp_note = tmp_note.replace("[FORCE_HIDE]", "");
		}
		else {
			// Final fields must be assigned on every path, so a null text sets every flag to
			// false.
			note_selector_notice_text_hide_icon = false;
			note_selector_notice_text_hide_link = false;
			note_selector_notice_text_force_display = false;
			note_selector_notice_text_force_hide = false;
		}
		
		if(tmp_more_info != null) {
			
			// Only HIDE_ICON and HIDE_TITLE are read here, so any other marker in this text stays
			// in the stored string.
			note_more_info_hide_icon = tmp_more_info.indexOf("[HIDE_ICON]") != -1;
			note_more_info_hide_title = tmp_more_info.indexOf("[HIDE_TITLE]") != -1;
			
			tmp_more_info = tmp_more_info.replace("[HIDE_ICON]", "");
			tmp_more_info = tmp_more_info.replace("[HIDE_TITLE]", "");	
		}
		else {
			note_more_info_hide_icon = false;
			note_more_info_hide_title = false;
		}
		
		if(tmp_confirm_text != null) {
			
			// Only the two FORCE markers are read for the confirm text; HIDE markers would stay in
			// it.
			note_confirm_order_text_force_display = tmp_confirm_text.indexOf("[FORCE_DISPLAY]") != -1;
			note_confirm_order_text_force_hide = tmp_confirm_text.indexOf("[FORCE_HIDE]") != -1;

			tmp_confirm_text = tmp_confirm_text.replace("[FORCE_DISPLAY]", "");
			tmp_confirm_text = tmp_confirm_text.replace("[FORCE_HIDE]", "");	
		}
		else {
			note_confirm_order_text_force_display = false;
			note_confirm_order_text_force_hide = false;
		}
		
		note_selector_notice_text = tmp_note;
		note_more_info_text = tmp_more_info;
		note_confirm_order_text = tmp_confirm_text;
	}	
	
	public static LocalConfig_UX4_service_config[] extract(ServerConfig._UX4_service_config[] res3, String imagesBaseURL) {
		LocalConfig_UX4_service_config[] res = new LocalConfig_UX4_service_config[res3.length];
		for(int i = 0; i < res3.length; i++)
		{
			res[i] = new LocalConfig_UX4_service_config(res3[i], imagesBaseURL); 
		}
		return res;
	}
	
	public static LocalConfig_UX4_service_config getUX4_service_config(LocalConfig_UX4_service_config[] ux4_services_config, int serviceId) {
		LocalConfig_UX4_service_config res_lang_def = null;
		LocalConfig_UX4_service_config res_lang_current = null;
		
		for(int i = 0; i < ux4_services_config.length; i++)
		{
			LocalConfig_UX4_service_config info = ux4_services_config[i];			

			//filters
			if(info.serviceId == serviceId && ("all".equals(info.platform) || "any".equals(info.platform) || "android".equals(info.platform))) 
			{											
				// As with pushed texts, the last matching entry in array order wins for each slot.
				if("default".equals(info.lang) || "any".equals(info.lang)) res_lang_def = info;
				if(DevConstants.env_app_lang.equals(info.lang)) res_lang_current = info;			
			}
		}				
			
		if(res_lang_current == null)
		{
			if (res_lang_def != null) {
				res_lang_current = res_lang_def;
			}
			else {
				res_lang_current = null;
			}
		}
		
		return res_lang_current;
	}	
	
	
}
