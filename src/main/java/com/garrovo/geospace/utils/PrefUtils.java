/*
 * Reads and writes the game's settings, best score and tutorial state in the app's default
 * SharedPreferences, with one static method per value. Sensitivity is mirrored into
 * Utils.SENSITIVITY when saved, and the score setter only ever keeps a score at least as high as
 * the stored one.
 */
package com.garrovo.geospace.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    private static final String SENSITIVITY_KEY = "sensitivity";
    private static final String SOUND_KEY = "sound";
    private static final String SCORE_KEY = "score";
    private static final String TUTORIAL_KEY = "tutorial";

    public static int getSensitivity(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored 0 counts as unset, so the current Utils.SENSITIVITY (5 unless changed) is
        // returned instead. This fallback does not write anything back.
        int result = sharedPreferences.getInt(SENSITIVITY_KEY, 0);
        if(result == 0) result = Utils.SENSITIVITY;
        return result;
    }

    public static void setSensitivity(Context context, int sens){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SENSITIVITY_KEY, sens);
        // apply() saves asynchronously, so the static copy is updated directly to take effect in
        // the running game at once.
        editor.apply();
        Utils.SENSITIVITY = sens;
    }

    public static boolean getSound(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Sound defaults to on when nothing has been saved.
        return sharedPreferences.getBoolean(SOUND_KEY, true);
    }

    public static void setSound(Context context, boolean sound){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SOUND_KEY, sound);
        editor.apply();
    }

    public static int getScore(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(SCORE_KEY, 0);
    }

    public static void setScore(Context context, int score){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int currentScore = sharedPreferences.getInt(SCORE_KEY, 0);
        // Keeps the highest score: with 120 stored, a 90 is ignored while 150 replaces it, and an
        // equal score is rewritten unchanged.
        if(score < currentScore) return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SCORE_KEY, score);
        editor.apply();
    }

    public static int getTutorial(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 until setTutorial has stored a value; the meaning of the stored integer is
        // left to the callers.
        return sharedPreferences.getInt(TUTORIAL_KEY, 0);
    }

    public static void setTutorial(Context context, int tutorial){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TUTORIAL_KEY, tutorial);
        editor.apply();
    }
}
