/*
 * Sends a new issue, made of user, department and person ids, a title and a solution, through
 * AppApiService.createIssue as an asynchronous Retrofit call, and relays the result to an OnRepo.
 * Every HTTP response, error statuses included, reaches onSuccess; onFailed gets only calls that
 * produced no response, such as a network error.
 */
package com.components.new_issue.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.NewIssueResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewIssueRepo {

    public interface OnRepo {
        void onSuccess(Response<NewIssueResponsePojo> response);

        void onFailed(Call<NewIssueResponsePojo> call, Throwable t);
    }

    public void createIssue(int userId, int departmentId, int personId, String title, String solution, final OnRepo onRepo) {
        // Retrofit runs these callbacks on the Android main thread, so an OnRepo can update views.
        AppApiService.get().createIssue(userId, departmentId, personId, title, solution).enqueue(new Callback<NewIssueResponsePojo>() {
            @Override
            public void onResponse(Call<NewIssueResponsePojo> call, Response<NewIssueResponsePojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<NewIssueResponsePojo> call, Throwable t) {
                onRepo.onFailed(call, t);
            }
        });
    }
}
