/*
 * Replacement of the XPopup library's popup animation names (not served): the ones the app's
 * animators handle (ScaleAlpha* by a.b_2, ScrollAlpha* by a.c_2, TranslateAlpha* by a.e).
 */
package com.lxj.xpopup.c;

public enum c_2 {
    ScaleAlphaFromCenter,
    ScaleAlphaFromLeftTop,
    ScaleAlphaFromRightTop,
    ScaleAlphaFromLeftBottom,
    ScaleAlphaFromRightBottom,

    ScrollAlphaFromLeft,
    ScrollAlphaFromTop,
    ScrollAlphaFromRight,
    ScrollAlphaFromBottom,
    ScrollAlphaFromLeftTop,
    ScrollAlphaFromRightTop,
    ScrollAlphaFromLeftBottom,
    ScrollAlphaFromRightBottom,

    TranslateAlphaFromLeft,
    TranslateAlphaFromTop,
    TranslateAlphaFromRight,
    TranslateAlphaFromBottom
}
