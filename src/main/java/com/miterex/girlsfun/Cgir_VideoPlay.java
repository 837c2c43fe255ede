/*
 * Plays one YouTube video and shows its title, description and counts, all read from the launching
 * intent's extras. onCreate starts player initialization only when the shared
 * Constants.IS_INTERNET flag is set. The player library then calls back either
 * onInitializationSuccess, which attaches listeners and cues the video, or
 * onInitializationFailure, whose recoverable case retries through onActivityResult. onResume
 * rewrites that same flag from a fresh ConnectionDetector. A floating button toggles the video's
 * favourite record in Cgir_DB_Connection, and the share icon and share text both send a plain-text
 * watch link.
 */
package com.miterex.girlsfun;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.miterex.girlsfun.cutg_mmodel.Cgir_FavouriteBean;
import com.miterex.girlsfun.cutg_pparsing.ConnectionDetector;
import com.miterex.girlsfun.cutg_pparsing.Constants;

public class Cgir_VideoPlay extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code that links the recovery dialog opened in onInitializationFailure to the retry
     * in onActivityResult.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    private ConnectionDetector cd;
    private TextView mTitleText, mViewCountText, mLikeCountText, mDislikeCountText, mShareText, mDescriptionText;
    private ImageView mShareIcon;
    private String title, video_id;
    private MyPlayerStateChangeListener playerStateChangeListener;
    private MyPlaybackEventListener playbackEventListener;
    private Cgir_DB_Connection dbConnection;
    private FloatingActionButton fabFav;
    /**
     * Copies of the intent extras, kept so the share and favourite listeners and the player
     * callback can read them after onCreate returns; any of them is null when its extra is absent.
     */
    private String image, description, duration, view_count, like_count, dislike_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cgirdo_play_video_activity);

        dbConnection = new Cgir_DB_Connection(getApplicationContext());
        // Loaded once per creation and applied only to the title view.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/AndesCondensedBook.otf");

        youTubeView = findViewById(R.id.docutg_youtube_view);

        // Check Internet Connection
        if (Constants.IS_INTERNET) {
            // This activity's own onResume has not yet run, so the flag holds whatever was last
            // stored before this screen opened. initialize reports back asynchronously through the
            // two OnInitializedListener methods below, and an IllegalStateException is only
            // printed while the rest of onCreate carries on.
            try {
                youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            // Without connectivity the player is never initialized, but the text, share and
            // favourite controls below are still set up.
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        mTitleText = findViewById(R.id.docutg_video_title);
        mDescriptionText = findViewById(R.id.docutg_video_description);
        mShareIcon = findViewById(R.id.docutg_video_share);
        mShareText = findViewById(R.id.docutg_video_share_text);
        mViewCountText = findViewById(R.id.docutg_video_view_count);
        mLikeCountText = findViewById(R.id.docutg_video_like_count);
        mDislikeCountText = findViewById(R.id.docutg_video_dislike_count);

        fabFav = findViewById(R.id.docutg_fabFav);


        // getExtras() must be non-null here; a missing key yields a null string, and only the
        // three counts are given defaults below.
        video_id = getIntent().getExtras().getString("video_id");
        title = getIntent().getExtras().getString("title");
        description = getIntent().getExtras().getString("description");
        duration = getIntent().getExtras().getString("duration");
        view_count = getIntent().getExtras().getString("view_count");
        like_count = getIntent().getExtras().getString("like_count");
        dislike_count = getIntent().getExtras().getString("dislike_count");
        image = getIntent().getExtras().getString("image");

        mTitleText.setText(title);
        mDescriptionText.setText(description);

        // Set count
        if (view_count != null) {
            // For example, a view_count of "1200" shows as "1200 views", while a missing one shows
            // "0 views".
            mViewCountText.setText(view_count+" views");
        } else {
            mViewCountText.setText("0 views");
        }

        if (like_count != null) {
            mLikeCountText.setText(like_count);
        } else {
            mLikeCountText.setText("0");
        }

        if (dislike_count != null) {
            mDislikeCountText.setText(dislike_count);
        } else {
            mDislikeCountText.setText("0");
        }

        mTitleText.setTypeface(tf);

        // OnClick Share Button
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared by the icon and the text: the subject quotes the title, and the body is a
                // watch link built from video_id and sent as text/plain.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch \"" + title + "\" on YouTube");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + video_id);
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        };
        mShareIcon.setOnClickListener(listener);
        mShareText.setOnClickListener(listener);
        playerStateChangeListener = new MyPlayerStateChangeListener();
        playbackEventListener = new MyPlaybackEventListener();

        // The starting icon mirrors whatever the database holds for this video_id when the screen
        // is created.
        if (dbConnection.checkIsFav(video_id)) {
            fabFav.setImageResource(R.drawable.cgur_ic_fav_fill);

        } else {
            fabFav.setImageResource(R.drawable.cgur_ic_menu_fav);

        }

        fabFav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The database is queried again on every click rather than relying on the icon, so
                // the toggle follows the stored state.
                if (dbConnection.checkIsFav(video_id)) {

                    dbConnection.removedFromFav(video_id);
                    fabFav.setImageResource(R.drawable.cgur_ic_menu_fav);
                    Toast.makeText(getApplicationContext(), "Removed from favourite", Toast.LENGTH_SHORT).show();
                } else {

                    // Saves every extra read in onCreate, including image, so the favourites list
                    // can rebuild its row and its launch intent from the stored record.
                    dbConnection.addToFav(new Cgir_FavouriteBean(video_id, title, description, duration, view_count, like_count, dislike_count, image));
                    fabFav.setImageResource(R.drawable.cgur_ic_fav_fill);
                    Toast.makeText(getApplicationContext(), "Added to favourite", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Registers the listener objects created in onCreate before anything is cued.
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);

        // Cue only on a fresh start; when wasRestored is true the player library has already
        // restored its video. cueVideo loads the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(video_id);
        }

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Recoverable errors open the library's dialog under RECOVERY_REQUEST. Any other error
        // becomes a long toast that formats the result text into the error_player string.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.error_player), result.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request code triggers a retry, whatever resultCode says.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * Hands back the player view as the provider that onActivityResult re-initializes.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {

        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBuffering(boolean b) {
        }

        @Override
        public void onSeekTo(int i) {
        }
    }

    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {

        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new detector is made on each resume, and its answer overwrites the static flag that
        // onCreate checks before initializing the player.
        cd = new ConnectionDetector(getApplicationContext());
        Constants.IS_INTERNET = cd.isConnectingToInternet();
    }
}
