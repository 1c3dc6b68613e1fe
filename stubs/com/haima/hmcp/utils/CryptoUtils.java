package com.haima.hmcp.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in of the cloud game stream SDK: the stream's access token, the hex SHA-256 of the
 * arguments joined with "|" (null counts as "").
 */
public class CryptoUtils {
    public static String generateCToken(String appName, String userId, String userToken,
                                        String accessKeyId, String channelId, String bidKey) {
        String[] parts = {appName, userId, userToken, accessKeyId, channelId, bidKey};
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                joined.append('|');
            }
            joined.append(parts[i] == null ? "" : parts[i]);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
