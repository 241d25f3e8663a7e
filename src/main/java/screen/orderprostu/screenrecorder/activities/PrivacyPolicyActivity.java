package screen.orderprostu.screenrecorder.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import screen.orderprostu.screenrecorder.BaseActivity;
import screen.orderprostu.screenrecorder.R;

/**
 * Static screen that only shows the privacy policy layout and keeps no state of its own.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }

}
