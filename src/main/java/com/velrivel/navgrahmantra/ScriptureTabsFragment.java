package com.velrivel.navgrahmantra;

import android.os.Bundle;
import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.q;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager of ScriptureFragment pages that share one language and contentType, one page per entry of
 * activeTitles.
 */
public class ScriptureTabsFragment extends h {
	
	int language, contentType;
	
	public String[] tabTitles = { "परिचय", "लक्षण", "उपाय", "लाल किताब के उपाय",  "मंत्र" };
	
	/**
	 * Both tab count and tab titles come from this array, so page positions run from 0 to 4.
	 */
	public String[] activeTitles = tabTitles;
	
	@Override
	public View a(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		language = c().getInt("language");
		// Defaults to -1 when absent and is passed unchanged to every page.
		contentType = c().getInt("contentType", -1);
		
		if (contentType == 111)
			activeTitles = tabTitles;
		
		
		View rootView = inflater.inflate(R.layout.fragment_tab2, container, false);
		// Set up the ViewPager with the sections adapter.
		ViewPager mViewPager = (ViewPager) rootView.findViewById(R.id.container_main);
		mViewPager.setAdapter(new TabPagerAdapter(i()));
		
		return rootView;
	}
	
	// / SAMPLE FRAGMENT PAGER ADAPTER
	private class TabPagerAdapter extends q {
		public TabPagerAdapter(m fm) {
			super(fm);
		}
		
		@Override
		public h a(int position) {
			// Creates a new page every time, with the tab index as its position.
			return ScriptureFragment.newInstance(position, language, contentType);
		}
		
		@Override
		public int b() {
			return activeTitles.length;
		}
		
		@Override
		public CharSequence c(int position) {
			return activeTitles[position];
		}
		
	}
}
