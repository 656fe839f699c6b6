/*
 * Fetches a user's KPI data through the shared API service without blocking and hands the outcome
 * to a caller-supplied OnRepo listener.
 */
package com.components.home.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.KPIPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KpiRepo {

    public void getKpi(int user_id, final OnRepo onRepo) {
        Call<KPIPojo> kpis = AppApiService.get().getKpis(user_id);
        // enqueue returns at once, and the result reaches onRepo later.
        kpis.enqueue(new Callback<KPIPojo>() {
            @Override
            public void onResponse(Call<KPIPojo> call, Response<KPIPojo> response) {
                // Every HTTP response, including error status codes, lands here, so the listener
                // must check the status and a possibly null body.
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<KPIPojo> call, Throwable t) {
                // Only transport or conversion errors reach this path.
                onRepo.onFailed(call, t);
            }
        });
    }


    public interface OnRepo {
        void onSuccess(Response<KPIPojo> response);

        void onFailed(Call<KPIPojo> call, Throwable t);
    }


}
