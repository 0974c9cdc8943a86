package unnamed;

import android.util.Base64;
import java.util.Locale;

/**
 * The session token as stored in users.enc_token: AES under a key of the user's name (trimmed, lower
 * case, as names are compared), as Base64.
 */
public final class ASKSecurity {
    private ASKSecurity() {
    }

    private static String key(String username) {
        // Trimming and lower-casing make " Reader " and "reader" give the same key. A null
        // username goes through as null.
        return SecretKeys.forColumn(username == null ? null : username.trim().toLowerCase(Locale.ROOT), "enc_token");
    }

    public static String encodeUserToken(String token, String username) {
        // A null token stays null rather than being stored encrypted.
        if (token == null) return null;
        return CryptoUtils.encrypt(key(username), token);
    }

    /** The token, or null when encToken was not stored for username. */
    public static String decodeUserToken(String encToken, String username) {
        // Any failure gives null, including a null or non-Base64 encToken and a different
        // username's key.
        try {
            byte[] data = Base64.decode(encToken, Base64.NO_WRAP);
            return new String(CryptoUtils.decrypt(key(username), data), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
