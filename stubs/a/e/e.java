// Stand-in for the Kotlin runtime's string helpers, under the short name the app's code uses;
// hands on to kotlin-stdlib.
package a.e;

import kotlin.text.StringsKt;

public final class e {
    /** contains with default arguments: bit 2 of mask leaves ignoreCase at false. */
    public static boolean a(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }
}
