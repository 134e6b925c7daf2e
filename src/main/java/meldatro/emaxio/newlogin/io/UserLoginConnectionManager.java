/*
 * Sends the account-related calls to the server as Volley POST requests: sign-up, login, account
 * update, sending, resending and verifying email codes, password reset, a Facebook-token account
 * check, a Facebook sign-up and a participant sync. Each method builds a GsonRequest for a fixed
 * URL from UserConstants, using the caller's already-serialized JSON string as the body. Each
 * method except the participant sync tags the request with the caller's tag, then adds it to the
 * shared queue from VolleyManager. No method returns a result: Gson parses the reply into the
 * named DTO class and passes it to listener, or the failure goes to errorListener. The class keeps
 * no state, so any instance can be used.
 */
package meldatro.emaxio.newlogin.io;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.meldatro_core.common_dto.SyncParticipantsResponse;
import com.meldatro_core.utils.GsonRequest;
import com.meldatro_core.utils.VolleyManager;

import meldatro.emaxio.newlogin.dto.UserLoginResponseDto;
import meldatro.emaxio.newlogin.dto.UserSignupResponseDto;
import meldatro.emaxio.newlogin.utils.UserConstants;

public class UserLoginConnectionManager {

    public static final String TAG = UserLoginConnectionManager.class.getSimpleName();

    /**
     * Posts obj to the sign-up URL and parses the reply as UserSignupResponseDto, while login and
     * verification use UserLoginResponseDto.
     */
    public void signupWithUsernameAndPassword(final Context context,
                                              final String obj,
                                              final Response.Listener<UserSignupResponseDto> listener,
                                              final Response.ErrorListener errorListener,
                                              final String requestTag) {
        /**
         context,
         request type,
         url,
         response class,
         object class,
         object,
         listener,
         errorListener
         */
        GsonRequest<UserSignupResponseDto> signupRequest = new GsonRequest<UserSignupResponseDto>(context, Request.Method.POST, UserConstants.SIGN_UP_WITH_URL, UserSignupResponseDto.class,
                null, obj, listener, errorListener);
        Log.d(TAG, "SignupUrl" + UserConstants.SIGN_UP_WITH_URL);
        // With this tag the caller can drop the request through RequestQueue.cancelAll using the
        // same value, for example when its screen closes. An uncancelled request still reaches the
        // listener.
        signupRequest.setTag(requestTag);
        // add only queues the request, so this method returns before any reply arrives. The
        // request runs on Volley's network threads, and with Volley's default delivery the
        // listener or errorListener is called later on the main thread.
        VolleyManager.getInstance(context).getRequestQueue().add(signupRequest);
    }

    /**
     * Uses the same build, tag and queue steps as sign-up, but against the update-account URL, and
     * reads the reply as UserLoginResponseDto.
     */
    public void updateAccount(final Context context,
                              final String obj,
                              final Response.Listener<UserLoginResponseDto> listener,
                              final Response.ErrorListener errorListener,
                              final String requestTag) {
        /**
         context,
         request type,
         url,
         response class,
         object class,
         object,
         listener,
         errorListener
         */
        GsonRequest<UserLoginResponseDto> updateAccountRequest = new GsonRequest<UserLoginResponseDto>(context, Request.Method.POST, UserConstants.UPDATE_ACCOUNT_URL, UserLoginResponseDto.class,
                null, obj, listener, errorListener);
        Log.d(TAG, UserConstants.UPDATE_ACCOUNT_URL);
        updateAccountRequest.setTag(requestTag);
        VolleyManager.getInstance(context).getRequestQueue().add(updateAccountRequest);
    }

    /**
     * Posts the caller's JSON to the login URL; a successful reply arrives as
     * UserLoginResponseDto.
     */
    public void loginWithUsernameAndPassword(final Context context,
                                             final String obj,
                                             final Response.Listener<UserLoginResponseDto> listener,
                                             final Response.ErrorListener errorListener,
                                             final String requestTag) {
        /**
         context,
         request type,
         url,
         response class,
         object class,
         object,
         listener,
         errorListener
         */
        GsonRequest<UserLoginResponseDto> loginRequest = new GsonRequest<UserLoginResponseDto>(context, Request.Method.POST, UserConstants.LOGIN_WITH_URL, UserLoginResponseDto.class,
                null, obj, listener, errorListener);
        Log.d(TAG, UserConstants.LOGIN_WITH_URL);
        loginRequest.setTag(requestTag);
        VolleyManager.getInstance(context).getRequestQueue().add(loginRequest);
    }

    /**
     * Shares its reply type, UserSignupResponseDto, with sign-up, so one response handler can
     * serve both calls.
     */
    public void resendSignUpVerificationCode(final Context context,
                                             final String obj,
                                             final Response.Listener<UserSignupResponseDto> listener,
                                             final Response.ErrorListener errorListener,
                                             final String requestTag) {
        /**
         context,
         request type,
         url,
         response class,
         object class,
         object,
         listener,
         errorListener
         */
        GsonRequest<UserSignupResponseDto> resendCodeRequest = new GsonRequest<UserSignupResponseDto>(context, Request.Method.POST, UserConstants.RESENT_VERIFICATION_CODE, UserSignupResponseDto.class,
                null, obj, listener, errorListener);
        Log.d(TAG, UserConstants.RESENT_VERIFICATION_CODE);
        resendCodeRequest.setTag(requestTag);
        VolleyManager.getInstance(context).getRequestQueue().add(resendCodeRequest);
    }

