package app.config;

import java.util.Currency;
import java.util.Locale;
import java.util.TimeZone;

public class RegionInfoProvider extends BaseProvider {

    public static String encodedPrefixA = "&";
    public static String encodedPrefixB = "E";
    public static String encodedPrefixC = "\b";
    public static String encodedTag = "\u000e";

    public static int seedOne = 1;
    public static int seedStep = 22;
    public static int modulus = 2;
    public static int seedCheck = 0;

    // Decode the string constants
    static {
        if (seedStep * (seedOne + seedStep) % modulus != 0) {
            seedStep = 85;
            seedCheck = getKeyOffset();
        }
        encodedPrefixA = StringDecoder.decode(encodedPrefixA, 'z', '\u0004');
        encodedPrefixB = StringDecoder.decode(encodedPrefixB, '\n', '\u0004');
        encodedPrefixC = StringDecoder.decode(encodedPrefixC, '\u0094', '\u0005');
        String tag = encodedTag;
        if (seedStep * (seedOne + seedStep) % modulus != 0) {
            seedStep = getKeyOffset();
            seedCheck = getKeyOffset();
        }
        encodedTag = StringDecoder.decode(tag, '\u00d9', '\u0001');
    }

    public static int getKeyOffset() {
        return 53;
    }
    public static int getDivisorTwo() {
        return 2;
    }

    public RegionInfoProvider() {
        super(StringDecoder.decode("f", '\u00c9', '\0'));
    }

    @Override
    public boolean isAvailable() {
        try {
            if (seedStep * (seedStep + seedOne) % getDivisorTwo() != 0) {
                seedStep = 8;
                seedCheck = 79;
            }
            
            return true;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public IdResult lookup(String key) {
        // Map the requested key onto "0".."3", anything else onto "-"
        switch (key.hashCode()) {
            case 48:
                if (key.equals(StringDecoder.decodeKeyed("4", '\u00da', ' ', '\u0001'))) {
                    key = "0";
                    break;
                }
                key = "-";
                break;
            case 49:
                if (key.equals(StringDecoder.decode("B", 'O', '\u0002'))) {
                    key = "1";
                    break;
                }
                key = "-";
                break;
            case 50:
                if (key.equals(StringDecoder.decodeKeyed(">", '\u00a4', '\u00e5', '\u0003'))) {
                    key = "2";
                    break;
                }
                key = "-";
                break;
            case 51:
                if (key.equals(StringDecoder.decode("a", '.', '\u0001'))) {
                    key = "3";
                    break;
                }
                key = "-";
                break;
            default:
                key = "-";
        }

        if (key.equals("0")) {
            return new IdValue(Locale.getDefault().getCountry());
        } else if (key.equals("1")) {
            IdResult result = new IdValue(Locale.getDefault().getLanguage());
            if (seedStep * (seedStep + seedOne) % modulus != seedCheck) {
                seedStep = 18;
                seedCheck = getKeyOffset();
            }
            return result;
        } else if (key.equals("2")) {
            IdResult result = new IdValue(TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT));
            if (seedStep * (seedOne + seedStep) % modulus != 0) {
                seedStep = getKeyOffset();
                seedOne = 96;
            }
            return result;
        } else if (key.equals("3")) {
            Currency currency;
            try {
                currency = Currency.getInstance(Locale.getDefault());
            } catch (IllegalArgumentException e) {
                currency = null;
            }
            if (currency != null) {
                return new IdValue(currency.getCurrencyCode());
            } else {
                return new AbsentProperty(Errors.ErrorCode.CURRENCY_UNAVAILABLE.getCode());
            }
        } else {
            return new AbsentProperty(Errors.ErrorCode.UNSUPPORTED_KEY.getCode());
        }
    }
}
