/*
 * Sends a new password for one user to the API service and relays the reply or transport failure
 * to a caller-supplied listener without inspecting either.
 */
package com.components.user_profile.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.ResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePasswordDataRepository {
    public void updatePassword(int user_id, String password, final OnRepo onRepo) {
        try {
            // The password is passed on unchanged; this class applies no length or emptiness
            // checks.
            AppApiService.get()
                    .updatePassword(user_id, password)
                    .enqueue(new Callback<ResponsePojo>() {
                        @Override
                        public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                            onRepo.onSuccess(response);
                        }

                        @Override
                        public void onFailure(Call<ResponsePojo> call, Throwable t) {
                            onRepo.onFailed(call, t);
                        }
                    });
        } catch (Exception e) {
            // A failure while building or queuing the call is only printed, leaving the listener
            // without a callback.
            e.printStackTrace();
        }
    }

    public static interface OnRepo {
        public void
        onSuccess(Response<ResponsePojo> response);

        public void onFailed(Call<ResponsePojo> call, Throwable t);
    }
}
