// Stand-in for fast-md5's com.twmacinta.util.MD5 (not served by any registry): the members the
// app calls, on the JDK's MessageDigest. A null charset hashes the string's ISO-8859-1 bytes.
package com.twmacinta.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private final MessageDigest digest;

    public MD5() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void Update(String s, String charsetName) throws UnsupportedEncodingException {
        digest.update(s.getBytes(charsetName == null ? "ISO8859_1" : charsetName));
    }

    public String asHex() {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
