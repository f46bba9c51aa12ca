/*
 * Binds a list of author records, each held as a string map, to rows that show the name, the quote
 * count and a portrait. getView reads the au_picture_sdcard flag to pick where the portrait comes
 * from. A value of 0 decodes a bundled asset synchronously, and 1 hands a URL built from the
 * siteUrl string resource to ImageLoader. Any other value leaves the layout's default image.
 */
package com.seldevex.freequotes;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class LazyAuthorsAdapter extends BaseAdapter
{
    private Activity activity;
    private ArrayList<HashMap<String,String>> data;
    /**
     * Static, so each new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater=null;
    private ImageLoader imgLoader;
    String siteUrl,auPictureDir;
    Context context ;
    public LazyAuthorsAdapter(Activity a, ArrayList<HashMap<String,String>> d)
    {
        activity = a;
        data=d;
        context = a ;
        imgLoader=new ImageLoader(activity);
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    public int getCount() {
        return data.size();
    }
 
    /**
     * Returns the position itself, not the record.
     */
    public Object getItem(int position) {
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh row on every call. A missing au_name fails on trim, and a missing or
     * non-numeric au_picture_sdcard makes parseInt throw NumberFormatException.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	      View vi=inflater.inflate(R.layout.author_list_row, null);
    	      
    	        TextView name = vi.findViewById(R.id.name); // title
    	        TextView quotesNum = vi.findViewById(R.id.quotesNum);
    	        ImageView picture=vi.findViewById(R.id.picture); // thumb image
    	        HashMap<String,String> au = data.get(position);
    	        
    	        name.setText(au.get("au_name").trim());
    	        quotesNum.setText(au.get("quotes_num"));
    	        
    	        if(Integer.parseInt(au.get("au_picture_sdcard"))==0) 
    	        {
	    	        AssetManager assetManager = context.getAssets();
	    	        InputStream istr = null;
	    	        try {
	    					istr = assetManager.open("authors_pics/"+au.get("au_picture"));
	    			} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	        // If the asset could not be opened, istr is still null and decodeStream
	    	        // returns null, so the image view is cleared.
	    	        Bitmap bmp = BitmapFactory.decodeStream(istr);
	    	        try {
	    	        	if (istr != null) istr.close();
	    	        } catch (IOException e) {
	    	        	e.printStackTrace();
	    	        }
	    	        picture.setImageBitmap(bmp);
    	        }
    	        else if(Integer.parseInt(au.get("au_picture_sdcard"))==1) 
    	        {
    	        	siteUrl=context.getResources().getString(R.string.siteUrl);
    				// For a picture named x.jpg this yields siteUrl +
    				// "global/uploads/authors/x.jpg", so siteUrl must end with a slash for the
    				// path to join correctly.
    				auPictureDir= siteUrl +"global/uploads/authors/"; 
    	        	imgLoader.DisplayImage(auPictureDir+au.get("au_picture"), picture);
    	        }
    	        
    	       
        return vi;
    }
}
