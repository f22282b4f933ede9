/*
 * Hashes a string with the named MessageDigest algorithm and returns the digest as lowercase hex,
 * two characters per byte.
 */
package net.dalralor.dianjing.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {
    public static String encrypt(String algorithm,String source){
        // getBytes uses the platform default charset, so non-ASCII input hashes according to it.
        byte[] plainText = source.getBytes();
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messageDigest.update(plainText);
        //获得摘要
        byte[]  bt = messageDigest.digest();
        StringBuilder sb = new StringBuilder();
        for (int i = 0 , length = bt.length ; i < length ; i++)
        {
            int value = bt[i] & 0xFF;
            // Bytes up to 0xF get a leading zero, so 0x0A becomes "0a" rather than "a".
            if (value <= 0xF)
            {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }
}
