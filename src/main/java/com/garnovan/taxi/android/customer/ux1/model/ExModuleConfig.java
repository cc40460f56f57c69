/*
 * Public fields with no logic; instances fill the module array of ExServerConfig.
 */
package com.garnovan.taxi.android.customer.ux1.model;

public class ExModuleConfig {
				
	public int minRequiredVersionCode;
	public int latestVersionCode;
	
	public String moduleCode;
	
	public String mainClassName;
	
	public String latestJarFileURL;
	
	public int latestJarFileSize;
	
}
