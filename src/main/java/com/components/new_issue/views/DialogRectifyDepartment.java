/*
 * Shows a searchable, single-column list of departments in a dialog and hands the one the user
 * taps to the caller. onCreate builds the views and adapter, then asks RectifyDepartmentRepo for
 * the departments of the user stored in UserPrefs. departmentsOrg keeps the full response while
 * departments holds what the adapter shows, and the search watcher rebuilds departments from
 * departmentsOrg on every edit. Tapping a row calls OnDialog.onSelected, then hides the keyboard
 * and dismisses the dialog.
 */
package com.components.new_issue.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.department.models.Department;
import com.components.department.repository.RectifyDepartmentRepo;
import com.elnenia.network.pojo_classes.RectifyDepartmentResponsePojo;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DialogRectifyDepartment extends Dialog {
    private Activity activity;
    private Context context;
    private RecyclerView.Adapter<DialogRectifyDepartment.ViewHolder> adapter;
    private RecyclerView rvDepartment;
    private User user;
    /**
     * departmentsOrg is the unfiltered source and departments is the filtered list read by
     * onBindViewHolder and getItemCount. Both start empty in onCreate, so the list counts zero
     * rows until the request returns.
     */
    private ArrayList<Department> departments, departmentsOrg;
    private ProgressBar load;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtTitle, txtSubTitle;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtSubTitle = itemView.findViewById(R.id.txtSubTitle);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * The chosen Department leaves the dialog only through this callback, once per tapped row and
     * before dismiss.
     */
    interface OnDialog {
        void onSelected(Department department);
    }

    private OnDialog onDialog;

    /**
     * Stores the callback and the activity only; no views exist until onCreate runs when the
     * dialog is first shown.
     */
    public DialogRectifyDepartment(Activity context, OnDialog onDialog) {
        super(context);
        this.onDialog = onDialog;
        this.context = context;
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rectify_department);

        // The transparent background lets the layout's own background replace the default dialog frame.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnCancel = findViewById(R.id.btnCancel);
        load = findViewById(R.id.load);
        rvDepartment = findViewById(R.id.rvDepartment);
        EditText editTextSearch = findViewById(R.id.editTextSearch);

        // The spinner stays up and the list stays hidden until a response with a body arrives.
        load.setVisibility(View.VISIBLE);
        rvDepartment.setVisibility(View.GONE);

        adapter = (new RecyclerView.Adapter<DialogRectifyDepartment.ViewHolder>() {
            @NonNull
            @Override
            public DialogRectifyDepartment.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = (
                        LayoutInflater
                        .from(activity)
                        .inflate(R.layout.recycler_view_department_list_item, viewGroup, false));

                return new DialogRectifyDepartment.ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull DialogRectifyDepartment.ViewHolder viewHolder, int i) {
                // Positions index departments, so row i is the i-th match of the current filter,
                // not the i-th item of the full response.
                Department department = departments.get(i);
                viewHolder.txtTitle.setText(department.getName());
                viewHolder.txtSubTitle.setText(department.getHod());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The caller is notified first, then the keyboard is asked to hide so it
                        // does not stay open over the screen after the dialog closes.
                        onDialog.onSelected(department);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        dismiss();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return departments.size();
            }
        });
        rvDepartment.setAdapter(adapter);

        rvDepartment.setHasFixedSize(true);
        // Up to 20 offscreen rows are kept before recycling, and the one-column GridLayoutManager
        // below lays rows out as a plain vertical list.
        rvDepartment.setItemViewCacheSize(20);
        rvDepartment.setDrawingCacheEnabled(true);
        rvDepartment.setLayoutManager(new GridLayoutManager(activity, 1));

        // The user's id is the key the department request is made with, so it must be read before
        // the call below.
        user = new UserPrefs().getUserPref(getContext());
        departments = new ArrayList<>();
        departmentsOrg = new ArrayList<>();

        new RectifyDepartmentRepo().getDepartments(user.getId(), new RectifyDepartmentRepo.OnRepo() {
            @Override
            public void onSuccess(Response<RectifyDepartmentResponsePojo> response) {
                // An HTTP error status comes with no body.
                if (response.body() == null) {
                    // Reusing onFailed makes a bodiless response end like a network failure:
                    // spinner hidden, toast shown, list left hidden.
                    onFailed(null, null);
                    return;
                }
                load.setVisibility(View.GONE);
                rvDepartment.setVisibility(View.VISIBLE);
                // Both fields point at the same list from the response; the watcher never changes
                // that list, it only replaces departments with a new one.
                departments = response.body().getDepartments();
                departmentsOrg = response.body().getDepartments();
                adapter.notifyDataSetChanged();
                // Filters by whatever was typed while the request ran, keeping the cursor at the end.
                editTextSearch.setText(editTextSearch.getText().toString());
                editTextSearch.setSelection(editTextSearch.length());
            }

            @Override
            public void onFailed(Call<RectifyDepartmentResponsePojo> call, Throwable t) {
                load.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });

        // Focus plus SOFT_INPUT_STATE_VISIBLE opens the keyboard on the search box as soon as the
        // dialog appears.
        editTextSearch.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                // A fresh list on each edit means earlier filters never narrow later ones, so
                // deleting characters widens the result again.
                departments = new ArrayList<>();
                for (int i = 0; i < departmentsOrg.size(); i++) {
                    // Case-insensitive substring match on the name: the query "fin" keeps
                    // "Finance" and "Infinity" but drops "HR", and an empty query keeps every
                    // department because contains("") is true.
                    if (
                            (departmentsOrg.get(i).getName().toLowerCase())
                                    .contains(query.toLowerCase())
                    ) {
                        departments.add(departmentsOrg.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Cancel closes the dialog without calling onSelected.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dismiss();
            }
        });
    }
}
