/*
 * Builds one Retrofit client per instance for the feed endpoints: fetching an event's posts and
 * posting a comment. The constructor picks the base URL, adds Gson conversion and an RxJava2 call
 * adapter bound to Schedulers.io(), then creates the ApiService proxy. The two public methods
 * forward to that proxy unchanged, and as usual with Retrofit a request is sent only when its
 * Observable is subscribed to.
 */
package meldatro.emaxio.net;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import meldatro.emaxio.feed.io.dto.CommentToFeedRequestDto;
import meldatro.emaxio.feed.io.dto.CommentToFeedResponseDto;
import meldatro.emaxio.feed.io.dto.FeedResponseDto;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The feed calls, made with Retrofit. Each Observable does its request on Schedulers.io().
 */
public class ApiManager {

    /**
     * The host of R.string.base_url. The system property "emaxio.server", when set, replaces it.
     */
    private static final String API_HOST = "https://staging-api.example/";

    interface ApiService {

        /**
         * The path has no leading slash, so it resolves under the base URL's path; eventId goes
         * into the query string.
         */
        @GET("api/feed/posts")
        Observable<FeedResponseDto> fetchFeed(@Query("eventId") String eventId);

        @POST("api/feed/comment")
        Observable<CommentToFeedResponseDto> commentToFeed(@Body CommentToFeedRequestDto requestDto);
    }

    private final ApiService mApiService;

    public ApiManager() {
        String server = System.getProperty("emaxio.server");
        mApiService = new Retrofit.Builder()
                .baseUrl(server == null || server.isEmpty() ? API_HOST : server + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(ApiService.class);
    }

    public Observable<FeedResponseDto> fetchFeedResponse(String eventId) {
        return mApiService.fetchFeed(eventId);
    }

    public Observable<CommentToFeedResponseDto> fetchCommentToFeedResponse(CommentToFeedRequestDto requestDto) {
        return mApiService.commentToFeed(requestDto);
    }
}
