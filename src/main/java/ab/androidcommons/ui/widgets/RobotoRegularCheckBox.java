/*
 * Each of the three constructors, whether from code, from XML, or from XML with a style, calls
 * super and then sets the same typeface, so no construction path leaves the box in the default
 * font.
 */
package ab.androidcommons.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import unnamed.Fonts;

/**
 * A check box whose label is set in Roboto Regular.
 */
public class RobotoRegularCheckBox extends AppCompatCheckBox {

    public RobotoRegularCheckBox(Context context) {
        super(context);
        setTypeface(Fonts.getTypeface(context));
    }

    public RobotoRegularCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Fonts.getTypeface(context));
    }

    public RobotoRegularCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Fonts.getTypeface(context));
    }
}
