package meldatro.emaxio.feed.io.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The event's feed posts. A post of type "images" or "videos" names the media category whose
 * items it shows, and the seconds each item stays on screen.
 */
public class FeedResponseDto {

    @SerializedName("Feeds")
    public List<Feed> feeds;

    public static class Feed {

        @SerializedName("id")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("type")
        public String type;

        @SerializedName("mediaCategoryId")
        public String mediaCategoryId;

        @SerializedName("duration")
        public String duration;
    }
}
