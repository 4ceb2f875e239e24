package com.selbelix;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test shadow: lets a ViewFlipper page as Android does. Robolectric's own shadow keeps a page index of its own
 * that ViewAnimator.addView moves past the last page, so a flipper filled page by page (as the
 * garment screen does) shows the wrong page.
 */
@Implements(ViewAnimator.class)
public class ShadowPagingViewAnimator extends ShadowViewGroup {

    @RealObject
    private ViewAnimator real;

    @Implementation
    protected int getDisplayedChild() {
        return reflector(Real.class, real).getDisplayedChild();
    }

    @Implementation
    protected void setDisplayedChild(int whichChild) {
        reflector(Real.class, real).setDisplayedChild(whichChild);
    }

    @Implementation
    protected View getCurrentView() {
        return reflector(Real.class, real).getCurrentView();
    }

    @Implementation
    protected void showNext() {
        reflector(Real.class, real).showNext();
    }

    @Implementation
    protected void showPrevious() {
        reflector(Real.class, real).showPrevious();
    }

    @ForType(ViewAnimator.class)
    interface Real {
        @Direct
        int getDisplayedChild();

        @Direct
        void setDisplayedChild(int whichChild);

        @Direct
        View getCurrentView();

        @Direct
        void showNext();

        @Direct
        void showPrevious();
    }
}
