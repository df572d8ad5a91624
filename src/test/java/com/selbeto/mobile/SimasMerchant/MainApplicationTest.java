package com.selbeto.mobile.SimasMerchant;

import static app.config.TestSupport.app;
import static app.config.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.talradex.AGState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ApiGuardManager;
import app.config.ConfigMessages;
import app.config.TestSupport;

/**
 * The app's start: Robolectric creates MainApplication from the manifest, and it starts the SDK
 * with the config it ships. Prints what the SDK reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest extends TestSupport {

    @Test
    public void startsTheSdkWithItsShippedConfig() throws Exception {
        MainApplication app = app();
        ApiGuardManager sdk = ApiGuardManager.getInstance();
        // The start runs on the SDK's threads. Its first message shows that it has finished.
        waitFor(() -> !app.messages.isEmpty());
        System.out.println("Started by the host: " + app.getClass().getName());
        System.out.println("SDK state: " + sdk.getState());
        for (String message : app.messages) {
            System.out.println("SDK reported: " + message);
        }
        // The shipped config is read as a stream, whose charset is a hidden text: it does not load.
        assertEquals(AGState.APIGuardStateFailed, sdk.getState());
        // The start's report is the first message: a fixed prefix followed by the reason code.
        assertEquals("initialization failed: " + ConfigMessages.ErrorReason.LOAD_FAILED.getCode(), app.messages.get(0));
    }
}
