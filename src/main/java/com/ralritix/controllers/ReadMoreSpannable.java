package com.ralritix.controllers;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Collapses a long text to a number of lines with a "read more" link at the end; the link expands
 * the full text, which then ends with a "read less" link that collapses it again.
 */
public class ReadMoreSpannable extends ClickableSpan {

    /**
     * The labels are static, so the public constructor changes them for every later toggle of
     * every text.
     */
    private static String moreLabel = "read more", lessLabel = "read less";
    private TextView textView;
    private String fullText;
    private int maxLine;
    private boolean expand;

    /**
     * Sets the link labels used when the text is toggled.
     */
    public ReadMoreSpannable(String moreLabel, String lessLabel) {
        ReadMoreSpannable.moreLabel = moreLabel;
        ReadMoreSpannable.lessLabel = lessLabel;
    }

    private ReadMoreSpannable(TextView textView, String fullText, int maxLine, boolean expand) {
        this.textView = textView;
        this.fullText = fullText;
        this.maxLine = maxLine;
        this.expand = expand;
    }

    @Override
    public void onClick(View widget) {
        // A span made when collapsing (expand true) expands to the full text with the "less"
        // label. Otherwise it collapses again with the "more" label.
        if (expand) resize(textView, fullText, maxLine, lessLabel, false);
        else resize(textView, fullText, maxLine, moreLabel, true);
    }

    /**
     * With viewMore, cuts the TextView's text to maxLine lines followed by expandText; otherwise
     * shows it whole followed by expandText. Text that already fits in maxLine lines is left as is.
     */
    public static void makeTextViewResizable(TextView textView, int maxLine, String expandText, boolean viewMore) {
        resize(textView, textView.getText().toString(), maxLine, expandText, viewMore);
    }

    private static void resize(final TextView textView, final String fullText, final int maxLine,
                               final String expandText, final boolean viewMore) {
        // The full text is set first so the layout pass measures every line.
        textView.setText(fullText);
        if (!viewMore) {
            // Expanded form: the whole text, a space, then the link that collapses it.
            setWithLink(textView, fullText + " ", expandText, new ReadMoreSpannable(textView, fullText, maxLine, false));
            return;
        }
        // Line counts exist only after layout, so cutting waits for the next layout pass.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so it runs once; the setText below would otherwise
                // trigger it again.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = textView.getLayout();
                // With no layout, or with text that fits in maxLine lines, the full text stays and
                // no link is added. maxLine must be at least 1.
                if (layout == null || layout.getLineCount() <= maxLine) return;
                // Room is made on the last line for "... " and the link.
                int end = Math.max(0, layout.getLineEnd(maxLine - 1) - expandText.length() - 4);
                setWithLink(textView, fullText.substring(0, end) + "... ", expandText,
                        new ReadMoreSpannable(textView, fullText, maxLine, true));
            }
        });
    }

    private static void setWithLink(TextView textView, String text, String link, ReadMoreSpannable span) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text + link);
        // The span covers only the label, so only the link is clickable.
        builder.setSpan(span, text.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder, TextView.BufferType.SPANNABLE);
        // ClickableSpan receives taps only through LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
