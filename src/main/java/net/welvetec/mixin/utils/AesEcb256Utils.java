/*
 * Decrypts and encrypts strings with AES in ECB mode with PKCS7 padding through the Bouncy Castle
 * provider, carrying the ciphertext as Base64 text. decrypt uses the UTF-8 bytes of secret_key
 * directly as the AES key, so the key must encode to 16, 24 or 32 bytes. encrypt takes its key
 * from a KeyGenerator seeded with the SHA-256 digest that tohash256Deal returns. Both return null
 * on any exception; the aesEcb256 wrappers pass calls through.
 */
package net.welvetec.mixin.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AesEcb256Utils {




    /**
     * AES解密
     *
     * @return
     */
    public static String decrypt(String content,String secret_key) {

        // Null or empty input, as judged by StringUtil.isNull, returns "" rather than null.
        if (StringUtil.isNull(content)){
            return "";
        }

        try {
            byte[] encryptedData = content.getBytes("utf-8");
            byte[] enCodeFormat = secret_key.getBytes("utf-8");
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");

            // addProvider leaves an already installed provider of the same name in place, so
            // repeated calls keep one registration.
            Security.addProvider(new BouncyCastleProvider());

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // Flag 0 is Base64 DEFAULT, whose decoder skips the line breaks that DEFAULT encoding
            // inserts.
            byte[] result = cipher.doFinal(Base64.decode(encryptedData, 0));
            // Converts with the platform default charset, which is UTF-8 on Android.
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public static byte[] encrypt(String cfg, String secret_key) {
        byte[] secretBytes = null;
        try {

            KeyGenerator kgen = KeyGenerator.getInstance("AES");

            // Asks for a 256-bit key; the seed is the 32-byte SHA-256 digest of secret_key.
            kgen.init(256, new SecureRandom(tohash256Deal(secret_key)));

            SecretKey secretKey = kgen.generateKey();

            secretBytes = secretKey.getEncoded();

            SecretKeySpec key = new SecretKeySpec(secretBytes, "AES");

            Security.addProvider(new BouncyCastleProvider());

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");

            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] result = cipher.doFinal(cfg.getBytes("utf-8"));

            return Base64.encode(result, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String aesEcb256Decrypt(String content, String secret_key) {
        return decrypt(content, secret_key);
    }

    public static String aesEcb256Encrypt(String content, String secret_key) {
        byte[] result = encrypt(content, secret_key);
        // Turns a null result into "", and converts the Base64 bytes, which are all ASCII, into
        // text.
        return result == null ? "" : new String(result);
    }

    private static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    private static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1) return null;
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    private static byte[] tohash256Deal(String signature) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Uses the platform default charset, so the digest depends on that encoding for
            // non-ASCII keys.
            byte[] byteArray = signature.getBytes();
            digest.update(byteArray);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {

            throw new RuntimeException(e.getMessage());
        }
    }
}
