package com.prisarel.callmanagency;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ManageWorkerMainPagerActivity extends FragmentActivity {
	private PagerAdapter mPagerAdapter;
	private ViewPager mViewPager;

	private SlidingTabLayout mSlidingTabLayout;

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, SetupActivity.class);
		ToolsClass.StartActivityAndFinish(this, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GlobalClass.oThisManageWorkerMainPagerActivity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageworkermainpager);

		// Instantiate a ViewPager and a PagerAdapter.
		mViewPager = (ViewPager) findViewById(R.id.manageworkermainpager_pager);

		mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);

		// Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had it's PagerAdapter set.
		mPagerAdapter.notifyDataSetChanged();
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.manageworkermainpager_slidinglayout);
		mSlidingTabLayout.setFillViewport(true);
		mSlidingTabLayout.setBackgroundColor(0xFFEFEFEF);
		mSlidingTabLayout.setTextColor(0xFFA6A5A6);
		mSlidingTabLayout.setViewPager(mViewPager);

		if(GlobalClass.CheckSpecialJobRight("mngworker") == false) {
			GlobalClass.MessageBoxAutoClose("권한이 없습니다");
			finish();
		}
	} //end of onCreate

	@Override
	public void onResume() {
		super.onResume();
	} //end of onResume

	public void onClickNewWorker(View v) {
		GlobalClass.sXmlArg = "<mode>newworker</mode>";
		Intent intent = new Intent(this, ManageWorkerOneActivity.class);
		ToolsClass.StartActivity(this, intent);
	} //end of onClickNewWorker

	public void onClickExit(View v) {
		onBackPressed();
	} //end of onClickExit

	private class PagerAdapter extends FragmentStatePagerAdapter {
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		} //end of PagerAdapter

		@Override
		public CharSequence getPageTitle(int position) {
			switch(position) {
				case 0 :
					return "기사 관리 - 확인하고자하는 기사 선택";
				case 1 :
					return "기사 관리";
				default:
					return "Item " + (position + 1);
			} // end of switch
		} //end of getPageTitle

		@Override
		public Fragment getItem(int position) {
			Fragment _fragmentTemp = null;

			switch (position) {
				case 0 :
					_fragmentTemp = ManageWorkerMainPager_ManageWorkerFragment.create(position);
					break;
				default:
					_fragmentTemp = ChargeStoreMainPager_StoreListAutoInputFragment.create(position);
					break;
			} //end of switch

			return _fragmentTemp;
		} //end getItem

		@Override
		public int getCount() {
			return 1;
		}
	} //end of PagerAdapter

} //end of public class ManageWorkerMainPagerActivity
