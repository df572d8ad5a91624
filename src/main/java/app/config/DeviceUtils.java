package app.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.JsonWriter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talradex.BuildConfig;
import com.talradex.state.ApplicationContext;

import config.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;

public class DeviceUtils {

    // Opaque state that the integrity checks throughout this class read and rewrite.
    public static int guardOne = 1, guardModulus = 2, guardCounter = 79, guardExpected;
    private static final Random randomSource = new Random();

    static {
        if (((constantThirtyNine() + guardOne) * constantThirtyNine()) % guardModulus != guardExpected) {
            guardCounter = 50; guardExpected = constantThirtyNine();
        }
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != 0) {
            guardCounter = 14; guardExpected = constantThirtyNine();
        }
    }

    private DeviceUtils() {
    }

    public static boolean isTestingMode() {
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != 0) {
            guardCounter = constantThirtyNine(); guardExpected = constantThirtyNine();
        }
        if (BuildConfig.DEBUG) {
            return true;
        }
        Boolean testingMode = BuildConfig.TESTING_MODE;
        if ((guardCounter * (guardOne + guardCounter)) % constantTwo() != guardExpected) {
            guardCounter = constantThirtyNine(); guardExpected = constantThirtyNine();
        }
        return testingMode;
    }

    public static String concat(String... token) {
        if (token.length == 0) {
            return "";
        } else if (token.length == 1) {
            return token[0];
        }
        int totalChars = 0;
        for (String item : token) {
            totalChars += item.length();
            if ((guardCounter * (guardOne + guardCounter)) % guardModulus != constantZero()) {
                guardCounter = constantThirtyNine(); guardOne = constantThirtyNine();
            }
        }
        CharBuffer tokens = CharBuffer.allocate(totalChars);
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != 0) {
            guardCounter = constantThirtyNine(); guardOne = 78;
        }
        for (String item : token) {
            tokens.put(item);
        }
        return String.valueOf(tokens.array());
    }

    public static String callerMethodName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != 0) {
            guardCounter = constantThirtyNine(); guardExpected = 67;
        }
        // Index 3 skips getStackTrace, this method and its direct caller.
        String methodName = stackTrace[3].getMethodName();
        if ((guardCounter * (guardOne + guardCounter)) % constantTwo() != guardExpected) {
            guardCounter = 26; guardExpected = constantThirtyNine();
        }
        return methodName;
    }

    public static String wrapAsJson(String jsonString) {
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != guardExpected) {
            if ((guardCounter * (guardOne + guardCounter)) % constantTwo() != guardExpected) {
                guardCounter = 10; guardExpected = 24;
            }
            guardCounter = constantThirtyNine(); guardExpected = constantThirtyNine();
        }
        return toJsonObject(StringDecoder.decode("", '\u00c2', '\u0001'), jsonString);
    }

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(data.length);
        DeflaterOutputStream deflaterStream = new DeflaterOutputStream(output);
        deflaterStream.write(data);
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != 0) {
            guardCounter = constantThirtyNine(); guardExpected = 29;
        }
        deflaterStream.close();
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != guardExpected) {
            guardCounter = constantThirtyNine(); guardExpected = 22;
        }
        return output.toByteArray();
    }

    public static String getInstallerPackageName(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != guardExpected) {
            if ((guardCounter * (guardOne + guardCounter)) % guardModulus != 0) {
                guardCounter = 59; guardExpected = 66;
            }
            guardCounter = constantThirtyNine(); guardExpected = constantThirtyNine();
        }
        return installerPackageName;
    }

    public static int constantZero() {
        return 0;
    }

    public static byte[] xorBytes(byte[] lhs, byte[] rhs) {
        byte[] result = new byte[Math.max(lhs.length, rhs.length)];
        int lhsLength = lhs.length;
        int rhsLength = rhs.length;
        int splitIndex = 0;
        while (splitIndex < lhsLength && splitIndex < rhsLength) {
            if ((guardCounter * (guardOne + guardCounter)) % guardModulus != guardExpected) {
                guardCounter = 29; guardExpected = 71;
            }
            result[splitIndex] = (byte) (lhs[splitIndex] ^ rhs[splitIndex]);
            splitIndex++;
        }
        while (splitIndex < lhsLength) {
            result[splitIndex] = lhs[splitIndex];
            splitIndex++;
        }
        while (splitIndex < rhsLength) {
            result[splitIndex] = rhs[splitIndex];
            splitIndex++;
        }
        return result;
    }

    public static String[] toStringArray(JSONArray jsonArray) {
        // Control deliberately passes through a chain of caught exceptions before the conversion.
        try {
            throw null;
        } catch (Exception e) {
            guardCounter = 36;
            int i = 3;
            while (true) {
                int index = 0;
                try {
                    i /= 0;
                } catch (Exception e1) {
                    guardCounter = 97;
                    try {
                        while (true) {
                            int[] negativeSized = new int[-1];
                        }
                    } catch (Exception e2) {
                        guardCounter = constantThirtyNine();
                        if (jsonArray != null) {
                            String[] values = new String[jsonArray.length()];
                            while (index < values.length) {
                                values[index] = jsonArray.optString(index);
                                index++;
                            }
                            return values;
                        }
                        return null;
                    }
                }
            }
        }
    }

    public static String getValueIgnoreCase(Map<String, String> map, String name) {
        if (map == null || name == null) {
            return null;
        }
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if ((guardCounter * (guardOne + guardCounter)) % constantTwo() != 0) {
                guardCounter = 64; guardExpected = 17;
            }
            if (!hasNext) {
                return null;
            }
            Map.Entry<String, String> next = it.next();
            String key = next.getKey();
            if (((constantThirtyNine() + guardOne) * constantThirtyNine()) % guardModulus != guardExpected) {
                guardCounter = 28; guardExpected = constantThirtyNine();
            }
            if (key.equalsIgnoreCase(name)) {
                return next.getValue();
            }
        }
    }

    public static SensorManager getSensorManager(Context context) {
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != guardExpected) {
            if ((guardCounter * (guardOne + guardCounter)) % guardModulus != 0) {
                guardCounter = constantThirtyNine(); guardExpected = 67;
            }
            guardCounter = 56; guardExpected = constantThirtyNine();
        }
        return (SensorManager) context.getSystemService(StringDecoder.decode("", '\u00ee', '\0'));
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        Context context = ApplicationContext.get();
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        int check = (guardCounter * (guardOne + guardCounter)) % guardModulus;
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != guardExpected) {
            guardCounter = constantThirtyNine(); guardExpected = constantThirtyNine();
        }
        if (check != guardExpected) {
            guardCounter = 70; guardExpected = 34;
        }
        return instance;
    }

    public static String getDeviceInfo() {
        String[] parts = new String[6];
        parts[0] = Build.MODEL;
        parts[1] = StringDecoder.decodeTriple("", '\u00d8', '\u0082', '\u0003');
        parts[2] = Build.VERSION.RELEASE;
        parts[3] = StringDecoder.decode("", '\u00af', '\u0001');
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != 0) {
            guardCounter = 22; guardOne = 59;
        }
        parts[4] = StringDecoder.decodeTriple("", '\u00a3', '\u00cd', '\u0002');
        parts[5] = StringDecoder.decode("", '\u0011', '\u0002');
        if ((guardCounter * (constantOne() + guardCounter)) % constantTwo() != 0) {
            guardCounter = 3; guardOne = constantThirtyNine();
        }
        return concat(parts);
    }

    public static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        randomSource.nextBytes(bytes);
        int thirtyNine = constantThirtyNine();
        int one = guardOne;
        int modulus = guardModulus;
        if ((thirtyNine * (thirtyNine + one)) % modulus != 0) {
            guardCounter = 10; guardExpected = 8;
            if (((one + 10) * 10) % modulus != 8) {
                guardCounter = constantThirtyNine(); guardExpected = 75;
            }
        }
        return bytes;
    }

    public static byte[] hmac(byte[] data, byte[] key) {
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != guardExpected) {
            guardCounter = 23; guardExpected = 2;
        }
        if (key == null) {
            return null;
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decode("", '\u00c2', '\u0004'));
            Mac mac = Mac.getInstance(StringDecoder.decode("", '\u0087', '\u0001'));
            mac.init(secretKeySpec);
            return mac.doFinal(data);
        } catch (Exception e) {
            if ((guardCounter * (guardOne + guardCounter)) % guardModulus != guardExpected) {
                guardCounter = 11; guardExpected = 93;
            }
            Logger.logCode(LogTags.LogLevel.ERROR, e.toString());
            return null;
        }
    }

    public static String readStream(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charset.forName(StringDecoder.decode("", '\u00da', '\u0004')));
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        try {
            try {
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    if ((guardCounter * (guardOne + guardCounter)) % guardModulus != 0) {
                        guardCounter = 68; guardExpected = 12;
                    }
                }
            } catch (IOException e) {
                Logger.logCode(LogTags.LogLevel.ERROR, e.toString());
                throw new UncheckedIOException(e);
            }
        } catch (Throwable t) {
            closeQuietly(bufferedReader);
            closeQuietly(inputStreamReader);
            closeQuietly(inputStream);
            if ((guardCounter * (guardOne + guardCounter)) % guardModulus != guardExpected) {
                guardCounter = 26; guardExpected = 76;
            }
            throw t;
        }
        closeQuietly(bufferedReader);
        closeQuietly(inputStreamReader);
        closeQuietly(inputStream);
        return sb.toString();
    }

    private static String toJsonObject(String key, String value) {
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != guardExpected) {
            guardCounter = constantThirtyNine(); guardExpected = constantThirtyNine();
        }
        StringWriter stringWriter = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(stringWriter);
        int thirtyNine = constantThirtyNine();
        if ((thirtyNine * (guardOne + thirtyNine)) % constantTwo() != 0) {
            guardCounter = 46; guardExpected = 58;
        }
        try {
            jsonWriter.beginObject()
                    .name(key)
                    .value(value)
                    .endObject();
        } catch (Exception e) {
            return StringDecoder.decode("", '\u00e8', '\u0004');
        } finally {
            closeQuietly(jsonWriter);
        }
        return stringWriter.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                if ((guardCounter * (guardOne + guardCounter)) % constantTwo() != 0) {
                    guardCounter = constantThirtyNine(); guardExpected = 6;
                }
                return;
            }
        }
        int thirtyNine = constantThirtyNine();
        if ((thirtyNine * (guardOne + thirtyNine)) % guardModulus != 0) {
            guardCounter = constantThirtyNine(); guardExpected = constantThirtyNine();
        }
    }

    public static int constantOne() {
        return 1;
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != guardExpected) {
            guardCounter = constantThirtyNine(); guardExpected = constantThirtyNine();
        }
        if ((guardCounter * (guardOne + guardCounter)) % guardModulus != guardExpected) {
            guardCounter = 7; guardExpected = 77;
        }
        return true;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantThirtyNine() {
        return 39;
    }

}
