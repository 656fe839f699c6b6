/*
 * Shows the current user's issues as a single-column list, loaded from IssueRepository using the
 * user's id, a numeric type code and an IssueFilter. There are four fetch paths: first view
 * creation, a segment change, a filter choice in DialogFilter, and a return from any started
 * activity. Each one shows the shared ProgressDialog. On a 200 status it replaces the issues list,
 * refreshes the adapter and rewrites the four segment labels with per-type counts from the
 * response. The user sits in a static field, set from the arguments in onCreate and reloaded from
 * UserPrefs in onActivityResult; onCreateView dereferences it, so the fragment needs a user before
 * its view is built. Header controls open the new-issue screen, a scan/search bottom sheet and the
 * profile screen.
 */
package com.components.issue_list.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.cocosw.bottomsheet.BottomSheet;
import com.components.boards.repository.IssueRepository;
import com.components.cam.views.LivePreviewActivity;
import com.components.card_result.views.ActivityCardResult;
import com.components.issue_detail.views.ActivityIssueDetail;
import com.components.issue_list.models.Issue;
import com.components.issue_list.models.IssueFilter;
import com.components.new_issue.views.ActivityNewIssue;
import com.components.user_profile.views.ActivityUserProfile;
import com.elnenia.network.pojo_classes.IssuePojo;
import com.zennenex.UserPrefs;
import com.squareup.picasso.Picasso;
import com.warpath.simplifive.warpath.R;

