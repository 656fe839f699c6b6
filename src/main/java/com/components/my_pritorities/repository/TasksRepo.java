/*
 * Wraps the task endpoints of AppApiService in eight asynchronous calls and reports each result
 * through the OnRepo listener. Each call takes the user id, and the six write calls also take a
 * task serialized as a JSON string. Every method builds its call from AppApiService.get(),
 * enqueues it with Retrofit and passes the outcome on unchanged: onResponse goes to onSuccess and
 * onFailure goes to onFailed. The class holds no state, so a caller may create a new instance for
 * each request, as FragmentDoneTask does.
 */
package com.components.my_pritorities.repository;

import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.TasksPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TasksRepo {



    /**
     * enqueue returns at once and the listener runs later; on Android, Retrofit delivers that
     * callback on the main thread, so onRepo may touch views. Every method below follows the same
     * pattern.
     */
    public void getTodoTasks(int uid, TasksRepo.OnRepo onRepo) {
        AppApiService.get().getTodoTasks(uid).enqueue(new Callback<TasksPojo>() {
            @Override
            public void onResponse(Call<TasksPojo> call, Response<TasksPojo> response) {
                // Retrofit calls onResponse for any HTTP status, so onSuccess also receives error
                // responses whose body() is null; callers must check the body before using it.
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<TasksPojo> call, Throwable t) {
                // Reached when no response was obtained or the body could not be converted; call
                // and t are passed on as they are.
                onRepo.onFailed(call,t);
            }
        });
    }

    public void getDoneTasks(int uid, TasksRepo.OnRepo onRepo) {
        AppApiService.get().getDoneTasks(uid).enqueue(new Callback<TasksPojo>() {
            @Override
            public void onResponse(Call<TasksPojo> call, Response<TasksPojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<TasksPojo> call, Throwable t) {
                onRepo.onFailed(call,t);
            }
        });
    }

    /**
     * The JSON string is sent unchanged; FragmentDoneTask builds such strings with new
     * Gson().toJson(task).
     */
    public void doAddNewTask(int uid,String taskJson, OnRepo onRepo) {
        AppApiService.get().doAddNewTask(uid,taskJson).enqueue(new Callback<TasksPojo>() {
            @Override
            public void onResponse(Call<TasksPojo> call, Response<TasksPojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<TasksPojo> call, Throwable t) {
                onRepo.onFailed(call,t);
            }
        });
    }

    public void doSaveValues(int uid,String taskJson, OnRepo onRepo) {
        AppApiService.get().doSaveValues(uid,taskJson).enqueue(new Callback<TasksPojo>() {
            @Override
            public void onResponse(Call<TasksPojo> call, Response<TasksPojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<TasksPojo> call, Throwable t) {
                onRepo.onFailed(call,t);
            }
        });
    }

    public void doDoneTask(int uid,String taskJson, OnRepo onRepo) {
        AppApiService.get().doDoneTask(uid,taskJson).enqueue(new Callback<TasksPojo>() {
            @Override
            public void onResponse(Call<TasksPojo> call, Response<TasksPojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<TasksPojo> call, Throwable t) {
                onRepo.onFailed(call,t);
            }
        });
    }

    public void doUndoTask(int uid,String taskJson, OnRepo onRepo) {
        AppApiService.get().doUndoTask(uid,taskJson).enqueue(new Callback<TasksPojo>() {
            @Override
            public void onResponse(Call<TasksPojo> call, Response<TasksPojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<TasksPojo> call, Throwable t) {
                onRepo.onFailed(call,t);
            }
        });
    }


    public void doDoneRoutineTask(int uid,String taskJson, OnRepo onRepo) {
        AppApiService.get().doDoneRoutineTask(uid,taskJson).enqueue(new Callback<TasksPojo>() {
            @Override
            public void onResponse(Call<TasksPojo> call, Response<TasksPojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<TasksPojo> call, Throwable t) {
                onRepo.onFailed(call,t);
            }
        });
    }

    public void doUndoRoutineTask(int uid,String taskJson, OnRepo onRepo) {
        AppApiService.get().doUndoRoutineTask(uid,taskJson).enqueue(new Callback<TasksPojo>() {
            @Override
            public void onResponse(Call<TasksPojo> call, Response<TasksPojo> response) {
                onRepo.onSuccess(response);
            }

            @Override
            public void onFailure(Call<TasksPojo> call, Throwable t) {
                onRepo.onFailed(call,t);
            }
        });
    }


    /**
     * Listener for one request: Retrofit runs exactly one of the two methods per call, onSuccess
     * for any HTTP response and onFailed when none was obtained.
     */
    public interface OnRepo{
        public void onSuccess(Response<TasksPojo> response);
        public void onFailed(Call<TasksPojo> call, Throwable t);
    }

}
