/*
 * Sends issue workflow actions to the server and passes each outcome to a listener supplied by the
 * caller. Each public method reads the issue's id and asks AppApiService for a call with the
 * acting user id and any extra argument. It then enqueues that call asynchronously and forwards
 * the result to the OnRepo it was given. The class keeps no state, so separate calls do not affect
 * each other, and their results can arrive in any order.
 */
package com.components.issue_detail.repository;

import com.components.issue_list.models.Issue;
import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.ResponsePojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueActionsRepo {
    /**
     * Listener for one request. onSuccess gets any HTTP response, including error statuses,
     * because Retrofit calls onResponse whenever the server answers, so callers must check the
     * status and a possibly null body. onFailed gets network or conversion errors along with the
     * call that failed.
     */
    public interface OnRepo {
        void onSuccess(Response<ResponsePojo> response);

        void onFailed(Call<ResponsePojo> call, Throwable t);
    }

    /**
     * Returns at once, and the outcome arrives later through onRepo. If building or queueing the
     * request throws, for example because issue is null, the exception is only printed and onRepo
     * is never called.
     */
    public void doApprove(int userId,Issue issue, OnRepo onRepo) {
        try {
            AppApiService.get().doApprove(userId,issue.getId()).enqueue(new Callback<ResponsePojo>() {
                @Override
                public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<ResponsePojo> call, Throwable t) {
                    onRepo.onFailed(call,t);
                }
            });
        } catch (Exception e) {
            // This only catches failures raised while the call is built or enqueued; errors from
            // the request itself reach onFailure instead.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as doApprove, with the reason text passed on unchanged as a third argument.
     */
    public void doReject(int userId,Issue issue, String reason, OnRepo onRepo) {
        try {
            AppApiService.get().doReject(userId,issue.getId(), reason).enqueue(new Callback<ResponsePojo>() {
                @Override
                public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<ResponsePojo> call, Throwable t) {
                    onRepo.onFailed(call,t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * assignedTo is sent as given, next to the acting userId, and nothing here validates it.
     */
    public void doAssign(int userId,Issue issue, int assignedTo, OnRepo onRepo) {
        try {
            AppApiService.get().doAssign(userId,issue.getId(), assignedTo).enqueue(new Callback<ResponsePojo>() {
                @Override
                public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<ResponsePojo> call, Throwable t) {
                    onRepo.onFailed(call,t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    public void doUnAssign(int userId,Issue issue, OnRepo onRepo) {
        try {
            AppApiService.get().doUnAssign(userId,issue.getId()).enqueue(new Callback<ResponsePojo>() {
                @Override
                public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<ResponsePojo> call, Throwable t) {
                    onRepo.onFailed(call,t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rootCauseId is forwarded as is, and the response is relayed without inspection.
     */
    public void doFixRootCause(int userId,Issue issue, int rootCauseId, OnRepo onRepo) {
        try {
            AppApiService.get().doFixRootCause(userId,issue.getId(), rootCauseId).enqueue(new Callback<ResponsePojo>() {
                @Override
                public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<ResponsePojo> call, Throwable t) {
                    onRepo.onFailed(call,t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike doAssign, no assignee argument is passed, only userId and the issue id.
     */
    public void doAssignToMe(int userId,Issue issue, OnRepo onRepo) {
        try {
            AppApiService.get().doAssignToMe(userId,issue.getId()).enqueue(new Callback<ResponsePojo>() {

                @Override
                public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<ResponsePojo> call, Throwable t) {
                    onRepo.onFailed(call,t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as doApprove, with the result passed through unchanged to onRepo.
     */
    public void doConvertBI(int userId,Issue issue, OnRepo onRepo) {
        try {
            AppApiService.get().doConvertBI(userId,issue.getId()).enqueue(new Callback<ResponsePojo>() {

                @Override
                public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<ResponsePojo> call, Throwable t) {
                    onRepo.onFailed(call,t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
