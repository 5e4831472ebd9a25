/*
 * Checks that ResultChecker.isSuccessCode accepts the code "000000" and returns false, without
 * throwing, for null.
 */
package app.liveness.error;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultCheckerTest {
    @Test
    public void onlyTheExactSuccessCodePasses() {
        assertTrue(ResultChecker.isSuccessCode("000000"));
        assertFalse(ResultChecker.isSuccessCode(null));
    }
}
