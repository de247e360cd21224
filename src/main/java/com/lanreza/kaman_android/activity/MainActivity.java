/*
 * Hosts the app's one- or two-pane shell. It starts the shared singletons and the download
 * service, restores or creates a navigation fragment (plus a details fragment in two-pane mode),
 * and swaps fragments into the root and details containers when fragments ask. In one-pane mode a
 * detail item opens in FullscreenActivity through PendingBundle instead. Results from that
 * activity, the image picker and cropper, and the contact picker return through onActivityResult,
 * keyed by request codes 1 to 5. A bound MessageService and a broadcast receiver that is
 * registered only between onResume and onPause feed connection events to the listener given to
 * bindMessageService.
 */
package com.lanreza.kaman_android.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.education.AppUpdateChecker;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.account.screens.EditProfileFragment;
import com.lanreza.kaman_android.activity.toolbox.ActionBarCallback;
import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.ActionBarState;
import com.lanreza.kaman_android.activity.toolbox.FlagTextCallback;
import com.lanreza.kaman_android.activity.toolbox.IntentCallback;
import com.lanreza.kaman_android.activity.toolbox.ItemsCallback;
import com.lanreza.kaman_android.activity.toolbox.KamanCoreActivity;
import com.lanreza.kaman_android.activity.toolbox.ListEntry;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TextCallback;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.fragment.base.BaseFragment;
import com.lanreza.kaman_android.fragment.base.ViewMode;
import com.lanreza.kaman_android.form.LoginFragment;
import com.lanreza.kaman_android.screens.MainMenuScreen;
import com.lanreza.kaman_android.screens.TabletDetailsScreen;
import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.ConnectionState;
import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.DownloadService;
import com.lanreza.kaman_android.core.IdentityWeakReference;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.MediaCache;
import com.lanreza.kaman_android.core.MessageService;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.core.StorageManager;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.UiAction;
import com.lanreza.kaman_android.core.events.ActionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainActivity extends KamanCoreActivity implements ActionListener {
    /**
     * Static so other classes can read it; onCreate overwrites it from a resource, so 500 holds
     * only until the first activity is created.
     */
    public static int fragmentTransitionDuration = 500;

    /**
     * The fragment in the root container; onBackStackChanged re-reads it so it still matches the
     * screen after a pop.
     */
    protected BaseFragment navigationFragment;
    /**
     * Created by initFragments only in two-pane mode; setItemAt and refreshContent replace it.
     */
    protected BaseFragment detailsFragment;

    protected NemoActionBar detailsActionBar;
    protected ActionBarListener detailsActionBarListener;
    /**
     * Replaced on every showItemAtWithCallback call, so only the latest caller hears the request
     * code 1 result.
     */
    protected IntentCallback fullscreenCallback;

    /**
     * Held from the image pick (code 2) through the crop (code 3) and cleared after the crop;
     * cropOutputUri is chosen in step 2 and read in step 3.
     */
    protected TextCallback imageCropCallback;
    protected Uri cropOutputUri;

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected of
     * messageServiceConnection.
     */
    protected MessageService messageService;
    protected ServiceConnection messageServiceConnection = new MessageServiceConnection(this);
    /**
     * Weak so the activity does not keep a bound listener alive; MessageReceiver drops events once
     * it is cleared or collected.
     */
    protected WeakReference<ActionBarCallback> messageListener;
    protected BroadcastReceiver messageReceiver = new MessageReceiver(this);


    protected String pendingFragmentTag;
    /**
     * Read only when a request code 5 result arrives.
     */
    protected WeakReference<FlagTextCallback> resultFragmentReference;
    protected ItemsCallback contactPickCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation comes from a resource integer, so it can vary with the device
        // configuration.
        setRequestedOrientation(getResources().getInteger(R.integer.application_orientation));
        finishOnBack = false;
        // These long-lived singletons get the application context rather than the activity, so
        // they are not tied to this activity instance.
        StorageManager.getInstance().attachContext(getApplicationContext());
        AppPreferences.getInstance().initialize(getApplicationContext());
        NetworkManager.getInstance().init(getApplicationContext());
        DatabaseManager.getInstance().init(getApplicationContext());
        DownloadManager.getInstance().init(getApplicationContext());
        startService(new Intent(this, DownloadService.class));
        MediaCache.getInstance().init(getApplicationContext());
        StudyDataUtils.loadResources(getApplicationContext());

        // Registration lets onEvent hide the soft keyboard when an Application event asks for it.
        ListenerRegistry.getInstance().addListener(FeatureType.Application, this);
        // The update check reports through AppUpdateCallback, which shows its dialogs on this
        // activity.
        AppUpdateChecker.getInstance().checkForUpdate(getApplicationContext(), new AppUpdateCallback(this));
        UserSession.getInstance().restoreSession();

        // After recreation both saved fragments are fetched by the keys onSaveInstanceState used;
        // if either is missing, for example when no details fragment existed at save time,
        // initFragments builds both anew.
        if(savedInstanceState != null) {
            navigationFragment = (BaseFragment) fragmentManager.getFragment(savedInstanceState, "Navigation");
            detailsFragment = (BaseFragment) fragmentManager.getFragment(savedInstanceState, "Details");

            if(navigationFragment == null || detailsFragment == null)
                initFragments();
        } else
            initFragments();

        // Set again here because restored fragments do not pass through initFragments.
        navigationFragment.setViewMode(ViewMode.Navigation);
        setContentView(R.layout.activity_main);
        fragmentTransitionDuration = getResources().getInteger(R.integer.fragment_transition_duration);
        getWindow().setBackgroundDrawableResource(R.drawable.whitebackground);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_root_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);

        // The main bar is inflated from a ViewStub, and its clicks come back to this activity,
        // which forwards them to actionBarListener.
        ViewStub actionbarStub = (ViewStub) findViewById(R.id.activity_root_actionbar_placeholder);
        actionBar = (NemoActionBar) actionbarStub.inflate();
        actionBar.listener = this;

        // The back-stack listener keeps navigationFragment in sync and stops the refresh
        // indicator.
        fragmentManager.addOnBackStackChangedListener(this);
        // The first fragments use replace with no back-stack entry, so they are the base that Back
        // returns to.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_root_layout, navigationFragment);

        // The details container and its own action bar are used only when twoPane is true.
        if(twoPane) {
            detailsFragment.setViewMode(ViewMode.Details);
            fragmentTransaction.replace(R.id.activity_details_layout, detailsFragment);
            ViewStub detailsActionbarStub = (ViewStub) findViewById(R.id.activity_details_actionbar_placeholder);
            detailsActionBar = (NemoActionBar) detailsActionbarStub.inflate();
            detailsActionBar.listener = this;
            // The details bar starts hidden. setItemAt shows it only for ActionBarState fragments
            // whose isBarVisible() is true.
            detailsActionBar.setActionBarVisibleStatus(false);
        }

        // Both pane replacements commit together in one transaction.
        fragmentTransaction.commit();
    }

    /**
     * After the first run the menu screen is shown; on the first run the login screen is shown.
     * Outside two-pane mode detailsFragment keeps whatever value it had.
     */
    protected void initFragments() {
        if(!AppPreferences.getInstance().isFirstRun()) //showing main menu
            navigationFragment = new MainMenuScreen();
        else //showing first run screen
            navigationFragment = new LoginFragment();


        navigationFragment.setViewMode(ViewMode.Navigation);

        if(isTwoPane()) {
            detailsFragment = new TabletDetailsScreen();
            detailsFragment.setViewMode(ViewMode.Details);
        }
    }

    @Override
    public boolean hasPendingItems() {
        // Only an EditProfileFragment in the details pane counts as pending; null fails the
        // instanceof test anyway.
        return detailsFragment != null && detailsFragment instanceof EditProfileFragment;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics records only the time the
        // activity is started.
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors registration in onResume, so broadcasts reach messageListener only while the
        // activity is in the foreground.
        unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter messageFilter = new IntentFilter("com.lanreza.kaman_android.msgs_action");
        // From API 33 the receiver is registered as not exported, so other apps' broadcasts on
        // this action do not reach it; older versions use the two-argument call.
        if(Build.VERSION.SDK_INT >= 33)
            registerReceiver(messageReceiver, messageFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(messageReceiver, messageFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same keys that onCreate reads back.
        if(navigationFragment != null)
            fragmentManager.putFragment(outState, "Navigation", navigationFragment);

        if(detailsFragment != null)
            fragmentManager.putFragment(outState, "Details", detailsFragment);
    }

    @Override
    public void showItem(BaseFragment f) {
        // Always adds the new screen to the back stack.
        showNavigationFragment(f, true, false);
    }

    @Override
    public void setItemFlag(BaseFragment f, boolean isLocked) {
        // Adds a back-stack entry only when isLocked is true.
        showNavigationFragment(f, isLocked, false);
    }

    /**
     * flag asks for a back-stack entry and backStackInclusive vetoes it. For example, (f, true,
     * false) pushes an entry named after f's class, while (f, true, true) or (f, false, any)
     * replaces the screen so Back cannot return to the old one.
     */
    public void showNavigationFragment(BaseFragment navFragment, boolean flag, boolean backStackInclusive) {
        navigationFragment = navFragment;

        if(isKeyboardShown())
            hideKeyboard();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The first two animations play on the forward replace; the last two play when this entry
        // is popped.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.replace(R.id.activity_root_layout, navFragment);

        if(flag && !backStackInclusive)
            fragmentTransaction.addToBackStack(navFragment.getClass().getName());

        navFragment.setViewMode(ViewMode.Navigation);
        fragmentTransaction.commit();

        // A screen is tracked only if the fragment supplies a label through TitleSource.
        if(navFragment instanceof TitleSource) {
            getAppComponent().trackScreen(((TitleSource) navFragment).getLabel());
        }
    }

    @Override
    public void setItemAt(BaseFragment f, int position, boolean flag) {
        if(isKeyboardShown())
            hideKeyboard();

        // In two-pane mode the item fades into the details container; otherwise it goes fullscreen
        // with no callback, and position becomes the Orientation extra.
        if(twoPane) {
            detailsFragment = f;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_fade_in, R.anim.exit_fade_out);
            fragmentTransaction.replace(R.id.activity_details_layout, f);
            f.setViewMode(ViewMode.Details);
            fragmentTransaction.commit();

            if(f instanceof ActionBarState) {
                ActionBarState abs = (ActionBarState)f;

                // The details bar is changed only when its state differs from what the fragment
                // wants; fragments without ActionBarState get it hidden.
                if(detailsActionBar.isActionBarVisible() != abs.isBarVisible())
                    detailsActionBar.setActionBarVisibleStatus(abs.isBarVisible());
            } else {
                if(detailsActionBar.isActionBarVisible())
                    detailsActionBar.setActionBarVisibleStatus(false);
            }
        } else {
            showItemAtWithCallback(f, position, null);
        }

        // Tracked in both modes, after the fragment is shown.
        if(f instanceof TitleSource) {
            getAppComponent().trackScreen(((TitleSource) f).getLabel());
        }
    }

    @Override
    public void showItemAtWithCallback(BaseFragment f, int position, IntentCallback callback) {
        fullscreenCallback = callback;

        if(isKeyboardShown())
            hideKeyboard();

        // FullscreenActivity gets the fragment instance through PendingBundle, since the intent
        // carries only the orientation and the action-bar flag.
        PendingBundle.getInstance().setPending(f);
        Intent i = new Intent(this, FullscreenActivity.class);
        i.putExtra("Orientation", position);

        if(f instanceof ActionBarState)
            i.putExtra("ActionBar", ((ActionBarState) f).isBarVisible());
        else
            i.putExtra("ActionBar", false);

        f.setViewMode(ViewMode.Fullscreen);
        // Request code 1 sends the result to fullscreenCallback in onActivityResult.
        startActivityForResult(i, 1);
    }

    @Override
    public void refreshContent() {
        // Resets the details pane to a fresh TabletDetailsScreen and hides the details bar; this
        // needs detailsActionBar, which onCreate inflates only in two-pane mode.
        detailsFragment = new TabletDetailsScreen();
        detailsFragment.setViewMode(ViewMode.Details);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_fade_in, R.anim.exit_fade_out);
        fragmentTransaction.replace(R.id.activity_details_layout, detailsFragment);

        if(detailsActionBar.isActionBarVisible())
            detailsActionBar.setActionBarVisibleStatus(false);

        fragmentTransaction.commit();
    }

    @Override
    public void updateActionBar(ActionBarState f, boolean status) {
        // The fragment's own getActionBarContent picks the bar: Details goes to the details bar,
        // and any other value, including null, goes to the main bar.
        if(f.getActionBarContent() == ViewMode.Details)
            detailsActionBar.updateWithState(f, status);
        else
            actionBar.updateWithState(f, status);
    }

    @Override
    public void setActionBarListener(ActionBarListener listener) {
        // Uses the same rule as updateActionBar, so a listener and the state it drives address the
        // same bar.
        if(listener.getActionBarContent() == ViewMode.Details)
            detailsActionBarListener = listener;
        else
            actionBarListener = listener;
    }

    @Override
    public void onLeftButtonClick(NemoActionBar nemoActionBar) {
        // Clicks are routed by which bar instance raised them; the main bar's listener may be
        // unset, so it is checked for null first.
        if(nemoActionBar == detailsActionBar) {
            detailsActionBarListener.onLeftButtonClick(nemoActionBar);
        } else {
            if(actionBarListener != null)
                actionBarListener.onLeftButtonClick(nemoActionBar);
        }
    }

    @Override
    public void onRightButtonClick(NemoActionBar nemoActionBar) {
        if(nemoActionBar == detailsActionBar)
            detailsActionBarListener.onRightButtonClick(nemoActionBar);
        else {
            if(actionBarListener != null)
                actionBarListener.onRightButtonClick(nemoActionBar);
        }
    }

    @Override
    public ViewMode getActionBarContent() {
        return null;
    }

    @Override
    public void onBackStackChanged() {
        // Runs after every push or pop: it stops a running refresh indicator, then re-reads the
        // root container so navigationFragment is what Back left on screen.
        if(swipeRefresh != null && swipeRefresh.isRefreshing() && swipeRefresh.isEnabled()) {
            swipeRefresh.setRefreshing(false);
        }

        navigationFragment = (BaseFragment) fragmentManager.findFragmentById(R.id.activity_root_layout);
    }

    @Override
    public void handleResult(int requestCode, Intent data) {

    }

    @Override
    public void setTextCallback(TextCallback callback) {
        imageCropCallback = callback;
        // Request code 2 leads to the crop step, so the callback receives a file path, not the raw
        // picked image.
        com.soundcloud.android.crop.Crop.pickImage(this, 2);
    }

    @Override
    public void bindMessageService(ActionBarCallback callback, String topic) {
        // An identity-based weak reference stops MessageReceiver from keeping the listener alive.
        // messageService is set later, in onServiceConnected, and BIND_AUTO_CREATE creates the
        // service if it is not running.
        messageListener = new IdentityWeakReference<ActionBarCallback>(callback);
        Intent msgServiceIntent = new Intent(getApplicationContext(), MessageService.class);
        msgServiceIntent.putExtra("topic", topic);
        bindService(msgServiceIntent, messageServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public ConnectionState getConnectionState() {
        // The bound message service's last broadcast state, or Disconnected while none is bound.
        return messageService != null && messageService.getConnectionState() != null ?
            messageService.getConnectionState() : ConnectionState.Disconnected;
    }

    @Override
    public void unbindMessageService() {
        // The listener is cleared first, so broadcasts still arriving are ignored by
        // MessageReceiver.
        messageListener = null;
        unbindService(messageServiceConnection);
    }

    @Override
    public void setItemsCallback(ItemsCallback listener) {
        contactPickCallback = listener;
        // Opens the phone-number picker; the picked rows are parsed under request code 4.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code: 1 is the fullscreen result, 2 a picked image to crop, 3
        // a finished crop, 4 a contact pick and 5 a fragment result; other codes do nothing.
        if(requestCode == 1) {
            if(fullscreenCallback != null) {
                // Any result other than RESULT_OK, including a cancel, goes to onIntentDeclined.
                if(resultCode == RESULT_OK)
                    fullscreenCallback.onIntentAccepted(data);
                else
                    fullscreenCallback.onIntentDeclined(data);
            }
        } else if(requestCode == 2000) {
            // request code 2000 is deliberately ignored here
        } else if(requestCode == 2) {
            if(resultCode == RESULT_OK) {
                if(imageCropCallback != null) {
                    Uri sourceUri = data.getData();
                    // The crop writes to a new Uri from StorageManager, which is kept in the field
                    // because the crop result arrives separately under code 3.
                    cropOutputUri = StorageManager.getInstance().newDownloadUri();
                    // asSquare forces a 1:1 crop area, and code 3 routes the crop result back
                    // here.
                    com.soundcloud.android.crop.Crop.of(sourceUri, cropOutputUri).asSquare().start(this, 3);
                }
            }
        } else if(requestCode == 3) {
            if(resultCode == RESULT_OK) {
                if(imageCropCallback != null)
                    imageCropCallback.onTextReceived(cropOutputUri.getPath());
            } else {
                if(imageCropCallback != null)
                    imageCropCallback.onTextReceived(null);
            }

            // Cleared after either outcome, so a later code 3 result with no new request reaches
            // no callback.
            imageCropCallback = null;
        } else if(requestCode == 4) {
            if(resultCode == RESULT_OK) {
                ContentResolver cr = getContentResolver();
                Uri contactUri = data.getData();
                //A Cursor providing access to a subset of rows of the table(s).
                Cursor cursor = cr.query(contactUri, null, null, null, null);
                // Stays empty when the cursor has no rows, and the callback still receives it.
                ArrayList<ListEntry> adresses = new ArrayList<>();

                //What moveToNext() method returns?
                /*
                Returns:	true if the cursor is not already past the end of the result set.
                false if the cursor is past the end of the result set, or the result
                set is empty
                 */
                if(cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        //Return the column index in the cursor if a column exists with a
                        //given columnName, -1 otherwise
                        String id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String address = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
                        // Worked examples: "+98 912-345 6789" becomes "09123456789" once "+98" is
                        // replaced by "0". "0098 912 345 6789" becomes "9123456789", and the
                        // 10-digit rule below prefixes "0". replace() acts on every occurrence,
                        // while "0098" is removed only as a prefix.
                        address = address.replace(" ", "");
                        address = address.replace("-", "");
                        address = address.replace("+98", "0");
                        if(address.startsWith("0098"))
                            address = address.substring(4);

                        // Only a 10-digit number starting with 9 gets the 0 prefix; other lengths
                        // and leading digits are kept unchanged.
                        if(address.length() == 10 && address.startsWith("9"))
                            address = String.format("0%s", address);

                        adresses.add(new ListEntry(id, name, address));
                    }
                }

                cursor.close();

                // Runs only for RESULT_OK, so a cancelled pick never reaches the callback.
                if(contactPickCallback != null)
                    contactPickCallback.onItemsLoaded(adresses);
            }
        } else if(requestCode == 5) {
            //report back to a callback fragment to receive a result
            if(resultFragmentReference != null && resultFragmentReference.get() != null) {
                // Reports the stored tag with true whatever resultCode is, and only while the
                // referenced callback is still alive.
                resultFragmentReference.get().onTextFlag(pendingFragmentTag, true);
            }
        }
    }

    @Override
    public void onEvent(FeatureType ft, int what, Object arg) {
        // Only the HideSoftKeyboard action of Application events does anything; with no focused
        // view there is no window token, so nothing is hidden.
        if(ft == FeatureType.Application) {
            if(what == UiAction.HideSoftKeyboard.getValue()) {
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if(getCurrentFocus() != null)
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
