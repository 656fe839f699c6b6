/*
 * Sends a search text with a user id through AppApiService.searchIssues as an asynchronous
 * Retrofit call and passes the outcome to an OnRepo. Every HTTP response, error statuses included,
 * goes to onSuccess; onFailed gets only calls that produced no response, such as a network error.
 */
package com.components.card_result.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.CardResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardResultRepo {

    public interface OnRepo {
        void onSuccess(Response<CardResponsePojo> response);

        void onFailed(Call<CardResponsePojo> call, Throwable t);
    }

    public void searchIssues(int userId, String search, final OnRepo onRepo) {
        // On Android, Retrofit delivers these callbacks on the main thread, so an OnRepo may touch
        // views directly.
        AppApiService.get().searchIssues(userId, search).enqueue(new Callback<CardResponsePojo>() {
            @Override
            public void onResponse(Call<CardResponsePojo> call, Response<CardResponsePojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<CardResponsePojo> call, Throwable t) {
                onRepo.onFailed(call, t);
            }
        });
    }
}
