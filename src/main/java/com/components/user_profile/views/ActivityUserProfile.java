/*
 * Shows the signed-in user's profile, body measurements and assessment results, and lets the user
 * edit each measurement in place. The stored user drives the header fields, and getData fetches
 * the measurement list and writes it into the four measurement fields and the matching UserHealth
 * fields. Tapping a measurement opens a picker seeded with that UserHealth. The chosen value is
 * sent with a type code (1 weight, 2 height, 3 waist, 4 tummy), and a success reply runs getData
 * again. The shared ProgressDialog is shown before each request and dismissed by its callbacks.
 */
package com.components.user_profile.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.base.auth.views.ActivityLogin;
import com.components.user_profile.models.Assesment;
import com.components.user_profile.models.UserHealth;
import com.components.user_profile.repository.AssesmentDataRepository;
import com.components.user_profile.repository.UpdateHealthDataRepository;
import com.components.user_profile.repository.UserHealthDataRepository;
import com.elnenia.network.pojo_classes.AssesmentPojo;
import com.elnenia.network.pojo_classes.MyHealthResponsePojo;
import com.elnenia.network.pojo_classes.ResponsePojo;
import com.zennenex.HealthTipsPrefProvider;
import com.zennenex.UserPrefs;
import com.squareup.picasso.Picasso;
import com.utility.BodyConverter;
import com.utility.HeightConverter;
import com.utility.WeightConverter;
import com.warpath.simplifive.warpath.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class ActivityUserProfile extends AppCompatActivity {
    /**
     * Loaded from preferences in onCreate and reloaded in onActivityResult; its id keys every
     * health, update and assessment request.
     */
    private User user;
    private EditText txtHeight, txtWeight, txtWaist, txtTummy;
    private TextView txtEmail, txtName, txtMobile, txtDesignation;
    private CheckBox checkboxTips;
    private CircleImageView circleImageProfile;
    /**
     * Starts empty so the adapter reports zero items until the assessment reply replaces this
     * field with the server's list.
     */
    List<Assesment> assesmentList;
    RecyclerView.Adapter<ViewHolder> adapter;
    RecyclerView rvAssesments;
    /**
     * One dialog for every request in this screen; each callback path, failures included, calls
     * dismiss on it.
     */
    ProgressDialog pd;
    /**
     * Hold the latest server record per measurement type so each picker opens on the current
     * value. They start as empty instances so a picker opened before getData returns still gets a
     * non-null object.
     */
    UserHealth weightHealth, heightHealth, tummyHealth, waistHealth;

    ImageView btnBack, btnLogout;

    FloatingActionButton fabEditProfile;

    /**
     * Wires the views and listeners, fills the header from stored preferences, starts the health
     * and assessment requests, and queues the first-run tour. The tour needs the target views, so
     * it is built last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        pd = new ProgressDialog(this);
        pd.setTitle("Wait..");
        pd.setTitle("Oh! we are loading some data so please wait");
        // Not cancelable, so back or an outside tap cannot close it; only request callbacks and
        // the pickers' onCancel dismiss it.
        pd.setCancelable(false);

        // Read before the header is filled and before any request, because both use this object.
        user = new UserPrefs().getUserPref(this);

        // Set before any listener or request can fire, so callbacks and pickers never see null
        // here.
        assesmentList = new ArrayList<>();
        weightHealth = new UserHealth();
        heightHealth = new UserHealth();
        tummyHealth = new UserHealth();
        waistHealth = new UserHealth();


        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnLogout = findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each remove is committed synchronously before the login screen starts, so that
                // screen no longer finds the stored user or the health-tips flag. Finishing drops
                // this screen from the back stack.
                SharedPreferences preferences = getSharedPreferences("WARPATH_APP_PREF", MODE_PRIVATE);
                preferences.edit().remove("WARPATH_USER_PREF").commit();
                preferences.edit().remove("APP_PREF_HEALTH_TIPS").commit();

                Intent intent = new Intent(ActivityUserProfile.this, ActivityLogin.class);
                startActivity(intent);
                finish();

            }
        });

        fabEditProfile = findViewById(R.id.fabEditProfile);
        fabEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityUserProfile.this, ActivityUpdateUserProfile.class);
                // Request code 1003 is also used by the profile image. onActivityResult ignores
                // the code and result, so returning from the editor always refreshes the header.
                startActivityForResult(intent, 1003);
            }
        });

        txtHeight = findViewById(R.id.txtHeight);
        txtWeight = findViewById(R.id.txtWeight);
        txtWaist = findViewById(R.id.txtWaist);
        txtTummy = findViewById(R.id.txtTummy);
        txtEmail = findViewById(R.id.txtEmail);
        txtName = findViewById(R.id.txtName);
        txtMobile = findViewById(R.id.txtMobile);
        txtDesignation = findViewById(R.id.txtDesignation);
        checkboxTips = findViewById(R.id.checkboxTips);

        circleImageProfile = findViewById(R.id.circleImageProfile);
        circleImageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ActivityUserProfile.this, ActivityUpdateUserProfile.class);
                startActivityForResult(intent, 1003);

            }
        });

        // The header shows the locally stored user; the server is only asked for measurements and
        // assessments.
        txtEmail.setText(user.getEmail());
        txtName.setText(user.getFirst_name() + " " + user.getLast_name());
        txtMobile.setText(user.getPhone());
        txtDesignation.setText(user.getDesignation());

        // Checked before the change listener is attached further down, so restoring the saved flag
        // does not write it back.
        checkboxTips.setChecked(new HealthTipsPrefProvider().get(this));

        // fit() sizes the image to the view, which the view must be laid out for. The placeholder
        // stays up until the image loads.
        Picasso.get().load(user.getImage_url()).fit().centerCrop().placeholder(R.drawable.placeholder).into(circleImageProfile);

        // The dialog must be shown before getData, because getData's callbacks only ever dismiss
        // it.
        pd.show();
        getData();


        txtHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The current height record is passed in so the picker opens on the last saved
                // value and unit.
                new DialogHeightPicker(ActivityUserProfile.this, heightHealth, new DialogHeightPicker.OnDialog() {
                    @Override
                    public void onSelected(Double value, String unit) {

                        // Shown before the update starts. Every success, failure and onCancel path
                        // below dismisses it.
                        pd.show();

                        if (unit == "cm") {
                            txtHeight.setText(value + " cm");
                        } else if (unit == "ft") {
                            txtHeight.setText("" + HeightConverter.convertToCentimeterToHeight(value));
                        }

                        // Type 2 is height; getData's switch maps type 2 back to the height field
                        // and heightHealth.
                        UserHealth health = new UserHealth(unit, value, 2);
                        // Only a 200 status in the body triggers a fresh getData. Any other status
                        // shows the server's debug message and keeps the text just written
                        // locally.
                        new UpdateHealthDataRepository().updateHealthData(user.getId(), health, new UpdateHealthDataRepository.OnRepo() {
                            @Override
                            public void onSuccess(Response<ResponsePojo> response) {
                                // An HTTP error status comes with no body.
                                if (response.body() == null) {
                                    Toast.makeText(ActivityUserProfile.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                                    pd.dismiss();
                                    return;
                                }
                                // The transport succeeded, but the application status in the body
                                // decides whether the value was accepted.
                                if (response.body().getStatus_code() == 200) {
                                    getData();
                                } else {
                                    Toast.makeText(ActivityUserProfile.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                                }
                                pd.dismiss();
                            }

                            @Override
                            public void onFailed(Call<ResponsePojo> call, Throwable t) {
                                // A network failure only closes the dialog. The optimistic text
                                // set above stays until the next successful getData.
                                pd.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the picker only closes the dialog. No request is sent and the
                        // field keeps its old text.
                        pd.dismiss();
                    }
                }).show();

            }
        });

        txtWaist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the height flow with the waist record, the cm and inch units and
                // BodyConverter for display.
                new DialogWaistPicker(ActivityUserProfile.this, waistHealth, new DialogWaistPicker.OnDialog() {
                    @Override
                    public void onSelected(Double value, String unit) {

                        pd.show();

                        if (unit == "cm") {
                            txtWaist.setText(value + " cm");
                        } else if (unit == "inch") {
                            txtWaist.setText("" + BodyConverter.convertToInch(value));
                        }

                        // Type 3 is waist, matching case 3 in getData.
                        UserHealth health = new UserHealth(unit, value, 3);
                        new UpdateHealthDataRepository().updateHealthData(user.getId(), health, new UpdateHealthDataRepository.OnRepo() {
                            @Override
                            public void onSuccess(Response<ResponsePojo> response) {
                                // An HTTP error status comes with no body.
                                if (response.body() == null) {
                                    Toast.makeText(ActivityUserProfile.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                                    pd.dismiss();
                                    return;
                                }
                                if (response.body().getStatus_code() == 200) {
                                    getData();
                                } else {
                                    Toast.makeText(ActivityUserProfile.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                                }
                                pd.dismiss();
                            }

                            @Override
                            public void onFailed(Call<ResponsePojo> call, Throwable t) {
                                pd.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onCancel() {
                        pd.dismiss();
                    }
                }).show();
            }
        });

        txtTummy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for tummy. BodyConverter formats inch display and the saved tummy
                // record seeds the picker.
                new DialogTummyPicker(ActivityUserProfile.this, tummyHealth, new DialogTummyPicker.OnDialog() {
                    @Override
                    public void onSelected(Double value, String unit) {

                        pd.show();

                        if (unit == "cm") {
                            txtTummy.setText(value + " cm");
                        } else if (unit == "inch") {
                            txtTummy.setText("" + BodyConverter.convertToInch(value));
                        }

                        // Type 4 is tummy, matching case 4 in getData.
                        UserHealth health = new UserHealth(unit, value, 4);
                        new UpdateHealthDataRepository().updateHealthData(user.getId(), health, new UpdateHealthDataRepository.OnRepo() {
                            @Override
                            public void onSuccess(Response<ResponsePojo> response) {
                                // An HTTP error status comes with no body.
                                if (response.body() == null) {
                                    Toast.makeText(ActivityUserProfile.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                                    pd.dismiss();
                                    return;
                                }
                                if (response.body().getStatus_code() == 200) {
                                    getData();
                                } else {
                                    Toast.makeText(ActivityUserProfile.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                                }
                                pd.dismiss();
                            }

                            @Override
                            public void onFailed(Call<ResponsePojo> call, Throwable t) {
                                pd.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onCancel() {
                        pd.dismiss();
                    }
                }).show();
            }
        });

        txtWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Weight uses kg and lbs. The pound text here comes straight from WeightConverter
                // without the two-decimal rounding that getData applies.
                new DialogWeightPicker(ActivityUserProfile.this, weightHealth, new DialogWeightPicker.OnDialog() {
                    @Override
                    public void onSelected(Double value, String unit) {

                        pd.show();

                        if (unit == "kg") {
                            txtWeight.setText(value + " kg");
                        } else if (unit == "lbs") {
                            txtWeight.setText("" + WeightConverter.convertToPound(value) + " lbs");
                        }

                        // Type 1 is weight, matching case 1 in getData.
                        UserHealth health = new UserHealth(unit, value, 1);
                        new UpdateHealthDataRepository().updateHealthData(user.getId(), health, new UpdateHealthDataRepository.OnRepo() {
                            @Override
                            public void onSuccess(Response<ResponsePojo> response) {
                                // An HTTP error status comes with no body.
                                if (response.body() == null) {
                                    Toast.makeText(ActivityUserProfile.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                                    pd.dismiss();
                                    return;
                                }
                                if (response.body().getStatus_code() == 200) {
                                    getData();
                                } else {
                                    Toast.makeText(ActivityUserProfile.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                                }
                                pd.dismiss();
                            }

                            @Override
                            public void onFailed(Call<ResponsePojo> call, Throwable t) {
                                pd.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onCancel() {
                        pd.dismiss();
                    }
                }).show();

            }
        });

        // Each toggle writes the new state at once; there is no save step.
        checkboxTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                new HealthTipsPrefProvider().set(isChecked, ActivityUserProfile.this);
            }
        });


        // Runs once per creation of this screen. An error body shows a toast, and a network
        // failure is ignored, leaving the list empty.
        new AssesmentDataRepository().getMyAssesment(user.getId(), new AssesmentDataRepository.OnRepo() {
            @Override
            public void onSuccess(Response<AssesmentPojo> response) {
                // An HTTP error status comes with no body.
                if (response.body() == null) {
                    Toast.makeText(ActivityUserProfile.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The adapter reads the assesmentList field on every call rather than keeping its
                // own reference, so replacing the whole list and then notifying is enough to
                // redraw.
                assesmentList = response.body().getSkills();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Call<AssesmentPojo> call, Throwable t) {

            }
        });

        rvAssesments = findViewById(R.id.rvAssesments);
        // The adapter is stored in a field so the assessment callback can notify it.
        rvAssesments.setAdapter(adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(ActivityUserProfile.this).inflate(R.layout.recycler_view_assesment_item, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // Position is always below getItemCount, which reads the same field, so the index
                // is in range.
                Assesment assesment = assesmentList.get(position);
                // The result image goes into the "yours" view and the assessment icon into
                // "others". Both show the placeholder until loaded.
                Picasso.get().load(assesment.getResult()).fit().placeholder(R.drawable.placeholder).into(holder.yours);
                Picasso.get().load(assesment.getIcon()).fit().placeholder(R.drawable.placeholder).into(holder.others);

                holder.txtTitle.setText(assesment.getName());
            }

            @Override
            public int getItemCount() {
                // Zero until the assessment reply arrives.
                return assesmentList.size();
            }


        });


        // Item size does not change RecyclerView's own size. Up to 20 off-screen item views are
        // kept, and nested scrolling is off so an outer scrolling parent handles the scroll.
        rvAssesments.setHasFixedSize(true);
        rvAssesments.setItemViewCacheSize(20);
        rvAssesments.setDrawingCacheEnabled(true);
        rvAssesments.setNestedScrollingEnabled(false);
        // A span count of 1 lays the grid out as a single column.
        rvAssesments.setLayoutManager(new GridLayoutManager(this, 1));

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // With an id, the tour library records that the sequence was shown and does not replay it
        // on later visits.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "APP_PREF_TIPS_PROFILE");

        sequence.setConfig(config);

        // Items appear in the order they are added: profile image, edit button, height field, then
        // the tips checkbox.
        sequence.addSequenceItem(circleImageProfile,
                "This where the magic happens update all the details of your self and see the magic in health section", "GOT IT");

        sequence.addSequenceItem(fabEditProfile,
                "This is the update profile button ", "GOT IT");

        sequence.addSequenceItem(txtHeight,
                "This is your height tap it update and we will update it real time no need to save, So update the other figures as well", "GOT IT");

        sequence.addSequenceItem(checkboxTips,
                "Haha! tick this and when you login we will ask some question about yesterday and see the magic in health section", "GOT IT");

        // Started after all targets are found and added. The configured delay spaces the steps.
        sequence.start();
    }

    /**
     * Fetches all stored measurements for the user and updates both the text fields and the
     * per-type UserHealth fields. Called from onCreate and after each accepted update, so the
     * screen always reflects the server's values.
     */
    public void getData() {
        new UserHealthDataRepository().getMyHealth(user.getId(), new UserHealthDataRepository.OnRepo() {
            @Override
            public void onSuccess(Response<MyHealthResponsePojo> response) {
                // Dismissed before the body is checked, so the dialog closes on every success-path
                // outcome, including the null-body toast.
                pd.dismiss();
                // An HTTP error status comes with no body.
                if (response.body() == null) {
                    Toast.makeText(ActivityUserProfile.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The status code in the body, not the HTTP layer, marks success. Any other value
                // shows the server's debug message.
                if (response.body().getStatus_code() == 200) {

                    // The worker thread only posts back to the UI thread, so all view and field
                    // updates still happen on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Keeps at most two decimals and drops trailing zeros:
                                    // 154.3219 becomes "154.32" and 70.0 becomes "70".
                                    DecimalFormat decimalFormat = new DecimalFormat("#.##");

                                    // Records are applied in list order. If two records share a
                                    // type, the later one wins both the field and the text.
                                    for (UserHealth health : response.body().getUserHealthList()) {

                                        // Only types 1 to 4 are handled; any other type is
                                        // skipped. A unit not matched in a branch still updates
                                        // the stored record but leaves that field's text
                                        // unchanged.
                                        switch (health.getType()) {
                                            case 1:
                                                weightHealth = health;
                                                // The unit match ignores case, so "LBS" and "lbs"
                                                // both take this branch. The value is converted for
                                                // display and then rounded with decimalFormat.
                                                if (health.getUnit().equalsIgnoreCase("lbs")) {
                                                    double pound = WeightConverter.convertToPound(health.getValue());
                                                    txtWeight.setText(decimalFormat.format(pound) + " " + health.getUnit());
                                                } else if (health.getUnit().equalsIgnoreCase("kg")) {
                                                    txtWeight.setText(health.getValue() + " " + health.getUnit());
                                                }
                                                break;
                                            case 2:
                                                heightHealth = health;
                                                // For "ft" the converter returns the full display
                                                // text, so no unit is appended here.
                                                if (health.getUnit().equalsIgnoreCase("ft")) {
                                                    String result = HeightConverter.convertToCentimeterToHeight(health.getValue());
                                                    txtHeight.setText(result);
                                                } else if (health.getUnit().equalsIgnoreCase("cm")) {
                                                    txtHeight.setText(health.getValue() + " " + health.getUnit());
                                                }
                                                break;

                                            case 3:
                                                waistHealth = health;
                                                // The converter gives the number text, and the
                                                // stored unit is appended after a space.
                                                if (health.getUnit().equalsIgnoreCase("inch")) {
                                                    String result = BodyConverter.convertToInch(health.getValue());
                                                    txtWaist.setText(result + " " + health.getUnit());
                                                } else if (health.getUnit().equalsIgnoreCase("cm")) {
                                                    txtWaist.setText(health.getValue() + " " + health.getUnit());
                                                }
                                                break;


                                            case 4:
                                                tummyHealth = health;
                                                // Same formatting as the waist case, applied to the
                                                // tummy field.
                                                if (health.getUnit().equalsIgnoreCase("inch")) {
                                                    String result = BodyConverter.convertToInch(health.getValue());
                                                    txtTummy.setText(result + " " + health.getUnit());
                                                } else if (health.getUnit().equalsIgnoreCase("cm")) {
                                                    txtTummy.setText(health.getValue() + " " + health.getUnit());
                                                }
                                                break;
                                        }


                                    }

                                }
                            });
                        }
                    }).start();


                } else {
                    // A non-200 status leaves the current fields and records as they were.
                    Toast.makeText(ActivityUserProfile.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(Call<MyHealthResponsePojo> call, Throwable t) {
                // A network failure only closes the dialog, and the fields keep their previous
                // values.
                pd.dismiss();
            }
        });
    }

    /**
     * Runs for any returning activity with any result, rereading the stored user and redrawing the
     * header and image. The measurements and assessments are not refetched here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        user = new UserPrefs().getUserPref(this);

        txtEmail.setText(user.getEmail());
        txtName.setText(user.getFirst_name() + " " + user.getLast_name());
        txtMobile.setText(user.getPhone());
        txtDesignation.setText(user.getDesignation());


        Picasso.get().load(user.getImage_url()).fit().centerCrop().placeholder(R.drawable.placeholder).into(circleImageProfile);

    }

    /**
     * Looks up the three item views once per inflated row so binding only sets content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView yours, others;
        TextView txtTitle;

        ViewHolder(View view) {
            super(view);

            // The ids come from the assessment item layout that the adapter inflates; a row from
            // any other layout would give null views.
            yours = view.findViewById(R.id.yours);
            others = view.findViewById(R.id.others);
            txtTitle = view.findViewById(R.id.txtTitle);


        }

        @Override
        public void onClick(View v) {
        }

    }
}
