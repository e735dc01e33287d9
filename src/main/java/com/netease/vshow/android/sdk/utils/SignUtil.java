/*
 * Builds a request signature for the logged-in session and provides an MD5 hex helper.
 * createSignature stores a fresh millisecond timestamp and random number in LoginInfo. signParams
 * then joins token, timestamp and random, drops the characters at positions isPrime accepts, and
 * returns the MD5 hex of the rest. The LoginInfo token must be set before createSignature is called,
 * because it is read there.
 */
package com.netease.vshow.android.sdk.utils;

import com.netease.vshow.android.sdk.entity.LoginInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;

public class SignUtil {
    
    static char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

    /**
     * Shared across calls; nextDouble yields a value in [0, 1), and its decimal text becomes the
     * random part of the signature.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    
    public static String createSignature() {
        String timestamp = String.valueOf(new Date().getTime());
        // Timestamp and random are stored in LoginInfo, so the exact values fed into the signature
        // can be read back from it afterwards.
        LoginInfo.setTimestamp(timestamp);
        String random = String.valueOf(RANDOM.nextDouble());
        LoginInfo.setRandom(random);
        return SignUtil.signParams(LoginInfo.getToken(), timestamp, random);
    }

    public static String md5(String original) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(original.getBytes());
            byte[] b = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer("");
            for(int i = 0; i < b.length; ++i) {
                int c = b[i]; // 这里保存了负数, 最高位为1
                // Example: the byte -1 becomes 255, which toHexString prints as "ff".
                if (c < 0) {
                    c += 256; // 这里是128~256
                }
                // Values below 16 would print as one digit, so a leading zero keeps every byte at
                // exactly two characters, 32 in all for the 16-byte digest.
                if (c < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(c));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns an empty string, not null, when MD5 is unavailable.
            return "";
        }
    }
    
    public static String signParams(String token, String timestamp, String random) {
        StringBuilder sb = new StringBuilder();

        String data = token + timestamp + random;
        // skip the characters at the positions accepted by isPrime
        for (int i = 0, len = data.length(); i < len; i++) {
            // Example: for the 10-character data "abcdefghij", indices 1, 3, 5 and 7 are dropped
            // while 0, 2, 4, 6, 8 and 9 are kept, giving "acegij".
            if (isPrime(i)) {
                continue;
            }
            sb.append(data.charAt(i));
        }
        return DigestUtils.md5Hex(sb.toString());
    }
    
    private static final boolean isPrime(int num) {
        boolean status = true;
        // Even numbers, including 0 and 2, always give false. Odd numbers are tried against odd
        // divisors up to the integer square root, so 1 gives true (the loop never runs) and 9
        // gives false.
        if (num % 2 != 0) {
            for (int i = 3, j = (int) Math.sqrt(num); i <= j; i += 2) {
                if (num % i == 0) {
                    status = false;
                    break;
                }
            }
        } else {
            status = false;
        }
        return status;
    }
}
