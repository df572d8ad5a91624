package com.talradex;

/**
 * A checked exception, so callers must catch it or declare it.
 */
public class NotReadyException extends Exception {

    public NotReadyException(String message) {
        super(message);
    }
}
