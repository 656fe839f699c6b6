/*
 * Shows a dialog for entering a new password twice and passes the first entry to an OnDialog
 * callback once the Saripaar validator accepts both fields. onCreate sets up the window and the
 * validator, looks up the two annotated EditText fields, and makes OK run validation. Success
 * dismisses and reports the text, while failure puts each error on its field. Cancel dismisses and
 * calls onCancel.
 */
package com.components.user_profile.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.RectifyPerson.models.RectifyPerson;
import com.components.issue_list.models.IssueFilter;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;
import java.util.List;

public class DialogPasswordReset extends Dialog {

    /**
     * onSelected receives the password text only after validation passes; onCancel fires from the
     * Cancel button.
     */
    interface OnDialog {

        void onSelected(String value);
        void onCancel();
    }

    private OnDialog onDialog ;
    private Context context;

    private Activity activity;
    private IssueFilter issueFilter;
    private User user;
    private ArrayList<RectifyPerson> rectifyPeople;

    /**
     * Saripaar reads these annotations: the password must be non-empty and at least six characters
     * long, so "abc12" fails.
     */
    @NotEmpty
    @Password(min = 6)
    EditText editPassword;

    @ConfirmPassword
    @NotEmpty
    EditText confPassword;


    Validator validator;


    public DialogPasswordReset(Activity activity, OnDialog onDialog) {
        super(activity);
        this.onDialog = onDialog;
        this.context = activity;
        this.activity = activity;
        this.issueFilter = issueFilter;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reset_password);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        user = new UserPrefs().getUserPref(getContext());
        // The Validator scans this dialog's annotated fields; they are assigned below, before any
        // OK click can call validate.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {

                // The dialog closes first, then the caller receives the first field's text.
                dismiss();
                onDialog.onSelected(editPassword.getText().toString());
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                for (ValidationError error : errors) {
                    View view = error.getView();
                    // Messages are collated per view, so each view gets all of its failed rules in
                    // one string.
                    String message = error.getCollatedErrorMessage(activity);

                    // Display error messages
                    if (view instanceof EditText) {
                        ((EditText) view).setError(message);
                    } else if (view instanceof TextView) {
                        ((TextView) view).setError(message);
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        editPassword = findViewById(R.id.editPassword);
        confPassword = findViewById(R.id.editConfPassword);


        Button buttonCancel = findViewById(R.id.btnCancel);
        Button buttonOk = findViewById(R.id.btnOk);



        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // The outcome arrives through the validation listener above, not through a return
               // value.
               validator.validate();


            }

        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                onDialog.onCancel();
            }

        });
    }
}
