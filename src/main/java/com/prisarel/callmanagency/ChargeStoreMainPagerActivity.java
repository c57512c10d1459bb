/*
 * Hosts the store-charge screens as two swipeable pages under a sliding tab strip. Page 0 is the
 * manual charge fragment and page 1 the automatic-input fragment. The activity registers itself in
 * GlobalClass for callbacks and unregisters on destroy. Access is checked twice: a job right in
 * onCreate, and a charge-store right for the device phone number on every onResume. Either failure
 * finishes the activity, and back always goes to SetupActivity.
 */
package com.prisarel.callmanagency;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ChargeStoreMainPagerActivity extends FragmentActivity
{
	//pager - start
		private ViewPager mViewPager;
		private PagerAdapter mPagerAdapter;
		private SlidingTabLayout mSlidingTabLayout;
	//pager - end

	@Override
	public void onBackPressed()
	{
		ToolsClass.StartActivityAndFinish(ChargeStoreMainPagerActivity.this, new Intent(ChargeStoreMainPagerActivity.this, SetupActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		//SET THIS ACTIVITY POINTER FOR CALLBACK
		GlobalClass.oThisChargeStoreMainPagerActivity = this;

		//NORMAL
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chargestoremainpager);

		//pager - start
			//Initialize the ViewPager and set an adapter
			mViewPager = (ViewPager)findViewById(R.id.chargestoremainpager_pager);
			mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(mPagerAdapter);
			mPagerAdapter.notifyDataSetChanged();

			//Bind the tabs to the ViewPager
			mSlidingTabLayout = (SlidingTabLayout)findViewById(R.id.chargestoremainpager_slidinglayout);
			mSlidingTabLayout.setFillViewport(true);
			mSlidingTabLayout.setBackgroundColor(0xFFEFEFEF);
			mSlidingTabLayout.setTextColor(0xFFA6A6A6);
			mSlidingTabLayout.setViewPager(mViewPager);
		//pager - end

		//CHECK PROPER RIGHT
		{
			if(GlobalClass.CheckSpecialJobRight("mngcharge") == false)
			{
				GlobalClass.MessageBoxAutoClose("권한이 없습니다");
				finish();
			}
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();

		//CHECK CHARGE STORE RIGHT
		{
			// This runs on each resume, so losing the right while paused closes the screen on
			// return.
			boolean bChargeStoreRight = DataClass.CheckChargeStoreRight(GlobalClass.GetDevicePhoneNumber(ChargeStoreMainPagerActivity.this));
			if(bChargeStoreRight == false)
			{
				//GO BACK
				GlobalClass.MessageBoxAutoClose("상점 충전 권한이 없습니다");
				finish();

				return ;
			}
		}

	}


	@Override
	public void onDestroy()
	{
		// The global pointer is cleared only if it still refers to this instance, so a newer
		// instance that has already registered stays set.
		if(GlobalClass.oThisChargeStoreMainPagerActivity == this)
		{
			GlobalClass.oThisChargeStoreMainPagerActivity = null;
		}

		super.onDestroy();
	}


	//CLASS

	//pager - start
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
					return "수동 충전";
				}
				case 1:
				{
					return "자동 충전";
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
			// Every position other than 0 gets the auto-input fragment. getCount returns 2, so
			// only positions 0 and 1 are requested.
			if(position == 0)
			{
				return ChargeStoreMainPager_StoreChargeFragment.create(position);
			}
			else
			{
				return ChargeStoreMainPager_StoreListAutoInputFragment.create(position);
			}
		}

		@Override
		public int getCount()
		{
			return 2;
		}
	}
	//pager - end
}
