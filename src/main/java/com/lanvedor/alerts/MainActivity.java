/*
 * Runs the main screen: a three-tab pager, settings and share buttons, and a download panel that
 * shows version and update status for a package checked through Utils. Ads are built once in
 * onCreateSafeguarded through initAds, then paused, resumed and destroyed along with the activity
 * lifecycle. Each onStart starts FindUpdateService, and while resumed the activity is registered
 * on the default EventBus, so the service's check-start and check-finish events toggle the spinner
 * and refresh the version views. The selected tab is saved in onPause and restored in onStart.
 * Fragment callbacks and panel clicks go through interstitials weighted by Firebase Remote Config
 * values.
 */
package com.lanvedor.alerts;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sybefen.ads.AdManager;
import com.sybefen.generics.apprater.AppRater;
import com.sybefen.generics.moreapps.MoreAppsFragmentBase;
import com.sybefen.safeguard.SafeguardedActivity;
import com.lanvedor.alerts.fragments.FAQFragment;
import com.lanvedor.alerts.fragments.HomeFragment;
import com.lanvedor.alerts.fragments.MoreAppFragment;
import com.lanvedor.alerts.preferences.HandleSharePref;
import com.lanvedor.alerts.services.FindUpdateService;
import com.lanvedor.alerts.utils.HapticTouchListener;
import com.lanvedor.alerts.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * The two fragment listener interfaces let FAQFragment and HomeFragment hand their click actions
 * back here, so that interstitial display stays in one place.
 */
