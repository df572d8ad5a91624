package com.selbeto.merchant.securitysuite;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.framgia.android.emulator.EmulatorDetector;
import com.scottyab.rootbeer.RootBeer;

public class SecuritySuite extends ReactContextBaseJavaModule {
  public SecuritySuite(ReactApplicationContext reactContext){
    super(reactContext);
  }

  @ReactMethod
  public void runDeviceSecurityChecks(String environment){
    // Checks run only when the argument is exactly "production"; any other value skips both, and a
    // null argument throws here.
    if(environment.equals("production") ) { 
      runRootCheck();
      runEmulatorCheck();
    }
  }

  private void runRootCheck() {
    Activity activity = getCurrentActivity();
    // The current activity is dereferenced directly, so this throws if no activity is attached
    // when called.
    RootBeer rootBeer = new RootBeer(activity.getApplicationContext());
    if (rootBeer.isRooted()) {
      exitApp();
    }
  }

  private void runEmulatorCheck() {
    Activity activity = getCurrentActivity();
    EmulatorDetector.with (activity)
    .detect (isEmulator -> {
      // The detector's callback is moved onto the UI thread before exiting, since exitApp finishes
      // the activity.
      UiThreadUtil.runOnUiThread (() -> {
        if(isEmulator){
            exitApp();
        }
      });
    });
  }

  private void exitApp() {
    // Closes every activity in this task first, then ends the whole process with status 0.
    getCurrentActivity().finishAffinity();
    System.exit(0);
  }

  @Override
  public String getName() {
    return "SecuritySuite";
  }
}
