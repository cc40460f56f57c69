/*
 * Parses the text of a directions response into a DirectionsResponse with Gson and stores it in
 * result, where the caller reads it after the request. Any outcome other than an OK status with at
 * least one route becomes an AppServiceRequestFailed with a local error code.
 */
package com.garnovan.core.lib.api_impl.geo.routegenerators;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.IDataPostProcessor;
import com.garnovan.core.lib.api_impl.geo.routegenerators.model.DirectionsResponse;
import com.garnovan.core.lib.api_impl.geo.routegenerators.model.DirectionsStatus;
import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;
import com.garnovan.core.lib.utils.L;

public class RouteJsonDataPostProcessor implements IDataPostProcessor
{

	/**
	 * Set only by dataPostProcess; it stays null when processing throws.
	 */
	public DirectionsResponse result;

	@Override
	public void dataPostProcess(CommonRequestPack pack)
	{
		result=dataPostProcessImpl(pack);
	}

	private DirectionsResponse dataPostProcessImpl(CommonRequestPack pack){
		try 
		{
			String response=pack.r.content;
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();

			// Gson gives null for null or empty text, which the next check reports as an
			// unexpected response.
			DirectionsResponse res = gson.fromJson(response, DirectionsResponse.class);

			if (res == null) {
				throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__GOOGLE_API_UNEXPECTED_RESPONSE, "null object received");
			}

			// Compared as text before the general status check so that over-limit replies get
			// their own error code; the concatenation also handles a null status.
			if ("OVER_QUERY_LIMIT".equals("" + res.getStatus())) {
				throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__GOOGLE_API_OVER_QUERY_LIMIT, "OVER_QUERY_LIMIT");
			}

			if (res.getStatus() != DirectionsStatus.OK) {
				throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__GOOGLE_API_UNEXPECTED_RESPONSE, "unexpected res.getStatus() [" + res.getStatus() + "]");
			}

			if (res.getRoute().size() == 0) {
				throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__GOOGLE_API_UNEXPECTED_RESPONSE, "unexpected res.getRoute().size() [" + res.getRoute().size() + "]");
			}

			return res;
		}
		catch (JsonParseException px) {
			throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__CANNOT_PARSE_AS_JSON, "Cannot parse response as JSON object");
		}
		catch (AppServiceRequestFailed x) {
			// Rethrown as it is so the catch-all below does not replace its error code.
			throw x;
		}
		catch (Throwable x) {
			// Any other failure, such as a null route list, is logged and reported with the parse
			// error code.
			L.warn("  xx in RouteJsonDataPostProcessor.dataPostProcess", x);
			throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__CANNOT_PARSE_AS_JSON, "Cannot parse response as JSON object");
		}
	}



}