public class MainActivity extends SafeguardedActivity implements FAQFragment.OnFaqClickedListener,
        HomeFragment.OnInfoItemListener {
    public static final String DOWNLOAD_MANAGER_PACKAGE = "com.android.providers.downloads";
    private ActivityManager activityManager;
    private AdManager adManager;
    /**
     * This field, homeFragment and moreAppsFragment are created lazily by TabsAdapter.getItem and
     * reused on later calls for the same position.
     */
    private FAQFragment faqFragment;
    private ImageView downloadIcon1;
    private ImageView downloadIcon2;
    private TextView downloadStatusText;
    private HomeFragment homeFragment;
    private MoreAppsFragmentBase moreAppsFragment;
    private RelativeLayout downloadLayout;
    private TextView whatsAppVersionText;
    /**
     * Read on every click or callback rather than cached, so each displayInterstitial call uses
     * the value current at that moment.
     */
    private FirebaseRemoteConfig remoteConfig;
    private TabLayout tabLayout;
    private ProgressBar versionCheckingIndicator;

    static {
        Timber.tag("MainActivity");
    }

    @Override
    protected void onDestroySafeguarded() {
        // Releases the ads built in initAds; adManager is assigned only in onCreateSafeguarded.
        this.adManager.destroyAds();
    }

    @Override
    protected void onCreateSafeguarded(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // Must come before any listener below and before onResume, since all of them call into
        // adManager.
        initAds();
        this.activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        this.tabLayout = findViewById(R.id.tab_layout);
        // Tab order fixes the positions TabsAdapter maps: 0 is FAQ, 1 is home, 2 is complements;
        // reordering here without changing the adapter mismatches titles and pages.
        this.tabLayout.addTab(this.tabLayout.newTab().setText(getString(R.string.title_section_faq)));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(getString(R.string.title_section_home)));
        this.tabLayout.addTab(this.tabLayout.newTab().setText(getString(R.string.title_section_complements)));
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = findViewById(R.id.pager);
        // The page count comes from the tab count, three here, so adapter and tabs stay the same
        // length.
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(), this.tabLayout.getTabCount(), this));
        // Swipes move the tab indicator, and the listener below moves the pager on a tab tap;
        // together they keep both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        this.versionCheckingIndicator = findViewById(R.id.pb_version_checking_indicator);
        this.downloadStatusText = findViewById(R.id.txt_main_whatsapp_download_status);
        this.whatsAppVersionText = findViewById(R.id.txt_main_whatsapp_download_version);
        this.downloadIcon1 = findViewById(R.id.download_icon_1);
        this.downloadIcon2 = findViewById(R.id.download_icon_2);
        // Runs after the views are bound, and on every creation, not only the first one.
        checkFirstLaunch();
        // Shows the view's content description as a hint
        View.OnLongClickListener descriptionToastListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it.
                Toast.makeText(MainActivity.this, v.getContentDescription(), Toast.LENGTH_SHORT).show();
                return true;
            }
        };
        ImageButton preferencesButton = findViewById(R.id.btn_main_settings);
        preferencesButton.setHapticFeedbackEnabled(true);
        preferencesButton.setOnTouchListener(new HapticTouchListener(3));
        preferencesButton.setOnLongClickListener(descriptionToastListener);
        preferencesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, EditPreferences.class));
            }
        });
        ImageButton shareButton = findViewById(R.id.btn_main_share);
        shareButton.setHapticFeedbackEnabled(true);
        shareButton.setOnTouchListener(new HapticTouchListener(3));
        shareButton.setOnLongClickListener(descriptionToastListener);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String link = Utils.getMarketLink(MainActivity.this);
                String shareTitle = MainActivity.this.getString(R.string.txt_share_subject);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                MainActivity.this.startActivity(Intent.createChooser(sharingIntent, MainActivity.this.getString(R.string.txt_share_with_title)));
                // Logged only after the chooser is started, whether or not the user then picks a
                // target.
                Answers.getInstance().logShare(new ShareEvent().putMethod("Menu-Share").putContentType("google-play-url"));
            }
        });
        this.downloadLayout = findViewById(R.id.layout_download);
        this.downloadLayout.setHapticFeedbackEnabled(true);
        this.downloadLayout.setOnTouchListener(new HapticTouchListener(3));
        this.downloadLayout.setOnLongClickListener(descriptionToastListener);
        this.downloadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Installed and not flagged for update: show an interstitial with the tertiary
                // weight, then tell the user the app is current. Every other case falls to the
                // critical-weight branch below.
                if (Utils.isWhatsappInstalled("com.lanvedor", MainActivity.this.getApplicationContext()) && !Utils.updateStatus(MainActivity.this)) {
                    MainActivity.this.adManager.displayInterstitial(MainActivity.this.remoteConfig.getDouble("ads_tertiary_action_points"), new AdManager.InterstitialAction() {

                        @Override
                        public void doAfterInterstitialAction() {
                            Toast.makeText(MainActivity.this, R.string.error_up_to_date, Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (!MainActivity.this.adManager.displayInterstitial(MainActivity.this.remoteConfig.getDouble("ads_critical_action_points"))) {
                    // Reached only when displayInterstitial returned false; when an ad is shown,
                    // this click does nothing more.
                    if (HandleSharePref.isBetaTester(MainActivity.this)) {
                        // Ends that package's background processes before launching the store
                        // page, then returns so the intro is skipped for beta testers.
                        MainActivity.this.activityManager.killBackgroundProcesses("com.android.vending");
                        Utils.launchGooglePlay(MainActivity.this);
                        return;
                    }
                    // Non-beta users get the intro screen instead of the store.
                    MainActivity.this.openIntro();
                }
            }
        });
        AppRater.setDontRemindButtonVisible(true);
        AppRater.app_launched(this, 2, 3, 3, 5);
    }

    private void initAds() {
        this.adManager = new AdManager.AdManagerBuilder(this).enableInterstitialsWithUnitId(R.string.INTERSTITIAL_UNIT_ID).enableNativeOnView(R.id.native_container, R.string.NATIVE_SMALL_UNIT_ID).build();
        this.adManager.initializeAds();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // getTabAt returns null for an out-of-range saved index, so an invalid stored value leaves
        // the current tab selected.
        TabLayout.Tab lastSelectedTab = this.tabLayout.getTabAt(HandleSharePref.getLastSelectedTab(this));
        if (lastSelectedTab != null) {
            lastSelectedTab.select();
        }
        // Starts the update check on every return to the foreground; results arrive as EventBus
        // events while resumed.
        startService(new Intent(getApplicationContext(), FindUpdateService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateVersionViews();
        this.adManager.resumeAds();
        // Paired with the unregister in onPause, so events are delivered only while the activity
        // is in the foreground and the subscriber is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        // Saved before super.onPause so onStart can reselect the same tab later.
        HandleSharePref.saveLastSelectedTab(this, this.tabLayout.getSelectedTabPosition());
        this.adManager.pauseAds();
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    private void checkFirstLaunch() {
        // The flag is cleared right after scheduling, so the alarm is scheduled once per install
        // as long as the preference survives.
        if (HandleSharePref.getFirstTimeLaunched(this)) {
            Utils.scheduleAlarm(this);
            HandleSharePref.saveFirstTimeLaunched(this, false);
        }
        Utils.getWhatsAppVersionName(this);
    }

    private void updateVersionViews() {
        // Computed before the install check but used only in the installed branch.
        boolean needsUpdate = Utils.updateStatus(this);
        // When the package is not installed, the panel offers a download and shows the stored beta
        // version.
        if (!Utils.isWhatsappInstalled("com.lanvedor", getApplicationContext())) {
            this.downloadStatusText.setText(getString(R.string.download));
            this.whatsAppVersionText.setText(HandleSharePref.getWhatsAppBetaVersion(this));
        } else {
            this.downloadStatusText.setText(needsUpdate ? R.string.txt_whatsapp_available : R.string.txt_updated);
            String localVersion = HandleSharePref.getWhatsAppLocalVersion(this);
            String googlePlayVersion = HandleSharePref.getWhatsAppGooglePlayVersion(this);
            String betaVersion = HandleSharePref.getWhatsAppBetaVersion(this);
            // Four cases on compareVersions(local, x): only Play true shows the Play version; only
            // beta true keeps beta; both true shows Play unless compareVersions(Play, beta) is
            // true; both false shows local. For example, if true means the first is older, then
            // local 2.1, Play 2.3 and beta 2.5 give both true, compareVersions(2.3, 2.5) true, so
            // 2.5 is shown.
            boolean isLocalOlderThanGooglePlay = Utils.compareVersions(localVersion, googlePlayVersion);
            boolean isLocalOlderThanBeta = Utils.compareVersions(localVersion, betaVersion);
            if (isLocalOlderThanGooglePlay && !isLocalOlderThanBeta) {
                betaVersion = HandleSharePref.getWhatsAppGooglePlayVersion(this);
            } else if (isLocalOlderThanBeta && !isLocalOlderThanGooglePlay) {
                betaVersion = HandleSharePref.getWhatsAppBetaVersion(this);
            } else if (isLocalOlderThanGooglePlay) {
                if (!Utils.compareVersions(googlePlayVersion, betaVersion)) {
                    betaVersion = googlePlayVersion;
                }
            } else {
                betaVersion = localVersion;
            }
            // Despite its name, betaVersion holds whichever version the branches above picked.
            this.whatsAppVersionText.setText(betaVersion);
        }
    }

    @Override
    public void onInfoViewClick(AdManager.InterstitialAction action) {
        // Home info clicks use the secondary weight; the fragment's action is passed on to
        // AdManager unchanged.
        this.adManager.displayInterstitial(this.remoteConfig.getDouble("ads_secondary_action_points"), action);
    }

    @Override
    public void onFaqClick(AdManager.InterstitialAction action) {
        // FAQ clicks share the tertiary weight with the up-to-date panel click.
        this.adManager.displayInterstitial(this.remoteConfig.getDouble("ads_tertiary_action_points"), action);
    }

    /**
     * MAIN thread mode lets the handler touch views even when the service posts from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVersionUpdateStatus(FindUpdateService.RequestStatus event) {
        Timber.v("onCheckVersionUpdateStatus - status: %d", event.getStatus());
        // A started check shows the spinner. A finished one refreshes the views and hides the
        // spinner. Other statuses are ignored.
        switch (event.getStatus()) {
            case FindUpdateService.RequestStatus.CHECK_START:
                this.versionCheckingIndicator.setVisibility(View.VISIBLE);
                return;
            case FindUpdateService.RequestStatus.CHECK_FINISH:
                updateVersionViews();
                this.versionCheckingIndicator.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    private void openIntro() {
        startActivity(new Intent(this, WhatAlertsIntro.class));
    }

    /**
     * Inner (non-static) class so getItem can store its fragments in the activity's fields.
     */
    class TabsAdapter extends FragmentStatePagerAdapter {
        private int count;
        private Context context;

        public TabsAdapter(FragmentManager fm, int count, Context context) {
            super(fm);
            this.count = count;
            // Keeps the application context, which is enough for the getString calls in
            // getPageTitle.
            this.context = context.getApplicationContext();
        }

        @Override
        public Fragment getItem(int position) {
            // Each position returns the same cached instance on repeat calls rather than a new
            // fragment.
            switch (position) {
                case 0:
                    if (MainActivity.this.faqFragment == null) {
                        MainActivity.this.faqFragment = new FAQFragment();
                    }
                    return MainActivity.this.faqFragment;
                case 1:
                    if (MainActivity.this.homeFragment == null) {
                        MainActivity.this.homeFragment = new HomeFragment();
                    }
                    return MainActivity.this.homeFragment;
                // Covers position 2 and any larger index, so getItem never returns null.
                default:
                    if (MainActivity.this.moreAppsFragment == null) {
                        MainActivity.this.moreAppsFragment = new MoreAppFragment();
                    }
                    return MainActivity.this.moreAppsFragment;
            }
        }

        @Override
        public int getCount() {
            // Fixed at construction; adding tabs later does not change the pager's page count.
            return this.count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return this.context.getString(R.string.title_section_faq);
                case 1:
                    return this.context.getString(R.string.title_section_home);
                case 2:
                    return this.context.getString(R.string.title_section_complements);
                // Positions beyond 2 have no title; with three tabs they are never asked for.
                default:
                    return null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back behaves as the base activity defines.
        super.onBackPressed();
    }
}
