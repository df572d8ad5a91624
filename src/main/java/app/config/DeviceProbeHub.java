package app.config;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.WindowManager;

public class DeviceProbeHub {
    public static int divisor() {
        return 2;
    }

    private final ConfigManager settings;
    private final DisplayProbe displayProbe;
    private final SensorManager sensorManager;

    private final DeviceInfoProvider deviceInfoProvider;
    private final RegionInfoProvider regionInfoProvider;
    private final SystemInfoProvider systemInfoProvider;
    private final NetworkReader networkReader;
    private final PackageSearcher packageReader;
    private final SystemPropertyReader systemPropertyReader;
    private final TelephonyReader telephonyReader;
    private final BatteryReader batteryReader;
    private final Throttle throttle;
    private final LocaleReader localeReader;
    private final SignatureCollector signatureCollector;

    // Counters that are only changed by the arithmetic checks in this class.
    public static int modulusA = 2;

    public static String vendorKey = "\u0016";

    public static String sensorKey = "\r\u0013";

    public static String sensorTypeKey = "\r\u0012";

    public static int counterB;

    public static String serialKey = "U";

    public static int counterA = 1;

    public static String sdkKey = "<<";

    public static int initialSeed = 1;

    public static String fingerprintKey = "\u0010";

    public static String kernelKey = "RQ";

    public static String productKey = " ";

    public static String timeKey = "&(";

    public static String countryKey = "RU";

    public static String localeKey = "il";

    public static String deviceKeyName = "A";

    public static String brandKey = "*";

    public static String buildKey = "RT";

    public static String radioKey = "a";

    public static String modelKey = "e";

    public static String hardwareKey = "\u001a";

    public static String bootKey = "U";

    public static int baseOffset() {
        return 53;
    }

    public static int zero() {
        return 0;
    }

    public DeviceProbeHub(Context context, ConfigManager settings, SensorManager sensorManager) {
        this.settings = settings;
        this.sensorManager = sensorManager;
        deviceInfoProvider = new DeviceInfoProvider(context);
        regionInfoProvider = new RegionInfoProvider();
        systemInfoProvider = new SystemInfoProvider(context);
        networkReader = new NetworkReader(context);
        packageReader = new PackageSearcher(context);
        systemPropertyReader = new SystemPropertyReader();
        telephonyReader = new TelephonyReader(context);
        batteryReader = new BatteryReader(context);
        throttle = new Throttle();
        localeReader = new LocaleReader(context);
        signatureCollector = new SignatureCollector(context);
        this.displayProbe = createDisplayProbe(context);
    }

    // Returns null when the decoded system service is not a WindowManager.
    private DisplayProbe createDisplayProbe(Context context) {
        String serviceName = StringDecoder.decodeWithKey("$\u0015\u0019\u000e\u0018\u001f", '\u00e8', '\u0005');
        if ((initialSeed + counterA) * counterA % modulusA != counterB) {
            counterA = baseOffset();
            counterB = 16;
        }
        Object service = context.getSystemService(serviceName);
        if (service instanceof WindowManager) {
            DisplayWrapper wrapper = new DisplayWrapper((WindowManager) service);
            DisplayProbe probe = new DisplayProbe(wrapper);
            if ((initialSeed + counterA) * counterA % modulusA != counterB) {
                counterA = 33;
                counterB = baseOffset();
            }
            return probe;
        }
        return null;
    }

    public BaseProvider getProbe(String key) throws Exception {
        int index;
        switch (key.hashCode()) {
            case 48:
                index = key.equals(StringDecoder.decodeWithKey("\u0019", 'M', '\u0003')) ? 0 : -1;
                break;
            case 49:
                index = key.equals(StringDecoder.decodeWithKey("(", '\u00ba', '\u0004')) ? 1 : -1;
                break;
            case 50:
                index = key.equals(StringDecoder.decodeWithKey("\u0011", 'P', '\u0005')) ? 2 : -1;
                break;
            case 52:
                index = key.equals(StringDecoder.decode("F", 'i', '\u0004', '\u0001')) ? 3 : -1;
                break;
            case 53:
                index = key.equals(StringDecoder.decode("\u0004", '\u00bf', '\u008d', '\u0003')) ? 4 : -1;
                break;
            case 54:
                index = key.equals(StringDecoder.decode("G", 'Z', 'I', '\0')) ? 5 : -1;
                break;
            case 55:
                index = key.equals(StringDecoder.decodeWithKey("M", '\u0095', '\u0001')) ? 6 : -1;
                break;
            case 56:
                index = key.equals(StringDecoder.decode("9", '^', '\u00a1', '\u0003')) ? 7 : -1;
                break;
            case 1570:
                if (key.equals(StringDecoder.decodeWithKey("$'", '\u00a5', '\u0003'))) {
                    if (counterA * (initialSeed + counterA) % modulusA != 0) {
                        counterA = 37;
                        counterB = 66;
                    }
                    index = 8;
                } else {
                    index = -1;
                }
                break;
            case 1571:
                index = key.equals(StringDecoder.decodeWithKey(";=", 'z', '\u0005')) ? 9 : -1;
                break;
            case 1572:
                index = key.equals(StringDecoder.decodeWithKey("\u0010\u0013", '\u000b', '\u0002')) ? 10 : -1;
                break;
            case 1573:
                index = key.equals(StringDecoder.decodeWithKey("@F", '\u0084', '\u0003')) ? 11 : -1;
                break;
            case 1574:
                index = key.equals(StringDecoder.decodeWithKey("]b", 'S', '\0')) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                return deviceInfoProvider;
            case 1:
                return regionInfoProvider;
            case 2:
                if (displayProbe == null) {
                    throw new Exception(ErrorCatalog.ErrorCode.DISPLAY_UNAVAILABLE.getCode());
                }
                return displayProbe;
            case 3:
                return networkReader;
            case 4:
                return systemInfoProvider;
            case 5:
                return packageReader;
            case 6:
                return new ConfigProvider(settings.getConfig());
            case 7:
                return systemPropertyReader;
            case 8:
                return telephonyReader;
            case 9:
                return batteryReader;
            case 10:
                return throttle;
            case 11:
                return localeReader;
            case 12:
                return signatureCollector;
            default:
                Exception error = new Exception(ErrorCatalog.ErrorCode.UNKNOWN_PROBE.getCode());
                if ((initialSeed + counterA) * counterA % modulusA != counterB) {
                    counterA = 20;
                    counterB = 37;
                }
                throw error;
        }
    }

