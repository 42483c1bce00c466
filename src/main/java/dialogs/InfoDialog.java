/*
 * Shows a help dialog whose web page is chosen by the class name of a source object, which is the
 * activity unless another source is given. On show, the page URL is built from the app package and
 * that name. When online, the page loads from the network, and a background task fetches the same
 * URL, replaces %EXTRA_TEXT% with the extra text and caches the HTML in preferences under the
 * class name. When offline, the cached HTML is shown if there is any. Links other than the page
 * itself open outside the dialog.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import analytics.Analytics;

import com.fenvolia.common.BackgroundTask;
import com.fenvolia.common.DrawableResources;
import com.fenvolia.common.LayoutResources;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.fenvolia.common.IdResources;
import com.fenvolia.common.web.HttpRequest;

public class InfoDialog extends Dialog {


    protected String extraText;
    protected Activity activity;
	protected String className;
	private Object source;

	public InfoDialog(Activity activity) { this(activity, "About this Screen"); }

    protected String getTargetName() {
        // source is a Class when a caller passes one directly, otherwise any object whose class is
        // used; passing SomeActivity.class or an instance of it gives the same name.
        String name = source instanceof Class<?> ? ((Class<?>) source).getName() : source.getClass().getName();
        return name;
    }

	@Override
	public void show() {
		super.show();
	
		// Pairs with the FEATURE_LEFT_ICON requested in the constructor.
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, DrawableResources.infoIcon);
		
		final WebView webView = (WebView) findViewById(IdResources.webView);
        String infoKey = getInfoKey();
        String infoSaved = PreferenceStore.getString(activity, infoKey);
        final String url = buildInfoUrl(activity);
		webView.setWebViewClient(createWebViewClient(getContext(), url));
        if (Util.isOnline(activity)) {
            webView.loadUrl(url);

            new BackgroundTask() {

                @Override
                protected void runInBackground() {
                    HttpRequest request = new HttpRequest();
                    try {
                        // The retry callback is empty, so retries go on without feedback; the
                        // placeholder is replaced before caching, so the offline copy already
                        // holds the extra text.
                        String data = request.sendGet(url, 5, 3, new HttpRequest.HttpRequestRetryAction() {
                            @Override
                            public void doAction(int tries) {

                            }
                        }).getResult().replace("%EXTRA_TEXT%", extraText);
                        // Only the cache is updated; the page shown now was loaded by the web view
                        // itself and does not receive this copy.
                        PreferenceStore.setString(activity, getInfoKey(), data);
                    } catch (Exception e) {
                        // Failures are only logged, and the web view keeps whatever it loaded.
                        Log.i("INFO", "Error retrieving info" + e.toString(), e);
                    }


                }

            };
        }
        else if (infoSaved!=null){
            // Offline with no cached copy, the web view stays empty.
            webView.loadData(infoSaved, "text/html; charset=UTF-8", null);
        }
	}

    public InfoDialog(Activity activity, String title) {
        this(activity, title, null, null);
    }

    public InfoDialog(Activity activity, String title, String extraText, Object source) {
		super(activity);
		this.activity = activity;
        // A null source falls back to the activity, so getTargetName never sees null.
        if (source!=null)
            this.source = source;
        else
            this.source = activity;
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(LayoutResources.dialogInfo);
		setTitle(title);
		
		final WebView webView = (WebView) findViewById(IdResources.webView);
        this.className = activity.getClass().getName();
        // Null becomes empty, so String.replace never receives null.
        this.extraText = extraText == null ? "" : extraText;

		findViewById(IdResources.buttonClose).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.dismissSafely(InfoDialog.this);

					}
				});
		Analytics.logScreen(activity, "DialogInfo");
	}

	public static WebViewClient createWebViewClient(final Context context, final String url) {
		return new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String requestedUrl) {
				// Returning false lets the web view load its own page; any other link goes to an
				// ACTION_VIEW intent and the web view stays where it is.
				if (requestedUrl.equals(url)) return false;

				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
				context.startActivity(i);
				return true;
			}
		};
	}

    /**
     * Subclasses can key the cache differently; by default the key matches the page name.
     */
    protected String getInfoKey() {
        return getTargetName();
    }

    protected String buildInfoUrl(Activity activity) {
        return "https://apps.example/AutoApps/Help/Info/" + activity.getPackageName() + "/" + getTargetName() + ".html";
    }
}
