package com.garrovo.geospace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;

import com.garrovo.geospace.R;
import com.garrovo.geospace.graphics.AlienView;
import com.garrovo.geospace.graphics.BlackHoleView;
import com.garrovo.geospace.graphics.BlurLineView;
import com.garrovo.geospace.graphics.FuelLevelView;
import com.garrovo.geospace.graphics.FuelView;
import com.garrovo.geospace.graphics.GalaxyView;
import com.garrovo.geospace.graphics.MeteorLeftView;
import com.garrovo.geospace.graphics.MeteorRightView;
import com.garrovo.geospace.graphics.MeteorView;
import com.garrovo.geospace.graphics.PlanetView;
import com.garrovo.geospace.graphics.RocketView;
import com.garrovo.geospace.graphics.StarIconView;
import com.garrovo.geospace.graphics.StarView;
import com.garrovo.geospace.utils.PrefUtils;
import com.garrovo.geospace.utils.Utils;

import java.util.ArrayList;

/**
 * Render Manager
 * Singleton class used to draw the object on canvas given
 */
public class RenderManager {

    /**
     * These status values are shared with MainActivity.mStatus and returned by drawObjects each
     * frame.
     */
    public static final int STATUS_INITIAL = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_STOPPED = 2;
    /**
     * The singleton keeps the context from the first getInstance call, and later contexts are
     * ignored.
     */
    private static RenderManager sInstance;
    private ArrayList<AlienView> mAliens;
    private ArrayList<BlackHoleView> mBlackHoles;
    private ArrayList<BlurLineView> mBlurLines;
    private IRenderCallback mCallback;
    private Context mContext;
    private int mDisplayScore;
    private FuelView mFuel;
    private FuelLevelView mFuelLevelView;
    private ArrayList<GalaxyView> mGalaxyViews;
    private ArrayList<MeteorView> mMeteors;
    private ArrayList<MeteorLeftView> mMeteorsLeft;
    private ArrayList<MeteorRightView> mMeteorsRight;
    private PlanetView mPlanet;
    private RocketView mRocket;
    private Paint mScorePaint;
    private Rect mScoreRect;
    private int mScore;
    private ArrayList<StarIconView> mStarIcons;
    private ArrayList<StarView> mStars;
    private int mStatus;
    private int mFuelLevel = Utils.FUEL_FULL;
    private int mFuelCount = 0;
    private boolean mSound;
    /**
     * Highest tutorial number already shown, persisted through PrefUtils so each tutorial appears
     * once ever.
     */
    private int mTutorial;

    /**
     * Constructor
     * @param context context
     */
    public RenderManager(Context context) {

        mContext = context;

        mStatus = STATUS_INITIAL;

        // Create view objects
        initBackgroundViews();

        // Create obstacles array
        initObstacles();

        // Init score paint
        mScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScorePaint.setColor(ContextCompat.getColor(mContext, R.color.text_color));
        mScorePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mScorePaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
        mScorePaint.setTextSize(Utils.SCORE_SIZE);

        mScoreRect = new Rect();
        // The height of "100" is measured once and then used as both x and y of the score
        // baseline.
        mScorePaint.getTextBounds("100", 0, 3, mScoreRect);
    }

    /**
     * Return an instance
     * @param context context
     * @return single instance of the class
     */
    public static RenderManager getInstance(Context context) {
        // The context passed here only matters on the first call.
        if (sInstance == null) sInstance = new RenderManager(context);
        return sInstance;
    }

    /**
     * Set callback for delivering tutorial and background events
     * @param callback callback
     */
    public void setCallback(IRenderCallback callback) {
        mCallback = callback;
    }

    /**
     * Start the game
     */
    public void startGame() {

        // Get preferences
        mSound = PrefUtils.getSound(mContext);
        // Preferences are read again on every start, including a restart after a pause.
        mTutorial = PrefUtils.getTutorial(mContext);

        // If first init
        if (mRocket == null) {

            // Create rocket
            mRocket = new RocketView(mContext);

            // Create objects
            initObstacles();

            // Reset speed and score
            Utils.BASE_SPEED = .0f;
            mScore = 0;
            mDisplayScore = 0;
            mFuelLevel = Utils.FUEL_FULL;
            mFuelCount = 0;

            // Reset planet and blur lines
            mPlanet = null;
            // Blur lines are added at score milestones, so a new run starts with none. mCallback
            // must be set before this point, because it is called with level 0 below.
            mBlurLines = new ArrayList<>();

            // Update theme
            mCallback.onBackgroundChange(mScore);
        }

        // Status is set last, after any reset, so the next frame sees a complete game state.
        mStatus = STATUS_PLAYING;
    }

