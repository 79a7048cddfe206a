/*
 * Checks that launching through the manifest's launcher intent gives a running MainActivity that
 * has not finished.
 */
package cysavex.com.capabilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherActivityStartsAndResumes() throws Exception {
        // AirHost.launch creates, starts and resumes it.
        Activity launched = AirHost.launch();

        assertEquals(MainActivity.class, launched.getClass());
        assertFalse(launched.isFinishing());
    }
}
