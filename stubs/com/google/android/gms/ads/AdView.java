// Stand-in for Google's banner view (no network): a blank view that loads at once and reports it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private b_2 listener;

    public AdView(Context context) {
        super(context);
    }

    /** A banner's height, 50dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setAdSize(e size) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Load. */
    public void a(AdRequest request) {
        if (listener != null) {
            listener.a();
        }
    }

    public void destroy() {
    }
}
