/*
 * Computes MD5 fingerprints used to check an apk: of a file's bytes, of this app's signing
 * certificate, and of the certificate that signed a given apk file. All three return lowercase
 * hex, two digits per byte, so an MD5 gives 32 characters. On any failure they log the error and
 * return an empty string instead of throwing. getAppSignature and getApkSignature both hash the
 * encoded certificate, so their results can be compared with each other.
 */
package com.selnorio.micro.client.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.selnorio.micro.client.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * apk校验：文件MD5与签名证书MD5（十六进制小写），取不到时返回空串
 */
public class ApkVerifier {
    private static final String TAG = "ApkVerifier";

    public static String getFileMd5(File file) {
        // Reads in 8 KB chunks, so a large file is never held in memory whole; a missing file
        // raises IOException and gives an empty string.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return hex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger.error(TAG, "getFileMd5: " + e);
            return "";
        }
    }

    /**
     * 本应用签名证书的MD5
     */
    public static String getAppSignature(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed; a package with none gives an empty string.
            return signatures == null || signatures.length == 0 ? "" : md5(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Logger.error(TAG, "getAppSignature: " + e);
            return "";
        }
    }

    /**
     * apk文件签名证书的MD5，取自其清单文件的证书
     */
    public static String getApkSignature(String path) {
        // A JarFile opened by path verifies signatures as entries are read. A tampered entry
        // therefore raises a SecurityException, which is caught below and gives an empty result.
        try (JarFile jar = new JarFile(path)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            // Without a manifest entry there is no certificate to read.
            if (entry == null) {
                return "";
            }
            try (InputStream in = jar.getInputStream(entry)) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                    // 证书在读完条目后才可取得
                }
            }
            // Null when the entry is unsigned; only the first certificate is hashed.
            Certificate[] certificates = entry.getCertificates();
            return certificates == null || certificates.length == 0 ? "" : md5(certificates[0].getEncoded());
        } catch (Exception e) {
            Logger.error(TAG, "getApkSignature: " + e);
            return "";
        }
    }

    private static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        return hex(MessageDigest.getInstance("MD5").digest(bytes));
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02x pads to two digits and prints a byte as unsigned, so -1 becomes "ff" and 10
            // becomes "0a".
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
