package meldatro.emaxio.feed.io.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the comment call: who comments, on which feed post of which event, and the text.
 */
public class CommentToFeedRequestDto {

    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("feedId")
    public String feedId;

    @SerializedName("comment")
    public String comment;

    @SerializedName("eventId")
    public String eventId;

    public CommentToFeedRequestDto(String accessToken, String feedId, String comment, String eventId) {
        this.accessToken = accessToken;
        this.feedId = feedId;
        this.comment = comment;
        this.eventId = eventId;
    }
}
