/*
 * Reacts to activity lifecycle events. Each resume is reported to the tracker at once. Each pause
 * queues the worker's init and then the log manager's background notice on WorkerThread's handler.
 * The other callbacks do nothing. Both collaborators come from the constructor and are kept for
 * the handler's lifetime.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import guard.PayloadManager;
import logging.LogManager;

/**
 * Class untuk cek pada saat apk ke background / foreground
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private final ResponseHandler tracker;
    private final PayloadManager worker;

    
    public ActivityLifecycleHandler(PayloadManager worker, ResponseHandler tracker){
        this.worker =worker;
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      //Not used
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        tracker.onResumed();
    }

    @Override
    public void onActivityPaused(Activity activity) {
       // Posted rather than run directly, so the pause callback returns without waiting; init and
       // the background notice run in that order within one task.
       WorkerThread.getHandler().post(
               new Runnable() {
                   @Override
                   public void run() {
                       worker.init();
                       LogManager.getInstance().onAppBackground();
                   }
               }
       );
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //Not used
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //Not used
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //Not used
    }
}
