package com.talradex.network;

import com.talradex.APIGuard;

import java.io.IOException;

import config.ErrorCodes;
import app.config.DeviceUtils;
import app.config.LogTags;
import config.Logger;

import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Intercepts HTTP calls and passes the TLS peer certificates of the response
 * handshake to the SDK's {@link APIGuard.Callback#checkCertificates}
 * implementation. Throws {@link IOException} when a non-HTTPS request is made
 * outside testing mode.
 */
class CertCheckInterceptor implements Interceptor {
    private final APIGuard.Callback appCallback;

    /**
     * Creates a new interceptor bound to the app-provided callback.
     *
     * @param appCallback callback implementation used for certificate checks
     */
    CertCheckInterceptor(APIGuard.Callback appCallback) {
        this.appCallback = appCallback;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Ensures that the request is HTTPS (unless {@link DeviceUtils#isTestingMode()} is enabled),
     * extracts the handshake from the response, and defers certificate pinning to the app callback.
     * </p>
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!DeviceUtils.isTestingMode() && !request.isHttps()) {
            throw new IOException(ErrorCodes.ErrorCode.HTTPS_REQUIRED.getCode());
        }

        Response response = chain.proceed(request);

        Handshake handshake;
        if (response != null) {
            handshake = response.handshake();
        } else {
            Logger.log(LogTags.LogLevel.ERROR, ErrorCodes.Message.NULL_RESPONSE);
            handshake = null;
        }

        // في وضع الاختبار فقط: تجاوز checkCertificates
        if (!DeviceUtils.isTestingMode()) {
            if (appCallback != null && handshake != null) {
                appCallback.checkCertificates(
                        handshake.peerCertificates(), request.url().host()
                );
            }
        }

        return response;
    }
}
