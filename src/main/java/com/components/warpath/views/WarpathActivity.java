/*
 * Browses a department tree one level at a time: the current department (parent), the level above
 * it (god) and the departments under it (childs), which fill a two-column grid. Every move asks
 * WarpathRepo for the chosen department id: the first load, tapping the current department, going
 * back up, or tapping a child. The reply then overwrites all three fields and refreshes the title,
 * the head label, the back button and the grid. Each child card also has a button that opens
 * ActivityWarBoard for that department.
 */
package com.components.warpath.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.auth.models.User;
import com.components.boards.views.ActivityWarBoard;
import com.components.warpath.models.Department;
import com.components.warpath.repository.WarpathRepo;
import com.elnenia.network.pojo_classes.WarpathPojo;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WarpathActivity extends AppCompatActivity {

    ImageView btnBack;
    RecyclerView rvChilds;
   User user;
    /**
     * The departments shown in the grid. Each reply replaces the whole list, and the adapter reads
     * this field on every call, so it picks up the new list after notifyDataSetChanged.
     */
    List<Department> childs;
    /**
     * The department on screen. It starts as a new Department, so the first request sends whatever
     * id that default holds.
     */
    Department parent;
    /**
     * The level above parent. A null from the server means there is nothing above, and the back
     * button is hidden.
     */
    Department god;

    RecyclerView.Adapter<ViewHolder> adapter;
    TextView txtParentTitle;
    TextView txtHod;
    ImageView imageView;
    LinearLayout btnParent;
    Button btnBackTo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warpath);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes the screen; going up a level is done with btnBackTo.
                finish();
            }
        });
        rvChilds = findViewById(R.id.rvChilds);
        // The saved user's id is sent with every request made here.
        user = new UserPrefs().getUserPref(this);
        childs = new ArrayList<>();
        parent = new Department();
        god = new Department();
        txtParentTitle = findViewById(R.id.txtParentTitle);
        txtHod = findViewById(R.id.txtHod);
        imageView = findViewById(R.id.imageView);
        btnParent = findViewById(R.id.btnParent);
        btnBackTo = findViewById(R.id.btnBackTo);


        // Reloads the department already on screen, using its current id.
        btnParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WarpathRepo().getData(user.getId(), parent.getId(), new WarpathRepo.OnRepo() {
                    @Override
                    public void onSuccess(Response<WarpathPojo> response) {
                        // An HTTP error status comes with no body: the screen stays as it was.
                        if(response.body() == null){
                            Toast.makeText(WarpathActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                            return;
                        }
                        // All three fields are replaced before notifyDataSetChanged, so the grid
                        // redraws from the new childs list.
                        god = response.body().getGod();
                        parent = response.body().getParent();
                        childs = response.body().getChilds();
                        adapter.notifyDataSetChanged();
                        txtParentTitle.setText(parent.getName());
                        // Example: if the reply's god is named "Sales", the button reads "BACK TO
                        // Sales"; if god is null, the button is hidden.
                        if(god==null){
                            btnBackTo.setVisibility(View.GONE);
                        }
                        else{
                            btnBackTo.setText("BACK TO "+god.getName());
                            btnBackTo.setVisibility(View.VISIBLE);
                        }

                        // A department with no head shows the literal "NO HOD" in place of a name.
                        if(parent.getHod()!=null){
                            txtHod.setText(parent.getHod());
                        }
                        else{
                            txtHod.setText("NO HOD");
                        }
                    }

                    // A failed request leaves everything on screen as it was and shows no message;
                    // the other requests here behave the same way.
                    @Override
                    public void onFailed(Call<WarpathPojo> call, Throwable e) {

                    }
                });
            }
        });

        // Moves one level up by requesting god's id. The button is only visible while god is not
        // null.
        btnBackTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WarpathRepo().getData(user.getId(), god.getId(), new WarpathRepo.OnRepo() {
                    @Override
                    public void onSuccess(Response<WarpathPojo> response) {
                        // An HTTP error status comes with no body: the screen stays as it was.
                        if(response.body() == null){
                            Toast.makeText(WarpathActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                            return;
                        }
                        god = response.body().getGod();
                        parent = response.body().getParent();
                        childs = response.body().getChilds();
                        adapter.notifyDataSetChanged();
                        txtParentTitle.setText(parent.getName());
                        if(god==null){
                            btnBackTo.setVisibility(View.GONE);
                        }
                        else{
                            btnBackTo.setText("BACK TO "+god.getName());
                            btnBackTo.setVisibility(View.VISIBLE);
                        }

                        if(parent.getHod()!=null){
                            txtHod.setText(parent.getHod());
                        }
                        else{
                            txtHod.setText("NO HOD");
                        }
                    }

                    @Override
                    public void onFailed(Call<WarpathPojo> call, Throwable e) {

                    }
                });
            }
        });


        // First load. This request starts before adapter is built below, yet its onSuccess calls
        // adapter.notifyDataSetChanged, so it relies on the reply arriving after onCreate has
        // returned.
        new WarpathRepo().getData(user.getId(), parent.getId(), new WarpathRepo.OnRepo() {
            @Override
            public void onSuccess(Response<WarpathPojo> response) {
                // An HTTP error status comes with no body: the screen stays as it was.
                if(response.body() == null){
                    Toast.makeText(WarpathActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                    return;
                }
                god = response.body().getGod();
                parent = response.body().getParent();
                childs = response.body().getChilds();
                adapter.notifyDataSetChanged();
                txtParentTitle.setText(parent.getName());
                if(god==null){
                    btnBackTo.setVisibility(View.GONE);
                }
                else{
                    btnBackTo.setText("BACK TO "+god.getName());
                    btnBackTo.setVisibility(View.VISIBLE);
                }

                if(parent.getHod()!=null){
                    txtHod.setText(parent.getHod());
                }
                else{
                    txtHod.setText("NO HOD");
                }
            }

            @Override
            public void onFailed(Call<WarpathPojo> call, Throwable e) {

            }
        });


        adapter = new RecyclerView.Adapter<ViewHolder>(){

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Here parent is the RecyclerView's ViewGroup, which hides the department field of
                // the same name.
                View root = LayoutInflater.from(WarpathActivity.this).inflate(R.layout.recycler_warpath_list_item, parent, false);
                return new ViewHolder(root);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // The listeners are set again on each bind and capture the department at this
                // position, so a recycled card always acts on the department it currently shows.
                final Department item = childs.get(position);
                holder.txtTitle.setText(item.getName());
                if(item.getHod()!=null){
                    holder.txtHod.setText(item.getHod());
                }
                else{
                    holder.txtHod.setText("NO HOD");
                }
                holder.btnWarpath.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the board for this department with the extras name, tag 0 and
                        // department_id; drilling down is handled by the card itself.
                        Intent intent = new Intent(WarpathActivity.this, ActivityWarBoard.class);
                        intent.putExtra("name", item.getName());
                        intent.putExtra("tag", 0);
                        intent.putExtra("department_id", item.getId());
                        startActivity(intent);
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the card requests the child's id, and the reply's god, parent
                        // and childs then replace the whole screen.
                        new WarpathRepo().getData(user.getId(), item.getId(), new WarpathRepo.OnRepo() {
                            @Override
                            public void onSuccess(Response<WarpathPojo> response) {
                                // An HTTP error status comes with no body: the screen stays as it was.
                                if(response.body() == null){
                                    Toast.makeText(WarpathActivity.this,R.string.request_failed,Toast.LENGTH_LONG).show();
                                    return;
                                }
                                god = response.body().getGod();
                                parent = response.body().getParent();
                                childs = response.body().getChilds();
                                adapter.notifyDataSetChanged();
                                txtParentTitle.setText(parent.getName());
                                // The same refresh as the other replies, except that the head
                                // label is set before the back button; this order does not change
                                // the result.
                                if(parent.getHod()!=null){
                                    txtHod.setText(parent.getHod());
                                }
                                else{
                                    txtHod.setText("NO HOD");
                                }
                                if(god==null){
                                    btnBackTo.setVisibility(View.GONE);
                                }
                                else{
                                    btnBackTo.setText("BACK TO "+god.getName());
                                    btnBackTo.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailed(Call<WarpathPojo> call, Throwable e) {

                            }
                        });
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Reads the current childs field, so the count follows each reply.
                return childs.size();
            }
        };
        rvChilds.setAdapter(adapter);

        // Fixed size tells RecyclerView that adapter changes do not alter its own size. Up to 20
        // off-screen cards are kept so they can be reused without rebinding, and a two-column grid
        // lays them out.
        rvChilds.setHasFixedSize(true);
        rvChilds.setItemViewCacheSize(20);
        rvChilds.setDrawingCacheEnabled(true);
        rvChilds.setNestedScrollingEnabled(false);
        rvChilds.setLayoutManager(new GridLayoutManager(this, 2));
    }

    /**
     * Holds the views of one grid card, looked up once when the card is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView txtTitle;
        TextView txtHod;
        ImageView imageView;
        Button btnWarpath;
        ViewHolder(View root) {
            super(root);
            txtTitle = root.findViewById(R.id.txtTitle);
            txtHod= root.findViewById(R.id.txtHod);
            imageView = root.findViewById(R.id.imageView);
            btnWarpath = root.findViewById(R.id.btnWarpath);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