    /**
     * Posts the code check to the verification URL and reads the reply as UserLoginResponseDto,
     * the same type login returns.
     */
    public void verifySignUpCode(final Context context,
                                 final String obj,
                                 final Response.Listener<UserLoginResponseDto> listener,
                                 final Response.ErrorListener errorListener,
                                 final String requestTag) {
        /**
         context,
         request type,
         url,
         response class,
         object class,
         object,
         listener,
         errorListener
         */
        GsonRequest<UserLoginResponseDto> verifyCodeRequest = new GsonRequest<UserLoginResponseDto>(context, Request.Method.POST, UserConstants.VERIFICATION_CODE_URL, UserLoginResponseDto.class,
                null, obj, listener, errorListener);
        Log.d(TAG, UserConstants.VERIFICATION_CODE_URL);
        verifyCodeRequest.setTag(requestTag);
        VolleyManager.getInstance(context).getRequestQueue().add(verifyCodeRequest);
    }

    /**
     * Posts to FORGOT_PASSWORD_URL. It is the only method here that writes nothing to the log.
     */
    public void sendVerificationCode(final Context context,
                                     final String obj,
                                     final Response.Listener<UserLoginResponseDto> listener,
                                     final Response.ErrorListener errorListener,
                                     final String requestTag) {
        /**
         context,
         request type,
         url,
         response class,
         object class,
         object,
         listener,
         errorListener
         */
        GsonRequest<UserLoginResponseDto> forgotPasswordRequest = new GsonRequest<UserLoginResponseDto>(context, Request.Method.POST, UserConstants.FORGOT_PASSWORD_URL, UserLoginResponseDto.class,
                null, obj, listener, errorListener);
        forgotPasswordRequest.setTag(requestTag);
        VolleyManager.getInstance(context).getRequestQueue().add(forgotPasswordRequest);
    }

    /**
     * Here the URL is logged before the request is built, not after as in most other methods.
     */
    public void resetPassword(final Context context,
                              final String obj,
                              final Response.Listener<UserLoginResponseDto> listener,
                              final Response.ErrorListener errorListener,
                              final String requestTag) {
        /**
         context,
         request type,
         url,
         response class,
         object class,
         object,
         listener,
         errorListener
         */
        Log.d(TAG, "Res" + UserConstants.RESET_PASSWORD_URL);
        GsonRequest<UserLoginResponseDto> resetPasswordRequest = new GsonRequest<UserLoginResponseDto>(context, Request.Method.POST, UserConstants.RESET_PASSWORD_URL, UserLoginResponseDto.class,
                null, obj, listener, errorListener);
        resetPasswordRequest.setTag(requestTag);
        VolleyManager.getInstance(context).getRequestQueue().add(resetPasswordRequest);
    }

    /**
     * Posts to CHECK_ACCOUNT_EXIST_URL and logs that URL both before and after the request is
     * built.
     */
    public void checkAccountExistWithFbAccessToken(final Context context,
                                                   final String obj,
                                                   final Response.Listener<UserLoginResponseDto> listener,
                                                   final Response.ErrorListener errorListener,
                                                   final String requestTag) {
        /**
         context,
         request type,
         url,
         response class,
         object class,
         object,
         listener,
         errorListener
         */
        Log.d(TAG, UserConstants.CHECK_ACCOUNT_EXIST_URL);
        GsonRequest<UserLoginResponseDto> checkAccountExistRequest = new GsonRequest<UserLoginResponseDto>(context, Request.Method.POST, UserConstants.CHECK_ACCOUNT_EXIST_URL, UserLoginResponseDto.class,
                null, obj, listener, errorListener);
        Log.d(TAG, UserConstants.CHECK_ACCOUNT_EXIST_URL);
        checkAccountExistRequest.setTag(requestTag);
        VolleyManager.getInstance(context).getRequestQueue().add(checkAccountExistRequest);
    }

    /**
     * Posts to SIGN_UP_WITH_OUT_CODE_URL and parses the reply as UserLoginResponseDto.
     */
    public void signupWithFbAccessToken(final Context context,
                                        final String obj,
                                        final Response.Listener<UserLoginResponseDto> listener,
                                        final Response.ErrorListener errorListener,
                                        final String requestTag) {
        /**
         context,
         request type,
         url,
         response class,
         object class,
         object,
         listener,
         errorListener
         */
        GsonRequest<UserLoginResponseDto> signupWithFbAccessTokenRequest = new GsonRequest<UserLoginResponseDto>(context, Request.Method.POST, UserConstants.SIGN_UP_WITH_OUT_CODE_URL, UserLoginResponseDto.class,
                null, obj, listener, errorListener);
        Log.d(TAG, UserConstants.SIGN_UP_WITH_OUT_CODE_URL);
        signupWithFbAccessTokenRequest.setTag(requestTag);
        VolleyManager.getInstance(context).getRequestQueue().add(signupWithFbAccessTokenRequest);
    }

    /**
     * Takes no requestTag and sets none, so a cancel by tag never reaches this request. Unlike the
     * other methods, it names the body parameter json.
     */
    public void syncAllParticipantsFromMeldatro(final Context context,
                                               final String json,
                                               final Response.Listener<SyncParticipantsResponse> listener,
                                               final Response.ErrorListener errorListener) {

        // The "" + prefix turns a null value into the text "null", so Log.d never receives a null
        // message.
        Log.d(TAG, "" + UserConstants.SYNC_ALL_PARTICIPANTS_URL);
        Log.d(TAG, "" + json);

        // The reply type, SyncParticipantsResponse, comes from the core library's shared DTOs, not
        // from this package.
        GsonRequest<SyncParticipantsResponse> syncParticipantsRequest = new GsonRequest<SyncParticipantsResponse>(context, Request.Method.POST, UserConstants.SYNC_ALL_PARTICIPANTS_URL, SyncParticipantsResponse.class,
                null, json, listener, errorListener);
        VolleyManager.getInstance(context).getRequestQueue().add(syncParticipantsRequest);
    }


}
