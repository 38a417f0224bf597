/*
 * Image view with no behaviour of its own; its three constructors pass straight to ImageView, so
 * it can be created in code or inflated from a layout with or without a default style.
 */
package renrarix.whiteboard.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WBClickView extends ImageView {

    public WBClickView(Context context) {
        super(context);
    }

    public WBClickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WBClickView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
