package com.components.my_pritorities.views;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.base.auth.models.User;
import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.TaskCountPojo;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPrioritesActivity extends AppCompatActivity {

    SegmentedGroup segmentedType;
    RadioButton radioDone, radioTodo;
    ProgressDialog pd;
    ImageView btnBack;

    User user;

    int todo, done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_priorites);


        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pd = new ProgressDialog(this);
        pd.setTitle("Wait..");
        pd.setMessage("Oh! we are loading some data so please wait");
        pd.setCancelable(false);
        pd.show();

        radioDone = findViewById(R.id.radioDone);
        radioTodo = findViewById(R.id.radioTodo);

        // user.getId() is called right after this, so a stored user must be present.
        user = new UserPrefs().getUserPref(this);

        segmentedType = findViewById(R.id.segmentedType);


        AppApiService.get().getTaskCount(user.getId()).enqueue(new Callback<TaskCountPojo>() {
            @Override
            public void onResponse(Call<TaskCountPojo> call, Response<TaskCountPojo> response) {
                // An HTTP error status comes with no body.
                if(response.body() == null){
                    Toast.makeText(MyPrioritesActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                radioDone.setText("Done ("+response.body().getDone()+")");
                radioTodo.setText("Todo ("+response.body().getTodo()+")");

                pd.dismiss();
            }

            @Override
            public void onFailure(Call<TaskCountPojo> call, Throwable t) {
                // On a network failure only the dialog is closed, so the labels keep the text from
                // the layout.
                pd.dismiss();
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fragmentHolder, FragmentTodoTask.newInstance(user)).commit();

        segmentedType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change replaces the holder's fragment with a fresh instance built from the
                // same user. Any id other than the two radios leaves the current fragment in
                // place.
                switch (checkedId) {
                    case R.id.radioDone:
                        fragmentManager.beginTransaction().replace(R.id.fragmentHolder, FragmentDoneTask.newInstance(user)).commit();
                        break;
                    case R.id.radioTodo:
                        fragmentManager.beginTransaction().replace(R.id.fragmentHolder, FragmentTodoTask.newInstance(user)).commit();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A count still loading must not leave its dialog on a window that is gone.
        pd.dismiss();
        super.onDestroy();
    }
}
