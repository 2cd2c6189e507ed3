// Stand-in for the maker's activity and ad library (jp.co.ralsafen.nsdev.nsdevStdAdLibrary2),
// which can't be had: its base screen on an AndroidX FragmentActivity, without ads.
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

public class NSDEV_adViewFragmentStdActivity extends FragmentActivity implements NSDEV_AdSettings {
    public nsdev_AdCommon.NSDEV_STD_INFO _nsdev_std_info = new nsdev_AdCommon.NSDEV_STD_INFO();
    public nsdev_AdCommon.NSDEV_ACTIVITY_INFO _activity_info = new nsdev_AdCommon.NSDEV_ACTIVITY_INFO();
    private final NSDEV_StdScreen screen = new NSDEV_StdScreen(this, _nsdev_std_info, _activity_info);

    @Override
    public NSDEV_StdScreen _screen() {
        return screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen.onCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return screen.onCreateOptionsMenu(getMenuInflater(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return screen.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
