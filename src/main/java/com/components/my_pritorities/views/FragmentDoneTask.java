/*
 * Lists the user's done tasks and done routine tasks in two RecyclerViews. The user can undo
 * either kind and, for routine tasks, record a time and a value. onCreateView starts the
 * getDoneTasks request and then builds both adapters, which read the myTasks and routineTasks
 * fields at bind time; each response with a body replaces both lists and notifies both adapters.
 * Each row action sends the bound Task as Gson JSON through TasksRepo and keeps the single shared
 * ProgressDialog up until the answer arrives; on failure the status or value change is rolled
 * back. The user comes from the arguments set by newInstance.
 */
package com.components.my_pritorities.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.my_pritorities.models.Task;
import com.components.my_pritorities.repository.TasksRepo;
import com.elnenia.network.pojo_classes.TasksPojo;
import com.google.gson.Gson;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows the user's done tasks and routine tasks.
 * Use the {@link FragmentDoneTask#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentDoneTask extends Fragment {
    // the fragment initialization parameter
    private static final String ARG_USER = "user";
    /**
     * Set from the arguments in onCreate and read for the id of every request; because it is
     * static, all instances of this fragment share it.
     */
    private static User user;

    RecyclerView rvMyTasks;
    RecyclerView rvRoutineTasks;

    /**
     * Each response replaces these lists instead of modifying them; the adapters read these fields
     * directly, so notifyDataSetChanged shows the new lists.
     */
    List<Task> myTasks;
    List<Task> routineTasks;
    private RecyclerView.Adapter<ViewHolder> adapterMyTask;
    private RecyclerView.Adapter<ViewHolderRoutine> adapterRTask;
    /**
     * One non-cancelable progress dialog serves the initial load and every row action; each path
     * that shows it dismisses it when its result or cancel arrives.
     */
    ProgressDialog pd;
    TextView txtScore;



    public FragmentDoneTask() {
        // Required empty public constructor
    }


    /**
     * Stores the user in the arguments Bundle as a Serializable, so the user is restored when the
     * system recreates the fragment; use this factory rather than the empty constructor.
     */
    public static FragmentDoneTask newInstance(User user) {
        FragmentDoneTask fragment = new FragmentDoneTask();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, user keeps whatever value the static field already held.
        if (getArguments() != null) {
            user = (User) getArguments().getSerializable(ARG_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view =  inflater.inflate(R.layout.fragment_task_done, container, false);

        // The lists start empty, so both adapters report 0 items until the first response arrives.
        myTasks = new ArrayList<>();
        routineTasks = new ArrayList<>();

        pd = new ProgressDialog(getContext());
        pd.setTitle("Wait..");
        pd.setMessage("Oh! we are loading some data so please wait");
        pd.setCancelable(false);
        // Shown before the adapters exist; being non-cancelable, the dialog blocks the screen
        // until the load ends either way.
        pd.show();

        // The callback arrives on the main thread after onCreateView has returned, so
        // adapterMyTask and adapterRTask, assigned further down, are set by the time onSuccess
        // uses them.
        new TasksRepo().getDoneTasks(user.getId(), new TasksRepo.OnRepo() {
            @Override
            public void onSuccess(Response<TasksPojo> response) {
                // An HTTP error status comes with no body.
                if(response.body() == null){
                    Toast.makeText(pd.getContext(),R.string.request_failed,Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                myTasks = response.body().getMytasks();
                routineTasks = response.body().getRoutinetasks();
                adapterMyTask.notifyDataSetChanged();
                adapterRTask.notifyDataSetChanged();
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<TasksPojo> call, Throwable t) {
                // On failure the lists stay empty and only the dialog is closed.
                pd.dismiss();
            }
        });

       txtScore = view.findViewById(R.id.txtScore);


        rvMyTasks = view.findViewById(R.id.rvMyTasks);
        // The assignment inside setAdapter keeps the reference that the response callbacks use to
        // notify this adapter.
        rvMyTasks.setAdapter((adapterMyTask = new RecyclerView.Adapter<ViewHolder>() {

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.recycler_view_task_item, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // position indexes the current myTasks, the same field getItemCount reads, so both
                // agree after each replacement.
                final Task task = myTasks.get(position);
                holder.txtTitle.setText(task.getTitle());
                // The listener is removed first so that setChecked on a reused row cannot fire the
                // previous task's listener and send a request for that task.
                holder.checkBox.setOnCheckedChangeListener(null);
                // Every row here is a done task, so the box always starts checked.
                holder.checkBox.setChecked(true);

                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Example: unchecking gives isChecked false, so status becomes 0 and the
                        // task goes to doUndoTask as JSON.
                        task.setStatus(isChecked ? 1 : 0);
                        pd.show();
                        new TasksRepo().doUndoTask(user.getId(), new Gson().toJson(task), new TasksRepo.OnRepo() {
                            @Override
                            public void onSuccess(Response<TasksPojo> response) {
                                if(response.body() == null){
                                    // A missing body is treated as a failure; onFailed never reads
                                    // its arguments, so the nulls are not used.
                                    onFailed(null, null);
                                    return;
                                }
                                myTasks = response.body().getMytasks();
                                routineTasks = response.body().getRoutinetasks();
                                adapterMyTask.notifyDataSetChanged();
                                adapterRTask.notifyDataSetChanged();
                                // Example: a score of 75 in the response shows as 75%.
                                txtScore.setText(response.body().getScore()+"%");
                                pd.dismiss();
                            }

                            @Override
                            public void onFailed(Call<TasksPojo> call, Throwable t) {
                                // Not saved: the task and its box go back as they were.
                                Toast.makeText(pd.getContext(),R.string.request_failed,Toast.LENGTH_LONG).show();
                                task.setStatus(isChecked ? 0 : 1);
                                // The rebind restores the box, since onBindViewHolder always
                                // checks it.
                                adapterMyTask.notifyDataSetChanged();
                                pd.dismiss();
                            }
                        });

                    }
                });
            }

            @Override
            public int getItemCount() {
                return myTasks.size();
            }

        }));

        // Fixed size tells the RecyclerView that data changes do not resize it, up to 20
        // off-screen rows are kept before recycling, and a one-column grid lays the rows out as a
        // vertical list.
        rvMyTasks.setHasFixedSize(true);
        rvMyTasks.setItemViewCacheSize(20);
        rvMyTasks.setDrawingCacheEnabled(true);
        rvMyTasks.setLayoutManager(new GridLayoutManager(getContext(),1));

        rvRoutineTasks = view.findViewById(R.id.rvRoutineTasks);
        rvRoutineTasks.setAdapter((adapterRTask = new RecyclerView.Adapter<ViewHolderRoutine>() {

            @NonNull
            @Override
            public ViewHolderRoutine onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.recycler_view_routine_task_item, parent, false);
                return new ViewHolderRoutine(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolderRoutine holder, int position) {
                final Task task = routineTasks.get(position);
                holder.txtTitle.setText(task.getTitle());
                holder.txtUnit.setText(task.getUnit());
                // Cleared before setChecked for the same reason as in the task list.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(true);
                // A task with a saved value shows the read-only summary row; otherwise the row
                // shows the inputs for time and value. Example: unit km, value 5, hrs 1 and min 30
                // display km 5 and 1 Hr 30 Min.
                if(task.getValue()!=null){
                    holder.setValLayout.setVisibility(View.GONE);
                    holder.valOkLayout.setVisibility(View.VISIBLE);
                    holder.txtUnitVal.setText(task.getUnit()+ " "+task.getValue());
                    holder.txtTimeSpend.setText(task.getHrs()+" Hr "+task.getMin()+" Min");
                }else{
                    holder.setValLayout.setVisibility(View.VISIBLE);
                    holder.valOkLayout.setVisibility(View.GONE);
                    // A reused row must not keep the time or value typed for another task.
                    holder.txtTime.setText(task.getHrs()==null?"":task.getHrs()+" Hr "+task.getMin()+" Min");
                    holder.txtUnitValue.setText("");
                }
                // The picked time is only stored in the Task and shown on screen; it reaches the
                // server with a later request that sends the task, such as fabSave.
                holder.txtTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The progress dialog stays up while the picker is open, and either picker
                        // outcome closes it.
                        pd.show();
                        DialogTimePicker dialogTimePicker = new DialogTimePicker(getActivity(), new DialogTimePicker.OnDialog() {
                            @Override
                            public void onSelected(String hrs, String min) {
                                task.setHrs(hrs);
                                task.setMin(min);
                                // Uses the same hours and minutes format as onBindViewHolder, so
                                // the row looks the same after a rebind.
                                holder.txtTime.setText(hrs+" Hr "+min+" Min");
                                pd.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                pd.dismiss();
                            }
                        });

                        dialogTimePicker.show();


                    }
                });
                holder.fabSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The typed text is copied into the task before sending, so the JSON
                        // carries the value together with any picked hours and minutes; an empty
                        // box sends an empty string.
                        task.setValue(holder.txtUnitValue.getText().toString());
                        pd.show();
                        new TasksRepo().doSaveValues(user.getId(), new Gson().toJson(task), new TasksRepo.OnRepo() {
                            @Override
                            public void onSuccess(Response<TasksPojo> response) {
                                if(response.body() == null){
                                    onFailed(null, null);
                                    return;
                                }
                                myTasks = response.body().getMytasks();
                                routineTasks = response.body().getRoutinetasks();
                                adapterMyTask.notifyDataSetChanged();
                                adapterRTask.notifyDataSetChanged();
                                txtScore.setText(response.body().getScore()+"%");
                                pd.dismiss();
                            }

                            @Override
                            public void onFailed(Call<TasksPojo> call, Throwable t) {
                                // Not saved: the task keeps no value, so its input row stays.
                                Toast.makeText(pd.getContext(),R.string.request_failed,Toast.LENGTH_LONG).show();
                                task.setValue(null);
                                pd.dismiss();
                            }
                        });


                    }
                });
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // The same undo flow as in the task list, but sent through
                        // doUndoRoutineTask, and only the routine adapter is refreshed on failure.
                        task.setStatus(isChecked ? 1 : 0);
                        pd.show();
                        new TasksRepo().doUndoRoutineTask(user.getId(), new Gson().toJson(task), new TasksRepo.OnRepo() {
                            @Override
                            public void onSuccess(Response<TasksPojo> response) {
                                if(response.body() == null){
                                    onFailed(null, null);
                                    return;
                                }
                                myTasks = response.body().getMytasks();
                                routineTasks = response.body().getRoutinetasks();
                                adapterMyTask.notifyDataSetChanged();
                                adapterRTask.notifyDataSetChanged();
                                txtScore.setText(response.body().getScore()+"%");
                                pd.dismiss();
                            }

                            @Override
                            public void onFailed(Call<TasksPojo> call, Throwable t) {
                                Toast.makeText(pd.getContext(),R.string.request_failed,Toast.LENGTH_LONG).show();
                                task.setStatus(isChecked ? 0 : 1);
                                adapterRTask.notifyDataSetChanged();
                                pd.dismiss();
                            }
                        });
                    }
                });

            }

            @Override
            public int getItemCount() {
                return routineTasks.size();
            }

        }));

        // Same layout settings as the task list above.
        rvRoutineTasks.setHasFixedSize(true);
        rvRoutineTasks.setItemViewCacheSize(20);
        rvRoutineTasks.setDrawingCacheEnabled(true);
        rvRoutineTasks.setLayoutManager(new GridLayoutManager(getContext(),1));




        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // A request still running must not leave its dialog on a window that is gone.
        pd.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    /**
     * Row holder for the task list: looks up the checkbox and the title once per inflated row, so
     * binding does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        CheckBox checkBox;
        TextView txtTitle;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkboxDone);
            txtTitle = itemView.findViewById(R.id.txtTitle);

        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Row holder for routine tasks. Besides the checkbox and title, it holds two alternative
     * layouts: setValLayout with the time and value inputs and fabSave, and valOkLayout with the
     * saved summary. onBindViewHolder switches between them.
     */
    public class ViewHolderRoutine extends RecyclerView.ViewHolder implements View.OnClickListener {



        CheckBox checkBox;
        TextView txtTitle;
        EditText txtTime;
        EditText txtUnitValue;
        TextView txtUnit;
        FloatingActionButton fabSave;
        LinearLayout valOkLayout;
        LinearLayout setValLayout;
        TextView txtUnitVal;
        TextView txtTimeSpend;


        ViewHolderRoutine(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkboxDone);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtUnitValue = itemView.findViewById(R.id.txtUnitValue);
            txtUnit = itemView.findViewById(R.id.txtUnit);
            fabSave = itemView.findViewById(R.id.fabSave);
            valOkLayout = itemView.findViewById(R.id.valOkLayout);
            setValLayout = itemView.findViewById(R.id.setValLayout);
            txtUnitVal = itemView.findViewById(R.id.txtUnitVal);
            txtTimeSpend = itemView.findViewById(R.id.txtTimeSpend);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
