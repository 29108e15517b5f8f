/*
 * Shows a transit timetable read from a local lines.json file. onResume reads and parses the file,
 * fills a day-type Gallery, and starts LoadLinesData, which extracts the "responseData" array and
 * fills a Gallery of lines. Choosing a line or day, or pressing the rotate button, updates the
 * shared fields GSPline, GSPday or GSPdirection and calls generateView. generateView rebuilds the
 * titles and the departures list for that state, then after 200 ms LoadGridData binds them to the
 * GridView. Tapping a departure opens RedDetailsActivity with the route strings of the current
 * line.
 */
package ba.dysko.BLinfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class RedActivity extends Activity {
    
    // Progress Dialog
    private ProgressDialog pDialog;
 
   
    // url of the lines API
    static final String URL = "http://api.transit-lines.example/lines/";
    // lines JSONArray
    public JSONArray loadedJSONfile = null;
    /**
     * Set in onResume from the file text and read by LoadLinesData.doInBackground, so it must be
     * assigned before that task runs.
     */
    public JSONObject json;
    
    // departures shown in the GridView
    ArrayList<HashMap<String, String>> lineGridData;
    
    // Creating JSON Parser object
    JSONParser jsonParser = new JSONParser();
    
    // JSON Node names
    static final String TAG_MESSAGES = "responseData";
    /**
     * The six day/direction keys are never referenced by name. generateView builds them as GSPday
     * + "_" + GSPdirection, for example "su" and "to" give "su_to".
     */
    static final String TAG_RD_FROM = "rd_from";
    static final String TAG_RD_TO= "rd_to";
    static final String TAG_SU_FROM = "su_from";
    static final String TAG_SU_TO = "su_to";
    static final String TAG_NE_FROM = "ne_from";
    static final String TAG_NE_TO = "ne_to";
    static final String TAG_ID = "id";
    static final String TAG_NAME = "name";
    static final String TAG_STATIONS = "stations";
    static final String TAG_DISTANCE = "distance";
    static final String TAG_TIME = "time";
    static final String TAG_COMPANY = "company";
    /**
     * Copied from the selected line object in generateView and forwarded unchanged to
     * RedDetailsActivity when a departure is tapped.
     */
    String GSPstanice;
	String GSPdistance;
	String GSPtime;
	String GSPnaziv;
	String GSPprevozik;
    
	/**
	 * dateOld starts at 0, so the first onResume always runs the setup. 25200000 ms is 7 hours,
	 * and the setup runs again only once that much time has passed since the last run.
	 */
	long dateOld = 0;
	long updateDelay = 25200000; //7h
    
    /**
     * Cleared before each refill, so repeated setup never grows it past three entries.
     */
    final ArrayList<HashMap<String, String>> dayList = new ArrayList<HashMap<String, String>>();
    String GSPdirection = "from";
    int GSPline = 1;
    String GSPday = "rd";
    
    Gallery list;
	RedLinesAdapter adapter;
	
	/**
	 * The Gallery position is used directly as the index into loadedJSONfile. This works because
	 * LoadLinesData adds lines to the gallery in array order.
	 */
	public void setLine( int line ) {
	    GSPline = line;
	    generateView();
	}
	
	/**
	 * Maps gallery positions 0, 1 and 2 to "rd", "su" and "ne". Any other value falls back to
	 * "rd".
	 */
	public void setDay( int day ) {
	    GSPday = "rd";
	    if ( day == 1 ) GSPday = "su";
	    if ( day == 2 ) GSPday = "ne";
	    generateView();
	}
	
	public void generateView() {
		
 
         
        try {
        	
        // Until LoadLinesData has set loadedJSONfile, selections do nothing. This includes the day
        // gallery's initial setSelection in onResume.
        if(loadedJSONfile != null){
        	
        		JSONObject c = loadedJSONfile.getJSONObject(GSPline);

        		TextView txtTitle = (TextView) findViewById(R.id.title);
        		TextView txtTitleFull = (TextView) findViewById(R.id.title_full);
        		
                String title = c.getString(TAG_NAME);
                GSPstanice = c.getString(TAG_STATIONS);
                GSPdistance = c.getString(TAG_DISTANCE);
                GSPtime = c.getString(TAG_TIME);
                // The name lists stops separated by '|'. For "A|B|C", "from" gives the title "A"
                // and the full title "A » B » C". The other direction gives "C" and "C » B » A".
                String[] _title = title.split("\\|");
        		
                title ="";
                if ( GSPdirection == "from" ) {
	                txtTitle.setText(_title[0].toUpperCase());
	                
	                for( int i = 0; i < (_title.length - 1); i++ ) {
	        			title += _title[i] + " \u00bb ";
	            	}
                    title += _title[_title.length - 1];
                    
	            } else {
	                txtTitle.setText(_title[_title.length-1].toUpperCase());
	                
	                for( int i = (_title.length - 1); i > 0; i-- ) {
	        			title += _title[i] + " \u00bb ";
	            	}
                    title += _title[0];
	            }
                
                txtTitleFull.setText( title );
                
                // The departure string is split on single spaces, and each piece becomes one grid
                // item stored under "id". For example, "5:30 6:15b" yields two cells.
                String lines = c.getString(GSPday + "_" + GSPdirection);
                lineGridData = new ArrayList<HashMap<String, String>>();
                
                String[] line = lines.split(" ");
	            for( int i = 0; i<line.length; i++) {
                    HashMap<String, String> hmap = new HashMap<String, String>();         
	                hmap.put(TAG_ID, line[i]);
					lineGridData.add(hmap);
	            }

	            // The Handler is created on the calling thread, which is the UI thread for every
	            // caller here. The grid rebind therefore runs there 200 ms later, using whatever
	            // lineGridData holds at that moment.
	            final Handler handler = new Handler();
	            handler.postDelayed(new Runnable() {
	              @Override
	              public void run() {
	            	  new LoadGridData().execute();

	              }
	            }, 200);
            
        }
        
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
		        
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_main);

    }
    
    @Override
    public void onResume() {
        super.onResume();

        Date dateCurent = new Date();
        // Skips the whole setup, including listeners, adapters and the file read, when it last ran
        // less than updateDelay ago.
        if ((dateCurent.getTime() - dateOld) > updateDelay ){

        	File file = new File(getFilesDir(), "lines.json");
      
            dayList.clear();
        	HashMap<String, String> hmap = new HashMap<String, String>();
            hmap.put(TAG_ID, "Radni dan");
            dayList.add(hmap);

            hmap = new HashMap<String, String>();
            hmap.put(TAG_ID, "Subota");
            dayList.add(hmap);
            
            hmap = new HashMap<String, String>();
            hmap.put(TAG_ID, "Nedjelja");
            dayList.add(hmap);
            
            Gallery daniGSP = (Gallery) findViewById(R.id.daniGSP);
            RedDaysAdapter daysAdapter = new RedDaysAdapter(this.getParent(), dayList);
            daniGSP.setAdapter(daysAdapter);
            
            // With callbacks off during a fling, setDay fires once the gallery settles rather than
            // for every item it passes.
            daniGSP.setCallbackDuringFling(false);
            daniGSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                		setDay( position );
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            
            // Selected after the listener is set, so setDay sees today's day type.
            Calendar calendar = Calendar.getInstance();
            
            // Sunday selects "Nedjelja", Saturday "Subota", and any other day "Radni dan".
            if ( calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ) {
            	// setSelection fires the listener set above, so setDay runs here. Its generateView
            	// only has an effect if lines were already loaded on an earlier pass.
            	daniGSP.setSelection(2, true);
            } else if ( calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ) {
            	daniGSP.setSelection(1, true);
            } else {
            	daniGSP.setSelection(0, true);
            }   
            
                     
            Utils utils = new Utils();
            
            try {
				// ""+file yields the file's path string. If reading fails or the JSON is invalid,
				// the error is only printed, no lines load, and the screen stays empty.
				String txt = utils.readFile(""+file);

	        	try {
					json = new JSONObject(txt);
					// LoadLinesData starts only after json has parsed, because its doInBackground
					// reads that field.
					new LoadLinesData().execute();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
            
        	ImageButton share= (ImageButton) findViewById(R.id.btn_lineRotate);
    		
    		// The rotate button flips GSPdirection between "from" and "to" and rebuilds the view,
    		// which reverses the titles and switches the departure key.
    		share.setOnClickListener(new View.OnClickListener() {			
    			@Override
    			public void onClick(View v) {
    					if ( GSPdirection == "from" ) {
    						GSPdirection = "to";
    					} else {
    						GSPdirection = "from";
    					}
    					generateView();
    				}
    		});
            
        	// Recorded only after the setup, so an onResume within 7 hours leaves the existing
        	// listeners and data in place.
        	dateOld = dateCurent.getTime();
            
        }
        
    }
    
    /**
     * doInBackground does no work of its own. It posts the adapter and click-listener setup to the
     * UI thread, because views may only be touched there.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
	class LoadGridData extends AsyncTask<String, String, String> {
        
       // posts the grid update to the UI thread
       @Override
       protected String doInBackground(String... params) {
        RedActivity.this.runOnUiThread(new Runnable() {
           public void run() {
            /**
             * Updating departures into GridView
             * */
            
            RedDeparturesAdapter departuresAdapter = new RedDeparturesAdapter(RedActivity.this.getParent(), lineGridData);
            GridView grid = (GridView) findViewById(R.id.gridPolasci);
            grid.setAdapter(departuresAdapter);
            departuresAdapter.notifyDataSetChanged();
            
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    // The extras come from the current titles, the tapped cell's lineID text as
                    // the departure time, and the fields captured by the last generateView.
                    // RedDetailsActivity expects every one of them.
                    Intent i = new Intent(getApplicationContext(), RedDetailsActivity.class);
                    TextView txtTitle = (TextView) findViewById(R.id.title);
            		TextView txtTitleFull = (TextView) findViewById(R.id.title_full);                    
                    TextView txtPolazak = (TextView) v.findViewById(R.id.lineID);
                
                    i.putExtra("title", txtTitle.getText());
                    i.putExtra("titleFull", txtTitleFull.getText());
                    i.putExtra("startTime", txtPolazak.getText());
               
                    i.putExtra("stations", GSPstanice);
                    i.putExtra("distance", GSPdistance);
                    i.putExtra("time", GSPtime);
                    
                    i.putExtra("direction", GSPdirection);

                   startActivity(i);
                
                }
             });
           }
        });
       return null;
       }
   }
    
    
    /**
     * Shows a non-cancelable progress dialog, pulls the lines array out of json in the background,
     * then builds the line gallery on the UI thread. The dialog is dismissed before the gallery is
     * filled.
     */
    class LoadLinesData extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(RedActivity.this);
            pDialog.setMessage("Učitavam linije...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }


        /**
         * reading the lines array from the loaded JSON
         * */
        @Override
        protected String doInBackground(String... args) {
            
                try {
                	
					// If "responseData" is missing, the error is printed and loadedJSONfile keeps
					// its previous value, which is null on first load.
					loadedJSONfile = json.getJSONArray(TAG_MESSAGES);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}   
        	
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * and load lines
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after reading the lines
            pDialog.dismiss();
            
            RedActivity.this.runOnUiThread(new Runnable() {
            public void run() {
               RedActivity.this.runOnUiThread(new Runnable() {
                   public void run() {
                	   ArrayList<HashMap<String, String>> linesList = new ArrayList<HashMap<String, String>>();
                       try {

                       // Each line object's "id" becomes one gallery entry, in array order, so a
                       // gallery position equals the array index that setLine uses.
                       for( int i = 0; i < loadedJSONfile.length(); i++) {
 
                               // line JSON object
                    	   JSONObject c = loadedJSONfile.getJSONObject(i);
                    	   
                           // tmp hashmap for single line
                           HashMap<String, String> map = new HashMap<String, String>();
                           // adding each child node to HashMap key => value
                               map.put(TAG_ID, c.getString(TAG_ID));
                             
                           // adding line to lines list
                           linesList.add(map);
                       }
                       
                       // updating gallery
                       list = (Gallery) findViewById(R.id.linijeGSP);
                       
                       adapter = new RedLinesAdapter(
                               RedActivity.this.getParent(), linesList);
                       list.setAdapter(adapter);
                       
                       // As with the day gallery, setLine is called only after a fling has come to
                       // rest.
                       list.setCallbackDuringFling(false);
                       list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                           public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                           		setLine( position );
                           }
                           
                           public void onNothingSelected(AdapterView<?> arg0) {
                           }
                       });
                       
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                   }
               });
            }
         });
        }
 
    }
    
}
