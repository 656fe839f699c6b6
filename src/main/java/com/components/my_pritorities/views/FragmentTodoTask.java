/*
 * Shows a user's pending tasks in two lists, personal tasks and routine tasks, and lets the user
 * add a task or tick one off. onCreateView builds a shared progress dialog, starts a TasksRepo
 * load, and wires the new-task field and both RecyclerView adapters. Every request (load, add or
 * tick) reports back through TasksRepo.OnRepo. A reply with a body replaces both task lists and
 * refreshes both adapters. The one dialog is shown before each request and dismissed on each
 * callback path and in onDestroyView.
 */
package com.components.my_pritorities.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

public class FragmentTodoTask extends Fragment {

    private static final String ARG_USER = "user";
    /**
     * One non-cancelable dialog serves every request in this fragment. Because the user cannot
     * cancel it, it stays up until a callback or onDestroyView dismisses it.
     */
    ProgressDialog pd;
    EditText editTextNewTask;
    RecyclerView rvMyTasks, rvRoutineTasks;

    RecyclerView.Adapter<ViewHolder> adapterMyTask, adapterRTask;

    /**
     * Both adapters index straight into these lists. Whatever list a reply supplies is what the
     * rows show after notifyDataSetChanged.
     */
    List<Task> myTasks, routineTasks;
    /**
     * Static, so every instance of this fragment shares the user set by the latest onCreate that
     * had arguments.
     */
    private static User user;

