/*
 * Wraps one JSON call to the server. The constructor builds a CommonRequestPack holding the URL,
 * the method and the flags. perform serializes the payload with Gson, attaches a
 * JsonDataPostProcessor, hands the pack to the communicator, and returns whatever result the
 * processor holds afterwards.
 */
package com.garnovan.core.lib.api_impl.net;

import com.google.gson.Gson;
import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.exceptions.AppUnautorizedException;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.api.net.RequestProperties;

public class ServerRequest<TRequest> {

	private ICommunicator communicator;

	private CommonRequestPack pack;
	private TRequest dataToSend;

	/**
	 * Passed to the JsonDataPostProcessor created in perform.
	 */
	private boolean throwError907IfNull;

	public ServerRequest(ICommunicator acommunicator, String url, RequestMethod method,
			TRequest adataToSend, boolean arequiresOmgSession, boolean alogOnlySummaryForResponse,
			String errorChannel, boolean athrowError907IfNull) {
		this.communicator = acommunicator;
		this.dataToSend = adataToSend;
		this.pack = new CommonRequestPack(url, method);
		this.pack.requiresOmgSession = arequiresOmgSession;
		this.pack.logOnlySummaryForResponse = alogOnlySummaryForResponse;
		this.pack.errorChannel = errorChannel;

		// The header flag is set unless the URL contains one of these three substrings.
		if (pack.originalUrl.indexOf("/EasyTaxiResources/") == -1
				&& pack.originalUrl.indexOf("appvendor.example") == -1
				&& pack.originalUrl.indexOf("beta.studio.example/cabapp") == -1) {
			pack.requiresTaxistarsHeader = true;
		}
		this.throwError907IfNull = athrowError907IfNull;
	}

	/**
	 * Returns the same pack that perform fills, so callers can read response fields after the
	 * call.
	 */
	public CommonRequestPack getCommonRequestPack() {
		return pack;
	}

	/**
	 * Performs a generic service call. <br>
	 * - Throws {@link AppServiceRequestFailed} on illegal response from service. <br>
	 * - Throws {@link AppNetworkException} on network problems. <br>
	 */
	public <TResult> TResult perform(Class<TResult> classOfResult)
			throws AppServiceRequestFailed, AppNetworkException, AppUnautorizedException {

		// -- convert data to send
		if (dataToSend != null) {
			// A null payload leaves postDataString unset.
			pack.postDataString = new Gson().toJson(this.dataToSend);
		}

		// -- data post processor
		JsonDataPostProcessor<TResult> dataPostProcessor = new JsonDataPostProcessor<TResult>(
				classOfResult, throwError907IfNull);
		// The result is read from this processor after doProcessRequest returns, so it depends on
		// that call having run the processor attached to this pack.
		pack.dataPostProcessor = dataPostProcessor;

		// -- do request
		pack.setRequestProperties(RequestProperties.CONTENT_TYPE_GSON);
		pack.setResponseIsText(null);
		communicator.doProcessRequest(pack);

		return dataPostProcessor.result;
	}

}
