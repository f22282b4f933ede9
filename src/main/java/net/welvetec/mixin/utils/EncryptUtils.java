/*
 * Hashes a string with a named MessageDigest algorithm and returns the digest as lowercase hex,
 * two characters per byte.
 */
package net.welvetec.mixin.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * 按指定摘要算法计算字符串的十六进制摘要
     *
     * @param type 摘要算法名
     * @param str 原文
     * @return 十六进制摘要
     */
    public static String encrypt(String type, String str) {
        // getBytes() uses the platform default charset, so for non-ASCII text the hash depends on
        // that charset.
        byte bs[] = str.getBytes();
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(type);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messageDigest.update(bs);
        byte[] digest = messageDigest.digest();
        StringBuilder hexString = new StringBuilder();
        for (int offset = 0; offset < digest.length; offset++) {
            int i;
            i = digest[offset];
            // Java bytes are signed, and adding 256 maps -1 to 255, written "ff". Values below 16
            // get a leading "0", so 10 becomes "0a".
            if (i < 0) {
                i += 256;
            }
            if (i < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(i));
        }
        return hexString.toString();
    }
}
