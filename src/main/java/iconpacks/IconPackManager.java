package iconpacks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fenvolia.common.AppContext;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the installed icon packs: apps that answer the launcher theme action icon packs declare.
 */
public class IconPackManager {
    private static final String[] ICON_PACK_ACTIONS = {"org.adw.launcher.THEMES"};
    private static IconPackManager instance;
    private List<IconPack> iconPacks;

    public static synchronized IconPackManager getInstance() {
        if (instance == null) {
            instance = new IconPackManager();
        }
        return instance;
    }

    /**
     * The list found first is kept; reload looks again.
     */
    public Observable<IconPack> getIconPacks(boolean reload) {
        return Observable.fromCallable(() -> {
            if (reload || iconPacks == null) iconPacks = findIconPacks();
            return iconPacks;
        }).flatMapIterable(packs -> packs).subscribeOn(Schedulers.io());
    }

    private List<IconPack> findIconPacks() {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        Map<String, IconPack> packs = new LinkedHashMap<>();
        for (String action : ICON_PACK_ACTIONS) {
            for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA)) {
                String packageName = info.activityInfo.packageName;
                if (!packs.containsKey(packageName)) {
                    packs.put(packageName, new IconPack(String.valueOf(info.loadLabel(packageManager)), packageName));
                }
            }
        }
        return new ArrayList<>(packs.values());
    }
}
