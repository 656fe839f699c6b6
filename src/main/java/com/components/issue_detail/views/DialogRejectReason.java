/*
 * A dialog that collects a typed reason and hands it to the caller's OnDialog callback. The
 * constructor stores the activity and the callback. onCreate inflates the layout, widens the
 * window, focuses the text field with the keyboard shown, and wires the two buttons. Ok passes the
 * text to the callback and closes the dialog; Cancel closes it without calling back.
 */
package com.components.issue_detail.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.base.auth.models.User;
import com.components.RectifyPerson.models.RectifyPerson;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;

public class DialogRejectReason extends Dialog {
    private String selectedUnit;
    private Context context;
    private OnDialog onDialog;
    private ArrayList<RectifyPerson> rectifyPeople;
    private Activity activity;
    private User user;


    /**
     * The same activity is kept as both context and activity. The callback is held until Ok is
     * tapped.
     */
    public DialogRejectReason(Activity context,OnDialog onDialog) {
        super(context);
        this.onDialog=onDialog;
        this.context=context;
        this.activity=context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reject_reason);
        // Full width and only as tall as the content, with a transparent window background in
        // place of the default one.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditText editTextReason=findViewById(R.id.editTextReason);
        Button btnCancel=findViewById(R.id.btnCancel);
        Button btnOk=findViewById(R.id.btnOk);
        // Focus and SOFT_INPUT_STATE_VISIBLE together open the keyboard on the reason field as
        // soon as the dialog shows.
        editTextReason.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        user=new UserPrefs().getUserPref(getContext());
        rectifyPeople=new ArrayList<>();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed, even if empty, and the callback runs before the
                // dialog closes.
                onDialog.onSelected(editTextReason.getText().toString());
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dismiss();
            }
        });
    }

    /**
     * A single callback that receives the reason typed when Ok is tapped.
     */
    interface OnDialog{
        void onSelected(String reason);
    }




}
