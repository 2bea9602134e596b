/*
 * Shows the game menu as a full-screen transparent dialog with buttons to play, toggle sound, rate
 * the app, list the developer's other apps and exit, plus a sensitivity slider, the saved score
 * and an ad banner. onCreate inflates the layout and wires the views. onStart refreshes the score
 * and requests a new ad each time the dialog is shown. Sound and sensitivity go straight to
 * PrefUtils, and play, back, exit and sound changes are reported through ControlsDialogCallback.
 * setCallback must be called before the user can touch the dialog, because the handlers call it
 * directly.
 */
package com.garrovo.geospace.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrovo.geospace.R;
import com.garrovo.geospace.graphics.SquareImageView;
import com.garrovo.geospace.utils.PrefUtils;
import com.garrovo.geospace.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ControlsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private ControlsDialogCallback mCallback;

    public interface ControlsDialogCallback {

        void onSoundChanged(boolean state);

        void onPlay();

        void onBack();

        void onExit();
    }

    private RelativeLayout mPlayButton, mSoundButton, mRateButton, mMoreButton, mExitButton;

    private SquareImageView mSoundImage;

    private SeekBar mSeekBar;

    private TextView mScoreText;

    private int mWidth;

    private AdView mAdView;

    /**
     * width is the length in pixels that setupButtons divides to size the buttons.
     */
    public ControlsDialog(Context context, int width) {
        super(context);
        mContext = context;
        mWidth = width;
    }

    public void setCallback(ControlsDialogCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupButtons, since every findViewById there searches this
        // content view.
        setContentView(R.layout.layout_menu);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setCancelable(true);
        mAdView = findViewById(R.id.adBanner);
        setupButtons();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The score is read again on every start, so a value saved by the game shows the next time
        // the menu opens; mScoreText is already assigned because onCreate runs before the first
        // onStart.
        mScoreText.setText(String.valueOf(PrefUtils.getScore(mContext)));
        setupAdBanner();
    }

    private void setupButtons() {
        mPlayButton = findViewById(R.id.playBtn);
        mSoundButton = findViewById(R.id.soundBtn);
        mRateButton = findViewById(R.id.rateBtn);
        mExitButton = findViewById(R.id.exitBtn);
        mSoundImage = findViewById(R.id.soundImage);
        mSeekBar = findViewById(R.id.seekBar);
        mScoreText = findViewById(R.id.scoreText);
        mMoreButton = findViewById(R.id.moreBtn);
        // Play gets a third of the width and sound, rate and exit a sixth each; a width of 1080
        // gives 360 and 180 pixels, and the more button keeps its layout size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayButton.getLayoutParams();
        params.width = params.height = mWidth / 3;
        mPlayButton.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) mSoundButton.getLayoutParams();
        params.width = params.height = mWidth / 6;
        mSoundButton.setLayoutParams(params);
        // The icon follows the stored sound flag, which adjustSound later inverts.
        if (PrefUtils.getSound(mContext)) {
            mSoundImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_volume_on));
        } else {
            mSoundImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_volume_off));
        }
        params = (RelativeLayout.LayoutParams) mRateButton.getLayoutParams();
        params.width = params.height = mWidth / 6;
        mRateButton.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) mExitButton.getLayoutParams();
        params.width = params.height = mWidth / 6;
        mExitButton.setLayoutParams(params);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are saved, so the programmatic setProgress below does not write
                // the stored value back.
                if (fromUser) PrefUtils.setSensitivity(mContext, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The max is set before the progress so a stored value above the default maximum of 100 is
        // not clamped.
        mSeekBar.setMax(Utils.SENSITIVITY_MAX);
        // The stored sensitivity is shared with the rest of the game through this static field.
        Utils.SENSITIVITY = PrefUtils.getSensitivity(mContext);
        mSeekBar.setProgress(PrefUtils.getSensitivity(mContext));
        mPlayButton.setOnClickListener(this);
        mSoundButton.setOnClickListener(this);
        mRateButton.setOnClickListener(this);
        mExitButton.setOnClickListener(this);
        mMoreButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Base handling dismisses the cancelable dialog before the callback runs.
        super.onBackPressed();
        mCallback.onBack();
    }

    @Override
    public void onClick(View v) {
        // Clicks on views without a matching id are ignored.
        switch (v.getId()) {
            case R.id.playBtn:
                mCallback.onPlay();
                break;
            case R.id.rateBtn:
                openPlayStoreApp();
                break;
            case R.id.moreBtn:
                openPlayStore();
                break;
            case R.id.soundBtn:
                adjustSound();
                break;
            case R.id.exitBtn:
                mCallback.onExit();
                break;
        }
    }

    private void openPlayStore() {
        try {
            // Tries the store app's scheme first and falls back to the web page when no activity
            // can open it; the fallback call has no handler of its own.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Developer")));
        } catch (ActivityNotFoundException ex) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
        }
    }

    private void openPlayStoreApp() {
        Uri uri = Uri.parse("market://details?id=" + Utils.APP_ID);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the store as a new document task that keeps no history entry, so leaving it does
        // not return to the store listing.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            mContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + Utils.APP_ID)));
        }
    }

    private void adjustSound() {
        // Inverts the stored flag and saves it, then updates the icon and passes the new value to
        // the callback.
        boolean state = !PrefUtils.getSound(mContext);
        PrefUtils.setSound(mContext, state);
        if (state) {
            mSoundImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_volume_on));
        } else {
            mSoundImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_volume_off));
        }
        mCallback.onSoundChanged(state);
    }

    private void setupAdBanner() {
        // Builds a fresh request on every onStart; the listener shows the banner when an ad
        // arrives and sets it to GONE on failure so it takes no space.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
}
