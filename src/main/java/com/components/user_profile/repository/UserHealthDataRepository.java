/*
 * Fetches one user's health data from the API service and hands the raw Retrofit response or
 * failure to a caller-supplied listener once the queued call finishes.
 */
package com.components.user_profile.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.MyHealthResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserHealthDataRepository {
    public void getMyHealth(int user_id, final OnRepo onRepo) {
        try {
            AppApiService.get()
                    .getMyHealth(user_id).enqueue(new Callback<MyHealthResponsePojo>() {
                @Override
                public void onResponse(Call<MyHealthResponsePojo> call, Response<MyHealthResponsePojo> response) {
                    // Error statuses also arrive here with a null body, so listeners must check
                    // the response before reading it.
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<MyHealthResponsePojo> call, Throwable t) {
                    onRepo.onFailed(call, t);
                }
            });
        } catch (Exception e) {
            // Exceptions while setting up the call are printed and the listener is never notified.
            e.printStackTrace();
        }
    }

    public static interface OnRepo {
        public void
        onSuccess(Response<MyHealthResponsePojo> response);

        public void onFailed(Call<MyHealthResponsePojo> call, Throwable t);
    }
}
