/*
 * Main menu screen that, on creation, opens the local database and seeds the ad counter and
 * threshold preferences. It starts the update-check service when a connection exists, schedules a
 * daily alarm only the first time, loads the ads, and picks a random background from assets. Each
 * of five buttons sets fromClass. Four of them pass through setShowingAds and then
 * openChosenScreen, which either shows the navigation interstitial or starts the matching
 * activity. Closing that interstitial advances the counter again, navigates, and requests a fresh
 * ad.
 */
package com.seldevex.freequotes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class MainActivity extends Activity 
{
	SharedPreferences mSharedPreferences;
	/**
	 * Loaded with the bannerAdd unit and shown as soon as it finishes loading. mInterstitialAd is
	 * the one shown on navigation.
	 */
	private InterstitialAd interstitial;
	GeneralClass gen;
	/**
	 * fromClass is 1 quotes, 2 authors, 3 favorites, 4 settings or 5 quote of the day, and
	 * openChosenScreen reads it. totalCount holds the last counter value written by setShowingAds.
	 */
	int fromClass,totalCount;
	InterstitialAd mInterstitialAd;
	SharedPreferences pre;
	SharedPreferences.Editor edit;
	DAO db;
	private ConnectionDetector cd = null;
	String siteUrl,qotdId;
	String updatesUrl;
	int lastQuote, lastAuthor;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		db = new DAO(this);
		db.open();
		gen = new GeneralClass(getBaseContext());
		pre = this.getSharedPreferences(GeneralClass.PREFERENCE_NAME, MODE_PRIVATE);
		edit = pre.edit();
		// Seeding "1" on first run gives the later Integer.parseInt calls a numeric string to
		// read.
		if (pre.getString(GeneralClass.SHOW_ADMOB_FULLSCREEN, "").length() == 0) 
		{
			edit.putString(GeneralClass.SHOW_ADMOB_FULLSCREEN, "1");
			edit.commit();
		}
		// The threshold is stored once here, as a string from 2 to 4, and is replaced only when
		// the counter reaches it.
		if (pre.getString(GeneralClass.RANDOM_NUMBER, "").length() == 0)
		{
			int rand = generateRandomNumber();
			Log.d("random number", rand+"");
			edit.putString(GeneralClass.RANDOM_NUMBER, rand+"");
			edit.commit();
		}
		cd = new ConnectionDetector(MainActivity.this);
		siteUrl = MainActivity.this.getResources().getString(R.string.siteUrl);
		lastAuthor = db.getLastAuthorId();
		lastQuote = db.getLastQuoteId();
		// With last author id 12 and last quote id 340, the path becomes site/get_updates/12/340
		// after siteUrl.
		updatesUrl = siteUrl + "site/get_updates/" + lastAuthor + "/" + lastQuote;
		if (cd.isConnectingToInternet()) 
		{
			Intent service = new Intent(MainActivity.this, CheckUpdatesService.class);
			service.putExtra("updatesUrl", updatesUrl);
			startService(service);
		}
		// Logs a Base64 SHA-1 hash of each signing certificate.
		generateKeyHash();
		
		ImageButton quotes = findViewById(R.id.quotes);
		quotes.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				fromClass = 1;
				setShowingAds();
				openChosenScreen();
			}
		});

		ImageButton authors = findViewById(R.id.authors);
		authors.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				fromClass = 2;
				setShowingAds();
				openChosenScreen();
			}
		});

		ImageButton favorites = findViewById(R.id.favorites);
		favorites.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				fromClass = 3;
				setShowingAds();
				openChosenScreen();
			}
		});

		ImageButton settings = findViewById(R.id.settings);
		settings.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				// Settings skips the counter and shows the navigation ad whenever one is loaded.
				fromClass = 4;
				showFullScreenAdMob();
			}
		});
		ImageButton qotd = findViewById(R.id.qotd);
		qotd.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				fromClass = 5;
				setShowingAds();
				openChosenScreen();
			}
		});
		
		mSharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// The key is absent only before the first successful commit, so the quote of the day id is
		// stored and the repeating alarm is set up just once.
		if(mSharedPreferences.getString("QOTD",null) == null)
		{
			int idNumber = db.getQotdId();
			qotdId = String.valueOf(idNumber);
			editor.putString("QOTD", qotdId);
			
			Intent myIntent = new Intent(MainActivity.this,AlarmReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent,0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			SharedPreferences.Editor e = mSharedPreferences.edit();
			// first alarm one day from now
			long time = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
			e.putLong("alarmTime", time);
			e.commit();
			// Schedule the alarm!
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY,pendingIntent);
		}
		// Commits the QOTD id when it was put above; otherwise the editor holds no changes.
		editor.commit();
		
		showAdMob();
		
		RelativeLayout relmainactivity = findViewById(R.id.relmainactivity);
		Random r = new Random();
		// Yields 1 to 20 and stores it as rndbackground, so asset backgrounds/N.jpg is opened. If
		// opening or closing throws IOException, background1 is used instead.
		int rndInt = r.nextInt(20) + 1;
		SharedPreferences.Editor e = mSharedPreferences.edit();
		e.putInt("rndbackground", rndInt);
		e.commit();
		Drawable d;
		try 
		{
			// get input stream
			InputStream ims = getAssets().open("backgrounds/"+String.valueOf(rndInt)+ ".jpg");
			// load image as Drawable
			d = Drawable.createFromStream(ims, null);
			ims.close();
			relmainactivity.setBackgroundDrawable(d);
		} 
		catch (IOException ex) 
		{
			relmainactivity.setBackgroundResource(R.drawable.background1);
		}
		
	}

	@Override
	protected void onDestroy() 
	{
		// Closes the database opened in onCreate.
		db.close();
		super.onDestroy();
	}

	public void displayInterstitial() 
	{
		// Reached from onAdLoaded, so the launch interstitial appears as soon as it has loaded.
		if (interstitial.isLoaded()) 
		{
			interstitial.show();
		}
	}

	private void showAdMob() 
	{
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(GeneralClass.bannerAdd);
		AdView adView = this.findViewById(R.id.adView);
		// One request object serves both the banner adView and the launch interstitial.
		AdRequest adRequest = null;
		// With SHOW_TEST_ADS equal to 1, the emulator and one listed device are registered as test
		// devices.
		if (GeneralClass.SHOW_TEST_ADS == 1) 
		{
			/**
			 * for testing ads
			 */
			adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("CC5F2C72DF2B356BBF0DA198").build();
		} 
		else 
		{
			adRequest = new AdRequest.Builder().build();
		}
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() 
		{
			public void onAdLoaded() 
			{
				displayInterstitial();
			}
		});
		// Prepares the separate interstitial that the navigation paths show.
		requestNewInterstitial();
	}
	private void requestNewInterstitial() 
	{
		// A new instance is built on every call, and onAdClosed calls this again, so a fresh ad is
		// loading after each one is closed.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(GeneralClass.fullScreenBannerAdd);
		AdRequest adRequest = null;
		if (GeneralClass.SHOW_TEST_ADS == 1) 
		{
			/**
			 * for testing ads
			 */
			adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("CC5F2C72DF2B356BBF0DA198").build();
		} 
		else 
		{
			adRequest = new AdRequest.Builder().build();
		}
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener() 
		{
			@Override
			public void onAdClosed() 
			{
				// The counter must be reset before openChosenScreen runs. While it still equals
				// the threshold, openChosenScreen routes to the ad again instead of the chosen
				// screen.
				setShowingAds();
				openChosenScreen();
				requestNewInterstitial();
			}
		});
	}
	private int generateRandomNumber()
	{
		Random r = new Random();
		// nextInt(3) gives 0 to 2, so the threshold is 2, 3 or 4.
		return r.nextInt(3)+2;
	}
	/**
	 * Counts taps while online. Example with threshold 3 and counter 1: a tap makes it 2 and
	 * navigates. The next tap makes it 3, so openChosenScreen shows the ad. Closing the ad resets
	 * it to 0 and picks a new threshold.
	 */
	private void setShowingAds()
	{
		// While offline, the stored counter and threshold stay unchanged.
		if(gen.isOnline(MainActivity.this))
		{
			totalCount = Integer.parseInt(pre.getString(GeneralClass.SHOW_ADMOB_FULLSCREEN, ""));
			Log.d("random number", pre.getString(GeneralClass.RANDOM_NUMBER, ""));
			
			// The counter rises by one per online tap until it equals the threshold. The next call
			// resets it to 0 and draws a new threshold.
			if(totalCount==Integer.parseInt(pre.getString(GeneralClass.RANDOM_NUMBER, "")))
			{
				totalCount=0;
				int rand = generateRandomNumber();
				Log.d("random number", rand+"");
				edit.putString(GeneralClass.SHOW_ADMOB_FULLSCREEN, totalCount+"");
				edit.commit();
				edit.putString(GeneralClass.RANDOM_NUMBER, rand+"");
				edit.commit();
			}
			else
			{
				totalCount++;
				edit.putString(GeneralClass.SHOW_ADMOB_FULLSCREEN, totalCount+"");
				edit.commit();
			}
		}
	}
	/**
	 * shows the full-screen ad if it is loaded, otherwise continues to the
	 * selected screen
	 */
	private void showFullScreenAdMob() 
	{
		try
		{
			// When the ad is shown, navigation waits for onAdClosed; the catch block swallows any
			// exception from either branch.
			if (mInterstitialAd.isLoaded()) 
			{
				// Showing ad
				mInterstitialAd.show();
			} 
			else 
			{
				/*
				 * ad not loaded, so the user goes on to the selected screen
				 */
				openChosenScreen();
			}
		}
		catch(Exception ex){}
	}

	private void openChosenScreen() 
	{
		try 
		{
			// All three checks must hold: online, counter equal to threshold, and ad loaded. Say
			// the threshold is 3, the counter reaches 3 and the ad is not loaded. The chosen
			// screen opens directly, and the next tap resets the counter to 0.
			if (gen.isOnline(MainActivity.this) && totalCount == Integer.parseInt(pre.getString(GeneralClass.RANDOM_NUMBER, "")) && mInterstitialAd.isLoaded()) 
			{

				showFullScreenAdMob();
			} 
			else
			{
				if (fromClass == 1) //quote
				{
					Intent quote = new Intent(MainActivity.this, QuotesActivity.class);
					// Plain quotes use quotesType 1 with itemSelected 0. Favorites below use
					// quotesType 2 and no item extra.
					quote.putExtra("quotesType", 1);
					quote.putExtra("itemSelected", 0);
					startActivity(quote);
				}
				else if (fromClass == 2) //author quotes
				{
					Intent author = new Intent(MainActivity.this, AuthorsActivity.class);
					startActivity(author);
				}
				else if (fromClass == 3) //favorite
				{
					Intent fav = new Intent(MainActivity.this, QuotesActivity.class);
					fav.putExtra("quotesType", 2);
					startActivity(fav);
					
				}
				else if (fromClass == 4) //settings
				{
					Intent settings = new Intent(MainActivity.this, SettingsActivity.class);
					startActivity(settings);
				}
				else if (fromClass == 5) //qotd
				{
					Intent qotd = new Intent(MainActivity.this, QuoteDialogActivity.class);
					// isQOTD 1 opens the dialog activity in quote-of-the-day mode.
					qotd.putExtra("isQOTD", 1);
					startActivity(qotd);
				}
			}
		} 
		catch (Exception ex) 
		{
		}
	}
	
	private void generateKeyHash()
	{
		try 
		{
		    // Reads the signing certificates of this package by its package name. A lookup failure
		    // is only logged.
		    PackageInfo info = getPackageManager().getPackageInfo(
		            "com.seldevex.freequotes", 
		            PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) 
		    {
		        // A new digest is created for each signature, so no hash carries bytes from a
		        // previous certificate.
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        // Base64.DEFAULT ends the logged string with a newline.
		        String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
		        Log.e("Hash key", keyHash);
		   }
		} 
		catch (PackageManager.NameNotFoundException e1) 
		{
		    Log.e("Name not found", e1.toString());
		}
		catch (NoSuchAlgorithmException e) 
		{
		    Log.e("No such an algorithm", e.toString());
		} 
		catch (Exception e) 
		{
		    Log.e("Exception", e.toString());
		}
	}
}
