// Stand-in for the support library's SearchView, on the framework's SearchView.
package android.support.v7.widget;

import android.content.Context;

/**
 * Hands the framework SearchView's submit and text-change events on to the listener's a and b
 * methods.
 */
public class SearchView extends android.widget.SearchView {
    public interface OnQueryTextListener {
        /** Submit. */
        boolean a(String query);

        /** Text change. */
        boolean b(String newText);
    }

    public SearchView(Context context) {
        super(context);
    }

    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.a(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.b(newText);
            }
        });
    }
}