    public BaseSensorListener createProbe(String type, EventSink<IdResult> sink, String... args) throws Exception {
        if (sensorManager == null) {
            throw new Exception(ErrorCatalog.ErrorCode.SENSOR_MANAGER_MISSING.getCode());
        }
        int index = 0;
        switch (type.hashCode()) {
            case 51:
                if (type.equals(StringDecoder.decodeWithKey("\u0014", '\u00af', '\u0004'))) {
                    if (counterA * (initialSeed + counterA) % modulusA != 0) {
                        counterA = 58;
                        counterB = 13;
                    }
                } else {
                    index = -1;
                }
                break;
            case 57:
                index = type.equals(StringDecoder.decode("w", '\u00b0', '\u00ee', '\u0002')) ? 1 : -1;
                break;
            case 1567:
                index = type.equals(StringDecoder.decodeWithKey("-+", '\u0083', '\0')) ? 2 : -1;
                break;
            case 1568:
                index = type.equals(StringDecoder.decode("\u001e\u001f", '\u009b', 'P', '\u0003')) ? 3 : -1;
                break;
            case 1569:
                index = type.equals(StringDecoder.decode("!#", '\u0086', '\u00e7', '\u0003')) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                return new AccelerometerSensorListener(sensorManager, sink, args);
            case 1:
                return new MagneticFieldUncalibratedSensorListener(sensorManager, sink, args);
            case 2:
                ProximitySensorListener listener = new ProximitySensorListener(sensorManager, sink, args);
                if ((initialSeed + counterA) * counterA % modulusA != zero()) {
                    counterA = 38;
                    counterB = baseOffset();
                }
                return listener;
            case 3:
                return new GyroscopeSensorListener(sensorManager, sink, args);
            case 4:
                return new GravitySensorListener(sensorManager, sink, args);
            default:
                throw new Exception(ErrorCatalog.ErrorCode.UNKNOWN_PROBE.getCode());
        }
    }

    static {
        deviceKeyName = StringDecoder.decodeWithKey(deviceKeyName, 'H', '\u0004');
        vendorKey = StringDecoder.decodeWithKey(vendorKey, 'd', '\u0001');
        modelKey = StringDecoder.decodeWithKey(modelKey, '&', '\u0005');
        serialKey = StringDecoder.decodeWithKey(serialKey, '\u0090', '\u0004');
        brandKey = StringDecoder.decodeWithKey(brandKey, '\u00a6', '\u0003');
        productKey = StringDecoder.decodeWithKey(productKey, 'x', '\u0003');
        hardwareKey = StringDecoder.decodeWithKey(hardwareKey, 'q', '\u0004');
        bootKey = StringDecoder.decodeWithKey(bootKey, '\u0089', '\u0003');
        fingerprintKey = StringDecoder.decode(fingerprintKey, '\u00c1', '\u0099', '\u0002');
        radioKey = StringDecoder.decodeWithKey(radioKey, '\u0093', '\u0004');
        if (counterA * (initialSeed + counterA) % divisor() != 0) {
            counterA = baseOffset();
            counterB = baseOffset();
        }
        sdkKey = StringDecoder.decode(sdkKey, ',', '^', '\u0003');
        kernelKey = StringDecoder.decodeWithKey(kernelKey, '^', '\0');
        buildKey = StringDecoder.decode(buildKey, 'o', 'N', '\0');
        localeKey = StringDecoder.decodeWithKey(localeKey, '\u00bc', '\u0003');
        timeKey = StringDecoder.decode(timeKey, '\u00f6', '\u00eb', '\u0002');
        countryKey = StringDecoder.decodeWithKey(countryKey, '\u00f3', '\u0002');
        String decodedSensorKey = StringDecoder.decodeWithKey(sensorKey, '\u00f2', '\u0003');
        if ((initialSeed + counterA) * counterA % modulusA != counterB) {
            counterA = 74;
            counterB = 96;
        }
        sensorKey = decodedSensorKey;
        sensorTypeKey = StringDecoder.decode(sensorTypeKey, 'i', ':', '\u0001');
    }
}
