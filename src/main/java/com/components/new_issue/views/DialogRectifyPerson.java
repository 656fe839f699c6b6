/*
 * Shows a searchable dialog of the people in one department and hands the person the user taps to
 * the caller. onCreate builds the views and adapter, then asks RectifyPersonRepo for people keyed
 * by the stored user's id and the given department's id. rectifyPeopleOrg keeps the full response
 * while rectifyPeople holds what the adapter shows, and the search watcher rebuilds rectifyPeople
 * from rectifyPeopleOrg on every edit. Tapping a row calls OnDialog.onSelected, then hides the
 * keyboard and dismisses the dialog.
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
import com.components.RectifyPerson.models.RectifyPerson;
import com.components.RectifyPerson.repository.RectifyPersonRepo;
import com.components.department.models.Department;
import com.elnenia.network.pojo_classes.RectifyPersonResponsePojo;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DialogRectifyPerson extends Dialog {
    private Activity activity;
    private Context context;
    private User user;
    /**
     * rectifyPeopleOrg is the unfiltered source and rectifyPeople is the filtered list that
     * onBindViewHolder and getItemCount read; both start empty so the list shows zero rows before
     * the response.
     */
    private ArrayList<RectifyPerson> rectifyPeople, rectifyPeopleOrg;
    private RecyclerView.Adapter<DialogRectifyPerson.ViewHolder> adapter;
    private RecyclerView rvRectiryPerson;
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
     * The chosen person leaves the dialog only through this callback, once per tapped row and
     * before dismiss.
     */
    interface OnDialog {
        void onSelected(RectifyPerson rectifyPerson);
    }

    private OnDialog onDialog;
    /**
     * Its id scopes the people request in onCreate, so it has to be non-null by the time the
     * dialog is shown.
     */
    private Department selectedDepartment;

    public DialogRectifyPerson(Activity context, Department selectedDepartment, OnDialog onDialog) {
        super(context);
        this.onDialog = onDialog;
        this.context = context;
        this.activity = context;
        this.selectedDepartment = selectedDepartment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rectify_person);

        // The transparent background lets the layout's own background replace the default dialog frame.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnCancel = findViewById(R.id.btnCancel);
        // The user's id is one of the two keys sent with the people request below.
        user = new UserPrefs().getUserPref(getContext());

        rectifyPeople = new ArrayList<RectifyPerson>();
        rectifyPeopleOrg = new ArrayList<RectifyPerson>();
        load = findViewById(R.id.load);
        // The spinner stays up and the list stays hidden until a response with a body arrives.
        load.setVisibility(View.VISIBLE);
        rvRectiryPerson = findViewById(R.id.rvRectiryPerson);
        EditText editTextSearch = findViewById(R.id.editTextSearch);
        rvRectiryPerson.setVisibility(View.GONE);

        adapter = (new RecyclerView.Adapter<DialogRectifyPerson.ViewHolder>() {
            @NonNull
            @Override
            public DialogRectifyPerson.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                // Rows reuse the department list-item layout, which supplies the txtTitle and
                // txtSubTitle views the ViewHolder looks up.
                View view = (
                        LayoutInflater
                                .from(activity)
                                .inflate(R.layout.recycler_view_department_list_item, viewGroup, false));
                return new DialogRectifyPerson.ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull DialogRectifyPerson.ViewHolder viewHolder, int i) {
                // Positions index rectifyPeople, so row i is the i-th match of the current filter
                // rather than of the full response.
                RectifyPerson rectifyPerson = rectifyPeople.get(i);
                viewHolder.txtTitle.setText(rectifyPerson.getName());
                viewHolder.txtSubTitle.setText(rectifyPerson.getHod());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The caller is notified before the keyboard is hidden and the dialog
                        // dismissed, so the selection is delivered even though the dialog then
                        // closes.
                        onDialog.onSelected(rectifyPerson);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        dismiss();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return rectifyPeople.size();
            }
        });
        rvRectiryPerson.setAdapter(adapter);

        rvRectiryPerson.setHasFixedSize(true);
        rvRectiryPerson.setItemViewCacheSize(20);
        rvRectiryPerson.setDrawingCacheEnabled(true);
        rvRectiryPerson.setLayoutManager(new GridLayoutManager(activity, 1));

        // The request is scoped by both the signed-in user's id and the selected department's id.
        new RectifyPersonRepo().getPeople(user.getId(), selectedDepartment.getId(), new RectifyPersonRepo.OnRepo() {
            @Override
            public void onSuccess(Response<RectifyPersonResponsePojo> res) {
                // An HTTP error status comes with no body.
                if (res.body() == null) {
                    // Reusing onFailed makes a bodiless response end like a network failure:
                    // spinner hidden, toast shown, list left hidden.
                    onFailed(null, null);
                    return;
                }
                load.setVisibility(View.GONE);
                rvRectiryPerson.setVisibility(View.VISIBLE);
                // Both fields point at the same response list; filtering never changes it, it only
                // assigns a new list to rectifyPeople.
                rectifyPeople = res.body().getRectifyPeople();
                rectifyPeopleOrg = res.body().getRectifyPeople();
                adapter.notifyDataSetChanged();
                // Filters by whatever was typed while the request ran, keeping the cursor at the end.
                editTextSearch.setText(editTextSearch.getText().toString());
                editTextSearch.setSelection(editTextSearch.length());
            }

            @Override
            public void onFailed(Call<RectifyPersonResponsePojo> call, Throwable t) {
                load.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });

        // Cancel closes the dialog without calling onSelected, so the caller gets no person.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dismiss();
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
                rectifyPeople = new ArrayList<RectifyPerson>();
                for (int i = 0; i < rectifyPeopleOrg.size(); i++) {
                    // Case-insensitive substring match on the name: the query "ann" keeps "Anna"
                    // and "Joanne" but drops "Mark", and an empty query keeps everyone because
                    // contains("") is true.
                    if (
                            (rectifyPeopleOrg.get(i).getName().toLowerCase())
                                    .contains(query.toLowerCase())
                    ) {
                        rectifyPeople.add(rectifyPeopleOrg.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
