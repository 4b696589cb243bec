package com.amazon.music.crypto;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts strings with AES, without the Android key store. The key is derived from
 * the name given (a preference file or a tag), so the same name reads back what it wrote; the
 * mode is AES/GCM when {@code useGcm} is set, AES/CBC with PKCS5 padding otherwise. A value
 * written in one mode cannot be read in the other.
 * <p>
 * Each value gets a fresh random IV, stored before the cipher text; the whole is Base64 encoded.
 */
public class Crypto {

    private static final String CHARSET = "UTF-8";
    private static final String KEY_SALT = "com.amazon.music.crypto.Crypto";
    private static final String GCM_TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int GCM_IV_LENGTH = 12;
    private static final int GCM_TAG_BITS = 128;
    private static final int CBC_IV_LENGTH = 16;
    private static final int KEY_LENGTH = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final SecretKeySpec key;
    private final boolean useGcm;
    private final String transformation;

    /**
     * @param name the name the key is derived from.
     * @param useGcm true for AES/GCM, false for AES/CBC.
     */
    public Crypto(String name, boolean useGcm) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        if (name == null || name.isEmpty()) {
            throw new InvalidKeyException("A key name is required");
        }
        this.useGcm = useGcm;
        this.transformation = useGcm ? GCM_TRANSFORMATION : CBC_TRANSFORMATION;
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(KEY_SALT.getBytes(CHARSET));
        final byte[] hash = digest.digest(name.getBytes(CHARSET));
        this.key = new SecretKeySpec(Arrays.copyOf(hash, KEY_LENGTH), "AES");
        // Fails early when the platform has no such cipher or refuses the key.
        try {
            Cipher.getInstance(transformation).init(Cipher.ENCRYPT_MODE, key, newParams(newIv()));
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidKeyException("Cipher refused its parameters", e);
        }
    }

    private Crypto(SecretKeySpec key, boolean useGcm) {
        this.key = key;
        this.useGcm = useGcm;
        this.transformation = useGcm ? GCM_TRANSFORMATION : CBC_TRANSFORMATION;
    }

    /**
     * @return a Crypto with this one's key in the given mode.
     */
    public Crypto withMode(boolean gcm) {
        return gcm == useGcm ? this : new Crypto(key, gcm);
    }

    /**
     * @return whether this instance uses AES/GCM.
     */
    public boolean isGcm() {
        return useGcm;
    }

    /**
     * Encrypts a string.
     *
     * @return the IV and cipher text, Base64 encoded.
     */
    public String encrypt(String plainText) throws EncryptionException {
        if (plainText == null) {
            throw new EncryptionException("Cannot encrypt null", null);
        }
        try {
            final byte[] iv = newIv();
            final Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key, newParams(iv));
            final byte[] cipherText = cipher.doFinal(plainText.getBytes(CHARSET));
            final byte[] out = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(cipherText, 0, out, iv.length, cipherText.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new EncryptionException("Failed to encrypt", e);
        }
    }

    /**
     * Decrypts what {@link #encrypt(String)} wrote.
     *
     * @throws DecryptionException if the text is not Base64, too short, or fails to decrypt
     * (other key, other mode, or changed data).
     */
    public String decrypt(String encrypted) throws DecryptionException {
        if (encrypted == null) {
            throw new DecryptionException("Cannot decrypt null");
        }
        final byte[] in;
        try {
            in = Base64.getDecoder().decode(encrypted.trim());
        } catch (IllegalArgumentException e) {
            throw new DecryptionException("Not Base64", e);
        }
        final int ivLength = ivLength();
        if (in.length <= ivLength) {
            throw new DecryptionException("Encrypted text is too short");
        }
        try {
            final Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key, newParams(Arrays.copyOf(in, ivLength)));
            final byte[] plain = cipher.doFinal(in, ivLength, in.length - ivLength);
            return new String(plain, CHARSET);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new DecryptionException("Failed to decrypt", e);
        }
    }

    private int ivLength() {
        return useGcm ? GCM_IV_LENGTH : CBC_IV_LENGTH;
    }

    private byte[] newIv() {
        final byte[] iv = new byte[ivLength()];
        RANDOM.nextBytes(iv);
        return iv;
    }

    private java.security.spec.AlgorithmParameterSpec newParams(byte[] iv) {
        return useGcm ? new GCMParameterSpec(GCM_TAG_BITS, iv) : new IvParameterSpec(iv);
    }
}
