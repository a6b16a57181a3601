// Stand-in for Google Play services' Task (no server): a task that is already complete.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    /**
     * Calls the listener at once; Play services posts it to the main thread.
     */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    /** Successful. */
    public boolean b() {
        return successful;
    }
}
