/*
 * Holds one message of a text protocol, made of an id, a MessageType and optional data, written as
 * id|TYPE|data. parseMessage reads such a line and toString writes one, and both use DELIMITER.
 * Changing the separator or renaming a constant therefore changes the wire text on both ends.
 * isClientMessage sorts messages by the prefix of their type name.
 */
package com.garnovan.easytaxi.s2dm;

public class Message {
	
	public enum MessageType {
		NULL , S2D_CHALANGE , S2D_LOGIN_OK , S2D_LOGIN_ERR , S2D_LOGOUT , 
		S2C_ORD_STATE   , D2S_LOGIN , D2S_LOGOUT , D2S_REDUCED_MESSAGING,
		D2S_SENSOR , S2D_ORDER_STATE_CHANGE , S2D_DRIVER_STATE_CHANGE , 
		S2D_CUSTOMER_STATE_CHANGE , S2D_NEW_MESSAGE , S2D_DRV_NEW_ORDER , 
		S2D_DRV_ORDER_TIMEOUT , S2D_DRV_IN_SEVICE , S2D_DRV_OUT_OF_SEVICE , 
		S2D_DRV_BREAK_TIMEOUT , S2D_DRV_NEW_MESSAGE , S2D_DRV_CLIENT_POS , 
		D2S_DRV_LOCATION , S2D_DRV_ORDER_CANCEL_BY_CUSTOMER , S2D_DRV_POLYGON_POSITION , 
		S2D_ORD_MARKET , S2D_ORD_STATE , S2D_CLI_DRV_LOCATION , 
		D2S_CLI_LOCATION , S2C_ORD_DISPATCHING , S2C_ORD_DRIVING_TO_CLIENT , 
		S2C_ORD_CANCEL_BY_DRIVER , S2C_ORD_DELAY , S2C_ORD_ON_START , 
		S2C_ORD_TRAVELLING , S2C_ORD_TRIP_ENDED , S2C_ORD_MANUAL_DISPATCHABLE , 
		S2C_ORD_TERMINATED , S2C_ORD_FIINISH_ORDER , S2C_ORD_PING , 
		S2C_ORD_ACCIDENT , S2C_ORD_CANCEL_BY_CUSTOMER , S2C_ORD_MARKET , 
		S2C_ORD_CASH_PAYMENT , S2C_ORD_REQUEST_EL_PAYMENT , S2C_ORD_REQUEST_EL_PAYMENT_ERROR,
		S2C_ORD_PROCESSING_EL_PAYMENT,S2C_ORD_CONFIRM_EL_PAYMENT, S2C_ORD_CONFIRM_EL_PAYMENT_ERROR, 
		S2C_ORD_CANCEL_EL_PAYMENT, S2C_ORD_CANCEL_EL_PAYMENT_MAX_RETRIES, S2D_ORD_EL_PAYMENT_CODE, S2C_ORD_NO_CLIENT,
		S2C_ORD_FAIL , CMN_PING , CMN_PONG,CMN_RECONNECT,S2D_DRV_CONNECTED,S2D_DRV_DISCONNECTED,S2D_CUST_CONNECTED,S2D_CUST_DISCONNECTED,
		
		S2CC_ORD_DISPATCHING, S2CC_MANUAL_TO_AUTO_DISPATCH, S2CC_MANUAL_DISPATCH, S2CC_MANUAL_EDIT_ORDER, 
    				S2CC_ORDER_REJECTED, S2CC_ORDER_TIMEOUT, S2CC_ORDER_DRIVING_TO_CLIENT, S2CC_ORDER_CANCEL_BY_DRIVER, 
			    S2CC_ORDER_CANCEL_BY_CUSTOMER, S2CC_ORDER_DELAY, S2CC_ORDER_ON_START, S2CC_ORDER_PING, S2CC_ORDER_NO_CLIENT, 
			    S2CC_ORDER_TRAVELLING, S2CC_ORDER_ACCIDENT, S2CC_ORDER_TRIP_ENDED, S2CC_ORDER_CASH_PAYMENT, 
			    S2CC_ORDER_REQUEST_EL_PAYMENT, S2CC_ORDER_CANCEL_EL_PAYMENT, S2CC_ORDER_REQUEST_EL_PAYMENT_ERROR, 
    				S2CC_ORDER_CONFIRM_EL_PAYMENT, S2CC_ORDER_CONFIRM_EL_PAYMENT_ERROR, S2CC_ORDER_FIINISH_ORDER, 
    			S2CC_ORDER_FAIL, S2CC_ORDER_MANUAL_FAIL, S2CC_ORDER_TERMINATED, S2CC_NEW_ORDER,
    			S2CC_DRV_STATE_LOCATION,
	    		
	    		S2D_REFRESH;
	}

	public static final char DELIMITER = '|';
	
	private String id;
	private MessageType msgType;
	private String data;
	
	public Message() {}
	
	public Message(String id, MessageType msgType, String data) {
		this.id = id;
		this.msgType = msgType;
		this.data = data;
	}

	/**
	 * Lowercases the stored id on each call, while toString keeps the id in its stored case.
	 */
	public String getID() {
		return id.toLowerCase();
	}

	public MessageType getMsgType() {
		return msgType;
	}

	public String getData() {
		return data;
	}
	
	public static Message parseMessage(String msg) {
		try {
			// split takes a regular expression, where a bare | would match the empty string, so
			// the delimiter is escaped. Trailing empty fields are dropped, so "X1|CMN_PING|" gives
			// two parts and null data.
			String[] msgArray = msg.split("\\" + DELIMITER);
			// valueOf needs the exact, case-sensitive constant name. For example, "X1|CMN_PING|hi"
			// gives id X1, type CMN_PING and data hi.
			return new Message(msgArray[0],
					MessageType.valueOf(msgArray[1]),
					msgArray.length == 3 ? msgArray[2] : null);
		} catch (Throwable t) {
			// Too few fields, an unknown type name or a null input all end here: the error message
			// is printed and null is returned, so callers must check for null.
			System.out.println(t.getMessage());
			return null;
		}
	}
	
	/**
	 * Names starting with S2CC_ do not start with S2C_, so they return false, as does every other
	 * type except S2D_NEW_MESSAGE.
	 */
	public boolean isClientMessage() {
		return msgType.name().startsWith("S2C_") || msgType.name().startsWith("S2D_NEW_MESSAGE");
	}
	
	@Override
	public String toString() {
		// A null id or null data is written as the text "null".
		return new StringBuilder(String.valueOf(id)).append(DELIMITER).append(msgType)
				.append(DELIMITER).append(data).toString();
	}
}
