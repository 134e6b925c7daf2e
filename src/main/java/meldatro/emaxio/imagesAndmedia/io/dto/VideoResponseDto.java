/*
 * Gson model of the video-list response: status, message and the "Videos" array. Each item's
 * videoid feeds the YouTube thumbnail and the player launch, and its title becomes the row text.
 */
package meldatro.emaxio.imagesAndmedia.io.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoResponseDto {

    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("Videos")
    public List<Videos> videos;

    public static class Videos {

        /**
         * A string id here, unlike the int id of image items.
         */
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("title")
        public String title;
        /**
         * The YouTube video id, given to the thumbnail loader and sent as the youtube_id extra
         * when a row is tapped.
         */
        @Expose
        @SerializedName("videoid")
        public String videoid;
        @Expose
        @SerializedName("eventId")
        public int eventId;
        @Expose
        @SerializedName("categoryId")
        public int categoryId;
        @Expose
        @SerializedName("status")
        public String status;
    }
}
