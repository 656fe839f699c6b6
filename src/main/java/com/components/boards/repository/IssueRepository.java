/*
 * Runs issue queries against the shared API service. Each query is queued asynchronously and
 * reported through the same OnRepo listener. The methods differ only in the parameters they
 * forward, and one of them first serializes a filter object to JSON. No method inspects the reply:
 * HTTP error statuses reach onSuccess, and only requests that get no reply reach onFailed.
 */
package com.components.boards.repository;

import com.components.issue_list.models.IssueFilter;
import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.IssuePojo;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueRepository {
    public interface OnRepo {
        void onSuccess(Response<IssuePojo> response);

        void onFailed(Call<IssuePojo> call, Throwable t);
    }

    public IssueRepository() {
    }

    /**
     * status is one of the board codes the personal board sends: 3, 4 or 5 for its three tabs. The
     * mapping from tab to code is done by the caller.
     */
    public void getMyPersonalIssues(int uid, int status, final OnRepo onRepo) {
        AppApiService.get().getMyPersonalIssues(uid, status).enqueue(new Callback<IssuePojo>() {
            @Override
            public void onResponse(Call<IssuePojo> call, Response<IssuePojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<IssuePojo> call, Throwable t) {
                onRepo.onFailed(call, t);
            }
        });
    }


    /**
     * Every value is passed through unchanged, so the tag, BI/BN and department filters are the
     * server's rules.
     */
    public void getMyIssues(int uid, int tag, int status, int bibn, int departmentId, final OnRepo onRepo) {
        AppApiService.get().getMyIssues(uid, tag, status, bibn, departmentId).enqueue(new Callback<IssuePojo>() {
            @Override
            public void onResponse(Call<IssuePojo> call, Response<IssuePojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<IssuePojo> call, Throwable t) {
                onRepo.onFailed(call, t);
            }
        });
    }

    /**
     * A fresh Gson instance turns the filter into a JSON string, so the filter's field names
     * become the keys the server reads. A null filter serializes to the text null.
     */
    public void getIssues(int uid, int type, IssueFilter filter, final OnRepo onRepo) {
        AppApiService.get().getIssues(uid, type, new Gson().toJson(filter)).enqueue(new Callback<IssuePojo>() {
            @Override
            public void onResponse(Call<IssuePojo> call, Response<IssuePojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<IssuePojo> call, Throwable t) {
                onRepo.onFailed(call, t);
            }
        });
    }

}
