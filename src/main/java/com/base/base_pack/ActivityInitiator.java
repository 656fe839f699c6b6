/*
 * Decides where a signed-in user lands after start-up. It reads the stored user and a health-tips
 * flag. When the flag is off it goes straight to home. When the flag is on, it asks the server
 * whether health data exists for the user's id, opening health tips if none exists and home
 * otherwise. Each branch that navigates also finishes this activity so it leaves the back stack.
 */
package com.base.base_pack;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.health.repository.HealthDataExistsRepository;
import com.components.health.views.ActivityHealthTips;
import com.components.home.views.ActivityHome;
import com.elnenia.network.pojo_classes.HealthDataExistsResponsePojo;
import com.zennenex.HealthTipsPrefProvider;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityInitiator extends AppCompatActivity {

    /**
     * Read from prefs in onCreate; its id is the key for the server check.
     */
    User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiator);
        user=new UserPrefs().getUserPref(this);
        HealthTipsPrefProvider prefProvider=new HealthTipsPrefProvider();
        // True means the server is asked about health data; false skips the network call entirely.
        if(prefProvider.get(this)){

            new HealthDataExistsRepository().getHealthDataExists(user.getId(), new HealthDataExistsRepository.OnRepo() {
                @Override
                public void onSuccess(Response<HealthDataExistsResponsePojo> response) {
                    // An HTTP error status comes with no body: the check could not be made, so home.
                    if(response.body() == null){
                        // Reuses onFailed with a null call and throwable, which it never reads, so
                        // the user sees the failure toast and still reaches home.
                        onFailed(null, null);
                    }else if(response.body().getStatus_code() == 200){
                        if(!response.body().isExists()){
                            Intent intent=new Intent(ActivityInitiator.this,ActivityHealthTips.class);
                            startActivity(intent);
                            finish();
                        }else{
                            Intent intent=new Intent(ActivityInitiator.this,ActivityHome.class);
                            // Login may have opened home below already: that one comes back to the top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        // For a body code other than 200, the server's debug message is shown and
                        // this activity stays open without navigating.
                        Toast.makeText(ActivityInitiator.this,response.body().getDebug_message(),Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(Call<HealthDataExistsResponsePojo> call, Throwable t) {
                    Toast.makeText(ActivityInitiator.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                    Intent intent=new Intent(ActivityInitiator.this,ActivityHome.class);
                    // The same flags as the success path, so an existing home instance is reused
                    // instead of a second one being stacked; without them, Back could land on a
                    // duplicate home.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            });



        }else{
            // Flag off: no request is made and home opens at once.
            Intent intent=new Intent(ActivityInitiator.this,ActivityHome.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }

    }
}
