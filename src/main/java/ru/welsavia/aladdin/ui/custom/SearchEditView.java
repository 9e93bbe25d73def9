/*
 * An AppCompatEditText whose setTextChangedListener swaps in a TextWatcher and removes the one set
 * before, so repeated calls never leave two watchers from it attached.
 */
package ru.welsavia.aladdin.ui.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Search field with one text change listener.
 */
public class SearchEditView extends AppCompatEditText {

    /**
     * Kept only so that the next setTextChangedListener call can remove it.
     */
    private TextWatcher textChangedListener;

    public SearchEditView(Context context) {
        super(context);
    }

    public SearchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextChangedListener(TextWatcher textChangedListener) {
        if (this.textChangedListener != null) {
            removeTextChangedListener(this.textChangedListener);
        }
        this.textChangedListener = textChangedListener;
        addTextChangedListener(textChangedListener);
    }
}
