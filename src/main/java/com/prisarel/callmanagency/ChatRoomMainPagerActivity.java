/*
 * Hosts three swipeable pages in a ViewPager, with a SlidingTabLayout strip above it that shows
 * the page titles. onCreate stores this activity in GlobalClass.oThisChatRoomMainPagerActivity,
 * where the store page's list adapter picks it up as the context for its icons. It then sets the
 * adapter on the pager and only afterwards binds the tab strip to it. Buttons inside the pages
 * name their handlers in the layouts, so the clicks arrive on this activity and are forwarded by
 * reflection to the page that holds the button.
 */
package com.prisarel.callmanagency;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ChatRoomMainPagerActivity extends FragmentActivity {

    private SlidingTabLayout mSlidingTabLayout;

    private ViewPager mViewPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;

    @Override
    public void onBackPressed() {
        // Back does not return to an earlier screen: it opens SetupActivity and finishes this one.
        ToolsClass.StartActivityAndFinish(this,new Intent(this,SetupActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the reference is already in place when any page
        // restored during creation builds its rows.
        GlobalClass.oThisChatRoomMainPagerActivity=this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chatroommainpager);

        // Instantiate a ViewPager and a PagerAdapter.
        mViewPager = (ViewPager) findViewById(R.id.chatroommainpager_pager);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();

        mSlidingTabLayout=(SlidingTabLayout)findViewById(R.id.chatroommainpager_slidinglayout);
        mSlidingTabLayout.setFillViewport(true);
        mSlidingTabLayout.setBackgroundColor(0xffefefef);
        mSlidingTabLayout.setTextColor(0xffa6a6a6);
        // The strip is bound only after the pager has its adapter, so the tab titles come from
        // getPageTitle.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    // The pages' buttons name their handlers in the layouts (android:onClick), and Android looks
    // them up on this activity: each is handed on to the page that holds the button.
    private void _PassToPage(String sHandler, View v) {
        try {
            // Walks up from the clicked view to the fragment whose view contains it; if there is
            // none it throws, which the catch below logs.
            Fragment oPage = FragmentManager.findFragment(v);
            // getMethod finds only public methods, so a page's handler must be public and take
            // exactly one View, or the click is only logged.
            oPage.getClass().getMethod(sHandler, View.class).invoke(oPage, v);
        } catch (Exception e) {
            Log.e("ChatRoomMainPager", "Could not run page handler " + sHandler, e);
        }
    }

    public void onClickOpenChatRoom(View v) { _PassToPage("onClickOpenChatRoom", v); }

    public void onClickSelectAllMember(View v) { _PassToPage("onClickSelectAllMember", v); }

    public void onClickChatAgencyAll(View v) { _PassToPage("onClickChatAgencyAll", v); }

    public void onClickChatAgency1(View v) { _PassToPage("onClickChatAgency1", v); }

    public void onClickStoreAnnounce(View v) { _PassToPage("onClickStoreAnnounce", v); }

    public void onClickWorkerMessage(View v) { _PassToPage("onClickWorkerMessage", v); }

    /**
     * The page count is fixed at three, and the pages are always built in the same order.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "기사 메시지";
                case 1:
                    return "기사 공지";
                case 2:
                    return "상점 공지";
                default:
                    break;
            }
            return "Item " + (position + 1);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the worker page and 1 the worker-notice page; every other position
            // gives the store page, and each page receives its position as its page number.
            if(position==0) {
                return ChatRoomMainPager_WorkerFragment.create(position);
            } else if(position==1) {
                return ChatRoomMainPager_WorkerNoticeFragment.create(position);
            } else {
                return ChatRoomMainPager_StoreFragment.create(position);
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
