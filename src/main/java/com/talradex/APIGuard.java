package com.talradex;

import java.security.cert.Certificate;
import java.util.List;

/** The callbacks through which the app hears from the SDK. */
public final class APIGuard {

    private APIGuard() {
    }

    public interface Callback {
        void checkCertificates(List<Certificate> certificates, String host);

        void log(String message);
    }

    /**
     * Adds the init outcome to the certificate and log callbacks of Callback.
     */
    public interface InitializationCallback extends Callback {
        void onInitializationSuccess();

        void onInitializationFailure(String error);
    }
}