    /**
     * Stop game
     */
    public void stopGame() {
        mStatus = STATUS_STOPPED;
    }

    /**
     * Return current score (show real score divided by 10)
     * @return score
     */
    public int getScore() {
        // mScore grows by one per playing frame, so 1234 frames give a score of 123.
        return mScore / 10;
    }

    /**
     * Draw the objects on canvas
     * @param canvas canvas to draw objects
     * @return return the status of game
     */
    public int drawObjects(Canvas canvas) {

        // Clear screen
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Update and draw background objects
        drawBackgroundViews(canvas);

        // If is not the initial creation
        if (mRocket != null) {

            // Update and draw obstacles only once the rocket is above the lower quarter
            // of the screen, or after it has exploded
            if (mRocket.getCenter().y <= Utils.HEIGHT * 3f / 4f || mRocket.exploded()) {
                drawPlanet(canvas);
                drawMeteors(canvas);
                drawAliens(canvas);
                drawBlackHoles(canvas);
            }

            // Update and draw rocket
            drawRocket(canvas);

            // Update and draw fuel
            drawFuel(canvas);
        }

        // Draw score
        drawScore(canvas);

        // Status may turn STOPPED during this frame when the rocket falls off screen, and this
        // return is how the caller learns the game is over.
        return mStatus;
    }

    /**
     * Update and draw the rocket
     * @param canvas canvas to draw the image
     */
    private void drawRocket(Canvas canvas) {
        if (mRocket != null) {
            mRocket.draw(canvas);
            if (mStatus == STATUS_PLAYING) {

                // Update place
                mRocket.applySpeed(mDisplayScore);

                // If the rocket is at the end of the screen, game is over
                if ((mRocket.getCenter().y) > Utils.HEIGHT) {
                    // Status and rocket change together. Later draw calls this frame touch mRocket
                    // only while PLAYING, so they skip the null rocket.
                    mStatus = STATUS_STOPPED;
                    mRocket = null;
                }

                // Mark the rocket as out of fuel
                if (mFuelLevel < 0 && mRocket != null) {
                    mRocket.setEmptyFuel();
                }
            }
        }
    }

    /**
     * Update and draw all the background stuff
     * @param canvas canvas to draw the objects
     */
    private void drawBackgroundViews(Canvas canvas) {
        // Background layers are always drawn but only move while playing.
        for (GalaxyView galaxyView : mGalaxyViews) {
            galaxyView.draw(canvas);
            if (mStatus == STATUS_PLAYING) {
                galaxyView.applySpeed();
            }
        }

        for (StarIconView starIcon : mStarIcons) {
            starIcon.draw(canvas);
            if (mStatus == STATUS_PLAYING) {
                starIcon.applySpeed();
            }
        }

        for (StarView star : mStars) {
            star.draw(canvas);
            if (mStatus == STATUS_PLAYING) {
                star.applySpeed();
            }
        }

        for (BlurLineView blurLine : mBlurLines) {
            blurLine.draw(canvas);
            if (mStatus == STATUS_PLAYING) {
                blurLine.applySpeed();
            }
        }
    }

    /**
     * Update and draw planet
     * @param canvas canvas to draw the image
     */
    private void drawPlanet(Canvas canvas) {
        // mPlanet stays null until display score 30 and after each new game.
        if (mPlanet != null) {
            mPlanet.draw(canvas);
            if (mStatus == STATUS_PLAYING) {

                // If this collides with rocket then explode
                if (mRocket.getRect().intersect(mPlanet.getRect())) {
                    mRocket.explode();
                }

                // Update coordinates
                mPlanet.applySpeed();
            }
        }
    }

    /**
     * Update and draw meteors
     * @param canvas canvas to draw the image
     */
    private void drawMeteors(Canvas canvas) {
        for (MeteorView meteor : mMeteors) {
            meteor.draw(canvas);

            if (mStatus == STATUS_PLAYING) {

                // If this collides with rocket then explode
                if (mRocket.getRect().intersect(meteor.getRect())) {
                    mRocket.explode();
                }

                // Update coordinates
                meteor.applySpeed();
            }
        }

        for (MeteorLeftView meteorLeft : mMeteorsLeft) {
            meteorLeft.draw(canvas);
            if (mStatus == STATUS_PLAYING) {

                // If this collides with rocket then explode
                if (mRocket.getRect().intersect(meteorLeft.getRect())) {
                    mRocket.explode();
                }

                // Update coordinates
                meteorLeft.applySpeed();
            }
        }

        for (MeteorRightView meteorRight : mMeteorsRight) {
            meteorRight.draw(canvas);
            if (mStatus == STATUS_PLAYING) {

                // If this collides with rocket then explode
                if (mRocket.getRect().intersect(meteorRight.getRect())) {
                    mRocket.explode();
                }

                // Update coordinates
                meteorRight.applySpeed();
            }
        }
    }

