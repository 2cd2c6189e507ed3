// Stand-in for the maker's activity and ad library (jp.co.ralsafen.nsdev.nsdevStdAdLibrary2),
// which can't be had: the screen that hides ads after a rewarded video. It reads the extras the
// app puts in and finishes unrewarded; no video is shown and the ads stay as they are.
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AdmobHiddenActivity extends Activity {
    public boolean bAdvDebugFlag;
    public int iAdvTimer_millisec;
    public int iAdHiddenStyleNo;
    public int iAdHidden_admob_Banner_ID;
    public String[] sAdHidden_admob_id_rw_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        bAdvDebugFlag = intent.getBooleanExtra("bAdvDebugFlag", false);
        iAdvTimer_millisec = intent.getIntExtra("iAdvTimer_millisec", 0);
        iAdHiddenStyleNo = intent.getIntExtra("iAdHiddenStyleNo", 0);
        iAdHidden_admob_Banner_ID = intent.getIntExtra("iAdHidden_admob_Banner_ID", 0);
        sAdHidden_admob_id_rw_list = intent.getStringArrayExtra("sAdHidden_admob_id_rw_list");
        setResult(RESULT_CANCELED);
        finish();
    }
}
