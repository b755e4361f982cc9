/*
 * Streams the file through an MD5 digest in 8 KB blocks, writes the digest as lower-case hex and
 * compares it with the expected text, so every failure on the way gives false instead of an
 * exception.
 */
package com.valletia.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks a file against an MD5 given as hex (either case). A missing file or MD5 fails the check.
 */
public class FileMd5Utils {

    public static boolean checkFileMd5(File file, String md5) {
        if (file == null || md5 == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask keeps negative bytes positive, so -1 gives "ff", and %02x pads 0x0a to
                // "0a", giving 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkPathMd5(String path, String md5) {
        return path != null && checkFileMd5(new File(path), md5);
    }
}
