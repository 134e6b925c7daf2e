package com.meldatro_core.common_dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the gamification save request: the scanned code as id, with the event, the user's access
 * token and the local time of the scan.
 */
public class SaveGamificationRequestDto {

    @SerializedName("eventId")
    public String eventId;

    @SerializedName("id")
    public String id;

    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("date")
    public String date;
}
