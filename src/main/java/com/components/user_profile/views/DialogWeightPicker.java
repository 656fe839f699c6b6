/*
 * Shows a dialog for choosing a body weight with two number pickers, a whole part and a single
 * decimal digit, and a spinner that switches between kilograms and pounds. onCreate fills the
 * pickers from the given UserHealth, whose value is read as kilograms and converted to pounds when
 * its unit is not kg. The spinner listener then keeps selectedUnit, the whole picker's top value
 * and the unit label in step. Each picker change and the OK button rebuild selectednumber from the
 * two pickers, always in kilograms, and OK hands it with the unit name to OnDialog before closing;
 * Cancel closes and calls onCancel.
 */
package com.components.user_profile.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import com.utility.WeightConverter;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;

public class DialogWeightPicker extends Dialog {
   private Activity activity;
   private Context context;
   /**
    * Either "kg" or "lbs". Only the spinner listener changes it, and it decides whether the picker
    * reading is converted before it is reported.
    */
   private String selectedUnit = "kg";
   /**
    * The latest reading in kilograms: a pound reading goes through WeightConverter.convertToKilo
    * before it is stored here.
    */
   private Double selectednumber;
    private OnDialog onDialog;


    private User user;
    private ArrayList<RectifyPerson> rectifyPeople;

   private UserHealth weightHealth;
    /**
     * weightHealth must not be null, because onCreate reads its unit straight away; onDialog
     * receives the outcome of OK or Cancel.
     */
    public DialogWeightPicker(Activity activity, UserHealth weightHealth, OnDialog onDialog) {
        super(activity);
        this.onDialog = onDialog;
        this.context = activity;
        this.activity = activity;
        this.weightHealth=weightHealth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weight_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final NumberPicker numberPickerWhole = findViewById(R.id.numberPickerWhole);
        final NumberPicker numberPickerFraction = findViewById(R.id.numberPickerFraction);
        final TextView txtTitle = findViewById(R.id.txtTitle);
        final TextView txtSubTitle = findViewById(R.id.txtSubTitle);
        final TextView txtUnitOne = findViewById(R.id.txtUnitOne);
        final TextView txtUnitTwo = findViewById(R.id.txtUnitTwo);
        Spinner spinner = findViewById(R.id.spinnerOptions);
        // Whole part runs 1..200 (1..442 in pounds, the same top weight) and the fraction is one
        // digit 0..9, so the pickers cover 1.0 to 200.9 kg.
        numberPickerWhole.setMinValue(1);
        numberPickerWhole.setMaxValue(200);
        numberPickerWhole.setValue(1);
        numberPickerFraction.setMinValue(0);
        numberPickerFraction.setMaxValue(9);
        numberPickerFraction.setValue(0);

            // With no stored unit the pickers stay at 1.0 and selectedUnit keeps its starting
            // "kg".
            if(weightHealth.getUnit()!=null){
                if (weightHealth.getUnit().equalsIgnoreCase("kg")) {
                        spinner.setSelection(0);
                        double weight =weightHealth.getValue();
                    // Example: a stored 72.46 gives decimalNum of about 0.46 and a whole part of
                    // 72, and 4.6 rounds to 5, so the pickers show 72.5. A value such as 72.97
                    // rounds to 10, which min caps at 9, so the pickers show 72.9 rather than
                    // 73.0.
                    Double decimalNum = weight - (int)weight;
                    weight = weight - decimalNum;
                    Log.d("INT",String.valueOf(decimalNum)+".........."+String.valueOf(weight));
                    numberPickerWhole.setValue((int) weight);
                    // the fraction picker holds the first decimal digit
                    numberPickerFraction.setValue(Math.min(9, (int) Math.round(decimalNum * 10)));
                }
                else{
                    spinner.setSelection(1);
                    // The spinner reports this selection only after layout, so the pound range is
                    // set here before the value.
                    numberPickerWhole.setMaxValue(442);
                    // For any unit other than kg, the pickers are filled from the stored value
                    // after WeightConverter.convertToPound. The split and rounding are the same as
                    // in the kg branch.
                    double weight =  WeightConverter.convertToPound(weightHealth.getValue());
                    Double decimalNum = weight - (int)weight;
                    weight = weight - decimalNum;
                    numberPickerWhole.setValue((int) weight);
                    numberPickerFraction.setValue(Math.min(9, (int) Math.round(decimalNum * 10)));
                }

        }
        // Focus goes to the whole picker and the soft keyboard is asked to show, so a weight can
        // be typed at once.
        numberPickerWhole.requestFocus();

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);



