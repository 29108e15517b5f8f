/*
 * Adapts a list of movie maps from CinemaActivity to cinema_row views in a ListView. getView
 * reuses a recycled row when one is offered, then sets every field of it: the visible ones and the
 * ones that only carry data for the click handler. The rating is converted to a five-star bar, and
 * the poster is loaded by AQuery with a fallback drawable.
 */
package ba.dysko.BLinfo;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;

public class CinemaAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so all adapters share one inflater, and each construction replaces it with one from
	 * the newest activity.
	 */
	private static LayoutInflater inflater=null;

	public CinemaAdapter(Activity parentActivity, ArrayList<HashMap<String, String>> items) {
		activity = parentActivity;
		data=items;
		inflater = (LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself; row data is read from data in getView.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi=convertView;
		// Recycled rows keep their old values, which is why every view below is set again on each
		// call, including the rating bar's visibility in both branches.
		if(convertView==null)
			vi = inflater.inflate(R.layout.cinema_row, null);

		TextView termini 	= (TextView) vi.findViewById(R.id.termini);
		TextView imdbid 		= (TextView) vi.findViewById(R.id.imdbid);
		TextView url 		= (TextView) vi.findViewById(R.id.url);
		TextView runtime 		= (TextView) vi.findViewById(R.id.runtime);
		RatingBar ratingBar = (RatingBar) vi.findViewById(R.id.movieRating);
		TextView genre 	= (TextView) vi.findViewById(R.id.genre);
		TextView director 		= (TextView) vi.findViewById(R.id.director);
		TextView writing 		= (TextView) vi.findViewById(R.id.writing);
		TextView producer 	= (TextView) vi.findViewById(R.id.producer);
		TextView composer 		= (TextView) vi.findViewById(R.id.composer);
		TextView cast 	= (TextView) vi.findViewById(R.id.cast);
		TextView image 		= (TextView) vi.findViewById(R.id.image);
		TextView title 		= (TextView) vi.findViewById(R.id.title);
		TextView title_loc 		= (TextView) vi.findViewById(R.id.title_loc);
		TextView content 	= (TextView) vi.findViewById(R.id.content);
		TextView year 		= (TextView) vi.findViewById(R.id.year);

		HashMap<String, String> movie = data.get(position);

		// Ocjena je na skali do 10, a RatingBar prikazuje do 5
		try {
			// The source rating is out of 10 and the bar shows 5 stars, so "8" gives 4.0 stars. A
			// non-numeric value such as "N/A" hides the bar at zero instead.
			float floatRating = Float.valueOf(movie.get("rating"))/2;
			ratingBar.setRating(floatRating);
			ratingBar.setVisibility(View.VISIBLE);
		}
		catch(NumberFormatException e)
		{
			ratingBar.setRating(0);
			ratingBar.setVisibility(View.INVISIBLE);
		}

		termini.setText(movie.get("termini"));
		imdbid.setText(movie.get("imdbid"));
		url.setText(movie.get("url"));
		runtime.setText(movie.get("runtime"));
		genre.setText(movie.get("genre"));
		director.setText(movie.get("director"));
		writing.setText(movie.get("writing"));
		producer.setText(movie.get("producer"));
		composer.setText(movie.get("composer"));
		cast.setText(movie.get("cast"));
		image.setText(movie.get("image"));
		// Titles are rendered as HTML, so entities in movie names appear as characters.
		title.setText(Html.fromHtml(movie.get("title")));
		title_loc.setText(Html.fromHtml(movie.get("title_loc")));
		content.setText(movie.get("content"));
		year.setText(movie.get("year"));
		AQuery ar = new AQuery(vi);
		// The poster URL is also stored as text above. AQuery loads it with memory and file
		// caching, with no target width, and shows no_image when no picture is available.
		ar.id(R.id.list_image).image(movie.get("image"),true,true,0,R.drawable.no_image);
		return vi;
	}
}
