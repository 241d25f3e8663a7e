/*
 * Gives each subclassing screen its own ad request, built once when that screen instance is
 * constructed.
 */
package screen.orderprostu.screenrecorder;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

/**
 * Base of every screen: holds the ad request that screens with a banner load.
 */
public class BaseActivity extends Activity {

    protected AdRequest adRequest = new AdRequest.Builder().build();

}
