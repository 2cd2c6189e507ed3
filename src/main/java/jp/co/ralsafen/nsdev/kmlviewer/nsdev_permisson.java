/*
 * Checks one permission at a time by request code and, when it is missing, asks for it through an
 * ActivityResultLauncher registered in the constructor. The index of the open request lives in
 * iRequestIndex, which is saved through the SavedStateRegistry so that a recreated screen's
 * instance still knows which permission the answer belongs to. The result callback clears the
 * index. A grant then restarts through RestartActivity, and a refusal shows the reason with a
 * button to the app's settings page.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.savedstate.SavedStateRegistry;

/**
 * パーミッションの確認と要求
 * 許可されたらアプリを再起動し（RestartActivity）、拒否されたら理由を表示して設定画面へ案内する
 */
public class nsdev_permisson {
    /**
     * Message numbers given per permission: 1 read, 2 write, 3 camera, 4 fine location,
     * 5 manage external storage.
     */
    private static final int[] iMessageIds = new int[]{
            0,
            R.string.permission_msg_add_read,
            R.string.permission_msg_add_write,
            R.string.permission_msg_add_camera,
            R.string.permission_msg_add_access_fine_location,
            R.string.permission_msg_add_manage_external_storage
    };

    private final ComponentActivity activity;
    private final Context context;
    // permissons, iRequestCodes and iMessages are parallel arrays
    private final String[] permissons;
    private final int[] iRequestCodes;
    private final int[] iMessages;
    private final ActivityResultLauncher<String> requestLauncher;
    // 要求中のパーミッション（-1:なし）
    private int iRequestIndex = -1;

    /**
     * Must be built in the activity's onCreate, since it registers for the request result.
     * restartActivityClass names the screen that the restart brings back; RestartActivity starts
     * the launcher activity itself.
     */
    public nsdev_permisson(ComponentActivity activity, Context context, Class<?> restartActivityClass,
                           String[] permissons, int[] iRequestCodes, int[] iMessages) {
        this.activity = activity;
        this.context = context;
        this.permissons = permissons;
        this.iRequestCodes = iRequestCodes;
        this.iMessages = iMessages;
        // AndroidX allows registering only before the activity is started, and the callback runs
        // on the main thread.
        requestLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean bGranted) {
                        onRequestResult(bGranted);
                    }
                });
        // The open request outlives a recreated screen, whose new instance gets its result.
        Bundle saved = activity.getSavedStateRegistry().consumeRestoredStateForKey("nsdev_permisson");
        if (saved != null) {
            iRequestIndex = saved.getInt("iRequestIndex", -1);
        }
        // A second provider under the same key throws, so one instance per activity is assumed.
        activity.getSavedStateRegistry().registerSavedStateProvider("nsdev_permisson", new SavedStateRegistry.SavedStateProvider() {
            @Override
            public Bundle saveState() {
                Bundle state = new Bundle();
                state.putInt("iRequestIndex", iRequestIndex);
                return state;
            }
        });
    }

    /**
     * True when the permission of iRequestCode is granted. Otherwise it is requested, once while a
     * request is open, and false is returned.
     */
    public boolean isCheckPermissonOK(int iRequestCode) {
        // Codes are searched in order, so a duplicate code uses its first entry. An unknown code
        // returns false without any request.
        for (int ii = 0; ii < iRequestCodes.length; ii++) {
            if (iRequestCodes[ii] == iRequestCode) {
                if (ContextCompat.checkSelfPermission(context, permissons[ii]) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
                // While a request is open, later calls return false without launching, so the
                // system shows at most one prompt at a time.
                if (iRequestIndex == -1) {
                    iRequestIndex = ii;
                    requestLauncher.launch(permissons[ii]);
                }
                return false;
            }
        }
        return false;
    }

    private void onRequestResult(boolean bGranted) {
        // The index is read before it is cleared because the refusal branch needs it to pick the
        // reason message.
        int iIndex = iRequestIndex;
        iRequestIndex = -1;
        if (bGranted) {
            //許可：再起動
            Toast.makeText(context, R.string.permission_restart, Toast.LENGTH_LONG).show();
            activity.startActivity(RestartActivity.createIntent(context));
        } else {
            //拒否：理由を表示
            String sMsg = context.getString(R.string.permission_msg_err) + "\n" + context.getString(iMessageIds[iMessages[iIndex]]);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.permission_title_err)
                    .setMessage(sMsg)
                    .setPositiveButton(R.string.permission_settingopen, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The package URI opens this app's own details page, where the
                            // permission can be switched on.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.getPackageName(), null));
                            activity.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.permission_cancel, null)
                    .show();
        }
    }
}