        // Position 0 is kilograms and 1 is pounds. The setSelection calls above also reach this
        // listener, and this is where selectedUnit becomes "lbs" for a weight that was stored in
        // pounds.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch(position){

                    case 0: selectedUnit="kg";
                        numberPickerWhole.setMaxValue(200);
                        txtUnitTwo.setText("Kg");

                        break;

                    case 1:  selectedUnit="lbs";
                        numberPickerWhole.setMaxValue(442);
                        txtUnitTwo.setText("pound");
                        break;


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button btnCancel = findViewById(R.id.btnCancel);
        Button btnOk = findViewById(R.id.btnOk);
        user = new UserPrefs().getUserPref(getContext());
        rectifyPeople = new ArrayList<>();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus makes a picker take in a number typed into its text box, so
                // getValue below reads what was typed rather than the last scrolled value.
                numberPickerWhole.clearFocus();
                numberPickerFraction.clearFocus();
                if (selectedUnit == "kg") {
                    // The reading is built as text, whole + "." + digit, and then parsed: 72 and 5
                    // give "72.5", that is 72.5. This only works because the fraction is a single
                    // digit from 0 to 9.
                    selectednumber = Double.valueOf(String.valueOf(numberPickerWhole.getValue() + "." + numberPickerFraction.getValue()));
                }
                else if (selectedUnit == "lbs") {
                    // In pounds, 154 and 3 give 154.3, which convertToKilo turns into kilograms,
                    // while the unit passed on below is still "lbs".
                    selectednumber = WeightConverter.convertToKilo(Double.valueOf(String.valueOf(numberPickerWhole.getValue() + "." + numberPickerFraction.getValue())));
                }
                if (selectedUnit == "kg") {
                    selectednumber = Double.valueOf(String.valueOf(numberPickerWhole.getValue() + "." + numberPickerFraction.getValue()));
                }
                else if (selectedUnit == "lbs") {
                    selectednumber = WeightConverter.convertToKilo(Double.valueOf(String.valueOf(numberPickerWhole.getValue() + "." + numberPickerFraction.getValue())));
                }
                // The listener gets the value in kilograms together with the unit chosen on
                // screen, and only then does the dialog close.
                onDialog.onSelected(selectednumber,selectedUnit);
                dismiss();


            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports no value and leaves selectednumber as it was.
                dismiss();
                onDialog.onCancel();
            }
        });
        // Both pickers keep selectednumber current as they scroll, in the same way as OK, which
        // rebuilds it again before reporting.
        numberPickerWhole.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if(selectedUnit=="kg"){
                    selectednumber= Double.valueOf(String.valueOf(numberPickerWhole.getValue()+"."+numberPickerFraction.getValue() ));
                }
                else if(selectedUnit=="lbs"){
                    selectednumber= WeightConverter.convertToKilo(Double.valueOf(String.valueOf(numberPickerWhole.getValue()+"."+numberPickerFraction.getValue())));
                }
            }
        });
        numberPickerFraction.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if(selectedUnit=="kg"){
                    selectednumber= Double.valueOf(String.valueOf(numberPickerWhole.getValue()+"."+numberPickerFraction.getValue() ));
                }
                else if(selectedUnit=="lbs"){
                    selectednumber= WeightConverter.convertToKilo(Double.valueOf(String.valueOf(numberPickerWhole.getValue()+"."+numberPickerFraction.getValue())));
                }
            }
        });
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnDialog{
        public void onSelected(Double value, String unit);
        public void onCancel();
    }


}
