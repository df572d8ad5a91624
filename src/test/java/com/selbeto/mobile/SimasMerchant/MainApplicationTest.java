package com.selbeto.mobile.SimasMerchant;

import app.config.TestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.talradex.AGState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.config.ApiGuardManager;

/** The app's start: Robolectric creates MainApplication from the manifest and it starts the SDK. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest extends TestSupport {

    @Test
    public void startsTheSdkWithItsShippedConfig() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ApiGuardManager sdk = ApiGuardManager.getInstance();
        long end = System.currentTimeMillis() + 5000;
        while (sdk.getState() == AGState.APIGuardStateInProgress && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Thread.sleep(200);
        System.out.println("SDK state: " + sdk.getState());
        for (String message : app.messages) {
            System.out.println("SDK reported: " + message);
        }
        assertTrue(app.messages.size() > 0);
    }
}