    /**
     * Update and draw the alien
     * @param canvas canvas to draw the image
     */
    private void drawAliens(Canvas canvas) {
        for (AlienView alien : mAliens) {
            alien.draw(canvas);
            if (mStatus == STATUS_PLAYING) {

                // If this collides with rocket then explode
                if (mRocket.getRect().intersect(alien.getRect())) {
                    mRocket.explode();
                }

                // Update coordinates
                alien.applySpeed(mRocket.getCenter().x);
            }
        }
    }

    /**
     * Update and draw black holes
     * @param canvas canvas to draw the image
     */
    private void drawBlackHoles(Canvas canvas) {
        for (BlackHoleView blackHole : mBlackHoles) {
            blackHole.draw(canvas);
            if (mStatus == STATUS_PLAYING) {

                // Rocket approaches the hole
                if (mRocket.getRect().intersect(blackHole.getForceFieldRect())) {
                    if (mRocket.getCenter().x < blackHole.getCenter().x) {
                        mRocket.getCenter().x += Utils.HOLE_FORCE;
                    } else {
                        mRocket.getCenter().x -= Utils.HOLE_FORCE;
                    }
                }

                // If this collides with rocket then explode
                if (mRocket.getRect().intersect(blackHole.getRect())) {
                    mRocket.explode();
                }

                // Update coordinates
                blackHole.applySpeed();
            }
        }
    }

    /**
     * Set coordinates of rocket
     * @param x x
     * @param y y
     */
    public void setRocketPosition(float x, float y) {
        if (mRocket != null) mRocket.setPosition(x, y);
    }

    /**
     * Instantiate background objects
     */
    private void initBackgroundViews() {

        // Galaxies
        mGalaxyViews = new ArrayList<>();
        // GalaxyView gets a 1-based index.
        for (int i = 1; i <= Utils.GALAXY_NUMBER; i++) {
            mGalaxyViews.add(new GalaxyView(mContext, i));
        }

        // Stars
        mStars = new ArrayList<>();
        for (int i = 1; i <= Utils.STARS_NUMBER; i++) {
            mStars.add(new StarView(mContext));
        }

        // Large stars
        mStarIcons = new ArrayList<>();
        for (int i = 1; i <= Utils.STAR_ICON_NUMBER; i++) {
            mStarIcons.add(new StarIconView(mContext));
        }

        // Blurred line (speed)
        mBlurLines = new ArrayList<>();
    }

    /**
     * Initiate obstacles coordinates
     */
    private void initObstacles() {
        // Runs in the constructor and on every new game, and discards all obstacles and the fuel
        // tank.
        mMeteors = new ArrayList<>();
        mMeteorsLeft = new ArrayList<>();
        mMeteorsRight = new ArrayList<>();
        mAliens = new ArrayList<>();
        mBlackHoles = new ArrayList<>();
        mFuel = new FuelView(mContext);
        mFuelLevelView = new FuelLevelView(mContext);
    }

    /**
     * Draw the score on canvas
     * @param canvas canvas
     */
    private void drawScore(Canvas canvas) {

        // Update score and speed
        if (mStatus == STATUS_PLAYING) {
            // BASE_SPEED steps up every 140 frames: 139 gives 0, 140 gives 1 and 700 gives 5.
            // Integer division already truncates, so the floor changes nothing.
            mScore += 1;
            Utils.BASE_SPEED = (float) Math.floor(mScore / 140);

            // Check if new obstacles have to get generated
            if (mDisplayScore != (mScore / 10)) {
                mDisplayScore = mScore / 10;
                generateObstacles();

                // Change background
                if (mDisplayScore % 100 == 0) {
                    mCallback.onBackgroundChange(mDisplayScore / 100);
                }
            }
        }

        canvas.drawText(String.valueOf(mDisplayScore), mScoreRect.height(), mScoreRect.height(),
                mScorePaint);
    }

