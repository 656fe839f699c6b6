/*
 * Login screen that checks that both credential fields are filled in, sends them to the auth
 * service and, on success, stores the user and moves on. A click runs the Saripaar validator,
 * whose listener either marks the empty fields or calls AuthRepository. The response callback then
 * shows a toast on failure, or opens home followed by the initiator. A keyboard listener hides the
 * decorative circles and the text block while the soft keyboard is open. All four circles play one
 * shared animation.
 */
package com.base.auth.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.base.auth.controllers.AuthController;
import com.base.auth.repository.AuthRepository;
import com.base.base_pack.ActivityInitiator;
import com.components.home.views.ActivityHome;
import com.elnenia.network.pojo_classes.AuthResponsePojo;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityLogin extends AppCompatActivity{

    private Validator validator;
    private Button btnLogin;
    /**
     * Saripaar rule: empty text fails validation, and the field then gets its error set in
     * onValidationFailed.
     */
    @NotEmpty
    private EditText txtUsername;
    @NotEmpty
    private EditText txtPassword;

    private AuthController authController;
    private Animation animation;
    private View circle1;
    private View circle2;
    private View circle3;
    private View circle4;
    private RelativeLayout loginCircles;
    private RelativeLayout root_layout;
    private LinearLayout llText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        btnLogin=findViewById(R.id.btnLogin);
        txtUsername=findViewById(R.id.txtUsername);
        txtPassword=findViewById(R.id.txtPassword);
        loginCircles=findViewById(R.id.loginCircles);
        root_layout=findViewById(R.id.root_layout);
        llText=findViewById(R.id.llText);


        // Bound to this activity's window; isOpen is true when the soft keyboard appears and false
        // when it closes.
        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        // some code depending on keyboard visiblity status
                        if(isOpen){
                            loginCircles.setVisibility(View.GONE);
                            llText.setVisibility(View.GONE);
                        }else{
                            loginCircles.setVisibility(View.VISIBLE);
                            llText.setVisibility(View.VISIBLE);

                        }
                    }
                });
        authController=new AuthController(this);

        validator=new Validator(this);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the rules and reports to the listener registered below; onCreate ends
                // before any click can arrive, so that listener is in place by then.
                validator.validate();
            }
        });
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // Retrofit on Android delivers these callbacks on the main thread, so the toasts
                // and activity starts inside them run directly on the UI.
                new AuthRepository().verifyAuth(txtUsername.getText().toString(), txtPassword.getText().toString(), new AuthRepository.OnRepo() {
                    @Override
                    public void onSuccess(Response<AuthResponsePojo> response) {
                        // An HTTP error status comes with no body.
                        if(response.body() == null){
                            Toast.makeText(ActivityLogin.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                            return;
                        }
                        // status_code is the server's own code inside the body, separate from the
                        // HTTP status. For example, an HTTP 200 carrying status_code 401 reaches
                        // the else branch and shows the debug message.
                        if(response.body().getStatus_code() == 200)
                        {
                            // Saved before any activity starts, because the initiator reads the
                            // user back from prefs in its onCreate.
                            new UserPrefs().setUserPref(response.body().getUser(),ActivityLogin.this);
                            // Home is started first and the initiator on top of it, so home sits
                            // below in the task. The initiator then either brings that home back
                            // to the top or opens health tips over it.
                            Intent intent=new Intent(ActivityLogin.this,ActivityHome.class);
                            startActivity(intent);
                            if(response.body().getStatus_code() == 200)
                            {
                                Intent intent2=new Intent(ActivityLogin.this,ActivityInitiator.class);
                                startActivity(intent2);
                                // Removes login from the back stack so that Back from the next
                                // screen does not return here.
                                finish();
                            }else{
                                Toast.makeText(ActivityLogin.this,response.body().getDebug_message(),Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(ActivityLogin.this,response.body().getDebug_message(),Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailed(Call<AuthResponsePojo> call, Throwable t) {
                        // Reached for network or conversion failures, not for HTTP error statuses,
                        // which arrive in onSuccess with a null body.
                        Toast.makeText(ActivityLogin.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // getCollatedErrorMessage joins the messages of every failed rule on that view
                // into one string.
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(ActivityLogin.this);

                    // Display error messages ;)
                    if (view instanceof EditText) {
                        ((EditText) view).setError(message);
                    } else {
                        Toast.makeText(ActivityLogin.this, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //Animation
        circle1=findViewById(R.id.circle1);
        circle2=findViewById(R.id.circle2);
        circle3=findViewById(R.id.circle3);
        circle4=findViewById(R.id.circle4);
        // Loaded once and started on all four circles, so they share a single Animation instance.
        animation= AnimationUtils.loadAnimation(this, R.anim.sample_animation);
        circle1.startAnimation(animation);
        circle2.startAnimation(animation);
        circle3.startAnimation(animation);
        circle4.startAnimation(animation);
    }


}
