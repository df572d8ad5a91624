package app.config;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talradex.agent.NativeAgent;
import com.talradex.signals.NdkManager;

import config.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class ConsoleWebBridge {
    private static final int BUFFER_SIZE = 10;
    private static String decodedPrefix;
    private final Context context;
    private final ConfigStore configStore;
    private final Handler mainHandler;
    private final ConfigManager configManager;
    private final BoundedQueue<String> messageBuffer;

    private AgentLoader agent;
    private WebView scriptWebView;
    private WebView webView;

    // Counters rewritten by the opaque checks throughout this class; they do not influence results.
    public static int guardOne = 1;
    public static int guardModulus;
    public static int guardState;
    public static int guardShadow;

    static {
        guardState = 35;
        decodedPrefix = "";
        guardModulus = 2;
        String encodedPrefix = decodedPrefix;
        if (guardState * (getOne() + guardState) % guardModulus != 0) {
            guardState = 47;
            guardShadow = 7;
        }
        decodedPrefix = StringDecoder.decode(encodedPrefix, 'l', '\u0001');
        if (guardState * (guardOne + guardState) % guardModulus != 0) {
            guardState = 38;
            guardShadow = getNinetyFour();
        }
    }

    public ConsoleWebBridge(Context context, ConfigStore configStore, ConfigManager configManager) {
        messageBuffer = new BoundedQueue<>(BUFFER_SIZE);
        this.context = context;
        this.mainHandler = new Handler(context.getMainLooper());
        this.configStore = configStore;
        this.configManager = configManager;
    }

    public static void logDebugOf(ConsoleWebBridge bridge, ConsoleMessage message) {
        bridge.logDebug(message);
        if ((guardState + guardOne) * guardState % guardModulus != 0) {
            guardState = getNinetyFour();
            if ((getNinetyFour() + guardOne) * getNinetyFour() % guardModulus != guardShadow) {
                guardState = 38;
                guardShadow = 58;
            }
            guardShadow = getNinetyFour();
        }
    }

    private void logDebug(ConsoleMessage message) {
        LogTags.LogLevel level = LogTags.LogLevel.DEBUG;
        if ((guardState + guardOne) * guardState % guardModulus != 0) {
            guardState = getNinetyFour();
            if ((getNinetyFour() + guardOne) * getNinetyFour() % guardModulus != 0) {
                guardState = getNinetyFour();
                guardShadow = getNinetyFour();
            }
            guardShadow = 61;
        }
        Logger.logCode(level, message.message());
    }

    public static void logErrorOf(ConsoleWebBridge bridge, ConsoleMessage message) {
        if ((guardState + guardOne) * guardState % guardModulus != getZero()) {
            guardState = getNinetyFour();
            guardShadow = getNinetyFour();
            if ((guardState + guardOne) * guardState % guardModulus != guardShadow) {
                guardState = getNinetyFour();
                guardShadow = getNinetyFour();
            }
        }
        bridge.logError(message);
    }

    private void logError(ConsoleMessage message) {
        if ((guardState + guardOne) * guardState % guardModulus != guardShadow) {
            guardState = getNinetyFour();
            guardShadow = 55;
        }
        LogTags.LogLevel level = LogTags.LogLevel.ERROR;
        if ((getNinetyFour() + guardOne) * getNinetyFour() % guardModulus != guardShadow) {
            guardState = 12;
            guardShadow = getNinetyFour();
        }
        Logger.logCode(level, message.message());
    }

    public static void logWarningOf(ConsoleWebBridge bridge, ConsoleMessage message) {
        if (getNinetyFour() * (guardOne + getNinetyFour()) % guardModulus != 0) {
            guardState = getNinetyFour();
            guardShadow = 63;
        }
        if (guardState * (guardOne + guardState) % guardModulus != 0) {
            guardState = 92;
            guardShadow = 79;
        }
        bridge.logWarning(message);
    }

    private void logWarning(ConsoleMessage message) {
        LogTags.LogLevel level = LogTags.LogLevel.WARNING;
        if (guardState * (getOne() + guardState) % guardModulus != 0) {
            guardState = 32;
            guardShadow = getNinetyFour();
        }
        if ((getNinetyFour() + guardOne) * getNinetyFour() % guardModulus != guardShadow) {
            guardState = 76;
            guardShadow = getNinetyFour();
        }
        Logger.logCode(level, message.message());
    }

    public static BoundedQueue<String> getMessageBuffer(ConsoleWebBridge bridge) {
        BoundedQueue<String> localQueue = bridge.messageBuffer;
        if ((guardState + getOne()) * guardState % guardModulus != guardShadow) {
            if ((getNinetyFour() + guardOne) * getNinetyFour() % guardModulus != guardShadow) {
                guardState = 88;
                guardShadow = getNinetyFour();
            }
            guardState = 20;
            guardShadow = getNinetyFour();
        }
        return localQueue;
    }

    public static WebView assignWebView(ConsoleWebBridge bridge, WebView webView) {
        if ((guardState + guardOne) * guardState % guardModulus != guardShadow) {
            guardState = getNinetyFour();
            guardShadow = getNinetyFour();
            if ((guardState + guardOne) * guardState % guardModulus != 0) {
                guardState = 85;
                guardShadow = getNinetyFour();
            }
        }
        bridge.webView = webView;
        return webView;
    }

    public static WebView getWebViewOf(ConsoleWebBridge bridge) {
        if ((guardState + guardOne) * guardState % guardModulus != 0) {
            if (guardState * (guardOne + guardState) % guardModulus != 0) {
                guardState = 60;
                guardShadow = getNinetyFour();
            }
            guardState = 17;
            guardShadow = getNinetyFour();
        }
        return bridge.webView;
    }

    public static int getNinetyFour() {
        return 1 * 94;
    }

    public static int getTwo() {
        return 0 + 2;
    }

    public static int getZero() {
        return 0;
    }

    public static int getOne() {
        return getZero() + 1;
    }

    public Future<ScriptResult> startLoading() {
        if (guardState * (guardOne + guardState) % guardModulus != 0) {
            int tempState = getNinetyFour();
            if ((guardState + guardOne) * guardState % guardModulus != 0) {
                guardState = 11;
                guardShadow = getNinetyFour();
            }
            guardState = tempState;
            guardShadow = 15;
        }
        return initAgent(new ArrayList<Pair<String, Object>>());
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return this.webView;
    }

    public boolean hasWebView() {
        WebView localWebView = this.webView;
        if ((guardState + guardOne) * guardState % guardModulus != guardShadow) {
            guardState = 83;
            guardShadow = getNinetyFour();
            if ((guardState + guardOne) * guardState % guardModulus != getNinetyFour()) {
                guardState = 81;
                guardShadow = getNinetyFour();
            }
        }
        return localWebView != null;
    }

    public void setupWebView(final List<Pair<String, Object>> bridges, final ResultCallback<ScriptResult> callback, final String kernel) {
        if (this.scriptWebView == null) {
            this.scriptWebView = new WebView(this.context);
        }
        this.scriptWebView.removeAllViews();
        this.scriptWebView.setInitialScale(1);
        this.scriptWebView.setWillNotDraw(true);
        this.scriptWebView.setVisibility(View.GONE);
        this.scriptWebView.setScrollContainer(false);
        this.scriptWebView.setVerticalScrollBarEnabled(false);
        this.scriptWebView.setHorizontalScrollBarEnabled(false);
        if (DeviceUtils.isTestingMode()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.scriptWebView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        WebSettings settings = this.scriptWebView.getSettings();
        settings.setMinimumFontSize(1);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setUseWideViewPort(false);
        if (guardState * (guardOne + guardState) % guardModulus != 0) {
            guardState = getNinetyFour();
            guardShadow = getNinetyFour();
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(false);
        settings.setSupportMultipleWindows(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setAllowUniversalAccessFromFileURLs(true);
        this.scriptWebView.setWebViewClient(new WebViewClient() {
            public static int modulus = 2;
            public static int stateB = 58;
            public static int stateA = 1;

            public static int getSeven() {
                return 7;
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView view, String url) {
                BoundedQueue<String> messages = ConsoleWebBridge.getMessageBuffer(ConsoleWebBridge.this);
                int seven = getSeven();
                if (seven * (stateA + seven) % modulus != 0) {
                    stateA = 15;
                }
                if (messages.size() != 0) {
                    callback.onResult(ScriptResult.create(ConsoleWebBridge.getMessageBuffer(ConsoleWebBridge.this).toList()));
                } else {
                    callback.onResult(ScriptResult.createEmpty());
                    if (stateB * (stateA + stateB) % modulus != 0) {
                        stateB = 21;
                        stateA = getSeven();
                    }
                }
            }
        });
        this.scriptWebView.setWebChromeClient(new WebChromeClient() {
            public static int modulus = 2;
            public static int stateA;
            public static int increment = 1;
            public static int counter = 62;

            public static int getTwo() {
                return 2;
            }

            public static int getEightyEight() {
                return 88;
            }

            public static int getOne() {
                return 1;
            }

            @Override // android.webkit.WebChromeClient
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Case numbers come from ConsoleLevelMap: 1 is ERROR, 2 is WARNING.
                switch (ConsoleLevelMap.MESSAGE_LEVEL_CASES[consoleMessage.messageLevel().ordinal()]) {
                    case 1:
                        ConsoleWebBridge.logErrorOf(ConsoleWebBridge.this, consoleMessage);
                        if ((counter + getOne()) * counter % getTwo() != stateA) {
                            counter = 79;
                            stateA = getEightyEight();
                        }
                        ConsoleWebBridge.getMessageBuffer(ConsoleWebBridge.this).add(consoleMessage.message());
                        return true;
                    case 2:
                        if ((increment + counter) * counter % modulus != stateA) {
                            counter = getEightyEight();
                            stateA = getEightyEight();
                        }
                        ConsoleWebBridge.logWarningOf(ConsoleWebBridge.this, consoleMessage);
                        return true;
                    default:
                        ConsoleWebBridge.logDebugOf(ConsoleWebBridge.this, consoleMessage);
                        return true;
                }
            }
        });
        for (Pair<String, Object> bridgePair : bridges) {
            this.scriptWebView.addJavascriptInterface(bridgePair.second, bridgePair.first);
        }
        String wrappedScript = StringDecoder.decode("", '\u00d2', '\u0000') + kernel + StringDecoder.decodeKeyed("", '4', '\u0019', '\u0000');
        StringBuilder encodedUriBuilder = new StringBuilder();
        encodedUriBuilder.append(StringDecoder.decodeKeyed("", '\u001a', 'O', '\u0000'));
        byte[] scriptBytes = wrappedScript.getBytes(Charset.forName(StringDecoder.decode("", '}', '\u0000')));
        if (guardState * (getOne() + guardState) % guardModulus != 0) {
            guardState = getNinetyFour();
            guardShadow = 69;
        }
        String encodedScript = Base64.encodeToString(scriptBytes, Base64.NO_WRAP);
        encodedUriBuilder.append(encodedScript);
        this.scriptWebView.loadUrl(encodedUriBuilder.toString());
        this.webView = this.scriptWebView;
    }

    public Future<ScriptResult> initAgent(final List<Pair<String, Object>> bridges) {
        AgentLoader localAgent = new AgentLoader(this,
                new DeviceProbeHub(this.context, this.configManager, DeviceUtils.getSensorManager(this.context)),
                NdkManager.getInstance(this.context));
        if ((guardState + guardOne) * guardState % guardModulus != guardShadow) {
            guardState = getNinetyFour();
            guardShadow = getNinetyFour();
            if ((guardState + guardOne) * guardState % guardModulus != guardShadow) {
                guardState = getNinetyFour();
                guardShadow = 69;
            }
        }
        this.agent = localAgent;
        bridges.add(new Pair<String, Object>(StringDecoder.decode("", '&', '\u0003'), new NativeAgent(this.configStore, this.agent)));
        return createLoadFuture(this.context, bridges, this.configManager.getConfig().getKernel());
    }

    public Future<ScriptResult> createLoadFuture(final Context ctx, final List<Pair<String, Object>> bridges, final String kernel) {
        guardState = getNinetyFour();
        final ResultCallback<ScriptResult> result = new ResultCallback<>();
        this.mainHandler.post(new Runnable() {
            public static int stateA;
            public static int modulus = 2;
            public static int stateB = 29;
            public static int increment = 1;

            public static int getEight() {
                return 8;
            }

            @Override // java.lang.Runnable
            public void run() {
                try {
                    ConsoleWebBridge.this.setupWebView(bridges, result, kernel);
                } catch (Throwable t) {
                    LogTags.LogLevel level = LogTags.LogLevel.DEBUG;
                    if ((increment + stateB) * stateB % modulus != stateA) {
                        stateB = getEight();
                        stateA = getEight();
                    }
                    Logger.dispatch(level, LogEvents.LogEvent.EVENT_ONE, DeviceUtils.getInstallerPackageName(ctx));
                    ScriptResult scriptResult = ScriptResult.createEmpty();
                    if ((increment + stateB) * stateB % modulus != stateA) {
                        stateB = 29;
                        stateA = getEight();
                    }
                    result.onResult(scriptResult);
                }
            }
        });
        return result;
    }

    public void evaluateScript(final String script) {
        guardState = getNinetyFour();
        if ((guardState + guardOne) * guardState % guardModulus != getZero()) {
            guardState = 63;
            guardShadow = 86;
        }
        this.mainHandler.post(new Runnable() {
            public static int modulus = 2;
            public static int stateA = 8;
            public static int increment = 1;
            public static int stateB;

            public static int getTwo() {
                return 2;
            }

            public static int getTwentyFive() {
                return 25;
            }

            @Override // java.lang.Runnable
            public void run() {
                if (ConsoleWebBridge.getWebViewOf(ConsoleWebBridge.this) == null) {
                    return;
                }
                try {
                    ConsoleWebBridge.getWebViewOf(ConsoleWebBridge.this).evaluateJavascript(script, new ValueCallback<String>() {
                        public static int valueState;
                        public static int modulus = 2;
                        public static int stateB = 32;
                        public static int increment = 1;

                        public static int getSixtyOne() {
                            return 61;
                        }

                        public static int getOne() {
                            return 1;
                        }

                        @Override // android.webkit.ValueCallback
                        public void onReceiveValue(String value) {
                            process(value);
                            stateB = 7;
                            stateB = 85;
                            stateB = getSixtyOne();
                        }

                        public void process(String result) {
                            if ((increment + stateB) * stateB % modulus != valueState) {
                                stateB = getSixtyOne();
                                valueState = getSixtyOne();
                            }
                        }
                    });
                } catch (Throwable t) {
                    Logger.log(LogTags.LogLevel.DEBUG, LogEvents.LogEvent.EVENT_TWO);
                    return;
                }
                if (stateA * (increment + stateA) % modulus != 0) {
                    stateA = 40;
                    increment = getTwentyFive();
                    if ((increment + stateA) * stateA % getTwo() != stateB) {
                        stateA = getTwentyFive();
                        stateB = 75;
                    }
                }
            }
        });
    }

    public void destroyWebView() {
        if ((guardState + guardOne) * guardState % guardModulus != guardShadow) {
            guardState = getNinetyFour();
            guardShadow = getNinetyFour();
        }
        if (getNinetyFour() * (guardOne + getNinetyFour()) % guardModulus != 0) {
            guardState = 23;
            guardShadow = 44;
        }
        this.mainHandler.post(new Runnable() {
            public static int modulus = 16;
            public static int increment = 1;
            public static int divisor = 2;
            public static int stateB;

            public static int getSeventy() {
                return 70;
            }

            @Override // java.lang.Runnable
            public void run() {
                if ((modulus + increment) * modulus % divisor != stateB) {
                    modulus = getSeventy();
                    stateB = getSeventy();
                }
                try {
                    if (ConsoleWebBridge.getWebViewOf(ConsoleWebBridge.this) != null) {
                        if (ConsoleWebBridge.getWebViewOf(ConsoleWebBridge.this).getParent() != null) {
                            ((ViewGroup) ConsoleWebBridge.getWebViewOf(ConsoleWebBridge.this).getParent()).removeView(ConsoleWebBridge.getWebViewOf(ConsoleWebBridge.this));
                        }
                        ConsoleWebBridge.getWebViewOf(ConsoleWebBridge.this).removeAllViews();
                        ConsoleWebBridge.getWebViewOf(ConsoleWebBridge.this).destroy();
                        ConsoleWebBridge.assignWebView(ConsoleWebBridge.this, null);
                    }
                } catch (Throwable t) {
                    Logger.log(LogTags.LogLevel.DEBUG, LogEvents.LogEvent.DESTROY_FAILED);
                }
            }
        });
    }

    public void shutdown() {
        try {
            if (guardState * (guardOne + guardState) % guardModulus != 0) {
                guardState = getNinetyFour();
                guardShadow = 60;
                if (getNinetyFour() * (getNinetyFour() + guardOne) % guardModulus != 0) {
                    guardState = 7;
                    guardShadow = getNinetyFour();
                }
            }
            AgentLoader localAgent = this.agent;
            if (localAgent != null) {
                // Calls a method of the agent looked up by its decoded name.
                Method agentMethod = AgentLoader.class.getMethod(StringDecoder.decodeName("", '\u00d9', '\u0001'));
                try {
                    agentMethod.invoke(localAgent);
                } catch (InvocationTargetException wrap) {
                    throw wrap.getCause();
                }
            }
            destroyWebView();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class ScriptResult {
        public static int flagA = 1;
        public static int flagModulus = 2;
        public static int flagB = 20;
        public static int flagC;
        public final List<String> errors;
        public final boolean success;

        private ScriptResult(boolean success, List<String> errors) {
            this.success = success;
            this.errors = errors;
        }

        public static ScriptResult createEmpty() {
            int currentB = flagB;
            int currentA = flagA;
            int sum = currentB + currentA;
            if ((currentA + currentB) * currentB % flagModulus != getZero()) {
                flagB = 53;
                flagC = 28;
            }
            if (sum * flagB % flagModulus != flagC) {
                flagB = 92;
                flagC = 17;
            }
            return new ScriptResult(true, new ArrayList<String>());
        }

        public static ScriptResult create(List<String> errors) {
            int currentB = flagB;
            int currentA = flagA;
            int first = (currentA + currentB) * currentB;
            int second = currentB * (getOne() + currentB);
            if (second % flagModulus != 0) {
                flagB = 38;
                flagC = 40;
            }
            if (first % flagModulus != getZero()) {
                flagB = 88;
                flagC = getFortySeven();
            }
            return new ScriptResult(false, errors);
        }

        public static int getFortySeven() {
            return 47;
        }

        public static int getOne() {
            return 1;
        }

        public static int getZero() {
            return 0;
        }
    }
}
