/*
 * Gson model of a media reply whose item list may come under either the "Media" or the "Videos"
 * key; each item has both the image fields and a video id, so one class reads either kind.
 */
package meldatro.emaxio.imagesAndmedia.io.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The media of a category, from either the images or the videos endpoint.
 */
public class MediaResponseDto {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    /**
     * Gson fills this list from whichever of the two keys is present.
     */
    @SerializedName(value = "Media", alternate = {"Videos"})
    public List<MediaItemDto> media;

    public static class MediaItemDto {

        @SerializedName("id")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("url")
        public String url;

        @SerializedName("img_url")
        public String img_url;

        @SerializedName("videoid")
        public String videoid;
    }
}
