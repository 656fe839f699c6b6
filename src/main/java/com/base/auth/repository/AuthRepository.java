/*
 * Sends a username and password to the API service's auth call asynchronously and passes the
 * outcome to a listener supplied by the caller. Retrofit sends any HTTP response to onSuccess,
 * whatever its status. Network or conversion failures go to onFailed with the call and the cause.
 */
package com.base.auth.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.AuthResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthRepository {

    public void verifyAuth(String username,String password,final OnRepo onRepo){
        AppApiService.get().verifyAuth(username,password).enqueue(new Callback<AuthResponsePojo>() {
            @Override
            public void onResponse(Call<AuthResponsePojo> call, Response<AuthResponsePojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<AuthResponsePojo> call, Throwable t) {
                onRepo.onFailed(call,t);
            }
        });
    }


    public interface OnRepo{
        void onSuccess(Response<AuthResponsePojo> response);

        void onFailed(Call<AuthResponsePojo> call, Throwable t);
    }
}
