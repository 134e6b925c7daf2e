/*
 * A lazily created singleton that sends three gamification requests: a scanned QR code, a scanned
 * barcode saved as an entry, and the gamification list. Each public method fills a request DTO and
 * turns it into JSON with Gson in an AsyncTask's doInBackground. In onPostExecute, on the main
 * thread, it passes that string to a new connection manager with Volley listeners. Those listeners
 * forward a reply to the caller's Callback and wrap a VolleyError in MeldatroError. Only the list
 * fetch keeps state, storing its reply in gamificationListResponseDto.
 */
package meldatro.emaxio.gamification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meldatro_core.common.BaseManager;
import com.meldatro_core.common_dto.SaveGamificationRequestDto;
import com.meldatro_core.utils.Log;
import com.google.gson.Gson;

import meldatro.emaxio.config.dto.ConfigRequestDto;
import meldatro.emaxio.config.io.ConfigConnectionManager;
import meldatro.emaxio.eventconnectsdk.io.Callback;
import meldatro.emaxio.eventconnectsdk.io.MeldatroError;
import meldatro.emaxio.gamification.io.GamificationConnectionManager;
import meldatro.emaxio.gamification.io.ServerQrCodeResponseDto;
import meldatro.emaxio.gamification.io.dto.GamificationListRequestDto;
import meldatro.emaxio.gamification.io.dto.GamificationListResponseDto;
import meldatro.emaxio.gamification.io.dto.SaveGamificationResponseDto;
import meldatro.emaxio.util.EcPreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class GamificationManager extends BaseManager{

    private static final String TAG = GamificationManager.class.getSimpleName();
    /**
     * Shared instance, created on the first getInstance call and dropped by cleanUp.
     */
    private static GamificationManager gamificationManager;
    /**
     * Set only by the list success listener, so it is null until a list fetch succeeds. A failed
     * fetch leaves the previous value in place.
     */
    public GamificationListResponseDto gamificationListResponseDto;

    @Override
    public void cleanUp() {
        // Only the static reference is cleared. The next getInstance builds a new manager with no
        // cached list, while callers holding the old one keep using it.
        gamificationManager = null;
    }
    public static GamificationManager getInstance() {
        if (gamificationManager == null) {
            gamificationManager = new GamificationManager();
        }
        return gamificationManager;
    }

    /**
     * Posts the fixed appId with the scanned code. The callback receives the parsed reply or the
     * wrapped Volley error.
     */
    public void saveQrCodeData(Context context, String barcodeValue, Callback<ServerQrCodeResponseDto> serverQrCodeResponseDtoCallback){
        // Declared final so the anonymous task can capture it. appId gets the numeric literal 735,
        // unlike the list request, which sends it as a String.
        final ConfigRequestDto configRequestDto=new ConfigRequestDto();
        configRequestDto.appId=735;
        configRequestDto.code=barcodeValue;
        // Only serialization runs in the background. The network call starts in onPostExecute on
        // the main thread, after the JSON is ready.
        AsyncTask<Void,Void,String> task=new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Gson gson=new Gson();
                String result=gson.toJson(configRequestDto);
                Log.d(TAG, "" + result);
                return result;
            }

            @Override
            protected void onPostExecute(String dataString) {
                super.onPostExecute(dataString);
                ConfigConnectionManager configConnectionManager = new ConfigConnectionManager();
                configConnectionManager.saveQrCodeData(context, dataString, getSaveQrCodeSuccessListener(serverQrCodeResponseDtoCallback), getSaveQrCodeFailureListener(serverQrCodeResponseDtoCallback));
            }
        };
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks, rather than
        // queue on the serial executor that execute() uses.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private Response.Listener<ServerQrCodeResponseDto> getSaveQrCodeSuccessListener(final Callback<ServerQrCodeResponseDto> serverQrCodeResponseDtoCallback){
        return new Response.Listener<ServerQrCodeResponseDto>() {
            @Override
            public void onResponse(ServerQrCodeResponseDto serverQrCodeResponseDto) {
                serverQrCodeResponseDtoCallback.onSuccess(serverQrCodeResponseDto);
            }
        };
    }

    /**
     * Every Volley failure reaches the caller as onError with the VolleyError wrapped, never as
     * onSuccess.
     */
    private Response.ErrorListener getSaveQrCodeFailureListener(final Callback<ServerQrCodeResponseDto> serverQrCodeResponseDtoCallback){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                serverQrCodeResponseDtoCallback.onError(new MeldatroError(volleyError));
            }
        };
    }

    /**
     * Builds the save request off the main thread. The body carries the event id ("202079" when
     * none is stored), the scanned barcode as id, the access token and a timestamp. The callback
     * receives the parsed response or the wrapped Volley error.
     */
    public void fetchGamificationResponse(final Context context, final String barcodeValue, final Callback<SaveGamificationResponseDto> saveGamificationResponseDtoCallback, final String tag) {
        // The DTO is created on the calling thread, but all its fields are filled in the
        // background task.
        final SaveGamificationRequestDto saveGamificationRequestDto=new SaveGamificationRequestDto();
        AsyncTask<Void,Void,String> task=new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Gson gson = new Gson();
                // Preferences are read on the background thread here. TextUtils.isEmpty is true
                // for both null and "", so either falls back to "202079".
                String eventId = EcPreferencesManager.getInstance(context).getEventId();
                saveGamificationRequestDto.eventId = TextUtils.isEmpty(eventId) ? "202079" : eventId;
                saveGamificationRequestDto.id = barcodeValue;
                saveGamificationRequestDto.accessToken=EcPreferencesManager.getInstance(context).getAccessToken();
                // A new formatter per call uses the default time zone and a 24-hour clock.
                // Locale.US keeps ASCII digits; the date is formatted from the current epoch
                // milliseconds, which DateFormat accepts as a Number.
                SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                saveGamificationRequestDto.date=dateFormat.format(System.currentTimeMillis());
                return gson.toJson(saveGamificationRequestDto);
            }

            @Override
            protected void onPostExecute(String dataString) {
                super.onPostExecute(dataString);
                GamificationConnectionManager gamificationConnectionManager = new GamificationConnectionManager();
                // The caller's tag is passed through to the connection manager untouched.
                gamificationConnectionManager.downloadSaveGamificationResponseFromUrl(context, dataString, getGamificationSuccessResponse(saveGamificationResponseDtoCallback), getGamificationErrorResponse(saveGamificationResponseDtoCallback), tag);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
}

    private Response.Listener<SaveGamificationResponseDto> getGamificationSuccessResponse(final Callback<SaveGamificationResponseDto> saveGamificationResponseDtoCallback) {
        return new Response.Listener<SaveGamificationResponseDto>() {
            @Override
            public void onResponse(SaveGamificationResponseDto saveGamificationResponseDto) {
                saveGamificationResponseDtoCallback.onSuccess(saveGamificationResponseDto);
            }
        };
    }
    private Response.ErrorListener getGamificationErrorResponse(final Callback<SaveGamificationResponseDto> saveGamificationResponseDtoCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                saveGamificationResponseDtoCallback.onError(new MeldatroError(volleyError));
            }
        };
    }

    /**
     * StaticFieldLeak silences Lint's warning about the anonymous AsyncTask keeping references to
     * the context and callback. Unlike fetchGamificationResponse, this method reads preferences on
     * the calling thread before the task starts.
     */
    @SuppressLint("StaticFieldLeak")
    public void fetchGamificationListResponse(final Context context, final Callback<GamificationListResponseDto> gamificationListResponseDtoCallback, final String tag) {
        final GamificationListRequestDto requestDto = new GamificationListRequestDto();
        String eventIdToFetchDetails = EcPreferencesManager.getInstance(context).getEventId();
        String appIdToFetchDetails = EcPreferencesManager.getInstance(context).getAppId();
        // An empty or null event id falls back to "202079" and an empty app id to "735". For
        // example, a stored app id of "" is sent as the string "735".
        final String eventIdOrDefault = (TextUtils.isEmpty(eventIdToFetchDetails) ? "202079" : eventIdToFetchDetails);
        final String appIdOrDefault = (TextUtils.isEmpty(appIdToFetchDetails) ? String.valueOf(735) : appIdToFetchDetails);
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Gson gson = new Gson();
                requestDto.appId = appIdOrDefault;
                requestDto.eventId = eventIdOrDefault;
                String result = gson.toJson(requestDto);
                Log.d(TAG, "" + result);
                return result;
            }

            @Override
            protected void onPostExecute(String dataString) {
                super.onPostExecute(dataString);
                GamificationConnectionManager gamificationConnectionManager = new GamificationConnectionManager();
                gamificationConnectionManager.downloadGamificationListResponseFromUrl(context, dataString, getGamificationListSuccessResponse(gamificationListResponseDtoCallback), getGamificationListErrorResponse(gamificationListResponseDtoCallback), tag);
            }
        };
        // execute() uses the default serial executor, so this task waits behind any other
        // AsyncTask started that way. The other two methods use the thread pool instead.
        task.execute();
    }

    private Response.Listener<GamificationListResponseDto> getGamificationListSuccessResponse(final Callback<GamificationListResponseDto> gamificationListResponseDtoCallback) {
        return new Response.Listener<GamificationListResponseDto>() {
            @Override
            public void onResponse(GamificationListResponseDto gamificationListResponseDto) {
                // The reply is cached before the callback runs, so code inside onSuccess can
                // already read the field.
                GamificationManager.this.gamificationListResponseDto = gamificationListResponseDto;
                gamificationListResponseDtoCallback.onSuccess(gamificationListResponseDto);
            }
        };
    }

    private Response.ErrorListener getGamificationListErrorResponse(final Callback<GamificationListResponseDto> gamificationResponseDtoCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed list fetch only reports the error; the cached list from an earlier
                // success is kept.
                gamificationResponseDtoCallback.onError(new MeldatroError(volleyError));
            }
        };
    }

}
