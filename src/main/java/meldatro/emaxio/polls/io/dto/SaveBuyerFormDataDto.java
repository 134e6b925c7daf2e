/*
 * Gson target for the reply to saving buyer form data, carrying the order number, a status and a
 * message.
 */
package meldatro.emaxio.polls.io.dto;

import com.google.gson.annotations.SerializedName;

public class SaveBuyerFormDataDto {

    @SerializedName("orderNo")
    public String orderNo;

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

}
