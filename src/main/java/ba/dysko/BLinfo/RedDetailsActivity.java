/*
 * Builds the stop-by-stop schedule for one departure. The stations, distance and time extras each
 * hold '#'-separated pairs of a variant key and '|'-separated data. The variant is chosen from the
 * last character of the departure time. Arrival times are accumulated from segment times through
 * Utils.calcArival, and the rows are shown in a ListView via RedDetailsAdapter.
 */
package ba.dysko.BLinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class RedDetailsActivity extends Activity {
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redvoznje_details);
                
        Intent i = getIntent();
        
        String title = i.getStringExtra("title");
        String titleFull = i.getStringExtra("titleFull");
        String startTime = i.getStringExtra("startTime");
        String direction = i.getStringExtra("direction");
        TextView txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText(title);
        TextView txtTitleFull = (TextView) findViewById(R.id.title_full);
        txtTitleFull.setText(titleFull);

        String stations = i.getStringExtra("stations");
        String[] _station = stations.split("#");
        String distance = i.getStringExtra("distance");
        String[] _distance = distance.split("#");
        String time = i.getStringExtra("time");
        String[] _time = time.split("#");
        
        // Defaults to the first variant's data, at index 1, when no key matches the departure.
        String stationData = _station[1];
        String distanceData = _distance[1];
        String timeData = _time[1];
        
        // pick the route variant whose key matches the last character of the departure
        for( int j = 0; j< _station.length; j+=2) {
        	 // Keys sit at even indexes and their data right after them. For stations
        	 // "a#X|Y|Z#b#X|W" and startTime "7:15b", the key "b" is found at index 2, so "X|W"
        	 // and the matching time and distance entries are used.
        	 if( String.valueOf(startTime.charAt(startTime.length()-1)).contentEquals(_station[j]) ){
        		 stationData = _station[j+1];
        		 timeData = _time[j+1];
        		 distanceData = _distance[j+1];
        		 break;
        	 }
        }

	    String[] _lines = stationData.split("\\|");
	    _time = timeData.split("\\|");
	    _distance = distanceData.split("\\|");
        String[] _tmpStartTime;

	    ArrayList<HashMap<String, String>> allData = new ArrayList<HashMap<String, String>>();
	    Utils proracun = new Utils();
	    // Keeps the hour and the first two minute characters, which drops any variant suffix. For
	    // example, "7:15b" becomes "7:15", while "7:15" stays unchanged.
	    _tmpStartTime = startTime.split(":");
	    if (_tmpStartTime[1].length() ==2 ) {
	    	startTime = _tmpStartTime[0] + ":" + _tmpStartTime[1];
	    } else {
	    	startTime = _tmpStartTime[0] + ":" + _tmpStartTime[1].charAt(0) + _tmpStartTime[1].charAt(1);
	    }
	    int sumaVremena = 0;
	    for( int index = 0; index < _lines.length; index++) {
	    	int segmentIndex;
	    	int stationIndex;
	    	HashMap<String, String> hmap = new HashMap<String, String>();
	    	
	    	// "from" walks stations forward and takes the segment before each one (index - 1).
	    	// "to" walks the stations in reverse, so the segment before each one is the one at
	    	// stationIndex.
	    	if (direction.contentEquals("from")) {
	    		// In "from" order with times "3|4", the second stop adds _time[0] for a total of
	    		// 3, and the third adds _time[1] for a total of 7.
	    		segmentIndex = index - 1; 
	    		stationIndex = index; 
	    	} else {
	    		// In the reverse order with three stations, index 1 shows station 1 and uses
	    		// segment 1, and index 2 shows station 0 and uses segment 0.
	    		stationIndex = _lines.length - index - 1; 
	    		segmentIndex = stationIndex; 
	    	}
	    	
	    	if ( index == 0 ) {
	    		hmap.put("stations", _lines[stationIndex]);
	    		// The first listed stop gets the departure time itself, with a "00:00" offset and
	    		// distance "0".
	    		hmap.put("time", proracun.calcArival( startTime, "00:00" ) );
	    		hmap.put("distance", "0");
	    	} else {
	    		 // The time is a running total passed to calcArival, while the distance stored for
	    		 // each row is that segment's own value and is not summed.
	    		 sumaVremena += Integer.parseInt(_time[segmentIndex]);
	    		 
	    		 hmap.put("stations", _lines[stationIndex]);
	    		 hmap.put("time", proracun.calcArival( startTime, "" + sumaVremena ) );
	    		 hmap.put("distance", _distance[segmentIndex]);
	    		}

	    	allData.add(hmap);
	    }
        

        ListView list = (ListView) findViewById(R.id.list);
        RedDetailsAdapter adapter = new RedDetailsAdapter(this, allData);
        list.setAdapter(adapter);
        
    }
}
