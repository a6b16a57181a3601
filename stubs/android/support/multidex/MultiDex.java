// Stand-in for the support library's MultiDex: nothing to do where the runtime loads all dex files itself.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
