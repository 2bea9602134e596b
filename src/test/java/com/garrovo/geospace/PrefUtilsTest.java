/*
 * Checks two rules that PrefUtils applies to stored settings: the best score only rises, and a
 * stored sensitivity of zero is read back as Utils.SENSITIVITY.
 */
package com.garrovo.geospace;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garrovo.geospace.utils.PrefUtils;
import com.garrovo.geospace.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored settings' rules. */
@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void theBestScoreIsKept() {
        PrefUtils.setScore(mContext, 50);
        // A lower score does not replace the stored 50.
        PrefUtils.setScore(mContext, 20);
        assertEquals(50, PrefUtils.getScore(mContext));
        PrefUtils.setScore(mContext, 70);
        assertEquals(70, PrefUtils.getScore(mContext));
    }

    @Test
    public void aSensitivityOfZeroReadsBackAsTheDefault() {
        PrefUtils.setSensitivity(mContext, 0);
        // Pins the static, which earlier tests may have left changed, since the zero is read back
        // as its value.
        Utils.SENSITIVITY = 5;
        assertEquals(5, PrefUtils.getSensitivity(mContext));
    }
}
