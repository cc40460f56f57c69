// Stand-in for Simon Vig Therkildsen's DatePicker (net.simonvt.datepicker), a backport of the
// framework date picker published only as an apklib. The framework's own android.widget.DatePicker
// has the same members (getYear, getMonth 0-based, getDayOfMonth, updateDate) and starts on today.
package net.simonvt.datepicker;

import android.content.Context;
import android.util.AttributeSet;

public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context) {
        super(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
