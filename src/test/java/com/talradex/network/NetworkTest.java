package com.talradex.network;

import static app.config.TestSupport.app;
import static app.config.TestSupport.shippedConfig;
import static app.config.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talradex.APIGuard;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigManager;
import app.config.EventMonitor;
import app.config.ResponseHandler;
import app.config.TestSupport;
import config.ErrorCodes;
import guard.PayloadManager;

/** The network client and the config updater that fetches through it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends TestSupport {
    private final MockWebServer server = new MockWebServer();
    private final List<String> appLog = new CopyOnWriteArrayList<>();
    private final List<String> checkedHosts = new CopyOnWriteArrayList<>();
    private final APIGuard.Callback callback = new APIGuard.Callback() {
        @Override
        public void checkCertificates(List<Certificate> certificates, String host) {
            // An empty list fails the assertion inside the check, which surfaces through the call
            // that triggered it.
            assertFalse(certificates.isEmpty());
            checkedHosts.add(host);
        }

        @Override
        public void log(String message) {
            appLog.add(message);
        }
    };

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** The SDK's provider on a machine with a network. */
    private NetworkProvider connectedProvider() {
        // Overrides the connectivity check, which never finds a network here (see the test below).
        // Without this, every fetch stops at NO_NETWORK.
        return new NetworkProvider(app(), callback, 2, TimeUnit.SECONDS) {
            @Override
            boolean isNetworkConnected(Context context) {
                return true;
            }
        };
    }

    @Test
    public void updaterFetchesAndAppliesTheConfigAndKernel() throws Exception {
        ConfigManager manager = new ConfigManager(app(), "release");
        manager.parseConfig(shippedConfig(), false);
        // Layered over the shipped config: this only points the "release" update URL at the mock
        // server.
        manager.parseConfig("{\"updateURLMap\": {\"release\": \"" + server.url("/config.json") + "\"}}", false);
        EventMonitor monitor = new EventMonitor(app());
        monitor.registerReceiver();
        // The user-agent header's name is a hidden text that okhttp refuses (see below), so the
        // updater fetches through a plain client here.
        NetworkProvider provider = connectedProvider();
        provider.setCallFactory(new OkHttpClient());
        ResponseHandler updater = new ResponseHandler(manager, new PayloadManager(manager, monitor, app()),
                provider, callback, LocalBroadcastManager.getInstance(app()));

        server.enqueue(new MockResponse().setBody("{\"debugLevel\": 6}"));
        updater.start();
        // The start fetches once. A debugLevel of 6 shows that the body was applied.
        waitFor(() -> manager.getConfig().getDebugLevel() == 6);
        assertEquals("/config.json", server.takeRequest().getPath());

        // Four failing fetches. Each wait pairs the app log's size with the event store's count
        // under 0, so each failure has been reported before the next one starts.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
            updater.onResumed();
            waitFor(() -> appLog.size() == monitor.getEventStore().getCount(0) && !appLog.isEmpty());
        }
        // The kernel step below waits for RUNNING, so the monitor must be back at IDLE first.
        waitFor(() -> monitor.getState() == EventMonitor.STATE_IDLE);

        // A new kernel: the loader that never ran is swapped for one that ran it.
        server.enqueue(new MockResponse().setBody("{\"kernelId\": \"k2\", \"kernel\": \"run()\"}"));
        updater.onResumed();
        waitFor(() -> monitor.getState() == EventMonitor.STATE_RUNNING && "k2".equals(manager.getConfig().getKernelId()));
        // Six requests so far: the first fetch, four failures and this one.
        waitFor(() -> monitor.getEventStore().getCount(3) == 0 && server.getRequestCount() == 6);

        // The next kernel: stopping the running loader's agent looks its method up by a hidden name,
        // which fails, and the updater reports the failure.
        server.enqueue(new MockResponse().setBody("{\"kernelId\": \"k3\"}"));
        updater.onResumed();
        // Four failure lines came before, so the fifth is the report for this kernel.
        waitFor(() -> appLog.size() == 5);
        assertTrue(appLog.get(4), appLog.get(4).startsWith("java.lang.NoSuchMethodException"));

        // After release, a resume fetches nothing. The count stays at 7: six before plus the k3
        // fetch.
        updater.release();
        assertFalse(updater.isValid());
        updater.onResumed();
        // A fixed pause, since nothing happens here that could be waited for.
        Thread.sleep(100);
        assertEquals(7, server.getRequestCount());
    }

    @Test
    public void providerChecksUrlAndNetworkAndTheUserAgentHeaderIsRefused() throws Exception {
        NetworkProvider provider = new NetworkProvider(app(), callback, 2, TimeUnit.SECONDS);
        IOException invalid = assertThrows(IOException.class,
                () -> provider.fetch("ftp://localhost/c.json", null, Collections.emptyMap()));
        // Only the scheme is wrong, and this error comes before the network check, so the URL is
        // checked first.
        assertEquals(ErrorCodes.ErrorCode.INVALID_URL.getCode(), invalid.getMessage());
        // The connectivity service's name is a hidden text: no network is ever found.
        IOException offline = assertThrows(IOException.class,
                () -> provider.fetch(server.url("/c.json").toString(), null, Collections.emptyMap()));
        assertEquals(ErrorCodes.ErrorCode.NO_NETWORK.getCode(), offline.getMessage());
        // The user-agent header's name is a hidden (empty) text, which okhttp refuses.
        server.enqueue(new MockResponse().setBody("{}"));
        assertThrows(IllegalArgumentException.class,
                () -> connectedProvider().fetch(server.url("/c.json").toString(), null, Collections.emptyMap()));
        // Nothing reached the server: the header is refused before any request is sent.
        assertEquals(0, server.getRequestCount());
        // The TLS protocol name is hidden too.
        assertThrows(NoSuchAlgorithmException.class, () -> new ModernTLSSocketFactory(null));
    }

    @Test
    public void certificateCheckRequiresHttpsAndHandsOnThePeerCertificates() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        // false: the server speaks TLS directly, not through a proxy tunnel.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.enqueue(new MockResponse().setBody("ok"));
        // The client trusts only this self-signed certificate, so the handshake with the mock
        // server succeeds.
        HandshakeCertificates trusted = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build();
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(trusted.sslSocketFactory(), trusted.trustManager())
                .addInterceptor(new CertCheckInterceptor(callback))
                .build();

        // Port 1 is never dialled: the interceptor rejects plain http before any connection is
        // made.
        IOException plain = assertThrows(IOException.class, () -> client.newCall(
                new Request.Builder().url("http://localhost:1/").build()).execute());
        assertEquals(ErrorCodes.ErrorCode.HTTPS_REQUIRED.getCode(), plain.getMessage());
        client.newCall(new Request.Builder().url(server.url("/")).build()).execute().close();
        // Only the https call reached the check, once, and with the request's host.
        assertEquals(List.of("localhost"), checkedHosts);
    }
}
