// Stand-in for devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener (not served by any
// Maven package): told when a day of the strip is selected.
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

public abstract class HorizontalCalendarListener {
    public abstract void onDateSelected(Calendar date, int position);
}
