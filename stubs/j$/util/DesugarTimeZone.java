// Stand-in for j$.util.DesugarTimeZone, a name that Android's desugaring makes at dex time and
// no jar holds: hands on to java.util.TimeZone.
package j$.util;

import java.util.TimeZone;

public final class DesugarTimeZone {
    private DesugarTimeZone() {
    }

    public static TimeZone getTimeZone(String id) {
        return TimeZone.getTimeZone(id);
    }
}
