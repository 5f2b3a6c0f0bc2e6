/*
 * Replacement of the XPopup library's popup animation names (not served): the ones the app's
 * animators handle (ScaleAlpha* by ScaleAlphaAnimator, ScrollAlpha* by ScrollScaleAnimator,
 * TranslateAlpha* by TranslateAlphaAnimator).
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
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
