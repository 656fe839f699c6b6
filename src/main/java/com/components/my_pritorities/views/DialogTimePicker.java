/*
 * Shows a dialog with two number pickers, one ranging from 1 to 12 and one from 0 to 60, and hands
 * the chosen pair back as strings through OnDialog. onCreate wires up the pickers and buttons, so
 * nothing is shown or read before show() creates the view. OK reports onSelected and then
 * dismisses; Cancel dismisses and then reports onCancel.
 */
package com.components.my_pritorities.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.base.auth.models.User;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

public class DialogTimePicker extends Dialog {

    private OnDialog onDialog;
    private Context context;
    private Activity activity;
    private User user;



    /**
     * onDialog must not be null, since both buttons call it.
     */
    public DialogTimePicker(Activity activity, OnDialog onDialog) {
        super(activity);
        this.onDialog = onDialog;
        this.context = activity;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_picker);
        // A full-width window with a transparent background leaves the inflated layout's own
        // drawing as all that shows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final NumberPicker numberPickerWhole = findViewById(R.id.numberPickerWhole);
        final NumberPicker numberPickerFraction = findViewById(R.id.numberPickerFraction);
        final TextView txtTitle = findViewById(R.id.txtTitle);
        final TextView txtSubTitle = findViewById(R.id.txtSubTitle);
        final TextView txtUnitOne = findViewById(R.id.txtUnitOne);
        final TextView txtUnitTwo = findViewById(R.id.txtUnitTwo);

            numberPickerWhole.setMinValue(1);
            numberPickerWhole.setMaxValue(12);
            numberPickerWhole.setValue(1);
            numberPickerFraction.setMinValue(0);
            numberPickerFraction.setMaxValue(60);
            numberPickerFraction.setValue(0);

        numberPickerWhole.requestFocus();
        // Asks for the soft keyboard when the window gains focus, so a value can be typed into the
        // focused hours picker.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Button btnCancel = findViewById(R.id.btnCancel);
        Button btnOk = findViewById(R.id.btnOk);

        user = new UserPrefs().getUserPref(getContext());


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus commits a number still being typed into a picker's text field, so
                // getValue sees it.
                numberPickerWhole.clearFocus();
                numberPickerFraction.clearFocus();
                final String hrs = String.valueOf(numberPickerWhole.getValue());
                final String mins = String.valueOf(numberPickerFraction.getValue());


                    // Example: hours 2 and minutes 45 give onSelected("2", "45"), which
                    // FragmentDoneTask shows as 2 Hr 45 Min.
                    onDialog.onSelected(hrs,mins);
                    dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onDialog.onCancel();
            }
        });

    }

    /**
     * Package-private, so only classes in this package, such as FragmentDoneTask, can implement
     * it.
     */
    interface OnDialog{
            public void onSelected(String hrs,String min);
            public void onCancel();
    }
}
