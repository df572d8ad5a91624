package config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import logging.LogManager;

/** Hands each {@link LogRecord} posted to the log thread to the registered targets. */
public class LogHandler extends Handler {

    public LogHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a LogRecord; anything else throws ClassCastException.
        LogManager.getInstance().dispatchLog((LogRecord) msg.obj);
    }
}
