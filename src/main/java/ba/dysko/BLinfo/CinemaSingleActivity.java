/*
 * Shows one film's details, all taken from string extras of the launching Intent. Plain fields go
 * straight into TextViews, while credits, titles and content are rendered through Html.fromHtml.
 * The rating is parsed into a RatingBar, and the poster is loaded only from AQuery's existing
 * cache. Two image buttons either start a phone call or open a share chooser whose text is read
 * from the url view at click time.
 */
package ba.dysko.BLinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.io.File;

public class CinemaSingleActivity extends Activity {
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinema_single_item_view);

	    TextView txtTermini 	= (TextView) findViewById(R.id.termini);
	    TextView txtImdbID 		= (TextView) findViewById(R.id.imdbid);
	    TextView txtUrl 		= (TextView) findViewById(R.id.url);
		TextView txtRuntime		= (TextView) findViewById(R.id.runtime);
	    TextView txtGenre 		= (TextView) findViewById(R.id.genre);
	    TextView txtDirector 	= (TextView) findViewById(R.id.director);
	    TextView txtWriting 	= (TextView) findViewById(R.id.writing);
	    TextView txtProducer 	= (TextView) findViewById(R.id.producer);
	    TextView txtComposer 	= (TextView) findViewById(R.id.composer);
	    TextView txtCast 		= (TextView) findViewById(R.id.cast);
	    TextView txtTitle 		= (TextView) findViewById(R.id.title);
	    TextView txtTitleLoc 	= (TextView) findViewById(R.id.title_loc);
	    TextView txtContent		= (TextView) findViewById(R.id.content);
	    TextView txtYear 		= (TextView) findViewById(R.id.year);
		
        // getting intent data
        Intent i = getIntent();
        
        // Get JSON values from previous intent
        String image = i.getStringExtra("image");
        txtTermini.setText(i.getStringExtra("termini"));
        txtImdbID.setText(i.getStringExtra("imdbid"));
        txtUrl.setText(i.getStringExtra("url"));
        txtRuntime.setText(i.getStringExtra("runtime"));
        
        RatingBar ratingBar = (RatingBar) findViewById(R.id.movieRating);
        // The rating arrives as a string. If Float.valueOf cannot parse it, the bar is set to 0
        // and made INVISIBLE, which keeps its layout space. A value such as "7.5" is applied as is
        // and the bar is shown.
        try {
            float rating = Float.valueOf(i.getStringExtra("rating"));
            ratingBar.setRating(rating);
            ratingBar.setVisibility(View.VISIBLE);
        } catch(NumberFormatException nfe) {
            ratingBar.setRating(0);
            ratingBar.setVisibility(View.INVISIBLE);
        }

        // These extras may carry HTML markup or entities, so they are rendered as styled text
        // rather than shown raw.
        txtGenre.setText(Html.fromHtml(i.getStringExtra("genre")));        
        txtDirector.setText(Html.fromHtml(i.getStringExtra("director")));
        txtWriting.setText(Html.fromHtml(i.getStringExtra("writing")));
        txtProducer.setText(Html.fromHtml(i.getStringExtra("producer")));
        txtComposer.setText(Html.fromHtml(i.getStringExtra("composer")));
        txtCast.setText(Html.fromHtml(i.getStringExtra("cast")));
        txtTitle.setText(Html.fromHtml(i.getStringExtra("title")));
        txtTitleLoc.setText(Html.fromHtml(i.getStringExtra("title_loc")));
        txtContent.setText(Html.fromHtml(i.getStringExtra("content")));
        txtYear.setText(i.getStringExtra("year"));
        
        AQuery aq = new AQuery(this);
		// Only a file already in AQuery's cache is used and nothing is fetched here. If
		// getCachedFile returns null, the image view keeps whatever the layout gives it. 120 is
		// the target width the bitmap is downsampled to.
		File image_file = aq.getCachedFile(image);
		if (image_file != null) {
			aq.id(R.id.image).image(image_file, 120);
		}

        ImageButton btn_cinemaCall= (ImageButton) findViewById(R.id.btn_cinemaCall);
				
		btn_cinemaCall.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
		        // ACTION_CALL places the call directly instead of opening the dialer, which needs
		        // the CALL_PHONE permission.
		        Intent callIntent = new Intent(Intent.ACTION_CALL);
		        callIntent.setData(Uri.parse("tel:051217409"));
		        startActivity(callIntent);
				
			}
		});
		
		ImageButton btn_cinemaShare= (ImageButton) findViewById(R.id.btn_cinemaShare);
		
		btn_cinemaShare.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					// The url is read from the TextView when the button is clicked, not from the
					// Intent extra, so the shared text follows whatever that view holds at that
					// moment.
					TextView url 	= (TextView) findViewById(R.id.url);
					
					intent.putExtra(android.content.Intent.EXTRA_TEXT, "Planiram da gledam "+ url.getText());
					startActivity(Intent.createChooser(intent, "Podijeli putem"));
					
				}
		});
    }
}
