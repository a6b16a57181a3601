/*
 * Shared completion callback for a remote-config fetch: when the task's b() check passes, it calls
 * b() on the config held by RemoteConfigManager.
 */
package com.daltavia.ringtonecutter.screen;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.daltavia.ringtonecutter.utils.RemoteConfigManager;

final class ConfigFetchListener<TResult> implements OnCompleteListener<Void> {

    public static final ConfigFetchListener instance = new ConfigFetchListener<>();

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.b()) {
            RemoteConfigManager.getInstance().getRemoteConfig().b();
        }
    }
}
