/*
 * Decodes Base64 text into bytes with Android's DEFAULT flags.
 */
package unnamed;

import android.util.Base64;

/** Base64 for RsaEncryptor's key. */
public final class Base64Utils {

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
