// Stand-in for the Kotlin runtime's null checks (Intrinsics), under the short name the app's code uses;
// hands on to kotlin-stdlib.
package a.c.a;

import kotlin.jvm.internal.Intrinsics;

public final class b {
    public static void a() {
        Intrinsics.throwNpe();
    }

    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void b(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