    /**
     * Packs the user as a Serializable argument so onCreate can read it back. The user's id is
     * sent with every TasksRepo call made here.
     */
    public static FragmentTodoTask newInstance(User user) {
        FragmentTodoTask fragment = new FragmentTodoTask();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentTodoTask() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Since user is static, this overwrites it for all instances. Without arguments, the
            // value from an earlier instance stays in place.
            user = (User) getArguments().getSerializable(ARG_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_task_todo, container, false);

        // Empty lists let both adapters report zero rows until the first reply replaces them.
        myTasks = new ArrayList<>();
        routineTasks = new ArrayList<>();

        pd = new ProgressDialog(getContext());
        pd.setTitle("Wait..");
        pd.setMessage("Oh! we are loading some data so please wait");
        pd.setCancelable(false);
        pd.show();

        //get pending tasks.
        // This callback uses adapterMyTask and adapterRTask, which are only assigned further down.
        // It must not run before onCreateView finishes.
        new TasksRepo().getTodoTasks(user.getId(), new TasksRepo.OnRepo() {
            @Override
            public void onSuccess(Response<TasksPojo> pojoResponse) {

                // An HTTP error status comes with no body.
                if(pojoResponse.body() == null){
                    Toast.makeText(pd.getContext(),R.string.request_failed,Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                // The fields are replaced rather than updated in place. This works because both
                // adapters read myTasks and routineTasks again on every call.
                myTasks = pojoResponse.body().getMytasks();
                routineTasks = pojoResponse.body().getRoutinetasks();

                adapterMyTask.notifyDataSetChanged();
                adapterRTask.notifyDataSetChanged();

                pd.dismiss();

            }

            @Override
            public void onFailed(Call<TasksPojo> pojoCall, Throwable t) {
                pd.dismiss();
            }
        });


        editTextNewTask = v.findViewById(R.id.editTextNewTask);
        // Only the IME Done action adds a task. Returning false for any other action leaves it to
        // the default handling.
        editTextNewTask.setOnEditorActionListener((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                // The new task carries only the typed title and is sent as Gson-built JSON. The
                // task object keeps that title for the failure path below.
                Task task = new Task();
                task.setTitle(editTextNewTask.getText().toString());


                pd.show();
                new TasksRepo().doAddNewTask(user.getId(), new Gson().toJson(task),
                        new TasksRepo.OnRepo() {
                            @Override
                            public void onSuccess(Response<TasksPojo> pojoResponse) {

                                // onFailed reads neither of its arguments, so passing nulls reuses
                                // its toast, text restore and dismiss.
                                if(pojoResponse.body() == null){
                                    onFailed(null, null);
                                    return;
                                }
                                myTasks = pojoResponse.body().getMytasks();
                                routineTasks = pojoResponse.body().getRoutinetasks();

                                adapterMyTask.notifyDataSetChanged();
                                adapterRTask.notifyDataSetChanged();

                                pd.dismiss();

                            }

                            @Override
                            public void onFailed(Call<TasksPojo> pojoCall, Throwable t) {
                                // Not added: the typed task comes back to the field.
                                Toast.makeText(pd.getContext(),R.string.request_failed,Toast.LENGTH_LONG).show();
                                editTextNewTask.setText(task.getTitle());
                                pd.dismiss();
                            }
                        });

                // The field is cleared only after the request has been started with the captured
                // title. That lets onFailed put the text back from task.getTitle() even though the
                // field is now empty.
                adapterMyTask.notifyDataSetChanged();
                editTextNewTask.setText("");

                InputMethodManager inputManager = (InputMethodManager) v1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v1.getWindowToken(), 0);

                return true;
            }

            return false;
        });


        rvMyTasks = v.findViewById(R.id.rvMyTasks);
        // The adapter is stored in adapterMyTask within the same expression, so the request
        // callbacks and the failure rebind can notify it.
        rvMyTasks.setAdapter(adapterMyTask = new RecyclerView.Adapter<ViewHolder>() {

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.recycler_view_task_item, parent, false);
                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

                Task task = myTasks.get(position);

                holder.txtTitle.setText(task.getTitle());
                // The listener is removed before setChecked(false) so that resetting a recycled
                // row cannot fire the previous row's listener and send a request for the wrong
                // task. Every row is bound unchecked, whatever its task's status.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(false);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checked maps to status 1 and unchecked to 0. For example, ticking a box
                        // sets status 1 and posts that task as JSON through doDoneTask.
                        task.setStatus((isChecked) ? 1 : 0);

                        pd.show();
                        new TasksRepo().doDoneTask(user.getId(), new Gson().toJson(task),
                                new TasksRepo.OnRepo() {
                                    @Override
                                    public void onSuccess(Response<TasksPojo> pojoResponse) {

                                        if(pojoResponse.body() == null){
                                            onFailed(null, null);
                                            return;
                                        }
                                        myTasks = pojoResponse.body().getMytasks();
                                        routineTasks = pojoResponse.body().getRoutinetasks();

                                        adapterMyTask.notifyDataSetChanged();
                                        adapterRTask.notifyDataSetChanged();

                                        pd.dismiss();

                                    }

                                    @Override
                                    public void onFailed(Call<TasksPojo> pojoCall, Throwable t) {
                                        // Not saved: the task and its box go back as they were.
                                        Toast.makeText(pd.getContext(),R.string.request_failed,Toast.LENGTH_LONG).show();
                                        task.setStatus((isChecked) ? 0 : 1);
                                        // Rebinding runs onBindViewHolder again, which draws the
                                        // box unchecked.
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
        });

        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
        // The one-span GridLayoutManager lays the rows out as a single column.
        rvMyTasks.setHasFixedSize(true);
        rvMyTasks.setItemViewCacheSize(20);
        rvMyTasks.setDrawingCacheEnabled(true);
        rvMyTasks.setLayoutManager(new GridLayoutManager(getContext(), 1));


        rvRoutineTasks = v.findViewById(R.id.rvRoutineTasks);
        rvRoutineTasks.setAdapter(adapterRTask = new RecyclerView.Adapter<ViewHolder>() {

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.recycler_view_task_item, parent, false);
                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

                // This adapter mirrors the personal one but reads routineTasks and reports ticks
                // through doDoneRoutineTask.
                Task task = routineTasks.get(position);

                holder.txtTitle.setText(task.getTitle());
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(false);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        task.setStatus((isChecked) ? 1 : 0);

                        pd.show();
                        new TasksRepo().doDoneRoutineTask(user.getId(), new Gson().toJson(task),
                                new TasksRepo.OnRepo() {
                                    @Override
                                    public void onSuccess(Response<TasksPojo> pojoResponse) {

                                        if(pojoResponse.body() == null){
                                            onFailed(null, null);
                                            return;
                                        }
                                        myTasks = pojoResponse.body().getMytasks();
                                        routineTasks = pojoResponse.body().getRoutinetasks();

                                        adapterMyTask.notifyDataSetChanged();
                                        adapterRTask.notifyDataSetChanged();

                                        pd.dismiss();

                                    }

                                    @Override
                                    public void onFailed(Call<TasksPojo> pojoCall, Throwable t) {
                                        Toast.makeText(pd.getContext(),R.string.request_failed,Toast.LENGTH_LONG).show();
                                        // The status goes back to its value before this tick: a
                                        // failed tick that set 1 returns it to 0. Only the routine
                                        // list is rebound.
                                        task.setStatus((isChecked) ? 0 : 1);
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
        });

        rvRoutineTasks.setHasFixedSize(true);
        rvRoutineTasks.setItemViewCacheSize(20);
        rvRoutineTasks.setDrawingCacheEnabled(true);
        rvRoutineTasks.setLayoutManager(new GridLayoutManager(getContext(), 1));


        return v;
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
     * Holds the checkbox and title views of one recycler_view_task_item row. Both adapters create
     * and bind this same holder type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CheckBox checkBox;
        TextView txtTitle;

        ViewHolder(View v) {
            super(v);

            checkBox = v.findViewById(R.id.checkboxDone);
            txtTitle = v.findViewById(R.id.txtTitle);


        }

        @Override
        public void onClick(View v) {

        }
    }
}
