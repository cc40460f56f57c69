/*
 * Moves voice messages and the profile image as raw bytes without going through processRequest.
 * Each method builds a CommonRequestPack with an absolute URL from configProvider.getApiBase(),
 * sets the two session flags plus any body and content type, then hands it to
 * comm.doProcessRequest.
 */
package com.garnovan.taxi.customer.core_impl.service_proxy;

import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.api.net.RequestProperties;

public abstract class ServiceProxyVoice extends ServiceProxyPaymentInstruments
{
	public void uploadVoceMessage(int orderId, byte[] data)
	{
		String url = configProvider.getApiBase() + "customer/message/" + orderId + "/sendVoice?receiverChannel=driver";
		CommonRequestPack pack = new CommonRequestPack(url, RequestMethod.POST);

        // The body, flags and content type must all be set before doProcessRequest, since the pack
        // is handed over only in that call.
        pack.postData = data;

        pack.requiresTaxistarsHeader = true;
        pack.requiresOmgSession = true;

		pack.setRequestProperties(RequestProperties.CONTENT_TYPE_BYTE_ARRAY);

        comm.doProcessRequest(pack);
	}

	public byte[] loadDriverMessage(int messageId)
	{
		String url = configProvider.getApiBase() + "customer/message/getVoice?msgID=" + messageId;
		CommonRequestPack pack = new CommonRequestPack(url, RequestMethod.GET);

		pack.requiresTaxistarsHeader = true;
		pack.requiresOmgSession = true;

        comm.doProcessRequest(pack);

		// The audio is the raw response buffer, read from the pack after doProcessRequest returns,
		// and no decoding is done here.
		return pack.r.contentBuf;
	}

	public void acknowledgeDriverMessage(int messageId)
	{
		String url = configProvider.getApiBase() + "customer/message/ackVoice?msgID=" + messageId;
		CommonRequestPack pack = new CommonRequestPack(url, RequestMethod.GET);

		pack.requiresTaxistarsHeader = true;
		pack.requiresOmgSession = true;

        comm.doProcessRequest(pack);
	}

	/**
	 * Has the same shape as uploadVoceMessage but targets the profile image path with the JPG
	 * content type.
	 */
	public void uploadUserProfileImage(byte[] data)
	{
		String url = configProvider.getApiBase() + "customer/profile/image";
		CommonRequestPack pack = new CommonRequestPack(url, RequestMethod.POST);

        pack.postData = data;

        pack.requiresTaxistarsHeader = true;
        pack.requiresOmgSession = true;

		pack.setRequestProperties(RequestProperties.CONTENT_TYPE_JPG);

        comm.doProcessRequest(pack);
	}
}
