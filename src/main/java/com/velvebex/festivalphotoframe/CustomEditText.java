/*
 * An EditText that, when inflated with layout attributes, sets its typeface to the rounded sans
 * asset font returned by FontCache.
 */
package com.velvebex.festivalphotoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import common.photo.util.FontCache;

public class CustomEditText
        extends EditText {
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
        setTypeface(FontCache.get("CoreSansGRounded-Medium.ttf", context));
    }
}
