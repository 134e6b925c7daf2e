/*
 * Fetches four kinds of media data for the current event: plain media, media as images, videos and
 * active image categories, each through its own MediaConnectionManager call. Every public fetch
 * builds the same MediaRequestDto from the fixed app id, the given category id and the stored
 * event id. It serialises that object with Gson in an AsyncTask background step and starts the
 * network call in onPostExecute on the main thread. Volley success and error listeners then relay
 * the parsed DTO, or a wrapped MeldatroError, to the caller's Callback. The class is a lazily
 * created singleton whose instance cleanUp drops, so the next getInstance builds a fresh one.
 */
package meldatro.emaxio.imagesAndmedia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meldatro_core.common.BaseManager;
import com.meldatro_core.utils.Log;
import com.google.gson.Gson;

import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.imagesAndmedia.io.MediaConnectionManager;
import meldatro.emaxio.imagesAndmedia.io.dto.ActiveImagesCategoriesResponseDto;
import meldatro.emaxio.imagesAndmedia.io.dto.MediaAsImagesResponseDto;
import meldatro.emaxio.imagesAndmedia.io.dto.MediaRequestDto;
import meldatro.emaxio.imagesAndmedia.io.dto.MediaResponseDto;
import meldatro.emaxio.imagesAndmedia.io.dto.VideoResponseDto;
import meldatro.emaxio.util.EcPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class MediaManager extends BaseManager {
    /**
     * Holds the single instance; cleanUp sets it back to null.
     */
    public static MediaManager sMediaManager;
    private static final String TAG = MediaManager.class.getSimpleName();

    /**
     * Shared by whoever holds the singleton; an instance created after cleanUp starts with a new
     * empty list.
     */
    public List<MediaResponseDto.MediaItemDto> mMediaItemList = new ArrayList<>();

    /**
     * Private, so instances come only from getInstance.
     */
    private MediaManager() {
        super();
    }

    /**
     * Creates the instance on the first call and returns that same one until cleanUp clears it.
     */
    public static MediaManager getInstance() {
        if (sMediaManager == null) {
            sMediaManager = new MediaManager();
        }
        return sMediaManager;
    }

    @SuppressLint("StaticFieldLeak")
    public void fetchMediaList(final String mediaType, final String categoryId, final Context context, final String tag, final Callback<MediaResponseDto> callback) {
        final MediaRequestDto mediaRequestDto = new MediaRequestDto();
        // appId is always the string "735", whatever the caller passes.
        mediaRequestDto.appId = String.valueOf(735);
        mediaRequestDto.categoryId = categoryId;
        final String eventId = EcPreferencesManager.getInstance(context).getEventId();
        // Example: with no stored event id, or an empty one, eventId becomes "202079"; a stored
        // "5" is used as is.
        mediaRequestDto.eventId = TextUtils.isEmpty(eventId) ? "202079" : eventId;
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                // A null categoryId is left out of the JSON, because a default Gson skips null
                // fields.
                Gson gson = new Gson();
                String paramsJson = gson.toJson(mediaRequestDto);
                Log.d(TAG, "" + paramsJson);
                return paramsJson;
            }

            @Override
            protected void onPostExecute(String paramsJson) {
                // onPostExecute runs on the main thread, so the Volley request is queued from
                // there once the JSON is ready.
                super.onPostExecute(paramsJson);

                new MediaConnectionManager().fetchMediaBasedOnCategory(mediaType, context,
                        paramsJson, tag,
                        getMediaListSuccessListener(callback, context),
                        getMediaListErrorListener(callback));
            }
        }.execute();
    }

    /**
     * Returns a listener that passes the parsed MediaResponseDto unchanged to callback.onSuccess.
     */
    private Response.Listener<MediaResponseDto> getMediaListSuccessListener(final Callback<MediaResponseDto> callback, final Context context) {

        return new Response.Listener<MediaResponseDto>() {

            @Override
            public void onResponse(MediaResponseDto response) {
                callback.onSuccess(response);
            }
        };
    }

    /**
     * Returns a listener that sends each Volley failure to callback.onError.
     */
    private Response.ErrorListener getMediaListErrorListener(final Callback<MediaResponseDto> callback) {
        return new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {

                // Volley failures, network or HTTP, are wrapped in MeldatroError so callers deal
                // with a single error type.
                callback.onError(new MeldatroError(error));
            }
        };
    }


    @SuppressLint("StaticFieldLeak")
    public void fetchMediaAsImagesList(final String mediaType, final String categoryId, final Context context, final String tag, final Callback<MediaAsImagesResponseDto> callback) {
        final MediaRequestDto mediaRequestDto = new MediaRequestDto();
        mediaRequestDto.appId = String.valueOf(735);
        mediaRequestDto.categoryId = categoryId;
        final String eventId = EcPreferencesManager.getInstance(context).getEventId();
        // Same event id fallback as fetchMediaList, so an empty stored id becomes "202079".
        mediaRequestDto.eventId = TextUtils.isEmpty(eventId) ? "202079" : eventId;
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                Gson gson = new Gson();
                String paramsJson = gson.toJson(mediaRequestDto);
                Log.d(TAG, "" + paramsJson);
                return paramsJson;
            }

            @Override
            protected void onPostExecute(String paramsJson) {
                super.onPostExecute(paramsJson);

                // The listeners built here are typed to MediaAsImagesResponseDto, matching the
                // request's response type.
                new MediaConnectionManager().fetchMediaAsImagesBasedOnCategory(mediaType, context,
                        paramsJson, tag,
                        getMediasAsImagesSuccessListener(callback, context),
                        getMediasAsImagesErrorListener(callback));
            }
        }.execute();
    }

    /**
     * Forwards the parsed image list unchanged to callback.onSuccess.
     */
    private Response.Listener<MediaAsImagesResponseDto> getMediasAsImagesSuccessListener(final Callback<MediaAsImagesResponseDto> callback, final Context context) {

        return new Response.Listener<MediaAsImagesResponseDto>() {

            @Override
            public void onResponse(MediaAsImagesResponseDto response) {
                callback.onSuccess(response);
            }
        };
    }

    /**
     * Wraps each Volley failure in MeldatroError for callback.onError.
     */
    private Response.ErrorListener getMediasAsImagesErrorListener(final Callback<MediaAsImagesResponseDto> callback) {
        return new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {

                callback.onError(new MeldatroError(error));
            }
        };
    }


    @SuppressLint("StaticFieldLeak")
    public void fetchMediaAsVideosList(final String mediaType, final String categoryId, final Context context, final String tag, final Callback<VideoResponseDto> callback) {
        final MediaRequestDto mediaRequestDto = new MediaRequestDto();
        mediaRequestDto.appId = String.valueOf(735);
        mediaRequestDto.categoryId = categoryId;
        final String eventId = EcPreferencesManager.getInstance(context).getEventId();
        mediaRequestDto.eventId = TextUtils.isEmpty(eventId) ? "202079" : eventId;
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                Gson gson = new Gson();
                String paramsJson = gson.toJson(mediaRequestDto);
                Log.d(TAG, "" + paramsJson);
                return paramsJson;
            }

            @Override
            protected void onPostExecute(String paramsJson) {
                super.onPostExecute(paramsJson);

                // The video request is queued on the main thread once serialisation has finished.
                new MediaConnectionManager().fetchMediaAsVideosBasedOnCategory(mediaType, context,
                        paramsJson, tag,
                        getMediasAsVideosSuccessListener(callback, context),
                        getMediasAsVideosErrorListener(callback));
            }
        }.execute();
    }

    /**
     * Forwards the parsed VideoResponseDto unchanged to callback.onSuccess.
     */
    private Response.Listener<VideoResponseDto> getMediasAsVideosSuccessListener(final Callback<VideoResponseDto> callback, final Context context) {

        return new Response.Listener<VideoResponseDto>() {

            @Override
            public void onResponse(VideoResponseDto response) {
                callback.onSuccess(response);
            }
        };
    }

    /**
     * Wraps each Volley failure in MeldatroError for callback.onError.
     */
    private Response.ErrorListener getMediasAsVideosErrorListener(final Callback<VideoResponseDto> callback) {
        return new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {

                callback.onError(new MeldatroError(error));
            }
        };
    }




    //Active Image Categories
    @SuppressLint("StaticFieldLeak")
    public void fetchActiveImageCategoriesList(final String mediaType, final String categoryId, final Context context, final String tag, final Callback<ActiveImagesCategoriesResponseDto> callback) {
        // The body is built exactly as in fetchMediaList, including the categoryId argument and
        // the "202079" event id fallback.
        final MediaRequestDto mediaRequestDto = new MediaRequestDto();
        mediaRequestDto.appId = String.valueOf(735);
        mediaRequestDto.categoryId = categoryId;
        final String eventId = EcPreferencesManager.getInstance(context).getEventId();
        mediaRequestDto.eventId = TextUtils.isEmpty(eventId) ? "202079" : eventId;
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                Gson gson = new Gson();
                String paramsJson = gson.toJson(mediaRequestDto);
                Log.d(TAG, "" + paramsJson);
                return paramsJson;
            }

            @Override
            protected void onPostExecute(String paramsJson) {
                super.onPostExecute(paramsJson);

                // Sent through fetchActiveCategoriesByEventIdFromUrl, with the reply parsed as
                // ActiveImagesCategoriesResponseDto.
                new MediaConnectionManager().fetchActiveCategoriesByEventIdFromUrl(mediaType, context,
                        paramsJson, tag,
                        getActiveImagesCategoriesSuccessListener(callback, context),
                        getActiveImagesCategoriesErrorListener(callback));
            }
        }.execute();
    }

    /**
     * Forwards the parsed categories response unchanged to callback.onSuccess.
     */
    private Response.Listener<ActiveImagesCategoriesResponseDto> getActiveImagesCategoriesSuccessListener(final Callback<ActiveImagesCategoriesResponseDto> callback, final Context context) {

        return new Response.Listener<ActiveImagesCategoriesResponseDto>() {

            @Override
            public void onResponse(ActiveImagesCategoriesResponseDto response) {
                callback.onSuccess(response);
            }
        };
    }

    /**
     * Wraps each Volley failure in MeldatroError for callback.onError.
     */
    private Response.ErrorListener getActiveImagesCategoriesErrorListener(final Callback<ActiveImagesCategoriesResponseDto> callback) {
        return new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {

                callback.onError(new MeldatroError(error));
            }
        };
    }

    @Override
    public void cleanUp() {
        // Only drops the singleton and does not cancel requests already queued; their listeners
        // still call the callbacks they captured.
        MediaManager.sMediaManager = null;
    }

}
