package com.garnovan.taxi.android.customer.ux1.ex_modules;

/**
 * What the server says about one ex-module: the oldest version still accepted, and the latest
 * version with the URL and size of its jar and its main class.
 */
public class ExModuleServerReq {

	public final String moduleCode;
	public final int minRequiredVersionCode;
	public final int latestVersionCode;
	public final int latestJarFileSize;
	public final String latestJarFileURL;
	public final String mainClassName;

	public ExModuleServerReq(String moduleCode, int minRequiredVersionCode, int latestVersionCode, int latestJarFileSize, String latestJarFileURL, String mainClassName) {
		this.moduleCode = moduleCode;
		this.minRequiredVersionCode = minRequiredVersionCode;
		this.latestVersionCode = latestVersionCode;
		this.latestJarFileSize = latestJarFileSize;
		this.latestJarFileURL = latestJarFileURL;
		this.mainClassName = mainClassName;
	}

	@Override
	public String toString() {
		return "ExModuleServerReq [moduleCode: " + moduleCode + ", minRequiredVersionCode: " + minRequiredVersionCode
				+ ", latestVersionCode: " + latestVersionCode + ", latestJarFileSize: " + latestJarFileSize
				+ ", latestJarFileURL: " + latestJarFileURL + ", mainClassName: " + mainClassName + "]";
	}
}
