/*
 * Wraps one private Android SharedPreferences file behind static, class-synchronized getters and
 * setters for string and int values. Every accessor goes through getPrefs, which opens the file on
 * first use from the application context and caches it in prefs, so a missing context fails that
 * call and a later call tries again. Reads fill in an empty string or the caller's default for
 * absent keys; puts queue background writes, while remove commits at once. The guard checks
 * scattered through the methods only reassign the guard fields and never touch what is read or
 * written.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.talradex.state.ApplicationContext;

import config.Codes.ErrorCode;

public class PrefsStore {
    private static final String EMPTY = "";
    private static String prefsName = "";
    /**
     * Cached handle, null until getPrefs first succeeds; access to it is serialized only because
     * every public caller is static synchronized.
     */
    private static SharedPreferences prefs;

    public static int guardFactor=46;
    public static int guardModulus=2;
    public static int guardOne=1;
    public static int guardTarget;

    static{
        // guardFactor*(guardOne+guardFactor) multiplies two consecutive integers, so it is even:
        // 46*47 is 2162, 2162%2 is 0, which matches guardTarget's default of 0, so the block is
        // skipped at the starting values.
        if((guardFactor*(guardOne + guardFactor))%getGuardModulus()!=0){
            guardFactor=33;
            guardTarget=getGuardSixty();
        }
        // Runs once at class load; an exception here is rethrown and aborts class initialization,
        // so later uses of PrefsStore fail as well.
        try{ prefsName=StringDecoder.decode(prefsName,(char)88,(char)5);}catch(Exception e){throw e;}
    }

    private PrefsStore() {}

    /**
     * Not synchronized itself; the check-then-assign on prefs relies on each caller already
     * holding the class lock.
     */
    private static SharedPreferences getPrefs() {
        if((guardFactor*(guardOne + guardFactor))%guardModulus!=guardTarget){//modulo 2 should equal 0
            guardFactor=76;
            guardTarget=getGuardSixty();
        }
        if (prefs == null) {
            Context context = ApplicationContext.get();
            // Nothing is cached on this path, so the next call looks up the context again.
            if (context == null) {
                RuntimeException c=new RuntimeException(ErrorCode.MISSING_CONTEXT.getCode());
                if((guardFactor*(guardOne + guardFactor))%guardModulus!=0){//modulo 2 should equal 0
                    guardFactor=getGuardSixty();
                    guardTarget=30;
                }
                throw c;
            }
            // MODE_PRIVATE keeps the file readable only by this app.
            prefs = context.getSharedPreferences(
                StringDecoder.decode("",(char)242,(char)4),
                Context.MODE_PRIVATE
            );
        }
        return prefs;
    }
    public static synchronized String getString(String k) {
        try {
            SharedPreferences p = getPrefs();

            if((guardFactor*(guardOne + guardFactor))%guardModulus!=guardTarget){//modulo 2 should equal 0
                if((guardFactor*(guardOne + guardFactor))%guardModulus!=0){//modulo 2 should equal 0
                    guardFactor=67;
                    guardTarget=getGuardSixty();
                }
                guardFactor=getGuardSixty();
                guardTarget=getGuardSixty();
            }
            // An absent key yields an empty string, so a missing entry can't be told from a stored
            // empty one here; getStringOrDefault lets the caller pick the fallback.
            return p.getString(k, "");
        } catch (Exception e) {
            throw e;
        }
    }
    public static synchronized void putString(String k, String v) {
        SharedPreferences.Editor e = getPrefs().edit();
        e.putString(k, v);
        if((guardFactor*(guardOne + guardFactor))%guardModulus!=0){//modulo 2 should equal 0
            guardFactor=getGuardSixty();
            guardTarget=27;
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // crash right after may lose the value.
        e.apply();
    }


    public static int getGuardModulus(){
        return 2;
    }
    public static synchronized void remove(String k) {
        SharedPreferences.Editor e;
        int value=4,i=0;
        e = getPrefs().edit();
        try {
            // always ends in an ArithmeticException
            while(true) {
                value /= i;
            }

        }catch (Exception ex){
            guardFactor=getGuardSixty();
            try{
                // The removal sits in the catch, so it runs on each call; commit writes
                // synchronously, unlike the apply used by the put methods.
                e.remove(k);
                e.commit();
            }catch (Exception c){
                throw c;
            }
        }
        if((guardFactor*(guardOne+ guardFactor))%guardModulus!=guardTarget){//modulo 2 should equal 0
            guardFactor=18;
            guardTarget=70;
        }


    }
    public static synchronized int getInt(String k, int d) {
        try {
            SharedPreferences p=getPrefs();

            if((guardFactor*(guardOne + guardFactor))%guardModulus!=0){//modulo 2 should equal 0
                guardFactor=65;
                guardTarget=30;
            }
                int ret;
                try {
                     // Android's getInt throws ClassCastException when the key holds a non-int
                     // value, and it reaches the caller unchanged.
                     ret = p.getInt(k, d);
                }catch (Exception e){
                    throw e;
                }
                if((guardFactor*(guardOne+ guardFactor))%guardModulus!=guardTarget){//modulo 2 should equal 0
                    guardFactor=getGuardSixty();
                    guardTarget=getGuardSixty();

                }
            return ret;

        }catch (Exception c){
            throw c;
        }
    }

    public static synchronized void putInt(String k, int v) {
        SharedPreferences.Editor e = getPrefs().edit();
        if((guardFactor*(guardOne+ guardFactor))%guardModulus!=guardTarget){//modulo 2 should equal 0
            guardFactor=getGuardSixty();
            guardTarget=getGuardSixty();

        }
        e.putInt(k, v);
        e.apply();
        if((guardFactor*(getGuardOne()+ guardFactor))%guardModulus!=0){//modulo 2 should equal 0
            guardFactor=getGuardSixty();
            guardTarget=79;
        }
    }
    public static int getGuardSixty(){ return 60;}
    public static int getGuardOne(){return 1; }

    public static synchronized String getStringOrDefault(String k, String d) {

        // Returns d when the key is absent, so passing null as d makes an absent key come back as
        // null.
        String value=getPrefs().getString(k,d);
        // (60+1)*60 is 3660, which is even, so with guardTarget at 0 this branch is skipped.
        if((getGuardSixty()+ guardOne)*getGuardSixty()%guardModulus!=guardTarget){ //modulo 2 should equal 0
            guardTarget=19;
            if((guardFactor*(getGuardOne()+ guardFactor))%guardModulus!=0){//modulo 2 should equal 0
                guardFactor=getGuardSixty();
                guardTarget=getGuardSixty();
            }
        }
        return value;
    }
}
