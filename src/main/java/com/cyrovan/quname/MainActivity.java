/*
 * Hosts the app's bottom tab bar. Each of five clickable layouts selects a tab, and that tab's
 * fragment is shown in R.id.content while the fragment shown before is detached. A click goes
 * through setTabSelection, which highlights the layout and calls switchFragment. switchFragment
 * queues detach and attach steps on the one FragmentTransaction held in mFragmentTransaction and
 * commits them together in commitTransactions. The static curFragmentTag records the visible tab
 * and is saved across recreation. On start the activity also loads the stored account and, if one
 * exists, logs in on a background thread.
 */
package com.cyrovan.quname;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyrovan.quname.http.ComFactory;
import com.cyrovan.quname.http.HttpAuthException;
import com.cyrovan.quname.http.HttpException;
import com.cyrovan.quname.http.HttpServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";

    /**
     * Static, so every instance of this activity shares the value and it outlives any one
     * instance; switchFragment compares against it to find the fragment to detach.
     */
    public static String curFragmentTag;
    private FragmentManager fragmentManager;
    /**
     * Detach, attach and add steps are queued here; commitTransactions commits it and sets it back
     * to null.
     */
    private FragmentTransaction mFragmentTransaction;
    public mainFragment MainFragment;
    private cemingFragment CemingFragment;
    private qumingFragment QumingFragment;
    private saveFragment SaveFragment;
    private userFragment UserFragment;
    private userFragment simpleFragment;

    private View mainLayout;
    private View cemingLayout;
    private View qumingLayout;
    private View saveLayout;
    private View userLayout;
    private TextView messageText;
    private TextView newsText;
    private TextView contactsText;
    private TextView settingText;
    private Thread LoginThread;
    /**
     * Userinfo preferences; Login writes the account back to them after a successful login.
     */
    SharedPreferences shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        
        // Mode 0 is the value of MODE_PRIVATE.
        SharedPreferences getopentag=getSharedPreferences("OpenTag",0); 
        SharedPreferences sendPrefs=getSharedPreferences("XiaoMiSend",MODE_PRIVATE);
        ExitApp.getInstance().GetVivoSend(sendPrefs);
        VivoSend.getInstance().init();
        String openstring =ExitApp.getInstance().OpenTagR(getopentag); 
        if(!openstring.equals("1")){
    		GlobalVar.getInstance().StartOpen(getopentag);
    	}
        
        initViews();
        fragmentManager = getSupportFragmentManager();
        // Needs fragmentManager from the line above and the views from initViews, because it sets
        // qumingLayout's background. On a recreation the manager has restored the tabs'
        // fragments, so only the saved tab is selected again.
        if (savedInstanceState == null) {
            setCurrentFragment();
        } else {
            setTabSelection(savedInstanceState.getString("curFragmentTag"));
        }
        Log.e("setTagSele", "currentTag" + curFragmentTag + "-----tag----");
        shared = getSharedPreferences("Userinfo", 0);
        // uReadShare loads the stored account from Userinfo before the check below reads it from
        // GlobalVar, so this order matters.
        ExitApp.getInstance().uReadShare( shared);
        if(!GlobalVar.getInstance().getAccounts().equals("")){
        	// Login does network work, so it runs off the main thread; nothing here waits for it
        	// or reads its result.
        	LoginThread=new Thread(new Runnable() {
    			@Override
    			public void run() {
    				Login();
    			}
    		});
            LoginThread.start();
        }
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so that the same tab is selected after the activity is recreated.
        outState.putString("curFragmentTag", curFragmentTag);
    }

    private void initViews() {
        mainLayout = findViewById(R.id.main_layout);
        cemingLayout = findViewById(R.id.ceming_layout);
        qumingLayout = findViewById(R.id.quming_layout);
        saveLayout = findViewById(R.id.save_layout);
        userLayout = findViewById(R.id.user_layout);

        mainLayout.setOnClickListener(this);
        cemingLayout.setOnClickListener(this);
        qumingLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.e("setTagSele", "currentTag" + curFragmentTag + "-----tag----");
        // Each layout maps to its tab's tag string, and the same strings serve as fragment tags in
        // the FragmentManager.
        switch (v.getId()) {
            case R.id.main_layout:
                setTabSelection(this.getString(R.string.main_fg));
                break;
            case R.id.ceming_layout:
                setTabSelection(this.getString(R.string.ceming_fg));
                break;
            case R.id.quming_layout:
            	setTabSelection(this.getString(R.string.quming_fg));
                break;
            case R.id.save_layout:
                setTabSelection(this.getString(R.string.save_fg));
                break;
            case R.id.user_layout:
                setTabSelection(this.getString(R.string.user_fg));
                break;
            default:
                break;
        }
    }


    private void setCurrentFragment(){
        clearSelection();
        mFragmentTransaction = fragmentManager.beginTransaction();
        qumingLayout.setBackgroundResource(R.drawable.bottom_select_bg);
        if(QumingFragment==null){
        	QumingFragment=new qumingFragment();
        	mFragmentTransaction.add(R.id.content, QumingFragment,this.getString(R.string.quming_fg));
			commitTransactions();
        }
        // Once this tag is set, a click on the quming tab finds it equal and does nothing, while a
        // click on another tab detaches this fragment by its tag.
        curFragmentTag=this.getString(R.string.quming_fg);
    }
    

    /**
     * Every selection clears all highlights and begins a new transaction, which replaces any
     * transaction still held in the field.
     */
    public void setTabSelection(String tag) {
        // 开启一个Fragment事务
        clearSelection();
        mFragmentTransaction = fragmentManager.beginTransaction();
        Log.e("setTagSele", "currentTag" + curFragmentTag + "-----tag----" + tag);

        if (TextUtils.equals(tag, this.getString(R.string.main_fg))) {
            mainLayout.setBackgroundResource(R.drawable.bottom_select_bg);
            if (MainFragment == null) {
                // 如果MainFragment为空，则创建一个
            	MainFragment = new mainFragment();
            }

        } else if (TextUtils.equals(tag, this.getString(R.string.ceming_fg))) {
            cemingLayout.setBackgroundResource(R.drawable.bottom_select_bg);
            Log.e("MainActivity","contact");
            if (CemingFragment == null) {
            	CemingFragment = new cemingFragment();
            }

        } else if (TextUtils.equals(tag, this.getString(R.string.quming_fg))) {
            qumingLayout.setBackgroundResource(R.drawable.bottom_select_bg);
            if (QumingFragment == null) {
            	QumingFragment = new qumingFragment();
            }

        } else if (TextUtils.equals(tag, this.getString(R.string.save_fg))) {
            saveLayout.setBackgroundResource(R.drawable.bottom_select_bg);
            if (SaveFragment == null) {
            	SaveFragment = new saveFragment();
            }

        } else if (TextUtils.equals(tag, this.getString(R.string.user_fg))) {
            userLayout.setBackgroundResource(R.drawable.bottom_select_bg);
            if (UserFragment == null) {
            	UserFragment = new userFragment();
            }
        }

        switchFragment(tag);
    }
    
    //切换Fragment
    public void switchFragment(String tag){
    	// Selecting the tab already shown returns before any detach or commit, so the transaction
    	// begun by setTabSelection stays empty.
    	if(TextUtils.equals(tag, curFragmentTag)){
    		Log.e("switchFragment","curTag == tag");

    		return;
    	}
    	// The tag is null only when no tab has been recorded yet; in that case there is nothing to
    	// detach.
    	if(curFragmentTag!=null ){
    		detachFragment(getFragment(curFragmentTag));
    	}
    	// For example, going from quming to main detaches the quming fragment, which keeps it in
    	// the manager with its state, and attaches or adds the main one in the same commit.
    	attachFragment(R.id.content, getFragment(tag),tag);
        curFragmentTag=tag;
        Log.e(" after switchFrag","currenttag--->"+curFragmentTag);
    	commitTransactions();
    	
    }
    
    private void detachFragment(Fragment f) {
        // Null and already detached fragments are skipped, so the same step is never queued twice.
        if (f != null && !f.isDetached()) {
        	Log.d("detachFragment-->", f.getTag());
            ensureTransaction();
            mFragmentTransaction.detach(f);
        }
     }
    
    // 如果没有事务则创建一个
    private FragmentTransaction ensureTransaction() {
        if (mFragmentTransaction == null) {
        	mFragmentTransaction = fragmentManager.beginTransaction();
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }

        return mFragmentTransaction;
    }
    private void  attachFragment(int layout, Fragment f, String tag) {
        if (f != null) {
            // A detached fragment is still known to the manager and only needs attach. A fragment
            // never added is added with its tag so that getFragment finds it next time. One
            // already attached is left alone.
            if (f.isDetached()) {
                ensureTransaction();
                mFragmentTransaction.attach(f);
            } else if (!f.isAdded()) {
                ensureTransaction();
                mFragmentTransaction.add(layout, f, tag);
            }
        }
    }

    // 提交事务
    private void commitTransactions() {
        // An empty transaction is neither committed nor cleared, so it stays in the field until
        // setTabSelection replaces it.
        if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
        	mFragmentTransaction.commit();
        	// Clearing the field makes ensureTransaction begin a fresh transaction for the next
        	// switch.
        	mFragmentTransaction = null;
        }
    }
    
    private Fragment getFragment(String tag) {
		// A fragment already in the manager under this tag is reused with its state; only when
		// none exists does BaseFragment.newInstance build one.
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if(fragment == null) fragment = BaseFragment.newInstance(this.getApplicationContext(), tag) ;
		return fragment;
	}

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        // Resource id 0 removes the background, so no tab stays highlighted before the chosen one
        // is set.
        mainLayout.setBackgroundResource(0);
        cemingLayout.setBackgroundResource(0);
        qumingLayout.setBackgroundResource(0);
        saveLayout.setBackgroundResource(0);
        userLayout.setBackgroundResource(0);
    }


    /**
     * 自动登录
     */
    private void Login(){
		JSONObject data = new JSONObject();
		try {
			// Account and password are each Base64-encoded with DEFAULT flags, which wrap lines
			// and end the output with a newline.
			String udata=Base64.encodeToString(GlobalVar.getInstance().getAccounts().getBytes(), Base64.DEFAULT)  ;
			String pdata=Base64.encodeToString(GlobalVar.getInstance().getAccountsPassWord().getBytes(), Base64.DEFAULT)  ;
			data.put("userName", udata);
			data.put("userPwd", pdata);
			data.put("loginReg", 0);
			data.put("UserLaiyu", ExitApp.getInstance().getDeviceBrand());
			
			// A non-null result counts as success. The account, password, session id and the flag
			// "1" are then written to Userinfo.
			if (ComFactory.getInstance().getNamedata().login(data, "") != null) {
				ExitApp.getInstance().uWriteShare(GlobalVar.getInstance().getAccounts(), GlobalVar.getInstance().getAccountsPassWord(),
						GlobalVar.getInstance().getSessenID(), "1", shared);
			}
		} catch (HttpAuthException e) {
			// Each failure only prints its stack trace, so a failed auto-login changes no stored
			// data and shows the user nothing.
			e.printStackTrace();
		} catch (HttpServerException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both key-down and key-up because true is returned, so the default
        // back handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) // 按下的如果是BACK，同时没有重复
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                // The first press sets the shared isexit flag and shows a tip. A press while the
                // flag is still set opens the home screen and ends the process.
                if (!ExitApp.getInstance().isexit) {	
                    ExitApp.getInstance().isexit = true;
                    PubClass.ShowTip(
                            this.getApplicationContext(), "再按一次退出软件!");
                }
                else {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                    System.exit(0);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent instead of the one that first started
        // the activity.
        setIntent(intent);
        String index = getIntent().getStringExtra("index");
        // Only an index extra of "1" switches to the quming tab; any other value, or no extra,
        // leaves the current tab shown.
        if (index != null && index.equals("1")) {
            setTabSelection(this.getString(R.string.quming_fg));
        }
    }
	
}
