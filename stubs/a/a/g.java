// Stand-in for the Kotlin runtime's collection helpers, under the short name the app's code uses;
// hands on to kotlin-stdlib.
package a.a;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class g {
    public static boolean a(Collection collection, Object[] elements) {
        return CollectionsKt.addAll(collection, elements);
    }
}
