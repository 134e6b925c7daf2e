/*
 * Fetches the details of one order with a Volley GET request and delivers the parsed
 * OrdersDetailResponse to the caller's listener. The order number is the only input, and it goes
 * into the query string.
 */
package meldatro.emaxio.orderDetails.io;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.meldatro_core.utils.GsonRequest;
import com.meldatro_core.utils.Log;
import com.meldatro_core.utils.VolleyManager;

import meldatro.emaxio.orderDetails.dto.OrdersDetailResponse;

public class OrderDetailsConnectionManager {
    private static final String TAG = OrderDetailsConnectionManager.class.getSimpleName();

    /**
     * The request is tagged with the caller's value. Cancelling must use that same value.
     */
    public void downloadOrderDetail(final Context context,
                                 final String orderNo,
                                 final Response.Listener<OrdersDetailResponse> listener,
                                 final Response.ErrorListener errorListener,
                                 final String requestTag) {
        /**
         context,
         request type,
         url,
         response class,
         listener,
         errorListener
         */
        String orderDetailsUrl= "https://staging-login.example/api/resource/order-details?orderNo=" + orderNo;
        // For orderNo "A17" the URL ends in "?orderNo=A17". Logging goes through the core
        // library's Log, not android.util.Log.
        Log.i("OrderDetailsUrl", "" + orderDetailsUrl);
        // The six-argument GsonRequest constructor is used because a GET sends no body, so no body
        // object or body class is passed.
        GsonRequest<OrdersDetailResponse> orderDetailsRequest = new GsonRequest<OrdersDetailResponse>(context, Request.Method.GET,orderDetailsUrl,OrdersDetailResponse.class, listener, errorListener);
        orderDetailsRequest.setTag(requestTag);
        // Queued asynchronously; the method returns before the response, which arrives through
        // listener or errorListener.
        VolleyManager.getInstance(context).getRequestQueue().add(orderDetailsRequest);
    }


}
