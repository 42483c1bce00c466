package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.fenvolia.common.IdResources;
import com.fenvolia.common.LayoutResources;
import com.fenvolia.common.Util;

public class WebPageDialogs {
    /**
     * Shows the page in a dialog; links to other pages open outside it. The last flag is not used
     * by this dialog.
     */
    public static void open(Activity activity, String title, String url, boolean flag) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(LayoutResources.dialogInfo);
        dialog.setTitle(title);
        WebView webView = (WebView) dialog.findViewById(IdResources.webView);
        webView.setWebViewClient(InfoDialog.createWebViewClient(activity, url));
        webView.loadUrl(url);
        dialog.findViewById(IdResources.buttonClose).setOnClickListener(v -> Util.dismissSafely(dialog));
        dialog.show();
    }
}
