/*
 * Holds the endpoint URLs that UserLoginConnectionManager posts to, the JSON keys and status
 * strings used around those calls, and one helper that shows a long toast. All values are
 * compile-time String constants, so call sites copy them inline.
 */
package meldatro.emaxio.newlogin.utils;

import android.content.Context;
import android.widget.Toast;

public class UserConstants {

    /**
     * These nine endpoints share one host and path prefix, so changing the host means editing each
     * line.
     */
    public static final String SIGN_UP_WITH_URL = "https://staging-login.example/a/api/oauth/signup";
    public static final String LOGIN_WITH_URL = "https://staging-login.example/a/api/oauth/login";
    public static final String UPDATE_ACCOUNT_URL = "https://staging-login.example/a/api/oauth/update-account";
    public static final String VERIFICATION_CODE_URL = "https://staging-login.example/a/api/oauth/verify-email-verification-code";
    public static final String RESENT_VERIFICATION_CODE = "https://staging-login.example/a/api/oauth/resent-email-verification-code";
    public static final String FORGOT_PASSWORD_URL = "https://staging-login.example/a/api/oauth/forgot-password";
    public static final String RESET_PASSWORD_URL ="https://staging-login.example/a/api/oauth/reset-password-by-access-token";
    public static final String CHECK_ACCOUNT_EXIST_URL = "https://staging-login.example/a/api/oauth/get-facebook-details";
    public static final String SIGN_UP_WITH_OUT_CODE_URL="https://staging-login.example/a/api/oauth/fb-signup-from-mobile";
    /**
     * The participant sync goes to a separate host from the login endpoints.
     */
    public static final String SYNC_ALL_PARTICIPANTS_URL = "https://staging-attendees.example/api/api/load-attendees-on-signup";

    /**
     * These are field names and values matched against request or response JSON. ACCESS_TOKEN and
     * ACCESS_TOKEN_KEY hold the same text, so either one matches the same field.
     */
    public static final String FB_ACCESS_TOKEN_KEY = "fbAccessToken";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_ERROR = "error";
    public static final String MOBILE_NUMBER = "mobileNumber";
    public static final String ACCESS_TOKEN_KEY = "accessToken";
    public static final String EMAIL_KEY = "email";
    public static final String VERIFICATION_CODE_KEY = "code";
    public static final String NAME_KEY = "name";
    public static final String EMAIL_ID_KEY = "emailId";
    /**
     * ACCOUNT_VERIFIED is a short flag value, while ACCOUNT_NOT_VERIFIED is a full sentence, so
     * compare each one only against the field it belongs to.
     */
    public static final String ACCOUNT_VERIFIED = "yes";
    public static final String ACCOUNT_NOT_VERIFIED = "Account is not verified";

    /**
     * Toast.makeText needs a thread with a Looper, so call this from the UI thread.
     */
    public static void createToastWithMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


}
