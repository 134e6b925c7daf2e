/*
 * Keeps one lazily created instance whose mEventAppConfig is filled by fetchEventAppConfig. The
 * request is turned into JSON in an AsyncTask and posted through ConfigConnectionManager from the
 * main thread, and the reply is stored before the caller's Callback runs. cleanUp drops the
 * instance, so the next getInstance starts with no config.
 */
package meldatro.emaxio.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meldatro_core.common.BaseManager;

import meldatro.emaxio.config.dto.ConfigRequestDto;
import meldatro.emaxio.config.dto.EventAppConfigResponseDto;
import meldatro.emaxio.config.io.ConfigConnectionManager;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;

/**
 * Holds the event app config, fetched once at start and read by the screens for their titles.
 */
public class ConfigManager extends BaseManager {

    private static ConfigManager sConfigManager;
    /**
     * Null until the first fetch succeeds; a failed fetch leaves it unchanged.
     */
    public EventAppConfigResponseDto mEventAppConfig;

    public static ConfigManager getInstance() {
        if (sConfigManager == null) {
            sConfigManager = new ConfigManager();
        }
        return sConfigManager;
    }

    /**
     * Serialises the request off the main thread, posts it, and keeps the reply in mEventAppConfig
     * before the callback hears of it.
     */
    @SuppressLint("StaticFieldLeak")
    public void fetchEventAppConfig(final Context context, final String tag, final Callback<EventAppConfigResponseDto> callback) {
        final ConfigRequestDto configRequestDto = new ConfigRequestDto();
        // code stays null, and Gson skips null fields by default, so the body sent is
        // {"appId":735}.
        configRequestDto.appId = 735;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return new Gson().toJson(configRequestDto);
            }

            @Override
            protected void onPostExecute(String paramsJson) {
                // onPostExecute runs on the main thread, so the request is queued from there.
                new ConfigConnectionManager().fetchEventAppConfig(context, paramsJson, tag,
                        new Response.Listener<EventAppConfigResponseDto>() {
                            @Override
                            public void onResponse(EventAppConfigResponseDto response) {
                                // Set before onSuccess, so code run from the callback already
                                // finds the config through getInstance.
                                mEventAppConfig = response;
                                callback.onSuccess(response);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The VolleyError is kept as the cause of the MeldatroError.
                                callback.onError(new MeldatroError(error));
                            }
                        });
            }
        }.execute();
    }

    @Override
    public void cleanUp() {
        sConfigManager = null;
    }
}
