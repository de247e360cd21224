/*
 * Hosts a single fragment full screen. On first start the fragment comes from the PendingBundle
 * singleton and the orientation and action-bar flags come from intent extras; on recreation all
 * three come from saved state. In-place navigation replaces the fragment in the container. Opening
 * a child instead parks it in PendingBundle and starts another instance of this activity for
 * result, and the child's handleResult returns its outcome to the parent's resultCallback. The
 * same onActivityResult also drives an image pick-then-crop flow and a contact picker, dispatched
 * by request code, with each caller's callback kept in a field between launch and result.
 */
package com.lanreza.kaman_android.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.ViewStub;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.ActionBarCallback;
import com.lanreza.kaman_android.activity.toolbox.ActionBarState;
import com.lanreza.kaman_android.activity.toolbox.FlagTextCallback;
import com.lanreza.kaman_android.activity.toolbox.IntentCallback;
import com.lanreza.kaman_android.activity.toolbox.ItemsCallback;
import com.lanreza.kaman_android.activity.toolbox.KamanCoreActivity;
import com.lanreza.kaman_android.activity.toolbox.ListEntry;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TextCallback;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ConnectionState;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.core.StorageManager;
import com.lanreza.kaman_android.account.screens.EditProfileFragment;
import com.lanreza.kaman_android.fragment.base.BaseFragment;
import com.lanreza.kaman_android.fragment.base.RowItem;
import com.lanreza.kaman_android.fragment.base.ViewMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FullscreenActivity extends KamanCoreActivity {

    /**
     * Kept so it can be saved in onSaveInstanceState and checked by hasPendingItems.
     */
    protected Fragment currentFragment;
    protected boolean actionBarEnabled;
    protected int orientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ignore the font size set in the user's system settings
        android.content.res.Configuration config = getResources().getConfiguration();
        // Font scale is pinned to 1.0 and scaledDensity is recomputed from it, so sp sizes equal
        // dp sizes. With density 2.0 and a user font scale of 1.3, scaledDensity becomes 2.0
        // rather than 2.6.
        config.fontScale = (float) 1.0;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = config.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(config, metrics);

        // After recreation the fragment manager still holds the fragment under the "Fullscreen"
        // key. On a fresh start it is taken from the singleton where the launching activity left
        // it.
        if (savedInstanceState != null) {
            currentFragment = fragmentManager.getFragment(savedInstanceState, "Fullscreen");
        } else {
            currentFragment = PendingBundle.getInstance().takePending();
        }

        setContentView(R.layout.activity_fullscreen);

        getWindow().setBackgroundDrawableResource(R.drawable.whitebackground);

        // Extras are read only on first creation; after that the values saved in
        // onSaveInstanceState are used.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A missing extra yields 0, which setRequestedOrientation treats as landscape.
            orientation = intent.getIntExtra("Orientation", 0);
            actionBarEnabled = intent.getBooleanExtra("ActionBar", false);
        } else {
            orientation = savedInstanceState.getInt("Orientation");
            actionBarEnabled = savedInstanceState.getBoolean("ActionBar");
        }

        setRequestedOrientation(orientation);

        // The action bar stub is inflated only when requested, so the layout carries no bar
        // otherwise.
        if (actionBarEnabled) {
            ViewStub stub = (ViewStub) findViewById(R.id.activity_fullscreen_actionbar_placeholder);
            actionBar = (NemoActionBar)stub.inflate();
            // Routes action bar events back to this activity.
            actionBar.listener = this;
        }

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_fullscreen_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);

        // Switching RowItem fragments to full-screen mode before they are attached lets them build
        // their views in that mode.
        if (currentFragment instanceof RowItem) {
            ((RowItem) currentFragment).setViewMode(ViewMode.Fullscreen);
        }

        // replace clears whatever the container held, including a fragment the system re-added on
        // recreation.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_fullscreen, currentFragment);
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("Orientation", orientation);
        outState.putBoolean("ActionBar", actionBarEnabled);

        // putFragment throws for a fragment the manager does not currently hold, so the fragment
        // is saved only while it is attached.
        if (fragmentManager.getFragments().contains(currentFragment)) {
            fragmentManager.putFragment(outState, "Fullscreen", currentFragment);
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void showItem(BaseFragment fragment) {
        // Plain showing never adds a back stack entry.
        setItemFlag(fragment, false);
    }

    @Override
    public void setItemFlag(BaseFragment fragment, boolean addToBackStack) {
        showFragmentWithAnimation(fragment, addToBackStack, false);
    }

    public void showFragmentWithAnimation(BaseFragment fragment,
                                          boolean addToBackStack,
                                          boolean horizontal) {
        currentFragment = fragment;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first two animations play on forward navigation; the last two play when the back
        // stack is popped.
        transaction.setCustomAnimations(R.anim.enter_from_left,
                R.anim.exit_to_right,
                R.anim.enter_from_right,
                R.anim.exit_to_left);
        transaction.replace(R.id.activity_fullscreen, fragment);

        if (addToBackStack) {
            // The back stack entry is named after the fragment's class.
            transaction.addToBackStack(fragment.getClass().getName());
        }

        // Set before commit; the transaction runs later, so the mode is in place before the
        // fragment creates its views.
        fragment.setViewMode(ViewMode.Fullscreen);
        transaction.commit();

        // Only fragments that provide a label are reported as analytics screens.
        if (fragment instanceof TitleSource) {
            getAppComponent().trackScreen(((TitleSource) fragment).getLabel());
        }
    }

    @Override
    public void setItemAt(BaseFragment fragment, int flag, boolean addToBackStack) {
        setItemFlag(fragment, addToBackStack);
    }

    /**
     * Held from showItemAtWithCallback until the request-code-1 result arrives.
     */
    protected IntentCallback resultCallback;
    @Override
    public void showItemAtWithCallback(BaseFragment fragment, int flag, IntentCallback callback) {
        resultCallback = callback;

        // A fragment instance cannot travel in an intent extra, so it is parked in the singleton
        // for the new instance's onCreate to take.
        PendingBundle.getInstance().setPending(fragment);

        Intent intent = new Intent(this, FullscreenActivity.class);
        // The flag becomes the child's requested orientation.
        intent.putExtra("Orientation", flag);

        if (fragment instanceof ActionBarState) {
            intent.putExtra("ActionBar", ((ActionBarState)fragment).isBarVisible());
        } else {
            intent.putExtra("ActionBar", false);
        }

        if (fragment instanceof TitleSource) {
            getAppComponent().trackScreen(((TitleSource) fragment).getLabel());
        }

        // Request code 1 ties the child's result to resultCallback in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public ViewMode getActionBarContent() {
        return null;
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        // Ends this instance, delivering resultCode and data to the parent under request code 1.
        setResult(resultCode, data);
        finish();
    }

    protected TextCallback cropCallback;
    protected Uri cropOutputUri;
    @Override
    public void setTextCallback(TextCallback callback) {
        // Starts the image flow: pick (request 2), then square crop (request 3), after which this
        // callback receives the cropped file's path or null.
        this.cropCallback = callback;

        com.soundcloud.android.crop.Crop.pickImage(this, 2);
    }

    @Override
    public void bindMessageService(ActionBarCallback callback, String topic) {

    }

    @Override
    public void unbindMessageService() {
        // No message service is bound here.
    }

    @Override
    public ConnectionState getConnectionState() {
        // No message service is bound here.
        return ConnectionState.Disconnected;
    }

    protected ItemsCallback contactCallback;
    @Override
    public void setItemsCallback(ItemsCallback callback) {
        this.contactCallback = callback;

        // Picks from phone-number rows so the returned row carries a NUMBER column; its result
        // arrives under request 4.
        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(contactIntent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes: 1 is a child full-screen activity, 2 a picked image, 3 a finished crop, 4
        // a picked contact and 5 a flag notification.
        if (requestCode == 1) {
            // Without braces, the else belongs to the inner if, so a null callback means neither
            // method is called.
            if (resultCallback != null)
                if (resultCode == RESULT_OK)
                    resultCallback.onIntentAccepted(intent);
                else
                    resultCallback.onIntentDeclined(intent);

        } else if (requestCode == 2000) {
            // Request code 2000 is ignored here
        } else if (requestCode == 2) {

            if (resultCode == RESULT_OK) {
                if (cropCallback != null) {
                    Uri uri = intent.getData();
                    // A fresh output location is kept in a field because the crop result is read
                    // from this URI in the request-3 branch, not from the returned intent.
                    cropOutputUri = StorageManager.getInstance().newDownloadUri();
                    com.soundcloud.android.crop.Crop.of(uri, cropOutputUri).asSquare().start(this, 3);
                }
            }

        } else if (requestCode == 3) {

            // Cancelled or failed crops report null. The callback is then cleared, so each
            // setTextCallback serves one result.
            if (cropCallback != null) {
                if (resultCode == RESULT_OK) {
                    cropCallback.onTextReceived(cropOutputUri.getPath());
                } else {
                    cropCallback.onTextReceived(null);
                }
            }

            cropCallback = null;

        } else if (requestCode == 4) {

            if (resultCode == RESULT_OK) {
                Cursor cursor = getContentResolver().query(intent.getData(), null, null, null, null);
                ArrayList<ListEntry> contacts = new ArrayList<ListEntry>();

                // A pick normally returns one row, but every row in the cursor is converted.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // Spaces and hyphens are stripped, a leading +98 becomes 0 and a leading
                        // 0098 is dropped. For example, "+98 912-000-0000" becomes "09120000000",
                        // while "0098 912 000 0000" becomes "9120000000", which the check below
                        // turns into "09120000000".
                        String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "").replace("-", "").replaceFirst("^\\+98", "0").replaceFirst("^0098", "");

                        // A 10-digit number starting with 9 gets a leading 0, so both prefix forms
                        // end with the same 11-digit shape.
                        if (number.length() == 10 && number.startsWith("9")) {
                            number = String.format("0%s", number);
                        }

                        contacts.add(new ListEntry(id, name, number));
                    }
                }

                cursor.close();
                // The callback fires only for an OK result, so a cancelled pick produces no call.
                if (contactCallback != null)
                    contactCallback.onItemsLoaded(contacts);
            }

        } else if (requestCode == 5) {
            // The weak reference may already be cleared, in which case the notification is
            // dropped.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onTextFlag(fragmentTag, true);
            }
        }
    }

    /**
     * Weak, so this activity does not keep the flag listener reachable.
     */
    protected WeakReference<FlagTextCallback> listenerRef;
    protected String fragmentTag;

    @Override
    public boolean hasPendingItems() {
        // Reports pending items only while the profile editor is the shown fragment.
        if (currentFragment != null &&
                currentFragment instanceof EditProfileFragment) {
            return true;
        }

        return false;
    }
}
