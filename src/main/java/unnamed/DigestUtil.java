package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The hashes of the rules database "c": a package name is stored as the first 8 bytes of its MD5
 * (a signed long), a folder name as the MD5 of its lower-case name (hex).
 */
public final class DigestUtil {

    public static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static long hash(MessageDigest digest, String text) {
        byte[] bytes = digest.digest(text.getBytes());
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    public static String hex(MessageDigest digest, String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest(text.toLowerCase(Locale.ROOT).getBytes())) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
