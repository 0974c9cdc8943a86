// Stand-in for the LINE SDK (not served by any registry): the members the app calls. Without the
// SDK no LINE sign-in takes place: the sign-in agent can't be reached, so every result reads as failed.
package com.linecorp.linesdk.auth;

import android.content.Intent;
import com.linecorp.linesdk.LineApiResponseCode;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    public static Result getLoginResultFromIntent(Intent intent) {
        return new Result();
    }

    /** The outcome of a LINE sign-in. */
    public static final class Result {
        public LineApiResponseCode getResponseCode() {
            return LineApiResponseCode.AUTHENTICATION_AGENT_ERROR;
        }

        public Credential getLineCredential() {
            return null;
        }

        public String getErrorData() {
            return "LINE sign-in is not available in this build";
        }
    }

    public static final class Credential {
        public AccessToken getAccessToken() {
            return null;
        }
    }

    public static final class AccessToken {
        public String getAccessToken() {
            return null;
        }
    }
}
