/*
 * Fetches an issue's detail from the server asynchronously and hands the raw Retrofit response or
 * failure to a listener, using the same callback contract as IssueActionsRepo.
 */
package com.components.issue_detail.repository;

import com.components.issue_list.models.Issue;
import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.IssueDetailResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueDetailRepo {
    public interface OnRepo {
        void onSuccess(Response<IssueDetailResponsePojo> response);

        void onFailed(Call<IssueDetailResponsePojo> call, Throwable t);
    }

    /**
     * Returns immediately, and onSuccess also fires for HTTP error statuses, so check the response
     * before reading its body. If the request cannot be built, for example because issue is null,
     * the exception is printed and no callback runs.
     */
    public void getDetail(int userId,Issue issue, OnRepo onRepo) {
        try {
            AppApiService.get().getDetail(userId,issue.getId()).enqueue(new Callback<IssueDetailResponsePojo>() {
                @Override
                public void onResponse(Call<IssueDetailResponsePojo> call, Response<IssueDetailResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<IssueDetailResponsePojo> call, Throwable t) {
                    onRepo.onFailed(call,t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
