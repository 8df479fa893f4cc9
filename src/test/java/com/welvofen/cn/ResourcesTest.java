/*
 * Checks that the app's string and color resources resolve through the generated R class under
 * Robolectric, by reading app_name and colorAccent from the application context.
 */
package com.welvofen.cn;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesResolveThroughR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Welvofen", context.getString(R.string.app_name));
        assertEquals(0xFF1E88E5, context.getResources().getColor(R.color.colorAccent));
    }
}
