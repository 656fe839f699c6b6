/*
 * Asks the backend, through the shared API service, whether health data exists for a user, and
 * reports the outcome through a callback interface. Retrofit enqueues the request and calls back
 * asynchronously.
 */
package com.components.health.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.HealthDataExistsResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthDataExistsRepository {

    /**
     * Any HTTP reply, including an error status, reaches onSuccess. onFailed gets network or
     * conversion failures together with the failed call.
     */
    public interface OnRepo {
        void onSuccess(Response<HealthDataExistsResponsePojo> response);

        void onFailed(Call<HealthDataExistsResponsePojo> call, Throwable e);
    }


    public void getHealthDataExists(int userId, HealthDataExistsRepository.OnRepo onRepo) {
        try {
            AppApiService.get().getHealthDataExists(userId).enqueue(new Callback<HealthDataExistsResponsePojo>() {
                @Override
                public void onResponse(Call<HealthDataExistsResponsePojo> call, Response<HealthDataExistsResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<HealthDataExistsResponsePojo> call, Throwable e) {
                    onRepo.onFailed(call,e);
                }
            });
        } catch (Exception e) {
            // If building or enqueuing the call throws, the exception is only printed and neither
            // callback method runs.
            e.printStackTrace();
        }
    }
}
