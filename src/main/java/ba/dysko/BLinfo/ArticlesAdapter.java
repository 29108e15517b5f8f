/*
 * Turns each article map into a row: the title is rendered from HTML, link, date, image URL and
 * content are set as plain text, and AQuery loads the picture into list_image. Data, inflater,
 * count and ids come from RedDaysAdapter; only getView is replaced.
 */
package ba.dysko.BLinfo;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds article maps to article_row views. ArticlesActivity reads the article back from the
 * row's views, so each of them is filled. The position serves as both the item and the id.
 */
public class ArticlesAdapter extends RedDaysAdapter {

	public ArticlesAdapter(Activity parentActivity, ArrayList<HashMap<String, String>> items) {
		super(parentActivity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// A row is inflated only when there is none to recycle; a recycled row is fully
		// overwritten below, so no text of its previous article remains.
		if(convertView==null)
			vi = inflater.inflate(R.layout.article_row, null);

		TextView title 		= (TextView) vi.findViewById(R.id.title);
		TextView link 		= (TextView) vi.findViewById(R.id.link);
		TextView date 		= (TextView) vi.findViewById(R.id.date);
		TextView image 		= (TextView) vi.findViewById(R.id.image);
		TextView content 	= (TextView) vi.findViewById(R.id.content);

		HashMap<String, String> article = data.get(position);

		title.setText(Html.fromHtml(article.get("title")));
		link.setText(article.get("link"));
		date.setText(article.get("date"));
		image.setText(article.get("image_src"));
		// Sadrzaj ostaje HTML, ArticlesSingleActivity ga prikazuje
		content.setText(article.get("content"));
		AQuery ar = new AQuery(vi);
		// Caches in memory and on file, keeps full size (target width 0) and shows no_image when
		// the image can't be loaded.
		ar.id(R.id.list_image).image(article.get("image_src"),true,true,0,R.drawable.no_image);
		return vi;
	}
}
