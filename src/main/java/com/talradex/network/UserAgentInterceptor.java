package com.talradex.network;

import java.io.IOException;

import app.config.StringDecoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Rewrites the headers of each request so that it carries the configured
 * user agent value.
 */
public final class UserAgentInterceptor implements Interceptor {
	private static String USER_AGENT_HEADER_NAME = StringDecoder.decodeKeyed("", '\u008e', ')', '\u0002');
	private final String userAgentHeaderValue;

	/**
	 * Creates a new interceptor that will add {@code userAgent} to each request.
	 *
	 * @param userAgent user agent header value
	 */
	UserAgentInterceptor(String userAgent) {
		this.userAgentHeaderValue = userAgent;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Clones the incoming request, removes one header and adds another carrying the
	 * {@link #userAgentHeaderValue}, then proceeds with the built request.
	 * </p>
	 */
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request originalRequest = chain.request();
		Request requestWithUserAgent = originalRequest.newBuilder()
				.removeHeader(StringDecoder.decodeKeyed("", '\u00a4', '\u00f8', '\u0001'))
				.addHeader(StringDecoder.decodeKeyed("", '`', '_', '\0'), userAgentHeaderValue)
				.build();

		return chain.proceed(requestWithUserAgent);
	}
}
