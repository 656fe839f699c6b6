/*
 * Shows one department's issues on a status board and lets the user move an issue to another
 * status by swiping its row. The status tabs and an optional BI/BN filter pick what is shown. Most
 * refreshes go through IssueRepository.getMyIssues with the shared fields tag, status, bibn and
 * department_id: the first load, a tab or filter change, an accepted swipe, a realtime event and a
 * return from the detail screen. A successful reply replaces the issues list, rewrites the tab
 * counts and notifies the adapter. The adapter and the swipe callback both index the issues field
 * by position, so they see whatever list the latest successful reply stored. A Pusher channel
 * named after the department starts a refetch when the server reports a change; it connects at the
 * end of onCreate and disconnects in onDestroy.
 */
package com.components.boards.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.andrognito.flashbar.Flashbar;
import com.base.auth.models.User;
import com.components.boards.repository.IssueRepository;
import com.components.boards.repository.IssueStatusRepository;
import com.components.issue_detail.repository.IssueActionsRepo;
import com.components.issue_detail.views.ActivityIssueDetail;
import com.components.issue_list.models.Issue;
import com.elnenia.network.pojo_classes.IssuePojo;
import com.elnenia.network.pojo_classes.ResponsePojo;
import com.zennenex.UserPrefs;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;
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

/**
 * A single activity owns the list, the filters, the realtime connection and one shared progress
 * dialog. Every network callback writes back into these fields.
 */
public class ActivityWarBoard extends AppCompatActivity {

