/*
 * Shows one issue's details and timeline, and lets the signed-in user act on the issue. onCreate
 * loads the saved user and sends the user to login if there is none. It then takes the issue from
 * the intent extra "issue", wires the views and handlers, and calls getData. getData fetches the
 * issue and its timeline through IssueDetailRepo, stores the fetched issue in the issue field, and
 * fills the views through setData. It may then offer an approve/reject prompt or an assign-to-me
 * prompt. Each action goes through IssueActionsRepo, and the shared ProgressDialog pd is dismissed
 * on every callback path.
 */
package com.components.issue_detail.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.flashbar.Flashbar;
import com.base.auth.models.User;
import com.base.auth.views.ActivityLogin;
import com.components.issue_detail.models.TimelineItem;
import com.components.issue_detail.repository.IssueActionsRepo;
import com.components.issue_detail.repository.IssueDetailRepo;
import com.components.issue_list.models.Issue;
import com.elnenia.network.pojo_classes.IssueDetailResponsePojo;
import com.elnenia.network.pojo_classes.ResponsePojo;
import com.zennenex.UserPrefs;
import com.squareup.picasso.Picasso;
import com.warpath.simplifive.warpath.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The issue field starts as the intent's copy and is replaced on each successful fetch. Later
 * taps, the scroll rule and the button rule all read that field.
 */
