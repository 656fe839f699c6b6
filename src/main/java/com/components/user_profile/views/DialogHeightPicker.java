/*
 * Shows a dialog where a height is picked either as whole centimetres or as feet plus inches, and
 * hands the result to an OnDialog callback. onCreate builds the pickers, preloads them from the
 * UserHealth passed to the constructor, and wires a unit spinner whose selection sets selectedUnit
 * and reshapes the pickers' ranges and visibility. The value-change listeners and the OK button
 * all derive selectednumber from the current picker values and selectedUnit. OK reports that
 * number with the unit and closes; the Cancel button, Back and outside touches report onCancel.
 */
package com.components.user_profile.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.base.auth.models.User;
import com.components.RectifyPerson.models.RectifyPerson;
import com.components.user_profile.models.UserHealth;
import com.zennenex.UserPrefs;
import com.utility.HeightConverter;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;

public class DialogHeightPicker extends Dialog {


    /**
     * Holds only the literals "cm" or "ft" assigned in this class, and the handlers compare it by
     * reference, so any new assignment must use those same literals. It starts as "cm" to match
     * the spinner's first position.
     */
    private String selectedUnit = "cm";
    /**
     * Stays null until a picker value changes or OK is pressed; OK recomputes it, so a value is
     * sent even if the pickers were never touched.
     */
    private Double selectednumber;
    private User user;
    /**
     * Callback to the opener: onSelected carries the picked number with "cm" or "ft", and onCancel
     * fires when the dialog closes without a value.
     */
    interface OnDialog {
        void onSelected(Double value, String unit);
        void onCancel();
    }

    private OnDialog onDialog ;
    private Context context;

    private Activity activity;
    private UserHealth heightHealth;
    private ArrayList<RectifyPerson> rectifyPeople;

    /**
     * heightHealth must be non-null because onCreate reads its unit, and when that unit is set its
     * value must be set too.
     */
    public DialogHeightPicker(Activity activity, UserHealth heightHealth,OnDialog onDialog) {
        super(activity);
        this.onDialog = onDialog;
        this.context = activity;
        this.activity = activity;
        this.heightHealth = heightHealth;

    }


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_height_picker);
        // Full-width, content-height window with a transparent background, so the layout's own
        // shape shows around the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        final NumberPicker numberPickerWhole = findViewById(R.id.numberPickerWhole);
        final NumberPicker numberPickerFraction = findViewById(R.id.numberPickerFraction);
        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView txtSubTitle = findViewById(R.id.txtSubTitle);

        final TextView txtUnitOne = findViewById(R.id.txtUnitOne);
        final TextView txtUnitTwo = findViewById(R.id.txtUnitTwo);

        Spinner spinner = findViewById(R.id.spinnerOptions);


        // These starting ranges are wide enough for either kind of preload, since the spinner
        // listener that narrows them has not run yet.
        numberPickerWhole.setMinValue(1);
        numberPickerWhole.setMaxValue(300);
        numberPickerWhole.setValue(1);

        numberPickerFraction.setMinValue(0);
        numberPickerFraction.setMaxValue(11);

        numberPickerWhole.setValue(1);

        if(heightHealth.getUnit() != null)
        {
            // The unit is matched case-insensitively, so "CM" also means centimetres; any other
            // non-null unit is read as feet and inches. Example: a stored 172.6 in cm preloads
            // 172.
            if(heightHealth.getUnit().equalsIgnoreCase("cm")) {

                spinner.setSelection(0);
                numberPickerWhole.setValue((int) Math.floor(heightHealth.getValue()));

            }
            else
            {
                // The spinner reports this selection only after layout, so the ranges are still
                // 1..300 and 0..11 when these values are set.
                spinner.setSelection(1);
                numberPickerWhole.setValue(HeightConverter.getFeet(heightHealth.getValue()));
                numberPickerFraction.setValue(HeightConverter.getInches(heightHealth.getValue()));
            }
        }

        // Focus plus a visible soft keyboard lets the user type into the whole picker straight
        // away.
        numberPickerWhole.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);



        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // This switch also runs once after layout for the initial selection, so it, not
                // the preload, sets the final ranges, labels and selectedUnit. Centimetres hide
                // the inch picker and its label and shrink the inch range to 0..1; feet limit the
                // whole picker to 1..10 and show 0..11 inches.
                switch (position) {
                    case 0:
                        selectedUnit = "cm";
                        numberPickerWhole.setMinValue(1);
                        numberPickerWhole.setMaxValue(300);
                        numberPickerFraction.setMinValue(0);
                        numberPickerFraction.setMaxValue(1);
                        numberPickerFraction.setVisibility(View.GONE);
                        txtUnitTwo.setVisibility(View.GONE);
                        txtUnitOne.setText("cm");


                        break;
                    case 1:
                        selectedUnit = "ft";
                        numberPickerWhole.setMinValue(1);
                        numberPickerWhole.setMaxValue(10);
                        numberPickerFraction.setMinValue(0);
                        numberPickerFraction.setMaxValue(11);
                        numberPickerFraction.setVisibility(View.VISIBLE);
                        txtUnitTwo.setVisibility(View.VISIBLE);
                        txtUnitOne.setText("ft");
                        txtUnitTwo.setText("in");

                        break;

                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        Button buttonCancel = findViewById(R.id.btnCancel);
        Button buttonOk = findViewById(R.id.btnOk);

        user = new UserPrefs().getUserPref(getContext());
        rectifyPeople = new ArrayList<RectifyPerson>();



        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing focus ends any typing in the pickers' text fields, so getValue returns
                // the typed number.
                numberPickerWhole.clearFocus();
                numberPickerFraction.clearFocus();

                if(selectedUnit=="ft") selectednumber  = HeightConverter.convert(numberPickerWhole.getValue(), numberPickerWhole.getValue());
                else if (selectedUnit == "cm") selectednumber = Double.valueOf(numberPickerWhole.getValue());


                // In feet mode HeightConverter.convert receives feet from the whole picker and
                // inches from the fraction picker, for example 5 and 8; in centimetres the whole
                // value is boxed as it is, so 172 becomes 172.0. This assignment replaces the one
                // just above.
                if(selectedUnit=="ft") selectednumber  = HeightConverter.convert(numberPickerWhole.getValue(), numberPickerFraction.getValue());
                else if (selectedUnit == "cm") selectednumber = Double.valueOf(numberPickerWhole.getValue());

                // The callback runs before dismiss, while the dialog is still showing.
                onDialog.onSelected(selectednumber,selectedUnit);
                dismiss();

            }

        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // dismiss does not fire the OnCancelListener below, so pressing this button calls
                // the callback's onCancel once.
                dismiss();
                onDialog.onCancel();
            }

        });
        // Back and a touch outside cancel the dialog; the listener is told as for Cancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDialog.onCancel();
            }
        });





        // Keeps selectednumber current while scrolling; in feet mode each picker's change combines
        // both values, so this listener and the inch picker's listener must apply the same rule.
        numberPickerWhole.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal){

                        if(selectedUnit=="ft") selectednumber  = HeightConverter.convert(numberPickerWhole.getValue(), numberPickerFraction.getValue());
                       else if (selectedUnit == "cm") selectednumber = Double.valueOf(numberPickerWhole.getValue());

                    }

                });

        numberPickerFraction.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal){

                        if(selectedUnit=="ft") selectednumber  = HeightConverter.convert(numberPickerWhole.getValue(), numberPickerFraction.getValue());
                        else if (selectedUnit == "cm") selectednumber = Double.valueOf(numberPickerWhole.getValue());


                    }

                });
    }
}
