/*
 * Sends a user's health record to the API service as a JSON string and reports the outcome to a
 * caller-supplied listener. The request is queued, so updateHealthData returns before the server
 * answers.
 */
package com.components.user_profile.repository;

import com.components.user_profile.models.UserHealth;
import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.ResponsePojo;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateHealthDataRepository {
    public void updateHealthData(int user_id, UserHealth userHealth, final OnRepo onRepo) {
        try {
            // The UserHealth object is serialized with Gson before the call, so the service
            // receives it as a single JSON string argument rather than as separate fields.
            AppApiService.get()
                    .updateUserHealth(user_id, new Gson().toJson(userHealth))
                    .enqueue(new Callback<ResponsePojo>() {
                        @Override
                        public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                            // Any HTTP reply lands here, including error statuses, whose body is
                            // null.
                            onRepo.onSuccess(response);
                        }

                        @Override
                        public void onFailure(Call<ResponsePojo> call, Throwable t) {
                            onRepo.onFailed(call, t);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface OnRepo {
        public void
        onSuccess(Response<ResponsePojo> response);

        public void onFailed(Call<ResponsePojo> call, Throwable t);
    }
}
