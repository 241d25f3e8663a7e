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

    private static String shownText(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void aboutAndPrivacyPolicyShowTheirText() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).get();
        assertEquals(activity.getString(R.string.about_text), shownText(AboutActivity.class));
        assertEquals(activity.getString(R.string.privacy_policy_text), shownText(PrivacyPolicyActivity.class));
    }
}
