// Stand-in for the Play services Tasks API's Task: work that ends later, on the main thread,
// and tells its listeners whether it succeeded.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class Task<T> {

    private final Callable<Boolean> work;

    /** A task whose work runs after the caller returns; the work answers whether it succeeded. */
    public Task(Callable<Boolean> work) {
        this.work = work;
    }

    private boolean successful;

    public boolean isSuccessful() {
        return successful;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        // Each listener added runs the work again, unlike the real Task, which completes once for
        // all its listeners.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    successful = work.call();
                } catch (Exception e) {
                    successful = false;
                }
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
