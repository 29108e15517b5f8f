/*
 * Replaces only getView: each redvoznje_details_row gets the stop map's stations, time and
 * distance values, while count and ids come from RedDaysAdapter.
 */
package ba.dysko.BLinfo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds the stops of one departure to redvoznje_details_row views: stop, arrival time and the
 * distance of the segment before it.
 */
public class RedDetailsAdapter extends RedDaysAdapter {

	public RedDetailsAdapter(Activity parentActivity, ArrayList<HashMap<String, String>> items) {
		super(parentActivity, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.redvoznje_details_row, null);

		// Values are shown exactly as stored, so times like "06:03" and distances like "1.2" must
		// already be formatted in the map.
		HashMap<String, String> stop = data.get(position);
		((TextView) vi.findViewById(R.id.stations)).setText(stop.get("stations"));
		((TextView) vi.findViewById(R.id.time)).setText(stop.get("time"));
		((TextView) vi.findViewById(R.id.distance)).setText(stop.get("distance"));
		return vi;
	}
}
