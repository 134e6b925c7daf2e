/*
 * Builds POST requests for two gamification endpoints, one that saves a gamification response and
 * one that fetches the gamification list, and adds them to the shared Volley request queue from
 * VolleyManager. Each public method gets its URL from a private helper, which reads an endpoint
 * string resource and passes it through EmaxioUrlUtility.getFinalUrl. It then hands the JSON body
 * and both listeners to a GsonRequest built with the matching response DTO class. Results reach
 * the caller only through its listeners, and nothing is kept between calls.
 */
package meldatro.emaxio.gamification.io;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.meldatro_core.utils.GsonRequest;
import com.meldatro_core.utils.Log;
import com.meldatro_core.utils.VolleyManager;

import meldatro.emaxio.R;
import meldatro.emaxio.gamification.io.dto.GamificationListResponseDto;
import meldatro.emaxio.gamification.io.dto.SaveGamificationResponseDto;
import meldatro.emaxio.util.EmaxioUrlUtility;

public class GamificationConnectionManager {
    public static final String TAG = GamificationConnectionManager.class.getSimpleName();

    /*
          This function is used to post a gamification response to the server
       */
    public void downloadSaveGamificationResponseFromUrl(Context context, String paramsJson, Response.Listener<SaveGamificationResponseDto>
            successListener, Response.ErrorListener errorListener, String tag) {
        // paramsJson is sent as the POST body exactly as given, so the caller must have serialised
        // it to JSON already.
        GsonRequest<SaveGamificationResponseDto> request = new GsonRequest<>(context,
                Request.Method.POST, generateSaveGamificationUrl(context), SaveGamificationResponseDto.class, null, paramsJson, successListener,
                errorListener);
        // The caller's tag lets it cancel this request later through the request queue's
        // cancelAll(tag).
        request.setTag(tag);
        VolleyManager.getInstance(context).getRequestQueue().add(request);
    }

    private String generateSaveGamificationUrl(Context context) {
        Log.d(TAG, "" + EmaxioUrlUtility.getFinalUrl(context, context.getString(R.string.save_gamification_response)));
        return EmaxioUrlUtility.getFinalUrl(context, context.getString(R.string.save_gamification_response));
    }


    /*
        This function is used to get gamification details from server
     */
    public void downloadGamificationListResponseFromUrl(Context context, String paramsJson, Response.Listener<GamificationListResponseDto>
            successListener, Response.ErrorListener errorListener, String tag) {
        // Same flow as the save request, but the reply is parsed as GamificationListResponseDto
        // and the URL comes from the get_gamification_list resource.
        GsonRequest<GamificationListResponseDto> request = new GsonRequest<>(context,
                Request.Method.POST, generateGamificationListUrl(context), GamificationListResponseDto.class, null, paramsJson, successListener,
                errorListener);
        // Tagged the same way, so a caller can cancel pending list requests by tag.
        request.setTag(tag);
        VolleyManager.getInstance(context).getRequestQueue().add(request);
    }

    private String generateGamificationListUrl(Context context) {
        Log.d(TAG, EmaxioUrlUtility.getFinalUrl(context, context.getString(R.string.get_gamification_list)));
        return EmaxioUrlUtility.getFinalUrl(context, context.getString(R.string.get_gamification_list));
    }
}
