/*
 * Store management screen that hosts a single-page ViewPager under a sliding tab strip. Views are
 * built first, and then the "mngstore" right is checked; without it, the activity shows a message
 * and closes. Back and the exit button both replace this screen with SetupActivity. The new-store
 * button passes its mode through a GlobalClass static before it opens ManageStoreOneActivity.
 */
package com.prisarel.callmanagency;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ManageStoreMainPagerActivity extends FragmentActivity
{
    private ViewPager mViewPager = null;
    private PagerAdapter mPagerAdapter = null;
    private SlidingTabLayout mSlidingTabLayout;

    @Override
    public void onBackPressed()
    {
        // Back always leaves for SetupActivity and finishes this screen instead of returning to
        // the previous activity.
        ToolsClass.StartActivityAndFinish(this, new Intent(this, SetupActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // A static reference is stored before super.onCreate so other classes can reach this
        // activity.
        GlobalClass.oThisManageStoreMainPagerActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.managestoremainpager);
        mViewPager = (ViewPager)findViewById(R.id.managestoremainpager_pager);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();

        mSlidingTabLayout = (SlidingTabLayout)findViewById(R.id.managestoremainpager_slidinglayout);
        mSlidingTabLayout.setFillViewport(true);
        mSlidingTabLayout.setBackgroundColor(0xffefefef);
        mSlidingTabLayout.setTextColor(0xffa6a6a6);
        mSlidingTabLayout.setViewPager(mViewPager);

        // The check runs after the layout is built, so without the right the screen is created
        // briefly and then finished.
        if(!GlobalClass.CheckSpecialJobRight("mngstore"))
        {
            GlobalClass.MessageBoxAutoClose("권한이 없습니다");
            finish();
            return;
        }        
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Because getCount returns 1, the pager only requests position 0, which is the store-selection
     * fragment.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter
    {
        public PagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            switch(position)
            {
                case 0:
                {
                    return "상점 관리 - 확인하고자하는 상점을 선택";
                }
                case 1:
                {
                    return "상점 관리";
                }
                default:
                {
                    return "Item " + (position + 1);
                }
            }
        }

        @Override
        public Fragment getItem(int position)
        {
            switch(position)
            {
                case 0:
                {
                    return ManageStoreMainPager_ManageStoreFragment.create(position);
                }
                default:
                {
                    return ChargeStoreMainPager_StoreListAutoInputFragment.create(position);
                }
            }
        }

        @Override
        public int getCount()
        {
            return 1;
        }
    }

    // 새 상점 등록
    public void onClickNewStore(View view)
    {
        // The mode is passed through a global static rather than intent extras, so it must be set
        // before the activity starts.
        GlobalClass.sXmlArg = "<mode>newstore</mode>";
        ToolsClass.StartActivity(this, new Intent(this, ManageStoreOneActivity.class));
    }

    public void onClickExit(View view)
    {
        // Exit reuses the back behaviour, so it also goes to SetupActivity.
        this.onBackPressed();
    }
}
