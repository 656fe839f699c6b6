/*
 * Declares the backend's HTTP endpoints as Retrofit methods and builds one shared implementation
 * of them. Every method only describes a request and returns an unexecuted Call. The caller either
 * runs it with execute() on its own thread, or with enqueue() to get a callback on the main
 * thread. Form POSTs send @Field values in the body, GETs send @Query values in the URL, and the
 * profile update sends a multipart body.
 */
package com.elnenia.network.api_service;

import android.os.Handler;
import android.os.Looper;

import com.elnenia.network.pojo_classes.AssesmentPojo;
import com.elnenia.network.pojo_classes.AuthResponsePojo;
import com.elnenia.network.pojo_classes.BIProjectPojo;
import com.elnenia.network.pojo_classes.CardResponsePojo;
import com.elnenia.network.pojo_classes.GoalPojo;
import com.elnenia.network.pojo_classes.HealthDataExistsResponsePojo;
import com.elnenia.network.pojo_classes.HealthDataResponsePojo;
import com.elnenia.network.pojo_classes.HealthTipsResponsePojo;
import com.elnenia.network.pojo_classes.HomeCountsPojo;
import com.elnenia.network.pojo_classes.IssueDetailResponsePojo;
import com.elnenia.network.pojo_classes.IssuePojo;
import com.elnenia.network.pojo_classes.KPIPojo;
import com.elnenia.network.pojo_classes.MilestonePojo;
import com.elnenia.network.pojo_classes.MyBoardsResponsePojo;
import com.elnenia.network.pojo_classes.MyHealthResponsePojo;
import com.elnenia.network.pojo_classes.NewIssueResponsePojo;
import com.elnenia.network.pojo_classes.RectifyDepartmentResponsePojo;
import com.elnenia.network.pojo_classes.RectifyPersonResponsePojo;
import com.elnenia.network.pojo_classes.ResponsePojo;
import com.elnenia.network.pojo_classes.SubMilestonePojo;
import com.elnenia.network.pojo_classes.TaskCountPojo;
import com.elnenia.network.pojo_classes.TasksPojo;
import com.elnenia.network.pojo_classes.UpdateUserResponsePojo;
import com.elnenia.network.pojo_classes.WarpathPojo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The backend's calls; get() builds one client on the base URL from the system property warpath.api.url.
 */
public interface AppApiService {

    AppApiService SERVICE = new Retrofit.Builder()
            .baseUrl(System.getProperty("warpath.api.url", "http://127.0.0.1:8080/"))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .build().create(AppApiService.class);

    /**
     * Returns the shared instance rather than building a new client, so all callers share one
     * connection setup and one base URL.
     */
    static AppApiService get() {
        return SERVICE;
    }

    /**
     * Username and password go as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<AuthResponsePojo> verifyAuth(@Field("username") String username, @Field("password") String password);

    @GET("api/home/counts")
    Call<HomeCountsPojo> getHomeCount(@Query("user_id") int user_id);

    @GET("api/kpis")
    Call<KPIPojo> getKpis(@Query("user_id") int user_id);

    @GET("api/boards")
    Call<MyBoardsResponsePojo> getMyBoards(@Query("user_id") int user_id);

    @GET("api/issues/personal")
    Call<IssuePojo> getMyPersonalIssues(@Query("user_id") int user_id, @Query("status") int status);

    @GET("api/issues/my")
    Call<IssuePojo> getMyIssues(@Query("user_id") int user_id, @Query("tag") int tag, @Query("status") int status,
                                @Query("bibn") int bibn, @Query("department_id") int department_id);

    /**
     * Despite its name, this is a form POST; filter is sent as free text alongside the numeric
     * type.
     */
    @FormUrlEncoded
    @POST("api/issues")
    Call<IssuePojo> getIssues(@Field("user_id") int user_id, @Field("type") int type, @Field("filter") String filter);

    @GET("api/issues/search")
    Call<CardResponsePojo> searchIssues(@Query("user_id") int userId, @Query("search") String search);

    /**
     * Creating an issue needs the department and person ids, which callers can take from
     * getRectifyDepartment and getRectifyPeople below.
     */
    @FormUrlEncoded
    @POST("api/issues/new")
    Call<NewIssueResponsePojo> createIssue(@Field("user_id") int userId, @Field("department_id") int departmentId,
                                           @Field("person_id") int personId, @Field("title") String title,
                                           @Field("solution") String solution);

    @GET("api/issues/detail")
    Call<IssueDetailResponsePojo> getDetail(@Query("user_id") int user_id, @Query("issue_id") int issue_id);

    /**
     * The status is a plain int; the board tests move issues among 3, 4 and 5.
     */
    @FormUrlEncoded
    @POST("api/issues/status")
    Call<ResponsePojo> changeStatus(@Field("user_id") int user_id, @Field("issue_id") int issue_id, @Field("status") int status);

    @FormUrlEncoded
    @POST("api/issues/approve")
    Call<ResponsePojo> doApprove(@Field("user_id") int user_id, @Field("issue_id") int issue_id);

    @FormUrlEncoded
    @POST("api/issues/reject")
    Call<ResponsePojo> doReject(@Field("user_id") int user_id, @Field("issue_id") int issue_id, @Field("reason") String reason);

    @FormUrlEncoded
    @POST("api/issues/assign")
    Call<ResponsePojo> doAssign(@Field("user_id") int user_id, @Field("issue_id") int issue_id, @Field("assigned_to") int assigned_to);

    @FormUrlEncoded
    @POST("api/issues/unassign")
    Call<ResponsePojo> doUnAssign(@Field("user_id") int user_id, @Field("issue_id") int issue_id);

