/*
 * Wraps every subclass's layout in a shared navigation drawer. A subclass calls setContentView
 * with a layout id; the final override inflates activity_base and puts the subclass layout inside
 * its activity_content frame. It then binds views with ButterKnife, creates the session, utility
 * and data helpers, hides menu items by user role, and sets up the drawer toggle and item handler.
 * The toggle created in setUpNavigation is later used by onPostCreate, onConfigurationChanged and
 * onOptionsItemSelected, so setContentView must run before those. Menu choices start activities,
 * start a manual upload, share a referral message, or log out.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class BaseActivity extends AppCompatActivity {

    /**
     * These helpers are created in setContentView and stay null until it runs.
     */
    SessionManager sessionManager;
    UtilFunctions utilFunctions;
    DataFunctions dataFunctions;
    ActionBarDrawerToggle toggle;
    /**
     * Holds the listener installed in setUpNavigation.
     */
    NavigationView.OnNavigationItemSelectedListener drawerListener;


    /**
     * Filled by ButterKnife.bind in setContentView; null before that.
     */
    @BindView(R.id.nav_view)
    NavigationView navigationView;

    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawer_layout;

    /**
     * Declared final so every subclass that passes a layout id gets the drawer wrapper.
     */
    @Override
    public final void setContentView(int resource) {
        DrawerLayout fullView = (DrawerLayout) getLayoutInflater()
                .inflate(R.layout.activity_base, null);
        FrameLayout activityContainer = fullView
                .findViewById(R.id.activity_content);

        // This call resolves to the View overload, so it does not recurse into this method.
        setContentView(fullView);
        // With attachToRoot set to true, the subclass's views are added straight into the content
        // frame.
        getLayoutInflater().inflate(resource, activityContainer, true);

        // Binding runs after both inflations, so ids from the base layout and from the subclass
        // layout are all found.
        ButterKnife.bind(this);

        sessionManager = new SessionManager(this);
        utilFunctions = new UtilFunctions(this);
        dataFunctions = new DataFunctions(this);
        // Subject users lose identify, recruit and support; all other users lose referral code,
        // wallet, sync and profile.
        if(sessionManager.getIsSubject())
            hideNonSubjectItems();
        else
            hideSubjectItems();
        setUpNavigation();
        // This only enables the referral item and sets its title; the visibility chosen above is
        // left unchanged.
        setReferralCodeTitle();
    }



    public void setUpNavigation() {

        //setup drawer toggle
        toggle = new ActionBarDrawerToggle(this, drawer_layout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer_layout.addDrawerListener(toggle);
        toggle.syncState();
        // Requires the activity's theme to supply a support action bar; otherwise this call
        // throws.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        //set header data
        View header = navigationView.getHeaderView(0);
        TextView username = header.findViewById(R.id.nav_header_usernameView);
        TextView version = header.findViewById(R.id.nav_header_versionView);

        // The greeting joins the session's first and last name with a single space.
        username.setText("Welcome " + sessionManager.getFirstName() + " " + sessionManager.getLastName());
        version.setText("(version 3.6.2)");

        //listen for navigation item click
        navigationView.setNavigationItemSelectedListener(drawerListener = new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent intent;
                // Every branch, including default, returns true, so all selections count as
                // handled. Most branches close the drawer if it is open; logout and referral code
                // leave it as it is.
                switch (menuItem.getItemId()) {
                    case R.id.action_dashboard:
                        // The dashboard destination depends on the role: subjects go to
                        // SurveyMainActivity and everyone else to MainActivity.
                        intent = sessionManager.getIsSubject() ? new Intent(BaseActivity.this, SurveyMainActivity.class) : new Intent(BaseActivity.this, MainActivity.class);
                        startActivity(intent);
                        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)){
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        return true;

                    case R.id.action_settings:
                        intent = new Intent(BaseActivity.this, SettingsActivity.class);
                        startActivity(intent);
                        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)){
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        return true;

                    case R.id.action_syncdata:
                        AlertDialog dialog = utilFunctions.getLoadingDialog(getString(R.string.recordstosync));
                        // The loading dialog, titled with recordstosync, is passed to
                        // uploadDataManually together with the "manual" mode.
                        dataFunctions.uploadDataManually(dialog, "manual");
                        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)){
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        return true;

                    case R.id.action_feedback:
                        startActivity(new Intent(BaseActivity.this, FeedBackActivity.class));
                        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)){
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        return true;

                    case R.id.action_support:
                        utilFunctions.showToast(getApplicationContext());
                        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)){
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        return true;

                    case R.id.action_faq:
                        startActivity(new Intent(BaseActivity.this, FAQActivity.class));
                        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)){
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        return true;

                    case  R.id.action_identify:
                        // Identify and recruit both open SurveysActivity; only the string saved
                        // through setSelectedMenuItem tells them apart.
                        intent = new Intent(BaseActivity.this, SurveysActivity.class);
                        startActivity(intent);
                        sessionManager.setSelectedMenuItem(getString(R.string.identify));
                        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)){
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        return true;
                    case  R.id.action_recruit:
                        intent = new Intent(BaseActivity.this, SurveysActivity.class);
                        startActivity(intent);
                        sessionManager.setSelectedMenuItem(getString(R.string.recruit));
                        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)){
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        return true;

                    case R.id.action_change_password:
                        intent = new Intent(BaseActivity.this, ChangePasswordActivity.class);
                        startActivity(intent);
                        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)){
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        return true;

                    case R.id.action_logout:
                        // Logout hands off to UtilFunctions without touching the drawer.
                        utilFunctions.logoutUser();
                        return true;

                    case R.id.action_profile:
                        intent = new Intent(BaseActivity.this, ProfileActivity.class);
                        startActivity(intent);
                        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)){
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        return  true;

                    case  R.id.action_wallet:
                        intent = new Intent(BaseActivity.this, PaymentsActivity.class);
                        startActivity(intent);
                        // Wallet also records its selection in the session, like identify and
                        // recruit.
                        sessionManager.setSelectedMenuItem(getString(R.string.wallet));
                        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)){
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        return  true;

                    case  R.id.action_notifications:
                        intent = new Intent(BaseActivity.this, NotificationFeedActivity.class);
                        startActivity(intent);
                        if (drawer_layout != null && drawer_layout.isDrawerOpen(GravityCompat.START)){
                            drawer_layout.closeDrawer(GravityCompat.START);
                        }
                        return  true;

                    case  R.id.action_referral_code:
                        // Sharing opens a chooser over the activity, and the drawer stays open.
                        showReferralCodeMessage();
                        return  true;



                    default: return true;
                }
            }
        });

    }

    protected void onCreateDrawer(Bundle savedInstanceState) {};


    /**
     * Builds a plain-text ACTION_SEND intent with the session's referral code in the body, then
     * shows a chooser so the user picks the app to send with.
     */
    private void showReferralCodeMessage(){

        String shareBody = "Earn from KES50 by participating in Northwind surveys. Install the Northwind KITE app on https://northwind-kite.example and register with the referral code "  + sessionManager.getReferralcode() + " to start earning. ";

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share KITE App with Friends and Family");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share KITE App"));
    }

    /**
     * Looks up nav_view from the window and hides the items only subjects use.
     */
    private void hideNonSubjectItems(){
        navigationView = BaseActivity.this.findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.action_identify).setVisible(false);
        nav_Menu.findItem(R.id.action_recruit).setVisible(false);
        nav_Menu.findItem(R.id.action_support).setVisible(false);
    }

    /**
     * Hides the items that only non-subject users use.
     */
    private void hideSubjectItems(){
        navigationView = BaseActivity.this.findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.action_referral_code).setVisible(false);
        nav_Menu.findItem(R.id.action_wallet).setVisible(false);
        nav_Menu.findItem(R.id.action_syncdata).setVisible(false);
        nav_Menu.findItem(R.id.action_profile).setVisible(false);

    }

    /**
     * The title is the referral_code string with the code in parentheses, for example a code XY1
     * gives label(XY1).
     */
    private void setReferralCodeTitle(){
        navigationView = BaseActivity.this.findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.action_referral_code).setEnabled(true).setTitle(getString(R.string.referral_code)+"("+sessionManager.getReferralcode()+")");
    }

    /**
     * Syncing after onPostCreate makes the indicator match the drawer state restored from the
     * saved instance.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can update itself after a configuration change.
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer indicator's tap reaches the toggle here, so it opens the drawer.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Items the toggle does not claim fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }



}
