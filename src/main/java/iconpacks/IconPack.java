/*
 * Reads an installed package's icon names from its resources and streams them as Icon values.
 * getIcons wraps readIconNames in an Observable on the io scheduler, so parsing happens only on
 * subscription and off the caller's thread, with one emission per name.
 */
package iconpacks;

import android.content.res.Resources;

import com.fenvolia.common.AppContext;

import org.xmlpull.v1.XmlPullParser;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * An installed icon pack. Its icons are the drawable names listed in its xml/drawable resource.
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

    private List<String> readIconNames() throws Exception {
        // For a package that is not installed, NameNotFoundException is thrown here and reaches
        // subscribers through onError.
        Resources resources = AppContext.getContext().getPackageManager().getResourcesForApplication(packageName);
        List<String> names = new ArrayList<>();
        int id = resources.getIdentifier("drawable", "xml", packageName);
        // A pack without this resource yields an empty list, so getIcons completes with no items.
        if (id == 0) return names;
        XmlPullParser parser = resources.getXml(id);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Only start tags that carry a drawable attribute count: <item drawable="a"/> adds
            // "a", any other tag adds nothing, and duplicates are kept.
            String drawable = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "drawable") : null;
            if (drawable != null) names.add(drawable);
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
