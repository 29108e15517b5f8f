/*
 * Shows the cinema schedule as a list, built from the cinema.json file that BLinfo downloads into
 * the app's files directory. Each onResume starts a LoadMovies task when more than ten minutes
 * have passed since the last start. The task reads and parses the file on a background thread,
 * then builds one string map per movie on the UI thread and hands the list to CinemaAdapter.
 * Tapping a row reads that row's values back from its views and passes them as extras to
 * CinemaSingleActivity.
 */
package ba.dysko.BLinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CinemaActivity extends Activity {

	// URL rasporeda bioskopa
	static final String URL = "http://api.appdata.example/cinema/";
	
	//Nodes names
    static final String TAG_MESSAGES = "responseData";

	/**
	 * Each key names both the JSON field read from a movie object and the map key that
	 * CinemaAdapter looks up. The adapter repeats these same literals, for example "writing" for
	 * TAG_WRITER, so renaming one means renaming the other.
	 */
	static final String TAG_TERMINI = "termini";
	static final String TAG_IMDBID = "imdbid";
	static final String TAG_URL = "url";
	static final String TAG_RUNTIME = "runtime";
	static final String TAG_RATING = "rating";
	static final String TAG_GENRE = "genre";
	static final String TAG_DIRECTOR = "director";
	static final String TAG_WRITER = "writing";
	static final String TAG_PRODUCER = "producer";
	static final String TAG_COMPOSER = "composer";
	static final String TAG_CAST= "cast";
	static final String TAG_IMAGE = "image";
	static final String TAG_TITLE = "title";
	static final String TAG_TITLE_LOC = "title_loc";
	static final String TAG_CONTENT = "content";
	static final String TAG_YEAR = "year";
	
	// JSONArray
	JSONArray loadedMovies = null;
	
	// Datta
	long dateOld = 0;
	/**
	 * 10*60*1000 = 600000 ms. dateOld starts at 0, so the first onResume of each activity instance
	 * always loads.
	 */
	long updateDelay = 10*60*1000;
	public JSONObject json;

	CinemaAdapter adapter;
	ListView list;
	JSONParser jsonParser = new JSONParser();
	private ProgressDialog pDialog;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.cinema_main);
		    	            
	}
	
	@Override
	public void onResume(){
		super.onResume();
			
		// Ucitavanje se ponavlja tek kada prodje updateDelay od zadnjeg ucitavanja
		Date dateCurent = new Date();
		System.out.println(dateCurent.getTime());
		System.out.println(dateOld);
		System.out.println(dateCurent.getTime() - dateOld);
		// Example: a return to this tab 5 minutes after the last load gives 300000, which is not
		// above 600000, so the list shown before is kept. dateOld is stamped when the task starts,
		// not when it finishes.
		if(dateCurent.getTime() - dateOld > updateDelay){
			// Loading lista iz Background Threada
			new LoadMovies().execute();
			dateOld=dateCurent.getTime();
		}
		
	}
	
	/**
	 * Background Async Task to load the movies from the saved JSON file
	 * */
	class LoadMovies extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so it blocks the screen until onPostExecute dismisses
			// it. It is dismissed even when reading or parsing failed.
			pDialog = new ProgressDialog(CinemaActivity.this);
			pDialog.setMessage("Učitavam raspored...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Reading the saved JSON file and parsing it into the list
		 * */
		protected String doInBackground(String... args) {
			// Reading and parsing happen here, on the background thread. Each failure (file
			// unreadable, text not JSON, no "responseData" array) is caught below, and the list
			// then stays as it was.
			File file = new File(getFilesDir(),"cinema.json");
			if(file!=null){
				Utils utils = new Utils();
				String txt;
				try {
					// Mozemo jednostavno u jsonObjekat da spasimo content iz fajla
					txt = utils.readFile(file+"");
					try {
						json = new JSONObject(txt);
						try {
							loadedMovies = json
									.getJSONArray("responseData");
							// Views may only be changed on the UI thread, so the list is built
							// inside runOnUiThread. The inner call already runs on the UI thread,
							// so it executes immediately.
							runOnUiThread(new Runnable() {
				                public void run() {
				                    // Pozovi u UI liste sa ucitanim podacima odavde
				            		runOnUiThread(new Runnable() {
				            		public void run() {
				            			/**
				            			 * Updating parsed JSON data into ListView
				            			 * */

										ArrayList<HashMap<String, String>> moviesList = new ArrayList<HashMap<String, String>>();

				            			try {
				            				// Every movie object must hold all sixteen keys as
				            				// strings. getString throws on a missing key, and the
				            				// catch below then drops the whole list, so no adapter
				            				// is set at all.
				            				for (int i = 0; i < loadedMovies
				            						.length(); i++) {
				            					JSONObject c = loadedMovies
				            							.getJSONObject(i);

				            					// Adding value HashMap key => value
				            					HashMap<String, String> map = new HashMap<String, String>();

												map.put(TAG_TERMINI, c.getString(TAG_TERMINI));
												map.put(TAG_IMDBID, c.getString(TAG_IMDBID));
												map.put(TAG_URL, c.getString(TAG_URL));
												map.put(TAG_RUNTIME, c.getString(TAG_RUNTIME));
												map.put(TAG_RATING, c.getString(TAG_RATING));
												map.put(TAG_GENRE, c.getString(TAG_GENRE));
												map.put(TAG_DIRECTOR, c.getString(TAG_DIRECTOR));
												map.put(TAG_WRITER, c.getString(TAG_WRITER));
												map.put(TAG_PRODUCER, c.getString(TAG_PRODUCER));
												map.put(TAG_COMPOSER, c.getString(TAG_COMPOSER));
												map.put(TAG_CAST, c.getString(TAG_CAST));
												map.put(TAG_IMAGE, c.getString(TAG_IMAGE));
												map.put(TAG_TITLE, c.getString(TAG_TITLE));
												map.put(TAG_TITLE_LOC, c.getString(TAG_TITLE_LOC));
												map.put(TAG_CONTENT, c.getString(TAG_CONTENT));
												map.put(TAG_YEAR, c.getString(TAG_YEAR));

				            					moviesList.add(map);
				            				}

				            				// Updating parsed JSON data into ListView
				            				list = (ListView) findViewById(R.id.list);
									// The adapter is given the parent activity, the tab host when
									// this runs inside BLinfo's tabs, and it obtains its layout
									// inflater from it.
									adapter = new CinemaAdapter(getParent(), moviesList);
				            		list.setAdapter(adapter);

				            		// Click event for single list row
				            		//-- Uzmi sve vrijednosti i napravi novi Intent
				            		list.setOnItemClickListener(new OnItemClickListener() {
				            			@Override
				            			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				            				//-- Uzmi podatke iz liste
				            				String termini 		= ((TextView) view.findViewById(R.id.termini)).getText().toString();
				            				String imdbid 		= ((TextView) view.findViewById(R.id.imdbid)).getText().toString();
				            				String url 			= ((TextView) view.findViewById(R.id.url)).getText().toString();
				            				String runtime 		= ((TextView) view.findViewById(R.id.runtime)).getText().toString();
				            				RatingBar ratingBar = (RatingBar) view.findViewById(R.id.movieRating);
				            				// The rating is taken from the bar, so it is already
				            				// halved: a source rating of 8 arrives as "4.0". A row
				            				// whose rating was not a number passes "0.0".
				            				String rating 		= String.valueOf(ratingBar.getRating());
				            				String genre 		= ((TextView) view.findViewById(R.id.genre)).getText().toString();
				            				String director 	= ((TextView) view.findViewById(R.id.director)).getText().toString();
				            				String writing 		= ((TextView) view.findViewById(R.id.writing)).getText().toString();
				            				String producer 	= ((TextView) view.findViewById(R.id.producer)).getText().toString();
				            				String composer 	= ((TextView) view.findViewById(R.id.composer)).getText().toString();
				            				String cast 		= ((TextView) view.findViewById(R.id.cast)).getText().toString();
				            				String image 		= ((TextView) view.findViewById(R.id.image)).getText().toString();
				            				String title 		= ((TextView) view.findViewById(R.id.title)).getText().toString();
				            				String title_loc 	= ((TextView) view.findViewById(R.id.title_loc)).getText().toString();
				            				String content 		= ((TextView) view.findViewById(R.id.content)).getText().toString();
				            				String year 		= ((TextView) view.findViewById(R.id.year)).getText().toString();
				            				
				            				// Pokreni novi Intent i spremi podatke
				            				Intent i = new Intent(getApplicationContext(), CinemaSingleActivity.class);
				            				i.putExtra("termini", termini);
				            				i.putExtra("imdbid", imdbid);
				            				i.putExtra("url", url);
				            				i.putExtra("runtime", runtime);
				            				i.putExtra("rating", rating);
				            				i.putExtra("genre", genre);
				            				i.putExtra("director", director);
				            				i.putExtra("writing", writing);
				            				i.putExtra("producer", producer);
				            				i.putExtra("composer", composer);
				            				i.putExtra("cast", cast);
				            				i.putExtra("image", image);
				            				i.putExtra("title", title);
				            				i.putExtra("title_loc", title_loc);
				            				i.putExtra("content", content);
				            				i.putExtra("year", year);
				            				
				            				// CinemaSingleActivity must read these extras under
				            				// the same sixteen key names.
				            				startActivity(i);
				            			}
				            		});
				            										
			            			} catch (JSONException e) {
			            				e.printStackTrace();
			            			}
				            		}
				            		});

				                    }
				                });

						} catch (JSONException e) {
							e.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			// The task's result is unused; onPostExecute only closes the dialog.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// Dismiss the progress dialog after loading the movies
			pDialog.dismiss();
		}

	}
	
	
}
