/*
 * Gson model of the image-list response: status and message plus the "Media" array. Each item
 * carries numeric ids, a page url, an image url, a title, a description and a nested creation
 * time. The adapter shows img_url, title and description, and a tap passes url and title on.
 */
package meldatro.emaxio.imagesAndmedia.io.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaAsImagesResponseDto {

    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("message")
    public String message;
    /**
     * The JSON key is the capitalised "Media" while the Java field is lower case; the annotation,
     * not the field name, decides the mapping.
     */
    @Expose
    @SerializedName("Media")
    public List<Media> media;

    public static class Media {

        /**
         * For these int fields Gson leaves 0 when the key is absent and fails the whole parse on a
         * non-numeric string.
         */
        @Expose
        @SerializedName("id")
        public int id;
        @Expose
        @SerializedName("url")
        public String url;
        @Expose
        @SerializedName("eventId")
        public int eventId;
        @Expose
        @SerializedName("categoryId")
        public int categoryId;
        /**
         * img_url is the picture drawn in the row, while url is what a tap hands to the host
         * activity.
         */
        @Expose
        @SerializedName("img_url")
        public String img_url;
        @Expose
        @SerializedName("status")
        public String status;
        @Expose
        @SerializedName("description")
        public String description;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("createdOn")
        public CreatedOn createdOn;
    }

    /**
     * Nested createdOn object; date, timezone_type and timezone are kept as sent, and nothing here
     * parses the date text.
     */
    public static class CreatedOn {

        @Expose
        @SerializedName("date")
        public String date;
        @Expose
        @SerializedName("timezone_type")
        public int timezone_type;
        @Expose
        @SerializedName("timezone")
        public String timezone;
    }
}
