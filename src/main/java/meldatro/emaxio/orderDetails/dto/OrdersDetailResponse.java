package meldatro.emaxio.orderDetails.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An order with its buyer, its tickets and the total of their prices. An unknown orderNo gets
 * status "error" and no order fields.
 */
public class OrdersDetailResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("orderNo")
    public String orderNo;

    @SerializedName("buyerName")
    public String buyerName;

    @SerializedName("buyerEmail")
    public String buyerEmail;

    @SerializedName("tickets")
    public List<Ticket> tickets;

    @SerializedName("totalAmount")
    public double totalAmount;

    public static class Ticket {

        @SerializedName("ticketName")
        public String ticketName;

        @SerializedName("quantity")
        public int quantity;

        @SerializedName("price")
        public double price;
    }
}
