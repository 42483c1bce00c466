package iconpacks;

import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.fenvolia.common.AppContext;

import org.xmlpull.v1.XmlPullParser;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An installed icon pack. Its icons are the drawable names listed in its xml/drawable resource,
 * or else in its xml/appfilter resource.
 */
public class IconPack {
    public String name;
    public String packageName;

    public IconPack(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public Observable<Icon> getIcons() {
        return Observable.fromCallable(this::readIconNames)
                .flatMapIterable(names -> names)
                .map(Icon::new)
                .subscribeOn(Schedulers.io());
    }

    private Set<String> readIconNames() throws Exception {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        Resources resources = packageManager.getResourcesForApplication(packageName);
        Set<String> names = new LinkedHashSet<>();
        for (String xml : new String[]{"drawable", "appfilter"}) {
            int id = resources.getIdentifier(xml, "xml", packageName);
            if (id == 0) continue;
            XmlPullParser parser = resources.getXml(id);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String drawable = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "drawable") : null;
                if (drawable != null && resources.getIdentifier(drawable, "drawable", packageName) != 0) {
                    names.add(drawable);
                }
            }
            if (!names.isEmpty()) break;
        }
        return names;
    }

    public static class Icon {
        private final String name;

        public Icon(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
