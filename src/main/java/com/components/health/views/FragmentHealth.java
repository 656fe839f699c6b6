/*
 * Shows a user's health summary: the profile picture, current weight, BMI, health percentage and
 * BMI rating as text, and a line chart of BMI, weight, waist and tummy values over time. The data
 * is loaded through HealthDataRepository for the id of a static User shared by every instance.
 * onCreateView builds four chart lines on the instance's point lists and starts the load behind a
 * progress dialog; the success callback appends points to those lists and hands the lines to the
 * chart. A toggle group picks which lines are drawn. Returning from the profile screen runs
 * onActivityResult, which rereads the user from preferences and repeats the build-and-load on
 * fresh lists.
 */
package com.components.health.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.cocosw.bottomsheet.BottomSheet;
import com.components.cam.views.LivePreviewActivity;
import com.components.card_result.views.ActivityCardResult;
import com.components.health.models.HealthChartData;
import com.components.health.models.HealthData;
import com.components.health.repository.HealthDataRepository;
import com.components.new_issue.views.ActivityNewIssue;
import com.components.user_profile.views.ActivityUserProfile;
import com.elnenia.network.pojo_classes.HealthDataResponsePojo;
import com.nex3z.togglebuttongroup.MultiSelectToggleGroup;
import com.nex3z.togglebuttongroup.button.LabelToggle;
import com.zennenex.UserPrefs;
import com.squareup.picasso.Picasso;
import com.warpath.simplifive.warpath.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class FragmentHealth extends Fragment {

    /**
     * Bundle key under which newInstance stores the User and onCreate reads it back.
     */
    private static final String ARG_USER = "user";
    /**
     * Static, so every instance reads the same user; newInstance arguments, setUser and
     * onActivityResult each overwrite it, and onCreateView needs it non-null for the image url and
     * id.
     */
    private static User user;

    private CircleImageView profile_image;
    private ImageView btnLogout;
    TextView txtYourWeight;
    TextView txtYourBmi;
    TextView txtYourHealthRate;
    TextView txtYourBmiRate;
    LineChartView chart;
    TextView yourWeightUpdateOn;
    FloatingActionButton fabCreateIssue, fabEditHealth;
    ProgressDialog pd;
    LabelToggle bmiButton, weightButton, waistButton, tummyButton;

    /**
     * Chart data shared with the toggle listener and both load callbacks; they read this field
     * when they run, so after onActivityResult replaces it they work on the new object.
     */
    LineChartData data;
    List<Line> lines;
    /**
     * Backing lists for the four lines; each successful load appends one point per chart entry to
     * each list, at the same x as the matching xAxisValues entry.
     */
    List<PointValue> bmiPoints;
    List<PointValue> weightPoints;
    List<PointValue> waistPoints;
    List<PointValue> tummyPoints;
    List<AxisValue> xAxisValues;
    Line bmiLine;
    Line weightLine;
    Line waistLine;
    Line tummyLine;
    ImageView btnScan;
    RelativeLayout porfile;


    /**
     * The point and axis lists are created once per instance; onCreateView clears them and
     * onActivityResult replaces them.
     */
    public FragmentHealth() {
        // Required empty public constructor
        bmiPoints = new ArrayList<>();
        weightPoints = new ArrayList<>();
        waistPoints = new ArrayList<>();
        tummyPoints = new ArrayList<>();
        xAxisValues = new ArrayList<>();
    }

    /**
     * The user travels in the fragment arguments, so onCreate can copy it into the static field.
     */
    public static FragmentHealth newInstance(User user) {
        FragmentHealth fragment = new FragmentHealth();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the static user keeps whatever setUser or an earlier instance stored.
        if (getArguments() != null) {
            user = (User) getArguments().getSerializable(ARG_USER);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_health, container, false);

        fabCreateIssue = v.findViewById(R.id.fabCreateIssue);
        fabCreateIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRevealActivity(v);
            }
        });

        fabEditHealth = v.findViewById(R.id.fabEditHealth);
        fabEditHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityUserProfile.class);
                // Request code 1003 is also used by the profile header; onActivityResult checks
                // neither it nor the result code, so coming back from the profile always reloads.
                startActivityForResult(intent, 1003);
            }
        });
        profile_image = v.findViewById(R.id.profile_image);

        txtYourWeight = v.findViewById(R.id.txtYourWeight);
        txtYourBmi = v.findViewById(R.id.txtYourBmi);
        txtYourHealthRate = v.findViewById(R.id.txtYourHealthRate);
        txtYourBmiRate = v.findViewById(R.id.txtYourBmiRate);
        yourWeightUpdateOn = v.findViewById(R.id.yourWeightUpdateOn);

        bmiButton = v.findViewById(R.id.bmi);
        weightButton = v.findViewById(R.id.weight);
        waistButton = v.findViewById(R.id.waist);
        tummyButton = v.findViewById(R.id.tummy);
        pd = new ProgressDialog(getContext());
        pd.setTitle("Wait..");
        pd.setMessage("Oh! we are loading some data so please wait");
        // Not cancelable, so the dialog stays until a load callback dismisses it.
        pd.setCancelable(false);
        pd.show();

        // fit and centerCrop scale the picture to the view's size; the placeholder shows until the
        // image loads.
        Picasso.get().load(user.getImage_url()).fit().centerCrop().placeholder(R.drawable.placeholder).into(profile_image);
        // *** CHART CODE FROM HERE

        chart = v.findViewById(R.id.chart);
        // A view made again on this instance (back stack, pager) starts from empty point lists.
        bmiPoints.clear();
        weightPoints.clear();
        waistPoints.clear();
        tummyPoints.clear();
        xAxisValues.clear();
        lines = new ArrayList<Line>();
        data = new LineChartData();
        // The lines are built before any points arrive. The load callback later appends points to
        // these same point lists. BMI is drawn straight, and the other
        // three are cubic.
        bmiLine = new Line(bmiPoints).setColor(Color.parseColor("#f44336")).setCubic(false);
        weightLine = new Line(weightPoints).setColor(Color.parseColor("#ff9800")).setCubic(true);
        waistLine = new Line(waistPoints).setColor(Color.parseColor("#2196f3")).setCubic(true);
        tummyLine = new Line(tummyPoints).setColor(Color.parseColor("#4caf50")).setCubic(true);

        bmiLine.setStrokeWidth(1).setHasPoints(true).setHasLabels(true);
        weightLine.setStrokeWidth(1).setHasPoints(true).setHasLabels(true);
        waistLine.setStrokeWidth(1).setHasPoints(true).setHasLabels(true);
        tummyLine.setStrokeWidth(1).setHasPoints(true).setHasLabels(true);

        // Checked here before the group listener below is attached, so these calls do not run it;
        // they match the four-line chart the first load draws.
        bmiButton.setChecked(true);
        weightButton.setChecked(true);
        waistButton.setChecked(true);
        tummyButton.setChecked(true);

        MultiSelectToggleGroup group_dummy = v.findViewById(R.id.group_dummy);
        group_dummy.setOnCheckedChangeListener(new MultiSelectToggleGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedStateChanged(MultiSelectToggleGroup group, int checkedId, boolean isChecked) {
                // Builds a new list from the checked ids only, so unchecking every toggle leaves
                // the chart with no lines, and ids other than the four are ignored. The lines,
                // data and chart are read from the fields at this time, so after onActivityResult
                // the reloaded lines are used.
                List<Line> lines = new ArrayList<>();
                for(int id : group.getCheckedIds()){
                    if(id == R.id.bmi){
                        lines.add(bmiLine);
                    }
                    if(id == R.id.weight){
                        lines.add(weightLine);
                    }
                    if(id == R.id.waist){
                        lines.add(waistLine);
                    }
                    if(id == R.id.tummy){
                        lines.add(tummyLine);
                    }
                }

                data.setLines(lines);
                chart.setLineChartData(data);

            }
        });



        btnScan = v.findViewById(R.id.btnScan);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A grid bottom sheet built from the search options menu; the chosen item id picks
                // the activity and sets a boolean "search" extra, false for the live preview and
                // true for the card result screen. Any other id does nothing.
                new BottomSheet.Builder(getContext(), R.style.BottomSheet_Dialog).title("Search or Scan with our smart text reader ").grid().sheet(R.menu.menu_search_options).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        switch (id){
                            case R.id.scan:
                                Intent intent = new Intent(getActivity(), LivePreviewActivity.class);
                                intent.putExtra("search", false);
                                startActivity(intent);
                                break;
                            case R.id.search:
                                Intent searchIntent = new Intent(getActivity(), ActivityCardResult.class);
                                searchIntent.putExtra("search", true);
                                startActivity(searchIntent);
                                break;
                        }
                    }
                }).show();

            }
        });

        pd.show();

        // Fetches the health data for the static user's id; the callbacks below fill the text
        // views and chart.
        new HealthDataRepository().getHealthData(user.getId(), new HealthDataRepository.OnRepo() {
            @Override
            public void onSuccess(Response<HealthDataResponsePojo> response) {
                // An HTTP error status comes with no body.
                if(response.body() == null){
                    // onFailed gets null for both arguments, so its null check on t skips the
                    // stack trace and it only shows the failure toast and closes the dialog.
                    onFailed(null, null);
                    return;
                }
                // Only status_code 200 fills the text views and chart. Any other code shows the
                // server's debug message in a toast instead, while the fragment is still attached.
                if(response.body().getStatus_code() == 200){
                    HealthData healthData = response.body().getHealthData();
                    txtYourWeight.setText(String.valueOf(healthData.getYourWeight()));
                    txtYourBmi.setText(String.valueOf(healthData.getYourBMI()));
                    // The health value gets a percent sign appended, so a value of 80 shows as
                    // 80%.
                    txtYourHealthRate.setText(String.valueOf(healthData.getYourHealth()) + "%");
                    txtYourBmiRate.setText(String.valueOf(healthData.getYourBMIRate()));
                    yourWeightUpdateOn.setText(String.valueOf(healthData.getYourWeightUpdateOn()));

                    // X positions run 1, 2, 3 in the order of the chart entries, so with three
                    // entries the points sit at x 1 to 3 and each AxisValue at that x carries the
                    // entry's month as its label.
                    int xPos = 1;

                    for(HealthChartData chartData : healthData.getChart()){
                        // BMI points are labelled with the bare number, weight points append "
                        // Kg", and waist and tummy points append " cm".
                        bmiPoints.add(new PointValue(xPos, chartData.getBmi()).setLabel(""+chartData.getBmi()));
                        weightPoints.add(new PointValue(xPos, chartData.getWeight()).setLabel(chartData.getWeight() + " Kg"));
                        waistPoints.add(new PointValue(xPos, chartData.getWaist()).setLabel(chartData.getWaist() + " cm"));
                        tummyPoints.add(new PointValue(xPos, chartData.getTummy()).setLabel(chartData.getTummy() + " cm"));

                        xAxisValues.add( new AxisValue(xPos).setLabel(chartData.getMonth()) );
                        xPos++;

                    }

                    // Exact, case-sensitive match: Underweight and Overweight share orange,
                    // Healthyweight is green and Obese red; any other rating keeps the text's
                    // current color.
                    switch(healthData.getYourBMIRate()){
                        case "Underweight":
                            txtYourBmiRate.setTextColor(Color.parseColor("#ff9800"));
                            break;
                        case "Overweight":
                            txtYourBmiRate.setTextColor(Color.parseColor("#ff9800"));
                            break;
                        case "Healthyweight":
                            txtYourBmiRate.setTextColor(Color.parseColor("#4caf50"));
                            break;
                        case "Obese":
                            txtYourBmiRate.setTextColor(Color.parseColor("#f44336"));
                            break;
                        default:

                            break;
                    }
                    // All four lines are added so the chart first shows every series, matching the
                    // toggles checked above.
                    lines.add(bmiLine);
                    lines.add(weightLine);
                    lines.add(waistLine);
                    lines.add(tummyLine);
                    // The bottom axis takes the month labels collected in the loop.
                    Axis axis = new Axis(xAxisValues);

                    data.setLines(lines);
                    data.setAxisXBottom(axis);
                    chart.setLineChartData(data);
                    pd.dismiss();
                }
                else if(getContext() != null) {
                    Toast.makeText(getContext(),response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<HealthDataResponsePojo> call, Throwable t) {
                // A failed request logs, closes the dialog and says so while the fragment is attached.
                // The screen keeps its previous values.
                if(t != null) t.printStackTrace();
                if(getContext() != null) Toast.makeText(getContext(),R.string.request_failed,Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });

        // Tapping the profile header opens the same profile screen with the same request code as
        // fabEditHealth.
        porfile = v.findViewById(R.id.porfile);
        porfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityUserProfile.class);
                startActivityForResult(intent, 1003);
            }
        });

        // material show case tips
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // The sequence id lets the library record that these tips have been shown, so they run
        // only the first time.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "APP_PREF_TIPS_HEALTH");

        sequence.setConfig(config);

        // Tips appear in the order added: weight, edit button, BMI, then BMI rating.
        sequence.addSequenceItem(txtYourWeight,
                "This your weight hmmmm! update it from profile", "GOT IT");

        sequence.addSequenceItem(fabEditHealth,
                "This is your profile edit tap to update ", "GOT IT");

        sequence.addSequenceItem(txtYourBmi,
                "This is your BMI update height and weight to see overweight or how healthy your BMI is", "GOT IT");

        sequence.addSequenceItem(txtYourBmiRate,
                "This is your BMI rating overweight or healthy", "GOT IT");

        sequence.start();

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Replaces the user for every instance, since the field is static; views already on screen are
     * not refreshed by this call.
     */
    public static void setUser(User newUser){
        user = newUser;
    }

    /**
     * Computes the button's centre within its parent and passes it to the new-issue screen as the
     * reveal origin; for example x 40 and width 56 give revealX 40 + 28 = 68, with width / 2 done
     * as integer division.
     */
    private void startRevealActivity(View view) {
        int revealX = (int) (view.getX() + view.getWidth() / 2);
        int revealY = (int) (view.getY() + view.getHeight() / 2);

        Intent intent = new Intent(getActivity(), ActivityNewIssue.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", revealX);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", revealY);

        ActivityCompat.startActivity(getActivity(), intent, null);
        // Passing 0 for both animations turns off the default transition for this launch.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The user is reread from saved preferences, not from the returned intent, so changes
        // saved there show up here.
        user = new UserPrefs().getUserPref(getActivity());
        Picasso.get().load(user.getImage_url()).fit().centerCrop().placeholder(R.drawable.placeholder).into(profile_image);

        pd.show();

        // fresh point lists, so the rebuilt lines show only the reloaded data
        bmiPoints = new ArrayList<>();
        weightPoints = new ArrayList<>();
        waistPoints = new ArrayList<>();
        tummyPoints = new ArrayList<>();
        xAxisValues = new ArrayList<>();

        // New lines are built on the new lists; the chart keeps drawing the old lines until the
        // success callback sets this new data object on it.
        lines = new ArrayList<Line>();
        data = new LineChartData();
        bmiLine = new Line(bmiPoints).setColor(Color.parseColor("#f44336")).setCubic(false);
        weightLine = new Line(weightPoints).setColor(Color.parseColor("#ff9800")).setCubic(true);
        waistLine = new Line(waistPoints).setColor(Color.parseColor("#2196f3")).setCubic(true);
        tummyLine = new Line(tummyPoints).setColor(Color.parseColor("#4caf50")).setCubic(true);

        bmiLine.setStrokeWidth(1).setHasPoints(true).setHasLabels(true);
        weightLine.setStrokeWidth(1).setHasPoints(true).setHasLabels(true);
        waistLine.setStrokeWidth(1).setHasPoints(true).setHasLabels(true);
        tummyLine.setStrokeWidth(1).setHasPoints(true).setHasLabels(true);

        // Rechecks all toggles so they match the four lines the reload draws.
        bmiButton.setChecked(true);
        weightButton.setChecked(true);
        waistButton.setChecked(true);
        tummyButton.setChecked(true);

        new HealthDataRepository().getHealthData(user.getId(), new HealthDataRepository.OnRepo() {
            @Override
            public void onSuccess(Response<HealthDataResponsePojo> response) {
                // An HTTP error status comes with no body.
                if(response.body() == null){
                    onFailed(null, null);
                    return;
                }
                // Same handling as the first load: status_code 200 fills the views and chart, and
                // any other code shows the server's debug message.
                if(response.body().getStatus_code() == 200){
                    HealthData healthData = response.body().getHealthData();
                    txtYourWeight.setText(String.valueOf(healthData.getYourWeight()));
                    txtYourBmi.setText(String.valueOf(healthData.getYourBMI()));
                    txtYourHealthRate.setText(String.valueOf(healthData.getYourHealth()) + "%");
                    txtYourBmiRate.setText(String.valueOf(healthData.getYourBMIRate()));
                    yourWeightUpdateOn.setText(String.valueOf(healthData.getYourWeightUpdateOn()));

                    int xPos = 1;

                    for(HealthChartData chartData : healthData.getChart()){
                        bmiPoints.add(new PointValue(xPos, chartData.getBmi()).setLabel(""+chartData.getBmi()));
                        weightPoints.add(new PointValue(xPos, chartData.getWeight()).setLabel(chartData.getWeight() + " Kg"));
                        waistPoints.add(new PointValue(xPos, chartData.getWaist()).setLabel(chartData.getWaist() + " cm"));
                        tummyPoints.add(new PointValue(xPos, chartData.getTummy()).setLabel(chartData.getTummy() + " cm"));

                        xAxisValues.add( new AxisValue(xPos).setLabel(chartData.getMonth()) );
                        xPos++;

                    }

                    switch(healthData.getYourBMIRate()){
                        case "Underweight":
                            txtYourBmiRate.setTextColor(Color.parseColor("#ff9800"));
                            break;
                        case "Overweight":
                            txtYourBmiRate.setTextColor(Color.parseColor("#ff9800"));
                            break;
                        case "Healthyweight":
                            txtYourBmiRate.setTextColor(Color.parseColor("#4caf50"));
                            break;
                        case "Obese":
                            txtYourBmiRate.setTextColor(Color.parseColor("#f44336"));
                            break;
                        default:

                            break;
                    }

                    lines.add(bmiLine);
                    lines.add(weightLine);
                    lines.add(waistLine);
                    lines.add(tummyLine);
                    Axis axis = new Axis(xAxisValues);

                    data.setLines(lines);
                    data.setAxisXBottom(axis);
                    chart.setLineChartData(data);
                    pd.dismiss();
                }
                else if(getContext() != null) {
                    Toast.makeText(getContext(),response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<HealthDataResponsePojo> call, Throwable t) {
                // Unlike the first load, a failure here is not logged. The dialog is closed and the
                // failure shown while the fragment is attached.
                if(getContext() != null) Toast.makeText(getContext(),R.string.request_failed,Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });
    }
}