public class ActivityIssueDetail extends AppCompatActivity {
    /**
     * These views are found once in onCreate and refilled by setData after every successful fetch.
     * The unassign action also writes txtAssignPerson and txtAssignOn directly.
     */
    private TextView txtTitle, txtByWho, txtStatus, txtStory, txtAprovalPerson, txtAssignPerson, txtAprovalPersonDepartment, txtAssignPersonDepartment, txtIssueType, txtAssignOn, txtApproveOn;
    private CircleImageView civProfile, civAproval, civAssign;
    /**
     * Starts as an empty Issue so the field is set even when the intent has no extras. It is then
     * replaced by the extra and later by the server's copy.
     */
    private Issue issue;
    /**
     * Read from UserPrefs. Every request sends user.getId(), and the department and hod values
     * decide which prompts and buttons appear.
     */
    private User user;
    /**
     * A single progress dialog shared by the first load, every reload and every action request. It
     * is non-cancelable, so the user cannot close it while a request runs.
     */
    ProgressDialog pd;
    RecyclerView timeline;
    /**
     * Kept in a field so setData can call notifyDataSetChanged after it swaps the list.
     */
    RecyclerView.Adapter<ViewHolder> adapter;
    /**
     * The adapter reads this field at bind time, not a captured copy. That is why setData can
     * replace the whole list object.
     */
    List<TimelineItem> timelineItems;
    NestedScrollView nestedScroll;
    /**
     * Starts hidden. getData and the scroll listener show it only when the convert rule holds for
     * the current issue.
     */
    Button btnConvert;
    ImageView btnBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_detail);
        // A null result means no saved user, and every later step needs one.
        user=new UserPrefs().getUserPref(ActivityIssueDetail.this);
        if(user==null){
            startActivity(new Intent(ActivityIssueDetail.this,ActivityLogin.class));
            finish();
            // Returning here skips all view setup and the fetch, so no request runs without a
            // user.
            return;
        }
        pd=new ProgressDialog(ActivityIssueDetail.this);
        pd.setTitle("Wait..");
        pd.setMessage("Oh! we are loading some data so please wait");
        // Non-cancelable so a tap outside cannot hide it while the first fetch is pending.
        pd.setCancelable(false);
        pd.show();
        issue=new Issue();
        timelineItems=new ArrayList<>();
        Bundle extra=getIntent().getExtras();
        if(extra !=null){
            issue= (Issue) extra.getSerializable("issue");
        }
        nestedScroll=findViewById(R.id.nestedScroll);
        btnConvert=findViewById(R.id.btnConvert);
        // Hidden until the fetched issue is checked at the end of getData's success path.
        btnConvert.setVisibility(View.GONE);
        timeline=findViewById(R.id.timeline);
        // The adapter is assigned to the field inside the call so setData can later notify it of a
        // new list.
        timeline.setAdapter(adapter=new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(ActivityIssueDetail.this).inflate(R.layout.recycler_view_timeline_list_item,parent,false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // position runs from 0 to getItemCount() - 1, so it always indexes the current
                // list.
                TimelineItem timelineItem=timelineItems.get(position);
                holder.txtTitle.setText(timelineItem.getTitle());
                holder.txtDate.setText(timelineItem.getDate());
                holder.txtMessage.setText(timelineItem.getMessage());
            }
            @Override
            public int getItemCount() {
                // Uses the list in the field, so after setData swaps it the count follows the new
                // timeline.
                return timelineItems.size();
            }
            
        });
        // Fixed size means adapter changes do not trigger a resize of the list itself. Up to 20
        // off-screen item views are kept cached.
        timeline.setHasFixedSize(true);
        timeline.setItemViewCacheSize(20);
        timeline.setDrawingCacheEnabled(true);
        // With nested scrolling off, the list moves with the NestedScrollView instead of scrolling
        // by itself. That lets the scroll listener below see every scroll.
        timeline.setNestedScrollingEnabled(false);
        // Grid with a span count of 1, so timeline items form a single column.
        timeline.setLayoutManager(new GridLayoutManager(ActivityIssueDetail.this,1));
        btnBack=findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtIssueType=findViewById(R.id.txtIssueType);
        txtAssignOn=findViewById(R.id.txtAssignOn);
        txtApproveOn=findViewById(R.id.txtApproveOn);
        txtTitle=findViewById(R.id.txtTitle);
        txtByWho=findViewById(R.id.txtByWho);
        txtStatus=findViewById(R.id.txtStatus);
        txtStory=findViewById(R.id.txtStory);
        txtAprovalPerson=findViewById(R.id.txtAprovalPerson);
        txtAprovalPersonDepartment=findViewById(R.id.txtAprovalPersonDepartment);
        txtAssignPerson=findViewById(R.id.txtAssignPerson);
        txtAssignPersonDepartment=findViewById(R.id.txtAssignPersonDepartment);
        civProfile=findViewById(R.id.civProfile);
        civAproval=findViewById(R.id.civAproval);
        civAssign=findViewById(R.id.civAssign);

        // Tapping the assignee picture asks to unassign the issue.
        civAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Flashbar is built on each tap. Tapping outside or tapping "No" only
                // dismisses it.
                new Flashbar.Builder(ActivityIssueDetail.this)
                        .gravity(Flashbar.Gravity.TOP)
                        .title("Hi! "+user.getFirst_name())
                        .message("This BI is assigned to you would you like to unassign this?")
                        .backgroundColorRes(R.color.danger)
                        .positiveActionText("Yes, Un-Assign")
                        .negativeActionText("No")
                        .positiveActionTextColorRes(com.andrognito.flashbar.R.color.white)
                        .negativeActionTextColorRes(com.andrognito.flashbar.R.color.white)
                        .listenOutsideTaps(new Flashbar.OnTapListener() {
                            @Override
                            public void onTap(Flashbar flashbar) {
                                flashbar.dismiss();
                            }
                        })
                        .positiveActionTapListener(new Flashbar.OnActionTapListener() {
                            @Override
                            public void onActionTapped(Flashbar flashbar) {
                                // Shown before the request. Every path of the callback below
                                // dismisses it.
                                pd.show();
                                new IssueActionsRepo()
                                        .doUnAssign(user.getId(), issue, new IssueActionsRepo.OnRepo() {
                                            @Override
                                            public void onSuccess(Response<ResponsePojo> response) {
                                                // An HTTP error status comes with no body.
                                                if(response.body() == null){
                                                    Toast.makeText(ActivityIssueDetail.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                                                    pd.dismiss();
                                                    return;
                                                }
                                                // On a non-null body the views are updated in place
                                                // instead of reloading with getData. The server's
                                                // status code is not checked on this path.
                                                txtAssignPerson.setText("Un-Assigned");
                                                txtAssignOn.setText("--");
                                                civAssign.setBackgroundResource(R.drawable.placeholder);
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
                            public void onActionTapped(Flashbar flashbar) {
                                flashbar.dismiss();
                            }
                        })
                        .build()
                        .show();
            }
        });

        // View.setOnScrollChangeListener needs API 23. On older devices the button keeps whatever
        // visibility getData set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // This rule matches the one at the end of getData, so scrolling never shows
                    // the button where the fetch hid it. Example: status 3, issue type 1, and
                    // created department equal to the user's department passes the rule. Status 5,
                    // 8, 9, 10 or 0 fails it and the visibility is left alone.
                    if(issue.getStatus()>0 && issue.getStatus() !=10 && issue.getStatus()!=9 && issue.getStatus()!=5 && issue.getStatus()!=8 && issue.getIssue_type()==1 && issue.getCreated_department_id()==user.getDepartment_id()){
                        // Scrolling down hides the button and scrolling up shows it. Example:
                        // oldScrollY 100 to scrollY 140 hides it, while 140 to 80 shows it. A
                        // purely horizontal change, where scrollY equals oldScrollY, also shows
                        // it.
                        if ( scrollY > oldScrollY) {
                            btnConvert.setVisibility(View.GONE);
                        }
                        else {
                            btnConvert.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        btnConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only after "Yes" in the confirmation. "No" just closes the
                // dialog.
                new AlertDialog.Builder(ActivityIssueDetail.this)
                        .setMessage("Are you sure? This will raise burning issue and this issue will be mark as Un-Resolved")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pd.show();
                                new IssueActionsRepo()
                                        .doConvertBI(user.getId(), issue, new IssueActionsRepo.OnRepo() {
                                            @Override
                                            public void onSuccess(Response<ResponsePojo> response) {
                                                // A missing body means the call reached the server
                                                // but returned an HTTP error status, so only a
                                                // generic failure toast is shown.
                                                if(response.body() == null){
                                                    Toast.makeText(ActivityIssueDetail.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                                                    pd.dismiss();
                                                    return;
                                                }
                                                // Success is judged by status_code inside the body,
                                                // not by the HTTP code. On 200 the whole screen is
                                                // reloaded; on any other code the server's
                                                // debug_message is shown.
                                                if(response.body().getStatus_code()==200){
                                                    getData();
                                                }else{
                                                    Toast.makeText(ActivityIssueDetail.this,response.body().getDebug_message(),Toast.LENGTH_LONG).show();
                                                }
                                                pd.dismiss();
                                            }

                                            @Override
                                            public void onFailed(Call<ResponsePojo> call, Throwable t) {
                                                pd.dismiss();
                                            }
                                        });
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();          
            }
        });
        // First load. The handlers above must be wired before it, because the success path can
        // change btnConvert's visibility and show prompts.
        getData();
    }
    /**
     * Shows pd and requests the detail for the current issue field. It is called from onCreate and
     * again after each action that returns status 200, so it must tolerate repeated calls on one
     * activity.
     */
    private void getData() {
        pd.show();
        new IssueDetailRepo().getDetail(user.getId(), issue, new IssueDetailRepo.OnRepo() {
            @Override
            public void onSuccess(Response<IssueDetailResponsePojo> response) {
                // A missing body gets a failure toast, and the views keep their earlier content.
                if(response.body() == null){
                    Toast.makeText(ActivityIssueDetail.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                if(response.body().getStatus_code()==200){
                        // The field takes the fetched issue as well, so the scroll rule and every
                        // action follow the server's state, not the intent's.
                        Issue issue=response.body().getIssue();
                        ActivityIssueDetail.this.issue=issue;
                        // setData must run before the prompts and button checks below, because
                        // those read the issue just stored in the field.
                        setData(issue,response.body().getTimelineItems());
                        pd.dismiss();
                        // Approval prompt. It needs status 0, an issue created in the user's own
                        // department, and a user with is_hod above 0. Example: status 0, created
                        // department 4, user department 4 and is_hod 1 shows it. Because of the
                        // else-if, at most one prompt appears per fetch.
                        if(issue.getStatus()==0 && issue.getCreated_department_id()==user.getDepartment_id() && user.getIs_hod()>0){
                            new Flashbar.Builder(ActivityIssueDetail.this)
                                    .gravity(Flashbar.Gravity.TOP)
                                    .title("Hi! "+user.getFirst_name())
                                    .message("This issue needs an approval, you can either approve or reject.  Tap outside to cancel")
                                    .backgroundColorRes(R.color.danger)
                                    .positiveActionText("Ok, Approve")
                                    .negativeActionText("No, Reject")
                                    .positiveActionTextColorRes(com.andrognito.flashbar.R.color.white)
                                    .negativeActionTextColorRes(com.andrognito.flashbar.R.color.white)
                                    .listenOutsideTaps(new Flashbar.OnTapListener() {
                                        @Override
                                        public void onTap(Flashbar flashbar) {
                                            flashbar.dismiss();
                                        }
                                    })
                                    .positiveActionTapListener(new Flashbar.OnActionTapListener() {
                                        @Override
                                        public void onActionTapped(Flashbar flashbar) {
                                            // Approve sends the current issue. On status 200,
                                            // getData reloads so the new status drives prompts and
                                            // buttons.
                                            pd.show();
                                            new IssueActionsRepo()
                                                    .doApprove(user.getId(), issue, new IssueActionsRepo.OnRepo() {
                                                        @Override
                                                        public void onSuccess(Response<ResponsePojo> response) {
                                                            if(response.body() == null){
                                                                Toast.makeText(ActivityIssueDetail.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                                                                pd.dismiss();
                                                                return;
                                                            }
                                                            // The bar closes before the status code is checked,
                                                            // so it goes away for both 200 and error codes. A
                                                            // null body leaves it open.
                                                            flashbar.dismiss();
                                                            if(response.body().getStatus_code()==200){
                                                                getData();
                                                            }else{
                                                                Toast.makeText(ActivityIssueDetail.this,response.body().getDebug_message(),Toast.LENGTH_LONG).show();
                                                            }
                                                            pd.dismiss();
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
                                        public void onActionTapped(Flashbar flashbar) {
                                            // Reject first asks for a reason. The typed text,
                                            // possibly empty, is passed to doReject together with
                                            // the current issue.
                                            new DialogRejectReason(ActivityIssueDetail.this, new DialogRejectReason.OnDialog() {
                                                @Override
                                                public void onSelected(String reason) {
                                                    pd.show();
                                                    new IssueActionsRepo()
                                                            .doReject(user.getId(), issue, reason, new IssueActionsRepo.OnRepo() {
                                                                @Override
                                                                public void onSuccess(Response<ResponsePojo> response) {
                                                                    if(response.body() == null){
                                                                        Toast.makeText(ActivityIssueDetail.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                                                                        pd.dismiss();
                                                                        return;
                                                                    }
                                                                    // Only status 200 reloads and closes the bar. On
                                                                    // other codes the bar stays open with the server's
                                                                    // message, so the user can try again.
                                                                    if(response.body().getStatus_code()==200){
                                                                        getData();
                                                                        flashbar.dismiss();
                                                                    }else{
                                                                        Toast.makeText(ActivityIssueDetail.this,response.body().getDebug_message(),Toast.LENGTH_LONG).show();
                                                                    }
                                                                    pd.dismiss();
                                                                }

                                                                @Override
                                                                public void onFailed(Call<ResponsePojo> call, Throwable t) {
                                                                    pd.dismiss();
                                                                    flashbar.dismiss();
                                                                }
                                                            });
                                                }
                                            }).show();
                                    }
                                    })
                                    .build()
                                    .show();
                        }else if(issue.getStatus()>0 && issue.getAssigned_to()==0 && issue.getRectify_department_id()==user.getDepartment_id() && user.getIs_hod()>0 && issue.getIssue_type()==1){
                            new Flashbar.Builder(ActivityIssueDetail.this)
                                    .gravity(Flashbar.Gravity.TOP)
                                    .title("Great! "+user.getFirst_name())
                                    .message("Issue Not Assigned, would you like to assign this issue to yourself. Tap outside to cancel")
                                    .backgroundColorRes(R.color.info)
                                    .positiveActionText("Assign To Me")
                                    .negativeActionText("No, May Be Later")
                                    .listenOutsideTaps(new Flashbar.OnTapListener() {
                                        @Override
                                        public void onTap(Flashbar flashbar) {
                                            flashbar.dismiss();
                                        }
                                    })
                                    .positiveActionTextColorRes(com.andrognito.flashbar.R.color.white)
                                    .negativeActionTextColorRes(com.andrognito.flashbar.R.color.white)
                                    .positiveActionTapListener(new Flashbar.OnActionTapListener() {
                                        @Override
                                        public void onActionTapped(Flashbar flashbar) {
                                                    // Sends the assign request for the current issue.
                                                    // Status 200 reloads and closes the bar, and other
                                                    // codes show the server's message.
                                                    new IssueActionsRepo()
                                                        .doAssignToMe(user.getId(), issue, new IssueActionsRepo.OnRepo() {
                                                            @Override
                                                            public void onSuccess(Response<ResponsePojo> response) {
                                                                if(response.body() == null){
                                                                    Toast.makeText(ActivityIssueDetail.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                                                                    pd.dismiss();
                                                                    return;
                                                                }
                                                                if(response.body().getStatus_code()==200){
                                                                    getData();
                                                                    flashbar.dismiss();
                                                                }else{
                                                                    Toast.makeText(ActivityIssueDetail.this,response.body().getDebug_message(),Toast.LENGTH_LONG).show();
                                                                }
                                                                pd.dismiss();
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
                                        public void onActionTapped(Flashbar flashbar) {
                                                flashbar.dismiss();
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    // Rechecked after every successful fetch, so the button follows the server's
                    // state. Example: status 2 with type 1 in the user's own department shows it,
                    // while type 2 or status 9 hides it.
                    if(issue.getStatus()>0 && issue.getStatus() !=10 && issue.getStatus()!=9 && issue.getStatus()!=5 && issue.getStatus()!=8 && issue.getIssue_type()==1 && issue.getCreated_department_id()==user.getDepartment_id()){
                        btnConvert.setVisibility(View.VISIBLE);
                    }else {
                        btnConvert.setVisibility(View.GONE);
                    }
                    }else{
                    // A non-200 status code leaves every view as it was and only shows the
                    // server's debug_message.
                    Toast.makeText(ActivityIssueDetail.this,response.body().getDebug_message(),Toast.LENGTH_LONG).show();
                }
                // Closes pd on every success-callback path. Dismissing a dialog that is not
                // showing has no effect.
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<IssueDetailResponsePojo> call, Throwable t) {
                // A network failure only closes the dialog and gives no message to the user.
                pd.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A request still running must not leave its dialog on a window that is gone.
        if(pd!=null) pd.dismiss();
        super.onDestroy();
    }

    /**
     * Copies the issue's fields into the views, replaces the timeline list and refreshes the
     * adapter, then builds the summary line and loads three pictures.
     */
    private void setData(Issue issue, List<TimelineItem> items) {
        txtTitle.setText(issue.getTitle());
        txtByWho.setText(issue.getCreated());
        txtStatus.setText(issue.getIssue_status());
        txtAprovalPerson.setText(issue.getApproved());
        txtAssignPerson.setText(issue.getAssign());
        txtAprovalPersonDepartment.setText(issue.getApproved_department());
        txtAssignPersonDepartment.setText(issue.getAssign_department());
        txtApproveOn.setText(issue.getApprovedOn());
        txtAssignOn.setText(issue.getAssignOn());
        // The list is replaced, not merged, so each fetch shows exactly the server's timeline.
        timelineItems=items;
        adapter.notifyDataSetChanged();
        // Example: issue_no 12, rectify department "IT" and solution "reset" give "(12)  against
        // the department of IT Wants the solution of reset".
        txtStory.setText("("+issue.getIssue_no()+")  against the department of "+issue.getRectify_department()+" Wants the solution of "+issue.getSolution());
            // Type 1 gets one tag background and every other value gets the other. The tag text is
            // the issue's type name in both cases.
            if(issue.getIssue_type()==1){
                txtIssueType.setBackgroundResource(R.drawable.tag_rounded_issue);
                txtIssueType.setText(issue.getType());
            }else{
                txtIssueType.setBackgroundResource(R.drawable.tag_rounded_bi);
                txtIssueType.setText(issue.getType());
            }
            // Each picture shows the placeholder until Picasso finishes loading. fit() waits until
            // the view has its size, and centerCrop then fills the circle.
            Picasso.get()
                    .load(issue.getImage_url())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .into(civProfile);
        Picasso.get()
                .load(issue.getAssign_user_profile())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .into(civAssign);
        Picasso.get()
                .load(issue.getApproved_user_profile())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .into(civAproval);
            
    }
    /**
     * Caches the three text views of one timeline row so onBindViewHolder only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtTitle,txtDate,txtMessage;
        ViewHolder(View itemView) {
            super(itemView);
            txtTitle= itemView.findViewById(R.id.txtTitle);
            txtDate=itemView.findViewById(R.id.txtDate);
            txtMessage=itemView.findViewById(R.id.txtMessage);
        }
        @Override
        public void onClick(View v) {

        }
    }
}