    /**
     * Update obstacles depending on the current score
     */
    private void generateObstacles() {

        // Each milestone fires once per run because the display score rises one at a time. A
        // tutorial is stored as soon as it is shown, so it never repeats in later runs.
        if (mDisplayScore == 10) {

            // Generate first meteors
            for (int i = 1; i <= Utils.METEOR_NUMBER; i++) {
                mMeteors.add(new MeteorView(mContext));
            }

            // Show tutorial
            if (mTutorial < 1) {
                mCallback.onShowTutorial(Utils.TYPE_METEOR);
                mTutorial = 1;
                PrefUtils.setTutorial(mContext, mTutorial);
            }

        } else if (mDisplayScore == 30) {

            // Generate the first planet
            mPlanet = new PlanetView(mContext);

            // Show tutorial
            if (mTutorial < 2) {
                mCallback.onShowTutorial(Utils.TYPE_PLANET);
                mTutorial = 2;
                PrefUtils.setTutorial(mContext, mTutorial);
            }

        } else if (mDisplayScore == 49) {

            // Show tutorial
            if (mTutorial < 3) {
                mCallback.onShowTutorial(Utils.TYPE_FUEL);
                mTutorial = 3;
                PrefUtils.setTutorial(mContext, mTutorial);
            }

        } else if (mDisplayScore == 50) {

            // Generate a left meteor
            mMeteorsLeft.add(new MeteorLeftView(mContext));

        } else if (mDisplayScore == 75) {

            // Generate a right meteor
            mMeteorsRight.add(new MeteorRightView(mContext));

        } else if (mDisplayScore == 100) {

            // Generate lines
            for (int i = 1; i <= Utils.BLUR_LINE_NUMBER; i++) {
                mBlurLines.add(new BlurLineView(mContext));
            }

        } else if (mDisplayScore == 125) {

            // Generate an alien
            mAliens.add(new AlienView(mContext));

            // Show tutorial
            if (mTutorial < 4) {
                mCallback.onShowTutorial(Utils.TYPE_ALIEN);
                mTutorial = 4;
                PrefUtils.setTutorial(mContext, mTutorial);
            }

        } else if (mDisplayScore == 200) {

            // Generate a black hole
            mBlackHoles.add(new BlackHoleView(mContext));

            // Generate lines
            for (int i = 1; i <= Utils.BLUR_LINE_NUMBER; i++) {
                mBlurLines.add(new BlurLineView(mContext));
            }

            // Show tutorial
            if (mTutorial < 5) {
                mCallback.onShowTutorial(Utils.TYPE_BLACK_HOLE);
                mTutorial = 5;
                PrefUtils.setTutorial(mContext, mTutorial);
            }

        } else if (mDisplayScore == 300) {

            // Generate lines
            for (int i = 1; i <= Utils.BLUR_LINE_NUMBER; i++) {
                mBlurLines.add(new BlurLineView(mContext));
            }

        } else if (mDisplayScore == 400) {

            // Generate lines
            for (int i = 1; i <= Utils.BLUR_LINE_NUMBER; i++) {
                mBlurLines.add(new BlurLineView(mContext));
            }
        }

        // Regenerate the planet periodically
        if (mDisplayScore > Utils.PLANET_FREQUENCY) {
            if (mDisplayScore % Utils.PLANET_FREQUENCY == 0) {
                mPlanet.createPlanet();
            }
        }
    }

    /**
     * Draw the fuel object (tank or level)
     * @param canvas canvas
     */
    private void drawFuel(Canvas canvas) {

        // Draw items
        mFuel.draw(canvas);
        mFuelLevelView.draw(canvas);

        // Update rocket fuel and fuel place
        if (mStatus == STATUS_PLAYING) {

            // If rocket catch fuel, then fill up fuel
            if (mRocket.getRect().intersect(mFuel.getRect())) {
                // The collected tank is moved to twice the screen width, out of view, until
                // regenerate() is called. The level is capped at FUEL_FULL.
                mFuel.getCenter().x = Utils.WIDTH * 2f;
                mFuelLevel += Utils.FUEL_VALUE;
                if (mFuelLevel > Utils.FUEL_FULL) mFuelLevel = Utils.FUEL_FULL;
            }

            // Apply speed
            mFuel.applySpeed();
        }

        // Update rocket fuel
        if (mStatus == STATUS_PLAYING) {
            // mFuelCount is reset only when a new game starts.
            mFuelCount++;

            // Decrease fuel every 20 frames
            if (mFuelCount % 20 == 0) mFuelLevel--;

            // Regenerate the fuel tank every 800 frames
            if (mFuelCount % 800 == 0) {
                mFuel.regenerate();
            }
        }

        // Update view
        mFuelLevelView.setLevel(mFuelLevel);
    }

    /**
     * onShowTutorial receives 1 to 5. onBackgroundChange receives 0 when a new game starts and
     * display score / 100 after that.
     */
    public interface IRenderCallback {

        void onShowTutorial(int type);

        void onBackgroundChange(int level);
    }
}
