package com.valravik.share.widget.animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Animates the withdraw records as they are added, moved and removed.
 */
public class RecordItemAnimator extends DefaultItemAnimator {
}
