/*
 * Camera operations a map implementation provides so BaseMapFragment can follow camera changes,
 * move the camera to a point or viewport, and zoom.
 */
package restaurant.guru.fragment.map;

import com.google.android.gms.maps.model.LatLng;

import restaurant.guru.protocol.BaseResponse;

public interface IMapCameraController {
	void start(Runnable onChange);
	void stop();
	void move(BaseResponse.Viewport viewport, boolean animated, boolean keepZoom);
	void move(LatLng location, boolean animated, boolean keepZoom);
	void zoomIn(int value);
	void zoomOut(int value);
}
