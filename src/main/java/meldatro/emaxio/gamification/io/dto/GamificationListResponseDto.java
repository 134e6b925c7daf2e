package meldatro.emaxio.gamification.io.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The event's gamification items, in the order the server lists them.
 */
public class GamificationListResponseDto {

    @SerializedName("gamification")
    public List<Gamification> gamification;

    /**
     * One item. type is "qrCode" (a code to scan) or "appReward"; an appReward's triggerType
     * ("session" or "participant") says what triggerTarget names.
     */
    public static class Gamification {

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("type")
        public String type;

        @SerializedName("triggerType")
        public String triggerType;

        @SerializedName("triggerTarget")
        public String triggerTarget;
    }
}
