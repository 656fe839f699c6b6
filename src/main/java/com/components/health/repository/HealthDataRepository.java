/*
 * Fetches a user's health data from the backend through the shared API service and hands the
 * result to a caller-supplied callback. The request is enqueued, so the result arrives
 * asynchronously.
 */
package com.components.health.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.HealthDataResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthDataRepository {

    /**
     * onSuccess gets every HTTP response, error statuses included, so callers must check the body
     * themselves. onFailed is for calls that never produced a response.
     */
    public interface OnRepo {
        void onSuccess(Response<HealthDataResponsePojo> response);

        void onFailed(Call<HealthDataResponsePojo> call, Throwable e);
    }


    public void getHealthData(int userId, HealthDataRepository.OnRepo onRepo) {
        try {
            AppApiService.get().getHealthData(userId).enqueue(new Callback<HealthDataResponsePojo>() {
                @Override
                public void onResponse(Call<HealthDataResponsePojo> call, Response<HealthDataResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<HealthDataResponsePojo> call, Throwable e) {
                    onRepo.onFailed(call,e);
                }
            });
        } catch (Exception e) {
            // An exception while starting the request is printed and swallowed, so the callback is
            // not called in that case.
            e.printStackTrace();
        }
    }
}
