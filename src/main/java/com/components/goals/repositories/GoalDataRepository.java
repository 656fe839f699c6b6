/*
 * Loads goals for a user, filtered by a type string, asynchronously and forwards the untouched
 * Retrofit response or failure to an OnRepo listener. GoalListActivity passes "all" or "mine" as
 * the type.
 */
package com.components.goals.repositories;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.GoalPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoalDataRepository {

    public interface OnRepo {
        void onSuccess(Response<GoalPojo> response);

        void onFailed(Call<GoalPojo> call, Throwable t);
    }

    public void getMyGoals(int user, String type, OnRepo onRepo) {

        // Synchronous exceptions are printed and swallowed, leaving the listener uncalled.
        try {
            AppApiService.get().getMyGoals(user, type).enqueue(new Callback<GoalPojo>() {
                @Override
                public void onResponse(Call<GoalPojo> call, Response<GoalPojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<GoalPojo> call, Throwable t) {
                    onRepo.onFailed(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
