/*
 * Shows the health tip questions fetched for the stored user and sends back the user's answers. On
 * creation it loads the user, shows the profile picture, shows a blocking progress dialog and
 * fetches the tips. Each tip becomes a CheckBox in llQuestions, tagged with the tip id. Pressing
 * done walks those CheckBoxes, records 1 for checked and 0 for unchecked, and uploads the list. A
 * 200 status code then opens the home screen and closes this one. The single dialog pd is shared
 * by both requests, and each outcome dismisses it.
 */
package com.components.health.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.health.models.Tip;
import com.components.health.repository.HealthTipsDataRepository;
import com.components.health.repository.HealthTipsUpdateDataRepository;
import com.components.home.views.ActivityHome;
import com.elnenia.network.pojo_classes.HealthTipsResponsePojo;
import com.elnenia.network.pojo_classes.ResponsePojo;
import com.zennenex.UserPrefs;
import com.squareup.picasso.Picasso;
import com.warpath.simplifive.warpath.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityHealthTips extends AppCompatActivity {

    Button btnDone;
    ProgressDialog pd;
    CircleImageView profile_image;
    LinearLayout llQuestions;
    User user;
    /**
     * Rebuilt from scratch on every press of done, so answers from an earlier press are never
     * resent.
     */
    List<Tip> answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_tips);

        // Read first because both the profile image URL and the user id for both requests come
        // from it.
        user = new UserPrefs().getUserPref(this);
        btnDone = findViewById(R.id.btnDone);
        pd = new ProgressDialog(this);
        pd.setTitle("Wait..");
        // This second call replaces the first title, so only this text is shown.
        pd.setTitle("Oh! we are loading some data so please wait");
        // Not cancelable, so the user cannot close it; only a dismiss in one of the callbacks
        // removes it.
        pd.setCancelable(false);
        pd.show();
        profile_image = findViewById(R.id.profile_image);
        Picasso.get().load(user.getImage_url()).fit().centerCrop()
                .placeholder(R.drawable.placeholder).into(profile_image);
        llQuestions = findViewById(R.id.llQuestions);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answers = new ArrayList<>();
                // Only CheckBox children count. Each box's tag holds its tip id as an Integer set
                // when the box was created, and the cast unboxes it. For example, boxes tagged 4
                // (checked) and 7 (unchecked) give Tips built from 4 and 1 and from 7 and 0.
                for(int i =0;i<llQuestions.getChildCount();i++){
                    View myView = llQuestions.getChildAt(i);
                    if (myView instanceof CheckBox) {
                        CheckBox cBox = (CheckBox) myView;
                        if(cBox.isChecked()){
                            answers.add(new Tip((int)cBox.getTag(),1));
                        }else{
                            answers.add(new Tip((int)cBox.getTag(),0));
                        }
                    }
                }
                // Shown again because the tip-loading callback has already dismissed it.
                ActivityHealthTips.this.pd.show();
                new HealthTipsUpdateDataRepository().updateTips(user.getId(), answers, new HealthTipsUpdateDataRepository.OnRepo() {
                    @Override
                    public void onSuccess(Response<ResponsePojo> response) {
                        // An HTTP error status comes with no body.
                        if(response.body() == null){
                            Toast.makeText(ActivityHealthTips.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                            pd.dismiss();
                            return;
                        }
                        // A body can still carry a non-200 status code. In that case its debug
                        // message is shown and the user stays here and can press done again.
                        if (response.body().getStatus_code() == 200) {
                            pd.dismiss();
                            Intent intent = new Intent(ActivityHealthTips.this, ActivityHome.class);
                            // Login may have opened home below already: that one comes back to the top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            pd.dismiss();
                            Toast.makeText(ActivityHealthTips.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailed(Call<ResponsePojo> call, Throwable e) {
                        // A transport failure only closes the dialog. No message is shown and the
                        // screen stays as it is.
                        pd.dismiss();
                    }
                });
            }
        });



        pd.show();
        // Runs right after the done listener is set, so done can be pressed before the boxes
        // exist. An empty list would then be uploaded.
        new HealthTipsDataRepository().getTips(user.getId(), new HealthTipsDataRepository.OnRepo() {
            @Override
            public void onSuccess(Response<HealthTipsResponsePojo> response) {
                Log.d("asdadadd","Adasdsaasddsasa");
                // An HTTP error status comes with no body.
                if(response.body() == null){
                    Toast.makeText(ActivityHealthTips.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                // One params object is shared by every box, giving each a 20-pixel margin above
                // and below.
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,20,0,20);

                if (response.body().getStatus_code() == 200) {
                    // Boxes are added in the order the server lists the tips. The id in each tag
                    // is what later links an answer back to its question.
                    for(Tip tip : response.body().getTips()){
                        CheckBox cb = new CheckBox(getApplicationContext());
                        cb.setText(tip.getQuestion());
                        cb.setTag(tip.getId());
                        cb.setTextSize(24);
                        cb.setTextColor(Color.BLACK);
                        llQuestions.addView(cb, params);
                    }
                    pd.dismiss();
                } else {
                    Toast.makeText(ActivityHealthTips.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                }
                // Runs on both branches, so the dialog also closes after a non-200 status code. On
                // success it follows the dismiss above.
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<HealthTipsResponsePojo> call, Throwable e) {
                // On failure no questions are added, so pressing done afterwards sends an empty
                // answer list.
                pd.dismiss();
            }
        });
    }
}
