/*
 * Static Android UI helpers that wrap text in spans, convert dp to pixels, load theme-aware
 * drawables and colors, tint drawables and show or hide the soft keyboard. The only shared state
 * is the cached screen density used by dpToPx. getTintDrawable and getTintListDrawable first load
 * a drawable and then pass it to tintDrawable or tintListDrawable, which read the color through
 * getColor or getColorStateList, so each public entry point picks the right API level path on its
 * own.
 */
package ru.welsavia.aladdin.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ru.welsavia.aladdin.ui.custom.ClickableSpanNotUnderlined;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class UiUtils {

    /**
     * Screen density, read from the system resources the first time dpToPx runs; zero means it has
     * not been read yet.
     */
    private static float sDensity = 0;

    public static
    @NonNull
    SpannableString applyFont(@NonNull Context context, @NonNull CharSequence target, @NonNull String fontPath) {
        SpannableString newFontString = new SpannableString(target);
        // The typeface comes from the app assets at fontPath, so the path is relative to the
        // assets folder.
        CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(),
                fontPath));
        // The span covers the whole copy, and the exclusive flags keep text later inserted at
        // either edge from taking the font.
        newFontString.setSpan(typefaceSpan, 0, newFontString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return newFontString;
    }

    public static
    @NonNull
    SpannableString applyColoredLink(@NonNull Context context,
                                     @NonNull CharSequence target,
                                     @NonNull CharSequence subSequence,
                                     @NonNull View.OnClickListener clickListener) {
        // Only the first match gets the link; if subSequence does not occur, start is -1 and the
        // range passed to setSpan is invalid, so callers must pass text that contains it.
        int start = target.toString().indexOf(subSequence.toString());
        int end = start + subSequence.length();

        SpannableString linkString = new SpannableString(target);
        linkString.setSpan(new ClickableSpanNotUnderlined(clickListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return linkString;
    }

    public static int dpToPx(int dp) {
        if (sDensity == 0) {
            sDensity = Resources.getSystem().getDisplayMetrics().density;
        }
        // The product is truncated, not rounded: 10 dp at density 2.75 gives 27.5 and returns 27.
        return (int) (dp * sDensity);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resDrawable) {
        // From LOLLIPOP_MR1 on, the overload that takes the context theme is used so theme
        // attributes resolve; older versions use the unthemed call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.getResources().getDrawable(resDrawable, context.getTheme());
        }
        return context.getResources().getDrawable(resDrawable);
    }

    public static int getColor(Context context, @ColorRes int resColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(resColor, context.getTheme());
        }
        return context.getResources().getColor(resColor);
    }

    public static ColorStateList getColorStateList(Context context, @ColorRes int resColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColorStateList(resColor, context.getTheme());
        }
        return context.getResources().getColorStateList(resColor);
    }

    public static Drawable tintDrawable(Context context, Drawable drawable, @ColorRes int color) {
        // Wrapping lets DrawableCompat tint on every API level, and mutate keeps the tint from
        // spreading to other drawables that share the same resource state.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, getColor(context, color));
        return drawable;
    }

    public static Drawable tintListDrawable(Context context, Drawable drawable, @ColorRes int color) {
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, getColorStateList(context, color));
        return drawable;
    }

    public static Drawable getTintListDrawable(Context context, @DrawableRes int drawable, @ColorRes int color) {
        // From LOLLIPOP on, Context.getDrawable is used; older versions go through getDrawable
        // above.
        Drawable colorDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? context.getDrawable(drawable) : getDrawable(context, drawable);
        return tintListDrawable(context, colorDrawable, color);
    }

    public static Drawable getTintDrawable(Context context, @DrawableRes int drawable, @ColorRes int color) {
        Drawable colorDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? context.getDrawable(drawable) : getDrawable(context, drawable);
        return tintDrawable(context, colorDrawable, color);
    }

    public static void showKeyboard(View view) {
        // The keyboard is requested only when the view exists and actually takes focus;
        // SHOW_IMPLICIT marks it as not explicitly asked for by the user.
        if (view != null && view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            // Focus is cleared first, then the keyboard is hidden for the view's window token with
            // no flags.
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static SpannableString setColorSpan(Context context, CharSequence target, @ColorInt int color) {
        SpannableString newColorString = new SpannableString(target);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // The color spans the whole copy of target; the exclusive flags leave text added at the
        // edges uncolored.
        newColorString.setSpan(colorSpan, 0, newColorString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return newColorString;
    }

}
