/*
 * Fetches one department view for a user and a department through the app's Retrofit service, then
 * passes the raw response or the failure to an OnRepo callback without checking it.
 */
package com.components.warpath.repository;

import android.support.annotation.NonNull;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.WarpathPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WarpathRepo {


    public void getData( int user_id, int department_id, final OnRepo onRepo) {
        try {

            Call<WarpathPojo> call = AppApiService.get().getWarpath( user_id, department_id);
            // enqueue runs the request asynchronously. onResponse fires for any HTTP reply, error
            // statuses included, so callers must check the body themselves. The catch only covers
            // errors raised while building or enqueuing the call.
            call.enqueue(new Callback<WarpathPojo>() {
                @Override
                public void onResponse(@NonNull Call<WarpathPojo> call, @NonNull Response<WarpathPojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(@NonNull Call<WarpathPojo> call, @NonNull Throwable t) {
                    onRepo.onFailed(call,t);
                }
            });

        }
        catch ( Exception e){
            e.printStackTrace();
        }
    }

    public interface OnRepo {
        void onSuccess(Response<WarpathPojo> response);


        void onFailed(Call<WarpathPojo> call, Throwable e);
    }
}
