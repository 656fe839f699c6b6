package com.components.goals.views;

import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.goals.models.BIP;
import com.components.goals.models.Milestone;
import com.components.goals.models.SubMilestoneTask;
import com.components.goals.repositories.MilestoneDataRepository;
import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.MilestonePojo;
import com.elnenia.network.pojo_classes.ResponsePojo;
import com.google.gson.Gson;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MilestoneActivity extends AppCompatActivity {
    ImageView btnBack;
    User user;
    FloatingActionButton fabAdd;
    ProgressDialog pd;
    /**
     * Assigned near the end of onCreate. Every reload callback calls notifyDataSetChanged on it
     * after swapping the milestones list.
     */
    RecyclerView.Adapter<ViewHolder> adapter;
    RecyclerView rvMilestones;
    /**
     * Replaced whole by each successful fetch rather than filled in place. The adapter reads this
     * field on every call, so the new list shows once notifyDataSetChanged runs. It starts empty
     * so the list can be drawn before the first reply.
     */
    List<Milestone> milestones;
    private SegmentedGroup segmentedType;
    RadioButton radioTodo;
    RadioButton radioDone;
    int type = 0;
    /**
     * Taken from the "project" extra and left null when the intent has no extras. Its id scopes
     * every milestone fetch and the create call.
     */
    BIP project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milestone);

        milestones = new ArrayList<>();
        // Not cancelable, so the screen stays blocked until a callback dismisses it. It is shown
        // here for the first load further down.
        pd = new ProgressDialog(this);
        pd.setTitle("Wait..");
        pd.setMessage("Oh! we are loading some data so please wait");
        pd.setCancelable(false);
        pd.show();

        radioTodo = findViewById(R.id.radioTodo);
        radioDone = findViewById(R.id.radioDone);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            project = (BIP) extras.getSerializable("project");
        }


        // Read from stored preferences. Its id goes with every fetch, create and update request.
        user = new UserPrefs().getUserPref(this);
        fabAdd = findViewById(R.id.fabAdd);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog hands back the typed title through onSelected. Cancel does nothing,
                // so no request is made and the progress dialog is never shown.
                DialogNewMilestone dialogNewMilestone = new DialogNewMilestone(MilestoneActivity.this, new DialogNewMilestone.OnDialog() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSelected(String title) {
                        pd.show();
                        // Only the title is set. Gson turns the milestone into a JSON string,
                        // which is sent along with the user and project ids.
                        Milestone milestone = new Milestone();
                        milestone.setTitle(title);
                        AppApiService.get().newMilestone(user.getId(), project.getId(), new Gson().toJson(milestone)).enqueue(new Callback<ResponsePojo>() {
                            @Override
                            public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                                // This runs after the create call whatever its HTTP status. It
                                // reloads the selected tab and its counts.
                                new MilestoneDataRepository().getMilestone(user.getId(), project.getId(), type, new MilestoneDataRepository.OnRepo() {
                                    @Override
                                    public void onSuccess(Response<MilestonePojo> response) {
                                        // An HTTP error status comes with no body.
                                        if(response.body() == null){
                                            Toast.makeText(MilestoneActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                                            pd.dismiss();
                                            return;
                                        }
                                        milestones = response.body().getMilestones();
                                        adapter.notifyDataSetChanged();
                                        radioTodo.setText("Todo (" + response.body().getTodo() + ")");
                                        radioDone.setText("Done(" + response.body().getDone() + ")");
                                        pd.dismiss();
                                    }

                                    @Override
                                    public void onFailed(Call<MilestonePojo> call, Throwable t) {
                                        pd.dismiss();
                                    }
                                });

                            }

                            @Override
                            public void onFailure(Call<ResponsePojo> call, Throwable t) {
                                pd.dismiss();
                            }
                        });

                    }
                });
                dialogNewMilestone.show();
            }
        });
        segmentedType = findViewById(R.id.segmentedType);
        segmentedType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any other checked id leaves type as it was, but the current tab is still
                // reloaded.
                switch (checkedId) {
                    case R.id.radioDone:
                        type = 2;
                        break;

                    case R.id.radioTodo:
                        type = 0;
                        break;
                }
                pd.show();
                new MilestoneDataRepository().getMilestone(user.getId(), project.getId(), type, new MilestoneDataRepository.OnRepo() {
                    @Override
                    public void onSuccess(Response<MilestonePojo> response) {
                        if(response.body() == null){
                            Toast.makeText(MilestoneActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                            pd.dismiss();
                            return;
                        }
                        milestones = response.body().getMilestones();
                        adapter.notifyDataSetChanged();
                        radioTodo.setText("Todo (" + response.body().getTodo() + ")");
                        radioDone.setText("Done(" + response.body().getDone() + ")");
                        pd.dismiss();
                    }

                    @Override
                    public void onFailed(Call<MilestonePojo> call, Throwable t) {
                        pd.dismiss();
                    }
                });
            }
        });

        new MilestoneDataRepository().getMilestone(user.getId(), project.getId(), type, new MilestoneDataRepository.OnRepo() {
            @Override
            public void onSuccess(Response<MilestonePojo> response) {
                if(response.body() == null){
                    Toast.makeText(MilestoneActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                milestones = response.body().getMilestones();
                adapter.notifyDataSetChanged();
                radioTodo.setText("Todo (" + response.body().getTodo() + ")");
                radioDone.setText("Done(" + response.body().getDone() + ")");
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<MilestonePojo> call, Throwable t) {
                pd.dismiss();
            }
        });

        rvMilestones = findViewById(R.id.rvMilestones);
        // The adapter is assigned inside the call so that the field and the RecyclerView share the
        // same instance.
        rvMilestones.setAdapter(adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because the RecyclerView adds the row to the parent
                // itself.
                View view = LayoutInflater.from(MilestoneActivity.this).inflate(R.layout.recycler_view_milestone_item, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

                // Final so that the listeners below capture the milestone bound to this row at
                // this moment.
                final Milestone milestone = milestones.get(position);
                holder.txtTitle.setText(milestone.getTitle());

                // Each count reads as done of total. For example, reach_done 1 and reach_todo 4
                // show "1 of 4".
                holder.txtReachout.setText(milestone.getReach_done() + " of " + milestone.getReach_todo());
                holder.txtWaitingOn.setText(milestone.getWait_done() + " of " + milestone.getWait_todo());
                // Any status above zero counts as done, which ticks the box and strikes the title
                // through.
                holder.checkBox.setChecked(milestone.getStatus() > 0);

                if (milestone.getStatus() > 0) {
                    holder.txtTitle.setPaintFlags(holder.txtTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                } else {
                    // The flag is cleared explicitly because rows are recycled. Otherwise a view
                    // last used for a done milestone would keep its strike-through.
                    holder.txtTitle.setPaintFlags(holder.txtTitle.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                }

                // Set again on every bind so the listener acts on the milestone now in this row
                // and not on one bound earlier.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A CheckBox has already toggled when onClick runs, so isChecked gives the
                        // new state the user asked for.
                        boolean checked = ((CheckBox) view).isChecked();
                        // The status from before the tap, kept for the rollback in onFailed.
                        final int status = milestone.getStatus();
                        if (checked) {
                            // The local milestone changes before the server confirms. A failed
                            // update puts the old status back.
                            milestone.setStatus(2);
                        } else {
                            milestone.setStatus(0);
                        }
                        pd.show();
                        // Sends the whole milestone object with its new status, keyed by its id
                        // and the user id.
                        new MilestoneDataRepository().updateMilestone(milestone.getId(), milestone, user.getId(), new MilestoneDataRepository.OnRepo() {
                            @Override
                            public void onSuccess(Response<MilestonePojo> response) {

                                // On success the selected tab is fetched again, so the row state
                                // and both counts come from the server.
                                new MilestoneDataRepository().getMilestone(user.getId(), project.getId(), type, new MilestoneDataRepository.OnRepo() {
                                    @Override
                                    public void onSuccess(Response<MilestonePojo> response) {
                                        if(response.body() == null){
                                            Toast.makeText(MilestoneActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                                            pd.dismiss();
                                            return;
                                        }
                                        milestones = response.body().getMilestones();
                                        adapter.notifyDataSetChanged();
                                        radioTodo.setText("Todo (" + response.body().getTodo() + ")");
                                        radioDone.setText("Done(" + response.body().getDone() + ")");
                                        pd.dismiss();
                                    }

                                    @Override
                                    public void onFailed(Call<MilestonePojo> call, Throwable t) {
                                        pd.dismiss();
                                    }
                                });

                            }

                            @Override
                            public void onFailed(Call<MilestonePojo> call, Throwable t) {
                                Toast.makeText(MilestoneActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                                // Restores the saved status and rebinds, so the checkbox and
                                // strike-through match it again.
                                milestone.setStatus(status);
                                adapter.notifyDataSetChanged();
                                pd.dismiss();
                            }
                        });
                    }
                });
                holder.txtWaitingOn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The milestone's current waiting-on list becomes the picker's first rows
                        // until the picker's own fetch replaces it.
                        List<SubMilestoneTask> waitingon = milestone.getWaitingon();
                        // This dialog stays up behind the picker. Only the reload that follows the
                        // picker's Cancel dismisses it.
                        pd.show();
                        // "WAITING_ON" is the type the picker sends with its fetch and sets on
                        // each sub-task it adds.
                        SubTaskOnPicker subTaskOnPicker = new SubTaskOnPicker(MilestoneActivity.this, waitingon, "Waiting On", "WAITING_ON", milestone, new SubTaskOnPicker.OnDialog() {
                            @Override
                            public void onCancel() {

                                // Closing the picker reloads the tab, so the "x of y" counts
                                // reflect sub-tasks ticked or added there.
                                new MilestoneDataRepository().getMilestone(user.getId(), project.getId(), type, new MilestoneDataRepository.OnRepo() {
                                    @Override
                                    public void onSuccess(Response<MilestonePojo> response) {
                                        if(response.body() == null){
                                            Toast.makeText(MilestoneActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                                            pd.dismiss();
                                            return;
                                        }
                                        milestones = response.body().getMilestones();
                                        adapter.notifyDataSetChanged();
                                        radioTodo.setText("Todo (" + response.body().getTodo() + ")");
                                        radioDone.setText("Done(" + response.body().getDone() + ")");
                                        pd.dismiss();
                                    }

                                    @Override
                                    public void onFailed(Call<MilestonePojo> call, Throwable t) {
                                        pd.dismiss();
                                    }
                                });
                            }
                        });
                        subTaskOnPicker.show();
                    }
                });

                holder.txtReachout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<SubMilestoneTask> subs = milestone.getReachout();
                        pd.show();
                        // Same flow as the waiting-on picker, with the "REACH_OUT" type and the
                        // milestone's reach-out list.
                        SubTaskOnPicker subTaskOnPicker = new SubTaskOnPicker(MilestoneActivity.this, subs, "Reach Out To", "REACH_OUT", milestone, new SubTaskOnPicker.OnDialog() {
                            @Override
                            public void onCancel() {

                                new MilestoneDataRepository().getMilestone(user.getId(), project.getId(), type, new MilestoneDataRepository.OnRepo() {
                                    @Override
                                    public void onSuccess(Response<MilestonePojo> response) {
                                        if(response.body() == null){
                                            Toast.makeText(MilestoneActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                                            pd.dismiss();
                                            return;
                                        }
                                        milestones = response.body().getMilestones();
                                        adapter.notifyDataSetChanged();
                                        radioTodo.setText("Todo (" + response.body().getTodo() + ")");
                                        radioDone.setText("Done(" + response.body().getDone() + ")");
                                        pd.dismiss();
                                    }

                                    @Override
                                    public void onFailed(Call<MilestonePojo> call, Throwable t) {
                                        pd.dismiss();
                                    }
                                });
                            }
                        });
                        subTaskOnPicker.show();
                    }
                });

            }

            @Override
            public int getItemCount() {
                return milestones.size();
            }
        });
        // Tells the RecyclerView that item changes do not change its own size, so it can skip a
        // full relayout.
        rvMilestones.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound before they go back to the shared recycled pool.
        rvMilestones.setItemViewCacheSize(20);
        rvMilestones.setDrawingCacheEnabled(true);
        // A grid with one column lays the rows out as a plain vertical list.
        rvMilestones.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    protected void onDestroy() {
        // A request still running must not leave its dialog on a window that is gone.
        pd.dismiss();
        super.onDestroy();
    }

    /**
     * Looks up the row's views once per inflated row so that binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate;
        TextView txtTitle;
        /**
         * The reach-out and waiting-on counts sit in EditText views, and a tap on either opens its
         * picker.
         */
        EditText txtReachout;
        EditText txtWaitingOn;
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkboxDone);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtWaitingOn = itemView.findViewById(R.id.txtWaitingOn);
            txtReachout = itemView.findViewById(R.id.txtReachout);
        }
    }
}
