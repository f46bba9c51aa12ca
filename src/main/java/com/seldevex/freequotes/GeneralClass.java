/*
 * Builds a share dialog for a piece of quote text and launches the chosen messaging or mail app
 * with the bodies prepared by sharingContent. Callers construct it with a Context, call
 * sharingContent, and then call shareOnMedia. The dialog, the list adapter and every launched
 * intent go through the context field, which the no-argument constructor leaves null. shareOnMedia
 * keeps the Item list and itemTypes in step, so a tapped row index maps to a channel. The mail
 * channel goes through share, which narrows the system send targets to the matching packages, and
 * isOnline is a separate connectivity check.
 */
package com.seldevex.freequotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GeneralClass {
	
	public static Context generalContext;
	public static String fullScreenBannerAdd ="ca-app-pub-0000000000000000/0000000000"; 
	public static String bannerAdd ="ca-app-pub-0000000000000000/0000000001"; 
	public static String SHOW_ADMOB_FULLSCREEN ="showAdmobFulLScreen"; 
	public static String RANDOM_NUMBER ="randomNumber"; 
	public static String mobile_core_hash ="YOUR_MOBILE_CORE_HASH"; 
	public static int SHOW_TEST_ADS = 0 ; 
	public static int HIDE_ADS = 0 ; 
	public static String PREFERENCE_NAME = "ColorFill"; 
	public static String REMOVE_ADS = "cffillremAdsStr" ; 
	public static String FEEDBACK_EMAIL = "feedback@mail.example" ;
	/**
	 * Null until sharingContent assigns it.
	 */
	public static String FEEDBACK_SUBJECT;
	public static String RATE_URL = "https://play.google.com/store/apps/details?id=com.seldevex.freequotes"; 
	
	
	Activity act ; 
	ArrayList<String> app_drawableimage;
	ArrayList<String> app_image;
	ArrayList<String> app_link;
	ArrayList<String> app_name;
	String sharingTitle = "" ;
	String facebookLink = "" ;
	String whatsappBody = "" ; 
	String smsBody = "" ; 
	String emailSubject = "" ; 
	String emailBody = "" ; 
	/**
	 * Rebuilt by each shareOnMedia call; entry i names the channel of dialog row i, so it must
	 * grow in the same order as the items list.
	 */
	ArrayList<String> itemTypes ; 
	/**
	 * Set only by the Context constructor, and read by the dialog builder, the package queries and
	 * every startActivity call.
	 */
	Context context ;
	String sharingLink = "https://goo.gl/ZEZ5oH";  
	public GeneralClass(Context con)
	{
		this.context = con ; 
	}
	public GeneralClass()
	{
	}
	/**
	 * Must run before shareOnMedia, because the dialog title and every message body start empty.
	 * Each body appends the download link to the given text, and the mail body wraps that link in
	 * an HTML anchor so share can render it with Html.fromHtml.
	 */
	public void sharingContent(Context con, String text)
	{
		this.sharingTitle = "Tell a Friend";  
		this.facebookLink = sharingLink ;
		this.whatsappBody = text+" For more quotes , Download "+sharingLink ; 
		this.smsBody = text+" For more quotes , Download "+sharingLink ; 
		
		this.emailSubject = "Get Motivated, Share Quotes - Words Of Wisdom";
		this.emailBody = text+"For more quotes , Download <a href=\""+this.sharingLink+"\">"+this.sharingLink+"</a>" ; 
		FEEDBACK_SUBJECT = "Color Fill Feedback" ; // here we will change if need 
	}
	/**
	 * Returns true only when an active network exists and reports itself connected. With no active
	 * network, getActiveNetworkInfo gives null and the result is false.
	 */
	protected boolean isOnline(Context con) {
	    ConnectivityManager cm =
	        (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        return true;
	    }
	    return false;
	}
	public void shareOnMedia(final Activity appActivity, final String texto) {
		// Reset on each call so that the row indices of the new dialog start at zero.
		itemTypes = new ArrayList<String> () ;   
		// A probe intent used only to list the installed apps that accept plain-text sends; its
		// extra is never delivered.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "text");
		
		List<ResolveInfo> activities = appActivity.getApplicationContext().getPackageManager()
				.queryIntentActivities(sendIntent, 0);
		List<String> appNames = new ArrayList<String>();
		ArrayList<String> appPackageName = new ArrayList<String>();
		ArrayList<String> appIcons = new ArrayList<String>();
		final ArrayList<Item> items = new ArrayList<Item>();
		
		// A target gets a row only when its label exactly equals one of four hard-coded names, and
		// the row carries a bundled icon; other labels are skipped, and two targets with the same
		// label give two rows.
		for (ResolveInfo info : activities) {
			appNames.add(info
					.loadLabel(appActivity.getApplicationContext().getPackageManager()).toString());
			appPackageName.add(info.activityInfo.name);
			appIcons.add(info.icon + "");
			String name = info.loadLabel(appActivity.getApplicationContext().getPackageManager()).toString();
			if(name.equals("Facebook"))	
			{
				 items.add(new Item(" "+info.loadLabel(appActivity.getApplicationContext().getPackageManager()).toString(), R.drawable.facebookicon)); 
				 itemTypes.add("Facebook") ; 
			}
			else if(name.equals("Messaging"))
			{
				 items.add(new Item(" "+info.loadLabel(appActivity.getApplicationContext().getPackageManager()).toString(), R.drawable.message)); 
				 itemTypes.add("Messaging") ; 
			}
			else if(name.equals("Gmail"))
			{
				 items.add(new Item(" "+info.loadLabel(appActivity.getApplicationContext().getPackageManager()).toString(), R.drawable.gmail)); 
				 itemTypes.add("Gmail") ; 
			}
			else if(name.equals("WhatsApp"))
			{
				 items.add(new Item(" "+info.loadLabel(appActivity.getApplicationContext().getPackageManager()).toString(), R.drawable.whatsapp)); 
				 itemTypes.add("WhatsApp") ; 
			}
		}
		AlertDialog.Builder builder=new AlertDialog.Builder(context);  
		builder.setTitle(sharingTitle);  
		
		// ArrayAdapter prints Item.toString into text1, and getView adds the item's icon to the
		// left of that text.
		ListAdapter adapter = new ArrayAdapter<Item>(context, android.R.layout.select_dialog_item,  
			android.R.id.text1, items){
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				TextView tv = v.findViewById(android.R.id.text1);
				tv.setTextSize(15) ;
				tv.setCompoundDrawablesWithIntrinsicBounds(items.get(position).icon, 0, 0, 0);
				//Add margin between image and text (support various screen densities)
				int padding = (int) (1 * context.getResources().getDisplayMetrics().density + 0.5f);
				tv.setCompoundDrawablePadding(padding);
				return v;
			}
		};
		
		new AlertDialog.Builder(context)
	    .setTitle(sharingTitle)
	    .setAdapter(adapter, new DialogInterface.OnClickListener() {
	     // The tapped position indexes itemTypes. The loop then walks every plain-text send target
	     // again and acts on a target only when its label equals both the expected name and the
	     // selected channel.
	     @SuppressLint("NewApi") public void onClick(DialogInterface dialog, int item) {
	     	Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			final List<ResolveInfo> activityList = context.getPackageManager().queryIntentActivities(shareIntent,
				     0);
			for (final ResolveInfo app : activityList) {
				String name = app.loadLabel(appActivity.getApplicationContext().getPackageManager()).toString();
				String itemName = itemTypes.get(item) ; 
				if (name.equals("Gmail")&&itemName.equals("Gmail")) 
				{
					File filePath = new File("your image path");
					share("gmail", filePath.toString(),"your comment");
					break;
				}
				else if (name.equals("Facebook")&&itemName.equals("Facebook")) 
				{ 
						// Create the native post intent. 
					Intent FBIntent = new Intent(Intent.ACTION_SEND);
					// Setup share intent for all share options 
					 FBIntent.setType("text/plain");
				     // Attach content to the intent. 
					 FBIntent.putExtra(Intent.EXTRA_TEXT, facebookLink);
					 // Tells it to share with the application 
					 FBIntent.setPackage("com.facebook.katana");
				      context.startActivity(FBIntent);
					break;
				}
				else if (name.equals("WhatsApp")&&itemName.equals("WhatsApp")) 
				{
					Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
					whatsappIntent.setType("text/plain");
					whatsappIntent.setPackage("com.whatsapp");
					// A newline followed by the marker letter a or b becomes a blank line, so
					// "one\natwo" becomes "one\n\ntwo". The result is written back to the field,
					// so a later pass finds nothing left to replace.
					whatsappBody = whatsappBody.replace("\na", "\n\n"); 
					whatsappBody = whatsappBody.replace("\nb", "\n\n"); 
					whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, whatsappBody);
					// If the target package is missing, the failure is swallowed and nothing
					// opens.
					try {
						context.startActivity(whatsappIntent);
					} catch (ActivityNotFoundException ex) {
						
					}
				}
				else if (name.equals("Messaging")&&itemName.equals("Messaging")) 
				{
					// Uses a VIEW intent typed for the messaging directory and carries the text in
					// the sms_body extra, instead of a SEND intent.
					Intent smsVIntent = new Intent(Intent.ACTION_VIEW);
					smsVIntent.setType("vnd.android-dir/mms-sms");
					
					smsVIntent.putExtra("sms_body", smsBody);
					try {
						context.startActivity(smsVIntent);
					} catch (Exception ex) {
		
						ex.printStackTrace();
					}
					
				}
			}
	     }
	    }).show();  
	}

	/**
	 * Row model for the share dialog: toString supplies the label that ArrayAdapter prints, and
	 * icon is a drawable resource id drawn beside it. Passing a null Integer fails when it is
	 * unboxed.
	 */
	public static class Item {
		public final String text;
		public final int icon;
		public Item(String text, Integer icon) {
			this.text = text;
			this.icon = icon;
		}
		@Override
		public String toString() {
			return text;
		}
	}
	@SuppressLint("NewApi")
	private void share(String nameApp, String imagePath,String message) {
		try {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
					targetedShare.setType("text/plain"); // put here your mime type
					Log.i("package", info.activityInfo.packageName.toLowerCase());
					Log.i("package 2", info.activityInfo.name.toLowerCase());
					// nameApp must already be lower case, because only the package and activity
					// names are lowered before contains is called.
					if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || 
							info.activityInfo.name.toLowerCase().contains(nameApp)) 
					{
						// The marker "\na" becomes a paragraph tag and "\nb" an empty paragraph,
						// before Html.fromHtml turns the body into styled text. The converted body
						// is kept, so later matching targets repeat the replacement with no
						// effect.
						emailBody = emailBody.replace("\na", "<p>");
						emailBody = emailBody.replace("\nb", "<p></p>");
						targetedShare.putExtra(Intent.EXTRA_SUBJECT, emailSubject); // put here your mail subject
						targetedShare.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));
						targetedShare.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
					}
				}
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				context.startActivity(chooserIntent);
			}
		} catch (Exception e) {
			Log.v("VM", "Exception while sending image on" + nameApp + " " + e.getMessage());
		}
	}
}
