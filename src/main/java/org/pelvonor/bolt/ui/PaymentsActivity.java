/*
 * Shows two fragment pages in a ViewPager with a TabLayout, inside the base activity's screen.
 * onCreate sets the content view before finding the tab and pager views. The adapter is an
 * anonymous class that reads local arrays of fragments and titles. setupWithViewPager then makes
 * one tab per page, labelled through getPageTitle.
 */
package org.pelvonor.bolt.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.pelvonor.bolt.R;

/**
 * The drawer's wallet screen: Wallet and Transactions tabs.
 */
public class PaymentsActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    private FragmentPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.paymentsviewpager);

        // Both fragments are created on each onCreate, and their index order must match
        // mFragmentNames.
        final Fragment[] mFragments = new Fragment[]{
                new WalletFragment(),
                new TransactionsFragment()
        };
        final String[] mFragmentNames = new String[]{"Wallet", "Transactions"};

        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mFragmentNames[position];
            }
        };
        viewPager.setAdapter(mPagerAdapter);
        // Each tab takes its label from getPageTitle, so page 0 is labelled "Wallet".
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The inherited drawer toggle handles the home button first, and any other item falls
        // through to the default handling.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
