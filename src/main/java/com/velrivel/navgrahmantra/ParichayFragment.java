/*
 * Shows a nested pager with five tabs whose titles come from tabTitles. Each page is a
 * ScriptureFragment built from its position and the "language" and "contentType" arguments of this
 * fragment. The pager uses the child fragment manager because it lives inside a fragment.
 */
package com.velrivel.navgrahmantra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ParichayFragment extends Fragment {
	
	int language, contentType;
	
	public String[] tabTitles = { "परिचय", "लक्षण", "उपाय", "लाल किताब के उपाय",  "मंत्र" };
	
	/**
	 * activeTitles refers to the same array as tabTitles, and the contentType 111 branch assigns
	 * that same array again, so the tabs are the same for every contentType.
	 */
	public String[] activeTitles = tabTitles;
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		language = getArguments().getInt("language");
		// The value is -1 when the argument is missing.
		contentType = getArguments().getInt("contentType", -1);
		
		if (contentType == 111)
			activeTitles = tabTitles;
		
		
		View rootView = inflater.inflate(R.layout.fragment_tab2, container, false);
		// Set up the ViewPager with the sections adapter.
		ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.container_main);
		viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
		
		return rootView;
	}
	
	// / SAMPLE FRAGMENT PAGER ADAPTER
	private class TabPagerAdapter extends FragmentPagerAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position,
			// so each call builds a fresh page.
			return ScriptureFragment.newInstance(position, language, contentType);
		}
		
		@Override
		public int getCount() {
			// The page count follows the title array, which gives five pages.
			return activeTitles.length;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return activeTitles[position];
		}
		
	}
}
