/*
 * Copies server-sent pushed texts with their targeting fields and picks the one to show for a
 * requested text type. extract converts a server array one to one. getPushedText first searches
 * with the services currently covered, read from the app-wide singleton model. If nothing matches,
 * it searches again and accepts only texts that list no service ids. Within a search, a text must
 * match distributor, platform, account type, build range, required id or menu fields and type; a
 * text in the app language is preferred over one marked default or any.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;

import java.util.Collection;

public class LocalConfig_PushedText {
	
	// sync code with ServerConfig._PushedText
	public final String app_distributor_code;  //'any' or 'any_distributor_code'; else can specify which distributor to target 
	public final String platform; //'all', 'any' or 'android'; else can specify which platform to target 
	public final String account_type; //null (same as 'normal'), 'any', 'normal' or 'corporate'

	public final Integer app_min_build; //can be null : no min build target
	public final Integer app_max_build; //can be null : no max build target
	
	public final String lang; //'any' or 'default'; else can specify which language to target
	
	public final String push_text_type; 
	public final String push_text_id; 
	public final String menu_name; 	
	
	public final String text_title;
	public final String text_body;
	public final String text_button_back;
	public final String text_button_action;
	public final String url_button_action;
	
	/**
	 * With a service filter, at least one id must equal a covered service id; without it, only an
	 * empty array passes, so service-bound texts are never used as fallback.
	 */
	public final int[] service_ids;
	
	//==============================================================
	
	public LocalConfig_PushedText(ServerConfig._PushedText sobj) {
		
		this.app_distributor_code = sobj.app_distributor_code;
		this.platform = sobj.platform;
		this.account_type = sobj.account_type;
		
		this.app_min_build = sobj.app_min_build;
		this.app_max_build = sobj.app_max_build;
		
		this.lang = sobj.lang;
		
		this.push_text_type = sobj.push_text_type;
		this.push_text_id = sobj.push_text_id;
		this.menu_name = sobj.menu_name;
		
		this.text_title = sobj.text_title;
		this.text_body = sobj.text_body;
		this.text_button_back = sobj.text_button_back;
		this.text_button_action = sobj.text_button_action;
		this.url_button_action = sobj.url_button_action;	
		
		this.service_ids = sobj.service_ids;
	}
	
	public static LocalConfig_PushedText[] extract(ServerConfig._PushedText[] sdata) {
		LocalConfig_PushedText[] res = new LocalConfig_PushedText[sdata.length];
		
		for(int i = 0; i < sdata.length; i++)
		{
			res[i] = new LocalConfig_PushedText(sdata[i]); 
		}
		
		return res;
	}
	
	public static final boolean DEBUG_PUSHED_TEXTS = false;
	
	public static LocalConfig_PushedText getPushedText(LocalConfig_PushedText[] pushed_texts, String push_text_type) {
		
		Collection<LocalAreaServiceInfo> services = ((LocalServiceCoverageInfo)TaxiCustomerApplication00.getSingletonsHolder().model.getLocalServiceCoverageInfo()).getAllServices();		
		LocalConfig_PushedText res = getPushedTextImpl(pushed_texts, push_text_type, services); //first try only the texts that match the currently available services
		if(res == null) { //no match => try again without the service filter
			// A null collection switches the service test to info.service_ids.length <= 0, which
			// accepts only texts that name no service.
			res = getPushedTextImpl(pushed_texts, push_text_type, null); 
		}
		return res;
	}
	
	private static LocalConfig_PushedText getPushedTextImpl(LocalConfig_PushedText[] pushed_texts, String push_text_type, Collection<LocalAreaServiceInfo> services) {
		
		LocalConfig_PushedText res_lang_def = null;
		LocalConfig_PushedText res_lang_current = null;
		
		for(int i = 0; i < pushed_texts.length; i++)
		{
			LocalConfig_PushedText info = pushed_texts[i];	
			
			//filters
			if(
				("any_distributor_code".equals(info.app_distributor_code) || "any".equals(info.app_distributor_code) || DevConstants.env_app_distributor_promo_code.equals(info.app_distributor_code)) &&
				("all".equals(info.platform) || "any".equals(info.platform) || "android".equals(info.platform))
			   ) 
			{
				
				String laccountType = info.account_type;
				if(laccountType == null) laccountType = "normal"; //null and 'normal' are same
				
				// The build compared is fixed at 81: min 80 and max 90 pass, since 81 >= 80 and 81
				// <= 90, while min 82 fails. open_on_start_once texts also need a push_text_id,
				// and the two menu types need a menu_name.
				if(
						("any".equals(laccountType) ||
						(DevConstants.isCorporateAccount && "corporate".equals(laccountType)) ||
						(!DevConstants.isCorporateAccount && "normal".equals(laccountType)) 
						) 
					   &&
					   ((info.app_min_build == null || Integer.parseInt("81") >= info.app_min_build.intValue())
						&&
						(info.app_max_build == null || Integer.parseInt("81") <= info.app_max_build.intValue())
						&&
						(!"open_on_start_once".equals(info.push_text_type) || info.push_text_id != null)
						&&
						(!"webview_in_menu_promotion_pos_1".equals(info.push_text_type) || info.menu_name != null)
						&&
						(!"dialog_in_menu_pos_1".equals(info.push_text_type) || info.menu_name != null)
						&&
						push_text_type.equals(info.push_text_type)
						//filter service
						&& 
						(services != null ? matchService(info, services) : info.service_ids.length <= 0)
					   )
					) 
				
				{
					// Later matches overwrite earlier ones, so for each slot the last passing
					// entry in array order wins. One entry can fill only one slot unless
					// env_app_lang itself is default or any.
					if("default".equals(info.lang) || "any".equals(info.lang)) res_lang_def = info;
					if(DevConstants.env_app_lang.equals(info.lang)) res_lang_current = info;		
				}
			}
		}				
			
		// Prefer the current-language match, then the default one; with neither, the result is
		// null.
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
	
	/**
	 * Returns true on the first id equal to a covered service's id. An empty id array or an empty
	 * service collection gives false, so with the filter on, such texts never pass.
	 */
	private static boolean matchService(LocalConfig_PushedText info, Collection<LocalAreaServiceInfo> services) {
		for(LocalAreaServiceInfo tmpservice : services) {
			for(int i = 0; i < info.service_ids.length; i++) {
				if(info.service_ids[i] == tmpservice.getServiceId()) {
					return true;
				}
			}
		}
		return false;
	}
	
	
}
