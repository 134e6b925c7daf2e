package meldatro.emaxio.gamification.io;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a saved qr code: its status ("success" or "error") and a message.
 */
public class ServerQrCodeResponseDto {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;
}
