package ru.welsavia.aladdin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a list shows: the texts of each row, in adapter order. Rows without text (a page loading
 * row at the end) are left out.
 */
public class Rows {

    private Rows() {
    }

    /** Lays the list out tall enough for every row and gives each row's texts, joined by "|". */
    public static List<String> of(RecyclerView list) {
        // Lays out a 1080 by 20000 pixel box so the RecyclerView binds a child for each position.
        // Positions whose rows fall below 20000 pixels get no child, and row() returns null for
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = row(list, position);
            // A position without a child gives null here, and that null is added, since only the
            // empty string is left out.
            String texts = row == null ? null : texts(row);
            if (!"".equals(texts)) {
                rows.add(texts);
            }
        }
        return rows;
    }

    /** The row at this adapter position, laid out as in of(list). */
    public static View view(RecyclerView list, int position) {
        of(list);
        return row(list, position);
    }

    private static View row(RecyclerView list, int position) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Compares the layout position, the position as of the last layout pass. of(list) has
            // just run one.
            if (list.getChildViewHolder(list.getChildAt(i)).getLayoutPosition() == position) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join("|", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            // Gone, invisible and empty text views add nothing, so a row holding only those gives
            // "" and is dropped in of().
            if (view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
