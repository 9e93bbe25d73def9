package ru.welsavia.aladdin.ui.custom;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span drawn in the link colour without an underline; a click goes to the listener.
 */
public class ClickableSpanNotUnderlined extends ClickableSpan {

    private final View.OnClickListener clickListener;

    public ClickableSpanNotUnderlined(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        clickListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link colour and the underline, and only the underline is then turned
        // off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
