/*
 * Shows one subject's details, read from static LabApplication fields that must be set before this
 * activity starts. The header shows the photo decoded from base64, or a generic image, along with
 * the id, contact, location and name. Below it a two-tab ViewPager holds a details fragment and a
 * session-invites fragment. The pager adapter is built in getViewPagerView and must exist before
 * it is set on the ViewPager.
 */
package org.pelvonor.bolt.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.Subject;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class ParticipantDetailsActivity extends BaseActivity {

    @BindView(R.id.subject_name)
    TextView subject_name;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.identifyviewpager)
    ViewPager viewPager;

    @BindView(R.id.respondentImage)
    ImageView respondentImage;


    @BindView(R.id.subject_location)
    TextView subject_location;

    @BindView(R.id.subject_contact)
    TextView subject_contact;

    @BindView(R.id.subjectid)
    TextView subjectid;

    Forms formData;

    Subject subject;

    String [] latereasons;

    UtilFunctions utilFunctions;

    private FragmentPagerAdapter mPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participant_details);
        super.onCreateDrawer(savedInstanceState);
        ButterKnife.bind(this);
        // Must run before setAdapter below, because it assigns mPagerAdapter.
        this.getViewPagerView();
        // These static values come from the screen that opened this one. subject must be non-null,
        // since its photo is read further down.
        formData = LabApplication.identifyformsdata;
        subject = LabApplication.identifysubjectdata;
        latereasons = LabApplication.identifylatereasons;
        viewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        utilFunctions = new UtilFunctions(ParticipantDetailsActivity.this);

        String photoencoded = subject.getSubject_photo();

        // A null or empty photo, or a string that fails to decode with IllegalArgumentException,
        // both fall back to the generic person image.
        if(photoencoded != null && !photoencoded.equals("")){
            try {
                Bitmap btmp = UtilFunctions.convertBase64StringToBitmap(photoencoded);
                respondentImage.setImageBitmap(btmp);

            }
            catch (IllegalArgumentException ex){
                ex.printStackTrace();
                respondentImage.setImageDrawable(getResources().getDrawable(R.drawable.generic_person));
            }
        }
        else{

            respondentImage.setImageDrawable(getResources().getDrawable(R.drawable.generic_person));
        }


        subjectid.setText(String.valueOf(subject.getId()));
        subject_contact.setText(subject.getContact());
        // The location shows as country, then " ,", then county, for example "A ,B".
        subject_location.setText(subject.getCountry()+" ,"+subject.getCounty());
        subject_name.setText(subject.getFirst_name() + " " + subject.getLast_name());


    }


    /**
     * Get the details view
     */
    private void getViewPagerView(){


        // Fragments and tab names are matched by index: tab 0 is the details and tab 1 is the
        // sessions.
        Fragment[] mFragments = new Fragment[]{
                new ParticipantDetailsFragment(),
                new SessionInvitesFragment()
        };
        final String[] mFragmentNames = new String[]{
                getString(R.string.participant_details),
                getString(R.string.sessions)
        };

        getDefaultAdapter(mFragments,mFragmentNames);
    }


    /**
     * Sets the pager adapter for the ViewPager
     * @param mFragments the fragments shown in the pager
     * @param mFragmentNames the tab titles of the fragments
     */

    private void getDefaultAdapter(final Fragment[] mFragments,final String[] mFragmentNames){

               // Only the visible fragment is moved to the resumed state. getItem returns the same
               // pre-built fragment instances instead of creating new ones.
               mPagerAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                   @Override
                   public Fragment getItem(int pos) {
                       return mFragments[pos];
                   }

                   @Override
                   public int getCount() {
                       return mFragments.length;
                   }

                   @Override
                   public CharSequence getPageTitle(int position) {
                       // Assumes mFragmentNames has at least as many entries as mFragments.
                       return mFragmentNames[position];
                   }
               };
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Drawer toggle clicks are consumed here, and all other items go to the default handling.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
