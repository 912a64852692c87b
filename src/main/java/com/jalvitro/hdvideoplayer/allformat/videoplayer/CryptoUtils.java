/*
 * Converts strings to and from Base64-wrapped AES ciphertext, keyed by a string read once from the
 * native CipherClient when the class loads. decrypt Base64-decodes its input and passes the bytes
 * to aesDecrypt. encrypt runs aesEncrypt with the bytes from getAesKey and then Base64-encodes the
 * result on one line. Both directions build their key from the same secretKey bytes, so text
 * produced by encrypt can be read back by decrypt.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import net.idik.lib.cipher.so.CipherClient;

public class CryptoUtils {

    /**
     * Its getBytes() form becomes the AES key, so it must give 16, 24 or 32 bytes, or cipher.init
     * throws InvalidKeyException.
     */
    private static String secretKey = CipherClient.keyfored();


    public static String decrypt(String encodedKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encrypted = Base64.decode(encodedKey, Base64.DEFAULT);
        encrypted = aesDecrypt(encrypted);
        // The decrypted bytes are read with the platform default charset.
        return new String(encrypted);
    }

    private static byte[] aesDecrypt(byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
        // Both directions ask for plain "AES", so they get the same provider default mode and
        // padding and stay compatible.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    public static String encrypt(String decodedKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encrypted = aesEncrypt(getAesKey(), decodedKey.getBytes());
        // NO_WRAP keeps the output on one line; Base64.DEFAULT in decrypt accepts this form.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private static byte[] aesEncrypt(byte[] key, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    /**
     * Gives the same bytes that aesDecrypt builds its key from, so both directions share one key.
     */
    private static byte[] getAesKey() {
        SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
        return skeySpec.getEncoded();
    }
}
