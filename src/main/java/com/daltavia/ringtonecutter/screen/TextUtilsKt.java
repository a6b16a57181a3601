/*
 * Only asserts that text is not null, throwing through Kotlin's Intrinsics if it is; value is
 * accepted but never read.
 */
package com.daltavia.ringtonecutter.screen;

import kotlin.jvm.internal.Intrinsics;

public final class TextUtilsKt {

    public static final void checkText(CharSequence text, String value) {
        checkReceiver(text, value);
    }

    private static final void checkReceiver(CharSequence text, String condition) {

        Intrinsics.checkNotNullParameter(text, "$receiver");
    }
}
