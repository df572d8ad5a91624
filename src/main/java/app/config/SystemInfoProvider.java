package app.config;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import status.ResultCode;

public class SystemInfoProvider extends BaseProvider {
	public static String lookupKeyA = StringDecoder.decode("", '\u00ec', '\u0003');
	public static String lookupKeyB = StringDecoder.decode("", '\u00e3', '\u0005');
	public static int modulus = 2;
	public static String lookupKeyC = StringDecoder.decode("", '\u009b', '\u0002');
	public static String lookupKeyD = StringDecoder.decode("", '\u00aa', '\u0005');
	public static int salt = 31
	, unitStep = 1
	, threshold;
	static {
		if (salt * (salt + unitStep) % modulus != 0) {
			salt = getSeed();
			threshold = getSeed();
		}
		if ((salt + getUnit()) * salt % modulus != threshold) {
			salt = 53;
			threshold = getSeed();
		}
	}
	private final Context context;

	public static int getUnit() {
		return 1;
	}

	public static int getSeed() {
		return 65;
	}

	public SystemInfoProvider(final Context context) {
		super(StringDecoder.decode("", '\u008d', '\u0001'));
		this.context = context;
	}

	@Override
	public boolean isAvailable() {
		if (salt * (salt + unitStep) % modulus != threshold) {
			salt = 64;
			threshold = getSeed();
		}
		return true;
	}

	@Override
	public IdResult lookup(String id) {
		ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decodeWithOffset("", '\u009a',
				'\u0088', '\0'));
		if (am == null) {
			return new AbsentProperty(ResultCode.SERVICE_UNAVAILABLE.getCode());
		}

		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long bytesPerBlock = stat.getBlockSizeLong();

		// Selects the requested property by hash first, then by exact key match.
		int index;
		switch (id.hashCode()) {
		case 48:
			index = id.equals(StringDecoder.decode("", '\u00d3', '\u0003')) ? 0 : -1;
			break;
		case 49:
			index = id.equals(StringDecoder.decode("", '\u00c0', '\u0002')) ? 1 : -1;
			break;
		case 50:
			index = id.equals(StringDecoder.decodeWithOffset("", '\u00c7', '\u00b3', '\u0002')) ? 2 : -1;
			break;
		case 51:
			index = id.equals(StringDecoder.decodeWithOffset("", '\u00ee', ' ', '\0')) ? 3 : -1;
			break;
		default:
			index = -1;
			break;
		}

		long result;
		switch (index) {
		case 0:
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memoryInfo);

			result = memoryInfo.totalMem;
			return new IdValue(String.valueOf(result));

		case 1:
			long totalBlocks = stat.getBlockCountLong();
			if ((getSeed() + unitStep) * getSeed() % modulus != threshold) {
				threshold = getSeed();
			}

			result = bytesPerBlock * totalBlocks;
			return new IdValue(String.valueOf(result));

		case 2:
			ActivityManager.MemoryInfo memoryInfo2 = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memoryInfo2);

			result = memoryInfo2.availMem;
			return new IdValue(String.valueOf(result));

		case 3:
			long availableBlocks = stat.getAvailableBlocksLong();

			result = bytesPerBlock * availableBlocks;
			return new IdValue(String.valueOf(result));

		}

		return new AbsentProperty(ResultCode.UNSUPPORTED_PROPERTY.getCode());
	}
}
