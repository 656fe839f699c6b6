/*
 * Requests one user's assessment from the shared API service and passes the outcome to a
 * caller-supplied listener. The call is queued, so getMyAssesment returns at once and the listener
 * hears back later.
 */
package com.components.user_profile.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.AssesmentPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssesmentDataRepository {
    public void getMyAssesment(int user_id, final OnRepo onRepo) {
        try {
            AppApiService.get()
                    .getAssesment(user_id)
                    .enqueue(new Callback<AssesmentPojo>() {
                        @Override
                        public void onResponse(Call<AssesmentPojo> call, Response<AssesmentPojo> response) {
                            // Retrofit calls onResponse for every HTTP reply, error statuses
                            // included, so listeners must check the response themselves.
                            onRepo.onSuccess(response);
                        }

                        @Override
                        public void onFailure(Call<AssesmentPojo> call, Throwable t) {
                            onRepo.onFailed(call, t);
                        }
                    });
        } catch (Exception e) {
            // If building or queuing the call throws, the exception is only printed and the
            // listener never hears back.
            e.printStackTrace();
        }
    }

    public static interface OnRepo {
        public void
        onSuccess(Response<AssesmentPojo> response);

        public void onFailed(Call<AssesmentPojo> call, Throwable t);
    }
}
