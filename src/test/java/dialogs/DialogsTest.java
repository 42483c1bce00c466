/*
 * Tests the project's dialog helpers under Robolectric, each against a fresh activity built in
 * setUp. Blocking calls such as awaitConfirm run on a plain background thread via inBackground,
 * while the test thread clicks buttons and uses next and waitFor to reach the shown dialogs and
 * wait for conditions. The info-dialog test serves a page from a local HTTP server, checks that
 * the filled-in page is cached in PreferenceStore under the activity's class name, then cuts the
 * network and expects the cached copy.
 */
package dialogs;

import static com.fenvolia.reactive.rx.util.DialogRxTest.next;
import static com.fenvolia.reactive.rx.util.DialogRxTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.common.IdResources;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts the task at once on its own thread; get on the returned task blocks until the
     * callable finishes, and isDone lets waitFor poll it.
     */
    private static <T> FutureTask<T> inBackground(Callable<T> callable) {
        FutureTask<T> task = new FutureTask<>(callable);
        new Thread(task).start();
        return task;
    }

    @Test
    public void awaitConfirmGivesTheAnswerOrNullAfterTheTimeoutClosingItsDialog() throws Exception {
        // awaitConfirm blocks until answered, so it cannot run on the test thread that must click
        // the button.
        FutureTask<Boolean> answered = inBackground(() -> ConfirmDialogs.awaitConfirm(activity, "T", "M", "Yes", "No", 5000));
        AlertDialog dialog = next(null);
        // The negative button answers false, which the task returns once done.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(answered::isDone);
        assertEquals(Boolean.FALSE, answered.get());

        // Long enough for the dialog to be shown first; the answer is then awaited without a deadline.
        FutureTask<Boolean> unanswered = inBackground(() -> ConfirmDialogs.awaitConfirm(activity, "T", "M", "Yes", "No", 3000));
        // next is given the first dialog when fetching the second, because the first one is still
        // reachable.
        AlertDialog second = next(dialog);
        // Nobody answers, so get blocks until awaitConfirm gives up and returns null; the dialog
        // is then closed asynchronously, hence the wait below.
        assertNull(unanswered.get());
        waitFor(() -> !second.isShowing());
    }

    @Test
    public void infoDialogCachesThePageOnlineAndShowsTheCopyOffline() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The handler answers every path under "/" with the same body, so /info.html needs no
        // file.
        server.createContext("/", exchange -> {
            // The placeholder is expected to be replaced by the dialog's extra text "here" before
            // caching, as the assertion on the stored page shows.
            byte[] body = "<p>Help %EXTRA_TEXT%</p>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/info.html";
        String key = activity.getClass().getName();
        try {
            // Overriding buildInfoUrl points the dialog at the local server instead of its usual
            // page.
            InfoDialog online = new InfoDialog(activity, "About", "here", null) {
                @Override
                protected String buildInfoUrl(Activity activity) {
                    return url;
                }
            };
            online.show();
            TextView title = online.findViewById(android.R.id.title);
            assertEquals("About", title.getText().toString());
            assertTrue(title.isShown());
            assertEquals(url, shadowOf((WebView) online.findViewById(IdResources.webView)).getLastLoadedUrl());
            // The page is fetched and cached off the main thread, so the test polls until the key
            // appears.
            waitFor(() -> PreferenceStore.getString(activity, key) != null);
            assertEquals("<p>Help here</p>", PreferenceStore.getString(activity, key));
            online.dismiss();
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
        // With no active network the dialog should load the cached HTML as data instead of a URL.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        InfoDialog offline = new InfoDialog(activity, "About");
        offline.show();
        assertEquals("<p>Help here</p>", shadowOf((WebView) offline.findViewById(IdResources.webView)).getLastLoadData().data);
    }

    @Test
    public void changelogIsOfferedAfterAnUpdateOnly() throws Exception {
        // The installed version is unchanged, so no changelog dialog may appear.
        ChangelogDialogs.showChangelogIfNeeded(activity);
        assertNull(ShadowDialog.getLatestDialog());
        PackageInfo installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        // Reinstalling the package with a higher versionCode makes the app look updated.
        installed.versionCode++;
        shadowOf(activity.getPackageManager()).installPackage(installed);
        ChangelogDialogs.showChangelogIfNeeded(activity);
        AlertDialog dialog = next(null);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.0"));
        // The negative button opens the changelog page, which replaces the offer as the latest
        // dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals(Util.getPageUrl("changelog") + "#latest", shadowOf((WebView) page.findViewById(IdResources.webView)).getLastLoadedUrl());
    }

    @Test
    public void adsDialogShowsTheBuiltInListThenTheCachedOne() {
        Runnable nothing = () -> { };
        // With nothing cached, the built-in list is shown and written to the "adsjsonpref"
        // preference.
        AdsDialog.showAdsDialog(activity, true, nothing).dismiss();
        assertTrue(PreferenceStore.getString(activity, "adsjsonpref").contains("\"ads\""));

        // A cached list with one entry must win over the built-in one on the next call.
        PreferenceStore.setString(activity, "adsjsonpref", "{\"header\":\"Cached\",\"ads\":[{\"name\":\"One\",\"package\":\"org.example.one\"}]}");
        AdsDialog dialog = AdsDialog.showAdsDialog(activity, true, nothing);
        assertEquals("Cached", ((TextView) dialog.findViewById(IdResources.textHeader)).getText().toString());
        ListView list = dialog.findViewById(IdResources.listAds);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the entry opens the store page for its package.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("market://details?id=org.example.one", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
