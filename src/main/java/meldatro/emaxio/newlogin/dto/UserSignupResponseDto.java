package meldatro.emaxio.newlogin.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a signup or a resend of the signup code: the status, a message, and the email that the
 * code was mailed to.
 */
public class UserSignupResponseDto {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("emailId")
    public String emailId;
}