import de.hdodenhof.circleimageview.CircleImageView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentIssueList#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentIssueList extends Fragment {
    /**
     * Bundle key under which newInstance stores the serialized User and onCreate reads it back.
     */
    private static final String ARG_USER = "user";
    /**
     * Static, so the last User assigned by onCreate or onActivityResult is seen by every instance
     * of this fragment.
     */
    private static User user;
    LinearLayout btnFilter;
    FloatingActionButton fabCreateIssue;
    private RecyclerView rvIssueList;
    /**
     * Kept as a field so the repository callbacks can call notifyDataSetChanged after swapping the
     * issues list; it is assigned in onCreateView after the first request is started.
     */
    private RecyclerView.Adapter<ViewHolder> adapter;
    /**
     * Replaced wholesale by each successful fetch rather than edited in place; the adapter reads
     * this field on every bind and count, so reassignment followed by notifyDataSetChanged is
     * enough to redraw.
     */
    private List<Issue> issues;
    private CircleImageView profile_image;
    /**
     * One dialog shared by all fetches: each request shows it, and every success, error and
     * failure path dismisses it.
     */
    ProgressDialog pd;
    /**
     * Current filter, replaced when DialogFilter reports a selection and passed unchanged to every
     * later fetch, including segment changes.
     */
    IssueFilter issueFilter;
    RadioButton radioIssuesIn, radioIssuesOut, radioBI, radioBN;
    ImageView btnScan, btnLogout;
    /**
     * Type code sent to getIssues; the segment listener maps radioIssuesIn to 2, radioIssuesOut to
     * 3, radioBI to 4 and radioBN to 5, so the default 2 matches the first segment.
     */
    int type = 2;
    int mine = 0;
    private SegmentedGroup segmentedType;
    RelativeLayout porfile;

    public FragmentIssueList() {
        // Required empty public constructor
    }

    /**
     * Stores the user in the arguments rather than the field, so it survives recreation through
     * the Bundle and is picked up by onCreate.
     */
    public static FragmentIssueList newInstance(User user) {
        FragmentIssueList fragment = new FragmentIssueList();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the static user keeps whatever value it already held, and onCreateView
        // dereferences it.
        if (getArguments() != null) {
            user = (User) getArguments().getSerializable(ARG_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_issue_list, container, false);
        // A new filter is made on every view creation, so rebuilding the view drops any filter
        // chosen earlier.
        issueFilter = new IssueFilter();
        btnFilter = view.findViewById(R.id.btnFilter);
        fabCreateIssue = view.findViewById(R.id.fabCreateIssue);
        fabCreateIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRevealActivity(view);
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is handed the current filter; onSelected stores the returned filter
                // and refetches with the current type code.
                Dialog dialog = new DialogFilter(getActivity(), issueFilter, new DialogFilter.OnDialog() {
                    @Override
                    public void onSelected(final IssueFilter issueFilter) {
                        FragmentIssueList.this.issueFilter = issueFilter;
                        pd.show();
                        new IssueRepository().getIssues(user.getId(), type, FragmentIssueList.this.issueFilter, new IssueRepository.OnRepo() {
                            @Override
                            public void onSuccess(Response<IssuePojo> response) {
                                // An HTTP error status comes with no body.
                                if (response.body() == null) {
                                    // Sends a missing body through the same toast-and-dismiss path
                                    // as a network failure; the null arguments are harmless
                                    // because onFailed does not read them.
                                    onFailed(null, null);
                                    return;
                                }
                                // The status code inside the body separates success from a
                                // server-side error; on any other value the list and labels keep
                                // their previous contents and the server's debug message is shown
                                // instead.
                                if (response.body().getStatus_code() == 200) {
                                    issues = response.body().getIssues();
                                    adapter.notifyDataSetChanged();
                                    // Each label shows its type's count from the response, e.g.
                                    // getSfm() returning 7 gives "SFM (7)".
                                    radioIssuesIn.setText("SFM (" + String.valueOf(response.body().getSfm()) + ")");
                                    radioIssuesOut.setText("MI (" + String.valueOf(response.body().getMi()) + ")");
                                    radioBI.setText("BI (" + String.valueOf(response.body().getBi()) + ")");
                                    radioBN.setText("BN (" + String.valueOf(response.body().getBn()) + ")");
                                } else {
                                    // getContext() is null once the fragment is detached, so the
                                    // toast is skipped if the response arrives after that.
                                    if (getContext() != null) Toast.makeText(getContext(), response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                                }
                                // Reached on both branches, so the dialog closes whether or not
                                // the status was 200.
                                pd.dismiss();
                            }

                            @Override
                            public void onFailed(Call<IssuePojo> call, Throwable t) {
                                if (getContext() != null) Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
                                pd.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                // Not cancelable, so the dialog can only be closed through its own buttons and the
                // OnDialog callbacks.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        // Created before any request is sent, because every callback dismisses this same dialog.
        pd = new ProgressDialog(getContext());
        pd.setTitle("Wait..");
        pd.setMessage("Oh! we are loading some data so please wait");
        pd.setCancelable(false);
        pd.show();
        segmentedType = view.findViewById(R.id.segmentedType);
        radioIssuesIn = view.findViewById(R.id.radioIssuesIn);
        radioIssuesOut = view.findViewById(R.id.radioIssuesOut);
        radioBI = view.findViewById(R.id.radioBI);
        radioBN = view.findViewById(R.id.radioBN);
        profile_image = view.findViewById(R.id.profile_image);
        // Loads the avatar from the user's image URL, showing the placeholder until the image
        // arrives.
        Picasso.get().load(user.getImage_url()).fit().centerCrop()
                .placeholder(R.drawable.placeholder)
                .into(profile_image);

        btnScan = view.findViewById(R.id.btnScan);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom sheet is built from a menu resource, so `which` receives the chosen
                // menu item's id.
                new BottomSheet.Builder(getContext(), R.style.BottomSheet_Dialog).title("Search or Scan with our smart text reader ").grid().sheet(R.menu.menu_search_options).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case R.id.scan:
                                Intent i = new Intent(getActivity(), LivePreviewActivity.class);
                                // The "search" extra is false for the camera-based scan path and
                                // true for the search path to ActivityCardResult.
                                i.putExtra("search", false);
                                startActivity(i);
                                break;
                            case R.id.search:
                                Intent intent = new Intent(getActivity(), ActivityCardResult.class);
                                intent.putExtra("search", true);
                                startActivity(intent);
                                break;
                        }
                    }
                }).show();
            }
        });
        rvIssueList = view.findViewById(R.id.rvIssueList);
        issues = new ArrayList<>();
        // Any segment change refetches with the current filter; an unrecognised id falls to the
        // default case, which leaves type unchanged but still triggers the request.
        segmentedType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioIssuesIn:
                        type = 2;
                        break;
                    case R.id.radioIssuesOut:
                        type = 3;
                        break;
                    case R.id.radioBI:
                        type = 4;
                        break;
                    case R.id.radioBN:
                        type = 5;
                        break;
                    default:
                        break;
                }
                pd.show();
                new IssueRepository().getIssues(user.getId(), type, issueFilter, new IssueRepository.OnRepo() {
                    @Override
                    public void onSuccess(Response<IssuePojo> response) {
                        // An HTTP error status comes with no body.
                        if (response.body() == null) {
                            // Same missing-body handling as in the filter callback: toast and
                            // dismiss.
                            onFailed(null, null);
                            return;
                        }
                        if (response.body().getStatus_code() == 200) {
                            // On success the list for the newly selected type replaces the old
                            // one, and all four counts are refreshed.
                            issues = response.body().getIssues();
                            adapter.notifyDataSetChanged();
                            radioIssuesIn.setText("SFM (" + String.valueOf(response.body().getSfm()) + ")");
                            radioIssuesOut.setText("MI (" + String.valueOf(response.body().getMi()) + ")");
                            radioBI.setText("BI (" + String.valueOf(response.body().getBi()) + ")");
                            radioBN.setText("BN (" + String.valueOf(response.body().getBn()) + ")");
                        } else {
                            if (getContext() != null) Toast.makeText(getContext(), response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                        }
                        pd.dismiss();
                    }

                    @Override
                    public void onFailed(Call<IssuePojo> call, Throwable t) {
                        // Network failure leaves the previous list and type selection on screen
                        // while type already holds the new code.
                        if (getContext() != null) Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
                        pd.dismiss();
                    }
                });
            }
        });
        pd.show();
        // Initial load, using type 2 and the freshly created empty filter.
        new IssueRepository().getIssues(user.getId(), type, issueFilter, new IssueRepository.OnRepo() {
            @Override
            public void onSuccess(Response<IssuePojo> response) {
                // An HTTP error status comes with no body.
                if (response.body() == null) {
                    // Treats a body-less response as a failure, as the other fetch paths do.
                    onFailed(null, null);
                    return;
                }
                if (response.body().getStatus_code() == 200) {
                    issues = response.body().getIssues();
                    adapter.notifyDataSetChanged();
                    radioIssuesIn.setText("SFM (" + String.valueOf(response.body().getSfm()) + ")");
                    radioIssuesOut.setText("MI (" + String.valueOf(response.body().getMi()) + ")");
                    radioBI.setText("BI (" + String.valueOf(response.body().getBi()) + ")");
                    radioBN.setText("BN (" + String.valueOf(response.body().getBn()) + ")");

                    pd.dismiss();

                } else {
                    if (getContext() != null) Toast.makeText(getContext(), response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<IssuePojo> call, Throwable t) {
                // Failure on first load leaves the list empty, since issues was just set to a new
                // ArrayList.
                if (getContext() != null) Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });
        // The adapter reads the issues field directly, so it always renders whichever list the
        // latest successful fetch stored.
        rvIssueList.setAdapter(adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.recycler_view_issue_list_item, parent, false);
                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // position indexes the current issues list, which getItemCount sizes, so both
                // always refer to the same list.
                final Issue issue = issues.get(position);
                Picasso.get().load(issue.getImage_url())
                        .fit().centerCrop()
                        .placeholder(R.drawable.placeholder)
                        .into(holder.imageView);
                holder.txtTitle.setText(issue.getTitle());
                // Only issue_type 1 gets the issue tag background; every other value gets the BI
                // background, while the tag text always comes from getType().
                if (issue.getIssue_type() == 1) {
                    holder.txtIssueType.setBackgroundResource(R.drawable.tag_rounded_issue);
                    holder.txtIssueType.setText(issue.getType());
                } else {
                    holder.txtIssueType.setBackgroundResource(R.drawable.tag_rounded_bi);
                    holder.txtIssueType.setText(issue.getType());

                }
                // Builds text such as "<created> against <department> <assign>" from three Issue
                // fields.
                holder.txtDesc.setText(issue.getCreated() + " against " + issue.getRectify_department() + " " + issue.getAssign());
                holder.txtDate.setText(issue.getCreated_on());
                holder.txtNo.setText(issue.getIssue_no());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ActivityIssueDetail.class);
                        // The Issue object itself is passed as the "issue" extra, so the detail
                        // screen gets the row's data without another fetch.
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
        // Declares that item changes do not change the RecyclerView's own size, so it can skip
        // relayout when the data changes.
        rvIssueList.setHasFixedSize(true);
        // Keeps up to 20 off-screen row views ready for reuse without rebinding.
        rvIssueList.setItemViewCacheSize(20);
        rvIssueList.setDrawingCacheEnabled(true);
        // A grid with a span count of 1 lays the rows out as a single column.
        rvIssueList.setLayoutManager(new GridLayoutManager(getContext(), 1));
        porfile = view.findViewById(R.id.porfile);
        porfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(getActivity(),ActivityUserProfile.class);
               // Request code 1003; onActivityResult ignores the code, so returning from the
               // profile screen refreshes the user and the list.
               startActivityForResult(intent,1003);
            }
        });

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        // The sequence id lets the showcase library remember that this tip sequence was already
        // shown.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "APP_PREF_TIPS_ISSUES");
        sequence.setConfig(config);
        // Highlights the segment control with a one-step tip.
        sequence.addSequenceItem(segmentedType, "This your is issue list use these filters to filter", "GOT IT");
        sequence.start();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Caches the row's child views so binding does not repeat the findViewById lookups; clicks are
     * wired per row in onBindViewHolder, not through this class's onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Computes the clicked view's centre in its parent's coordinates and passes it to
     * ActivityNewIssue as extras. For example, getX() 900 and width 57 give 900 + 28 = 928,
     * because the width is halved with integer division before the float addition.
     * overridePendingTransition(0, 0) suppresses the default window animation for this launch.
     */
    private void startRevealActivity(View view) {
        int x = (int) (view.getX() + (view.getWidth() / 2));
        int y = (int) (view.getY() + (view.getHeight() / 2));

        Intent intent = new Intent(getActivity(), ActivityNewIssue.class);

        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", x);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", y);

        // Request code 2003; onActivityResult ignores it and refreshes the user and the list on
        // any return.
        startActivityForResult(intent, 2003);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Runs for every result regardless of requestCode, resultCode or data. It reloads the user
     * from UserPrefs, so a profile change shows at once, then redraws the avatar and refetches
     * with the current type and filter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the static user, so later fetches and any other instance use the stored
        // preference rather than the original argument.
        user = new UserPrefs().getUserPref(getActivity());
        Picasso.get().load(user.getImage_url()).fit().centerCrop()
                .placeholder(R.drawable.placeholder)
                .into(profile_image);
        pd.show();
        // Same fetch as the other paths; it uses the reloaded user's id, the last selected type
        // and the last chosen filter.
        new IssueRepository().getIssues(user.getId(), type, issueFilter, new IssueRepository.OnRepo() {
            @Override
            public void onSuccess(Response<IssuePojo> response) {
                // An HTTP error status comes with no body.
                if (response.body() == null) {
                    // Sends a missing body to the failure path so the dialog still closes.
                    onFailed(null, null);
                    return;
                }
                if (response.body().getStatus_code() == 200) {
                    // Success swaps in the fresh list and rewrites the four count labels, as on
                    // the other fetch paths.
                    issues = response.body().getIssues();
                    adapter.notifyDataSetChanged();
                    radioIssuesIn.setText("SFM (" + String.valueOf(response.body().getSfm()) + ")");
                    radioIssuesOut.setText("MI (" + String.valueOf(response.body().getMi()) + ")");
                    radioBI.setText("BI (" + String.valueOf(response.body().getBi()) + ")");
                    radioBN.setText("BN (" + String.valueOf(response.body().getBn()) + ")");

                    pd.dismiss();

                } else {
                    if (getContext() != null) Toast.makeText(getContext(), response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<IssuePojo> call, Throwable t) {
                // On failure the previous list stays visible and only a toast reports the problem.
                if (getContext() != null) Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
        });
    }
}
