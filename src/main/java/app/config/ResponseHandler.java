package app.config;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talradex.APIGuard;
import com.talradex.domain.Config;
import com.talradex.network.NetworkProvider;
import com.talradex.state.EventBroadcastReceiver;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import guard.PayloadManager;
import okhttp3.Response;

/**
 * The config updater. On start and on each activity resume it fetches the config from the
 * config's update URL, applies a new config, loads a changed kernel, and broadcasts the outcome
 * as one of the events that {@link EventMonitor} counts.
 */
public class ResponseHandler {
    public static final int EVENT_FETCH_FAILED = 0;
    public static final int EVENT_CONFIG_UPDATED = 1;
    public static final int EVENT_KERNEL_FAILED = 2;
    public static final int EVENT_KERNEL_UPDATED = 3;

    private final ConfigManager configManager;
    private final PayloadManager payloadManager;
    private final NetworkProvider networkProvider;
    private final APIGuard.Callback callback;
    private final LocalBroadcastManager broadcastManager;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean released = false;

    public ResponseHandler(ConfigManager configManager, PayloadManager payloadManager,
                           NetworkProvider networkProvider, APIGuard.Callback callback,
                           LocalBroadcastManager broadcastManager) {
        this.configManager = configManager;
        this.payloadManager = payloadManager;
        this.networkProvider = networkProvider;
        this.callback = callback;
        this.broadcastManager = broadcastManager;
    }

    public void start() {
        update();
    }

    public void onResumed() {
        update();
    }

    public boolean isValid() {
        return !released;
    }

    public synchronized void release() {
        released = true;
        executor.shutdownNow();
    }

    private synchronized void update() {
        if (!released) {
            executor.execute(this::fetchConfig);
        }
    }

    private void fetchConfig() {
        String url = configManager.getConfig().getUpdateURL();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try (Response response = networkProvider.fetch(url, null, Collections.<String, String>emptyMap())) {
            String body = response.body().string();
            if (!response.isSuccessful() || TextUtils.isEmpty(body)) {
                throw new ConfigException(ConfigMessages.ErrorReason.EMPTY_CONFIG.getCode());
            }
            String kernelId = configManager.getConfig().getKernelId();
            Config config = configManager.parseConfig(body, false);
            broadcast(EVENT_CONFIG_UPDATED);
            if (!TextUtils.equals(kernelId, config.getKernelId())) {
                if (payloadManager.refreshPayload()) {
                    broadcast(EVENT_KERNEL_UPDATED);
                } else {
                    // The new kernel did not load: keep the one that runs.
                    configManager.pushKernelToConfig();
                    broadcast(EVENT_KERNEL_FAILED);
                }
            }
        } catch (Throwable e) {
            callback.log(e.toString());
            broadcast(EVENT_FETCH_FAILED);
        }
    }

    private void broadcast(int event) {
        broadcastManager.sendBroadcast(new Intent(EventMonitor.ACTION).putExtra(EventBroadcastReceiver.EXTRA_EVENT, event));
    }
}
