package meldatro.emaxio.feed.io.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a comment: status "success" once the comment is kept, "error" otherwise.
 */
public class CommentToFeedResponseDto {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
