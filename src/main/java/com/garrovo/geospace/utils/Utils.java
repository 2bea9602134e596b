/*
 * Holds the game's global settings as mutable statics: fixed identifiers and type codes, plus
 * sizes, speeds and counts that setMetrics derives from the screen size. Drawing and game code
 * read these fields directly, so setMetrics must run before them. Until then WIDTH and HEIGHT keep
 * their 1000 by 2000 defaults, and every field setMetrics assigns stays 0. Only WIDTH drives the
 * derived values; HEIGHT is stored but not used in any formula here.
 */
package com.garrovo.geospace.utils;

import android.util.Log;

public class Utils {

    public static boolean DEBUG = true;
    public static final String APP_ID = "com.garrovo.geospace";
    public static final String PLAY_STORE_ID_DEV = "developer?id=Example+Games";
    public static final boolean ADS_ENABLED = true;
    public static final String ADS_APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    public static final String ADS_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * These are the defaults used until setMetrics replaces them with the real screen size;
     * TutorialDialog also sizes its views from WIDTH.
     */
    public static float WIDTH = 1000f;
    public static float HEIGHT = 2000f;
    public static int DRAW_INTERVAL = 5;
    /**
     * Current tilt sensitivity. PrefUtils.setSensitivity overwrites it, and
     * PrefUtils.getSensitivity returns it when nothing has been saved.
     */
    public static int SENSITIVITY = 5;
    public static int SENSITIVITY_MIN = 4;
    public static int SENSITIVITY_MAX = 10;
    public static float BASE_SPEED;
    public static float BACKGROUND_SPEED;
    public static float SHIP_HEIGHT;
    public static float SHIP_WIDTH;
    public static float SHIP_TILT;
    public static float SHIP_SPEED_Y;
    public static int EXPLOSION_RADIUS;

    public static int FUEL_FULL = 100; //max value of the fuel tank
    public static int FUEL_VALUE = 30;
    public static float FUEL_LEVEL_WIDTH;
    public static float FUEL_LEVEL_HEIGHT;
    public static float FUEL_OUTLINE_OFFSET;
    public static float FUEL_UNIT_NUMBER;
    public static float FUEL_UNIT_MARGIN;
    public static float FUEL_END_MARGIN;
    public static float FUEL_CORNER_RADIUS;
    public static int PLANET_FREQUENCY = 60;

    public static int STAR_RADIUS_MIN;
    public static int STAR_RADIUS_MAX;
    public static int STAR_SPEED;
    public static int STARS_NUMBER;
    public static int GALAXY_MIN_RADIUS;
    public static int GALAXY_MAX_RADIUS;
    public static int GALAXY_SPEED;
    public static int GALAXY_MIN_ALPHA;
    public static int GALAXY_MAX_ALPHA;
    public static int GALAXY_NUMBER;
    public static int STAR_ICON_SPEED;
    public static int STAR_ICON_MIN_RADIUS;
    public static int STAR_ICON_MAX_RADIUS;
    public static int STAR_ICON_NUMBER;
    public static int BLUR_LINE_MAX_LENGTH;
    public static int BLUR_LINE_MIN_LENGTH;
    public static int BLUR_LINE_SPEED;
    public static int BLUR_LINE_NUMBER;

    public static final int TYPE_LEFT = 1;
    public static final int TYPE_RIGHT = 3;
    public static final int TYPE_CENTER = 2;

    //variables used by sprites
    public static int FUEL_SPEED;
    public static int FUEL_NUMBER;
    public static int FUEL_RADIUS;
    public static int METEOR_NUMBER;
    public static float METEOR_HEIGHT;
    public static float METEOR_WIDTH;
    public static int METEOR_SPEED_X;
    public static int METEOR_SPEED_Y;
    public static int METEOR_SIDE_NUMBER;
    public static int METEOR_SIDE_SPEED_X;
    public static int METEOR_SIDE_SPEED_Y;
    public static float METEOR_SIDE_RADIUS;
    public static int METEOR_R_NUMBER;
    public static float PLANET_RADIUS;
    public static int PLANET_SPEED;
    public static int HOLE_NUMBER;
    public static int HOLE_RADIUS;
    public static int HOLE_SPEED;
    public static int HOLE_FORCE;
    public static int ALIEN_NUMBER;
    public static int ALIEN_RADIUS;
    public static int ALIEN_SPEED;
    public static float ALIEN_SPEED_X;

    //other sprites
    public static int SCORE_SIZE;
    public static float TRAJECTORY_DASH;

    //types of space objects
    public static final int TYPE_METEOR = 1;
    public static final int TYPE_PLANET = 2;
    public static final int TYPE_FUEL = 3;
    public static final int TYPE_ALIEN = 4;
    public static final int TYPE_BLACK_HOLE = 5;

