/*
 * Creates ICommunicator instances without exposing their concrete class.
 */
package com.garnovan.core.lib.api.net;

public interface ICommunicatorFactory {
	ICommunicator createCommunicator();
}
