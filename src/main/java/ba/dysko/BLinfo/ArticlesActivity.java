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
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the news list built from the articles.json file that BLinfo keeps downloaded.
 */
public class ArticlesActivity extends Activity {

	// URL Naslovne vijesti
	static final String URL = "http://api.appdata.example/articles/";
	
	// JSON Node names
	static final String TAG_MESSAGES = "responseData";

	static final String TAG_ID = "id";
	static final String TAG_LINK = "link";
	static final String TAG_TITLE = "title";
	static final String TAG_DATE = "date";
	static final String TAG_CONTENT = "content";
	static final String TAG_IMAGE = "image_src";
	
	// JSONArray
	JSONArray loadedNews = null;
	
	// Datta variabla
	long dateOld = 0;
	/**
	 * Minimum gap between reloads in milliseconds: 10*60*1000 = 600000, which is ten minutes.
	 */
	long updateDelay = 10*60*1000;
	
	public JSONObject json;
	
	ArticlesAdapter adapter;
	ListView list;
	JSONParser jsonParser = new JSONParser();
	private ProgressDialog pDialog;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState); 
		    setContentView(R.layout.article_main);
 
		            
	}
	
	@Override
	public void onResume(){
		super.onResume();
			
		// Ucitavanje se ponavlja tek kada prodje updateDelay od zadnjeg ucitavanja
		Date dateCurent = new Date();
		System.out.println(dateCurent.getTime());
		System.out.println(dateOld);
		System.out.println(dateCurent.getTime() - dateOld);
		// While dateOld is still 0, the first resume always loads. Later resumes within ten
		// minutes keep the list already shown.
		if(dateCurent.getTime() - dateOld > updateDelay){
			// Loading lista iz Background Threada
			new LoadNewsData().execute();
			// The timestamp is stored when the load starts, not when it ends, so a failed load
			// still waits the full delay before it is retried.
			dateOld=dateCurent.getTime();
		}
		
	}
	
	
	/**
	 * Background Async Task to load the news from the saved JSON file
	 * */
	class LoadNewsData extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ArticlesActivity.this);
			pDialog.setMessage("Učitavam vijesti...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			
			// The file is read and parsed here, before doInBackground runs, so json is already set
			// when the background step reads it.
			File file = new File(getFilesDir(),"articles.json");
			if(file!=null){
				Utils utils = new Utils();
				String txt;
				try {
					// Mozemo jednostavno u jsonObjekat da spasimo content iz fajla
					txt = utils.readFile(file+"");
					try {
						json = new JSONObject(txt);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		/**
		 * Parsing the loaded JSON data into the list
		 * */
		protected String doInBackground(String... args) {
			//Parsing get Data from loaded JSON data
			// json stays null when articles.json can't be read or isn't JSON: the list stays empty.
			if(json == null)
				return null;
			try {
				
				// Articles sit under the responseData key. If that key is absent, a JSONException
				// is thrown and the list is left unchanged.
				loadedNews = json
						.getJSONArray("responseData");
				// Views may only be touched on the UI thread, so the list is built and bound
				// there.
				runOnUiThread(new Runnable() {
                    public void run() {
                        // Pozovi u UI liste sa ucitanim podacima odavde
                		runOnUiThread(new Runnable() {
                		public void run() {
                			/**
                			 * Updating parsed JSON data into ListView
                			 * */
                			ArrayList<HashMap<String, String>> articlesList = new ArrayList<HashMap<String, String>>();
            				
            				
                			try {
                				// Every entry needs all six keys. getString throws on the first
                				// missing one, which ends the loop before any adapter is set, so
                				// no entry is shown.
                				for (int i = 0; i < loadedNews
                						.length(); i++) {
                					JSONObject c = loadedNews
                							.getJSONObject(i);
                			
                					// Adding value HashMap key => value
                					HashMap<String, String> map = new HashMap<String, String>();
                			
                					map.put(TAG_ID, c.getString(TAG_ID));
                					map.put(TAG_LINK, c.getString(TAG_LINK));
                					map.put(TAG_TITLE, c.getString(TAG_TITLE));
                					map.put(TAG_DATE, c.getString(TAG_DATE));
                					map.put(TAG_CONTENT, c.getString(TAG_CONTENT));
                					map.put(TAG_IMAGE, c.getString(TAG_IMAGE));

                					articlesList.add(map);
                				}
                			
                				// Updating parsed JSON data into ListView
                				list = (ListView) findViewById(R.id.list);
                				adapter = new ArticlesAdapter(getParent(), articlesList);
                				list.setAdapter(adapter);
                				
                				// Click event for single list row
                				//-- Uzmi sve vrijednosti i napravi novi Intent
                				list.setOnItemClickListener(new OnItemClickListener() {
                					// The handler reads the article fields back from the tapped
                					// row's own views, not from articlesList. The adapter
                					// therefore has to fill each of those views.
                					@Override
                					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                					
    								//-- Uzmi podatke iz liste
    								String title = ((TextView) view.findViewById(R.id.title)).getText().toString();
    								String link = ((TextView) view.findViewById(R.id.link)).getText().toString();
    								String date = ((TextView) view.findViewById(R.id.date)).getText().toString();
    								String image = ((TextView) view.findViewById(R.id.image)).getText().toString();
    								String content = ((TextView) view.findViewById(R.id.content)).getText().toString();
    								
                					// Pokreni novi Intent i spremi podatke
                					Intent i = new Intent(getApplicationContext(), ArticlesSingleActivity.class);
                					// These extra keys must match the ones ArticlesSingleActivity
                					// reads: title, link, date, image and content.
                					i.putExtra("title", title);
                					i.putExtra("link", link);
                					i.putExtra("date", date);
                					i.putExtra("image", image);
                					i.putExtra("content", content);
                					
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

			return null;
			

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// Dismiss the progress dialog after loading the news
			pDialog.dismiss();
		}

	}
	
}
