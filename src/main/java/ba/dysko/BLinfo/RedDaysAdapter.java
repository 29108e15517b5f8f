/*
 * Holds the caller's list (the same object, not a copy) and an inflater obtained from the
 * activity. The count is the list size, and both getItem and getItemId answer the position, so
 * callers index their own list with it.
 */
package ba.dysko.BLinfo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds maps to red_item views, showing each item's "id" value: the days of the days gallery.
 * RedLinesAdapter and RedDeparturesAdapter show lines and departures the same way;
 * RedDetailsAdapter and ArticlesAdapter bind their own rows.
 */
public class RedDaysAdapter extends BaseAdapter {

	protected ArrayList<HashMap<String, String>> data;
	protected LayoutInflater inflater;

	public RedDaysAdapter(Activity parentActivity, ArrayList<HashMap<String, String>> items) {
		data=items;
		inflater = (LayoutInflater)parentActivity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// This is the boxed position, not the map: read the row from data or from the caller's
		// list.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.red_item, null);

		TextView lineID = (TextView) vi.findViewById(R.id.lineID);
		// A map without "id" gives null, which TextView shows as empty text.
		lineID.setText(data.get(position).get("id"));
		return vi;
	}
}
