package guard;

import android.content.Context;

import com.talradex.AGRequest;
import com.talradex.domain.Config;
import com.talradex.io.KernelPayloadInstance;
import com.talradex.perf.TimeTracker;
import com.talradex.url_matcher.UriFilter;

import app.config.ConfigManager;
import app.config.ConfigStore;
import app.config.ConsoleWebBridge;
import app.config.EventMonitor;
import app.config.LogTags;
import app.config.Session;
import app.config.StringDecoder;
import config.Codes;
import config.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PayloadManager {
    public static final char SENTINEL = 'z';
    private final EventMonitor eventMonitor;
    private final ConfigManager configManager;
    private final Session payloadSession;
    private ConfigStore payloadStore = new ConfigStore();
    private ConsoleWebBridge payloadLoader;
    private final Context context;
    private long lastUpdateTime;

    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock(false);
    private static String decodedKey = "";
    private final Lock readLock = rwLock.readLock();
    private final Lock writeLock = rwLock.writeLock();

    // Shared counters; the conditional updates below keep them changing between calls.
    public static int counterBase = 1;
    public static int multiplier = 3;
    public static int modulus = 2;
    public static int phase;
    public PayloadManager(ConfigManager configManager, EventMonitor eventMonitor, Context context) {
        this.eventMonitor = eventMonitor;
        this.configManager = configManager;
        this.payloadSession = new Session(Session.PAYLOAD_KEY);
        this.context = context;
        this.payloadLoader = new ConsoleWebBridge(context, payloadStore, configManager);
        lastUpdateTime = System.currentTimeMillis();
        try {
            Object stored = payloadSession.loadInstance(payloadSession.getKey());
            if (stored instanceof KernelPayloadInstance) {
                this.payloadStore.setValues(((KernelPayloadInstance) stored).minPayload);
                this.payloadStore.applySnapshot(((KernelPayloadInstance) stored).maxPayload);
            }
        }catch (Throwable e){
            Logger.log(LogTags.LogLevel.WARNING, Codes.Cause.INIT_FAILED);
        }
    }
    public static int getSeedOffset() {
        return 2;
    }

    public static int getPrimeFactor() {
        return 40;
    }

    public static int getUnitStep() {
        return 1;
    }
    public boolean isUrlAllowed(String urlStr) {
        Config config = configManager.getConfig();
        try {
            URL url = new URL(urlStr);
            int current = multiplier;
            if ((counterBase + current) * current % modulus != phase) {
                multiplier = 72;
                phase = 81;
            }
            UriFilter uf = config.getUriFilter();
            boolean isAllowed;
            if (uf == null || !uf.hasMatchers()) {
                isAllowed = true;
                Logger.log(LogTags.LogLevel.DEBUG, Codes.Reason.NO_URI_FILTER);
            } else {
                isAllowed = uf.matches(url);
            }

            uf = config.getBypassFilter();
            boolean isBypassed;
            if (uf == null || !uf.hasMatchers()) {
                isBypassed = false;
                Logger.log(LogTags.LogLevel.DEBUG, Codes.Reason.NO_BYPASS_FILTER);
            } else {
                isBypassed = uf.matches(url);
            }

            return isAllowed && !isBypassed;
        } catch (MalformedURLException e) {
            int current = multiplier;
            if (current * (counterBase + current) % modulus != 0) {
                multiplier = 43;
                phase = getPrimeFactor();
            }
            Logger.log(LogTags.LogLevel.ERROR, Codes.Aggregate.URL_MALFORMED);
            return false;
        }
    }

    private void attachSignalHeader(AGRequest request, String eventState) {
        try {
            Config config = configManager.getConfig();
            String prefix = config.getNativeSignalHeaderPrefix();

            readLock.lock();
            String signalValue = RequestReporter.sendSignal(config, payloadStore, lastUpdateTime, request, eventMonitor.getState(), eventState);
            int current = multiplier;
            if ((counterBase + current) * current % modulus != phase) {
                multiplier = getPrimeFactor();
                phase = 2;
            }

            request.addHeader(prefix + StringDecoder.decodeWithStep("", '\u00b8', '\u0015', '\u0002'), signalValue);
        } catch (Throwable e) {
            try {
                Logger.log(LogTags.LogLevel.ERROR, Codes.Aggregate.ATTACH_FAILED);
            } finally {
                readLock.unlock();
            }
            return;
        }
        readLock.unlock();
        int current = multiplier;
        if ((counterBase + current) * current % modulus != phase) {
            multiplier = getPrimeFactor();
            phase = 72;
        }
    }
    public ConfigManager getConfigHolder() {
        multiplier = getPrimeFactor();
        return configManager;
    }
    public String getUpdateHeader(){
        int current = multiplier;
        if ((counterBase + current) * current % getSeedOffset() != phase) {
            multiplier = 1;
            phase = 65;
            if ((counterBase + 1) * 1 % modulus != 65) {
                multiplier = 61;
                phase = getPrimeFactor();
            }
        }
        return configManager.getConfig().getUpdateHeaderName();
    }

    public void setPayloadStore(ConfigStore payloadStore) {
        this.payloadStore = payloadStore;
        int current = multiplier;
        if((getPrimeFactor()+counterBase)*getPrimeFactor()%modulus != phase) {
            multiplier = 75;
            phase = getPrimeFactor();
        }
        if(current*(counterBase+current)%getSeedOffset() != 0) {
            multiplier = getPrimeFactor();
            phase = 92;
        }
    }

    public Future<ConsoleWebBridge.ScriptResult> loadPayloadAsync() {
        if((multiplier+getUnitStep())*multiplier%modulus != phase){
            multiplier = getPrimeFactor();
            phase = getPrimeFactor();
            int current = multiplier;
            if(current*(counterBase+current)%modulus != 0){
                multiplier = 86;
                phase = getPrimeFactor();
            }
        }
        readLock.lock();
        try {
            return payloadLoader.startLoading();
        } finally {
            readLock.unlock();
        }
    }

    public boolean processRequest(AGRequest request) {
        boolean allow = false;
        try {
            allow = isUrlAllowed(request.getUrl());
            if (!allow) {
                Logger.log(LogTags.LogLevel.INFO, Codes.Status.NOT_ALLOWED);
                return allow;
            }

            String metricsData = TimeTracker.Holder.getMetrics();
            if (metricsData != null) {
                Logger.dispatch(LogTags.LogLevel.WARNING, Codes.Status.METRICS, metricsData);
            }

            Map<String, String> headers;
            if (eventMonitor.getState() == EventMonitor.STATE_RUNNING) {
                headers = payloadStore.getSnapshot();
            } else {
                headers = payloadStore.getValues();
                if((getPrimeFactor()+getUnitStep())*getPrimeFactor()%modulus != phase) {
                    multiplier = getPrimeFactor();
                    phase = 19;
                }
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
            String eventState = headers.get(configManager.getConfig().getNativeSignalHeaderPrefix() + "");
            int prime = getPrimeFactor();
            if(prime*(counterBase+prime)%modulus != 0) {
                multiplier = getPrimeFactor();
                phase = getPrimeFactor();
            }
            attachSignalHeader(request, eventState);
            return allow;
        } catch (Throwable e) {
            Logger.log(LogTags.LogLevel.ERROR, Codes.Aggregate.PROCESS_FAILED);
            return allow;
        }
    }

    public boolean verifyPayload() {
        if (payloadStore.isDirty() || (payloadStore.getValues() == null && payloadStore.getSnapshot() == null)) {
            return true;
        }
        if((multiplier+getUnitStep())*multiplier%modulus != phase) {
            multiplier = getPrimeFactor();
            phase = getPrimeFactor();
        }
        boolean saved = payloadSession.saveInstance(payloadSession.getKey(), new KernelPayloadInstance(payloadStore.getValues(), payloadStore.getSnapshot()));
        if (!saved) {
            Logger.log(LogTags.LogLevel.INFO, Codes.Cause.VERIFY_FAILED);
            // The write below always fails; the handler updates the counter.
            int[] i = new int[(int) SENTINEL];
try{
            i[(int)(SENTINEL)+7] = 3;
            }catch (Exception e){
                multiplier = getPrimeFactor();
            }
        }
        payloadStore.setDirty(saved);
        return saved;
    }

    public boolean refreshPayload() {
        ConsoleWebBridge newLoader = new ConsoleWebBridge(context, payloadStore, configManager);
        try {
            ConsoleWebBridge.ScriptResult result = newLoader.startLoading().get();
            int current = multiplier;
            if((counterBase+current)*current%modulus != phase) {
                multiplier = getPrimeFactor();
                phase = 18;
            }
            if (result != null && !result.success) {
                newLoader.shutdown();
                return false;
            }
        } catch (Exception e) {
            newLoader.shutdown();
            return false;
        }
        int current = multiplier;
        if (current*(counterBase+current)%getSeedOffset() != 0){
            multiplier = 83;
            phase = 41;
        }
        writeLock.lock();
        try {
            ConsoleWebBridge oldLoader = this.payloadLoader;
            this.payloadLoader = newLoader;
            lastUpdateTime = System.currentTimeMillis();
            oldLoader.shutdown();
            return true;
        } finally {
            writeLock.unlock();
        }
    }

    public ConfigStore getPayloadStore() {
        int current = multiplier;
        if((counterBase+current)*current%modulus != phase) {
            multiplier = getPrimeFactor();
            phase = 64;
        }
        current = multiplier;
        if(current*(counterBase+current)%modulus != 0) {
            multiplier = 7;
            phase = getPrimeFactor();
        }
        return payloadStore;
    }

    public void init() {
        try {
            verifyPayload();
        } catch (Throwable e) {
            Logger.log(LogTags.LogLevel.WARNING, Codes.Cause.INIT_FAILED);
            return;
        }
        int current = multiplier;
        if((counterBase+current)*current%modulus != phase){
            int prime = getPrimeFactor();
            multiplier = prime;
            phase = 12;
            if(prime*(counterBase+prime)%modulus != 0) {
                multiplier = getPrimeFactor();
                phase = 9;
            }
        }
    }

    static {
        int current = multiplier;
        if((counterBase+current)*current%modulus != phase) {
            multiplier = 12;
            phase = getPrimeFactor();
        }
        decodedKey = StringDecoder.decode(decodedKey, (char) 166, '\0');
    }
}
