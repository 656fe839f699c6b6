/*
 * Lists goals for the current user in one column, with an All/Mine switch that reloads the list
 * from the server. onCreate shows a blocking progress dialog, starts an "all" fetch through
 * GoalDataRepository, then builds the adapter over the goals field. The switch listener reopens
 * the dialog and fetches "all" or "mine"; each success replaces goals, refreshes the adapter and
 * rewrites both tab labels with the counts the server sends. Tapping a goal opens BIPListActivity
 * for that goal.
 */
package com.components.goals.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.goals.models.Goal;
import com.components.goals.repositories.GoalDataRepository;
import com.elnenia.network.pojo_classes.GoalPojo;
import com.zennenex.UserPrefs;
import com.squareup.picasso.Picasso;
import com.warpath.simplifive.warpath.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GoalListActivity extends AppCompatActivity {

    ImageView btnBack;
    RecyclerView rvGoalList;
    /**
     * Empty until the first response, so the list starts with zero rows; each load replaces the
     * reference.
     */
    List<Goal> goals;
    User user;
    RadioButton radioAll, radioMine;
    SegmentedGroup segmentedType;
    /**
     * One dialog is shared by the initial load and every tab switch; each callback path dismisses
     * it.
     */
    ProgressDialog pd;
    /**
     * Assigned after the first fetch is enqueued; the callbacks use it to refresh the rows.
     */
    private RecyclerView.Adapter<ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_list);

        goals = new ArrayList<>();
        // The saved user supplies the id for every goal request on this screen.
        user = new UserPrefs().getUserPref(this);

        pd = new ProgressDialog(this);
        pd.setTitle("Wait..");
        pd.setTitle("Oh! we are loading some data so please wait");
        // The user cannot cancel it, so it closes only when a request callback dismisses it.
        pd.setCancelable(false);
        pd.show();

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioAll = findViewById(R.id.radioAll);
        radioMine = findViewById(R.id.radioMine);
        segmentedType = findViewById(R.id.segmentedType);
        // Receives the id of the newly checked radio button; the two cases below differ only in
        // the type string they send.
        segmentedType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Shown before the request so the list is blocked until the new response or
                // failure arrives.
                pd.show();
                switch (i) {
                    case R.id.radioAll:
                        new GoalDataRepository().getMyGoals(user.getId(), "all", new GoalDataRepository.OnRepo() {
                            @Override
                            public void onSuccess(Response<GoalPojo> response) {
                                // An HTTP error status comes with no body.
                                if (response.body() == null) {
                                    Toast.makeText(GoalListActivity.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                                    pd.dismiss();
                                    return;
                                }
                                goals = response.body().getGoals();
                                adapter.notifyDataSetChanged();
                                // Both labels are rewritten from the same response: allcount 12
                                // and minecount 5 give "All (12)" and "Mine(5)", whichever tab
                                // fetched it.
                                radioAll.setText("All (" + response.body().getAllcount() + ")");
                                radioMine.setText("Mine(" + response.body().getMinecount() + ")");
                                pd.dismiss();
                            }

                            @Override
                            public void onFailed(Call<GoalPojo> call, Throwable t) {
                                // A failed request only closes the dialog; the previous list and
                                // labels stay.
                                pd.dismiss();
                            }
                        });
                        break;
                    case R.id.radioMine:
                        // Same handling as the "all" branch, with "mine" as the type.
                        new GoalDataRepository().getMyGoals(user.getId(), "mine", new GoalDataRepository.OnRepo() {
                            @Override
                            public void onSuccess(Response<GoalPojo> response) {
                                // An HTTP error status comes with no body.
                                if (response.body() == null) {
                                    Toast.makeText(GoalListActivity.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                                    pd.dismiss();
                                    return;
                                }
                                goals = response.body().getGoals();
                                adapter.notifyDataSetChanged();
                                radioAll.setText("All (" + response.body().getAllcount() + ")");
                                radioMine.setText("Mine(" + response.body().getMinecount() + ")");
                                pd.dismiss();
                            }

                            @Override
                            public void onFailed(Call<GoalPojo> call, Throwable t) {
                                pd.dismiss();
                            }
                        });
                        break;
                }
            }
        });


        // The first load asks for "all"; Retrofit posts its callback to the main thread after
        // onCreate returns, so adapter is assigned by then.
        new GoalDataRepository().getMyGoals(user.getId(), "all", new GoalDataRepository.OnRepo() {
            @Override
            public void onSuccess(Response<GoalPojo> response) {
                // An HTTP error status comes with no body.
                if (response.body() == null) {
                    Toast.makeText(GoalListActivity.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                // The adapter reads the goals field each time, so swapping the reference and
                // notifying is enough to redraw.
                goals = response.body().getGoals();
                adapter.notifyDataSetChanged();
                radioAll.setText("All (" + response.body().getAllcount() + ")");
                radioMine.setText("Mine(" + response.body().getMinecount() + ")");
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<GoalPojo> call, Throwable t) {
                pd.dismiss();
            }
        });


        rvGoalList = findViewById(R.id.rvGoalList);
        rvGoalList.setAdapter(adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

                View itemView = LayoutInflater.from(GoalListActivity.this).inflate(R.layout.recycler_view_goal_list_item, viewGroup, false);

                return new ViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
                // final so the click listener can capture the goal of this row.
                final Goal goal = goals.get(i);

                Picasso.get().
                        load(goal.getImage_url())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .into(viewHolder.imageView);

                viewHolder.txtTitle.setText(goal.getTitle());
                // Converted to text because setText(int) would treat the number as a string
                // resource id.
                viewHolder.txtCount.setText(String.valueOf(goal.getTotal()));
                // Status 0, 1, 2, 3 and -2 map to pending, started, done, success and failed;
                // other values leave the tag as a previous bind or the layout set it. These codes
                // differ from the BIP mapping in BIPListActivity, where 1 means pending.
                switch (goal.getStatus()) {
                    case 0:
                        viewHolder.txtIssueType.setBackgroundResource(R.drawable.tag_rounded_issue);
                        viewHolder.txtIssueType.setText("pending");
                        break;
                    case 1:
                        viewHolder.txtIssueType.setBackgroundResource(R.drawable.tag_rounded_issue);
                        viewHolder.txtIssueType.setText("started");
                        break;
                    case 2:
                        viewHolder.txtIssueType.setBackgroundResource(R.drawable.tag_rounded_issue);
                        viewHolder.txtIssueType.setText("done");
                        break;
                    case 3:
                        viewHolder.txtIssueType.setBackgroundResource(R.drawable.tag_rounded_issue);
                        viewHolder.txtIssueType.setText("success");
                        break;
                    case -2:
                        viewHolder.txtIssueType.setBackgroundResource(R.drawable.tag_rounded_issue);
                        viewHolder.txtIssueType.setText("failed");
                        break;
                }
                viewHolder.txtDesc.setText("deadline " + goal.getDeadline() + "\n" + "Objective " + goal.getObjective());
                viewHolder.txtDate.setText(goal.getCreated_on());
                viewHolder.txtNo.setText(goal.getNo());

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GoalListActivity.this, BIPListActivity.class);
                        // "goal" is the key BIPListActivity reads with getSerializable and casts
                        // to Goal, so Goal must stay Serializable.
                        intent.putExtra("goal", goal);
                        // Request code 2001 is the same one BIPListActivity uses when it opens
                        // MilestoneActivity.
                        startActivityForResult(intent, 2001);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return goals.size();
            }
        });
        // Rows are treated as fixed-size items, and up to 20 off-screen row views are cached
        // before recycling.
        rvGoalList.setHasFixedSize(true);
        rvGoalList.setItemViewCacheSize(20);
        rvGoalList.setDrawingCacheEnabled(true);
        // A GridLayoutManager with span 1 lays the rows out as a single vertical list.
        rvGoalList.setLayoutManager(new GridLayoutManager(this, 1));
    }

    /**
     * Holds the row's views, found once per inflated row, so onBindViewHolder only fills them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }

        ImageView imageView;
        TextView txtTitle, txtDate, txtDesc, txtNo, txtCount, txtIssueType;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDate = view.findViewById(R.id.txtDate);
            txtDesc = view.findViewById(R.id.txtDesc);
            txtNo = view.findViewById(R.id.txtNo);
            txtCount = view.findViewById(R.id.txtCount);
            txtIssueType = view.findViewById(R.id.txtIssueType);
        }
    }

}
