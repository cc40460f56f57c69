/*
 * Copies server map tile source entries and picks the ones this app can use.
 * getAllTileSourceConfigs keeps entries whose distributor, platform and build range fit and whose
 * source fields and zoom levels are all present and valid. getTileSourceConfig rebuilds that
 * filtered list on each call and rotates through it with a static counter shared by every caller.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.utils.DevConstants;

import java.util.ArrayList;

public class LocalConfig_TileSource {
	
	// sync code with ServerConfig._TileSource
	public String app_distributor_code;  //'any'; else can specify which distributor to target 
	public String platform; //'any' or 'android'; else can specify which platform to target 
	
	public Integer app_min_build; //can be null : no min build target
	public Integer app_max_build; //can be null : no max build target
	
	public String lang;
	
	public String source_code; 
	public String source_url; 
	public String source_tile_format; 
	public Integer min_zoom_level; 
	public Integer max_zoom_level; 
	
	//==============================================================
	
	
	public LocalConfig_TileSource(ServerConfig._TileSource sobj) {
		
		this.app_distributor_code = sobj.app_distributor_code;
		this.platform = sobj.platform;
		
		this.app_min_build = sobj.app_min_build;
		this.app_max_build = sobj.app_max_build;
		
		this.lang = sobj.lang;
		
		this.source_code = sobj.source_code;
		this.source_url = sobj.source_url;
		this.source_tile_format = sobj.source_tile_format;
		this.min_zoom_level = sobj.min_zoom_level;
		this.max_zoom_level = sobj.max_zoom_level;
		
	}
	
	public static LocalConfig_TileSource[] extract(ServerConfig._TileSource[] sdata) {
		LocalConfig_TileSource[] res = new LocalConfig_TileSource[sdata.length];
		
		for(int i = 0; i < sdata.length; i++)
		{
			res[i] = new LocalConfig_TileSource(sdata[i]); 
		}
		
		return res;
	}
	
	/**
	 * Shared across all calls and never reset. The index is the counter modulo the list size: with
	 * 3 sources and counter 4 it returns index 1, then the counter becomes 5. If the filtered list
	 * changes size between calls, the rotation position jumps.
	 */
	public static int sourceCounter = 0;
	
	//returns the matching sources in turn
	public static LocalConfig_TileSource getTileSourceConfig(LocalConfig_TileSource[] tile_sources) {
		ArrayList<LocalConfig_TileSource> sources =  getAllTileSourceConfigs(tile_sources);
		LocalConfig_TileSource source = null;
		// With no usable source the result is null and the counter is not advanced.
		if(sources.size() == 0)
		{
			source =  null;
		}
		else {
			source =  sources.get(sourceCounter % sources.size());
			sourceCounter++;
		}
		return source;
	}
	
	public static ArrayList<LocalConfig_TileSource> getAllTileSourceConfigs(LocalConfig_TileSource[] tile_sources) {
		
		ArrayList<LocalConfig_TileSource> sources = new ArrayList<LocalConfig_TileSource>();
		
		for(int i = 0; i < tile_sources.length; i++)
		{
			// The null checks on the zoom levels come before the range tests, because comparing a
			// null Integer would throw when it is unboxed. For example, min 3 and max 18 pass, min
			// 0 fails, and min 10 with max 5 fails since max must be at least min.
			LocalConfig_TileSource info = tile_sources[i];
			//filters
			if(("any".equals(info.app_distributor_code) || DevConstants.env_app_distributor_promo_code.equals(info.app_distributor_code)) &&
			   ("any".equals(info.platform) || "android".equals(info.platform))
			   &&
			   (info.app_min_build == null || Integer.parseInt("81") >= info.app_min_build.intValue())
			   &&
			   (info.app_max_build == null || Integer.parseInt("81") <= info.app_max_build.intValue())
			   &&
			   (info.source_code!= null)
			   && 
			   (info.source_url!= null)
			   && 
			   (info.source_tile_format!= null)
			   &&
			   (info.min_zoom_level!= null)
			   &&
			   (info.max_zoom_level!= null)
			   &&
			   (info.min_zoom_level >= 1) && (info.min_zoom_level <= 25)
			   &&
			   (info.max_zoom_level >= 1) && (info.max_zoom_level <= 25)
			   && 
			   (info.max_zoom_level >= info.min_zoom_level)
			) 			
			{
				sources.add(info);
			}
		}				
		return sources;
	}
	
}
