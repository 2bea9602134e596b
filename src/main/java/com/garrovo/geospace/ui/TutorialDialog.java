/*
 * Shows a full-screen, transparent dialog that explains one kind of space object. The type code
 * passed to the constructor decides, in onCreate, which drawable and info string fill the layout
 * and how large the image is drawn. All sizes are fractions of Utils.WIDTH, so Utils.setMetrics
 * should have run first; otherwise the 1000-pixel default is used. Tapping the close button
 * dismisses the dialog, and because it is cancelable the back key also closes it.
 */
package com.garrovo.geospace.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrovo.geospace.R;
import com.garrovo.geospace.utils.Utils;

public class TutorialDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private int mType;
    private ImageView mImageView;
    private TextView mInfoText;
    private RelativeLayout mCloseBtn;

    /**
     * The type should be one of the Utils.TYPE_* object codes. It is only read later in onCreate,
     * so it has no visible effect until the dialog is shown.
     */
    public TutorialDialog(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.layout_tutorial);
        // Stretching the window to the whole screen and clearing its background leaves the layout
        // itself to define everything visible, with the dialog animation style applied to the
        // window.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.setCancelable(true);

        mImageView = findViewById(R.id.imageView);
        mInfoText = findViewById(R.id.infoText);
        mCloseBtn = findViewById(R.id.closeBtn);

        // The cast to int binds to Utils.WIDTH before the division, so each size is an integer
        // quotient: at WIDTH 1080 the close button becomes 180 by 180 pixels with a 180-pixel
        // bottom margin. The cast of the layout params assumes the button's parent in the layout
        // is a RelativeLayout.
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) mCloseBtn.getLayoutParams();
        btnParams.width = (int) Utils.WIDTH / 6;
        btnParams.height = (int) Utils.WIDTH / 6;
        btnParams.bottomMargin = (int) Utils.WIDTH / 6;
        mCloseBtn.setLayoutParams(btnParams);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();

        // A type code with no matching case leaves the image and text exactly as the layout
        // declares them. Meteors get a taller-than-wide image (width 1080 gives 90 by 135), while
        // every other type is a square of WIDTH / 9, which is 120 pixels at 1080.
        switch (mType){
            case Utils.TYPE_METEOR:
                mImageView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_meteor_1_up));
                mInfoText.setText(mContext.getString(R.string.info_meteor));
                imageParams.width = (int) Utils.WIDTH / 12;
                imageParams.height = (int) Utils.WIDTH / 8;
                mImageView.setLayoutParams(imageParams);
                break;
            case Utils.TYPE_PLANET:
                mImageView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_planet_gray));
                mInfoText.setText(mContext.getString(R.string.info_planet));
                imageParams.width = (int) Utils.WIDTH / 9;
                imageParams.height = (int) Utils.WIDTH / 9;
                mImageView.setLayoutParams(imageParams);
                break;
            case Utils.TYPE_FUEL:
                mImageView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_fuel));
                mInfoText.setText(mContext.getString(R.string.info_fuel));
                imageParams.width = (int) Utils.WIDTH / 9;
                imageParams.height = (int) Utils.WIDTH / 9;
                mImageView.setLayoutParams(imageParams);
                break;
            case Utils.TYPE_ALIEN:
                mImageView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_alien_ship));
                mInfoText.setText(mContext.getString(R.string.info_alien));
                imageParams.width = (int) Utils.WIDTH / 9;
                imageParams.height = (int) Utils.WIDTH / 9;
                mImageView.setLayoutParams(imageParams);
                break;
            case Utils.TYPE_BLACK_HOLE:
                mImageView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_black_hole));
                mInfoText.setText(mContext.getString(R.string.info_hole));
                imageParams.width = (int) Utils.WIDTH / 9;
                imageParams.height = (int) Utils.WIDTH / 9;
                mImageView.setLayoutParams(imageParams);
                break;
        }

        mCloseBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener, so any other id falls through
        // with no effect.
        switch (view.getId()){
            case R.id.closeBtn:
                dismiss();
                break;
        }
    }
}
