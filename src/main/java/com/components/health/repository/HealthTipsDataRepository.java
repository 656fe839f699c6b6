/*
 * Loads the list of health tip questions for a user through the shared API service and passes the
 * outcome to a callback. Retrofit enqueues the request and answers asynchronously.
 */
package com.components.health.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.HealthTipsResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthTipsDataRepository {

    /**
     * A reply with an error status still arrives through onSuccess, usually without a body.
     * Transport failures arrive through onFailed.
     */
    public interface OnRepo {
        void onSuccess(Response<HealthTipsResponsePojo> response);

        void onFailed(Call<HealthTipsResponsePojo> call, Throwable e);
    }


    public void getTips(int userId, HealthTipsDataRepository.OnRepo onRepo) {
        try {
            AppApiService.get().getHealthTips(userId).enqueue(new Callback<HealthTipsResponsePojo>() {
                @Override
                public void onResponse(Call<HealthTipsResponsePojo> call, Response<HealthTipsResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<HealthTipsResponsePojo> call, Throwable e) {
                    onRepo.onFailed(call,e);
                }
            });
        } catch (Exception e) {
            // Exceptions raised before the request is queued are only printed, and then the caller
            // hears nothing back.
            e.printStackTrace();
        }
    }


}
