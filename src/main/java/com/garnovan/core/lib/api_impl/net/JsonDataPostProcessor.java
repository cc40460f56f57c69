/*
 * Parses a JSON response body into an object of a given class with Gson and stores it in the
 * public result field, which the caller reads after dataPostProcess. Dates go through a registered
 * adapter that uses the server date parser. Parse failures, and a null result when requested,
 * become AppServiceRequestFailed with local error codes.
 */
package com.garnovan.core.lib.api_impl.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.IDataPostProcessor;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;

import java.lang.reflect.Type;
import java.util.Date;

public class JsonDataPostProcessor<TResult> implements IDataPostProcessor {
	/**
	 * When null, nothing is parsed and result is always null.
	 */
	private Class<TResult> classOfResult;
	private boolean throwError907IfNull;

	public JsonDataPostProcessor(Class<TResult> classOfResult, boolean throwError907IfNull) {
		this.classOfResult = classOfResult;
		this.throwError907IfNull = throwError907IfNull;
	}

	public TResult result;

	@Override
	public void dataPostProcess(CommonRequestPack pack) {
		// Cleared first, so a failed parse leaves null rather than the previous response's object.
		result = null;
		result = dataPostProcessImpl(pack.r.content);
	}

	public void dataPostProcess(String response) {
		result = null;
		result = dataPostProcessImpl(response);
	}

	private TResult dataPostProcessImpl(String response) {
		final Object res;

		if (classOfResult == null) {
			res = null;
		} else {
			GsonBuilder builder = new GsonBuilder();
			// Date fields must be JSON primitives; any other shape fails and ends as the parse
			// error below.
			builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
				@Override
				public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

					String datest = json.getAsJsonPrimitive().getAsString();
					return UC.parseJSONDateFromServer(datest);
				}
			});
			Gson gson = builder.create();
			try {
				res = gson.fromJson(response, classOfResult);
				// client / server contract
				if (throwError907IfNull && res == null) {
					throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__NULL_OBJECT, "null object received");
				}
			} catch (JsonParseException x) {
				L.warn("  JsonParseException in gson.fromJson", x);
				throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__CANNOT_PARSE_AS_JSON, "Cannot parse response as JSON object");
			} catch (AppServiceRequestFailed x) {
				throw x;
			} catch (Throwable x) {
				L.warn("  xx in gson.fromJson", x);
				throw new AppServiceRequestFailed(ServiceConstantsBase.LOCAL_SERVICE_ERROR__CANNOT_PARSE_AS_JSON, "Cannot parse response as JSON object");
			}
		}

		return (TResult) res;
	}

}
