// A stand-in for OnFailureListener of play-services-tasks, which is not on this class path.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
