/*
 * Builds each plain text screen and checks that the first child of its content frame is a TextView
 * showing the expected string resource; any other root view makes the cast fail.
 */
package screen.orderprostu.screenrecorder.activities;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import screen.orderprostu.screenrecorder.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

    private static void assertShows(Class<? extends Activity> screen, int text) {
        // setup runs create, start and resume, so the layout is inflated before the lookup.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(activity.getString(text), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void aboutAndPrivacyPolicyShowTheirText() {
        assertShows(AboutActivity.class, R.string.about_text);
        assertShows(PrivacyPolicyActivity.class, R.string.privacy_policy_text);
    }
}
