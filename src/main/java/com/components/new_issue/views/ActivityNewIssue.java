/*
 * Collects a department, a person from that department, a title and a solution, then sends them
 * through NewIssueRepo. Picking follows a fixed order: tapping the person with no department opens
 * the department picker, and choosing a department clears the person and opens the person picker.
 * Send checks both picks and a non-empty title before showing pd and calling the server. A 200
 * status_code finishes with RESULT_OK; other outcomes keep the form and show a toast.
 */
package com.components.new_issue.views;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.RectifyPerson.models.RectifyPerson;
import com.components.department.models.Department;
import com.components.new_issue.repository.NewIssueRepo;
import com.elnenia.network.pojo_classes.NewIssueResponsePojo;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Raises an issue against a rectifying department and person. Opens with a circular reveal from
 * the point in the extras; a sent issue finishes with RESULT_OK so the opener can reload.
 */
public class ActivityNewIssue extends AppCompatActivity {
    /**
     * Keys for the reveal centre in pixels relative to rootLayout; Y is read only when X is
     * present, and it defaults to 0.
     */
    public static final String EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X";
    public static final String EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y";

    private View rootLayout;
    private TextView txtDepartment, txtPerson;
    private EditText editTitle, editSolution;
    private Button btnSend;
    /**
     * Set by the pickers; selectedPerson is cleared whenever a department is chosen, so it never
     * stays from an earlier department.
     */
    private Department selectedDepartment;
    private RectifyPerson selectedPerson;
    private User user;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_issue);
        // Read once; its id is sent as the user id of the new issue.
        user = new UserPrefs().getUserPref(this);
        pd = new ProgressDialog(this);
        pd.setTitle("Oh! we are sending your issue so please wait");
        // Not cancelable, so the form stays blocked while the request runs; both callbacks dismiss
        // it.
        pd.setCancelable(false);

        rootLayout = findViewById(R.id.rootLayout);
        // A null savedInstanceState means a fresh start, so re-creating the activity (for example
        // on rotation) does not replay the reveal.
        if (savedInstanceState == null && getIntent().hasExtra(EXTRA_CIRCULAR_REVEAL_X)) {
            final int revealX = getIntent().getIntExtra(EXTRA_CIRCULAR_REVEAL_X, 0);
            final int revealY = getIntent().getIntExtra(EXTRA_CIRCULAR_REVEAL_Y, 0);
            // The reveal needs the root's size, so it starts on the first layout, before the
            // first draw.
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Global layout fires on every layout pass, so the listener removes itself at
                    // once to run the reveal only once.
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The diagonal reaches every corner from any start point; for example, a 1080
                    // by 1920 root gives a radius of about 2203.
                    float radius = (float) Math.hypot(rootLayout.getWidth(), rootLayout.getHeight());
                    // Grows from radius 0 at the given point until it covers the whole root.
                    Animator reveal = ViewAnimationUtils.createCircularReveal(rootLayout, revealX, revealY, 0, radius);
                    reveal.setDuration(400);
                    reveal.start();
                }
            });
        }

        txtDepartment = findViewById(R.id.txtDepartment);
        txtPerson = findViewById(R.id.txtPerson);
        editTitle = findViewById(R.id.editTitle);
        editSolution = findViewById(R.id.editSolution);
        btnSend = findViewById(R.id.btnSend);

        txtDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogRectifyDepartment(ActivityNewIssue.this, new DialogRectifyDepartment.OnDialog() {
                    @Override
                    public void onSelected(Department department) {
                        selectedDepartment = department;
                        // The previous person was picked from another department's list, so the
                        // pick and its label are reset.
                        selectedPerson = null;
                        txtDepartment.setText(department.getName());
                        txtPerson.setText(R.string.new_issue_person);
                        // The person comes from the chosen department, so that picker follows.
                        txtPerson.performClick();
                    }
                }).show();
            }
        });

        txtPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a department there is no list of people, so the department picker opens
                // instead, and its choice opens this picker again.
                if (selectedDepartment == null) {
                    txtDepartment.performClick();
                    return;
                }
                // The picker is given the selected department to choose a person from.
                new DialogRectifyPerson(ActivityNewIssue.this, selectedDepartment, new DialogRectifyPerson.OnDialog() {
                    @Override
                    public void onSelected(RectifyPerson rectifyPerson) {
                        selectedPerson = rectifyPerson;
                        txtPerson.setText(rectifyPerson.getName());
                    }
                }).show();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both picks are required because their ids go into the request.
                if (selectedDepartment == null || selectedPerson == null) {
                    Toast.makeText(ActivityNewIssue.this, "Pick the department and the person first", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the title is required; an empty solution is sent as an empty string.
                if (TextUtils.isEmpty(editTitle.getText())) {
                    editTitle.setError("Required");
                    return;
                }
                pd.show();
                // Title and solution are sent exactly as typed, without trimming.
                new NewIssueRepo().createIssue(user.getId(), selectedDepartment.getId(), selectedPerson.getId(),
                        editTitle.getText().toString(), editSolution.getText().toString(), new NewIssueRepo.OnRepo() {
                            @Override
                            public void onSuccess(Response<NewIssueResponsePojo> response) {
                                pd.dismiss();
                                if (response.body() == null) { // an HTTP error status
                                    Toast.makeText(ActivityNewIssue.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Only the result code goes back to the opener; no data is
                                // attached.
                                if (response.body().getStatus_code() == 200) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // The form keeps its contents so the user can correct it and
                                    // send again.
                                    Toast.makeText(ActivityNewIssue.this, response.body().getUser_message(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailed(Call<NewIssueResponsePojo> call, Throwable t) {
                                pd.dismiss();
                                // A failure with no response also leaves the form filled for
                                // another try.
                                Toast.makeText(ActivityNewIssue.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }
}
