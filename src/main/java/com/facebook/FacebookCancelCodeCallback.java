package com.facebook;

//This is same as FacebookCallback but it notifies on cancel with code
public interface FacebookCancelCodeCallback<RESULT> extends FacebookCallback<RESULT>{

	/**
	 * Reports a cancel by its code, such as the ErrorConstants CANCEL_ values.
	 */
	public void onCancelCode(int cancelCode); 

}
