package com.mellador.common.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in normalColor, underlined when underline is set. A span can't tell
 * when it is pressed, so pressColor is not drawn.
 */
public abstract class ColorClickableSpan extends ClickableSpan {
    private final int normalColor;
    private final boolean underline;

    public ColorClickableSpan(int normalColor, int pressColor, boolean underline) {
        this.normalColor = normalColor;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(normalColor);
        ds.setUnderlineText(underline);
    }
}
