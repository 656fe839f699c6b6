/*
 * Shows the BI projects of one goal as a one-column list and opens MilestoneActivity for a tapped
 * project. onCreate reads the user from preferences and the goal from the "goal" extra, shows a
 * blocking progress dialog, starts the fetch through BIDataRepository, then builds the adapter
 * over the bips field. The success callback swaps in the server's list and refreshes the adapter;
 * every callback path dismisses the dialog.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.goals.models.BIP;
import com.components.goals.models.Goal;
import com.components.goals.repositories.BIDataRepository;
import com.elnenia.network.pojo_classes.BIProjectPojo;
import com.zennenex.UserPrefs;
import com.squareup.picasso.Picasso;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BIPListActivity extends AppCompatActivity {

    RecyclerView rvBIPList;
    ImageView btnBack;
    /**
     * Starts empty so getItemCount returns 0 before the response arrives; each successful load
     * replaces this reference rather than filling it.
     */
    List<BIP> bips;
    User user;
    Goal goal;
    /**
     * Non-cancelable, so the back key cannot close it while loading; the callbacks or onDestroy
     * dismiss it.
     */
    ProgressDialog pd;
    /**
     * Kept so the repository callback can call notifyDataSetChanged after replacing bips.
     */
    private RecyclerView.Adapter<ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bip_list);

        bips = new ArrayList<>();
        user = new UserPrefs().getUserPref(this);

        pd = new ProgressDialog(this);
        pd.setTitle("Wait..");
        pd.setMessage("Oh! we are loading some data so please wait");
        pd.setCancelable(false);
        pd.show();

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key matches the extra that GoalListActivity puts when a goal row is tapped.
            goal = (Goal) bundle.getSerializable("goal");
        }

        // The fetch starts before the adapter is assigned; Retrofit delivers the callback later on
        // the main thread, after onCreate returns, so adapter is set by the time onSuccess uses
        // it.
        new BIDataRepository().getBiProjects(user.getId(), goal.getId(), new BIDataRepository.OnRepo() {
            @Override
            public void onSuccess(Response<BIProjectPojo> response) {
                // An HTTP error status comes with no body.
                if(response.body() == null){
                    Toast.makeText(BIPListActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                // The adapter reads the bips field on each call, so replacing the reference is
                // enough for the refresh below to show the new rows.
                bips = response.body().getBips();
                adapter.notifyDataSetChanged();
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<BIProjectPojo> call, Throwable t) {
                // A failure only closes the dialog; the list stays empty.
                pd.dismiss();
            }
        });


        rvBIPList = findViewById(R.id.rvBIPList);
        rvBIPList.setAdapter(adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

                View itemView = LayoutInflater.from(BIPListActivity.this).inflate(R.layout.recycler_view_bip_list_item, viewGroup, false);

                return new ViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
                // final so the click listener below can capture the project bound to this row.
                final BIP bip = bips.get(i);
                Picasso.get().
                        load(bip.getImage_url())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .into(viewHolder.imageView);

                viewHolder.txtTitle.setText(bip.getTitle());
                // Maps status 1, 2 and 3 to pending, started and done; any other value leaves the
                // tag text and background as they were.
                switch (bip.getStatus()) {
                    case 1:
                        viewHolder.txtStatus.setBackgroundResource(R.drawable.tag_rounded_issue);
                        viewHolder.txtStatus.setText("pending");
                        break;
                    case 2:
                        viewHolder.txtStatus.setBackgroundResource(R.drawable.tag_rounded_issue);
                        viewHolder.txtStatus.setText("started");
                        break;
                    case 3:
                        viewHolder.txtStatus.setBackgroundResource(R.drawable.tag_rounded_issue);
                        viewHolder.txtStatus.setText("done");
                        break;
                }
                viewHolder.txtDate.setText(bip.getCreated_on());
                viewHolder.txtDesc.setText("deadline " + bip.getDeadline() + "\n" + "Objective " + bip.getObjective());
                // Every row shows the same fixed progress of 25.
                viewHolder.pBar.setProgress(25);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BIPListActivity.this, MilestoneActivity.class);
                        intent.putExtra("project", bip);
                        // The tapped BIP travels as the "project" extra under request code 2001.
                        startActivityForResult(intent, 2001);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return bips.size();
            }
        });
        rvBIPList.setHasFixedSize(true);
        rvBIPList.setItemViewCacheSize(20);
        rvBIPList.setDrawingCacheEnabled(true);
        // A GridLayoutManager with a span of one lays the rows out as a single vertical column.
        rvBIPList.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    protected void onDestroy() {
        // A load still running must not leave its dialog on a window that is gone.
        pd.dismiss();
        super.onDestroy();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }

        ImageView imageView;
        TextView txtTitle, txtDate, txtStatus, txtDesc;
        ProgressBar pBar;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDate = view.findViewById(R.id.txtDate);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtDesc = view.findViewById(R.id.txtDesc);
            pBar = view.findViewById(R.id.pBar);
        }
    }
}
