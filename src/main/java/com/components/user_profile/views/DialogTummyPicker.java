/*
 * Shows a dialog for picking a body measurement as a whole number of centimetres or inches and
 * reports it through an OnDialog callback. onCreate preloads the single picker from the UserHealth
 * passed in, and a unit spinner sets selectedUnit and the picker's range. The value listener and
 * the OK button derive selectednumber from the picker and selectedUnit. OK sends that number with
 * the unit and closes; Cancel closes and calls onCancel.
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
import com.utility.BodyConverter;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;

public class DialogTummyPicker extends Dialog {


    /**
     * Holds only the literals "cm" or "inch" assigned in this class; comparisons are by reference,
     * so new assignments must reuse these literals.
     */
    private String selectedUnit = "cm";
    /**
     * Null until the picker changes or OK is pressed; OK recomputes it before reporting.
     */
    private Double selectednumber;
    private User user;
    interface OnDialog {
        void onSelected(Double value, String unit);
        void onCancel();
    }

    private OnDialog onDialog ;
    private Context context;

    private Activity activity;
    private UserHealth tummyHealth;
    private ArrayList<RectifyPerson> rectifyPeople;

    /**
     * tummyHealth must be non-null, and a non-null unit also needs a non-null value, because
     * onCreate calls doubleValue on it.
     */
    public DialogTummyPicker(Activity activity, UserHealth tummyHealth,OnDialog onDialog) {
        super(activity);
        this.onDialog = onDialog;
        this.context = activity;
        this.activity = activity;
        this.tummyHealth = tummyHealth;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tummy_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        final NumberPicker numberPickerWhole = findViewById(R.id.numberPickerWhole);

        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView txtSubTitle = findViewById(R.id.txtSubTitle);

        final TextView txtUnitOne = findViewById(R.id.txtUnitOne);

        Spinner spinner = findViewById(R.id.spinnerOptions);


        // 1..300 is wide enough for either preload before the spinner listener narrows the range
        // for inches.
        numberPickerWhole.setMinValue(1);
        numberPickerWhole.setMaxValue(300);
        numberPickerWhole.setValue(1);


        if(tummyHealth.getUnit() != null)
        {
            // Matched case-insensitively; any other non-null unit selects inches and preloads the
            // value passed through BodyConverter.toInch. Example: a stored 84.7 in cm preloads 84.
            if(tummyHealth.getUnit().equalsIgnoreCase("cm")) {

                spinner.setSelection(0);
                numberPickerWhole.setValue((int) Math.floor(tummyHealth.getValue()));

            }
            else
            {
                spinner.setSelection(1);
                numberPickerWhole.setValue(Integer.valueOf(BodyConverter.toInch(tummyHealth.getValue().doubleValue())));
            }
        }

        numberPickerWhole.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);



        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // This switch also runs after layout for the initial selection, so it sets the
                // final range and label: 1..300 for centimetres and 1..100 for inches.
                switch (position) {
                    case 0:
                        selectedUnit = "cm";
                        numberPickerWhole.setMinValue(1);
                        numberPickerWhole.setMaxValue(300);
                        txtUnitOne.setText("cm");


                        break;
                    case 1:
                        selectedUnit = "inch";
                        numberPickerWhole.setMinValue(1);
                        numberPickerWhole.setMaxValue(100);
                        txtUnitOne.setText("inch");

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
                // Clearing focus ends typing in the picker's text field, so getValue returns the
                // typed number.
                numberPickerWhole.clearFocus();

                // In inch mode the inch count goes through BodyConverter.convertToCm while "inch"
                // is still reported as the unit; in cm mode, for example, 84 becomes 84.0.
                if(selectedUnit=="inch") selectednumber  = BodyConverter.convertToCm(numberPickerWhole.getValue());
                else if (selectedUnit == "cm") selectednumber = Double.valueOf(numberPickerWhole.getValue());


                onDialog.onSelected(selectednumber,selectedUnit);
                dismiss();

            }

        });

        // Only this button reports onCancel; no cancel listener is set, so Back or an outside
        // touch closes the dialog without telling the callback.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                onDialog.onCancel();
            }

        });





        // Keeps selectednumber current while scrolling, using the same rule as OK.
        numberPickerWhole.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    public void onValueChange(NumberPicker picker,
                                              int oldVal, int newVal){

                        if(selectedUnit=="inch") selectednumber  = BodyConverter.convertToCm(numberPickerWhole.getValue());
                        else if (selectedUnit == "cm") selectednumber = Double.valueOf(numberPickerWhole.getValue());

                    }

                });


    }
}
