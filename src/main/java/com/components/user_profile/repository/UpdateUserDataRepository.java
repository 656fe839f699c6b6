/*
 * Uploads edited profile details together with a picture part as one multipart request and relays
 * the reply to a listener. The User is first turned into JSON by Gson, then that text is wrapped
 * as a string under a data key before being sent.
 */
package com.components.user_profile.repository;

import com.base.auth.models.User;
import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.UpdateUserResponsePojo;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserDataRepository {
    public void updateUser(int user_id, User user, MultipartBody.Part file, final OnRepo onRepo) {
        JSONObject newJson = new JSONObject();
        try {
            String data = new Gson().toJson(user);
            // The nested JSON stays a string, so a user like {"first_name":"Ana"} is sent as
            // {"data":"{\"first_name\":\"Ana\"}"}.
            newJson.put("data", data);

            RequestBody detail = RequestBody.create(MediaType.parse("multipart/form-data"), newJson.toString());

            AppApiService.get().updateUser(user_id, detail, file).enqueue(new Callback<UpdateUserResponsePojo>() {
                @Override
                public void onResponse(Call<UpdateUserResponsePojo> call, Response<UpdateUserResponsePojo> response) {
                    onRepo.onSuccess(response);
                }

                @Override
                public void onFailure(Call<UpdateUserResponsePojo> call, Throwable t) {

                    onRepo.onFailed(call, t);
                }
            });
        } catch (JSONException e) {
            // Only JSONException is caught here; other exceptions from building or queuing the
            // call reach the caller.
            e.printStackTrace();
        }
    }

    public static interface OnRepo {
        public void
        onSuccess(Response<UpdateUserResponsePojo> response);

        public void onFailed(Call<UpdateUserResponsePojo> call, Throwable t);
    }
}
