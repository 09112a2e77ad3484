package com.esri.arcgis.android.idt.EPA.HL.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of text, as lowercase hexadecimal.
 */
public class Hash {

    /**
     * SHA-256 of the UTF-8 bytes of text, e.g. "abc" gives "ba7816bf...f20015ad" (64 hex digits).
     */
    public static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
