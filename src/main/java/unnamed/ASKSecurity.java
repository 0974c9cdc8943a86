package unnamed;

import android.util.Base64;

/** The session token as stored in users.enc_token: AES under a key of the user's name, as Base64. */
public final class ASKSecurity {
    private ASKSecurity() {
    }

    public static String encodeUserToken(String token, String username) {
        if (token == null) return null;
        return CryptoUtils.encrypt(SecretKeys.forColumn(username, "enc_token"), token);
    }

    /** The token, or null when encToken was not stored for username. */
    public static String decodeUserToken(String encToken, String username) {
        try {
            byte[] data = Base64.decode(encToken, Base64.NO_WRAP);
            return new String(CryptoUtils.decrypt(SecretKeys.forColumn(username, "enc_token"), data), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
