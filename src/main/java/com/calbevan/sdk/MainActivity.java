package com.calbevan.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.mobiad.md.Interstitial;
import com.quaverel.moviestudio.R;
import com.videofx.videoeffects.Start;

/**
 * Demo screen for the SDK. It starts the SDK, logs its ad events, and maps each button to one SDK
 * call.
 */
public class MainActivity extends Activity
{
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_effect_screen1);

        // The two strings identify this test run to the SDK server, as the note below explains.
        // onCreate runs again whenever the activity is recreated, so this call repeats then too.
        Start.run(MainActivity.this, "testsdk", "ngach"); // called when Main Activity created

        // The anonymous listeners below capture logApp, so it must stay effectively final;
        // reassigning it anywhere would stop them compiling.
        String logApp = "SdkPlay"; //for search Log in Logcat ( Android Studio )

		        /*
		            call this function: Start.run(Context cont, String testingId, String appName)
		                    first param is the context
		                    second one is testingId - identify which id you test for SDK Server
		                    third one is appName - identify which name you test for SDK Server
		        */

        // listen for ad events
        Interstitial.setAdsListener(new Interstitial.AdsListener()
        {
            @Override
            public void onAdClicked(String name)
            {
                Log.i(logApp, "Main: ---> Ads clicked: " + name);
            }

            @Override
            public void onAdFinished(String name, boolean isAdClicked)
            {
                Log.i(logApp, "Main: ----> Ads finished: " + name + " | We clicked ads: " + isAdClicked);
            }

            @Override
            public void onAdFinishedLoading()
            {
                Log.i(logApp, "Main: ----->  finished loading SDK for first open");

            }
        });

        // clickbanner
        Button btnClickBanner = findViewById(R.id.btnclickbanner);
        btnClickBanner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.d("DemoSDK", "Click Banner");
                // The banner, start and style2 handlers pass the application context, while the
                // exit handler passes the activity itself.
                Start.clickAdBanner(getApplicationContext()); //call the method to show Ads for this App
            }
        });


        //click start ads
        Button btnClickStartAds = findViewById(R.id.btnclickstartads);
        btnClickStartAds.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.d("DemoSDK", "Click Start Ads");

                Start.clickAdStart(getApplicationContext()); //call the method to show Ads for this App
            }
        });


        //click ad button
        Button btnClickButton = findViewById(R.id.btnclickbutton);
        btnClickButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.d("DemoSDK", "Click Button");
                Start.clickAdButtonStyle2(getApplicationContext());    // call the method to show Ads for this App
            }
        });

        Button btnClickExit = findViewById(R.id.btnclickexit);
        btnClickExit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Start.exitApp gets the activity rather than the application context.
                Start.exitApp(MainActivity.this);

            }
        });
        Button btndemotypeads1 = findViewById(R.id.btndemotypeads1);
        btndemotypeads1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // set the type of ads for this app
                Start.setTypeAdsForThisApp(Start.AdsProCtxFbUnTwoAms);  // type: int
            }
        });

        // Both demo-type buttons call the same setter with different Start constants. This screen
        // keeps no record of which one was chosen.
        Button btndemotypeads2 = findViewById(R.id.btndemotypeads2);
        btndemotypeads2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // set the type of ads for this app
                Start.setTypeAdsForThisApp(Start.AdsPro123Landing);  // type: int
            }
        });
    }


}
