/*
 * Exercises UserLoginConnectionManager's account calls against the test server: sign-up with an
 * emailed code, verification, login, update, password reset, Facebook token sign-up and
 * participant sync. Every call goes through post, which builds a flat JSON body from alternating
 * keys and values, sends it with both listeners storing into one AtomicReference, and waits until
 * either fires; the type the caller expects then casts the reply. signUp reads the code the server
 * recorded for the email and verify confirms it, so a test that wants a usable account chains the
 * two before login.
 */
package meldatro.emaxio.newlogin;

import static meldatro.emaxio.newlogin.utils.UserConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.meldatro_core.common_dto.SyncParticipantsResponse;

import java.util.concurrent.atomic.AtomicReference;

import meldatro.emaxio.EmaxioTestBase;
import meldatro.emaxio.newlogin.dto.UserLoginResponseDto;
import meldatro.emaxio.newlogin.dto.UserSignupResponseDto;
import meldatro.emaxio.newlogin.io.UserLoginConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserLoginConnectionManagerTest extends EmaxioTestBase {

    private static final String MAIL = "mira@mail.example";
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own manager.
     */
    private final UserLoginConnectionManager mManager = new UserLoginConnectionManager();

    /**
     * Matches the shape of the manager's methods so they can be passed as method references; the
     * sync call, which takes no tag, is adapted by a lambda.
     */
    interface Call<T> {
        void send(Context context, String obj, Response.Listener<T> listener, Response.ErrorListener errorListener, String tag);
    }

    /** Posts the keys and values as the JSON body through the call and waits for the reply. */
    @SuppressWarnings("unchecked")
    private <T> T post(Call<T> call, String... keysAndValues) throws InterruptedException {
        JsonObject body = new JsonObject();
        // Keys and values alternate, so an odd count throws ArrayIndexOutOfBoundsException at the
        // last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        AtomicReference<Object> reply = new AtomicReference<>();
        // Both listeners set the same reference, so whichever fires first ends the wait; refused
        // requests such as a duplicate sign-up come back as parsed responses with an error status,
        // as the tests expect.
        call.send(RuntimeEnvironment.getApplication(), body.toString(), reply::set, reply::set, "test");
        idleUntil(() -> reply.get() != null);
        // Unchecked because T is erased, so a reply of another type fails only where the caller
        // uses it as T.
        return (T) reply.get();
    }

    /** Signs up the email and returns the code that the server mailed. */
    private String signUp(String email, String password) throws InterruptedException {
        UserSignupResponseDto reply = post(mManager::signupWithUsernameAndPassword,
                EMAIL_KEY, email, "password", password, NAME_KEY, "Mira Holt", MOBILE_NUMBER, "5550101");
        assertEquals(STATUS_SUCCESS, reply.status);
        // The code is read from the server's record for the email, not from the reply.
        return server.codes.get(email);
    }

    private UserLoginResponseDto verify(String email, String code) throws InterruptedException {
        return post(mManager::verifySignUpCode, EMAIL_KEY, email, VERIFICATION_CODE_KEY, code);
    }

    private UserLoginResponseDto login(String password) throws InterruptedException {
        return post(mManager::loginWithUsernameAndPassword, EMAIL_KEY, MAIL, "password", password);
    }

    @Test
    public void signUpVerifyLoginAndUpdate() throws Exception {
        String code = signUp(MAIL, "secret1");
        // A second sign-up with the same email is refused.
        UserSignupResponseDto again = post(mManager::signupWithUsernameAndPassword, EMAIL_KEY, MAIL, "password", "x");
        assertEquals(STATUS_ERROR, again.status);

        UserLoginResponseDto verified = verify(MAIL, code);
        assertEquals(STATUS_SUCCESS, verified.status);
        assertEquals(ACCOUNT_VERIFIED, verified.verified);

        UserLoginResponseDto login = login("secret1");
        assertEquals(STATUS_SUCCESS, login.status);
        assertEquals(MAIL, login.emailId);
        // The update authenticates with the access token from the login.
        UserLoginResponseDto updated = post(mManager::updateAccount, ACCESS_TOKEN, login.accessToken, NAME_KEY, "Mira Dahl");
        assertEquals("Mira Dahl", updated.name);
    }

    @Test
    public void loginBeforeVerificationAndWithAWrongPassword() throws Exception {
        signUp(MAIL, "secret1");
        UserLoginResponseDto early = login("secret1");
        assertEquals(STATUS_ERROR, early.status);
        // Login before verification returns the not-verified constant as its message.
        assertEquals(ACCOUNT_NOT_VERIFIED, early.message);

        UserSignupResponseDto resent = post(mManager::resendSignUpVerificationCode, EMAIL_KEY, MAIL);
        assertEquals(MAIL, resent.emailId);
        assertEquals(STATUS_ERROR, verify(MAIL, "wrong").status);
        // After the resend, the code the server now holds for the email verifies, while a made-up
        // one does not.
        assertEquals(STATUS_SUCCESS, verify(MAIL, server.codes.get(MAIL)).status);

        UserLoginResponseDto wrong = login("secret2");
        assertEquals(STATUS_ERROR, wrong.status);
        // A failed login carries no access token.
        assertNull(wrong.accessToken);
    }

    @Test
    public void forgotResetAndLoginWithTheNewPassword() throws Exception {
        verify(MAIL, signUp(MAIL, "secret1"));
        // An unknown email gets no reset code.
        assertEquals(STATUS_ERROR, post(mManager::sendVerificationCode, EMAIL_KEY, "x@mail.example").status);

        assertEquals(STATUS_SUCCESS, post(mManager::sendVerificationCode, EMAIL_KEY, MAIL).status);
        // Verifying a reset code returns the access token that resetPassword needs.
        String token = verify(MAIL, server.codes.get(MAIL)).accessToken;
        UserLoginResponseDto reset = post(mManager::resetPassword, ACCESS_TOKEN, token, "password", "secret2");
        assertEquals(STATUS_SUCCESS, reset.status);

        // After the reset the old password is refused and only the new one works.
        assertEquals(STATUS_ERROR, login("secret1").status);
        assertEquals(STATUS_SUCCESS, login("secret2").status);
    }

    @Test
    public void facebookCheckAndSignUp() throws Exception {
        // Before any Facebook sign-up the token matches no account.
        UserLoginResponseDto none = post(mManager::checkAccountExistWithFbAccessToken, FB_ACCESS_TOKEN_KEY, "fb-1");
        assertEquals(STATUS_ERROR, none.status);

        UserLoginResponseDto made = post(mManager::signupWithFbAccessToken,
                FB_ACCESS_TOKEN_KEY, "fb-1", EMAIL_KEY, MAIL, NAME_KEY, "Mira Holt");
        assertEquals(ACCOUNT_VERIFIED, made.verified);
        assertNotNull(made.accessToken);

        // After sign-up the same token finds the account and its email.
        UserLoginResponseDto linked = post(mManager::checkAccountExistWithFbAccessToken, FB_ACCESS_TOKEN_KEY, "fb-1");
        assertEquals(STATUS_SUCCESS, linked.status);
        assertEquals(MAIL, linked.emailId);
    }

    @Test
    public void syncAddsTheAccountToTheAttendees() throws Exception {
        String mira = verify(MAIL, signUp(MAIL, "secret1")).accessToken;
        String tom = verify("tom@mail.example", signUp("tom@mail.example", "secret1")).accessToken;
        // syncAllParticipantsFromMeldatro takes no tag, so the lambda drops it to fit Call.
        Call<SyncParticipantsResponse> sync = (context, obj, listener, errorListener, tag) ->
                mManager.syncAllParticipantsFromMeldatro(context, obj, listener, errorListener);

        // The first account's first sync lists one attendee; after the second account syncs, a new
        // sync by the first lists both, with the second account's entry at index 1.
        assertEquals(1, this.<SyncParticipantsResponse>post(sync, ACCESS_TOKEN, mira, "eventId", "202079").attendees.size());
        post(sync, ACCESS_TOKEN, tom, "eventId", "202079");
        SyncParticipantsResponse again = post(sync, ACCESS_TOKEN, mira, "eventId", "202079");
        assertEquals(2, again.attendees.size());
        assertEquals("tom@mail.example", again.attendees.get(1).emailId);
        // A token the server does not know gets an error status.
        assertEquals(STATUS_ERROR, this.<SyncParticipantsResponse>post(sync, ACCESS_TOKEN, "nope", "eventId", "202079").status);
    }
}
