/*
 * Shows one news article whose fields arrive as Intent extras from the list screen in
 * ArticlesActivity. The title, date, link and content go into TextViews, and an image is shown
 * only if AQuery already holds it in its cache. A share button sends the link to any app that
 * accepts plain text.
 */
package ba.dysko.BLinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.io.File;

public class ArticlesSingleActivity extends Activity{

		
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.article_single_item_view);
			
			TextView txtTitle 	= (TextView) findViewById(R.id.title);
			TextView txtDate 	= (TextView) findViewById(R.id.date);
			TextView txtLink 	= (TextView) findViewById(R.id.link);
			TextView txtContent	= (TextView) findViewById(R.id.content);
		
			// Nadji vrijednost od prethodnog Intenta
			Intent i = getIntent();
			// Uzmi Podatke
			String title 	= i.getStringExtra("title");
			String date 	= i.getStringExtra("date");
			String link 	= i.getStringExtra("link");
			String content 	= i.getStringExtra("content");
			String image_src= i.getStringExtra("image");
			Log.d("News", image_src);
			
			// The content is parsed as HTML, so tags and entities in the article body are
			// rendered, not shown as raw text.
			txtContent.setText(Html.fromHtml(content));
			txtTitle.setText(title);
			txtLink.setText(link);
			txtDate.setText(date);
			
			
			AQuery aq = new AQuery(this);				
			// Nothing is downloaded here: when the image is not already in AQuery's cache, the
			// image view is left as it is.
			File image = aq.getCachedFile(image_src); 
			if (image != null)
				aq.id(R.id.image).image(image,300);

			final ImageButton share = (ImageButton) findViewById(R.id.btn_cinemaShare);
			share.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					// The link is read from the TextView when the button is pressed, and that view
					// holds the link extra set above.
					TextView url= (TextView) findViewById(R.id.link);
					intent.putExtra(android.content.Intent.EXTRA_TEXT, "Upravo čitam " + url.getText());
					startActivity(Intent.createChooser(intent, "Podijeli putem"));
				}
			});
	  
	}
			

}
