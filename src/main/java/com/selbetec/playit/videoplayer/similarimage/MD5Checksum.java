/*
 * Computes the MD5 digest of a file's bytes and returns it as uppercase hexadecimal text, or null
 * when opening or reading fails.
 */
package com.selbetec.playit.videoplayer.similarimage;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Checksum {
    private String convertHashToString(byte[] checksum) {
        String str = "";
        for (byte b : checksum) {
            // Adding 256 turns every byte value 0..255 into three hex digits, and substring(1)
            // drops the leading 1, so 10 becomes "0a" and 255 becomes "ff".
            String hexString = Integer.toString((b & 255) + 256, 16).substring(1);
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(hexString);
            str = sb.toString();
        }
        // A 16-byte digest yields 32 characters.
        return str.toUpperCase();
    }

    public String fileToMD5(String filePath) {
        try {
            InputStream inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest complete = MessageDigest.getInstance("MD5");
            int i = 0;
            // The loop ends when read returns -1 at end of file; a count of zero is simply not fed
            // to the digest.
            while (i != -1) {
                i = inputStream.read(buffer);
                if (i > 0) {
                    complete.update(buffer, 0, i);
                }
            }
            String convertHashToString = convertHashToString(complete.digest());
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
            return convertHashToString;
        } catch (Exception e) {
            // Any failure, such as a missing file, yields null instead of a checksum.
            return null;
        }
    }
}
