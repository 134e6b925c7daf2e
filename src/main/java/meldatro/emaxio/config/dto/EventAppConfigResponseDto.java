package meldatro.emaxio.config.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The event app's configuration: each config key (such as "gamification" or "videos") maps to an
 * entry whose alias is the title that the app shows for it.
 */
public class EventAppConfigResponseDto {

    @SerializedName("status")
    public String status;

    @SerializedName("eventConfigMap")
    public Map<String, EventConfig> eventConfigMap;

    public static class EventConfig {

        @SerializedName("alias")
        public String alias;
    }
}
