/*
 * Fetches the rectify departments for one user through AppApiService and passes the Retrofit
 * outcome to an OnRepo listener. getDepartments only enqueues the call and returns; onSuccess gets
 * every HTTP response, error statuses included, and onFailed gets request failures.
 */
package com.components.department.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.RectifyDepartmentResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RectifyDepartmentRepo {

    public interface OnRepo {
        void onSuccess(Response<RectifyDepartmentResponsePojo> response);

        void onFailed(Call<RectifyDepartmentResponsePojo> call, Throwable t);
    }

    /**
     * No try/catch wraps this enqueue, unlike the goals repositories, so an exception thrown while
     * building the call reaches the caller.
     */
    public void getDepartments(int userId, OnRepo onRepo) {

        AppApiService.get().getRectifyDepartment(userId).enqueue(new Callback<RectifyDepartmentResponsePojo>() {
            @Override
            public void onResponse(Call<RectifyDepartmentResponsePojo> call, Response<RectifyDepartmentResponsePojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<RectifyDepartmentResponsePojo> call, Throwable t) {
                onRepo.onFailed(call, t);
            }
        });

    }
}
