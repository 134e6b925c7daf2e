package meldatro.emaxio.gamification.io.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the gamification list request: the app and the event whose items are asked for.
 */
public class GamificationListRequestDto {

    @SerializedName("appId")
    public String appId;

    @SerializedName("eventId")
    public String eventId;
}
