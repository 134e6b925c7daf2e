package meldatro.emaxio.gamification.io.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a saved scan: status "success" or "error", with a message and, on error, its kind.
 */
public class SaveGamificationResponseDto {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("errorType")
    public String errorType;
}
