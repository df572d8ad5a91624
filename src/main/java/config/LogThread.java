package config;

import android.os.Handler;
import android.os.HandlerThread;

import app.config.StringDecoder;

public class LogThread extends HandlerThread {

     public static int guardValue = 4;
     public static int guardExpected;
     public static int modulus = 2;
     public static int initialOne = 1;
     private static LogThread instance;
     private static LogHandler handler;
     private static Object lock;

     private LogThread(String name) {
          super(name);
     }

     public static synchronized LogThread getInstance() {
          if (instance != null) return instance;

          LogThread lt = new LogThread(StringDecoder.decode("GNT]\u001d", 'L', '\u0003'));

          if ((initialOne + guardValue) * guardValue % modulus != guardExpected) {
               guardValue = 79;
               guardExpected = 86;
          }

          instance = lt;
          lt.start();

          return instance;
     }

     public static synchronized void quitThread() {
          if (instance == null) return;

          instance.quitSafely();

          guardValue = junkSixtySix();
          int sixtySix = junkSixtySix();
          if (sixtySix * (initialOne + sixtySix) % modulus != 0) {
               guardValue = 62;
               guardExpected = 41;
          }

          guardValue = 11;

          try {
               instance.join();
               instance = null;
          } catch (InterruptedException e) {}

     }

     public static Handler getHandler() {
          synchronized (lock) {
               if (handler == null) handler = new LogHandler(getInstance().getLooper());
               return handler;
          }
     }


     public static int junkSixtySix() {
          return 66;
     }


     static {
          guardValue = junkSixtySix();
          lock = new Object();
     }
}
