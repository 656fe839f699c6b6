/*
 * Asks for a new milestone name in a full-width dialog and reports the result through OnDialog. OK
 * passes the typed text to onSelected and closes the dialog, but only when the field is non-empty;
 * Cancel closes the dialog and then calls onCancel.
 */
package com.components.goals.views;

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
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.RectifyPerson.models.RectifyPerson;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;

public class DialogNewMilestone extends Dialog {
    private ArrayList<RectifyPerson> rectifyPeople;
    private Context context;
    private Activity activity;
    private User user;
    private OnDialog onDialog;

    /**
     * Package-private, so only classes in this views package can implement it.
     */
    interface OnDialog {
        void onSelected(String title);

        void onCancel();
    }

    /**
     * The Activity serves both as the dialog's context and as the context for the Toast.
     */
    public DialogNewMilestone(Activity context, OnDialog onDialog) {
        super(context);
        this.onDialog = onDialog;
        this.context = context;
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newmilestone_picker);
        // Width fills the screen and height follows the content; the transparent background lets
        // the layout's own background show instead of the default dialog frame.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        user = new UserPrefs().getUserPref(getContext());

        final EditText editMilestoneName = findViewById(R.id.editMilestoneName);
        Button btnCancel, btnOk;
        btnCancel = findViewById(R.id.btnCancel);
        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, so a name of three spaces has length 3 and is
                // accepted as it is.
                if (editMilestoneName.getText().length() > 0) {
                    onDialog.onSelected(editMilestoneName.getText().toString());
                    // The listener runs before dismiss, so it receives the text while the dialog
                    // is still showing.
                    dismiss();
                } else {
                    Toast.makeText(context, "please entere milestone name", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogNewMilestone.this.dismiss();
                onDialog.onCancel();
            }
        });

    }
}
