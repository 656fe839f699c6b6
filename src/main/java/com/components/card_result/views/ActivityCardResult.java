/*
 * Shows the server's issues for a search text in a one-column list. The text comes either from the
 * scanner's EXTRA_TEXT, which is searched as soon as the screen opens, or from the box, which is
 * searched on the keyboard's search action or the search button. search sends the stored user's id
 * and the text through CardResultRepo. A 200 status_code replaces the issues list and refreshes
 * the adapter; other outcomes show a toast. pd covers the screen while a request runs.
 */
package com.components.card_result.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.card_result.repository.CardResultRepo;
import com.components.issue_detail.views.ActivityIssueDetail;
import com.components.issue_list.models.Issue;
import com.elnenia.network.pojo_classes.CardResponsePojo;
import com.zennenex.UserPrefs;
import com.squareup.picasso.Picasso;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Issues matching a text. With "search" true the user types the text; the scanner hands its
 * recognised text in "text", which is searched at once. A row opens the issue's detail.
 */
public class ActivityCardResult extends AppCompatActivity {
    /**
     * The key LivePreviewActivity uses for the recognised text.
     */
    public static final String EXTRA_TEXT = "text";

    private EditText editSearch;
    private TextView txtEmpty;
    private RecyclerView rvIssueList;
    private RecyclerView.Adapter<ViewHolder> adapter;
    /**
     * Backs the adapter. search swaps in the server's list as a whole instead of adding to it, so
     * the screen shows only the latest search's results.
     */
    private List<Issue> issues;
    /**
     * Read once in onCreate; its id is sent with every search.
     */
    private User user;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_result);
        user = new UserPrefs().getUserPref(this);
        pd = new ProgressDialog(this);
        pd.setTitle("Oh! we are loading some data so please wait");
        // Not cancelable, so the user waits for a response or a failure, and both dismiss it.
        pd.setCancelable(false);
        issues = new ArrayList<>();

        editSearch = findViewById(R.id.editSearch);
        txtEmpty = findViewById(R.id.txtEmpty);
        rvIssueList = findViewById(R.id.rvIssueList);
        ImageView btnSearch = findViewById(R.id.btnSearch);

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a search; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(editSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(editSearch.getText().toString());
            }
        });

        // Rows are the issue list's rows, bound the same way.
        rvIssueList.setAdapter(adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because the RecyclerView adds the row itself.
                View v = LayoutInflater.from(ActivityCardResult.this).inflate(R.layout.recycler_view_issue_list_item, parent, false);
                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // Held in a final local so the click listener below opens this row's own Issue and
                // not whatever later sits at the position.
                final Issue issue = issues.get(position);
                // fit() scales to the ImageView's measured size and centerCrop fills it; the
                // placeholder shows until the image loads.
                Picasso.get().load(issue.getImage_url())
                        .fit().centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .into(holder.imageView);
                holder.txtTitle.setText(issue.getTitle());
                // An issue_type of 1 gets the issue tag background; any other value gets the other
                // tag.
                holder.txtIssueType.setBackgroundResource(issue.getIssue_type() == 1 ? R.drawable.tag_rounded_issue : R.drawable.tag_rounded_bi);
                holder.txtIssueType.setText(issue.getType());
                // Joins three fields into one line; for example, created "X", rectify_department
                // "Stores" and assign "Y" give "X against Stores Y", and a null field prints as
                // null.
                holder.txtDesc.setText(issue.getCreated() + " against " + issue.getRectify_department() + " " + issue.getAssign());
                holder.txtDate.setText(issue.getCreated_on());
                holder.txtNo.setText(issue.getIssue_no());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityCardResult.this, ActivityIssueDetail.class);
                        // Issue is Serializable, so the whole object travels in the extra under
                        // the key "issue".
                        intent.putExtra("issue", issue);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return issues.size();
            }
        });
        // A one-column grid lays the rows out like a vertical list.
        rvIssueList.setLayoutManager(new GridLayoutManager(this, 1));

        // A scanned text takes priority: it is shown in the box and searched at once. Only without
        // it does a true "search" focus the box and open the keyboard. With neither, the screen
        // waits for input.
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        if (text != null) {
            editSearch.setText(text);
            search(text);
        } else if (getIntent().getBooleanExtra("search", false)) {
            editSearch.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void search(String text) {
        // Shown before the call; every path through the callbacks dismisses it.
        pd.show();
        new CardResultRepo().searchIssues(user.getId(), text, new CardResultRepo.OnRepo() {
            @Override
            public void onSuccess(Response<CardResponsePojo> response) {
                pd.dismiss();
                if (response.body() == null) { // an HTTP error status
                    Toast.makeText(ActivityCardResult.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The body can still report an error in status_code; anything but 200 shows the
                // server's user_message and keeps the current list.
                if (response.body().getStatus_code() == 200) {
                    issues = response.body().getIssues();
                    adapter.notifyDataSetChanged();
                    // The empty label shows only when the latest search returned no issues.
                    txtEmpty.setVisibility(issues.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    Toast.makeText(ActivityCardResult.this, response.body().getUser_message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(Call<CardResponsePojo> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(ActivityCardResult.this, R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the view tree each
     * time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView txtTitle, txtDate, txtDesc, txtNo, txtIssueType;

        ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imageView);
            txtTitle = v.findViewById(R.id.txtTitle);
            txtDate = v.findViewById(R.id.txtDate);
            txtDesc = v.findViewById(R.id.txtDesc);
            txtNo = v.findViewById(R.id.txtNo);
            txtIssueType = v.findViewById(R.id.txtIssueType);
        }
    }
}
