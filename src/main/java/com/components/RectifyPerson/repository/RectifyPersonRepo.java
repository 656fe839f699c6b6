/*
 * Queues a Retrofit request for the people tied to a user and a department, and relays the result
 * to a listener supplied by the caller. getPeople returns at once, and one of the listener's
 * methods runs later.
 */
package com.components.RectifyPerson.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.RectifyPersonResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RectifyPersonRepo {

    /**
     * onSuccess receives every HTTP reply, error statuses included. onFailed covers only requests
     * that got no reply at all, such as network errors.
     */
    public interface OnRepo {
        void onSuccess(Response<RectifyPersonResponsePojo> response);

        void onFailed(Call<RectifyPersonResponsePojo> call, Throwable t);
    }

    public RectifyPersonRepo() {
    }


    public void getPeople(int uid, int departmentId, final OnRepo onRepo) {
        AppApiService.get().getRectifyPeople(uid, departmentId).enqueue(new Callback<RectifyPersonResponsePojo>() {
            @Override
            public void onResponse(Call<RectifyPersonResponsePojo> call, Response<RectifyPersonResponsePojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<RectifyPersonResponsePojo> call, Throwable t) {
                onRepo.onFailed(call, t);
            }
        });
    }


}
