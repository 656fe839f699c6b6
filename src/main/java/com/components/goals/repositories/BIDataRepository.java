/*
 * Requests the BI projects for a user and a goal id asynchronously and hands the raw Retrofit
 * response or failure to an OnRepo listener; the repository keeps no state between calls.
 */
package com.components.goals.repositories;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.BIProjectPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BIDataRepository {

    public interface OnRepo {
        void onSuccess(Response<BIProjectPojo> response);

        void onFailed(Call<BIProjectPojo> call, Throwable t);
    }

    public void getBiProjects(int user, int gId, OnRepo onRepo) {

        // An exception thrown while building or enqueuing the call is only printed; in that case
        // neither listener method runs.
        try {
            AppApiService.get().getBiProjects(user, gId).enqueue(new Callback<BIProjectPojo>() {
                @Override
                public void onResponse(Call<BIProjectPojo> call, Response<BIProjectPojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<BIProjectPojo> call, Throwable t) {
                    onRepo.onFailed(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
