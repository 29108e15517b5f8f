package ba.dysko.BLinfo;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.service.MarketService;

import java.io.File;
import java.util.Date;

/**
 * Main screen: adds one tab for each saved JSON file and keeps those files refreshed.
 */
public class BLinfo extends TabActivity {
	private static final String RED_SPEC = "Red vožnje";
	private static final String ARTICLES_SPEC = "Novosti";
	private static final String MAP_SPEC = "Mapa";
	private static final String CINEMA_SPEC = "Bioskop";

	// Preuzimanja koja jos traju i da li je neko od njih uspjelo
	private int downloads = 0;
	private boolean downloaded = false;

	public void onCreate(Bundle savedInstanceState) {
		// Downloads start before the tabs are built. The tabs below reflect only files already on
		// disk, and once the last download ends, a successful one restarts this activity so its
		// tab appears.
		updateFiles(); //-- Preuzmi sve fajlove koji nisu sačuvani trenutno
		super.onCreate(savedInstanceState);
		new MarketService(this).level(1).checkVersion();
		setContentView(R.layout.main);
		TabHost tabHost = getTabHost();

		File file = new File(getFilesDir(),"lines.json"); 
		// A tab is added only when its data file exists, so on a first run with nothing downloaded
		// only the map tab is shown.
		if(file.exists())  	{
			//-- Red vožnje. -- Popuni TAB
			TabHost.TabSpec RedSpec = tabHost.newTabSpec(RED_SPEC);
			RedSpec.setIndicator(RED_SPEC,
					getResources().getDrawable(R.drawable.icon_red));
			Intent RedIntent = new Intent(this, RedActivity.class);
			RedSpec.setContent(RedIntent);
			tabHost.addTab(RedSpec);	
		}

		file = new File(getFilesDir(),"articles.json"); 
		if(file.exists())  	{
			//-- Novosti -- Popuni TAB
			TabHost.TabSpec ArticlesSpec = tabHost.newTabSpec(ARTICLES_SPEC);
			ArticlesSpec.setIndicator(ARTICLES_SPEC,
					getResources().getDrawable(R.drawable.icon_articles));
			Intent ArticlesIntent = new Intent(this, ArticlesActivity.class);
			ArticlesSpec.setContent(ArticlesIntent);
			tabHost.addTab(ArticlesSpec);	
		 }
		
		file = new File(getFilesDir(),"cinema.json"); 
		if(file.exists())  	{
			//-- Bioskop -- Popuni TAB
			TabHost.TabSpec CinemaSpec = tabHost.newTabSpec(CINEMA_SPEC);
			CinemaSpec.setIndicator(CINEMA_SPEC,
					getResources().getDrawable(R.drawable.icon_cinema));
			Intent CinemaIntent = new Intent(this, CinemaActivity.class);
			CinemaSpec.setContent(CinemaIntent);
			tabHost.addTab(CinemaSpec);
		}
		
		//-- Mapa -- Popuni TAB
		TabHost.TabSpec MapSpec = tabHost.newTabSpec(MAP_SPEC);
		MapSpec.setIndicator(MAP_SPEC,
						getResources().getDrawable(R.drawable.icon_map));
		// The map tab needs no downloaded file, so it is always added.
		Intent MapIntent = new Intent(this, MapActivity.class);
		MapSpec.setContent(MapIntent);
		tabHost.addTab(MapSpec);
				
		
		
		for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
	    {
			// API 11 and later only get tighter padding. Older versions get the tab_indicator
			// background.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
				tabHost.getTabWidget().getChildAt(i).setPadding(2, 2, 2, 2);
	            } else {
	            	tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_indicator);
	            }
	    }
		
		
	}
	
	// Preuzima fajl ako ne postoji ili je stariji od delay minuta
	public void updateDelay(String link, String fileName, int delay){	
		Boolean loadData = false;
		File file = new File(getFilesDir(),fileName);
		if(file.exists()){
			Date dateCurent = new Date();
			Date dateModified = new Date(file.lastModified());
			
			// Age in whole minutes, truncated by integer division: a file 61 minutes 59 seconds
			// old counts as 61.
			Long difference = (dateCurent.getTime()-dateModified.getTime())/(60*1000);
				
			// The comparison is strictly greater, so the file must be older than delay minutes to
			// be fetched again.
			if(difference>delay)
				loadData = true;
		}else{
			loadData = true;
		}
		if(loadData){
			downloads++;
			AQuery aq = new AQuery(this);
			aq.download(link, file, new AjaxCallback<File>() {
				
	    	    @Override
	    		public void callback(String url, File file, AjaxStatus status) {
	    	        // A non-null file means the download succeeded. When the last download ends,
	    	        // restarting through the same Intent reruns onCreate, so the new files get
	    	        // their tabs. Because they are now fresh, the restart does not download them again.
	    	        downloads--;
	    	        if(file != null){
	    	        	downloaded = true;
		    	    }else{
		    	    	Toast.makeText(getApplicationContext(), "Server koji dostavlja informacije je trenutno nedostupan... Oprostite na smetnji i pokušajte kasnije", Toast.LENGTH_LONG).show();
		    	    }
	    	        if(downloads == 0 && downloaded){
	    	        	Intent intent = getIntent();
	    	            finish();
	    	            startActivity(intent);
	    	        }
		 	           
	    	    }
	    	    
	    	});
		}
		

	}	

	public void updateFiles(){
		updateDelay("http://api.appdata.example/lines/","lines.json",7*24*60+1);
		updateDelay("http://api.appdata.example/cinema/","cinema.json",360+1);
		updateDelay("http://appdata.example/bl_info.php?url=http://www.banjalukalive.com/banjaluka/feed/rss.html&_dc=1342425254579&page=1&start=0&limit=25","articles.json",60+1);
	}

}
