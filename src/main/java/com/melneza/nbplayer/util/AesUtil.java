/*
 * AES in CBC mode with PKCS5 padding, with the key and IV taken from plain strings that are padded
 * or cut to 16 characters before UTF-8 encoding. Ciphertext moves as upper-case hex, so
 * encryptToHex and decryptHex round-trip given the same key and IV. Cipher errors are printed and
 * returned as null from the byte and decrypt methods, and as an empty string from encryptToHex.
 */
package com.melneza.nbplayer.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {
    /**
     * Each byte becomes two hex digits. b & 0xFF maps -1 to 255, which gives "ff"; 10 gives "a",
     * padded to "0a"; the whole result is then upper-cased.
     */
    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            String s = Integer.toHexString(b & 0xFF);
            if (s.length() == 1) {
                sb.append("0");
            }
            sb.append(s);
        }
        return sb.toString().toUpperCase();
    }

    public static IvParameterSpec buildIv(String iv) {
        if (iv == null) {
            iv = "";
        }
        StringBuilder index = new StringBuilder(16);
        index.append(iv);
        // Pads with '0' characters up to 16 and cuts anything longer: "abc" becomes "abc" followed
        // by thirteen '0' characters.
        while (index.length() < 16) {
            index.append("0");
        }
        if (index.length() > 16) {
            index.setLength(16);
        }

        // Length is counted in characters, so non-ASCII text can encode to more than 16 bytes. AES
        // then rejects the IV during cipher init, and the callers catch that and return null.
        return new IvParameterSpec(index.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static SecretKeySpec buildKey(String keyString) {

        if (keyString == null) {
            keyString = "";
        }

        StringBuilder index = new StringBuilder(16);
        index.append(keyString);
        // Same padding and cutting as buildIv, so ASCII text always yields a 16-byte AES-128 key.
        // Longer text is cut, not hashed, so keys that differ only after the sixteenth character
        // act as the same key.
        while (index.length() < 16) {
            index.append("0");
        }
        if (index.length() > 16) {
            index.setLength(16);
        }
        byte[] key = null;
        key = index.toString().getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(key, "AES");
    }

    public static String decryptHex(String encryptedHex, String key, String iv) {
        byte[] encBytes = null;
        try {
            // On non-hex input encBytes stays null, and the resulting failure inside decryptBytes
            // is caught there and returned as null.
            encBytes = AesUtil.hexToBytes(encryptedHex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] decrypted = decryptBytes(encBytes, key, iv);
        if (decrypted == null) {
            return null;
        }
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    public static byte[] decryptBytes(byte[] encrypted, String key, String iv) {
        try {

            // 轉成 key
            SecretKeySpec sks = buildKey(key);

            // 解密工具
            Cipher cipher = null;

            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, sks, buildIv(iv));

            // Ciphertext whose length is not a multiple of 16 bytes, or whose padding does not
            // check out after decryption, throws here and yields null.
            byte[] decrypted = cipher.doFinal(encrypted);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptToHex(String content, String key, String iv) {
        byte[] contentBytes = null;
        try {
            contentBytes = content.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] encryptedBytes = encryptBytes(contentBytes, key, iv);
        if (encryptedBytes == null) {
            // Failure returns an empty string here, whereas decryptHex returns null.
            return "";
        }
        return bytesToHex(encryptedBytes);
    }

    public static byte[] encryptBytes(byte[] contentBytes, String key, String iv) {
        try {
            SecretKeySpec sks = buildKey(key);
            // 加密工具
            Cipher cipher = null;

            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, sks, buildIv(iv));

            byte[] encrypted = cipher.doFinal(contentBytes);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] hexToBytes(String hex) {
        // Null or fewer than two characters gives an empty array. An odd length drops the last
        // digit: "abc" gives the single byte 0xab.
        if (hex == null || hex.length() < 2) {
            return new byte[]{};
        }
        hex = hex.toLowerCase();
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int n = 2 * i;
            // parseInt throws NumberFormatException on a non-hex pair, and that exception reaches
            // the caller.
            result[i] = (byte) ((Integer.parseInt(hex.substring(n, n + 2), 16)) & 0xff);
        }
        return result;
    }
}
