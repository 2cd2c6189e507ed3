// Stand-in for the maker's activity and ad library (jp.co.ralsafen.nsdev.nsdevStdAdLibrary2),
// which can't be had: the string, resource and toast helpers that the app calls.
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.content.Context;
import android.widget.Toast;

public class Nsdev_stdCommon {

    public static class NSDStr {
        /** Null and "" both count as null. */
        public static boolean isNull(String s) {
            return s == null || s.isEmpty();
        }

        /** Null and "" are equal to each other; otherwise an exact comparison. */
        public static boolean isEqual(String s1, String s2) {
            if (isNull(s1) || isNull(s2)) {
                return isNull(s1) && isNull(s2);
            }
            return s1.equals(s2);
        }
    }

    public static class NSDResource {
        public static int getColor(Context context, int iColorId) {
            return context.getResources().getColor(iColorId, context.getTheme());
        }

        public static int convertDpToPx(Context context, int dp) {
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }
    }

    public static class NSDToast {
        public static void dispToastMessage(Context context, int iMsgId, int iDuration) {
            Toast.makeText(context, iMsgId, iDuration).show();
        }
    }
}
