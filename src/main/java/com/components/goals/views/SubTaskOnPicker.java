/*
 * A dialog that lists the sub-tasks of one type for one milestone and lets the user tick them or
 * add new ones. On creation it fetches that list by milestone id and type. Each tick or added task
 * then goes through MilestoneDataRepository, and its reply replaces the subs field that the
 * adapter reads. Its own ProgressDialog blocks input during each request. Back and outside taps do
 * not close it; its Cancel button dismisses it and then calls OnDialog.onCancel so the caller can
 * refresh.
 */
package com.components.goals.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.goals.models.Milestone;
import com.components.goals.models.SubMilestoneTask;
import com.components.goals.repositories.MilestoneDataRepository;
import com.elnenia.network.pojo_classes.SubMilestonePojo;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SubTaskOnPicker extends Dialog {
    private Activity activity;
    private Context context;
    private OnDialog onDialog;
    RecyclerView.Adapter<ViewHolder> adapter;
    /**
     * Starts as the list the caller passed in, so rows can show before the fetch returns. Each
     * server reply then replaces it whole.
     */
    List<SubMilestoneTask> subs;
    private String title;
    /**
     * Sent with the fetch and set on every new sub-task. MilestoneActivity passes "WAITING_ON" or
     * "REACH_OUT".
     */
    private String type;
    private Milestone milestone;
    private User user;
    ProgressDialog pd;

    /**
     * Only stores its arguments. The views and the first request are set up in onCreate, which
     * runs when the dialog is first shown.
     */
    public SubTaskOnPicker(@NonNull Activity context, List<SubMilestoneTask> subs, String title, String type, Milestone milestone, OnDialog onDialog) {
        super(context);
        this.onDialog = onDialog;
        this.context = context;
        this.activity = context;
        this.subs = subs;
        this.title = title;
        this.type = type;
        this.milestone = milestone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and taps outside the dialog are ignored.
        super.setCancelable(false);
        setContentView(R.layout.dialog_submile_picker);
        // Full width with content height. The transparent window background lets the layout draw
        // its own background.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView rvWaitingOn = findViewById(R.id.rvWaitingOn);
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        pd = new ProgressDialog(context);
        pd.setTitle("Wait..");
        pd.setMessage("Oh! we are loading some data so please wait");
        pd.setCancelable(false);
        pd.show();

        Button btnCancel = findViewById(R.id.btnCancel);
        user = new UserPrefs().getUserPref(getContext());

        // The user is read just above this call because its id is needed for the fetch.
        new MilestoneDataRepository().getSubMilestone(user.getId(), milestone.getId(), type, new MilestoneDataRepository.OnAddSubRepo() {
            @Override
            public void onSuccess(Response<SubMilestonePojo> response) {
                // An HTTP error status comes with no body.
                if(response.body() == null){
                    Toast.makeText(context,R.string.request_failed,Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                subs = response.body().getSub();
                adapter.notifyDataSetChanged();
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<SubMilestonePojo> call, Throwable t) {
                pd.dismiss();

            }
        });

        rvWaitingOn.setAdapter(adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_sub_milestone_item, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                final SubMilestoneTask sub = subs.get(position);
                holder.txtTitle.setText(sub.getTitle());
                // As with milestones, any status above zero counts as done.
                holder.checkBox.setChecked(sub.getStatus() > 0);


                if (sub.getStatus() > 0) {
                    holder.txtTitle.setPaintFlags(holder.txtTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    // Cleared explicitly so a recycled row from a done sub-task does not keep its
                    // strike-through.
                    holder.txtTitle.setPaintFlags(holder.txtTitle.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                }
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The box has already toggled, so this is the state the user asked for.
                        boolean checked = ((CheckBox) view).isChecked();
                        // The status from before the tap, kept for the rollback in onFailed.
                        final int status = sub.getStatus();
                        if (checked) {

                            // Sub-tasks use 1 for done, while MilestoneActivity sets 2 on
                            // milestones.
                            sub.setStatus(1);
                        } else {
                            sub.setStatus(0);
                        }

                        pd.show();
                        // Only the sub-task's id and object are sent here, unlike the add and
                        // fetch calls, which also send the user id.
                        new MilestoneDataRepository().updateSubMilestone(sub.getId(), sub, new MilestoneDataRepository.OnAddSubRepo() {
                            @Override
                            public void onSuccess(Response<SubMilestonePojo> response) {
                                if(response.body() == null){
                                    // A reply with no body is handled as a failure. onFailed
                                    // ignores its arguments, so the nulls are harmless, and the
                                    // toast and rollback still run.
                                    onFailed(null, null);
                                    return;
                                }
                                // The reply carries the full sub-task list, which replaces the
                                // local one.
                                subs = response.body().getSub();
                                adapter.notifyDataSetChanged();
                                pd.dismiss();
                            }

                            @Override
                            public void onFailed(Call<SubMilestonePojo> call, Throwable t) {
                                // Not saved: the sub-task and its box go back as they were.
                                Toast.makeText(context,R.string.request_failed,Toast.LENGTH_LONG).show();
                                sub.setStatus(status);
                                adapter.notifyDataSetChanged();
                                pd.dismiss();
                            }
                        });
                    }
                });

            }

            @Override
            public int getItemCount() {
                return subs.size();
            }
        });
        rvWaitingOn.setHasFixedSize(true);
        rvWaitingOn.setItemViewCacheSize(20);
        rvWaitingOn.setDrawingCacheEnabled(true);
        // One column, so the rows form a plain vertical list.
        rvWaitingOn.setLayoutManager(new GridLayoutManager(context, 1));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the caller is told. In MilestoneActivity, onCancel
                // starts the reload that dismisses that screen's own progress dialog.
                dismiss();
                onDialog.onCancel();
            }
        });

        EditText txtNewSubTask = findViewById(R.id.editTextNewTask);
        txtNewSubTask.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Only the keyboard's Done action is handled. Any other action returns false, so the
            // default handling goes on.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                SubMilestoneTask task = new SubMilestoneTask();
                task.setTitle(txtNewSubTask.getText().toString());
                task.setType(type);
                // bi_task_id links the new sub-task to this milestone, and type files it under
                // this picker's list.
                task.setBi_task_id(milestone.getId());
                pd.show();
                new MilestoneDataRepository().addSubMilestone(user.getId(), task, new MilestoneDataRepository.OnAddSubRepo() {
                    @Override
                    public void onSuccess(Response<SubMilestonePojo> response) {
                        if(response.body() == null){
                            Toast.makeText(context,R.string.request_failed,Toast.LENGTH_LONG).show();
                            pd.dismiss();
                            return;
                        }
                        subs = response.body().getSub();
                        adapter.notifyDataSetChanged();
                        pd.dismiss();
                    }

                    @Override
                    public void onFailed(Call<SubMilestonePojo> call, Throwable t) {
                        pd.dismiss();
                    }
                });
                // The field is cleared and the keyboard hidden right away, before any reply
                // arrives. If the add fails, the typed text is not restored.
                txtNewSubTask.setText("");
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                handled = true;
            }

            return handled;
        });
    }

    /**
     * Its single callback fires after Cancel has dismissed the dialog.
     */
    interface OnDialog {
        void onCancel();
    }

    /**
     * Looks up the checkbox and title once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView txtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkboxDone);
            txtTitle = itemView.findViewById(R.id.txtTitle);
        }
    }
}
