/*
 * Sends a user's answers to the health tip questions to the backend and reports the reply through
 * a callback. The answer list is turned into a single JSON string with Gson and sent together with
 * the user id. The request runs asynchronously through Retrofit.
 */
package com.components.health.repository;

import com.components.health.models.Tip;
import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.ResponsePojo;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthTipsUpdateDataRepository {

    public interface OnRepo {
        void onSuccess(Response<ResponsePojo> response);

        void onFailed(Call<ResponsePojo> call, Throwable e);
    }


    public void updateTips(int userId,List<Tip> tipList, HealthTipsUpdateDataRepository.OnRepo onRepo) {
        try {
            // A new Gson instance serialises the whole list on each call. For example, an empty
            // list is sent as "[]".
            AppApiService.get().updateUserHealthTips(userId,new Gson().toJson(tipList)).enqueue(new Callback<ResponsePojo>() {
                @Override
                public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<ResponsePojo> call, Throwable e) {
                    onRepo.onFailed(call,e);
                }
            });
        } catch (Exception e) {
            // If building or queuing the request throws, only a stack trace is printed and no
            // callback runs.
            e.printStackTrace();
        }
    }
}
