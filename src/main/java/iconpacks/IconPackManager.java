/*
 * Lists the apps whose activities answer a fixed theme intent action and wraps each as an IconPack
 * of its label and package name. The one shared instance runs this query on the io scheduler each
 * time the result is subscribed.
 */
package iconpacks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fenvolia.common.AppContext;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the installed icon packs: apps that answer the launcher theme action icon packs declare.
 */
public class IconPackManager {
    private static final IconPackManager instance = new IconPackManager();

    public static IconPackManager getInstance() {
        return instance;
    }

    /**
     * The flag is not used here.
     */
    public Observable<IconPack> getIconPacks(boolean flag) {
        return Observable.fromCallable(this::findIconPacks).flatMapIterable(packs -> packs).subscribeOn(Schedulers.io());
    }

    private List<IconPack> findIconPacks() {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        List<IconPack> packs = new ArrayList<>();
        // queryIntentActivities returns one entry per matching activity, so an app with two such
        // activities appears twice.
        for (ResolveInfo info : packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0)) {
            packs.add(new IconPack(info.loadLabel(packageManager).toString(), info.activityInfo.packageName));
        }
        return packs;
    }
}
