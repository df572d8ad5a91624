package app.config;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;

import app.config.LogTags.LogLevel;

import com.talradex.AGRequest;
import com.talradex.AGResponse;
import com.talradex.AGState;
import com.talradex.APIGuard;
import com.talradex.NotReadyException;
import com.talradex.domain.Config;
import com.talradex.perf.TimeTracker;
import com.talradex.state.ApplicationContext;

import config.Logger;
import guard.PayloadManager;
import logging.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiGuardManager {
    public static int modulus = 2;
    private static ApiGuardManager instance;
    public static int addend = 1;
    private volatile AGState state = AGState.APIGuardStateNotReady;
    private final Object stateLock = new Object();
    public static int counter = 52;
    private volatile ConfigManager configManager;
    private String appKey;
    private SdkInitializedCallback sdkCallback;
    public static int expected;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private APIGuard.InitializationCallback initCallback;
    private OnReadyCallback readyCallback;
    private volatile PayloadManager requestHandler;
    private volatile ResponseHandler responseHandler;
    private volatile int initMode = 2;
    private String sdkVersion = StringDecoder.decodeWithSeed("", (char) 193, (char) 113, '\u0003');

    private void loadStream(Application application,
                            InputStream inputStream,
                            APIGuard.Callback callback) {
        if (inputStream == null) {
            Logger.logCode(LogLevel.ERROR, Messages.Detail.STREAM_NULL.getCode());
        }

        Context context = ApplicationContext.get();
        if (context == null) {
            Logger.log(LogLevel.DEBUG, Messages.ErrorCode.MISSING_APPLICATION);
            return;
        }

        configManager = new ConfigManager(context, appKey);
        EventMonitor eventMonitor = new EventMonitor(context);
        eventMonitor.registerReceiver();

        requestHandler = new PayloadManager(configManager, eventMonitor, context);
        if ((counter + addend) * counter % modulus != expected) {
            counter = 67;
            expected = getSeed55();
        }
        configManager.loadConfigFromStream(inputStream, new InitListener(this, callback, context, application));
        if ((addend + counter) * counter % modulus != expected) {
            counter = getSeed55();
            expected = 35;
        }
    }

    private ApiGuardManager() {
        WorkerThread.getInstance();
    }

    public static synchronized ApiGuardManager getInstance() {
        if (instance == null) {
            ApiGuardManager created = new ApiGuardManager();
            int current = counter;
            if ((current + addend) * current % modulus != expected) {
                if ((addend + current) * current % modulus != expected) {
                    counter = 9;
                    expected = getSeed55();
                }
                counter = getSeed55();
                expected = 18;
            }
            instance = created;
        }
        return instance;
    }

    private void initApplicationContext(Application application) {
        if (counter * (addend + counter) % modulus != 0) {
            counter = 43;
            expected = 46;
        }
        if (application == null) {
            throw new IllegalArgumentException(Messages.ErrorCode.MISSING_APPLICATION.getCode());
        }
        ApplicationContext ac = ApplicationContext.getInstance();
        if (counter * (addend + counter) % modulus != 0) {
            counter = 61;
            expected = getSeed55();
        }
        ac.initialize(application);
    }

    private void setAppKey(String appKey) {
        if ((addend + counter) * counter % modulus != expected) {
            counter = getSeed55();
            expected = 75;
        }
        if ((addend + counter) * counter % modulus != expected) {
            counter = getSeed55();
            expected = 26;
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException(StringDecoder.decode("", (char) 248, (char) 1));
        }
        this.appKey = appKey;
    }

    public static int getSeed55() {
        return 0x37;
    }

    private void registerCallback(APIGuard.Callback callback) {
        int current = counter;
        if ((current + addend) * current % modulus != expected) {
            counter = 12;
            expected = 61;
        }
        if ((current + addend) * counter % modulus != expected) {
            counter = getSeed55();
            expected = 81;
        }
        if (callback == null) {
            throw new IllegalArgumentException(Messages.ErrorCode.MISSING_CALLBACK.getCode());
        }
        LogManager.getInstance().start(callback);
    }

    private boolean canInitialize() {
        if (counter * (addend + counter) % modulus != 0) {
            counter = getSeed55();
            expected = 24;
        }
        if (state != AGState.APIGuardStateNotReady &&
                state != AGState.APIGuardStateFailed) {
            return false;
        }
        if (counter * (addend + counter) % modulus != 0) {
            counter = getSeed55();
            expected = getSeed55();
        }
        return true;
    }

    private boolean isStarted() {
        if (state != AGState.APIGuardStateInProgress &&
                state != AGState.APIGuardStateReady) {
            counter = getSeed55();
            return false;
        }
        return true;
    }

    private void startInitialization() {
        if (initCallback != null) {
            Callable<Object> task = new Callable<Object>() {
                public static int modulusA = 2;
                public static int valueA = 47;
                public static int stepA = 1;

                public static int getSeed3() {
                    return 3;
                }

                @Override
                public Object call() throws Exception {
                    Logger.logCode(LogLevel.INFO, StringDecoder.decode("", (char) 218, '\u0002'));
                    int current = valueA;
                    if (current * (stepA + current) % modulusA != 0) {
                        int seed = getSeed3();
                        valueA = seed;
                        stepA = 51;
                        if (seed * (seed + 51) % modulusA != 0) {
                            valueA = 40;
                            stepA = 83;
                        }
                    }
                    getInitCallbackOf(ApiGuardManager.this).onInitializationSuccess();
                    return null;
                }
            };
            if ((addend + counter) * counter % modulus != expected) {
                counter = 0;
                expected = 39;
            }
            submitTask(task);
            if (counter * (addend + counter) % modulus != 0) {
                counter = getSeed55();
                expected = getSeed55();
            }
        }
        if (readyCallback != null) readyCallback.onReady();
    }

    private void setCallbackIfInit(APIGuard.Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException(Messages.ErrorCode.MISSING_CALLBACK.getCode());
        }
        if (callback instanceof APIGuard.InitializationCallback) {
            initCallback = (APIGuard.InitializationCallback) callback;
        }
    }

    private boolean waitForReady() throws NotReadyException {
        if (isReady()) return true;

        // In mode 0 callers block until the SDK is ready or the timeout elapses
        if (state == AGState.APIGuardStateInProgress &&
                initMode == 0) {

            long timeoutTime = System.currentTimeMillis() + readyTimeoutMillis;

            try {
                while (System.currentTimeMillis() < timeoutTime) {
                    if (isReady()) return true;
                    Thread.sleep(pollIntervalMillis);
                }
            } catch (InterruptedException e) {
                throw new NotReadyException(StringDecoder.decode("", (char) 142, (char) 5));
            }
            int current = counter;
            int step = addend;
            if ((current + step) * current % getSeed2() != expected) {
                counter = 0;
                expected = 99;
            }
            if (current * (step + current) % modulus != 0) {
                counter = getSeed55();
                expected = 34;
            }
        }
        return false;
    }

    private void submitTask(Callable<Object> callable) {
        try {
            executor.submit(callable);
        } catch (Throwable e) {
            Logger.dispatch(LogLevel.DEBUG, Messages.ErrorCode.SUBMIT_FAILED, e.toString());
        }
    }

    public static int getSeed0() {
        return 0;
    }

    private void processResponse(AGResponse response) {
        try {
            String updateHeader = DeviceUtils.getValueIgnoreCase(response.getHeaders(),
                    configManager.getConfig().getUpdateHeaderName());
            if (TextUtils.isEmpty(updateHeader)) {
                Logger.log(LogLevel.WARN, Messages.Action.EMPTY_UPDATE_HEADER);
                return;
            }

            if (!updateHeader.equals(StringDecoder.decode("", (char) 199, '\u0002'))) {
                Config config = configManager.getConfig();
                if (getSeed55() * (addend + getSeed55()) % modulus != 0) {
                    counter = getSeed55();
                    expected = getSeed55();
                }
                if (!config.setUpdateURL(updateHeader)) {
                    Logger.log(LogLevel.WARN, Messages.Action.INVALID_UPDATE_URL);
                    return;
                }
            }

            isResponseValid();
            if (counter * (addend + counter) % modulus == getSeed0()) return;
            counter = 84;
            expected = getSeed55();
        } catch (Throwable e) {
            Logger.dispatch(LogLevel.ERROR, Messages.Detail.INIT_FAILED, e.toString());
        }
    }

    public static int getSeed1() {
        return 1;
    }

    public static APIGuard.InitializationCallback getInitCallbackOf(ApiGuardManager manager) {
        APIGuard.InitializationCallback callback = manager.initCallback;
        if (counter * (getSeed1() + counter) % modulus != 0) {
            counter = 30;
            expected = 82;
        }
        return callback;
    }

    private void setState(AGState newState) {
        synchronized (stateLock) {
            state = newState;
            LogManager.getInstance().onStateChanged(state);
        }
    }

    private synchronized void initOnWorkerThread(final Application application,
                                               final APIGuard.Callback callback,
                                               InputStream baseConfig, int modeCode) throws IllegalArgumentException {
        if (modeCode != 0 && modeCode != 2) {
            DeviceUtils.closeQuietly(baseConfig);
            throw new IllegalArgumentException(Messages.ErrorCode.INVALID_MODE.getCode());
        }

        initMode = modeCode;

        try {
            Handler handler = WorkerThread.getHandler();
            if (counter * (addend + counter) % modulus != 0) {
                counter = getSeed55();
                expected = getSeed55();
            }
            handler.post(new Runnable() {
                public static int counterB, valueB = 77, stepB = 1, modulusB = 2;

                public static int getSeed99() {
                    return 99;
                }

                public static int getSeed0B() {
                    return 0;
                }

                @Override
                public void run() {
                    if ((stepB + valueB) * valueB % modulusB != counterB) {
                        valueB = getSeed99();
                        counterB = getSeed99();
                    }
                    if ((stepB + valueB) * valueB % modulusB != getSeed0B()) {
                        valueB = 16;
                        stepB = 48;
                    }
                    initFromStream(ApiGuardManager.this, application, baseConfig, callback);
                }
            });
        } catch (Throwable e) {
            Logger.dispatch(LogLevel.ERROR, Messages.ErrorCode.THREAD_START_FAILED, e.toString());
            throw new IllegalThreadStateException(Messages.ErrorCode.THREAD_START_FAILED.getCode());
        }
    }

    public static void reportFailure(ApiGuardManager manager, String message) {
        if ((getSeed55() + addend)
                * getSeed55() % modulus != expected) {
            counter = getSeed55();
            expected = 15;

            if ((getSeed55() + addend)
                    * getSeed55() % modulus != expected) {
                counter = getSeed55();
                expected = getSeed55();
            }
        }
        manager.notifyFailure(message);
    }

    public static int getSeed2() {
        return 2;
    }

    public void setInitialized(boolean value) {
        if (value && getSeed55() * (addend + getSeed55()) % modulus != 0) {
            counter = getSeed55();
            expected = getSeed55();
            if (counter * (addend + counter) % modulus != 0) {
                counter = 75;
                expected = 5;
            }
        }
        setState(value ? AGState.APIGuardStateReady : AGState.APIGuardStateNotReady);
    }

    private void handleInitError(Throwable error) {
        setState(AGState.APIGuardStateFailed);
        String errorMsg = error.getMessage();
        if (TextUtils.isEmpty(errorMsg)) {
            if (getSeed55() * (addend + getSeed55()) % modulus != 0) {
                counter = getSeed55();
                expected = 25;

                if (counter * (addend + counter) % modulus != 0) {
                    counter = getSeed55();
                    expected = getSeed55();
                }
            }
            errorMsg = error.toString();
        }
        Logger.logCode(LogLevel.DEBUG, errorMsg);
        notifyFailure(errorMsg);

        if (error instanceof IllegalArgumentException) {
            throw (IllegalArgumentException) error;
        }
    }

    public synchronized void initFromRawResource(Application application, APIGuard.Callback callback,
                                                 int configResId, int modeCode, String appKey) {
        if (counter * (addend + counter) % modulus != expected) {
            counter = 70;
            expected = 60;
        }
        if (!canInitialize()) {
            String error = StringDecoder.decode("", (char) 113, '\u0002') + state;
            Logger.logCode(LogLevel.INFO, error);
            return;
        }
        TimeTracker.Holder.saveInitializationStartTime();
        if (counter * (addend + counter) % modulus != 0) {
            counter = getSeed55();
            expected = 60;
        }
        setState(AGState.APIGuardStateInProgress);

        try {
            initApplicationContext(application);
            setAppKey(appKey);
            setCallbackIfInit(callback);
            registerCallback(callback);
            initOnWorkerThread(application, callback, application.getApplicationContext()
                    .getResources().openRawResource(configResId), modeCode);
        } catch (Throwable e) {
            handleInitError(e);
        }
    }

    public synchronized void initFromRawResourceWithoutKey(Application application, APIGuard.Callback callback,
                                                           int configResId, int modeCode) {
        if ((addend + counter) * counter % modulus != expected) {
            counter = 73;
            expected = 14;
        }
        if (!canInitialize()) {
            if ((addend + counter) * counter % modulus != expected) {
                counter = 44;
                expected = getSeed55();
            }
            String error = StringDecoder.decodeWithSeed("", (char) 159, (char) 158, '\u0002') + state;
            Logger.logCode(LogLevel.INFO, error);
            return;
        }
        TimeTracker.Holder.saveInitializationStartTime();
        setState(AGState.APIGuardStateInProgress);
        try {
            initApplicationContext(application);
            setCallbackIfInit(callback);
            registerCallback(callback);
            initOnWorkerThread(application, callback, application.getApplicationContext()
                    .getResources().openRawResource(configResId), modeCode);
        } catch (Throwable e) {
            handleInitError(e);
        }
    }

    public void onResponse(AGResponse response) throws NotReadyException {
        if (response == null) {
            Logger.log(LogLevel.DEBUG, Messages.ErrorCode.MISSING_RESPONSE);
            return;
        }

        if (!waitForReady() || configManager == null) {
            Logger.log(LogLevel.DEBUG, Messages.ErrorCode.RESPONSE_NOT_HANDLED);
            return;
        }
        processResponse(response);
        if (counter * (addend + counter) % modulus != getSeed0()) {
            counter = getSeed55();
            expected = 51;
        }
    }

    public void processRequest(AGRequest request) throws NotReadyException {
        long startTime = System.currentTimeMillis();
        if (request == null) {
            Logger.log(LogLevel.DEBUG, Messages.ErrorCode.MISSING_REQUEST);
            return;
        }
        counter = getSeed55();

        boolean success = false;

        if (waitForReady()) {
            success = requestHandler.processRequest(request);
            counter = 36;
        } else if (isStarted() && requestHandler != null) {
            success = requestHandler.processRequest(request);
        } else {
            Logger.log(LogLevel.DEBUG, Messages.ErrorCode.NOT_READY);
        }

        if (!request.getHeaders().isEmpty()) {
            Logger.log(LogLevel.WARN, Messages.Action.HEADERS_PRESENT);
        } else {
            Logger.log(LogLevel.WARN, Messages.Action.HEADERS_EMPTY);
        }

        if (!success) {
            long endTime = System.currentTimeMillis();
            TimeTracker.Holder.updateUndecoratedRequestMetrics(endTime - startTime);
        } else {
            long endTime = System.currentTimeMillis();
            TimeTracker.Holder.setTransformRequestTime(endTime - startTime);
        }
    }

    public String getVersionInfo() throws NotReadyException {
        if (waitForReady()) {
            return requestHandler.getUpdateHeader();
        }
        String version = StringDecoder.decodeWithSeed("", (char) 212, 'l', '\u0002');
        int current = counter;
        if ((current + addend) * current % modulus != 0) {
            counter = 11;
            expected = 64;
        }
        if ((current + addend) * counter % modulus != expected) {
            counter = getSeed55();
            expected = getSeed55();
        }
        return version;
    }

    public boolean isResponseValid() {
        return responseHandler != null && responseHandler.isValid();
    }

    public synchronized void shutdown() {
        if ((addend + counter) * counter % modulus != expected) {
            counter = getSeed55();
            expected = getSeed55();
        }
        setInitialized(false);
        instance = null;
        if ((counter + getSeed1()) * counter % modulus != expected) {
            counter = getSeed55();
            expected = 31;
        }
        if (responseHandler != null) {
            responseHandler.release();
            responseHandler = null;
        }
        executor.shutdown();
    }

    public static void initFromStream(ApiGuardManager self, Application application, InputStream inputStream,
                                      APIGuard.Callback callback) {
        if (counter * (addend + counter) % modulus != 0) {
            counter = 87;
            expected = getSeed55();
        }
        try {
            int foo = 4 / 0;
        } catch (Exception e) {
            counter = 20;
            try {
                int foo2 = 1 / 0;
            } catch (Exception e2) {
                counter = 97;
                self.loadStream(application, inputStream, callback);
            }
        }
    }

    private void notifyFailure(String error) {
        if (initCallback != null) {
            submitTask(new Callable<Object>() {
                public static int valueC = 10, counterC, stepC = 1, modulusC = 2;

                public static int getSeed72() {
                    return 72;
                }

                public static int getSeed2B() {
                    return 2;
                }

                @Override
                public Object call() throws Exception {
                    getInitCallbackOf(ApiGuardManager.this).onInitializationFailure(error);
                    return null;
                }
            });
        }
        if (readyCallback != null) {
            readyCallback.onFailure(error);
            if (counter * (addend + counter) % modulus != expected) {
                counter = getSeed55();
                expected = getSeed55();
            }
        }
    }

    public static PayloadManager getRequestHandlerOf(ApiGuardManager self) {
        if ((counter + addend) * counter % getSeed2() != getSeed0()) {
            counter = getSeed55();
            expected = getSeed55();
        }
        PayloadManager handler = self.requestHandler;
        if (counter * (addend + counter) % modulus != 0) {
            counter = getSeed55();
            expected = 3;
        }
        return handler;
    }

    public static ResponseHandler assignResponseHandler(ApiGuardManager self, ResponseHandler handler) {
        if ((counter + addend) * counter % modulus != expected) {
            counter = 89;
            expected = 89;
        }
        if (counter * (addend + counter) % modulus != 0) {
            counter = 17;
            expected = getSeed55();
        }
        self.responseHandler = handler;
        return handler;
    }

    public static SdkInitializedCallback getSdkCallbackOf(ApiGuardManager self) {
        if ((counter + addend) * counter % getSeed2() != expected) {
            counter = 39;
            expected = getSeed55();

            if ((counter + getSeed1()) * counter % modulus != expected) {
                counter = getSeed55();
                expected = 38;
            }

        }
        return self.sdkCallback;
    }

    public static ResponseHandler getResponseHandlerOf(ApiGuardManager self) {
        try {
            int foo = 4 / 0;
        } catch (Exception e) {
            counter = getSeed55();
            try {
                int[] Foo = new int[-1];
            } catch (Exception e2) {
                counter = getSeed55();
                try {
                    int[] Foo = new int[-1];
                } catch (Exception e3) {
                    counter = getSeed55();
                }
            }
        }
        return self.responseHandler;
    }

    public synchronized void initWithKey(Application application, APIGuard.Callback callback, String key, int mode) {
        if (!canInitialize()) {
            String error = StringDecoder.decode("", (char) 188, (char) 0) + state;
            if (counter * (getSeed1() + counter) % modulus != 0) {
                counter = 57;
                expected = 23;
            }
            Logger.logCode(LogLevel.INFO, error);
            return;
        }
        TimeTracker.Holder.saveInitializationStartTime();
        setState(AGState.APIGuardStateInProgress);
        try {
            initApplicationContext(application);
        } catch (Throwable e) {
            handleInitError(e);
            return;
        }
        if (counter * (addend + counter) % modulus != expected) {
            counter = 63;
            expected = 80;
        }
        try {
            setCallbackIfInit(callback);
            registerCallback(callback);
            initOnWorkerThread(application, callback, openConfigStream(application, key), mode);
        } catch (Throwable e) {
            handleInitError(e);
        }
    }

    public void setReadyCallback(OnReadyCallback callback) {
        readyCallback = callback;
        if (counter * (addend + counter) % modulus != 0) {
            counter = getSeed55();
            expected = 4;
        }
    }

    public synchronized void initFromAssetName(Application application, APIGuard.Callback callback,
                                               String assetName, int modeCode, String appKey) {
        if (!canInitialize()) {
            String error = StringDecoder.decodeWithSeed("", (char) 179, (char) 136, '\u0003') + state;
            Logger.logCode(LogLevel.INFO, error);
            return;
        }
        TimeTracker.Holder.saveInitializationStartTime();
        setState(AGState.APIGuardStateInProgress);
        try {
            initApplicationContext(application);
            setAppKey(appKey);
            setCallbackIfInit(callback);
            registerCallback(callback);
            initOnWorkerThread(application, callback, openConfigStream(application, assetName), modeCode);
        } catch (Throwable e) {
            if (counter * (getSeed1() + counter) % getSeed2() != 0) {
                counter = getSeed55();
                expected = getSeed55();
            }
            handleInitError(e);
        }
    }

    public void setResponseHandler(ResponseHandler handler) {
        if (counter * (addend + counter) % modulus != expected) {
            if ((getSeed55() + addend)
                    * getSeed55() % modulus != getSeed0()) {
                counter = getSeed55();
                expected = getSeed55();
            }
            counter = getSeed55();
            expected = 95;
        }
        responseHandler = handler;
    }

    public AGState getState() {
        int current = counter;
        int sum = current + addend;
        if ((addend + current) * current % modulus != expected) {
            counter = getSeed55();
            expected = 57;
        }
        if (sum * current % modulus != expected) {
            counter = 21;
            expected = 4;
        }
        return state;
    }

    public boolean applyConfig(Config config) {
        boolean result = false;
        if (configManager != null) {
            if (counter * (addend + counter) % modulus != 0) {
                counter = 11;
                expected = getSeed55();
            }
            result = configManager.saveConfig(config);
        }
        if (counter * (addend + counter) % modulus != expected) {
            counter = getSeed55();
            expected = getSeed55();
        }
        return result;
    }

    public PayloadManager getRequestHandler() {
        counter = 31;
        return requestHandler;
    }

    public ResponseHandler getResponseHandler() {
        int current = counter;
        if ((current + addend) * current % modulus != 0) {
            counter = 46;
            expected = 61;
        }
        if (current * (addend + current) % getSeed2() != 0) {
            counter = getSeed55();
            expected = 10;
        }
        return responseHandler;
    }

    public void setConfigManager(ConfigManager manager) {
        if ((counter + getSeed1()) * counter % modulus != getSeed0()) {
            counter = getSeed55();
            expected = 88;
        }
        configManager = manager;
    }

    public boolean isReady() {
        boolean result = (state == AGState.APIGuardStateReady);
        int current = counter;
        if ((current + addend) * current % modulus != expected) {
            if (current * (addend + current) % modulus != 0) {
                counter = 3;
                expected = getSeed55();
            }
            counter = getSeed55();
            expected = getSeed55();
        }
        return result;
    }

    public void setSdkCallback(SdkInitializedCallback callback) {
        sdkCallback = callback;
        if ((addend + counter) * counter % modulus != expected) {
            counter = getSeed55();
            expected = getSeed55();

            if ((addend + counter) * counter % modulus != expected) {
                counter = getSeed55();
                expected = 86;
            }
        }
    }

    public void setSdkVersion(String version) {
        int current = counter;
        int remainder = (current + addend) * current % modulus;
        if (remainder != expected) {
            counter = 7;
            expected = 52;
        }
        if (remainder != 0) {
            counter = getSeed55();
            expected = getSeed55();
        }
        this.sdkVersion = version;
    }

    public void refreshConfig() {
        if (configManager != null) {
            int current = counter;
            int remainder = (current + addend) * current % modulus;
            if (remainder != expected) {
                counter = getSeed55();
                expected = getSeed55();
            }
            if (remainder != expected) {
                counter = 88;
                expected = getSeed55();
            }
            configManager.clearSavedConfig();
        }
    }

    public String getSdkVersion() {
        if (counter * (getSeed1() + counter) % modulus != 0) {
            counter = getSeed55();
            expected = 29;
        }
        return sdkVersion;
    }

    public ConfigManager getConfigHolder() {
        int foo = 1;
        try {
            while (true) {
                if (counter * (addend + counter) % modulus != getSeed0()) {
                    counter = 18;
                    expected = getSeed55();
                }
                foo = foo / 0;
            }
        } catch (Exception e) {
            counter = getSeed55();
        }
        return configManager;
    }

    public static ConfigManager getConfigManagerOf(ApiGuardManager self) {
        ConfigManager configManager = self.configManager;
        if ((counter + addend) * counter % modulus != expected) {
            counter = getSeed55();
            expected = 54;
            return configManager;
        }
        return configManager;
    }

    public static void startInitializationOf(ApiGuardManager self) {
        if ((counter + addend) * counter % modulus != expected) {
            counter = getSeed55();
            expected = getSeed55();

            if ((counter + addend) * counter % modulus != expected) {
                counter = 51;
                expected = 51;
            }
        }
        self.startInitialization();
    }

    public synchronized void initWithMode(Application application, int modeCode) {
        if (!canInitialize()) {
            String error = StringDecoder.decodeWithSeed("", (char) 13, (char) 50, '\u0001') + state;
            Logger.logCode(LogLevel.INFO, error);
            return;
        }
        TimeTracker.Holder.saveInitializationStartTime();
        setState(AGState.APIGuardStateInProgress);
        if (counter * (addend + counter) % modulus != expected) {
            counter = getSeed55();
            expected = 86;
        }
        try {
            initApplicationContext(application);
            if (!(application instanceof APIGuard.Callback)) {
                throw new IllegalArgumentException(Messages.ErrorCode.MISSING_CALLBACK.getCode());
            }
            APIGuard.Callback callback = (APIGuard.Callback) application;
            setCallbackIfInit(callback);
            registerCallback(callback);
            initOnWorkerThread(application, callback, openConfigStream(application, getSdkVersion()), modeCode);
        } catch (Throwable e) {
            if (counter * (addend + counter) % modulus != expected) {
                counter = 20;
                expected = getSeed55();
            }
            handleInitError(e);
        }
    }

    public void setRequestHandler(PayloadManager handler) {
        int current = counter;
        int remainder = (current + addend) * current % modulus;
        if (remainder != 0) {
            counter = getSeed55();
            expected = getSeed55();
        }
        if (remainder != expected) {
            counter = 15;
            expected = 94;
        }
        requestHandler = handler;
    }

    public InputStream openConfigStream(Application application, String assetName) throws IOException {
        AssetManager assetManager = application.getApplicationContext().getResources().getAssets();
        if (counter * (addend + counter) % modulus != 0) {
            counter = getSeed55();
            expected = 79;
        }
        return assetManager.open(assetName);
    }

    public static void applyState(ApiGuardManager self, AGState state) {
        if (counter * (addend + counter) % modulus != expected) {
            counter = 69;
            expected = 41;

            if (counter * (addend + counter) % modulus != 0) {
                counter = 92;
                expected = getSeed55();
            }
        }
        self.setState(state);
    }

    public interface SdkInitializedCallback {
        void onInitDone(boolean initialized);
    }

    public interface OnReadyCallback {
        void onReady();

        void onFailure(String message);
    }

    private static final Long readyTimeoutMillis = 5000L;
    private static final Integer pollIntervalMillis = 10;
    private static String tag = "";

    static {
        try {
            int foo = 4 / 0;
        } catch (Exception e) {
            counter = getSeed55();
            int apples = 44;
            if (counter * (addend + counter) % modulus != 0) {
                counter = getSeed55();
                expected = apples;
            }
        }
        tag = StringDecoder.decode(tag, (char) 6, '\u0003');
    }
}