    private RecyclerView rvIssueList;
    /**
     * Assigned only after the first request has been sent. Its methods read the issues field on
     * every call, so assigning a new list and calling notifyDataSetChanged is enough to show new
     * data.
     */
    private RecyclerView.Adapter<ViewHolder> adapter;
    /**
     * Replaced as a whole by each successful fetch, never edited in place. Positions from the
     * adapter and the swipe callback index into whichever list is current.
     */
    private List<Issue> issues;
    private SegmentedGroup segmentedStatus, segmentedIssues;
    private RadioButton radioPending, radioInProgress, radioDone, radioBN, radioBI;
    private int tag, status = 6, bibn, department_id;
    ImageView btnBack;
    /**
     * One non-cancelable dialog is shared by every request, so the screen is blocked while a fetch
     * or status change is pending.
     */
    private ProgressDialog pd;
    private TextView txtBoardName;
    private String board_name;
    /**
     * Connected at the end of onCreate, after the change listener is bound, and disconnected in
     * onDestroy.
     */
    Pusher pusher;
    Channel channel;
    /**
     * Loaded from preferences before anything else. Its id goes with every request and is compared
     * with each issue's assignee to decide whether swipes are allowed.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_war_board);

        // Read first because every request below and both swipe checks need the user's id.
        user = (new UserPrefs().getUserPref(ActivityWarBoard.this));
        // Without extras, board_name stays null and tag and department_id keep their default of 0.
        // The channel name then ends in 0 and the header text is null when tag is 1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            board_name = bundle.getString("name");
            tag = bundle.getInt("tag");
            department_id = bundle.getInt("department_id");
        }

        PusherOptions options = new PusherOptions();
        // The cluster applies unless a host override is supplied just below.
        options.setCluster("ap1");
        String realtimeHost = System.getProperty("warpath.realtime.host");
        // When warpath.realtime.host is set, the client connects to that host over unencrypted
        // websockets. The port comes from warpath.realtime.port, or 6001 if that property is
        // missing or not an integer.
        if (realtimeHost != null) options.setHost(realtimeHost).setWsPort(Integer.getInteger("warpath.realtime.port", 6001)).setEncrypted(false);
        pusher = new Pusher("PUSHER_APP_KEY", options);
        // The channel name carries the department id, so only change events for this department
        // reach the listener bound further down.
        channel = pusher.subscribe("warboard-change-"+department_id);

        radioPending = findViewById(R.id.radioPending);
        radioInProgress = findViewById(R.id.radioInProgress);
        radioDone = findViewById(R.id.radioDone);
        radioBN = findViewById(R.id.radioBN);
        radioBI = findViewById(R.id.radioBI);
        txtBoardName = findViewById(R.id.txtBoardName);
        rvIssueList = findViewById(R.id.rvIssueList);
        segmentedStatus = findViewById(R.id.segmentedStatus);
        segmentedIssues = findViewById(R.id.segmentedIssues);

        // Starts empty, so getItemCount returns 0 until the first reply arrives.
        issues = new ArrayList<>();
        pd = new ProgressDialog(this);
        pd.setTitle("Wait..");
        pd.setTitle("Oh! we are loading some data so please wait");
        pd.setCancelable(false);
        // Shown here and dismissed by whichever branch of the initial request's callback runs.
        pd.show();

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // With tag 1 the BI/BN filter is hidden and the header shows the passed board name. Any
        // other tag keeps the filter visible under the fixed "War Board" title.
        if (1 == tag) {
            segmentedIssues.setVisibility(View.GONE);
            txtBoardName.setText(board_name);
        } else {
            txtBoardName.setText("War Board");
        }

        segmentedIssues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Picking BI sets bibn to 1 and BN sets it to 2. Any other checked id leaves bibn
                // as it was, and the list is still refetched.
                pd.show();
                if (i == R.id.radioBI) {
                    bibn = 1;
                } else if (i == R.id.radioBN) {
                    bibn = 2;
                }

                // The request pairs the new filter with the current status field, so the two
                // segment groups work together. For example, Doing plus BN sends status 7 and bibn
                // 2.
                new IssueRepository().getMyIssues(user.getId(), tag, status, bibn,department_id, new IssueRepository.OnRepo() {
                    @Override
                    public void onSuccess(Response<IssuePojo> response) {
                        // An HTTP error status comes with no body.
                        if (response.body() == null) {
                            Toast.makeText(ActivityWarBoard.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                            pd.dismiss();
                            return;
                        }
                        // Only status_code 200 replaces the list and the counts. Any other code
                        // toasts the server's debug message and leaves the previous list on
                        // screen.
                        if (response.body().getStatus_code() == 200) {
                            issues = response.body().getIssues();
                            // The counts come from the reply's own fields for all three statuses
                            // and both filters, not from the size of the returned list.
                            radioPending.setText("Todo (" + response.body().getPending() + ")");
                            radioInProgress.setText("Doing (" + response.body().getInprogess() + ")");
                            radioDone.setText("Done (" + response.body().getDone() + ")");
                            radioBI.setText("BI (" + response.body().getBi() + ")");
                            radioBN.setText("BN (" + response.body().getBn() + ")");
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ActivityWarBoard.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                        }
                        // Reached after both the success and error-code branches, so the dialog
                        // does not stay up once a reply with a body arrives.
                        pd.dismiss();
                    }

                    @Override
                    public void onFailed(Call<IssuePojo> call, Throwable t) {
                        // A transport or parsing failure only hides the dialog; the list and
                        // counts keep their previous values.
                        pd.dismiss();
                    }
                });
            }
        });

        segmentedStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked tab to status 6, 7 or 8 and refetches with the current bibn. An
                // unknown id keeps the previous status.
                pd.show();
                if (i == R.id.radioPending) {
                    status = 6;
                } else if (i == R.id.radioInProgress) {
                    status = 7;
                } else if (i == R.id.radioDone) {
                    status = 8;
                }

                new IssueRepository().getMyIssues(user.getId(), tag, status, bibn,department_id, new IssueRepository.OnRepo() {
                    @Override
                    public void onSuccess(Response<IssuePojo> response) {
                        // An HTTP error status comes with no body.
                        if (response.body() == null) {
                            Toast.makeText(ActivityWarBoard.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                            pd.dismiss();
                            return;
                        }
                        // Same handling as the filter listener: the list and counts change only
                        // when status_code is 200.
                        if (response.body().getStatus_code() == 200) {
                            issues = response.body().getIssues();
                            radioPending.setText("Todo (" + response.body().getPending() + ")");
                            radioInProgress.setText("Doing (" + response.body().getInprogess() + ")");
                            radioDone.setText("Done (" + response.body().getDone() + ")");
                            radioBI.setText("BI (" + response.body().getBi() + ")");
                            radioBN.setText("BN (" + response.body().getBn() + ")");
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ActivityWarBoard.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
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

        // The first load passes 6 directly, which equals the field's starting value, so later
        // refetches that read status agree with it. bibn is still 0 here.
        new IssueRepository().getMyIssues(user.getId(), tag, 6, bibn,department_id, new IssueRepository.OnRepo() {
            @Override
            public void onSuccess(Response<IssuePojo> response) {
                // An HTTP error status comes with no body.
                if (response.body() == null) {
                    Toast.makeText(ActivityWarBoard.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                // The reply decides the first list shown and the first counts on the tab labels.
                if (response.body().getStatus_code() == 200) {
                    issues = response.body().getIssues();
                    radioPending.setText("Todo (" + response.body().getPending() + ")");
                    radioInProgress.setText("Doing (" + response.body().getInprogess() + ")");
                    radioDone.setText("Done (" + response.body().getDone() + ")");
                    radioBI.setText("BI (" + response.body().getBi() + ")");
                    radioBN.setText("BN (" + response.body().getBn() + ")");
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ActivityWarBoard.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<IssuePojo> call, Throwable t) {
                pd.dismiss();
            }
        });

        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflated without attaching, because RecyclerView adds the row view itself.
                View view = LayoutInflater.from(ActivityWarBoard.this).inflate(R.layout.recycler_view_issue_item, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // position indexes the issues list current at bind time, which is the list the
                // adapter last reported through getItemCount.
                Issue issue = issues.get(position);

                // Picasso shows the placeholder while the image loads, then scales and crops it to
                // fill the image view.
                Picasso.get().load(issue.getImage_url()).fit().centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .into(holder.imageView);

                holder.txtTitle.setText(issue.getTitle());

                // Issue type 1 gets the issue tag background. Every other type value, 0 included,
                // gets the BI background; both show the type text.
                if (issue.getIssue_type() == 1) {
                    holder.txtIssueType.setBackgroundResource(R.drawable.tag_rounded_issue);
                    holder.txtIssueType.setText(issue.getType());
                } else {
                    holder.txtIssueType.setBackgroundResource(R.drawable.tag_rounded_bi);
                    holder.txtIssueType.setText(issue.getType());
                }

                // Joins the creator, the rectifying department and the assignee into one line. For
                // example, the values A, B and C produce "A against B C".
                holder.txtDesc.setText(issue.getCreated() + " against " + issue.getRectify_department() + " " + issue.getAssign());
                holder.txtDate.setText(issue.getCreated_on());
                holder.txtNo.setText(issue.getIssue_no());

                // The listener is set again on each bind so that it captures the issue now at this
                // position, not one from an earlier list.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(ActivityWarBoard.this, ActivityIssueDetail.class);
                        i.putExtra("issue", issue);
                        // The reply is handled in onActivityResult, which refetches whatever the
                        // request code or result is, so edits made on the detail screen appear on
                        // return.
                        startActivityForResult(i, 2003);
                    }
                });

            }

            @Override
            public int getItemCount() {
                // Follows the issues field, so a reassigned list together with
                // notifyDataSetChanged changes the row count.
                return issues.size();
            }
        };

        rvIssueList.setHasFixedSize(true);
        rvIssueList.setItemViewCacheSize(20);
        rvIssueList.setDrawingCacheEnabled(true);
        rvIssueList.setAdapter(adapter);
        // A grid with a span of 1 lays the rows out in a single column.
        rvIssueList.setLayoutManager(new GridLayoutManager(ActivityWarBoard.this, 1));

        // Drag flags of ACTION_STATE_IDLE (0) turn dragging off; only left and right swipes are
        // enabled.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Rows cannot be reordered; only swipes produce actions.
                return false;
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
                // This local status hides the field. It holds the target status for the swiped
                // issue, and 0 means no change. The tab to refetch is read later through
                // ActivityWarBoard.this.status.
                int status = 0;
                final int position = viewHolder.getAdapterPosition();
                final Issue issue = issues.get(position);

                // Only the assignee may move an issue, or anyone when the issue is unassigned
                // (assignee 0). Otherwise a toast names the assignee.
                if (issue.getAssigned_to() == user.getId() || issue.getAssigned_to() == 0) {
                    // Moves allowed: 6 right to 7, 7 right to 8, 7 left to 6, 8 left to 7. A left
                    // swipe on 6 or a right swipe on 8 leaves 0. For example, a Doing issue (7)
                    // swiped left gets 6, and that value goes to changeStatus.
                    switch (issue.getStatus()) {
                        case 6:
                            if (direction == ItemTouchHelper.RIGHT) {
                                status = 7;
                            }
                            break;
                        case 7:
                            if (direction == ItemTouchHelper.RIGHT) {
                                status = 8;

                                // Moving to Done also asks whether the root cause was fixed. The
                                // answer goes to doFixRootCause as 1 for yes or 0 for no, apart
                                // from the status change sent below.
                                Flashbar flashbar = new Flashbar.Builder(ActivityWarBoard.this)
                                        .gravity(Flashbar.Gravity.TOP)
                                        .title("Hi! "+user.getFirst_name())
                                        .message("Is Root Cause Fixed??")
                                        .backgroundColorRes(R.color.danger)
                                        .positiveActionText("Yes, I Fix That")
                                        .negativeActionText("No, I Could'nt")
                                        .positiveActionTextColorRes(com.andrognito.flashbar.R.color.white)
                                        .negativeActionTextColorRes(com.andrognito.flashbar.R.color.white)
                                        .listenOutsideTaps(new Flashbar.OnTapListener() {
                                            @Override
                                            public void onTap(Flashbar flashbar) {
                                                // A tap outside the bar only closes it, so no
                                                // root-cause answer is recorded.
                                                flashbar.dismiss();
                                            }
                                        })
                                        .positiveActionTapListener(new Flashbar.OnActionTapListener() {
                                            @Override
                                            public void onActionTapped(final Flashbar flashbar) {
                                                pd.show();
                                                // Yes is sent as 1. The bar closes whether or not
                                                // the request succeeds.
                                                new IssueActionsRepo().doFixRootCause(user.getId(), issue, 1, new IssueActionsRepo.OnRepo() {
                                                    @Override
                                                    public void onSuccess(Response<ResponsePojo> response) {
                                                        pd.dismiss();
                                                        flashbar.dismiss();
                                                    }

                                                    @Override
                                                    public void onFailed(Call<ResponsePojo> call, Throwable t) {
                                                        pd.dismiss();
                                                        flashbar.dismiss();
                                                    }
                                                });

                                            }
                                        })
                                        .negativeActionTapListener(new Flashbar.OnActionTapListener() {
                                            @Override
                                            public void onActionTapped(final Flashbar flashbar) {
                                                pd.show();
                                                // No is sent as 0, with the same
                                                // close-on-any-outcome handling as the positive
                                                // action.
                                                new IssueActionsRepo().doFixRootCause(user.getId(), issue, 0, new IssueActionsRepo.OnRepo() {
                                                    @Override
                                                    public void onSuccess(Response<ResponsePojo> response) {
                                                        pd.dismiss();
                                                        flashbar.dismiss();
                                                    }

                                                    @Override
                                                    public void onFailed(Call<ResponsePojo> call, Throwable t) {
                                                        pd.dismiss();
                                                        flashbar.dismiss();
                                                    }
                                                });

                                            }
                                        })
                                        .build();

                                // The bar stays open while the status change below is sent at
                                // once, so the two requests do not wait for each other.
                                flashbar.show();

                            } else {
                                status = 6;
                            }
                            break;
                        case 8:
                            if (direction == ItemTouchHelper.LEFT) {
                                status = 7;
                            }
                            break;
                    }

                    Log.d("asdada", "////  " + status);

                    // With status 0 nothing is sent. The notifyDataSetChanged at the end of this
                    // method redraws the swiped row back in place.
                    if (status > 0) {
                        pd.show();
                        // The list is reloaded only after the server answers the status change, so
                        // the reloaded list and counts already include the move.
                        new IssueStatusRepository().changeStatus(user.getId(), issues.get(position).getId(), status, new IssueStatusRepository.OnRepo() {
                            @Override
                            public void onSuccess(Response<ResponsePojo> response) {
                                new IssueRepository().getMyIssues(user.getId(), tag, ActivityWarBoard.this.status, bibn,department_id, new IssueRepository.OnRepo() {
                                    @Override
                                    public void onSuccess(Response<IssuePojo> response) {
                                        // An HTTP error status comes with no body.
                                        if (response.body() == null) {
                                            Toast.makeText(ActivityWarBoard.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                                            pd.dismiss();
                                            return;
                                        }
                                        if (response.body().getStatus_code() == 200) {
                                            issues = response.body().getIssues();
                                            radioPending.setText("Todo (" + response.body().getPending() + ")");
                                            radioInProgress.setText("Doing (" + response.body().getInprogess() + ")");
                                            radioDone.setText("Done (" + response.body().getDone() + ")");
                                            radioBI.setText("BI (" + response.body().getBi() + ")");
                                            radioBN.setText("BN (" + response.body().getBn() + ")");
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(ActivityWarBoard.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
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
                                // A failed status change only hides the dialog. The row has
                                // already been restored by the notify at the end of onSwiped.
                                pd.dismiss();
                            }
                        });
                    }
                } else {
                    Toast.makeText(ActivityWarBoard.this, "This BI is " + issue.getAssign(), Toast.LENGTH_LONG).show();
                }
                // Runs for every swipe outcome. It rebinds the row the swipe pushed off screen, so
                // the row stays visible until a refetch replaces the list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // A row can report no adapter position while the list is being refreshed; indexing
                // issues with it would fail.
                int position = viewHolder.getAdapterPosition();
                // A row without a position while the list refreshes is drawn undecorated.
                if (position == RecyclerView.NO_POSITION) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    return;
                }
                Issue issue = issues.get(position);

                // Uses the same permission test as onSwiped, so rows the user may not move are
                // drawn with no colored background or labels.
                if (issue.getAssigned_to() == user.getId() || issue.getAssigned_to() == 0) {
                    switch (issue.getStatus()) {
                        case 6:
                            new RecyclerViewSwipeDecorator.Builder(ActivityWarBoard.this, c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                                    .addSwipeRightBackgroundColor(ContextCompat.getColor(ActivityWarBoard.this, R.color.orange))
                                    .addSwipeRightLabel("Move to In-Progress")
                                    .setSwipeRightLabelColor(Color.WHITE)
                                    .create()
                                    .decorate();
                            break;
                        case 7:
                            new RecyclerViewSwipeDecorator.Builder(ActivityWarBoard.this, c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                                    .addSwipeLeftBackgroundColor(ContextCompat.getColor(ActivityWarBoard.this, R.color.red))
                                    .addSwipeRightBackgroundColor(ContextCompat.getColor(ActivityWarBoard.this, R.color.teal))
                                    .addSwipeRightLabel("Move to Done")
                                    .setSwipeRightLabelColor(Color.WHITE)
                                    .addSwipeLeftLabel("Move to Pending")
                                    .setSwipeLeftLabelColor(Color.WHITE)
                                    .create()
                                    .decorate();
                            break;
                        case 8:
                            new RecyclerViewSwipeDecorator.Builder(ActivityWarBoard.this, c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                                    .addSwipeLeftBackgroundColor(ContextCompat.getColor(ActivityWarBoard.this, R.color.orange))
                                    .addSwipeLeftLabel("Move to In-Progress")
                                    .setSwipeLeftLabelColor(Color.WHITE)
                                    .create()
                                    .decorate();
                            break;
                    }
                } else {
                    Toast.makeText(ActivityWarBoard.this, "This BI is " + issue.getAssign(), Toast.LENGTH_LONG);
                }

                // Called after the decoration is drawn, so the row itself slides by dX over the
                // colored background.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the helper starts swipe detection on the list with the callback above.
        itemTouchHelper.attachToRecyclerView(rvIssueList);

        // The event name is the server-side event class, with its backslashes escaped for Java.
        channel.bind("App\\Events\\WarBoardChangeNotify", new SubscriptionEventListener() {
            @Override
            public void onEvent(String channel, String event, String data) {
                // Events arrive on the Pusher client's own thread, so the dialog and the list
                // update are posted to the UI thread.
                ActivityWarBoard.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.show();
                        // Refetches with the current tab and filter, so a change made elsewhere in
                        // the department refreshes this board's list and counts.
                        new IssueRepository().getMyIssues(user.getId(), tag, status, bibn,department_id, new IssueRepository.OnRepo() {
                            @Override
                            public void onSuccess(Response<IssuePojo> response) {
                                // An HTTP error status comes with no body.
                                if (response.body() == null) {
                                    Toast.makeText(ActivityWarBoard.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                                    pd.dismiss();
                                    return;
                                }
                                if (response.body().getStatus_code() == 200) {
                                    issues = response.body().getIssues();
                                    radioPending.setText("Todo (" + response.body().getPending() + ")");
                                    radioInProgress.setText("Doing (" + response.body().getInprogess() + ")");
                                    radioDone.setText("Done (" + response.body().getDone() + ")");
                                    radioBI.setText("BI (" + response.body().getBi() + ")");
                                    radioBN.setText("BN (" + response.body().getBn() + ")");
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(ActivityWarBoard.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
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
            }
        });


        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // The sequence id lets the library remember whether these tips have already been shown.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "APP_PREF_TIPS_BOARD");

        sequence.setConfig(config);

        // The single tip points at the status tabs.
        sequence.addSequenceItem(segmentedStatus,
                "This is the board , swipe left to put in-progress and likewise swipe left agin to done ", "GOT IT");

        sequence.start();
        // Connecting last means the change listener is already bound when the first events can
        // arrive.
        pusher.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the connection stops further events from starting fetches for an activity that
        // is gone.
        pusher.disconnect();
    }


    /**
     * Holds a row's views, looked up once when the row is created, so onBindViewHolder only fills
     * in their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView txtTitle, txtDate, txtDesc, txtNo, txtIssueType;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            txtNo = itemView.findViewById(R.id.txtNo);
            txtIssueType = itemView.findViewById(R.id.txtIssueType);
        }

        /**
         * Row taps are handled by the listener set in onBindViewHolder, not by this method.
         */
        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new IssueRepository().getMyIssues(user.getId(), tag, status, bibn,department_id, new IssueRepository.OnRepo() {
            @Override
            public void onSuccess(Response<IssuePojo> response) {
                // An HTTP error status comes with no body.
                if (response.body() == null) {
                    Toast.makeText(ActivityWarBoard.this, R.string.request_failed, Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                if (response.body().getStatus_code() == 200) {
                    // Same rule as the other fetches: the list and counts are replaced only when
                    // status_code is 200.
                    issues = response.body().getIssues();
                    radioPending.setText("Todo (" + response.body().getPending() + ")");
                    radioInProgress.setText("Doing (" + response.body().getInprogess() + ")");
                    radioDone.setText("Done (" + response.body().getDone() + ")");
                    radioBI.setText("BI (" + response.body().getBi() + ")");
                    radioBN.setText("BN (" + response.body().getBn() + ")");
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ActivityWarBoard.this, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<IssuePojo> call, Throwable t) {
                pd.dismiss();
            }
        });
    }

}
