/*
 * Runs the game screen. It ties together a game surface, a controls dialog, the accelerometer,
 * looping background music and an interstitial ad. mStatus follows the game phase using
 * RenderManager's STATUS_ constants: play() starts a round and hides the dialog, while stop()
 * (from the back key or the surface's game-finished callback) saves the score and shows the dialog
 * again. Accelerometer readings reach the surface only while playing. onResume and onPause pair up
 * starting and stopping the surface, sensor listening and music.
 */
package com.garrovo.geospace.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.garrovo.geospace.R;
import com.garrovo.geospace.utils.PrefUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity implements SensorEventListener {

    /**
     * Application context rather than the activity, used for preference reads, drawables and the
     * music asset.
     */
    private Context mContext;
    private ControlsDialog mControls;
    /**
     * Created in the first onResume and kept; later resumes only replace its listener.
     */
    private InterstitialAd mInterstitial;
    /**
     * Non-null from the start of an adjustSound(true) call until adjustSound(false) stops,
     * releases and clears it.
     */
    private MediaPlayer mPlayer;
    private GameSurfaceView mSurfaceView;
    private RelativeLayout mRootLayout;
    private Sensor mSensor;
    private SensorManager mSensorManager;
    /**
     * Non-null only between a tutorial being built and its dismissal, so onResume can tell whether
     * a tutorial is still covering the game.
     */
    private TutorialDialog mTutorial;
    /**
     * Tracked here by play() and stop(), separately from the surface's own state.
     */
    private int mStatus = RenderManager.STATUS_INITIAL;
    /**
     * Finished games since the last ad attempt; it wraps to 0 at 3, so showAd runs on every third
     * finish.
     */
    private int mCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Inflate layout, and super
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initiate fields
        mContext = getApplicationContext();
        mSurfaceView = findViewById(R.id.surfaceView);
        mRootLayout = findViewById(R.id.rootLayout);

        // Setup view and controls
        setupSurface();
        // The controls dialog is shown immediately, so the first screen is the menu with mStatus
        // still STATUS_INITIAL.
        setupControls();

        // Accelerometer
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Ad Mob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    }

    /**
     * Init the controls dialog box and callbacks
     */
    private void setupControls() {

        // Create a Display metrics object
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen width in pixels is handed to the dialog's constructor.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Create buttons and callbacks
        mControls = new ControlsDialog(this, displayMetrics.widthPixels);
        mControls.setCallback(new ControlsDialog.ControlsDialogCallback() {
            @Override
            public void onPlay() {
                mControls.dismiss();
                play();
            }

            @Override
            public void onBack() {
                // On the first menu, back closes the activity. After a finished game it starts a
                // new round. STATUS_PLAYING matches no case, so back does nothing then.
                switch (mStatus) {
                    case RenderManager.STATUS_INITIAL:
                        finish();
                        break;
                    case RenderManager.STATUS_STOPPED:
                        play();
                        break;
                }
            }

            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onSoundChanged(boolean value) {
                // Starts or stops music at once; onResume later re-reads the stored sound
                // preference.
                adjustSound(value);
            }
        });

        // Show the controls dialog
        mControls.show();
    }

    /**
     * Set the game surface callbacks
     */
    private void setupSurface() {
        mSurfaceView.setCallback(new GameSurfaceView.GameCallback() {
            @Override
            public void onGameFinished() {
                // Surface callbacks are posted with runOnUiThread because they touch dialogs,
                // views and stop().
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stop();
                        // For example, the first and second finishes only count; the third resets
                        // mCount to 0 and tries an ad, even if none is loaded.
                        mCount++;
                        if (mCount == 3) {
                            mCount = 0;
                            showAd();
                        }
                    }
                });
            }

            @Override
            public void onShowTutorial(final int type) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Pause game and show tutorial
                        if (mSurfaceView != null) mSurfaceView.stop();
                        // The surface is paused just before, and the dismiss listener below
                        // restarts it, so play resumes only once the tutorial closes.
                        mTutorial = new TutorialDialog(MainActivity.this, type);
                        mTutorial.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (mSurfaceView != null) mSurfaceView.start();
                                // Clearing the field lets onResume restart the surface again after
                                // later pauses.
                                mTutorial = null;
                            }
                        });
                        mTutorial.show();
                    }
                });
            }

            @Override
            public void onChangeBackground(final int level) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Levels 0 to 4 pick a theme; any other level matches no case and keeps
                        // the current background.
                        switch (level) {
                            case 0:
                                mRootLayout.setBackground(ContextCompat.getDrawable(
                                        mContext, R.drawable.theme_blue));
                                break;
                            case 1:
                                mRootLayout.setBackground(ContextCompat.getDrawable(
                                        mContext, R.drawable.theme_green));
                                break;
                            case 2:
                                mRootLayout.setBackground(ContextCompat.getDrawable(
                                        mContext, R.drawable.theme_purple));
                                break;
                            case 3:
                                mRootLayout.setBackground(ContextCompat.getDrawable(
                                        mContext, R.drawable.theme_pink));
                                break;
                            case 4:
                                mRootLayout.setBackground(ContextCompat.getDrawable(
                                        mContext, R.drawable.theme_red));
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume view and sensor, and register listeners
        if (mSurfaceView != null && (mTutorial == null || !mTutorial.isShowing())) {
            // The surface is not restarted while a tutorial is showing; its dismiss listener does
            // that instead.
            mSurfaceView.start();
        }
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
        if (mControls != null) mControls.onStart();
        // Builds a fresh player when sound is on, because onPause released the previous one.
        adjustSound(PrefUtils.getSound(mContext));

        // Start ad service
        initInterstitialAd();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause view, sensor and sound
        if (mSurfaceView != null) mSurfaceView.stop();
        // Stops rocket updates from sensor events while the activity is in the background.
        mSensorManager.unregisterListener(this);
        // This stops the music and releases the player, and onResume builds a new one.
        adjustSound(false);
    }

    @Override
    public void onBackPressed() {
        // The back key acts only while playing, stopping the round and showing the menu. In every
        // other state it is consumed without closing the activity.
        if (mStatus == RenderManager.STATUS_PLAYING) {
            stop();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // Avoid movement if not playing
        if (mStatus != RenderManager.STATUS_PLAYING) return;

        // Update rocket position
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        // Android's x reading goes negative when the right edge dips, so negating it makes a
        // rightward tilt positive; y passes unchanged.
        mSurfaceView.setRocketPosition(-x, y);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Start a new game
     */
    private void play() {
        // Status is set first so onSensorChanged starts steering the rocket as soon as the game
        // starts.
        mStatus = RenderManager.STATUS_PLAYING;
        mSurfaceView.startGame();
        mControls.dismiss();
    }

    /**
     * Stop the current game
     */
    private void stop() {
        // Flipping status first makes onSensorChanged ignore tilt from here on.
        mStatus = RenderManager.STATUS_STOPPED;
        mSurfaceView.saveScore();
        mControls.show();
        mSurfaceView.stopGame();
    }

    /**
     * Start or stop the background music
     * @param mute if true sound is getting played, else muted
     */
    private void adjustSound(boolean mute) {
        // True builds and starts a new looping player; false tears down any existing one.
        if (mute) {
            try {
                mPlayer = new MediaPlayer();
                // openFd gives a slice of the packaged file, so the data source uses its start
                // offset and length. The descriptor can be closed once setDataSource has taken it.
                AssetFileDescriptor afd = mContext.getAssets().openFd("bensound.mp3");
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                afd.close();
                // prepare() is synchronous, so start() below runs on a ready player.
                mPlayer.prepare();
                mPlayer.setVolume(1f, 1f);
                mPlayer.setLooping(true);
                mPlayer.start();
            } catch (Exception e) {
                // Any failure, such as a missing asset or I/O error, is only printed. The player
                // may then remain non-null and unstarted until the next adjustSound(false).
                e.printStackTrace();
            }
        } else {
            // The null check makes repeated false calls harmless, e.g. onPause when music was
            // already off.
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    /**
     * Initiate interstitial ad
     */
    private void initInterstitialAd() {

        // Init ad
        if (mInterstitial == null) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
        }

        // Setup listener
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                // A new ad is requested after each close, so the next showAd has one to show.
                mInterstitial.loadAd(adRequest);
            }
        });
    }

    /**
     * Show Interstitial Ad
     */
    private void showAd() {
        // If no ad has loaded, nothing is shown, and the next attempt waits for three more
        // finished games.
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
    }
}
