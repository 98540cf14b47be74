/*
 * Provides a base activity for screens built from stacked fragments, with shared toolbar styling,
 * dialogs, list setup and connectivity callbacks. The fragments list records fragments in the
 * order openFragment adds them, so the last entry is the top. That order feeds getTopFragmentTag,
 * popFragment, the busy check behind back handling, and the tags saved in onSaveInstanceState for
 * restoreFragments to read back. onCreate builds the progress dialog, home indicator, screen width
 * and task runner. Subclasses then call resetFragments, initHelper and setContainer in that order,
 * because addFragment does nothing while the list is null and setContainer checks whether the
 * helper exists.
 */
package com.solririo.cursopowerppt.ypylibs.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solririo.cursopowerppt.R;
import com.solririo.cursopowerppt.ypylibs.fragment.YPYFragment;
import com.solririo.cursopowerppt.ypylibs.view.ListDividerDecoration;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.AdConfig;
import unnamed.DisplayUtils;
import unnamed.ExecutorProvider;
import unnamed.FontLoader;
import unnamed.FragmentHost;
import unnamed.MainThreadProvider;
import unnamed.ResultCallback;
import unnamed.ScreenUtils;
import unnamed.SdkUtils;
import unnamed.TaskRunner;

public abstract class YPYFragmentActivity extends AppCompatActivity implements FragmentHost {

