/*
 * Decrypts a Base64 text whose first 16 bytes are a header and a salt, using a key and IV derived
 * from a password. decrypt checks the header against saltHeader and passes the password's UTF-8
 * bytes and the salt to deriveKeyAndIv. It then sets up the cipher with the resulting 32-byte key
 * and 16-byte IV and decrypts the rest of the input. concat is the byte-joining helper both
 * methods rely on.
 */
package com.zentetro.blu.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import strings.StringDecoder;

public class AES {
    /**
     * Compared byte for byte with the first 8 input bytes, so a match needs this array to be
     * exactly 8 bytes long.
     */
    public static final byte[] saltHeader = StringDecoder.decode(9147016328371885360L).getBytes(StandardCharsets.US_ASCII);

    /**
     * Returns a new array holding all of a and then all of b; neither input is changed, and a null
     * argument throws NullPointerException on its length.
     */
    public static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    // Chains three digests over (previous digest + password + salt): 32 bytes of key, then 16 bytes of IV
    public static Object[] deriveKeyAndIv(byte[] password, byte[] salt) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(9147016345551754544L));
        byte[] passwordAndSalt = concat(password, salt);
        byte[] concat = new byte[0];
        byte[] lastDigest = new byte[0];
        for (int i = 0; i < 3; i++) {
            // The first round starts from an empty digest, so it hashes password plus salt alone;
            // every later round puts the previous digest in front of them.
            lastDigest = digest.digest(concat(lastDigest, passwordAndSalt));
            concat = concat(concat, lastDigest);
        }
        // Three rounds of an n-byte digest give 3n bytes; with n = 16 that is exactly 48, and if
        // 3n were below 48, copyOfRange would fill the missing key and IV bytes with zeros.
        byte[] key = Arrays.copyOfRange(concat, 0, 32);
        byte[] iv = Arrays.copyOfRange(concat, 32, 48);
        // Returned as an untyped pair, so callers must cast index 0 to the key and index 1 to the
        // IV.
        return new Object[] { key, iv };
    }

    // Input layout: 8-byte header, 8-byte salt, then the encrypted data
    public static String decrypt(String encryptedDataB64, String password) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] input = Base64.getDecoder().decode(encryptedDataB64);
        byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
        byte[] header = Arrays.copyOfRange(input, 0, 8);
        byte[] salt = Arrays.copyOfRange(input, 8, 16);
        if (!Arrays.equals(header, saltHeader)) {
            throw new IllegalArgumentException(StringDecoder.decode(9147016435746067760L));
        }
        // The same password and salt always give the same key and IV, so the salt carried in the
        // input is enough to rebuild them.
        Object[] keyAndIv = deriveKeyAndIv(passwordBytes, salt);
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(9147016543120250160L));
        SecretKeySpec secretKey = new SecretKeySpec((byte[]) keyAndIv[0], StringDecoder.decode(9147016452925936944L));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec((byte[]) keyAndIv[1]));
        byte[] encryptedData = Arrays.copyOfRange(input, 16, input.length);
        // The plaintext bytes are read as UTF-8, matching how the password is encoded above.
        return new String(cipher.doFinal(encryptedData), StandardCharsets.UTF_8);
    }
}
