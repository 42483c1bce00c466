/*
 * Shows a dialog listing other apps from a JSON list, opens an app when the user taps its row, and
 * runs a caller-supplied action when the dialog is dismissed. The constructor wires the views,
 * then populateAds fills the list at once from the JSON cached in preferences (or a built-in
 * default), while loadAdsAsync downloads a fresh list on a background thread. A nonempty download
 * overwrites the cached JSON and calls populateAds again, so that preference value is the only
 * link between the two paths. populateAds always posts its work to the UI thread because it
 * touches views.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import analytics.Analytics;

import com.fenvolia.common.AppIntents;
import com.fenvolia.common.LayoutResources;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.IdResources;
import com.fenvolia.common.adapter.AdItemView;
import com.fenvolia.common.adapter.AdViewFactory;
import com.fenvolia.common.adapter.AdsAdapter;
import com.fenvolia.common.adapter.AdsData;
import com.fenvolia.common.web.HttpRequest;

import java.io.IOException;

import org.apache.http.ParseException;

public class AdsDialog extends Dialog {

	private Activity activity;
	private ListView adsList;

	public AdsDialog(Activity activity, boolean loadOnline, final Runnable onDismissAction) {
		super(activity);

		this.activity = activity;
		// With loadOnline false the constructor stops here, so no layout, list or listeners are
		// set; showAdsDialog never shows such a dialog.
		if (!loadOnline)
			return;

		setContentView(LayoutResources.dialogAds);
		setTitle("ExampleDev Apps");

		adsList = (ListView) findViewById(IdResources.listAds);
		// adsList must be assigned before this call, since the posted runnable sets its adapter;
		// the cached list appears first and a later successful download replaces it.
		populateAds();
		loadAdsAsync();
		adsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows are built by AdViewFactory, so each row view is cast to AdItemView to read
				// the package it advertises.
				AdItemView adView = (AdItemView) view;
				String adpackage=adView.getItem().getPackageName();
				AdsDialog.this.activity.startActivity(AppIntents
						.forPackage(adpackage));
				Analytics.logEvent(activity, "ExampleDevAds", "Clicked", adpackage);
			}
		});
		findViewById(IdResources.buttonClose).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDismissAction.run();
			}
		});
	}
	
	/**
	 * Returns null when loadOnline is false, so callers must null-check the result.
	 */
	public static AdsDialog showAdsDialog(Activity activity, boolean loadOnline, final Runnable onDismissAction){
		AdsDialog dialog = null;
		if (loadOnline){
			dialog = new AdsDialog(activity,loadOnline,onDismissAction);
			dialog.show();
		}
		return dialog;
	}

	public void loadAdsAsync() {
		new Thread() {
			public void run() {
				HttpRequest request = new HttpRequest();
				try {
					String adsjson = request
							.sendGet(
									"https://apps.example/AutoApps/Ads/ads.json")
							.getResult();
					AdsData adsData = AdsData.fromJson(adsjson);
					// An empty parsed list is ignored, so it never overwrites a usable cached
					// list.
					if (adsData.size()>0){
						PreferenceStore.setString(activity, "adsjsonpref", adsjson);
						populateAds();
					}
				} catch (ParseException e) {
					// the cached or built-in list stays in use
				} catch (IOException e) {
					// the cached or built-in list stays in use
				}
			};

		}.start();

	}

	public void populateAds() {
		activity.runOnUiThread(new Runnable() {
            @Override
			public void run() {
				String json = PreferenceStore.getString(activity, "adsjsonpref");
				// With nothing cached, the built-in two-entry list is used and also saved, so
				// later calls read it from preferences until a download replaces it.
				if (json == null) {
					json = "{\t"
							+ "\"header\": \"These are not generic ads. These are other Tasker plugins that I think you might find useful.\",\t"
							+ "\"ads\" :["
							+ "\t\t{"
							+ "\t\t\t\"name\": \"AutoRemote\","
							+ "\t\t\t\"desc\": \"Remotely control Tasker from any webrowser: from your PC or another device!\","
							+ "\t\t\t\"package\": \"com.exampledev.autoremote\","
							+ "\t\t\t\"icon\": \"https://files.example/ads/autoremote.png\""
							+ "\t\t},"
							+ "{"
							+ "\t\t\t\"name\": \"AutoBarcode\","
							+ "\t\t\t\"desc\": \"Control Tasker with QR-Codes\","
							+ "\t\t\t\"package\": \"com.exampledev.autobarcode\","
							+ "\t\t\t\"icon\": \"https://files.example/ads/autobarcode.png\""
							+ "\t\t}" + "\t]" + "}";
					PreferenceStore.setString(activity, "adsjsonpref", json);
				}
				AdsData adsData = AdsData
						.fromJson(json);
				((TextView) findViewById(IdResources.textHeader))
						.setText(adsData.getHeader());
				adsList.setAdapter(new AdsAdapter(activity,
						adsData,
						new AdViewFactory(), adsList));
			}
		});
	}
}
