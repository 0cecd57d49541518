/*
 * Puts each of the SDK's ad views on one screen, makes this activity their listener, and shows in
 * a status line the last code each view reported. onCreate finds the views in the main layout and
 * starts the video and flexible ads at once. The banner and floating ad are started in onResume
 * and stopped in onPause, and onDestroy tears down the banner and the video player. Failure and
 * player callbacks both go through show, which records the code under the reporting view's class
 * name on the UI thread.
 */
package example.adhost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorretec.android.view.AdView;
import com.dorretec.android.view.EndingAdView;
import com.dorretec.android.view.FlexibleAdView;
import com.dorretec.android.view.FloatingADView;
import com.dorretec.android.view.ManAdListner;
import com.dorretec.android.view.ManVideoPlayer;
import com.dorretec.android.view.ManVideoPlayerListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A host app of the ad SDK: a banner with its interstitial, a video ad, a flexible ad and a floating
 * ad over a list on one screen, and the ending ad when the user leaves. The listeners' last codes
 * are shown in the status line (0 = received).
 */
public class MainActivity extends Activity implements ManAdListner, ManVideoPlayerListener {

	/**
	 * Package-private so the tests in this package can build their own ad views with the same id;
	 * here it goes to the video player and to each ending ad.
	 */
	static final String APP_ID = "adhost/";

	/**
	 * A LinkedHashMap keeps the order in which classes first reported, and a later code from the
	 * same class replaces its value in place. Its toString, such as {AdView=0, FlexibleAdView=0},
	 * is the exact text the status line shows and the tests match.
	 */
	private final Map<String, Integer> results = new LinkedHashMap<>();
	private AdView banner;
	private FloatingADView floating;
	private ManVideoPlayer video;
	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		status = (TextView) findViewById(R.id.status);
		banner = (AdView) findViewById(R.id.banner);
		banner.setManAdListner(this);
		findViewById(R.id.interstitial).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				banner.ShowInterstitialView();
			}
		});
		video = (ManVideoPlayer) findViewById(R.id.video);
		video.setManVideoPlayerListner(this);
		// The listener is set before initalize and showAd, so the player's first result already
		// reaches show.
		video.initalize(APP_ID, "video");
		video.showAd();
		FlexibleAdView flexible = (FlexibleAdView) findViewById(R.id.flexible);
		flexible.setManAdListner(this);
		flexible.startFlexibleAdView();
		floating = (FloatingADView) findViewById(R.id.floating);
		floating.setManAdListner(this);
		// The label adds one to the zero-based index, so the rows run from 1 to 30.
		String[] rows = new String[30];
		for (int i = 0; i < rows.length; i++)
			rows[i] = "목록 " + (i + 1);
		((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The banner and the floating ad are started on every resume and stopped on every pause,
		// so they run only while the activity is in front. The video player gets the matching
		// lifecycle calls.
		banner.StartService();
		floating.StartService();
		video.onResume();
	}

	@Override
	protected void onPause() {
		banner.StopService();
		floating.StopService();
		video.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		banner.finalizeAdView();
		video.onDestory();
		super.onDestroy();
	}

	/** Back leaves through the ending ad. */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so Back alone does not close the activity. Only the
		// dialog's positive button calls finish, and the negative button just dismisses the
		// dialog.
		video.onBackPressed();
		EndingAdView ending = new EndingAdView(this, APP_ID);
		ending.setManAdListner(this);
		// This is a third of the display height, with integer division; a 960-pixel-high display
		// gives 320.
		ending.setMinimumHeight(getResources().getDisplayMetrics().heightPixels / 3);
		new AlertDialog.Builder(this).setTitle(R.string.exit).setView(ending)
				.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton(R.string.cancel, null).show();
		// Loading starts after show(), so the ad view is already inside the dialog's window.
		ending.startEndingAdView();
	}

	public void onFailedToReceive(View v, int code) {
		show(v, code);
	}

	/**
	 * Chargeable-banner notices are ignored, so only codes reach the status line.
	 */
	public void onChargeableBannerType(View v, boolean chargeable) {
	}

	public void onManPlayerReceive(View v, int code) {
		show(v, code);
	}

	/** The listeners are called on the SDK's threads too. */
	private void show(final View v, final int code) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The key is the simple class name, so two views of one class share an entry and
				// the later code wins.
				results.put(v.getClass().getSimpleName(), code);
				status.setText(results.toString());
			}
		});
	}
}
