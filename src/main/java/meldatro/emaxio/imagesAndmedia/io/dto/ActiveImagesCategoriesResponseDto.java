/*
 * Gson model of the active-categories response: a status, a message and the "ActiveCategories"
 * array of id and title pairs. The category screen lists the titles and sends the id of the tapped
 * one on.
 */
package meldatro.emaxio.imagesAndmedia.io.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveImagesCategoriesResponseDto {

    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("message")
    public String message;
    /**
     * Gson leaves this null when the response has no "ActiveCategories" key.
     */
    @Expose
    @SerializedName("ActiveCategories")
    public List<ActiveCategories> ActiveCategories;

    public static class ActiveCategories {

        /**
         * Kept as a string and passed on unchanged as the categoryId extra.
         */
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("title")
        public String title;
    }
}
