/*
 * Encrypts a byte array with an RSA public key given as Base64 X.509 data, splitting the input
 * into chunks and concatenating the encrypted blocks. The key is parsed with the "BC" provider,
 * and the built-in publicKey string is there for callers to pass in.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaEncryptor {
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCaRBrAhVr3KG1YPBYaGj+OggwY" +
            "7mYbgmfSke/sjF7r7qUMYiOr2WLZPunL9DfzEiqfO1ggrgFh4Rtw5++Mm5dQc9w0" +
            "+V08QQ9WjTxw3MRLz079P3vvnhqLff+v8OMzWShFL/d9s8eWGithEgx0pg6NjmYz" +
            "6uDqpI5iurFRFc0IuQIDAQAB";

    public static byte[] encrypt(byte[] source, String publicKeyBase64) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] publicKeyArray = Base64Utils.decode(publicKeyBase64);
        KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
        PublicKey key = kf.generatePublic(new X509EncodedKeySpec(publicKeyArray));
        Cipher cipher = Cipher.getInstance(kf.getAlgorithm());
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        // 128 - 11 fits a 128-byte modulus less the 11 bytes PKCS#1 v1.5 padding needs, so each
        // chunk holds at most 117 bytes; a 300-byte input goes in as 117, 117 and 66 bytes and,
        // with a 128-byte modulus, comes out as 384 bytes.
        int encrypyBlock = 128 - 11;
        int length = source.length;
        byte[] buf;
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int offSet = 0, i = 0;
        // Empty input skips the loop and returns an empty array.
        while ((length - offSet) > 0) {
            if ((length - offSet) > encrypyBlock) {
                buf = cipher.doFinal(source, offSet, encrypyBlock);
            } else {
                buf = cipher.doFinal(source, offSet, length - offSet);
            }
            outstr.write(buf, 0, buf.length);
            i++;
            offSet = i * encrypyBlock;
        }
        buf = outstr.toByteArray();
        outstr.close();
        return buf;
    }
}
