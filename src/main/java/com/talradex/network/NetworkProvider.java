package com.talradex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;

import com.talradex.APIGuard;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import config.ErrorCodes;
import app.config.DeviceUtils;
import app.config.StringDecoder;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP client wrapper that applies connectivity checks and exposes a blocking
 * {@link #fetch(String, Map, Map)} API.
 * <p>
 * The provider builds a reusable {@link OkHttpClient.Builder}, installs
 * interceptors for the user agent and certificate checks, and allows the
 * {@link Call.Factory} to be replaced.
 * </p>
 */
public class NetworkProvider {
	/**
	 * Reference used to confirm that connectivity exists before attempting network calls.
	 */
	private final Context context;

	/**
	 * Shared builder that already includes interceptors and timeout policies.
	 */
	private final OkHttpClient.Builder httpClientBuilder;
	/**
	 * {@link Call.Factory} responsible for executing {@link Request}s.
	 */
	private Call.Factory callFactory;

	/**
	 * Creates a fully-configured network client for the supplied context.
	 *
	 * @param context        context used for connectivity checks
	 * @param appCallback    SDK callback implementation providing certificate checks
	 * @param timeout        timeout value applied to all HTTP operations
	 * @param unit           time unit associated with {@code timeout}
	 */
	public NetworkProvider(Context context, APIGuard.Callback appCallback,
						   long timeout, TimeUnit unit) {
		this.context = context;
		// Configure a builder pre-populated with core interceptors and default timeouts.
		this.httpClientBuilder = new OkHttpClient.Builder()
				.addInterceptor(
						new UserAgentInterceptor(DeviceUtils.getDeviceInfo())
				)
				.connectTimeout(timeout, unit)
				.readTimeout(timeout, unit)
				.writeTimeout(timeout, unit);

		if (appCallback != null) {
			this.httpClientBuilder.addInterceptor(
					new CertCheckInterceptor(appCallback)
			);
		}
		this.callFactory = httpClientBuilder.build();
	}

	/**
	 * Clones the incoming {@link Request} and replaces its headers with the supplied ones.
	 *
	 * @param request original request
	 * @param headers headers to set
	 * @return a new {@link Request} containing the supplied headers
	 */
	private Request addHeaders(Request request, Map<String, String> headers) {
		Request.Builder requestBuilder = request.newBuilder();
		Headers requestHeaders = Headers.of(headers);
		requestBuilder.headers(requestHeaders);

		return requestBuilder.build();
	}

	/**
	 * Performs a synchronous GET request after validating the URL and connectivity
	 * state, while enforcing cache-bypass semantics.
	 *
	 * @param url        endpoint to contact
	 * @param headers    request headers (optional)
	 * @param parameters query parameters appended to the URL
	 * @return HTTP response received from the server
	 * @throws IOException when the URL is invalid, connectivity is unavailable or the call fails
	 */
	Response downloadBlocking(String url,
							  Map<String, String> headers,
							  Map<String, String> parameters) throws IOException {
		HttpUrl httpUrl = HttpUrl.parse(url);

		if (httpUrl == null || !URLUtil.isNetworkUrl(url)) {
			throw new IOException(ErrorCodes.ErrorCode.INVALID_URL.getCode());
		}

		if (this.context == null || !isNetworkConnected(this.context)) {
			throw new IOException(ErrorCodes.ErrorCode.NO_NETWORK.getCode());
		}

		HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();

		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
		}

		Request.Builder requestBuilder = new Request.Builder();
		Request request = requestBuilder.url(httpUrlBuilder.build())
				.cacheControl(new CacheControl.Builder().noCache().build())
				.build();

		if (headers != null) {
			request = addHeaders(request, headers);
		}

		return executeRequest(request);
	}

	/**
	 * Executes the supplied request using the underlying {@link Call.Factory}.
	 */
	Response executeRequest(Request request) throws IOException {
		return callFactory.newCall(request).execute();
	}

	/**
	 * Convenience wrapper around {@link #downloadBlocking(String, Map, Map)} that surfaces any
	 * {@link IOException} as-is.
	 */
	public Response fetch(String url, Map<String, String> headers,
						  Map<String, String> parameters) throws IOException {
		return downloadBlocking(url, headers, parameters);
	}

	/**
	 * Exposes the configured builder to allow advanced customizations before executing requests.
	 *
	 * @return the internal {@link OkHttpClient.Builder} instance
	 */
	OkHttpClient.Builder getHttpClientBuilder() {
		return httpClientBuilder;
	}

	/**
	 * Determines whether an active network connection is available.
	 *
	 * @param context context used to obtain {@link ConnectivityManager}
	 * @return {@code true} when an active network connection is present
	 */
	boolean isNetworkConnected(Context context) {
		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(StringDecoder.decode("", '<', '\u0005'));


		NetworkInfo activeNetwork = null;

		if (cm != null) {
			activeNetwork = cm.getActiveNetworkInfo();
		}

		return activeNetwork != null &&
				activeNetwork.isConnected();
	}

	/**
	 * Replaces the underlying {@link Call.Factory}.
	 *
	 * @param callFactory custom factory
	 */
	void setCallFactory(Call.Factory callFactory) {
		this.callFactory = callFactory;
	}

	/**
	 * Receives the outcome of a request.
	 */
	public interface Callback {
		void onSuccess(Response response);

		void onFailure(String error);
	}


}