    @FormUrlEncoded
    @POST("api/issues/assign-me")
    Call<ResponsePojo> doAssignToMe(@Field("user_id") int user_id, @Field("issue_id") int issue_id);

    @FormUrlEncoded
    @POST("api/issues/root-cause")
    Call<ResponsePojo> doFixRootCause(@Field("user_id") int user_id, @Field("issue_id") int issue_id, @Field("root_cause_fixed") int root_cause_fixed);

    @FormUrlEncoded
    @POST("api/issues/convert")
    Call<ResponsePojo> doConvertBI(@Field("user_id") int user_id, @Field("issue_id") int issue_id);

    @GET("api/departments/rectify")
    Call<RectifyDepartmentResponsePojo> getRectifyDepartment(@Query("user_id") int user_id);

    @GET("api/people/rectify")
    Call<RectifyPersonResponsePojo> getRectifyPeople(@Query("user_id") int user_id, @Query("department_id") int department_id);

    @GET("api/warpath")
    Call<WarpathPojo> getWarpath(@Query("user_id") int user_id, @Query("department_id") int department_id);

    @GET("api/goals")
    Call<GoalPojo> getMyGoals(@Query("user_id") int user_id, @Query("type") String type);

    @GET("api/goals/projects")
    Call<BIProjectPojo> getBiProjects(@Query("user_id") int user_id, @Query("goal_id") int goal_id);

    @GET("api/milestones")
    Call<MilestonePojo> getMilestones(@Query("user_id") int user_id, @Query("project_id") int project_id, @Query("type") int type);

    @FormUrlEncoded
    @POST("api/milestones/new")
    Call<ResponsePojo> newMilestone(@Field("user_id") int user_id, @Field("project_id") int project_id, @Field("milestone") String milestone);

    /**
     * Unlike most methods here, milestone_id comes before user_id. Both are ints, so swapped
     * arguments compile and silently send the wrong ids.
     */
    @FormUrlEncoded
    @POST("api/milestones/update")
    Call<MilestonePojo> updateMilestone(@Field("milestone_id") int milestone_id, @Field("user_id") int user_id, @Field("milestone") String milestone);

    @GET("api/milestones/sub")
    Call<SubMilestonePojo> getSubMilestone(@Query("user_id") int user_id, @Query("milestone_id") int milestone_id, @Query("type") String type);

    /**
     * Unlike the other milestone calls, this sends no milestone_id field, only the user and the
     * sub_milestone text.
     */
    @FormUrlEncoded
    @POST("api/milestones/sub/add")
    Call<SubMilestonePojo> addSubMilestone(@Field("user_id") int user_id, @Field("sub_milestone") String sub_milestone);

    @FormUrlEncoded
    @POST("api/milestones/sub/update")
    Call<SubMilestonePojo> updateSubMilestone(@Field("sub_milestone_id") int sub_milestone_id, @Field("sub_milestone") String sub_milestone);

    @GET("api/tasks/count")
    Call<TaskCountPojo> getTaskCount(@Query("user_id") int user_id);

    @GET("api/tasks/todo")
    Call<TasksPojo> getTodoTasks(@Query("user_id") int user_id);

    @GET("api/tasks/done")
    Call<TasksPojo> getDoneTasks(@Query("user_id") int user_id);

    /**
     * Each task call sends the whole task as one text field named task, and answers with a full
     * TasksPojo.
     */
    @FormUrlEncoded
    @POST("api/tasks/add")
    Call<TasksPojo> doAddNewTask(@Field("user_id") int user_id, @Field("task") String task);

    @FormUrlEncoded
    @POST("api/tasks/values")
    Call<TasksPojo> doSaveValues(@Field("user_id") int user_id, @Field("task") String task);

    @FormUrlEncoded
    @POST("api/tasks/do")
    Call<TasksPojo> doDoneTask(@Field("user_id") int user_id, @Field("task") String task);

    @FormUrlEncoded
    @POST("api/tasks/undo")
    Call<TasksPojo> doUndoTask(@Field("user_id") int user_id, @Field("task") String task);

    @FormUrlEncoded
    @POST("api/tasks/routine/do")
    Call<TasksPojo> doDoneRoutineTask(@Field("user_id") int user_id, @Field("task") String task);

    @FormUrlEncoded
    @POST("api/tasks/routine/undo")
    Call<TasksPojo> doUndoRoutineTask(@Field("user_id") int user_id, @Field("task") String task);

    @GET("api/health/exists")
    Call<HealthDataExistsResponsePojo> getHealthDataExists(@Query("user_id") int user_id);

    @GET("api/health")
    Call<HealthDataResponsePojo> getHealthData(@Query("user_id") int user_id);

    @GET("api/health/tips")
    Call<HealthTipsResponsePojo> getHealthTips(@Query("user_id") int user_id);

    @FormUrlEncoded
    @POST("api/health/tips/update")
    Call<ResponsePojo> updateUserHealthTips(@Field("user_id") int user_id, @Field("tips") String tips);

    @GET("api/user/health")
    Call<MyHealthResponsePojo> getMyHealth(@Query("user_id") int user_id);

    @FormUrlEncoded
    @POST("api/user/health/update")
    Call<ResponsePojo> updateUserHealth(@Field("user_id") int user_id, @Field("health") String health);

    @GET("api/user/assesment")
    Call<AssesmentPojo> getAssesment(@Query("user_id") int user_id);

    @FormUrlEncoded
    @POST("api/user/password")
    Call<ResponsePojo> updatePassword(@Field("user_id") int user_id, @Field("password") String password);

    @Multipart
    @POST("api/user/update")
    Call<UpdateUserResponsePojo> updateUser(@Query("user_id") int user_id, @Part("detail") RequestBody detail, @Part MultipartBody.Part picture);
}
