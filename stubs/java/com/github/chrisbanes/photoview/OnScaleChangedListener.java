// Stand-in for PhotoView's OnScaleChangedListener (com.github.chrisbanes.photoview), which no registry serves.
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {

    /**
     * @param scaleFactor the change of scale since the last call (1.5 is 50% bigger)
     * @param focusX      x of the gesture's focus in the view
     * @param focusY      y of the gesture's focus in the view
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
