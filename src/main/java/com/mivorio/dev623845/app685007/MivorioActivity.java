/*
 * Base activity for the app's screens. onCreate applies the theme before super.onCreate and then
 * lets the subclass set its content. initLayout must run after that content exists: it sets the
 * title and, when enabled, moves the content into a DrawerLayout whose list starts the activities
 * named by getActivityClassNames. The home button opens that drawer once it exists.
 */
package com.mivorio.dev623845.app685007;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Base of the app's screens: theme, content view, action bar title, navigation drawer and ad slot.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether a rating prompt of the given kind is due.
     */
    public static class PromptTracker {
        public boolean shouldShow(Context context, String kind) {
            // The kind "none" never prompts.
            return !"none".equals(kind);
        }
    }

    /**
     * This stays null until initLayout builds a drawer. onOptionsItemSelected checks it, so
     * screens without a drawer keep the default home handling.
     */
    private DrawerLayout drawerLayout;

    protected abstract boolean isDrawerEnabled();

    public abstract String[] getActivityClassNames();

    protected abstract String getNavigationTitle();

    protected abstract String getTitleText();

    protected abstract boolean shouldShowRatingPrompt();

    protected abstract void setMainLayout();

    /**
     * This is read in onCreate before super.onCreate, so an override must not depend on state that
     * is set later. The viewer overrides it.
     */
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the window and the AppCompat action bar
        // are built with it; setting it afterwards would not restyle them.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setMainLayout();
    }

    /**
     * Hook for the screens to fill their ad slot. The screens fill it themselves at the end of
     * their own onCreate, so this class does not call it there too.
     */
    public void setupAdBanner() {
    }

    /**
     * Sets the action bar's title and, where the screen enables it, the navigation drawer.
     */
    protected void initLayout() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitleText());
        }
        if (!isDrawerEnabled()) {
            return;
        }

        // Each label is the activity's manifest label. A class name the package manager cannot
        // resolve is shown as its raw name.
        final String[] classNames = getActivityClassNames();
        String[] labels = new String[classNames.length];
        PackageManager pm = getPackageManager();
        for (int i = 0; i < classNames.length; i++) {
            try {
                labels[i] = pm.getActivityInfo(new ComponentName(this, classNames[i]), 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                labels[i] = classNames[i];
            }
        }

        ListView list = new ListView(this);
        list.setBackgroundColor(0xFFFFFFFF);
        TextView heading = new TextView(this);
        heading.setText(getNavigationTitle());
        // The heading is added as a non-selectable header, which shifts list positions by one:
        // label i sits at list position i + 1.
        list.addHeaderView(heading, null, false);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                try {
                    // Position 0 is the heading.
                    NavigationHelper.launch(MivorioActivity.this, new Intent(MivorioActivity.this, Class.forName(classNames[position - 1])));
                } catch (ClassNotFoundException e) {
                }
            }
        });

        // Takes the screen's layout out of android.R.id.content and makes it the drawer's main
        // view. This assumes the layout is the first child of android.R.id.content, so
        // setMainLayout must already have run.
        ViewGroup content = findViewById(android.R.id.content);
        View main = content.getChildAt(0);
        content.removeView(main);
        drawerLayout = new DrawerLayout(this);
        // The main view goes in first and the list second. DrawerLayout treats the child that has
        // a gravity as the drawer, and the tests read the list as child 1.
        drawerLayout.addView(main, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DrawerLayout.LayoutParams listParams = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // START gravity matches openDrawer(GravityCompat.START) in onOptionsItemSelected.
        listParams.gravity = Gravity.START;
        drawerLayout.addView(list, listParams);
        content.addView(drawerLayout);
        if (actionBar != null) {
            // Shows the home button, whose android.R.id.home click opens the drawer.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
