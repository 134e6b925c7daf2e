package meldatro.emaxio.imagesAndmedia.io.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the media requests. A null categoryId asks for all of the event's media.
 */
public class MediaRequestDto {

    @SerializedName("appId")
    public String appId;

    @SerializedName("eventId")
    public String eventId;

    @SerializedName("categoryId")
    public String categoryId;
}
