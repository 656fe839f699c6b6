/*
 * Shows a three-page introduction before login and routes returning users past it. When prefs hold
 * a user, it starts either the initiator or home, depending on the health-tips flag, and finishes.
 * The pager shows three fragments supplied in list order by the adapter. Next moves forward one
 * page and Skip goes to login. On the last page, Next and Skip fade out and a login button fades
 * in.
 */
package com.base.onboarding.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.base.auth.models.User;
import com.base.auth.views.ActivityLogin;
import com.base.base_pack.ActivityInitiator;
import com.components.home.views.ActivityHome;
import com.zennenex.HealthTipsPrefProvider;
import com.zennenex.UserPrefs;
import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityOnboarding extends AppCompatActivity {

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * List order defines the page positions 0 to 2; onPageSelected treats position 2 as the last
     * page.
     */
    private List<Fragment> fragments;
    private ImageView btnNext;
    private Button btnSkip;
    private Button btnToLogin;
    User user;

    Animation fadeIn,fadeOut;//create required animations

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        user=new UserPrefs().getUserPref(this);
        // Null means no stored user, so the onboarding pages are shown.
        if(user!=null){
            HealthTipsPrefProvider prefProvider=new HealthTipsPrefProvider();
            // Same flag the initiator reads: true routes through the initiator's server check,
            // false goes directly to home.
            if(prefProvider.get(this)){
                startActivity(new Intent(this,ActivityInitiator.class));
                finish();
            }else{
                startActivity(new Intent(this,ActivityHome.class));
                finish();
            }
        }
        btnSkip=findViewById(R.id.btnSkip);
        btnToLogin=findViewById(R.id.btnToLogin);
        btnNext=findViewById(R.id.btnNext);

        // Starting state for page 0: the login button is hidden until the last page.
        btnToLogin.setVisibility(View.GONE);
        btnSkip.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);


        //Initiate Animations
        fadeOut=new AlphaAnimation(1,0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(300);

        fadeIn=new AlphaAnimation(0,1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // A 400 ms start offset means the fade-out (0–300 ms) is over before the fade-in runs
        // (400–700 ms), so the buttons never overlap on screen.
        fadeIn.setStartOffset(400);
        fadeIn.setDuration(300);

        mViewPager=findViewById(R.id.container);

        fragments=new ArrayList<>();
        fragments.add(FragmentOnboardingOne.newInstance());
        fragments.add(FragmentOnboardingTwo.newInstance());
        fragments.add(FragmentOnboardingThree.newInstance());



        mSectionsPagerAdapter=new SectionsPagerAdapter(getSupportFragmentManager(),fragments);
        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the third fragment; adding or removing pages requires this number
                // to change.
                if(position==2){
                    btnNext.startAnimation(fadeOut);//Start animation
                    btnNext.setVisibility(View.GONE);
                    btnSkip.startAnimation(fadeOut);
                    btnSkip.setVisibility(View.GONE);
                    btnToLogin.setVisibility(View.VISIBLE);
                    btnToLogin.startAnimation(fadeIn);

                }else{
                    // Any other page, for example after swiping back from page 2 to 1, restores
                    // Next and Skip and hides login immediately, with no animation.
                    btnToLogin.setVisibility(View.GONE);
                    btnSkip.setVisibility(View.VISIBLE);
                    btnNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both login and skip open login and finish, so Back from login does not return to the
        // onboarding pages.
        btnToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityOnboarding.this,ActivityLogin.class);
                startActivity(intent);
                finish();
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityOnboarding.this,ActivityLogin.class);
                startActivity(intent);
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the activity's getItem, not the adapter's, so it targets current + 1, e.g.
                // page 0 → 1, with a smooth scroll; Next is hidden on page 2.
                mViewPager.setCurrentItem(getItem(+1),true);
            }
        });
    }

    /**
     * Returns the current page plus the offset i; this is unrelated to the adapter's getItem(int),
     * which returns a fragment.
     */
    private int getItem(int i){
        return mViewPager.getCurrentItem()+i;
    }

    /**
     * Inner pager adapter that hands the ViewPager the prebuilt fragments by position instead of
     * creating new ones.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter{

        private List<Fragment> fragments;
        private FragmentManager oFragmentManager;
        public SectionsPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
            super(fm);
            oFragmentManager=fm;
            this.fragments=fragments;
        }


        @Override
        public Fragment getItem(int position) {
            // ViewPager asks only for positions 0 to getCount() - 1, so the index stays within the
            // list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
