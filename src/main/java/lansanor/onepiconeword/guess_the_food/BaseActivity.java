/*
 * Base activity that creates a DLog on each onCreate and offers helpers that load a typeface from
 * the app's assets and apply it to a given TextView.
 */
package lansanor.onepiconeword.guess_the_food;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import lansanor.onepiconeword.guess_the_food.utility.DLog;

public class BaseActivity extends Activity {

	public DLog log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		log = new DLog();
	}
	
	public void initFont(TextView tv)
	{
		// Each call reads the font asset again; no Typeface is cached.
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/abeatbyKaiRegular.otf");
		tv.setTypeface(face);		
	}
	
	public void initStationFont(TextView tv)
	{
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Station.ttf");
		tv.setTypeface(face);		
	}
}
