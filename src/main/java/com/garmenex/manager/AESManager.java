/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding under one fixed key. encrypt puts a
 * fresh random 16-byte IV in front of the ciphertext and Base64-encodes both. decrypt expects that
 * same layout, so its input must come from encrypt. Any failure is rethrown as
 * IllegalStateException.
 */
package com.garmenex.manager;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values SpManager stores (AES/CBC, a random IV kept in front of the text).
 */
public class AESManager {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private final SecretKeySpec key;

    public AESManager() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest("com.garmenex.preferences".getBytes(StandardCharsets.UTF_8));
            // The key is the first 16 bytes of a SHA-256 digest of a fixed string, which gives
            // AES-128. The key is the same on every run, so stored values still decrypt after a
            // restart.
            key = new SecretKeySpec(digest, 0, 16, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] text = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // For example, "abc" pads to 16 bytes of ciphertext, so with the IV the output is 32
            // bytes, or 44 Base64 characters.
            byte[] out = new byte[iv.length + text.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(text, 0, out, iv.length, text.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String value) {
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Bytes 0 to 15 are read as the IV and the rest as ciphertext. Input shorter than 16
            // bytes, or with damaged padding, ends in IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
