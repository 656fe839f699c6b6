/*
 * Loads a user's boards through the shared API service and passes the outcome to a listener
 * supplied by the caller. The request runs asynchronously, so getMyBoards returns before either
 * callback fires.
 */
package com.components.boards.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.MyBoardsResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoardsRepository {


    public BoardsRepository() {
    }

    public interface OnRepo {
        void onSuccess(Response<MyBoardsResponsePojo> response);

        void onFailed(Call<MyBoardsResponsePojo> call, Throwable t);
    }

    /**
     * The uid goes to the server unchanged. A non-2xx reply still arrives through onSuccess.
     */
    public void getMyBoards(int uid, final OnRepo onRepo){
        AppApiService.get().getMyBoards(uid).enqueue(new Callback<MyBoardsResponsePojo>() {
            @Override
            public void onResponse(Call<MyBoardsResponsePojo> call, Response<MyBoardsResponsePojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<MyBoardsResponsePojo> call, Throwable t) {
                onRepo.onFailed(call, t);
            }
        });
    }

}
