/*
 * Wraps five milestone and sub-milestone requests, two reads and three writes, each enqueued
 * asynchronously with the raw Retrofit response or failure passed straight to a listener.
 * Milestone calls report through OnRepo and sub-milestone calls through OnAddSubRepo, so one
 * listener type serves reads and writes alike. Writes turn the model object into a JSON string
 * with Gson and send that string as a request argument. An exception raised while building or
 * enqueuing a call is printed, and no listener method runs.
 */
package com.components.goals.repositories;

import com.components.goals.models.Milestone;
import com.components.goals.models.SubMilestoneTask;
import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.MilestonePojo;
import com.elnenia.network.pojo_classes.SubMilestonePojo;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MilestoneDataRepository {

    /**
     * Listener for calls whose body parses as MilestonePojo; onSuccess also receives non-2xx
     * responses, whose body is then null.
     */
    public interface OnRepo {
        void onSuccess(Response<MilestonePojo> response);

        void onFailed(Call<MilestonePojo> call, Throwable t);
    }

    /**
     * Listener shared by the sub-milestone read, add and update calls, all of which return
     * SubMilestonePojo.
     */
    public interface OnAddSubRepo {
        void onSuccess(Response<SubMilestonePojo> response);

        void onFailed(Call<SubMilestonePojo> call, Throwable t);
    }

    public void getMilestone(int uId, int bipId, int type, OnRepo onRepo) {

        try {
            AppApiService.get().getMilestones(uId, bipId, type).enqueue(new Callback<MilestonePojo>() {
                @Override
                public void onResponse(Call<MilestonePojo> call, Response<MilestonePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<MilestonePojo> call, Throwable t) {
                    onRepo.onFailed(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Here type is a String, unlike the int type of getMilestone; both are forwarded as given.
     */
    public void getSubMilestone(int uId, int mId, String type, OnAddSubRepo onAddSubRepo) {

        try {
            AppApiService.get().getSubMilestone(uId, mId, type).enqueue(new Callback<SubMilestonePojo>() {
                @Override
                public void onResponse(Call<SubMilestonePojo> call, Response<SubMilestonePojo> response) {
                    onAddSubRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<SubMilestonePojo> call, Throwable t) {
                    onAddSubRepo.onFailed(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addSubMilestone(int userId, SubMilestoneTask subMilestoneTask, OnAddSubRepo onAddSubRepo) {

        try {
            // Gson serialises the task's fields into one JSON string; a new Gson is built for each
            // call.
            AppApiService.get().addSubMilestone(userId, new Gson().toJson(subMilestoneTask)).enqueue(new Callback<SubMilestonePojo>() {
                @Override
                public void onResponse(Call<SubMilestonePojo> call, Response<SubMilestonePojo> response) {
                    onAddSubRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<SubMilestonePojo> call, Throwable t) {
                    onAddSubRepo.onFailed(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed by the sub-milestone id rather than a user id, unlike addSubMilestone.
     */
    public void updateSubMilestone(int subMilestoneId, SubMilestoneTask subMilestoneTask, OnAddSubRepo onAddSubRepo) {

        try {
            AppApiService.get().updateSubMilestone(subMilestoneId, new Gson().toJson(subMilestoneTask)).enqueue(new Callback<SubMilestonePojo>() {
                @Override
                public void onResponse(Call<SubMilestonePojo> call, Response<SubMilestonePojo> response) {
                    onAddSubRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<SubMilestonePojo> call, Throwable t) {
                    onAddSubRepo.onFailed(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateMilestone(int mId, Milestone milestone, int userId, OnRepo onRepo) {

        try {
            // The service takes the milestone id, then the user id, then the JSON, which is not
            // the order of this method's own parameters.
            AppApiService.get().updateMilestone(mId, userId, new Gson().toJson(milestone)).enqueue(new Callback<MilestonePojo>() {
                @Override
                public void onResponse(Call<MilestonePojo> call, Response<MilestonePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<MilestonePojo> call, Throwable t) {
                    onRepo.onFailed(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
