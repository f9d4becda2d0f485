/*
 * Encrypts strings and numbers into Base64 text and back with AES/CBC, under a key and IV fixed at
 * construction. Each plaintext gets a known header before encryption, and decryption requires it,
 * so a wrong key or damaged input ends in ValidationException rather than a wrong value. Numbers
 * go through their decimal strings.
 */
package com.raldara.ugpro.utils.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Obfuscates values with AES under a key derived from the salt, the application id and the device id,
 * so stored values cannot be read or copied to another device or app.
 */
public class AESObfuscator implements Obfuscator {

    /**
     * This header is 47 characters and is prepended to every plaintext. Encrypting the int 42
     * therefore processes 49 bytes, which PKCS5 padding raises to 64, giving an 88-character
     * Base64 result.
     */
    private static final String HEADER = "com.raldara.ugpro.utils.security.AESObfuscator|";

    private final SecretKeySpec mKey;
    private final IvParameterSpec mIv;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            // PBKDF2 over the concatenated ids with this salt, run for 1024 rounds, gives a
            // 256-bit key.
            PBEKeySpec keySpec = new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec).getEncoded();
            mKey = new SecretKeySpec(key, "AES");
            // The IV is the first 16 bytes of the salt; a shorter salt is padded with zero bytes,
            // and a longer one is cut.
            mIv = new IvParameterSpec(Arrays.copyOf(salt, 16));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No AES key", e);
        }
    }

    /**
     * A fresh Cipher is made on each call, since a Cipher keeps state between init and doFinal and
     * cannot be shared across threads.
     */
    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, mKey, mIv);
        return cipher;
    }

    @Override
    public String obfuscateString(String original) {
        try {
            byte[] plain = (HEADER + original).getBytes(StandardCharsets.UTF_8);
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot obfuscate", e);
        }
    }

    @Override
    public String unobfuscateString(String obfuscated) throws ValidationException {
        String plain;
        try {
            // Base64.DEFAULT decoding also accepts the NO_WRAP output of the encrypt path.
            // Malformed Base64 raises IllegalArgumentException, which is caught below.
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(obfuscated, Base64.DEFAULT));
            plain = new String(bytes, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new ValidationException(e.getMessage());
        }
        // A wrong key can still pass the padding check by chance; the header check catches that
        // case.
        if (!plain.startsWith(HEADER)) {
            throw new ValidationException("Header not found: " + obfuscated);
        }
        return plain.substring(HEADER.length());
    }

    @Override
    public String obfuscateLong(long original) {
        return obfuscateString(String.valueOf(original));
    }

    @Override
    public long unobfuscateLong(String obfuscated) throws ValidationException {
        try {
            return Long.parseLong(unobfuscateString(obfuscated));
        } catch (NumberFormatException e) {
            throw new ValidationException(e.getMessage());
        }
    }

    @Override
    public String obfuscateInt(int original) {
        return obfuscateString(String.valueOf(original));
    }

    @Override
    public int unobfuscateInt(String obfuscated) throws ValidationException {
        try {
            return Integer.parseInt(unobfuscateString(obfuscated));
        } catch (NumberFormatException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
