/*
 * Two static helpers: a package lookup that returns null instead of throwing when the package is
 * not installed, and a formatter that turns bytes into upper-case hex pairs joined by colons, e.g.
 * {0x0A, 0xFF} gives "0A:FF".
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.math.BigInteger;

public final class PackageUtils {

	public static PackageInfo getPackageInfo(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageInfo;
	}

	public static String toColonHex(byte[] bytes) {
		BigInteger bi = new BigInteger(1, bytes);
		// A width of two digits per byte keeps the leading zeros that BigInteger would drop.
		String hex = String.format("%0" + (bytes.length << 1) + "X", bi);
		return insertColons(hex);
	}

	private static String insertColons(String hex) {
		StringBuilder sb = new StringBuilder();
		int count = 0;
		for (char c : hex.toCharArray()) {
			// count is the number of digits since the last colon, so a colon goes before every
			// third digit, that is between pairs.
			if (count == 2) {
				sb.append(":");
				sb.append(c);
				count = 1;
			} else {
				sb.append(c);
				count = count + 1;
			}
		}
		return sb.toString();
	}
}
