package meldatro.emaxio.newlogin.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login, verify, account and Facebook calls. On success it holds the access token and
 * the account; verified is UserConstants.ACCOUNT_VERIFIED once the email is verified.
 */
public class UserLoginResponseDto {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("name")
    public String name;

    @SerializedName("emailId")
    public String emailId;

    @SerializedName("mobileNumber")
    public String mobileNumber;

    @SerializedName("verified")
    public String verified;
}
