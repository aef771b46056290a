/*
 * Computes the MD5 digest of a string's bytes and returns it as lowercase hex, two digits per
 * byte, 32 characters in all. md5 hashes the text and toHex formats the digest.
 */
package com.kg.bxklib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * 生成消息摘要(信息指纹)
     * @param strSrc 原文
     * @return 摘要的hex字符串
     */
    public static  String md5(String strSrc) {
        MessageDigest md = null;
        byte[] srcBytes = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest depends on that encoding
            // of the text.
            md.update(strSrc.getBytes());
            srcBytes = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();;
        }
        return toHex(srcBytes);
    }

    /**
     * 转换为hex字符串
     */
    private static String toHex(byte buffer[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buffer.length; i++) {
            int intV = buffer[i];
            // Java bytes are signed, so -1 is shifted to 255 and printed as "ff".
            if(intV < 0) {
                intV += 256;
            }
            // toHexString drops leading zeros, so byte 10 would print as "a"; the padding makes it
            // "0a".
            if (intV < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(intV));
        }
        return sb.toString();
    }
}
