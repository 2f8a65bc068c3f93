// Stand-in for Google Play services (a sign-in service): a result delivered through the main
// looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /** The result is at hand at once, so the wait never runs out. */
    public void setResultCallback(ResultCallback<R> callback, long time, TimeUnit unit) {
        setResultCallback(callback);
    }
}
