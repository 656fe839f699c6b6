/*
 * Builds a home dashboard that shows a greeting, the profile picture, goal and task counts, the
 * user's boards and a KPI list, plus tiles that open other screens. onCreate reads the User from
 * the arguments and creates empty lists. onCreateView shows a blocking progress dialog, starts
 * three requests (home counts, KPIs, boards) and wires the click handlers; the callbacks fill text
 * views or replace the lists that the two inline adapters read. Screens opened with
 * startActivityForResult come back through onActivityResult, which reloads the user from
 * preferences and repeats the boards and counts requests. The boards callbacks close the dialog,
 * and onDestroyView closes it as a fallback.
 */
package com.components.home.views;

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
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.cocosw.bottomsheet.BottomSheet;
import com.components.boards.models.Board;
import com.components.boards.repository.BoardsRepository;
import com.components.boards.views.ActivityPersonalBoard;
import com.components.boards.views.ActivityWarBoard;
import com.components.cam.views.LivePreviewActivity;
import com.components.card_result.views.ActivityCardResult;
import com.components.goals.views.GoalListActivity;
import com.components.home.models.KPI;
import com.components.home.repository.KpiRepo;
import com.components.my_pritorities.views.MyPrioritesActivity;
import com.components.new_issue.views.ActivityNewIssue;
import com.components.user_profile.views.ActivityUserProfile;
import com.components.warpath.views.WarpathActivity;
import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.HomeCountsPojo;
import com.elnenia.network.pojo_classes.KPIPojo;
import com.elnenia.network.pojo_classes.MyBoardsResponsePojo;
import com.zennenex.UserPrefs;
import com.squareup.picasso.Picasso;
import com.warpath.simplifive.warpath.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class FragmentIssueHome extends Fragment {

    /**
     * Key under which newInstance stores the User and onCreate reads it back.
     */
    private static final String ARG_USER = "user";
    /**
     * Static, so every instance of this class shares one value, and onCreate and onActivityResult
     * overwrite it. onCreateView calls getId() on it and the KPI binder calls getType(), so it
     * must be non-null by then; only the greeting checks for null.
     */
    private static User user;
    FloatingActionButton fabCreateIssue;
    private RelativeLayout rlPersonalBoard, rvporfile;
    private RelativeLayout rlDepartmentBoard;
    private RelativeLayout rlMyPriorities;
    private RelativeLayout rlMyGoals;
    private RelativeLayout rlWarpath;
    private TextView txtGoalCount, txtTaskCount;
    private RecyclerView rvBoardList;
    private TextView txtYourBoardCount, txtYourBoardIssueCount;
    private TextView txtYourDepartmentIssueCount;
    private RecyclerView.Adapter<ViewHolder> adapter;
    /**
     * Read by the board adapter at bind time. Responses replace the whole list rather than adding
     * to it, so notifyDataSetChanged must follow each replacement.
     */
    private List<Board> boards;
    private CircleImageView profile_image;
    /**
     * Shown by onCreateView and onActivityResult. The boards request callbacks and onDestroyView
     * dismiss it.
     */
    private ProgressDialog pd;
    private ImageView btnScan;
    private TextView txtAppUserName;
    private TextView txtBoardCount;
    private RecyclerView rvKpis;
    /**
     * Read by the KPI adapter at bind time and replaced whole by the KPI response.
     */
    private List<KPI> kpis;
    private RecyclerView.Adapter<ViewHolderKPI> kpiAdapter;

    /**
     * The user goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read it again.
     */
    public static FragmentIssueHome newInstance(User user) {
        FragmentIssueHome fragment = new FragmentIssueHome();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, user keeps whatever value an earlier instance stored in the static
        // field.
        if (getArguments() != null) {
            user = (User) getArguments().getSerializable(ARG_USER);
        }
        // Both lists start empty, so the adapters report zero items until the responses arrive.
        boards = new ArrayList<>();
        kpis = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_issue_home, container, false);
        // Not cancelable, so it blocks the screen until a boards callback or onDestroyView
        // dismisses it.
        pd = new ProgressDialog(getContext());
        pd.setTitle("Wait..");
        pd.setMessage("Oh! we are loading some data so please wait");
        pd.setCancelable(false);
        pd.show();
        profile_image = view.findViewById(R.id.profile_image);
        fabCreateIssue = view.findViewById(R.id.fabCreateIssue);
        fabCreateIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRevealActivity(v);
            }
        });
        txtGoalCount = view.findViewById(R.id.txtGoalCount);
        txtTaskCount = view.findViewById(R.id.txtTaskCount);


        // Retrofit runs this call in the background and delivers both callbacks on the main
        // thread, so they can set the text views directly.
        AppApiService.get().getHomeCount(user.getId()).enqueue(new Callback<HomeCountsPojo>() {
            @Override
            public void onResponse(Call<HomeCountsPojo> call, Response<HomeCountsPojo> response) {
                // The status code here comes from the response body; an HTTP error status brings
                // no body. Any other code, and a failure, shows "-".
                if (response.body() != null && response.body().getStatus_code() == 200) {
                    txtGoalCount.setText(String.valueOf(response.body().getGoals()));
                    txtTaskCount.setText(String.valueOf(response.body().getTasks()));
                } else {
                    txtGoalCount.setText("-");
                    txtTaskCount.setText("-");
                }
            }

            @Override
            public void onFailure(Call<HomeCountsPojo> call, Throwable t) {
                txtGoalCount.setText("-");
                txtTaskCount.setText("-");
            }
        });
        // fit() waits until the image view is measured before it sizes the image; the placeholder
        // shows meanwhile.
        Picasso.get().load(user.getImage_url()).fit().centerCrop().placeholder(R.drawable.placeholder).into(profile_image);
        btnScan = view.findViewById(R.id.btnScan);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid options come from a menu resource, so which holds the chosen item's id
                // and the switch compares it with R.id values. Both options use request 2003, so
                // returning from either triggers the refresh in onActivityResult. Scan opens the
                // camera preview with search false; search opens the card result screen with
                // search true.
                new BottomSheet.Builder(getContext(), R.style.BottomSheet_Dialog).title("Search or Scan with our smart text reader ").grid().sheet(R.menu.menu_search_options).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.scan:
                                Intent intent = new Intent(getActivity(), LivePreviewActivity.class);
                                intent.putExtra("search", false);
                                startActivityForResult(intent, 2003);

                                break;
                            case R.id.search:
                                intent = new Intent(getActivity(), ActivityCardResult.class);
                                intent.putExtra("search", true);
                                startActivityForResult(intent, 2003);

                                break;
                        }
                    }
                }).show();
            }
        });


        rvBoardList = view.findViewById(R.id.rvBoardList);
        rvKpis = view.findViewById(R.id.rvKpis);
        rvporfile = view.findViewById(R.id.rvporfile);
        rlPersonalBoard = view.findViewById(R.id.rlPersonalBoard);
        rlDepartmentBoard = view.findViewById(R.id.rlDepartmentBoard);
        rlMyPriorities = view.findViewById(R.id.rlMyPriorities);
        rlMyGoals = view.findViewById(R.id.rlMyGoals);
        rlWarpath = view.findViewById(R.id.rlWarpath);
        txtYourBoardCount = view.findViewById(R.id.txtYourBoardCount);
        txtBoardCount = view.findViewById(R.id.txtBoardCount);
        txtYourBoardIssueCount = view.findViewById(R.id.txtYourBoardIssueCount);
        txtYourDepartmentIssueCount = view.findViewById(R.id.txtYourDepartmentIssueCount);

        // Request code 1003 differs from the others, but onActivityResult ignores the code, so
        // returning from the profile screen refreshes the same way.
        rvporfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityUserProfile.class);
                startActivityForResult(intent, 1003);
            }
        });

        txtAppUserName = view.findViewById(R.id.txtAppUserName);
        if (user != null)
            txtAppUserName.setText("Hello! " + user.getFirst_name() + " ");

        // The adapter reads the boards field on every call rather than holding its own copy. That
        // is why swapping the field and calling notifyDataSetChanged is enough to show new data.
        adapter = new RecyclerView.Adapter<ViewHolder>() {

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.recycler_view_board_item, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // For example, a board named Sales with HOD Ann Lee shows "Sales Board" and "(HOD)
                // Ann Lee", with its total issue count beside them.
                final Board board = boards.get(position);
                Picasso.get().load(board.getImage_url()).fit().centerCrop().placeholder(R.drawable.placeholder).into(holder.imageView);
                holder.txtBoardName.setText(board.getName() + " Board");
                holder.txtHodName.setText("(HOD) " + board.getFirst_name() + " " + board.getLast_name());
                holder.txtCount.setText(String.valueOf(board.getTotal_issues()));
                // The listener is set again on each bind, so a recycled holder always opens the
                // board now at its position. List items pass tag 1 and the board's own id; the
                // department tile passes tag 0.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActivityWarBoard.class);
                        intent.putExtra("name", board.getName());
                        intent.putExtra("tag", 1);
                        intent.putExtra("department_id", board.getId());
                        startActivityForResult(intent, 2003);

                    }
                });

            }

            @Override
            public int getItemCount() {
                return boards.size();
            }
        };
        rvBoardList.setAdapter(adapter);
        // Declares that the list's own size does not depend on adapter changes, which lets
        // RecyclerView skip re-measuring on updates.
        rvBoardList.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views bound, so scrolling back does not re-bind them.
        rvBoardList.setItemViewCacheSize(20);
        rvBoardList.setDrawingCacheEnabled(true);
        // A span count of 1 makes the grid a single column.
        rvBoardList.setLayoutManager(new GridLayoutManager(getContext(), 1));


        kpiAdapter = new RecyclerView.Adapter<ViewHolderKPI>() {

            @NonNull
            @Override
            public ViewHolderKPI onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.recycler_view_kpi_list_item, parent, false);
                return new ViewHolderKPI(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolderKPI holder, int position) {
                KPI kpi = kpis.get(position);


                // For example, 1234.567 formats as "1,234.57" and 1000 as "1,000": grouping
                // commas, at most two decimals, and no trailing zeros.
                NumberFormat formatter = new DecimalFormat("#,###.##");

                // A user type of "sva", in any letter case, shows the title with a progress bar,
                // so a KPI titled Output at 40 reads "Output (40%)". Any other type hides that row
                // and shows the task, cpt, ct and units columns.
                if (user.getType().equalsIgnoreCase("sva")) {
                    holder.llSva.setVisibility(View.VISIBLE);
                    holder.llDva.setVisibility(View.GONE);
                    holder.txtTitle.setText(kpi.getTitle() + " (" + kpi.getProgress() + "%" + ")");
                    holder.progressBar.setProgress(kpi.getProgress());
                } else {
                    holder.llSva.setVisibility(View.GONE);
                    holder.llDva.setVisibility(View.VISIBLE);
                    holder.txtTask.setText(kpi.getTitle());
                    holder.txtCpt.setText(formatter.format(kpi.getCpt()));
                    holder.txtCT.setText(formatter.format(kpi.getCt()));
                    // Units are printed with String.valueOf, so they get no grouping commas,
                    // unlike cpt and ct.
                    holder.txtUnits.setText(String.valueOf(kpi.getUnits()));
                }
            }

            @Override
            public int getItemCount() {
                return kpis.size();
            }
        };
        rvKpis.setAdapter(kpiAdapter);
        rvKpis.setHasFixedSize(true);
        rvKpis.setItemViewCacheSize(20);
        rvKpis.setDrawingCacheEnabled(true);
        // Turns off the list's own nested scrolling, so scroll gestures reach the containing
        // layout instead.
        rvKpis.setNestedScrollingEnabled(false);
        rvKpis.setLayoutManager(new GridLayoutManager(getContext(), 1));


        // This request never touches the progress dialog, so the dialog can close before the KPIs
        // arrive.
        new KpiRepo().getKpi(user.getId(), new KpiRepo.OnRepo() {

            @Override
            public void onSuccess(Response<KPIPojo> response) {
                // An HTTP error status comes with no body.
                if (response.body() == null) {
                    // onFailed is reused for a missing body with null arguments, and its body
                    // ignores both arguments.
                    onFailed(null, null);
                    return;
                }

                // The adapter reads the field, so assigning the new list and notifying is enough
                // to redraw.
                kpis = response.body().getKpis();

                kpiAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(Call<KPIPojo> call, Throwable t) {
                // getContext() is null once the fragment has detached, and the toast needs a
                // context.
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Of the three requests, only this one's callbacks dismiss the progress dialog.
        new BoardsRepository().getMyBoards(user.getId(), new BoardsRepository.OnRepo() {
            @Override
            public void onSuccess(final Response<MyBoardsResponsePojo> response) {
                // A reply that comes after the fragment left its activity is dropped.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // An HTTP error status comes with no body.
                if (response.body() == null) {
                    Toast.makeText(activity, R.string.request_failed, Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                // The body's status_code decides the outcome. 200 applies the counts and boards;
                // any other value shows the server's debug message in a toast.
                if (response.body().getStatus_code() == 200) {
                    // The thread only posts the work back with runOnUiThread, so the updates run
                    // in a later main-thread turn, after the dismiss call at the end of this
                    // method has already run.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    txtYourBoardIssueCount.setText(String.valueOf(response.body().getPersonal_board_count()));
                                    txtYourDepartmentIssueCount.setText(String.valueOf(response.body().getDepartment_board_count()));
                                    boards = response.body().getBoards();
                                    adapter.notifyDataSetChanged();
                                    // For example, three boards show "(3)".
                                    txtBoardCount.setText("(" + boards.size() + ")");
                                    pd.dismiss();

                                }
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(activity, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                }
                // Runs for both the 200 and non-200 paths. Calling dismiss on a dialog that is no
                // longer showing does nothing, so the repeated calls are harmless.
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<MyBoardsResponsePojo> call, Throwable t) {
                // A failure only closes the dialog. The counts and list keep their earlier values
                // and no message is shown.
                pd.dismiss();
            }
        });

        // Opens the same board screen as a list item, but with the user's own department id and
        // tag 0.
        rlDepartmentBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityWarBoard.class);
                intent.putExtra("name", "Your Department Board");
                intent.putExtra("tag", 0);
                intent.putExtra("department_id", user.getDepartment_id());
                startActivityForResult(intent, 2003);

            }
        });
        // Request code 2003 here and on the tiles below, so returning from any of them refreshes
        // the counts and boards.
        rlPersonalBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityPersonalBoard.class);
                intent.putExtra("name", "Your Personal Board");
                startActivityForResult(intent, 2003);

            }
        });

        rlMyPriorities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyPrioritesActivity.class);
                intent.putExtra("name", "Your Personal Board");
                startActivityForResult(intent, 2003);

            }
        });
        rlMyGoals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoalListActivity.class);
                intent.putExtra("name", "Your Personal Board");
                startActivityForResult(intent, 2003);
            }
        });
        rlWarpath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), WarpathActivity.class);
                startActivityForResult(intent, 2003);

            }
        });


        // Each showcase step waits 500 ms before it appears.
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        // The id lets the library record that this sequence has played, so it shows once rather
        // than every time the view is created.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "APP_PREF_TIPS_HOME");

        sequence.setConfig(config);

        // Steps play in the order they are added, and each one closes with its "GOT IT" button.
        sequence.addSequenceItem(rlPersonalBoard,
                "This your personal board where you can solve issues you taged", "GOT IT");
        sequence.addSequenceItem(rlDepartmentBoard,
                "This is your department board where you can view BI and BN", "GOT IT");
        sequence.addSequenceItem(txtBoardCount,
                "This is your tagged board(s) your addressing from the war path", "GOT IT");
        sequence.addSequenceItem(profile_image, "This is your profile tap to change the picture and details", "GOT IT");
        sequence.addSequenceItem(btnScan, "This is the scan button you can search or scan with our smart scanner", "GOT IT");


        sequence.start();
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running when the view goes would leave its dialog's window behind.
        pd.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the user from saved preferences to pick up anything the returning screen stored.
        // The request and result codes are ignored, so every return refreshes, including a
        // cancelled one.
        user = new UserPrefs().getUserPref(getActivity());
        Picasso.get().load(user.getImage_url()).fit().centerCrop().placeholder(R.drawable.placeholder).into(profile_image);
        // Shown again here; only the boards callbacks below dismiss it. The KPI list is not
        // requested again on this path.
        pd.show();
        // Same handling as the boards request in onCreateView.
        new BoardsRepository().getMyBoards(user.getId(), new BoardsRepository.OnRepo() {
            @Override
            public void onSuccess(final Response<MyBoardsResponsePojo> response) {
                // A reply that comes after the fragment left its activity is dropped.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // An HTTP error status comes with no body.
                if (response.body() == null) {
                    Toast.makeText(activity, R.string.request_failed, Toast.LENGTH_LONG).show();
                    pd.dismiss();
                    return;
                }
                if (response.body().getStatus_code() == 200) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    txtYourBoardIssueCount.setText(String.valueOf(response.body().getPersonal_board_count()));
                                    txtYourDepartmentIssueCount.setText(String.valueOf(response.body().getDepartment_board_count()));
                                    boards = response.body().getBoards();
                                    adapter.notifyDataSetChanged();
                                    txtBoardCount.setText("(" + boards.size() + ")");
                                    pd.dismiss();

                                }
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(activity, response.body().getDebug_message(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailed(Call<MyBoardsResponsePojo> call, Throwable t) {
                pd.dismiss();
            }
        });
        // Same handling as the counts request in onCreateView: status 200 fills both counts,
        // anything else shows "-".
        AppApiService.get().getHomeCount(user.getId()).enqueue(new Callback<HomeCountsPojo>() {
            @Override
            public void onResponse(Call<HomeCountsPojo> call, Response<HomeCountsPojo> response) {
                if (response.body() != null && response.body().getStatus_code() == 200) {
                    txtGoalCount.setText(String.valueOf(response.body().getGoals()));
                    txtTaskCount.setText(String.valueOf(response.body().getTasks()));
                } else {
                    txtGoalCount.setText("-");
                    txtTaskCount.setText("-");
                }
            }

            @Override
            public void onFailure(Call<HomeCountsPojo> call, Throwable t) {
                txtGoalCount.setText("-");
                txtTaskCount.setText("-");
            }
        });
    }

    /**
     * Finds the centre of the clicked view in its parent's coordinates, including any translation.
     * For example, getX 900 with width 168 gives x = 900 + 84 = 984.
     */
    private void startRevealActivity(View view) {
        int x = (int) (view.getX() + (view.getWidth() / 2));
        int y = (int) (view.getY() + (view.getHeight() / 2));
        Intent intent = new Intent(getActivity(), ActivityNewIssue.class);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", x);
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", y);
        // Started without a request code, so returning from the new-issue screen does not run
        // onActivityResult and the home data is not refreshed.
        ActivityCompat.startActivity(getActivity(), intent, null);
        // Passing 0 for both animations removes the default window transition when the screen
        // opens.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Holds the four views of a board row, looked up once when the row is inflated. The empty
     * onClick is never registered; row clicks go through the listener set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView txtBoardName;
        TextView txtHodName;
        TextView txtCount;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            txtBoardName = view.findViewById(R.id.txtBoardName);
            txtHodName = view.findViewById(R.id.txtHodName);
            txtCount = view.findViewById(R.id.txtCount);

        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Both the sva and non-sva layouts are looked up, and onBindViewHolder shows one and hides the
     * other on every bind, so a recycled row never keeps the wrong layout.
     */
    public class ViewHolderKPI extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout llDva, llSva;
        TextView txtTitle;
        TextView txtTask;
        TextView txtCpt;
        TextView txtCT;
        TextView txtUnits;

        ProgressBar progressBar;

        ViewHolderKPI(View view) {
            super(view);
            llDva = view.findViewById(R.id.llDva);
            llSva = view.findViewById(R.id.llSva);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtTask = view.findViewById(R.id.txtTask);
            txtCpt = view.findViewById(R.id.txtCpt);
            txtCT = view.findViewById(R.id.txtCT);
            txtUnits = view.findViewById(R.id.txtUnits);
            progressBar = view.findViewById(R.id.progressBar);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
