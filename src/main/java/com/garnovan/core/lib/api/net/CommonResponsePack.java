/*
 * Holds what one request produced: the raw and text body, status code and message, selected
 * response headers, flags set while checking them, and debug text. Each instance takes a
 * sequential id from its own static counter when created.
 */
package com.garnovan.core.lib.api.net;

public class CommonResponsePack {
	public byte[] contentBuf;
	public String content;
	/**
	 * -1 means no status has been stored yet; CommonRequestPack.getShortDebugInfo checks for this
	 * value.
	 */
	public int responseCode = -1;
	public String tmp_url_after_create;
	public String tmp_url_after_download;
	
	public String responseHeader_Set_Cookie;
	public String responseHeader_Content_Type;
	public String responseHeader_Location;
	public String responseHeader_LOGIN;
	public boolean tmpResponseContainsLoginHeader;
	public boolean tmpResponseContainsLoginHeader_isRejected;
	public boolean tmpResponseContainsLoginHeader_isRequired;
	public boolean tmpDetectedNeedUpgrade;
	public String responseHeader_X_Taxistars;
	public String responseHeader_X_Taxistars_Error_Message;
	public String responseHeader_X_Taxistars_Need_Upgrade;
	public boolean tmpWasWrapperRemoved;
	public String responseMessage;
	public String networkDebugInfo = "N/A";
	public int resetCounter;
	public StringBuffer responseDebugInfo = new StringBuffer();
	
	/**
	 * Counts every response pack created, including the replacements made by
	 * CommonRequestPack.resetContent.
	 */
	private static int packIdCounter;
	private final int packId;
	public CommonResponsePack() {
		packId = packIdCounter++;
	}
	
	public String getPackId() {
		return "" + this.packId;
	}

	public int getPackIdAsInt() {
		return this.packId;
	}
}
