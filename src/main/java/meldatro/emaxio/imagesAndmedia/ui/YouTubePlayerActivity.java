/*
 * Fills the screen with a YouTubePlayerView and starts its initialization with this activity as
 * the listener. On success it loads the video id from the "youtube_id" extra; on failure it shows
 * the result in a long toast.
 */
package meldatro.emaxio.imagesAndmedia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the video whose id comes under the "youtube_id" extra.
 */
public class YouTubePlayerActivity extends Activity implements YouTubePlayer.OnInitializedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YouTubePlayerView playerView = new YouTubePlayerView(this);
        setContentView(playerView);
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true, the player has already brought back its own video and
        // position, so calling loadVideo again would restart playback from the beginning.
        if (!wasRestored) {
            player.loadVideo(getIntent().getStringExtra("youtube_id"));
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, "Video can't be played: " + result, Toast.LENGTH_LONG).show();
    }
}
