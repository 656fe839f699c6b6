/*
 * Sends a request to change an issue's status for a user and reports either the server's reply or
 * a transport failure to the caller's listener. The call is asynchronous, so changeStatus returns
 * before either callback runs.
 */
package com.components.boards.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.ResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueStatusRepository {
    public interface OnRepo {
        void onSuccess(Response<ResponsePojo> response);

        void onFailed(Call<ResponsePojo> call, Throwable t);
    }

    public IssueStatusRepository() {
    }

    /**
     * The reply body is not examined here; callers decide what counts as success.
     */
    public void changeStatus(int uid, int issueId, int status, final OnRepo onRepo) {
        AppApiService.get().changeStatus(uid, issueId, status).enqueue(new Callback<ResponsePojo>() {
            @Override
            public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<ResponsePojo> call, Throwable t) {
                onRepo.onFailed(call, t);
            }
        });

    }
}
