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
    // The application's context, so the check runs whether or not an activity is attached.
    RootBeer rootBeer = new RootBeer(getReactApplicationContext());
    if (rootBeer.isRooted()) {
      exitApp();
    }
  }

  private void runEmulatorCheck() {
    EmulatorDetector.with (getReactApplicationContext())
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
    // Closes every activity in this task first, where one is attached, then ends the whole process
    // with status 0.
    Activity activity = getCurrentActivity();
    if (activity != null) {
      activity.finishAffinity();
    }
    System.exit(0);
  }

  @Override
  public String getName() {
    return "SecuritySuite";
  }
}
