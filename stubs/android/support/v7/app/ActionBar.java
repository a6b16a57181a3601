// Stand-in for the support library's ActionBar, on the framework's ActionBar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the home item. */
    public void a(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    /** Shows home as an up button. */
    public void b(boolean up) {
        bar.setDisplayHomeAsUpEnabled(up);
    }
}
