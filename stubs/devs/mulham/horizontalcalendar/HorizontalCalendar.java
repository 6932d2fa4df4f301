// Stand-in for devs.mulham.horizontalcalendar.HorizontalCalendar (not served by any Maven package):
// a small horizontal date strip over a HorizontalCalendarView, one day per item with top, middle
// and bottom texts, with the builder calls and members the app uses.
package devs.mulham.horizontalcalendar;

import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

public class HorizontalCalendar {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final HorizontalCalendarView calendarView;
    private final Builder b;
    private int selected;
    private HorizontalCalendarListener listener;

    private HorizontalCalendar(Builder builder) {
        b = builder;
        calendarView = builder.rootView.findViewById(builder.viewId);
        calendarView.setAdapter(new DaysAdapter());
        selected = positionOf(Calendar.getInstance());
        calendarView.scrollToPosition(Math.max(0, selected - b.datesOnScreen / 2));
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    /** Moves the selection to date (if in range), scrolls it to the middle and tells the listener. */
    public void selectDate(Calendar date, boolean immediate) {
        int position = positionOf(date);
        if (position < 0 || position >= count()) return;
        selected = position;
        calendarView.getAdapter().notifyDataSetChanged();
        int first = Math.max(0, position - b.datesOnScreen / 2);
        if (immediate) calendarView.scrollToPosition(first);
        else ((LinearLayoutManager) calendarView.getLayoutManager()).scrollToPositionWithOffset(first, 0);
        if (listener != null) listener.onDateSelected(dateAt(position), position);
    }

    public void goToday(boolean immediate) {
        selectDate(Calendar.getInstance(), immediate);
    }

    public Calendar getSelectedDate() {
        return dateAt(selected);
    }

    public boolean post(Runnable runnable) {
        return calendarView.post(runnable);
    }

    private Calendar midnight(Calendar date) {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private int positionOf(Calendar date) {
        return (int) Math.round((midnight(date).getTimeInMillis() - midnight(b.start).getTimeInMillis()) / (double) DAY);
    }

    private Calendar dateAt(int position) {
        Calendar c = midnight(b.start);
        c.add(Calendar.DAY_OF_MONTH, position);
        return c;
    }

    private int count() {
        return positionOf(b.end) + 1;
    }

    private class DaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout day = new LinearLayout(parent.getContext());
            day.setOrientation(LinearLayout.VERTICAL);
            day.setGravity(Gravity.CENTER);
            day.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < 3; i++) {
                TextView text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(i == 1 ? 20 : 12);
                day.addView(text);
            }
            return new RecyclerView.ViewHolder(day) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            LinearLayout day = (LinearLayout) holder.itemView;
            // Each day takes an equal share of the strip's width.
            int width = calendarView.getLayoutManager().getWidth() / b.datesOnScreen;
            if (width > 0) day.getLayoutParams().width = width;
            Calendar date = dateAt(position);
            boolean isSelected = position == selected;
            String[] formats = {b.topFormat, b.middleFormat, b.bottomFormat};
            boolean[] shown = {b.showTop, true, b.showBottom};
            for (int i = 0; i < 3; i++) {
                TextView text = (TextView) day.getChildAt(i);
                text.setText(DateFormat.format(formats[i], date));
                text.setVisibility(shown[i] ? View.VISIBLE : View.GONE);
                int[] colors = i == 1 ? b.middleColors : b.textColors;
                text.setTextColor(isSelected ? colors[1] : colors[0]);
            }
            day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDate(dateAt(holder.getAdapterPosition()), false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return count();
        }
    }

    public static class Builder {
        private final View rootView;
        private final int viewId;
        private Calendar start, end;
        private int datesOnScreen = 5;
        private String topFormat = "MMM", middleFormat = "dd", bottomFormat = "EEE";
        private boolean showTop = true, showBottom = true;
        private int[] textColors = {Color.LTGRAY, Color.BLACK}, middleColors = {Color.LTGRAY, Color.BLACK};

        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            datesOnScreen = count;
            return this;
        }

        public ConfigBuilder configure() {
            return new ConfigBuilder();
        }

        /**
         * Unlike the library's build(), which throws IllegalStateException when no range is set,
         * this stub has no check and fails later with a NullPointerException.
         */
        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }

        public class ConfigBuilder {
            public ConfigBuilder formatTopText(String format) {
                topFormat = format;
                return this;
            }

            public ConfigBuilder formatMiddleText(String format) {
                middleFormat = format;
                return this;
            }

            public ConfigBuilder formatBottomText(String format) {
                bottomFormat = format;
                return this;
            }

            public ConfigBuilder showTopText(boolean show) {
                showTop = show;
                return this;
            }

            public ConfigBuilder showBottomText(boolean show) {
                showBottom = show;
                return this;
            }

            /** Colours of the top and bottom texts: unselected, selected. */
            public ConfigBuilder textColor(int textColor, int selectedTextColor) {
                textColors = new int[]{textColor, selectedTextColor};
                return this;
            }

            public ConfigBuilder colorTextMiddle(int textColor, int selectedTextColor) {
                middleColors = new int[]{textColor, selectedTextColor};
                return this;
            }

            public Builder end() {
                return Builder.this;
            }
        }
    }
}
