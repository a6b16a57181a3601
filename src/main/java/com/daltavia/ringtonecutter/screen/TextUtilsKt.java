package com.daltavia.ringtonecutter.screen;

import a.c.a.b;

public final class TextUtilsKt {

    /**
     * Only text is checked. value is passed along but never used.
     */
    public static final void checkText(CharSequence text, String value) {
        checkReceiver(text, value);
    }

    private static final void checkReceiver(CharSequence text, String condition) {

        b.b(text, "$receiver");
    }
}
