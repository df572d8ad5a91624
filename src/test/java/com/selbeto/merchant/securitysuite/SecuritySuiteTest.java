package com.selbeto.merchant.securitysuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import app.config.TestSupport;

/**
 * The README's example of the React Native module: a ReactApplicationContext on a started
 * activity, SecuritySuite created as React Native creates it, and the method called. The exit that
 * a positive check causes is caught.
 */
@RunWith(RobolectricTestRunner.class)
public class SecuritySuiteTest extends TestSupport {

    /** Turns System.exit into an exception that the test can catch. */
    @SuppressWarnings("removal")
    private static final class ExitTrap extends SecurityManager {
        /**
         * Null until an exit is tried. It then holds the last status requested.
         */
        Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing blocks the exit, so the JVM running the tests keeps going.
            throw new SecurityException("exit " + status);
        }

        /**
         * Allows every other permission, so only exits are blocked.
         */
        @Override
        public void checkPermission(Permission permission) {
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void productionRunsTheChecksAndExitsOtherEnvironmentsSkipThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        // Makes the activity the context's current one. The production path finishes it.
        context.onResume(activity);
        SecuritySuite module = new SecuritySuite(context);
        assertEquals("SecuritySuite", module.getName());

        // A non-production environment skips the checks: nothing exits and the activity keeps
        // running.
        module.runDeviceSecurityChecks("staging");
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        // RootBeer finds su on a Linux host; where it does not, the emulator check fires on these
        // Build facts.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        ExitTrap trap = new ExitTrap();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(trap);
        try {
            // With no activity attached the checks still run and exit.
            SecuritySuite detached = new SecuritySuite(new ReactApplicationContext(activity.getApplication()));
            assertThrows(SecurityException.class, () -> {
                detached.runDeviceSecurityChecks("production");
                ShadowLooper.idleMainLooper();
            });
            // The detached module has no activity of its own, so the shared activity is left
            // running.
            assertFalse(activity.isFinishing());
            assertThrows(SecurityException.class, () -> {
                module.runDeviceSecurityChecks("production");
                ShadowLooper.idleMainLooper();
            });
        } finally {
            // Restored in finally, so later tests are not trapped even when an assertion fails.
            System.setSecurityManager(previous);
        }
        // The checks asked for exit status 0.
        assertEquals(Integer.valueOf(0), trap.status);
        assertTrue(activity.isFinishing());
    }
}
