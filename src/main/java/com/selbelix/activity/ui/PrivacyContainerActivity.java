/*
 * Shows one fragment in R.id.container, picked from map by an integer "type" value. onCreate and
 * onStart both remove every attached fragment in the map, read type from the intent's "type" extra
 * while it is still 0, and add the fragment for that type. onNewIntent moves the current type into
 * oldType and takes the new one, and onStop detaches the fragment for oldType. Back does not
 * finish the activity; it starts MainTabActivity instead.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;

import com.selbelix.activity.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PrivacyContainerActivity extends BaseActivity {

	private Fragment fragment;
	private Map<Integer,Fragment> map=new HashMap<Integer,Fragment>();
	private FragmentManager mFragmentManager;

	/**
	 * Holds the type in effect before the last onNewIntent; it stays 0 until then, and onStop
	 * skips removal while it is 0.
	 */
	private int oldType;
	/**
	 * 0 means not yet read. The extra must hold an Integer, because a missing extra fails when the
	 * cast value is unboxed.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("onCreate");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.privacycontainer);
		initFragment() ;
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// Passing 0 for both animations turns off the activity enter and exit transition.
		overridePendingTransition(0, 0);
		Set<Map.Entry<Integer, Fragment>> set=map.entrySet();
		Iterator<Map.Entry<Integer, Fragment>> iter=set.iterator();
		while(iter.hasNext())
		{
			Map.Entry<Integer, Fragment> entry=iter.next();
			int checkedId=entry.getKey();
			Fragment value=entry.getValue();
			// Removing every attached fragment first leaves the container holding only the one
			// chosen below.
			if(map.get(checkedId)!=null&&map.get(checkedId).isAdded())
			{
				ft.remove(map.get(checkedId));
			}
		}

		if(type==0)
		{
			Intent intent=getIntent();
			type=(Integer) intent.getExtras().get("type");
		}

		fragment = map.get(type);
		// Custom animations apply only to operations added after this call, so these affect the
		// add or replace that follows.
		ft.setCustomAnimations(R.anim.activity_right_in, R.anim.activity_left_out);
		// Add when not yet attached. For the same type, add again; otherwise replace what the
		// container holds. A type with no fragment leaves the container empty.
		if (fragment == null) {
		} else if (!fragment.isAdded()) {
			// 先判断是否被add过
			ft.add(R.id.container, fragment);
		} else if(oldType==type) {
			ft.add(R.id.container, fragment);
		}else
		{
			ft.replace(R.id.container, fragment);
		}

	    ft.setCustomAnimations(R.anim.activity_right_in, R.anim.activity_left_out);
		// A fade transition is used alongside the custom animations.
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		ft.commit(); // 提交

		super.register();
	}

	private void initFragment() {
		mFragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void onStart() {
		System.out.println("onStart");

		super.onStart();

		// On first launch onCreate and onStart both run, so two transactions are committed, each
		// clearing the container and adding the fragment again.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
        Set<Map.Entry<Integer, Fragment>> set=map.entrySet();
        Iterator<Map.Entry<Integer, Fragment>> iter=set.iterator();
        while(iter.hasNext())
        {
            Map.Entry<Integer, Fragment> entry=iter.next();
            int checkedId=entry.getKey();
            Fragment value=entry.getValue();
            if(map.get(checkedId)!=null&&map.get(checkedId).isAdded())
            {
                ft.remove(map.get(checkedId));
            }
        }

        if(type==0)
        {
            Intent intent=getIntent();
            type=(Integer) intent.getExtras().get("type");
        }

        fragment=map.get(type); 
         ft.setCustomAnimations(R.anim.activity_right_in, R.anim.activity_left_out);
         if (fragment != null)
         ft.add(R.id.container, fragment);

        ft.setCustomAnimations(R.anim.activity_right_in, R.anim.activity_left_out);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        ft.commit(); //提交
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		System.out.println("onStop");
		super.onStop();

			// Runs only once onNewIntent has set oldType.
			if(oldType!=0)
			{
				FragmentTransaction  ft = mFragmentManager.beginTransaction(); 
				if(map.get(oldType)!=null&&map.get(oldType).isAdded())
				{
				ft.remove(map.get(oldType));
				}
				// commitAllowingStateLoss is used because by onStop the state may already be
				// saved, and a plain commit after onSaveInstanceState throws
				// IllegalStateException.
				ft.commitAllowingStateLoss();
			}
	}

	@Override
	public void onBackPressed() {

		// Back does not call finish, so this activity stays on the stack under MainTabActivity.
		Intent i = new Intent(this, MainTabActivity.class);  
		this.startActivity(i); 
	}

	@Override
	protected void onNewIntent(Intent intent) {
		System.out.println("onNewIntent");
		super.onNewIntent(intent);
		Bundle bundle=intent.getExtras();
		// The previous type is saved before it is overwritten so that onStop can remove that
		// type's fragment.
		oldType=type;
		type=(Integer) bundle.get("type");
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause()");
	}

	@Override
	protected void onRestart() {

		System.out.println("onRestart");
		super.onRestart();
		System.out.println("onRestart()");
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		System.out.println("onCreateView");
		// Returning null makes the LayoutInflater create every view the default way.
		return null;
	}

}
