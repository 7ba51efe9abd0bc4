/*
 * Shows a drawer screen with a list of news-site logos, and tapping a row opens the matching site
 * address in WebViewActivity. When online, an interstitial ad is requested first while a progress
 * dialog waits. A once-per-second timer shows the ad as soon as it has loaded, or gives up on the
 * eleventh tick and builds the screen anyway. Drawer choices go through loadAdd, which repeats
 * this ad-then-wait cycle before loadCheck swaps the list adapter and sets check, the flag the
 * row-click handler reads to pick an address array. The timer, handler, dialog and ad fields are
 * shared by both waits and are torn down in onDestroy.
 */
package com.torrolia.tripuranews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    //flag used for different kind of news data
    int check=0;
    /**
     * Time in milliseconds of the last back press that found the drawer closed; a second press
     * within 1000 ms of it finishes the activity.
     */
    long back_pressed;

    /**
     * Consulted at start-up and in loadAdd to choose between requesting an interstitial and
     * showing the list straight away.
     */
    ConnectionDetector detect_connection;

    //Interstitial Ad
    InterstitialAd mInterstitialAd;
    //Timer objects to manage waiting time of full screen Ad
    Timer timer;
    /**
     * Created on the main thread, so each Timer tick, which runs on the Timer's own thread, is
     * posted back to the main thread before it touches views, the dialog or the ad.
     */
    Handler handler;
    /**
     * Shown with cancelable false, so the user cannot dismiss it; only a timer tick or onDestroy
     * closes it.
     */
    ProgressDialog dialog;
    //banner ad
    private AdView mAdViewMain;
    /**
     * Null until IntializingWidgets runs; loadCheck and the drawer handler set adapters on it.
     */
    ListView mainList;
    /**
     * Row click position indexes this array directly, so entry i must be the site whose logo is at
     * index i of imageId (12 entries each).
     */
    String[] webUrll = {
            "http://www.tripurainfo.com/", "http://www.tripurainfoway.com/",
            "https://www.nelive.in/tripura","http://www.dnaindia.com/topic/tripura",
            "https://thenortheasttoday.com/category/states/tripura/",
            "http://agartalanewsexpress.com/",
            "http://www.livehindustan.com/tags/tripura-news",
            "https://www.patrika.com/tags/tripura/","http://www.amarujala.com/tags/tripura",
            "http://aajtak.intoday.in/topic/tripura.html", "http://www.jagarantripura.com/",
            "https://khabar.ndtv.com/topic/tripura"
    };
    /**
     * Paired index by index with engIds, 7 entries each.
     */
    String[] engurl = {
            "http://www.thehindu.com/","http://www.deccanchronicle.com/content/tags/tripura",
            "http://indianexpress.com/about/tripura/","https://www.ndtv.com/topic/tripura",
            "http://www.firstpost.com/tag/tripura","https://timesofindia.indiatimes.com/topic/Tripura",
            "http://zeenews.india.com/tags/tripura.html"
    };

    /**
     * Paired with movieIds for check 3.
     */
    String[] movieUrl = {
            "https://www.filmipop.com/news/movies/marathi","http://marathi.webdunia.com/"
    };
    /**
     * Paired index by index with crickIds.
     */
    String[] crickUrl = {
            "http://www.iplt20.com/","http://www.cricbuzz.com/"
    };


    int[] imageId = {
            R.drawable.tf,R.drawable.tripinfo,R.drawable.nelive,R.drawable.dna,
            R.drawable.northeast,R.drawable.agartalanews,R.drawable.hindustan,
            R.drawable.patrka,R.drawable.amar,R.drawable.aajtak, R.drawable.dainikjagara,
            R.drawable.ndtv
    };
    int[] engIds ={
            R.drawable.thehindu,R.drawable.deccan,R.drawable.indexp,R.drawable.ndtv,
            R.drawable.firstpost,R.drawable.toi,R.drawable.zee
    };

    int[] movieIds = {

    };

    int[] crickIds = {
            R.drawable.ipl,R.drawable.crickbuz
    };

    /**
     * Reset to 0 at each timer start and raised once per tick.
     */
    int elapsed=0 ; //variable used for timer calculation for Interstial Ad
    /**
     * While a counter equals 1, its drawer item goes through loadAdd rather than switching the
     * list directly.
     */
    private int num1 = 1, num2 = 1, num3 = 1,num4 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When online, no layout is set here; it comes from onAdClosed or from the timer's
        // eleventh tick. When offline, the screen is built at once.
        super.onCreate(savedInstanceState);

        detect_connection = new ConnectionDetector(this);
        //full screen Ad before Main activity
        if(detect_connection.isConnectingToInternet()){
            // The timer starts before the ad object exists, but its first tick is posted to the
            // main thread, which is busy in onCreate, so that tick runs only after mInterstitialAd
            // is assigned below.
            startTimer();
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Builds the screen after the user dismisses the ad, so nothing behind the ad
                    // is visible until then.
                    setContentView(R.layout.activity_main);
                    IntializingWidgets();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }
        else {
            setContentView(R.layout.activity_main);
            IntializingWidgets();
        }
    }

    public void IntializingWidgets(){

        // Inflating anew discards any earlier views, and the list starts on imageId, which check 0
        // maps to webUrll.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mainList = (ListView) findViewById(R.id.mainList);

        mainList.setAdapter(new CustomAdapter(this, imageId));
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int clickPosition, long id) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                // Check 0, the start-up value, and check 1 both use webUrll. Any check outside 0
                // to 4 leaves the intent with no url extra.
                if(check == 0 || check == 1){
                    intent.putExtra("url",webUrll[clickPosition]);
                }
                else if(check == 2){
                    intent.putExtra("url",engurl[clickPosition]);
                }
                else if(check ==3){
                    intent.putExtra("url",movieUrl[clickPosition]);
                }
                else if(check ==4){
                    intent.putExtra("url",crickUrl[clickPosition]);
                }
                startActivity(intent);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to drawer moves, and syncState makes the toolbar icon match the
        // drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //AdMob initialization
        mAdViewMain = (AdView) findViewById(R.id.adViewMain);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdViewMain.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first, so the exit countdown is not touched.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Example: a press at 5000 ms shows the toast; a press at 5800 ms exits because 6000 >
            // 5800; a press at 6200 ms would toast again. Only the toast is inside the else, so
            // the next line stamps the time in both cases.
            if (back_pressed + 1000 > System.currentTimeMillis())
                super.onBackPressed();
            else
                Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
                back_pressed = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // While num1 is 1, the choice goes through loadAdd(1), which ends in loadCheck(1).
        if (id == R.id.nav_camera) {
            if(num1 == 1){
                //Ad for this navigation view
                num1=1;
                loadAdd(1);
            }
            else{
                mainList.setAdapter(new CustomAdapter(this, imageId));
                check = 1;
                num1++;
            }
        } else if (id == R.id.nav_gallery) {
            if(num2 == 1){
                //Ad for this navigation view
                num2=1;
                loadAdd(2);
            }
            else{
                mainList.setAdapter(new CustomAdapter(this, engIds));
                check = 2;
                num2++;
            }
        } else if (id == R.id.nav_view){
            // This item leads to the cricket list, check 4.
            if(num4 == 1){
                //Ad for this navigation view
                num4=1;
                loadAdd(4);
            }
            else{
                mainList.setAdapter(new CustomAdapter(this, crickIds));
                check = 4;
                num4++;
            }
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_send) {
            // Opens this app's store page through the market scheme.
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.torrolia.tripuranews")));
        }

        // Every selection, including share and send, closes the drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void shareApp(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "app developed by my friends plz share it: "+"https://play.google.com/store/apps/details?id=com.torrolia.tripuranews");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
    //below part is for interstitial ad timing
    private void startTimer() {
        // Example: ticks run at about 0, 1, ... s; elapsed reaches 11 on the tick near 10 s. If
        // the ad shows earlier, the timer is cancelled and nulled, so no later tick runs and
        // onAdClosed builds the screen instead.
        dialog = ProgressDialog.show(this, null, "please wait...", false, false);
        timer = new Timer();
        elapsed = 0;

        handler = new Handler();

        timer.schedule(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        elapsed++;

                        // isLoaded is polled on each tick; the wait ends on the first tick after
                        // loading completes.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                dialog.dismiss();
                            }
                        }

                        // Fallback when no ad showed in time: close the dialog and build the
                        // screen without an ad.
                        if(elapsed >10){
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = null;
                            dialog.dismiss();
                            setContentView(R.layout.activity_main);
                            IntializingWidgets();
                        }
                    }
                });
            };
        }, 0, 1000);
    }

    /**
     * Same polling wait as startTimer, but its fallback switches the list through loadCheck(y)
     * instead of rebuilding the screen.
     */
    private void startTimer2(final int y) {
        dialog = ProgressDialog.show(this, null, "please wait...", false, false);
        timer = new Timer();
        elapsed = 0;

        handler = new Handler();

        timer.schedule(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        elapsed++;

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                dialog.dismiss();
                            }
                        }

                        if (elapsed > 10) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = null;
                            dialog.dismiss();
                            loadCheck(y);
                        }
                        }
                    });
                }
            ;
        }, 0, 1000);
    }

    // Ends an ad wait that is still running, so no tick reaches this activity once it is gone.
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Also drops ticks already posted to the handler but not yet run, so none touches the
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A new InterstitialAd replaces the old one each call. The timer starts first, but its first
     * tick is posted and runs only after this method returns.
     */
    public void loadAdd(final int x){
        if(detect_connection.isConnectingToInternet()) { //check condition for internet
            startTimer2(x);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The list switches only after the user closes the ad.
                    loadCheck(x);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }
        else{
            loadCheck(x);
        }
    }

    /**
     * Swaps the adapter and sets check together so row clicks index the address array that matches
     * the logos shown; an x outside 1 to 4 changes nothing.
     */
    public void loadCheck(int x){
        if(x == 1) {
            mainList.setAdapter(new CustomAdapter(this, imageId));
            check=1;
        }
        else if (x == 2) {
            mainList.setAdapter(new CustomAdapter(this, engIds));
            check = 2;
        }
        else if (x == 3) {
            mainList.setAdapter(new CustomAdapter(this, movieIds));
            check = 3;
        }
        else if (x == 4) {
            mainList.setAdapter(new CustomAdapter(this, crickIds));
            check = 4;
        }

    }
}
