/*
 * Serves as the main screen: it loads the saved user, sends the user to the login screen when none
 * is stored, and otherwise shows one of three fragments in a holder chosen by the bottom
 * navigation. Each fragment receives the same User read at creation. A right swipe on the root
 * layout opens LivePreviewActivity.
 */
package com.components.home.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.auth.models.User;
import com.base.auth.views.ActivityLogin;
import com.components.cam.views.LivePreviewActivity;
import com.components.health.views.FragmentHealth;
import com.components.issue_list.views.FragmentIssueList;
import com.zennenex.UserPrefs;
import com.utility.OnSwipeTouchListener;
import com.warpath.simplifive.warpath.R;

public class ActivityHome extends AppCompatActivity {

    private RelativeLayout rvRoot;
    private TextView mTextMessage;
    /**
     * Read once in onCreate and passed to each fragment factory; null when no user is saved.
     */
    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        user =new UserPrefs().getUserPref(this);
        // finish() only schedules the close, so onCreate keeps running below, including the
        // navigation setup, even when user is null.
        if (user==null){
            startActivity(new Intent(this, ActivityLogin.class));
            finish();
        }

        rvRoot = findViewById(R.id.rvRoot);

        // Only onSwipeRight is overridden, so other swipe directions fall to the listener's own
        // handling.
        rvRoot.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                Intent intent=new Intent(ActivityHome.this, LivePreviewActivity.class);
                startActivity(intent);
            }
        });

        mTextMessage = findViewById(R.id.message);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Returning true marks the tapped item as selected; ids not listed fall
                        // through to false and leave the selection unchanged.
                        switch (item.getItemId()) {
                            case R.id.navigation_home:

                                // replace drops whatever fragment fragmentHolder holds and adds a
                                // fresh instance without a back-stack entry, so reselecting an
                                // item rebuilds its fragment.
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.fragmentHolder, FragmentIssueHome.newInstance(user))
                                        .commit();

                                return true;
                            case R.id.navigation_issue_list:
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.fragmentHolder, FragmentIssueList.newInstance(user))
                                        .commit();
                                return true;

                            case R.id.navigation_health:
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.fragmentHolder, FragmentHealth.newInstance(user))
                                        .commit();
                                return true;
                        }
                        return false;
                    }
                });
        // Selecting home here fires the listener set above, which loads the home fragment on
        // start; the listener must be registered before this call.
        navigation.setSelectedItemId(R.id.navigation_home);
    }


}
