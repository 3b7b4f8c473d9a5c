/*
 * Main screen that scrapes a domain's ranking data and shows it in two tabs, ranking and charts.
 * On creation it binds the shared preferences, loads history, builds the tabs and scrapes the last
 * recorded domain. New scrapes come from the search view, its suggestions, a retry snackbar, or a
 * notification intent delivered to onNewIntent. Each scrape runs in a ScrapeTask; only one is
 * kept, and starting another cancels a running one. A successful result is added to history and
 * handed to both fragments, while the progress bar and pager cross-fade around the work.
 */
package com.garmenex.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.core.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.AlexaApplication;
import com.garmenex.R;
import com.garmenex.models.ScrapeResult;
import com.garmenex.ui.adapters.AutoCompleteAdapter;
import com.garmenex.ui.adapters.ViewPagerAdapter;
import com.garmenex.ui.dialogs.UpdatesManagerDialog;
import com.garmenex.ui.fragments.RankingFragment;
import com.garmenex.ui.fragments.StatsFragment;
import com.garmenex.ui.views.AutoCompleteSearchView;
import com.garmenex.utils.Scraper;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class MainActivity extends BaseActivity {
    private static final String TAG = "mainactivity";

    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;

    private CircularProgressBar mProgressBar;

    /**
     * Most recent task, kept so initScrape can cancel it before starting another.
     */
    private ScrapeTask mScrapeTask;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String domain = intent.getStringExtra("updateDomain");
        // Runs when the activity already exists and a notification tap is delivered to it; an
        // intent without the flag or with an empty domain is ignored. History is updated later, by
        // ScrapeTask on success.
        if (intent.getBooleanExtra("fromUpdate", false) && !TextUtils.isEmpty(domain))
            initScrape(domain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before loadScrapesHistory and the other static history helpers, which all
        // read this field.
        AlexaApplication.mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Load search history from preferences
        AlexaApplication.loadScrapesHistory();

        // A launch from a notification records its domain as both history and last scrape, so the
        // initScrape call below loads that domain instead of the previous one.
        if (getIntent().getBooleanExtra("fromUpdate", false))
            AlexaApplication.addScrapeToHistory(getIntent().getStringExtra("updateDomain"));

        // Initialize our UI components
        initUi();

        // Init scrape with last domain scraped
        initScrape();
    }

    private void initUi() {
        // Initialize components
        TabLayout mTabLayout = findViewById(R.id.tab_layout);
        mProgressBar = findViewById(R.id.progress_bar);
        mViewPager = findViewById(R.id.pager);

        // Add tabs to tab layout
        mTabLayout.addTab(mTabLayout.newTab().setText("RANKING"));
        mTabLayout.addTab(mTabLayout.newTab().setText("CHARTS"));

        // Create a new view pager adapter with the fragment manager needed for the fragments
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initScrape(){
        initScrape(AlexaApplication.getLastScrape());
    }

    private void initScrape(String domain){
        // Cancelling an in-flight task makes AsyncTask call onCancelled instead of onPostExecute,
        // so the older result is not delivered over the new one.
        if (mScrapeTask != null && mScrapeTask.getStatus() == AsyncTask.Status.RUNNING)
            mScrapeTask.cancel(true);

        mScrapeTask = new ScrapeTask();
        mScrapeTask.execute(domain);
    }

    private void showLoading(final boolean show){
        // Cross-fades over 500 ms: showing fades the progress bar in and the pager out, hiding
        // does the reverse.
        ViewCompat.animate(mProgressBar).alpha(show ? 1.0f : 0.0f).setDuration(500)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        // Made visible at the start so a fade-in from GONE can be seen.
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Removed from layout only after fading out, so the fade plays fully; the
                        // pager listener below mirrors this.
                        if(!show)
                            view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) { /* Ignore */ }
                }).start();

        ViewCompat.animate(mViewPager).alpha(!show ? 1.0f : 0.0f).setDuration(500)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if(show)
                            view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) { /* Ignore */ }
                }).start();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // The action view is the custom AutoCompleteSearchView declared for this menu item; the
        // cast throws ClassCastException if the menu declares another view type.
        final AutoCompleteSearchView mSearchView = (AutoCompleteSearchView) MenuItemCompat.getActionView(searchItem);

        mSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A picked suggestion is written into the field and scraped, then the search is
                // closed.
                String domain = parent.getItemAtPosition(position).toString();
                mSearchView.setText(domain);
                MainActivity.this.initScrape(domain);
                MenuItemCompat.collapseActionView(searchItem);
            }
        });

        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action scrapes the typed text as is; returning false leaves the
                // default handling of the action in place.
                MainActivity.this.initScrape(v.getText().toString());
                MenuItemCompat.collapseActionView(searchItem);
                return false;
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Pre-fills the field with the last scraped domain each time search opens; both
                // callbacks return true so the item may expand and collapse.
                mSearchView.setText(AlexaApplication.getLastScrape());
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });

        mSearchView.setAdapter(new AutoCompleteAdapter(this));

        // initialize default search icon color
        // secondary_text_material_? used for search text color to get this color
        int iconColor;
        // From API 23 the color is resolved against the current theme; earlier versions use the
        // older overload without a theme.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            iconColor = getResources().getColor(R.color.abc_secondary_text_material_dark, this.getTheme());
        } else {
            iconColor = this.getResources().getColor(R.color.abc_secondary_text_material_dark);
        }

        // mutate gives this item its own drawable state, so tinting does not change other users of
        // the same icon resource.
        Drawable searchIcon = DrawableCompat.wrap(searchItem.getIcon().mutate());
        DrawableCompat.setTint(searchIcon, iconColor);

        Drawable manageUpdatesIcon = DrawableCompat.wrap(menu.findItem(R.id.action_manage_updates).getIcon().mutate());
        DrawableCompat.setTint(manageUpdatesIcon, iconColor);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_clear_history:
                new AlertDialog.Builder(this).setMessage("Are you sure you want to clear search history?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Failures while clearing are logged and reported in a toast
                                    // rather than thrown out of the dialog callback.
                                    AlexaApplication.clearScrapesHistory();
                                    Toast.makeText(MainActivity.this, "Search history has been cleared", Toast.LENGTH_LONG).show();
                                } catch (Exception ex) {
                                    Log.e(TAG, Log.getStackTraceString(ex));
                                    Toast.makeText(MainActivity.this, String.format("An error occurred: %s", ex.getMessage()), Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton("No", null).show();
                break;

            case R.id.action_manage_updates:
                new UpdatesManagerDialog(this).show();
                break;

            default:
                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }

    /**
     * Scrapes one domain off the main thread. onPreExecute shows the loader, doInBackground
     * returns null for any failed scrape after offering a retry snackbar, and onPostExecute
     * delivers a success to the fragments, then hides the loader unless the activity is being
     * recreated.
     */
    public class ScrapeTask extends AsyncTask<String, Void, ScrapeResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            MainActivity.this.showLoading(true);
        }

        @Override
        protected ScrapeResult doInBackground(final String... params) {
            // Only params[0] is used; initScrape passes exactly one domain.
            Scraper scraper = new Scraper(MainActivity.this);

            ScrapeResult result = scraper.scrapeDomain(params[0]);
            if(result.getStatus() != ScrapeResult.SUCCESS) {
                int messageId = result.getStatusMessage();
                // The retry action reruns initScrape with the same domain, which replaces this
                // task.
                Snackbar.make(MainActivity.this.mViewPager, messageId, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.this.initScrape(params[0]);
                            }
                        }).show();
                // null tells onPostExecute to skip the fragments and just hide the loader.
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(ScrapeResult result) {
            super.onPostExecute(result);

            if (result != null) {
                // Positions 0 and 1 are the ranking and charts pages added in initUi.
                RankingFragment rankingFragment = (RankingFragment) MainActivity.this.mViewPagerAdapter.getFragment(0);
                StatsFragment statsFragment = (StatsFragment) MainActivity.this.mViewPagerAdapter.getFragment(1);

                // Added before the fragment check, so this domain is already the last scrape if
                // the activity recreates; the new onCreate then reloads it through initScrape.
                AlexaApplication.addScrapeToHistory(result.getDomain());

                if(rankingFragment == null || statsFragment == null){
                    // Missing fragments trigger a full recreate; showLoading(false) is skipped
                    // because the new instance starts its own load.
                    MainActivity.this.recreate();
                    return;
                }
                rankingFragment.setScrapeResult(result);
                statsFragment.setScrapeResult(result);
            }

            MainActivity.this.showLoading(false);
        }
    }
}
