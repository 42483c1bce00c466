// Stand-in for the data-binding library's DataBindingUtil (that library is not served): sets the layout as the
// activity's content and hands its root to DataBinderMapperImpl, the project's layout-to-binding table.
package android.databinding;

import android.app.Activity;
import android.view.ViewGroup;

public class DataBindingUtil {
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (T) new DataBinderMapperImpl().getDataBinder(content.getChildAt(0), layoutId);
    }
}
