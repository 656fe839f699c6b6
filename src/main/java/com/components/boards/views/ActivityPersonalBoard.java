/*
 * Shows a user's personal board, listing issues of one status at a time chosen by a three-way
 * segmented control, with each tab labelled by its server-reported count. Each load goes through
 * the issue repository. On a body with status code 200 it replaces the shared issues list that the
 * adapter reads, updates the tab and title counts and notifies the adapter. Swiping a row moves
 * its status one step (3, 4, 5 and back), sends the change, then reloads the currently selected
 * tab. One non-cancelable progress dialog is shown before each request and dismissed on every
 * outcome.
 */
package com.components.boards.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.boards.repository.IssueRepository;
import com.components.boards.repository.IssueStatusRepository;
import com.components.issue_detail.views.ActivityIssueDetail;
import com.components.issue_list.models.Issue;
import com.elnenia.network.pojo_classes.IssuePojo;
import com.elnenia.network.pojo_classes.ResponsePojo;
import com.zennenex.UserPrefs;
import com.squareup.picasso.Picasso;
import com.warpath.simplifive.warpath.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class ActivityPersonalBoard extends AppCompatActivity {

    private TextView txtBoardName;
    private RecyclerView rvIssueList;
    private SegmentedGroup segmentedStatus;
    /**
     * This is the adapter's backing list. Each successful load replaces the reference instead of
     * editing the list, and the adapter reads this field on every call, so it picks up the new
     * list.
     */
    private List<Issue> issues;
    private ProgressDialog pd;
    /**
     * The load callbacks call notifyDataSetChanged on this field even though it is assigned after
     * the first request is queued. This works because Retrofit delivers callbacks on the main
     * thread, after onCreate has returned.
     */
    private RecyclerView.Adapter<ViewHolder> adapter;
    private User user;
    ImageView btnBack;
    /**
     * Title text shown before the issue count. It stays null if the intent carries no extras.
     */
    private String board_name;
    /**
     * Status code of the selected tab: 3 pending, 4 in progress, 5 done. It starts at 3 to match
     * the first load, and the swipe handler reads it to reload the tab the user is on.
     */
    private int status = 3;
    private RadioButton radioPending, radioInProgress, radioDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_board);

        txtBoardName = findViewById(R.id.txtBoardName);
        rvIssueList = findViewById(R.id.rvIssueList);
        segmentedStatus = findViewById(R.id.segmentedStatus);
        issues = new ArrayList<>();

        // Shown at once for the initial load below. Because it is non-cancelable, the screen stays
        // blocked until a callback dismisses it.
        pd = new ProgressDialog(this);
        pd.setTitle("Wait..");
        pd.setMessage("Oh! we are loading some data so please wait");
        pd.setCancelable(false);
        pd.show();

        radioPending = findViewById(R.id.radioPending);
        radioInProgress = findViewById(R.id.radioInProgress);
        radioDone = findViewById(R.id.radioDone);


        btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityPersonalBoard.this.finish();
            }
        });

        // The stored user supplies the id sent with every request on this screen.
        user = new UserPrefs().getUserPref(this);
        Bundle extras = getIntent().getExtras();
        // Without extras, board_name stays null, and string concatenation renders the title as
        // null followed by the count.
        if (extras != null) {
            board_name = extras.getString("name");
        }

        // Each tab change reloads from the server instead of filtering locally, because the list
        // only ever holds one status.
        segmentedStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                pd.show();
                // A checked id outside the three buttons leaves status unchanged, so the previous
                // tab's status is requested again.
                if (id == R.id.radioPending) {
                    status = 3;
                } else if (id == R.id.radioInProgress) {
                    status = 4;
                } else if (id == R.id.radioDone) {
                    status = 5;
                }
                new IssueRepository().getMyPersonalIssues(user.getId(), status, new IssueRepository.OnRepo() {
                    @Override
                    public void onSuccess(Response<IssuePojo> response) {
                        // An HTTP error status comes with no body.
                        if (response.body() == null) {
                            Toast.makeText(ActivityPersonalBoard.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                            pd.dismiss();
                            return;
                        }
                        // Only a body status code of 200 updates the screen. Any other code keeps
                        // the old list and shows the server's debug message. All three tab labels
                        // take their counts from this reply, whichever status was requested.
                        if (response.body().getStatus_code() == 200) {
                            issues = response.body().getIssues();
                            radioPending.setText("Todo (" + response.body().getPending() + ")");
                            radioInProgress.setText("Doing (" + response.body().getInprogess() + ")");
                            radioDone.setText("Done (" + response.body().getDone() + ")");
                            adapter.notifyDataSetChanged();
                            // The title count is the size of the list just received. For example,
                            // seven issues give name (7).
                            txtBoardName.setText(board_name + " (" + response.body().getIssues().size() + ")");
                        } else {
                            Toast.makeText(ActivityPersonalBoard.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                        }
                        pd.dismiss();
                    }

                    @Override
                    public void onFailed(Call<IssuePojo> call, Throwable t) {
                        pd.dismiss();
                    }
                });
            }
        });

        // Initial load of status 3, matching the default value of the status field.
        new IssueRepository().getMyPersonalIssues(user.getId(), 3, new IssueRepository.OnRepo() {
            @Override
            public void onSuccess(Response<IssuePojo> response) {
                // An HTTP error status comes with no body.
                if (response.body() == null) {
                    Toast.makeText(ActivityPersonalBoard.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                if (response.body().getStatus_code() == 200) {
                    issues = response.body().getIssues();
                    radioPending.setText("Todo (" + response.body().getPending() + ")");
                    radioInProgress.setText("Doing (" + response.body().getInprogess() + ")");
                    radioDone.setText("Done (" + response.body().getDone() + ")");
                    adapter.notifyDataSetChanged();
                    txtBoardName.setText(board_name + " (" + response.body().getIssues().size() + ")");
                } else {
                    Toast.makeText(ActivityPersonalBoard.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<IssuePojo> call, Throwable t) {
                pd.dismiss();
            }
        });


        // Assigning adapter inline lets one reference serve both the RecyclerView and the
        // callbacks that notify it.
        rvIssueList.setAdapter(adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(ActivityPersonalBoard.this).inflate(R.layout.recycler_view_issue_item, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // The issue is captured as final so that the click listener opens the issue bound
                // at this moment, not whatever later occupies this position.
                final Issue issue = issues.get(position);
                // Picasso fits and center-crops the image to the view, showing the placeholder
                // until the image loads.
                Picasso.get().load(issue.getImage_url()).fit().centerCrop().placeholder(R.drawable.placeholder).into(holder.imageView);
                holder.txtTitle.setText(issue.getTitle());
                // Issue type 1 gets the issue tag style and every other type gets the BI style.
                // The label text comes from the issue in both branches.
                if (issue.getIssue_type() == 1) {
                    holder.txtIssueType.setBackgroundResource(R.drawable.tag_rounded_issue);
                    holder.txtIssueType.setText(issue.getType());
                } else {
                    holder.txtIssueType.setBackgroundResource(R.drawable.tag_rounded_bi);
                    holder.txtIssueType.setText(issue.getType());
                }
                // The description joins the creator, the word against, the rectifying department
                // and the assignee, separated by spaces.
                holder.txtDesc.setText(issue.getCreated() + " against " + issue.getRectify_department() + " " + issue.getAssign());
                holder.txtDate.setText(issue.getCreated_on());
                holder.txtNo.setText(issue.getIssue_no());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ActivityPersonalBoard.this, ActivityIssueDetail.class);
                        // The whole Issue object is passed under the key issue for the detail
                        // screen to read.
                        intent.putExtra("issue", issue);
                        ActivityPersonalBoard.this.startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return issues.size();
            }
        });
        // Fixed size tells the RecyclerView that content changes do not alter its own dimensions.
        // The view cache keeps up to 20 off-screen rows ready without rebinding.
        rvIssueList.setHasFixedSize(true);
        rvIssueList.setItemViewCacheSize(20);
        rvIssueList.setDrawingCacheEnabled(true);
        // A one-column grid lays the rows out as a vertical list.
        rvIssueList.setLayoutManager(new GridLayoutManager(this, 1));

        // Drag flags of 0 disable reordering. Both horizontal swipe directions are enabled for
        // every row, and onSwiped decides whether a given direction means anything.
        ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false means no move is ever accepted.
                return false;
            }


            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

                final int index = viewHolder.getAdapterPosition();
                // This local status shadows the field. Here it is the swiped issue's own status,
                // while the reload below uses the tab's status through
                // ActivityPersonalBoard.this.status.
                int status = issues.get(index).getStatus();
                // Zero means no transition. Allowed moves go one step: 3 right to 4, 4 left to 3
                // or right to 5, and 5 left to 4. For example, a status 4 row swiped left gives 3,
                // while a status 3 row swiped left leaves 0 and sends nothing.
                int newStatus = 0;
                switch (status) {
                    case 3:
                        if (swipeDir == ItemTouchHelper.RIGHT) {
                            newStatus = 4;
                        }
                        break;
                    case 4:
                        if (swipeDir == ItemTouchHelper.LEFT) {
                            newStatus = 3;
                        } else if (swipeDir == ItemTouchHelper.RIGHT) {
                            newStatus = 5;
                        }
                        break;

                    case 5:
                        if (swipeDir == ItemTouchHelper.LEFT) {
                            newStatus = 4;
                        }
                        break;
                }

                Log.d("asdada", "////  " + newStatus);

                // Only a mapped move sends a request. The dialog then stays up through both the
                // status change and the reload that follows it.
                if (newStatus > 0) {
                    pd.show();
                    new IssueStatusRepository().changeStatus(user.getId(), issues.get(index).getId(), newStatus, new IssueStatusRepository.OnRepo() {
                        @Override
                        public void onSuccess(Response<ResponsePojo> response) {
                            // Any reply to the status change, whatever its body says, triggers a
                            // reload of the selected tab. The moved issue then leaves the list,
                            // and all three counts come fresh from the server.
                            new IssueRepository().getMyPersonalIssues(user.getId(), ActivityPersonalBoard.this.status, new IssueRepository.OnRepo() {
                                @Override
                                public void onSuccess(Response<IssuePojo> response) {
                                    // An HTTP error status comes with no body.
                                    if (response.body() == null) {
                                        Toast.makeText(ActivityPersonalBoard.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                                        pd.dismiss();
                                        return;
                                    }
                                    if (response.body().getStatus_code() == 200) {
                                        issues = response.body().getIssues();
                                        radioPending.setText("Todo (" + response.body().getPending() + ")");
                                        radioInProgress.setText("Doing (" + response.body().getInprogess() + ")");
                                        radioDone.setText("Done (" + response.body().getDone() + ")");
                                        adapter.notifyDataSetChanged();
                                        txtBoardName.setText(board_name + " (" + response.body().getIssues().size() + ")");
                                    } else {
                                        Toast.makeText(ActivityPersonalBoard.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                                    }
                                    pd.dismiss();
                                }

                                @Override
                                public void onFailed(Call<IssuePojo> call, Throwable t) {
                                    pd.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onFailed(Call<ResponsePojo> call, Throwable t) {
                            pd.dismiss();
                        }
                    });
                }
                // Runs on every swipe, including unmapped ones. ItemTouchHelper leaves a swiped
                // row off screen until the adapter is notified, so this puts it back.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                int index = viewHolder.getAdapterPosition();
                // Status 3 decorates only right swipes and status 5 only left ones. Any other
                // status, or a row without a position while the list refreshes, gets no background.
                int status = index == RecyclerView.NO_POSITION ? 0 : issues.get(index).getStatus();

                // Each builder draws a coloured background and label only for the directions it
                // configures. Status 4 configures both directions, red for left and teal for
                // right.
                switch (status) {
                    case 3:
                        new RecyclerViewSwipeDecorator.Builder(ActivityPersonalBoard.this, c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                                .addSwipeRightBackgroundColor(ContextCompat.getColor(ActivityPersonalBoard.this, R.color.orange))
                                .addSwipeRightLabel("Move to In-Progress").setSwipeRightLabelColor(Color.WHITE)
                                .create().decorate();
                        break;
                    case 4:
                        new RecyclerViewSwipeDecorator.Builder(ActivityPersonalBoard.this, c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                                .addSwipeLeftBackgroundColor(ContextCompat.getColor(ActivityPersonalBoard.this, R.color.red))
                                .addSwipeRightBackgroundColor(ContextCompat.getColor(ActivityPersonalBoard.this, R.color.teal))
                                .addSwipeRightLabel("Move to Done").setSwipeRightLabelColor(Color.WHITE)
                                .addSwipeLeftLabel("Move to Pending").setSwipeLeftLabelColor(Color.WHITE).create().decorate();
                        break;
                    case 5:
                        new RecyclerViewSwipeDecorator.Builder(ActivityPersonalBoard.this, c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                                .addSwipeLeftBackgroundColor(ContextCompat.getColor(ActivityPersonalBoard.this, R.color.orange))
                                .addSwipeLeftLabel("Move to In-Progress").setSwipeLeftLabelColor(Color.WHITE).create().decorate();
                        break;
                }

                // The default implementation then moves the row by dX so it slides over the
                // background just drawn.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        // Attaching the helper connects the callback's swipe handling and drawing to the list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rvIssueList);

        // A one-item tip sequence highlights the status control after a 500 ms delay. The sequence
        // id lets the library remember that it has already been shown.
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "APP_PREF_TIPS_BOARD");
        sequence.setConfig(config);
        sequence.addSequenceItem(segmentedStatus, "This is the board , swipe left to put in-progress and likewise swipe left agin to done ", "GOT IT");
        sequence.start();

    }

    /**
     * Holds a row's views, looked up once when the holder is created, so binding only has to set
     * their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView txtTitle, txtIssueType, txtDesc, txtDate, txtNo;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            txtNo = itemView.findViewById(R.id.txtNo);
            txtIssueType = itemView.findViewById(R.id.txtIssueType);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
