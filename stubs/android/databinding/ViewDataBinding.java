// Stand-in for the data-binding library's ViewDataBinding (that library is not served): the base of the
// binding classes, holding the root view of the bound layout.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