    /**
     * Each call recomputes every field assigned here from w in one pass, so values from an earlier
     * size do not survive alongside new ones.
     */
    public static void setMetrics(int w, int h){
        WIDTH = w;
        HEIGHT = h;

        // Float divisions keep fractions: at width 1080, BASE_SPEED is about 15.43 and
        // BACKGROUND_SPEED is 5.4.
        BASE_SPEED = WIDTH / 70;
        BACKGROUND_SPEED = WIDTH / 200;

        SHIP_HEIGHT = WIDTH / 6;
        SHIP_WIDTH = WIDTH / 10;
        SHIP_TILT = WIDTH / 300;
        SHIP_SPEED_Y = WIDTH / 80;

        EXPLOSION_RADIUS = (int)WIDTH / 5;

        // Here (int)WIDTH is divided as an integer, so results truncate. At width 1080 the star
        // radii run from 1 to 3 and there are 54 stars, while any width under 1000 makes
        // STAR_RADIUS_MIN 0.
        STAR_RADIUS_MIN = (int)WIDTH / 1000;
        STAR_RADIUS_MAX = (int)WIDTH / 300;
        // Casting BACKGROUND_SPEED truncates 5.4 to 5 at width 1080, and every background layer
        // that reuses it moves at that same integer speed.
        STAR_SPEED = (int)BACKGROUND_SPEED;
        STARS_NUMBER = (int)WIDTH / 20;
        GALAXY_MIN_RADIUS = (int)WIDTH / 8;
        GALAXY_MAX_RADIUS = (int)WIDTH / 6;
        GALAXY_SPEED = (int)BACKGROUND_SPEED;
        GALAXY_MIN_ALPHA = 10;
        GALAXY_MAX_ALPHA = 20;
        GALAXY_NUMBER = 6;
        STAR_ICON_MIN_RADIUS = (int)WIDTH / 50;
        STAR_ICON_MAX_RADIUS = (int)WIDTH / 25;
        STAR_ICON_SPEED = (int)BACKGROUND_SPEED;
        STAR_ICON_NUMBER = (int)WIDTH / 200;
        BLUR_LINE_MAX_LENGTH = (int)WIDTH / 4;
        BLUR_LINE_MIN_LENGTH = (int)WIDTH / 10;
        BLUR_LINE_SPEED = (int)BACKGROUND_SPEED;
        BLUR_LINE_NUMBER = (int)WIDTH / 200;

        METEOR_WIDTH = WIDTH / 15;
        METEOR_HEIGHT = WIDTH / 11;
        // The chained assignment gives meteors equal horizontal and vertical speed, 15 at width
        // 1080.
        METEOR_SPEED_X = METEOR_SPEED_Y = (int)WIDTH / 70;
        METEOR_NUMBER = 2;
        METEOR_SIDE_RADIUS = WIDTH / 11;
        METEOR_SIDE_SPEED_Y = (int)WIDTH / 100;
        METEOR_SIDE_SPEED_X = (int)WIDTH / 100;
        METEOR_SIDE_NUMBER = 1;
        PLANET_RADIUS = WIDTH / 4;
        PLANET_SPEED = (int)BACKGROUND_SPEED;
        METEOR_R_NUMBER = 1;
        ALIEN_RADIUS = (int)WIDTH / 9;
        ALIEN_SPEED = (int)WIDTH / 140;
        ALIEN_NUMBER = 1;
        ALIEN_SPEED_X = WIDTH / 400;
        HOLE_RADIUS = (int)WIDTH / 7;
        HOLE_NUMBER = 1;
        HOLE_SPEED = (int)BACKGROUND_SPEED;
        HOLE_FORCE = (int)WIDTH / 200;

        FUEL_RADIUS = (int)WIDTH / 15;
        FUEL_SPEED = (int)BACKGROUND_SPEED;
        FUEL_NUMBER = 3;
        FUEL_LEVEL_WIDTH = WIDTH / 20f;
        // The fuel level is 40 percent of the width tall, which is 432 pixels at width 1080.
        FUEL_LEVEL_HEIGHT = WIDTH * 0.4f;
        FUEL_END_MARGIN = WIDTH / 30f;
        FUEL_CORNER_RADIUS = WIDTH / 100f;
        FUEL_OUTLINE_OFFSET = WIDTH / 150f;
        FUEL_UNIT_MARGIN = WIDTH / 200f;
        FUEL_UNIT_NUMBER = 15f;
        // The width is divided as a float before the cast, so 1080 gives 90.
        SCORE_SIZE = (int) (WIDTH / 12f);

        TRAJECTORY_DASH = WIDTH / 150;

        // Logs the resulting star metrics at debug level on every call, regardless of the DEBUG
        // flag.
        Log.d("SS_, ", " WIDTH : " + WIDTH + "\n" +
                " HEIGHT : " + HEIGHT + "\n" +
                " STAR_RADIUS_MIN : " + STAR_RADIUS_MIN + "\n" +
                " STAR_RADIUS_MAX : " + STAR_RADIUS_MAX + "\n" +
                " STAR_SPEED : " + STAR_SPEED + "\n" +
                " STARS_NUMBER : " + STARS_NUMBER);
    }
}
