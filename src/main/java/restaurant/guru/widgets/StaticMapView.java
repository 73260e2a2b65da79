/*
 * An image view that shows a static map for a latitude and longitude and opens navigation to that
 * point when tapped. The map URL carries the view's measured width and height, so the request
 * waits until the first onDraw sets ready. The loaded flag limits it to one request per coordinate
 * set.
 */
package restaurant.guru.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import restaurant.guru.util.AndroidActivities;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;

public class StaticMapView extends AppCompatImageView implements View.OnClickListener {

    /**
     * Becomes true on the first draw and stays true.
     */
    private boolean ready;
    private boolean loaded;
    private double lat, lng;
    private String address;

    public StaticMapView(Context context) {
        super(context);
        init();
    }

    public StaticMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StaticMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    public void setLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        // Clearing loaded lets new coordinates trigger a fresh request; before the first draw this
        // call only stores them.
        loaded = false;
        updateMapImage();
    }

    public void setAddress(String address) {
        this.address = address;
    }



    private void updateMapImage() {
        // Skipped in the layout editor, where no image request is made.
        if(isInEditMode()) return;
        if(!loaded && ready) {
            String url = AndroidActivities.getStaticMapUrl(getContext(), lat, lng, getMeasuredWidth(), getMeasuredHeight());
            GlideAppProxy request = GlideAppModule.getRequest(this);
            if(request != null) {
                // With no request available nothing loads, yet loaded is still set below, so no
                // retry happens until setLatLng runs again.
                request.load(url).into(this);
            }
            loaded = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs on every draw, but after the first request the loaded flag keeps later draws from
        // loading again.
        ready = true;
        updateMapImage();
    }

    @Override
    public void onClick(View v) {
        // Uses the last stored values; lat and lng are 0 and address is null if they were never
        // set.
        AndroidActivities.navigateOnMap(getContext(), lat, lng, address);
    }
}
