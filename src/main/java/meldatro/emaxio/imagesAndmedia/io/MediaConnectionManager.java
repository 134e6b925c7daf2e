/*
 * Builds and queues Volley POST requests for the media screens. Each public fetch method resolves
 * an endpoint URL from a string resource through EmaxioUrlUtility.getFinalUrl. It then wraps the
 * caller's JSON body, the Gson response type and the listeners in a GsonRequest, tags the request
 * and adds it to the queue from VolleyManager. Results reach the caller only through the listeners
 * passed in, and the class keeps no state beyond its log tag. The media, image and video fetches
 * share constructMediaUrl, so the key alone picks the video or image endpoint, while the
 * categories fetch always uses one fixed endpoint.
 */
package meldatro.emaxio.imagesAndmedia.io;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.meldatro_core.utils.GsonRequest;
import com.meldatro_core.utils.Log;
import com.meldatro_core.utils.VolleyManager;

import meldatro.emaxio.R;
import meldatro.emaxio.imagesAndmedia.io.dto.ActiveImagesCategoriesResponseDto;
import meldatro.emaxio.imagesAndmedia.io.dto.MediaAsImagesResponseDto;
import meldatro.emaxio.imagesAndmedia.io.dto.MediaResponseDto;
import meldatro.emaxio.imagesAndmedia.io.dto.VideoResponseDto;
import meldatro.emaxio.util.EmaxioUrlUtility;

public class MediaConnectionManager {

    private static final String TAG = MediaConnectionManager.class.getSimpleName();

    /**
     * Fetch media based on category-Id
     */
    public void fetchMediaBasedOnCategory(String mediaKey, Context context, String paramsJson,
                                          String requestTag, Response.Listener<MediaResponseDto> successListener,
                                          Response.ErrorListener errorListener) {
        // Only mediaKey decides the URL. The event id travels in the JSON body rather than in the
        // URL.
        GsonRequest<MediaResponseDto> request = new
                GsonRequest<>(context, Request.Method.POST,
                constructMediaUrl(mediaKey, context),
                MediaResponseDto.class, null, paramsJson,
                successListener, errorListener);
        // The tag lets the caller later cancel every queued request carrying it, through the
        // queue's cancelAll.
        request.setTag(requestTag);
        // Adding to the queue only schedules the request, so this method returns at once and the
        // listeners fire later.
        VolleyManager.getInstance(context).getRequestQueue().add(request);

    }

    /*
     * Fetch Images based on category-Id
     */
    public void fetchMediaAsImagesBasedOnCategory(String mediaKey, Context context, String paramsJson,
                                                  String requestTag,
                                                  Response.Listener<MediaAsImagesResponseDto> successListener,
                                                  Response.ErrorListener errorListener) {
        // The URL is chosen exactly as in fetchMediaBasedOnCategory; only the target type differs,
        // and Gson fills MediaAsImagesResponseDto, whose list comes from the "Media" field.
        GsonRequest<MediaAsImagesResponseDto> request = new
                GsonRequest<>(context, Request.Method.POST,
                constructMediaUrl(mediaKey, context),
                MediaAsImagesResponseDto.class, null, paramsJson,
                successListener, errorListener);
        request.setTag(requestTag);
        VolleyManager.getInstance(context).getRequestQueue().add(request);

    }

    /*
     * Fetch Videos based on category-Id
     */
    public void fetchMediaAsVideosBasedOnCategory(String mediaKey, Context context, String paramsJson,
                                                  String requestTag,
                                                  Response.Listener<VideoResponseDto> successListener,
                                                  Response.ErrorListener errorListener) {
        // Gson fills VideoResponseDto from the "Videos" field; the caller must pass the key
        // "videos" for constructMediaUrl to pick the video endpoint.
        GsonRequest<VideoResponseDto> request = new
                GsonRequest<>(context, Request.Method.POST,
                constructMediaUrl(mediaKey, context),
                VideoResponseDto.class, null, paramsJson,
                successListener, errorListener);
        request.setTag(requestTag);
        VolleyManager.getInstance(context).getRequestQueue().add(request);

    }


    /*
     * construct URL
     */
    private String constructMediaUrl(String key, Context context) {
        // Only the exact key "videos" selects the video endpoint. Any other key, including null,
        // selects the image endpoint, as the image list falls back to for a null key.
        String url = "videos".equals(key) ? context.getString(R.string.get_video_by_category_id) :
                context.getString(R.string.get_media_by_category_id);

        String finalUrl = EmaxioUrlUtility.getFinalUrl(context, url);
        // Concatenating with "" makes a null URL log as the text "null" instead of passing null to
        // the logger.
        Log.d(TAG, finalUrl + "");
        return finalUrl;
    }

    /**
     * The categories endpoint is fixed, so only paramsJson changes what the server is asked for.
     */
    public void fetchActiveCategoriesByEventIdFromUrl(String key, Context context,
                                                      String paramsJson,
                                                      String requestTag,
                                                      Response.Listener<ActiveImagesCategoriesResponseDto> successListener,
                                                      Response.ErrorListener errorListener) {
        GsonRequest<ActiveImagesCategoriesResponseDto> request = new
                GsonRequest<>(context, Request.Method.POST,
                constructCategoriesUrl(null, context),
                ActiveImagesCategoriesResponseDto.class, null, paramsJson,
                successListener, errorListener);
        request.setTag(requestTag);
        VolleyManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Resolves the same single string resource on every call, so for a given context it always
     * yields the same URL.
     */
    private String constructCategoriesUrl(String key, Context context) {
        String url =context.getString(R.string.get_active_image_categories_by_eventid);

        String finalUrl = EmaxioUrlUtility.getFinalUrl(context, url);
        Log.d(TAG, finalUrl + "");
        return finalUrl;
    }
}
