// A stand-in for OnSuccessListener of play-services-tasks, which is not on this class path.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
