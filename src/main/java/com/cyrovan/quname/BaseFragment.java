/*
 * Base fragment whose lifecycle callbacks only call the superclass and write a debug log line,
 * plus a static factory that maps a page tag to one of five fragment subclasses. Subclasses
 * inherit the public FragmentManager and FragmentTransaction fields, which this class never
 * assigns.
 */
package com.cyrovan.quname;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseFragment  extends Fragment{
	
	public FragmentManager mFragmentManager;  //fragmentManager
	public FragmentTransaction mFragmentTransaction;  //fragmentTransaction
	//tag
	public static String curFragmentTag = MainActivity.curFragmentTag;
	
	private static final String TAG = "BaseFragment";
	
	
	
    /**
     * Every lifecycle override below calls the superclass first and then only logs, so a subclass
     * that overrides one keeps the framework behaviour as long as it also calls super.
     */
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	Log.d(TAG, "onAttach------");
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate------");
		
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView-------");
		// Returns whatever the base Fragment builds; this class inflates no layout of its own, so
		// subclasses supply their views.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/** 
	 * 根据 页面标记 获取相对应的 fragment
	 * @param fTag 想要获得的 fragment 的标记
	 * @return 想要获得 fragment
	 */
	public static BaseFragment newInstance(Context context , String fTag) {
		// Each tag is compared with a string resource read through the given context, so the
		// context must be non-null. The resource strings are never null, so a null tag matches no
		// branch. For example, a tag equal to R.string.save_fg yields a new saveFragment, while an
		// unrecognised or null tag reaches the final branch and returns null, which callers must
		// check.
		if (TextUtils.equals(fTag, context.getString(R.string.main_fg))) {
			//主页
			return new mainFragment();
		} else if (TextUtils.equals(fTag, context.getString(R.string.ceming_fg))) {
			return new cemingFragment();
		} else if (TextUtils.equals(fTag, context.getString(R.string.quming_fg))) {
			return new qumingFragment();
		} else if (TextUtils.equals(fTag, context.getString(R.string.save_fg))) {
			return new saveFragment();
		} else if (TextUtils.equals(fTag, context.getString(R.string.user_fg))) {
				//会员中心
			return new userFragment();
		} else {
			return null;
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated------");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart------");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume------");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause------");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop------");
	}


@Override
public void onDestroyView() {
	super.onDestroyView();
	Log.d(TAG, "onDestroyView------");
}


@Override
public void onDestroy() {
	super.onDestroy();
	Log.d(TAG, "onDestroy------");
}


@Override
public void onDetach() {
	super.onDetach();
	Log.d(TAG, "onDetach------");
}


@Override
public void onHiddenChanged(boolean hidden) {
	super.onHiddenChanged(hidden);
	// Appends the new hidden flag to the log line, true after the fragment is hidden and false
	// after it is shown again.
	Log.d(TAG, "onDetach------" + hidden);
}







}
