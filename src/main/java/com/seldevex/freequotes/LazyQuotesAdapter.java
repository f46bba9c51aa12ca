/*
 * Binds quote records to rows that show the quoted text in a bundled font, the author's name and
 * the author's portrait. The au_picture_sdcard flag selects the portrait source. A value of 0
 * means a bundled asset decoded on the spot, and every other value means a remote image that
 * ImageLoader fetches from the upload path under the siteUrl resource.
 */
package com.seldevex.freequotes;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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

public class LazyQuotesAdapter extends BaseAdapter
{
    private Activity activity;
    private ArrayList<HashMap<String,String>> data;
    private static LayoutInflater inflater=null;
    private ImageLoader imgLoader;
    Typeface tf ;
    String siteUrl,auPictureDir;
    Context context ;
    public LazyQuotesAdapter(Activity a, ArrayList<HashMap<String,String>> d)
    {
        activity = a;
        data=d;
        context = a ;
        // A single loader serves every row of this adapter and takes over the remote portrait
        // downloads.
        imgLoader=new ImageLoader(activity);
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    public int getCount() {
        return data.size();
    }
 
    public Object getItem(int position) {
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	      // Inflates a fresh row on every call, so each row is built from scratch.
    	      View vi=inflater.inflate(R.layout.quote_list_row, null);
    	      
    	        TextView text = vi.findViewById(R.id.text); // title
    	        
    	        // The font is loaded from assets again for each row, and the tf field only keeps
    	        // the latest copy.
    	        tf = Typeface.createFromAsset(activity.getAssets(), "fonts/vijaya.ttf");
    	        text.setTypeface(tf);
    	        
    	        TextView author = vi.findViewById(R.id.author);
    	        ImageView picture=vi.findViewById(R.id.picture); // thumb image
    	       
    	        HashMap<String,String> qu = data.get(position);
    	        
    	        // Wraps the trimmed text in double quotes, so " Be kind " shows as "Be kind" with
    	        // quote marks. Both qu_text and au_name must be present, or trim fails.
    	        text.setText("\""+qu.get("qu_text").trim()+"\"");
    	        author.setText(qu.get("au_name").trim());
    	        
    	        // parseInt throws NumberFormatException when the flag is missing or non-numeric.
    	        if(Integer.parseInt(qu.get("au_picture_sdcard"))==0) 
    	        {
	    	        AssetManager assetManager = context.getAssets();
	    	        InputStream istr = null;
	    	        try {
	    					istr = assetManager.open("authors_pics/"+qu.get("au_picture"));
	    			} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	        // A failed asset open leaves istr null, and decodeStream then returns null,
	    	        // which clears the picture.
	    	        Bitmap bmp = BitmapFactory.decodeStream(istr);
	    	        try {
	    	        	if (istr != null) istr.close();
	    	        } catch (IOException e) {
	    	        	e.printStackTrace();
	    	        }
	    	        picture.setImageBitmap(bmp);
    	        }
    	        else
    	        {
    	        	siteUrl=context.getResources().getString(R.string.siteUrl);
    				auPictureDir= siteUrl +"global/uploads/authors/"; 
    	        	imgLoader.DisplayImage(auPictureDir+qu.get("au_picture"), picture);
    	        }
    	        
    	       
        return vi;
    }
}