    /**
     * Receives the online state each time a connectivity broadcast reaches the receiver registered
     * by registerConnectivityListener.
     */
    public interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }

    /**
     * Ignores the broadcast's extras and asks ActivityUtils.isOnline for the current state. The
     * listener field is read at delivery time, so a null listener simply drops the event.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (connectivityListener != null) {
                connectivityListener.onConnectivityChanged(ActivityUtils.isOnline(YPYFragmentActivity.this));
            }
        }
    }

    /**
     * Chooses which dialog the back key shows once nothing else consumes it: false gives the
     * Material confirm dialog, true gives the custom exit dialog.
     */
    private boolean extendedExitDialog;
    private ConnectivityListener connectivityListener;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Holds one dialog built in onCreate and reused by showProgressMessage and hideProgressDialog.
     * It stays null if creation threw.
     */
    private Dialog progressDialog;
    public AdConfig helper;
    public SearchView searchView;
    public ViewGroup fragmentContainer;
    public TaskRunner taskRunner;
    public int actionBarIconColor;
    public Drawable homeIndicator;
    /**
     * Stays null until resetFragments runs. Until then addFragment, restoreFragments and the back
     * and tag queries treat the stack as empty.
     */
    public ArrayList<Fragment> fragments;
    /**
     * Set from ScreenUtils in onCreate. It stays 0 when that call returns null or an array that is
     * not exactly two long.
     */
    private int screenWidth;

    /**
     * Builds the dialog from item_progress_bar and makes it non-cancelable. That layout must
     * contain tv_message, or showProgressMessage never shows the dialog.
     */
    private void createProgressDialog() {
        try {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.item_progress_bar);
            progressDialog.setCancelable(false);
            // consume the back key while the progress dialog is shown
            progressDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the custom exit dialog on each call. Its window is sized to the screen width minus 50
     * pixels, and it can be closed with back but not by touching outside.
     */
    private void showExitDialog() {

        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_exit1);
            dialog.getWindow().setLayout(DisplayUtils.getScreenWidth() - 50, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            LinearLayout rateus, shareapp, nothnks;
            rateus = dialog.findViewById(R.id.rateus);
            shareapp = dialog.findViewById(R.id.shareapp);
            nothnks = dialog.findViewById(R.id.nothnks);

            rateus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tries the market scheme first, so a store app opens directly. If no
                        // activity handles it, the web store page for the same package is used
                        // instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });

            shareapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Sends plain text through a system chooser, then dismisses the exit
                        // dialog. Any failure is swallowed and leaves the dialog open.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        String shareMessage = "FGDFGSGFSS" + "\n\n   " + "\n\n";
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.solririo.cursopowerppt" + "\n\n";
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(shareIntent, "choose one"));
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });

            nothnks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining the rate and share options closes the activity itself, not just
                    // the dialog.
                    dialog.cancel();
                    finish();
                }
            });

        } catch (Exception ee) {
            ee.getMessage();
        }

    }

    /**
     * Takes effect only when both the platform check and the argument are true. Passing false
     * changes nothing and does not restore opaque bars. The layout flags let content draw under
     * both system bars.
     */
    public void setTransparentBars(boolean transparent) {
        try {
            if (SdkUtils.supportsSystemBarColor() && transparent) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showToast(String message) {
        Toast.makeText(YPYFragmentActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when any tracked fragment is busy. It pops nothing itself. Subclasses
     * override it to change back and home behaviour.
     */
    public boolean handleBackPress() {
        if (hasBackHandlingFragment()) {
            return true;
        }
        return false;
    }

    public void showToastFromResource(int id) {
        showToast(getString(id));
    }

    public void resetFragments() {
        fragments = new ArrayList<>();
    }

    public void hideProgressDialog() {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the stack is empty or null, or when the top entry is not a YPYFragment.
     * Lower entries are never consulted.
     */
    public String getTopFragmentTag() {
        String tag = null;
        int count = fragments != null ? fragments.size() : 0;
        if (count > 0) {
            Fragment fragment = fragments.get(count - 1);
            tag = fragment instanceof YPYFragment ? fragment.getTag() : null;
        }
        return tag;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Clears the query without submitting it before iconifying, so no search runs. It also hides
     * the keyboard that the expanded view opened.
     */
    public void collapseSearchView() {
        if (searchView != null && !searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
            ActivityUtils.hideKeyboard(YPYFragmentActivity.this, searchView);
        }
    }

    public void hideContainer() {
        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Plain Fragment entries are skipped. The first YPYFragment whose isBusy is true ends the
     * scan.
     */
    public boolean hasBackHandlingFragment() {
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof YPYFragment && ((YPYFragment) fragment).isBusy()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The base createHelper returns null, so without a subclass override the helper stays null.
     * setContainer then hides the container, and notifyCallback runs callbacks at once.
     */
    public void initHelper() {
        helper = createHelper();
    }

    @Override
    public void onBackPressed() {
        if (searchView != null && !searchView.isIconified()) {
            collapseSearchView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The final soft-input mode keeps the keyboard hidden on entry and resizes the window when
        // it opens.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        createProgressDialog();
        actionBarIconColor = getResources().getColor(R.color.icon_action_bar_color);
        // In right-to-left layouts the "next" arrow is used, so the up indicator still points
        // toward the start edge. It is tinted with the action bar icon color before any toolbar is
        // styled.
        homeIndicator = getResources().getDrawable(ActivityUtils.isRtl() ?
                R.drawable.ic_arrow_next_white_24dp : R.drawable.ic_arrow_back_white_24dp);
        tintDrawable(homeIndicator, actionBarIconColor);
        int[] size = ScreenUtils.getScreenSize(YPYFragmentActivity.this);
        if (size != null && size.length == 2) {
            screenWidth = size[0];
        }
        // Pairs the main-thread handle with the shared executor. onDestroy shuts it down, so it
        // must not be used after the activity is destroyed.
        taskRunner = new TaskRunner(MainThreadProvider.getMainThread(), ExecutorProvider.getExecutor());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases resources in reverse dependency order: the runner, then the helper, then the
        // receiver. Clearing the receiver lets a later registration create a fresh one.
        if (taskRunner != null) {
            taskRunner.shutdown();
        }
        if (helper != null) {
            helper.destroy();
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed here in priority order: an open search collapses, then a busy
        // fragment keeps the event. Otherwise one of the two exit dialogs is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchView != null && !searchView.isIconified()) {
                collapseSearchView();
                return true;
            } else if (handleBackPress()) {
                return true;
            } else {
                if (!extendedExitDialog)
                    showExitConfirmDialog();
                else
                    showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button returns whatever handleBackPress returns. In this base class it does
        // nothing beyond the busy check.
        if (id == android.R.id.home) {
            return handleBackPress();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves tags in stack order under the same key restoreFragments reads. A fragment with no
        // tag contributes a null entry.
        if (fragments != null && fragments.size() > 0) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment fragment : fragments) {
                tags.add(fragment.getTag());
            }
            outState.putStringArrayList("key_fragment_tags", tags);
        }
    }

    /**
     * Does nothing in left-to-right locales. In right-to-left locales the hook runs even on
     * platforms too old to set the decor direction.
     */
    public void applyRtlLayout() {
        try {
            if (ActivityUtils.isRtl()) {
                if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                onLayoutDirectionSet();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onLayoutDirectionSet() {

    }

    public void removeElevation() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0f);
        }
    }

    /**
     * Uses homeIndicator as tinted at that moment, so calling it after styleToolbar shows the
     * toolbar's icon color.
     */
    public void enableHomeUp() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            if (homeIndicator != null) {
                getSupportActionBar().setHomeAsUpIndicator(homeIndicator);
            }
        }
    }

    public void showLoading() {
        showProgressFromResource(R.string.info_loading);
    }

    /**
     * Passes -1 so no icon is shown. Only the positive button acts: it runs the onExitConfirmed
     * hook and then closes the activity.
     */
    public void showExitConfirmDialog() {

        createConfirmDialog(-1, R.string.title_confirm, R.string.title_yes, R.string.title_no,
                getString(R.string.info_close_app), () -> {
                    onExitConfirmed();
                    finish();
                }, null).show();

    }

    public void onExitConfirmed() {

    }

    /**
     * Applies the color with SRC_ATOP, so the icon keeps its alpha shape but takes the given
     * color. BlendModeColorFilter is used where supported, and the PorterDuff form otherwise.
     */
    private void tintDrawable(Drawable drawable, int color) {
        if (SdkUtils.supportsBlendMode()) {
            BlendMode blendMode = BlendMode.SRC_ATOP;
            drawable.setColorFilter(new BlendModeColorFilter(color, blendMode));
        } else {
            PorterDuff.Mode porterDuffMode = PorterDuff.Mode.SRC_ATOP;
            drawable.setColorFilter(color, porterDuffMode);
        }
    }

    public void showProgressFromResource(int message) {
        showProgressMessage(getString(message));
    }

    /**
     * Removes the last entry whatever its type. It returns true only when that entry was a
     * YPYFragment, which is then passed to its own replaceIn with this activity. An empty or null
     * stack returns false.
     */
    public synchronized boolean popFragment() {
        if (fragments != null && fragments.size() > 0) {
            int position = fragments.size();
            Fragment fragment = fragments.remove(position - 1);
            if (fragment != null && fragment instanceof YPYFragment) {
                ((YPYFragment) fragment).replaceIn(this);
                return true;
            }
        }
        return false;
    }

    public void setContainerById(int id, boolean ad) {
        setContainer((ViewGroup) findViewById(id), ad);
    }

    /**
     * Stores the container first, so hideContainer can act on it when there is no helper. With a
     * helper, the banner is attached, and the boolean is forwarded unchanged.
     */
    public void setContainer(ViewGroup container, boolean ad) {
        fragmentContainer = container;
        if (helper != null) {
            helper.attachBanner(container, ad);
        } else {
            hideContainer();
        }
    }

    /**
     * With a helper, the interstitial logic decides when the callback fires. Without one, the
     * callback, if any, runs immediately.
     */
    public void notifyCallback(boolean isLast, ResultCallback callback) {
        if (helper != null) {
            helper.showInterstitial(isLast, callback);
        } else if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * Updates the text even when the dialog is already showing, and calls show only if it is
     * hidden. Nothing happens when the dialog or its tv_message view is missing.
     */
    public void showProgressMessage(String message) {
        if (progressDialog != null) {
            TextView textView = progressDialog.findViewById(R.id.tv_message);
            if (textView != null) {
                textView.setText(message);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    public void applyToolbarColor(int color) {
        styleToolbar(color, -1, false);
    }

    public void setExtendedExitDialog(boolean extended) {
        extendedExitDialog = extended;
    }

    /**
     * An icon of -1 means no icon. Either callback may be null, and its button then only closes
     * the dialog. The builder is returned unshown, so the caller must call show.
     */
    public MaterialDialog.Builder createConfirmDialog(int icon, int title, int positive, int negative,
                                                      String message, final ResultCallback yes,
                                                      final ResultCallback no) {
        MaterialDialog.Builder builder = createDialog(title, positive, negative);
        if (icon != -1) {
            builder.iconRes(icon);
        }
        builder.content(message);
        builder.cancelable(true);
        builder.onPositive((dialog, which) -> {
            if (yes != null) {
                yes.onAction();
            }
        });
        builder.onNegative((dialog, which) -> {
            if (no != null) {
                no.onAction();
            }
        });
        return builder;

    }

    public void applyToolbarColorWithHome(int color, boolean homeUp) {
        styleToolbar(color, -1, homeUp);
    }

    public void setActionBarColor(int color) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /**
     * Null fragments are ignored, and nothing is recorded before resetFragments has created the
     * list. It is synchronized with popFragment, so a push and a pop do not interleave.
     */
    public synchronized void addFragment(Fragment fragment) {
        if (fragment != null && fragments != null) {
            fragments.add(fragment);
        }
    }

    /**
     * Passes a prevId of 0, so only the fragment found by prevTag is hidden.
     */
    public void openFragmentAndHide(String title, int container, String classPath,
                                    String prevTag, Bundle extras) {
        openFragment(title, container, classPath, 0, prevTag, extras);
    }

    /**
     * Passes a null prevTag, so only the fragment found by prevId is hidden.
     */
    public void openFragmentAndHideById(String title, int container, String classPath,
                                        int prevId, Bundle extras) {
        openFragment(title, container, classPath, prevId, null, extras);
    }

    /**
     * Instantiates the class by name, adds it to container under a tag that may be adjusted,
     * records it on the stack and hides the previous fragment. Any exception is printed and
     * nothing is committed.
     */
    public void openFragment(String title, int container, String classPath, int prevId,
                             String prevTag, Bundle extras) {

        try {

            // make the tag unique when a fragment with the same tag already exists
            String tempTitle = title;
            if (!TextUtils.isEmpty(title)) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(title);
                if (fragment != null) {
                    // For example, if "Home" already exists and the stack holds 2 fragments, the
                    // new tag is "Home3". With no stack, the current time in milliseconds is
                    // appended instead.
                    tempTitle = title + (fragments != null
                            ? fragments.size() + 1 : System.currentTimeMillis());
                }
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), classPath);
            fragment.setArguments(extras);
            // The fragment joins the stack before the transaction commits, so it counts as the top
            // entry even while the add is still pending.
            addFragment(fragment);
            transaction.add(container, fragment, tempTitle);
            // A prevId of 0 and an empty prevTag each mean no lookup. When both are given, both
            // matches are hidden.
            if (prevId != 0) {
                Fragment visibleFragment = getSupportFragmentManager().findFragmentById(prevId);
                if (visibleFragment != null) {
                    transaction.hide(visibleFragment);
                }
            }
            if (!TextUtils.isEmpty(prevTag)) {
                Fragment visibleFragment = getSupportFragmentManager().findFragmentByTag(prevTag);
                if (visibleFragment != null) {
                    transaction.hide(visibleFragment);
                }
            }
            transaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills an existing stack from saved tags in their original order, so resetFragments must run
     * first. A tag with no matching fragment adds the null that findFragmentByTag returns.
     */
    public void restoreFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null && fragments != null) {
            ArrayList<String> tags = savedInstanceState.getStringArrayList("key_fragment_tags");
            if (tags != null && tags.size() > 0) {
                for (String tag : tags) {
                    fragments.add(getSupportFragmentManager().findFragmentByTag(tag));
                }
            }
        }
    }

    /**
     * Only the first registration takes effect. Later calls return early and keep the first
     * listener, until onDestroy clears the receiver.
     */
    public void registerConnectivityListener(ConnectivityListener listener) {
        if (connectivityReceiver != null) {
            return;
        }
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, connectivityFilter);
        connectivityListener = listener;
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setActionBarTitleRes(int id) {
        setActionBarTitle(getResources().getString(id));
    }

    /**
     * Requires a Toolbar with id my_toolbar in the current layout, and returns silently without
     * one. A color of -1 leaves the background unchanged. A titleColor of -1 falls back to
     * actionBarIconColor for the title, the overflow icon and the home indicator alike.
     */
    public void styleToolbar(int color, int titleColor, boolean indicator) {
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        if (myToolbar != null) {

            setSupportActionBar(myToolbar);
            if (color != -1) {
                setActionBarColor(color);
            }

            Drawable menu = ContextCompat.getDrawable(
                    getApplicationContext(), R.drawable.ic_more_vert_white_24dp);
            int tempColor = actionBarIconColor;
            if (titleColor != -1) {
                tempColor = titleColor;
            }
            myToolbar.setTitleTextColor(tempColor);
            if (menu != null) {
                tintDrawable(menu, tempColor);
                myToolbar.setOverflowIcon(menu);
            }
            if (homeIndicator != null) {
                // Retints the shared home indicator, so a later enableHomeUp shows this color
                // rather than the one set in onCreate.
                tintDrawable(homeIndicator, tempColor);
            }
            if (indicator) {
                enableHomeUp();
            }
        }
    }

    /**
     * Adds the divider decoration first, then a vertical linear layout manager. Fixed size assumes
     * item changes do not alter the recycler's own size.
     */
    public void setupLinearRecycler(RecyclerView recycler, Drawable divider) {
        if (divider != null) {
            recycler.addItemDecoration(new ListDividerDecoration(
                    this, LinearLayoutManager.VERTICAL, divider));
        }
        recycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);

    }

    public void setupGridRecycler(RecyclerView recycler, int span, Drawable horizontal,
                                  Drawable vertical) {
        recycler.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, span);
        recycler.setLayoutManager(layoutManager);

        // The horizontal drawable is passed with vertical orientation, and the vertical drawable
        // with horizontal orientation. Either can be null to skip it.
        if (horizontal != null) {
            recycler.addItemDecoration(new ListDividerDecoration(
                    this, LinearLayoutManager.VERTICAL, horizontal));
        }
        if (vertical != null) {
            recycler.addItemDecoration(new ListDividerDecoration(
                    this, LinearLayoutManager.HORIZONTAL, vertical));
        }
    }

    public boolean hasPermissions(String[] permissions) {
        return ActivityUtils.hasPermissions(this, permissions);
    }

    /**
     * For example, {GRANTED, DENIED} gives false, and {GRANTED, GRANTED} gives true. A null or
     * empty array also gives false.
     */
    public boolean allGranted(int[] grantResults) {
        boolean granted = false;
        if (grantResults != null && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                } else {
                    granted = true;
                }
            }
        }
        return granted;
    }

    /**
     * A positive or negative value of 0 omits that button's text. The title and button colors
     * share the accent resource, and the dialog can be cancelled.
     */
    public MaterialDialog.Builder createDialog(int title, int positive, int negative) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));
        builder.title(title);
        builder.titleColor(getResources().getColor(R.color.dialog_color_accent));
        builder.contentColor(getResources().getColor(R.color.dialog_color_text));
        builder.linkColor(getResources().getColor(R.color.dialog_color_hint_text));
        builder.typeface(FontLoader.getFont(this, R.font.app_font_medium), FontLoader.getFont(this, R.font.app_font_normal));
        builder.positiveColor(getResources().getColor(R.color.dialog_color_accent));
        if (positive != 0) {
            builder.positiveText(positive);
        }
        if (negative != 0) {
            builder.negativeText(negative);
        }
        builder.negativeColor(getResources().getColor(R.color.dialog_color_secondary_text));
        builder.cancelable(true);
        return builder;
    }

    public AdConfig createHelper() {
        return null;
    }

}
