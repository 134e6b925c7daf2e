/*
 * Builds GsonRequests for two POST endpoints and adds them to the shared Volley queue. Their paths
 * come from string resources and are completed by EmaxioUrlUtility. Each method takes a ready JSON
 * string and passes the parsed reply or the failure straight to the given listeners.
 */
package meldatro.emaxio.config.io;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.meldatro_core.utils.GsonRequest;
import com.meldatro_core.utils.VolleyManager;

import meldatro.emaxio.R;
import meldatro.emaxio.config.dto.EventAppConfigResponseDto;
import meldatro.emaxio.gamification.io.ServerQrCodeResponseDto;
import meldatro.emaxio.util.EmaxioUrlUtility;

public class ConfigConnectionManager {

    /**
     * Posts the serialized ConfigRequestDto and parses the event app config.
     */
    public void fetchEventAppConfig(Context context, String paramsJson, String requestTag,
                                    Response.Listener<EventAppConfigResponseDto> successListener,
                                    Response.ErrorListener errorListener) {
        // Null headers here become an empty map inside GsonRequest.
        GsonRequest<EventAppConfigResponseDto> request = new GsonRequest<>(context, Request.Method.POST,
                EmaxioUrlUtility.getFinalUrl(context, context.getString(R.string.get_event_app_config)),
                EventAppConfigResponseDto.class, null, paramsJson, successListener, errorListener);
        // The tag lets the caller cancel this request with the queue's cancelAll(tag).
        request.setTag(requestTag);
        VolleyManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Posts the serialized ConfigRequestDto with its scanned code to the qr-code endpoint.
     */
    public void saveQrCodeData(Context context, String paramsJson,
                               Response.Listener<ServerQrCodeResponseDto> successListener,
                               Response.ErrorListener errorListener) {
        GsonRequest<ServerQrCodeResponseDto> request = new GsonRequest<>(context, Request.Method.POST,
                EmaxioUrlUtility.getFinalUrl(context, context.getString(R.string.save_qr_code_data)),
                ServerQrCodeResponseDto.class, null, paramsJson, successListener, errorListener);
        // This request carries no tag, so cancelAll by tag does not reach it.
        VolleyManager.getInstance(context).getRequestQueue().add(request);
    }
}
