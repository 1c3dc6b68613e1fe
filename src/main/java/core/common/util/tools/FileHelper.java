/*
 * Two file helpers that never throw: a null-safe length, and an MD5 hex string read in 8 KB
 * chunks.
 */
package core.common.util.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileHelper {

    private FileHelper() {
    }

    /** Size in bytes of the file; 0 for null or missing. */
    public static long getLength(File file) {
        return file == null ? 0 : file.length();
    }

    /** Lower-case hex MD5 of the file's bytes, or "" when it can't be read. */
    public static String getFileMD5String(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two zero-padded hex digits, so the 16-byte digest always gives
                // 32 characters; for example, byte 0x0A becomes 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A read failure is not reported as an exception: callers get an empty string and must
            // check for it before comparing.
            return "";
        }
    }
}
