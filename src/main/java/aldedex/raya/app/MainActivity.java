/*
 * The Cordova entry activity runs the base onCreate setup, then loads launchUrl into the web view.
 */
package aldedex.raya.app;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		
		super.loadUrl(launchUrl);
		
	}
}
