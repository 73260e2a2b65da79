/*
 * Abstract map screen that loads restaurants for the visible area and shows them as markers.
 * Subclasses supply the layout, a camera controller, the map's center and viewport,
 * pixel-to-distance conversion and marker drawing, and they must call onMapReady and then
 * onMapLoaded. After that, every camera change reported by the controller runs refresh. refresh
 * reads filters, a point and a viewport from the hosting activity and starts a restaurant query on
 * the shared command handler, and its result is stored in a RestaurantMarkerHolder and drawn
 * through updateMarkers. Map taps start a city lookup whose result goes back to the activity, and
 * the nested holder fills a restaurant's info window.
 */
package restaurant.guru.fragment.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.ORM.OfflineProfile;
import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.adapter.FilterAdapter;
import restaurant.guru.command.Command;
import restaurant.guru.command.CommandGetCity;
import restaurant.guru.command.CommandGetDataRestaurants;
import restaurant.guru.command.CommandHandlerWrapper;
import restaurant.guru.command.ICommand;
import restaurant.guru.command.ILifecycleCommand;
import restaurant.guru.command.ProtocolError;
import restaurant.guru.fragment.OfflineProfileSelectDialog;
import restaurant.guru.fragment.RestaurantFilterData;
import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.util.AndroidActivities;
import restaurant.guru.util.CustomTypefaceSpan;
import restaurant.guru.util.GlideAppModule;
import restaurant.guru.util.GlideAppProxy;
import restaurant.guru.util.MapUtils;
import restaurant.guru.util.OfflineMode;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;
import restaurant.guru.widgets.CustomDrawables;

/**
 * Serves as the click listener for all four floating buttons and receives the profile chosen in
 * OfflineProfileSelectDialog.
 */
public abstract class BaseMapFragment extends Fragment
	implements OfflineProfileSelectDialog.ActionListener, View.OnClickListener {
	public static final int MAP_UPDATE_DELAY_MS = 500;

	/**
	 * Hidden template view: getMarkerIcon renders marker bitmaps from it, and refresh uses its
	 * height to size the query.
	 */
	@BindView(R.id.marker)
	View marker;
	@BindView(R.id.locationButton)
	protected FloatingActionButton locationButton;
	@BindView(R.id.zoomInButton)
	protected FloatingActionButton zoomInButton;
	@BindView(R.id.zoomOutButton)
	protected FloatingActionButton zoomOutButton;
	@BindView(R.id.zoomViewportButton)
	protected FloatingActionButton zoomViewportButton;
	@BindView(R.id.loadingBar)
	protected ProgressBar loadingBar;
	@BindView(R.id.distanceInfo)
	protected TextView distanceHint;
	@BindView(R.id.longTapHint)
	protected TextView longTapHint;

	/**
	 * Kept apart from the view so setDistanceInfo works before the view exists; onCreateView
	 * applies the stored text.
	 */
	protected String distanceHintText;

	private MapUtils.MarkerViewHolder markerHolder;
	/**
	 * Bitmaps of unselected markers, keyed by the distance value drawn on them; selected markers
	 * are never cached.
	 */
	private SparseArray<Bitmap> markerCache = new SparseArray<>();

	protected double pointLatitude;
	protected double pointLongitude;
	private IMapCameraController cameraController;

	/**
	 * When false, map taps start no city lookup.
	 */
	protected boolean updateOnSelectPoint = true;
	protected boolean canClickOnMap;
	protected boolean canLongClickOnMap;

	private RestaurantMarkerHolder adapter;

	/**
	 * True only between onMapLoaded and onDestroyView; refresh and onHiddenChanged skip their map
	 * work outside that span.
	 */
	private boolean mapIsReady = false;

	abstract protected int getLayoutId();

	abstract protected IMapCameraController getCameraController();

	abstract protected void updateMarkers(List<RestaurantMarkerHolder.MarkerTag> data);

	/**
	 * Turns a screen distance in pixels into a map distance; refresh passes the marker view's
	 * height.
	 */
	protected abstract int getDistanceFromPixels(int pixelDistance);

	protected abstract BaseResponse.GeoPoint getCenter();

	protected abstract BaseResponse.Viewport getViewport();

	public boolean canAnyClickOnMap() {
		return canClickOnMap || canLongClickOnMap;
	}

	public boolean isMapIsReady() {
		return mapIsReady;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Made once per fragment rather than per view, so restaurants from the last query survive
		// the view being recreated.
		adapter = new RestaurantMarkerHolder();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// When the fragment is shown again after loading, the camera returns to the activity's
		// position; before loading, onMapLoaded does this instead.
		if (!hidden && mapIsReady) {
			resetViewport();
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayoutId(), container, false);
		ButterKnife.bind(this, rootView);

		// The marker view is only rendered into bitmaps and never shown directly.
		marker.setVisibility(View.INVISIBLE);

		markerHolder = new MapUtils.MarkerViewHolder(getContext(), marker);

		locationButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		zoomViewportButton.setOnClickListener(this);

		// The buttons stay hidden until onMapReady because their handlers use cameraController,
		// which is null until then.
		locationButton.hide();
		zoomInButton.hide();
		zoomOutButton.hide();
		zoomViewportButton.hide();
		loadingBar.setVisibility(View.INVISIBLE);

		distanceHint.setText(distanceHintText);
		// A null or empty hint removes the label from the layout.
		distanceHint.setVisibility(TextUtils.isEmpty(distanceHintText) ? View.GONE : View.VISIBLE);

		return rootView;
	}

	/**
	 * Must come before onMapLoaded, because resetViewport, which runs there, uses the controller
	 * created here.
	 */
	protected void onMapReady() {
		cameraController = getCameraController();
		// Each camera change calls refresh, which replaces any running query.
		cameraController.start(this::refresh);

		locationButton.show();
		zoomInButton.show();
		zoomOutButton.show();

		// The button that jumps to the stored default location appears only in offline mode.
		if (OfflineMode.isInOfflineMode()) {
			zoomViewportButton.show();
		}
	}

	/**
	 * If the fragment is hidden, the camera is not moved now; onHiddenChanged does it when the
	 * fragment is shown.
	 */
	protected void onMapLoaded() {
		mapIsReady = true;

		if (!isHidden()) {
			resetViewport();
		}
	}

	public void setDistanceInfo(String distanceText) {
		distanceHintText = distanceText;

		// Without a view, only the stored text changes; onCreateView applies it later.
		if (distanceHint != null) {
			distanceHint.setText(distanceHintText);
			distanceHint.setVisibility(TextUtils.isEmpty(distanceHintText) ? View.GONE : View.VISIBLE);
		}
	}

	public void setCanClickOnMap(boolean click) {
		canClickOnMap = click;
	}

	public void setCanLongClickOnMap(boolean click) {
		canLongClickOnMap = click;
	}

	public void setUpdateOnSelectPoint(boolean value) {
		updateOnSelectPoint = value;
	}

	public void setDistanceInfoVisible(boolean visible) {
		if (distanceHint != null) {
			distanceHint.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setLongTapHintVisible(boolean visible) {
		if (longTapHint != null) {
			longTapHint.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/*
		ICommand
	 */

	protected void onPointSelected(double lat, double lng, boolean forceUpdate) {
		// Both conditions must hold: updating on selection must be enabled, and a tap or a long
		// tap must be allowed.
		if (updateOnSelectPoint && canAnyClickOnMap()) {
			// City lookups and restaurant queries run through this one handler, and it is
			// cancelled before each new command.
			commandHandler.cancel();

			CommandGetCity command = new CommandGetCity(lat, lng, commandHandler);
			command.execute();
		}
	}

	/**
	 * Shared handler for every command the fragment starts; it reports state changes here and is
	 * tied to this fragment's lifecycle.
	 */
	private CommandHandlerWrapper commandHandler = new CommandHandlerWrapper(new ILifecycleCommand() {

		@Override
		public Lifecycle getLifecycle() {
			return BaseMapFragment.this.getLifecycle();
		}

		@Override
		public boolean onCommandState(Command command, ICommand.CommandState state) {
			switch (state) {
				case STARTED:
					// FAILED hides the spinner only for restaurant queries; FINISHED below hides
					// it for any command.
					loadingBar.setVisibility(View.VISIBLE);
					break;
				case FAILED:
					if (adapter != null && command instanceof CommandGetDataRestaurants) {
						loadingBar.setVisibility(View.INVISIBLE);
					}
					break;
				case SUCCESS:
					if (adapter != null && command instanceof CommandGetDataRestaurants) {
						CommandGetDataRestaurants commandGetRestaurants = (CommandGetDataRestaurants) command;

						// The query's data goes into the holder, and the holder's full list is
						// handed to the subclass to draw.
						adapter.setData(commandGetRestaurants.getData());
						updateMarkers(adapter.getAllData());

						loadingBar.setVisibility(View.INVISIBLE);
					}
					// A city lookup's location and city go to the activity as the selected
					// location, if the activity listens for positions.
					if (command instanceof CommandGetCity) {
						CommandGetCity commandGetCity = (CommandGetCity) command;
						if (getActivity() instanceof MapUtils.OnMapPositionListener) {
							((MapUtils.OnMapPositionListener) getActivity()).onLocationSelected(
								commandGetCity.getLocation(), commandGetCity.getCity(), true);
						}
					}
					break;
				case FINISHED:
					loadingBar.setVisibility(View.INVISIBLE);
					break;
			}

			return false;
		}

		@Override
		public boolean onCommandError(Command command, ProtocolError error) {
			return false;
		}

		@Override
		public boolean onCommandProgress(Command command, int progress) {
			return false;
		}
	}, true);

	/**
	 * Centers on the activity's point when the subclass's resetByGeo is true, and otherwise fits
	 * the activity's viewport, keeping the zoom in both cases. It does nothing if the activity is
	 * not a position listener, and it needs cameraController, so callers check mapIsReady first.
	 */
	public void resetViewport() {
		if (getActivity() instanceof MapUtils.OnMapPositionListener) {
			if (resetByGeo()) {
				BaseResponse.GeoPoint geo = ((MapUtils.OnMapPositionListener) getActivity()).getGeo();
				cameraController.move(geo.toLatLng(), false, true);
			} else {
				BaseResponse.Viewport viewport = ((MapUtils.OnMapPositionListener) getActivity()).getViewport();
				cameraController.move(viewport, false, true);
			}
		}
	}

	abstract boolean resetByGeo();

	public void refresh() {
		// The cancel comes first, so a running query is dropped even if no new one starts below.
		commandHandler.cancel();

		if (mapIsReady && getActivity() instanceof MapUtils.OnMapPositionListener) {
			CommandGetDataRestaurants command = new CommandGetDataRestaurants(commandHandler);

			MapUtils.OnMapPositionListener listener = (MapUtils.OnMapPositionListener) getActivity();
			// The hosting activity must also implement FilterAdapter.FilterProvider, because it is
			// cast without a check.
			FilterAdapter.FilterProvider filterProvider = (FilterAdapter.FilterProvider) getActivity();

			RestaurantFilterData filterData = filterProvider != null ? filterProvider.getFilterData() : null;
			BaseResponse.GeoPoint currentGeo = listener != null ? listener.getGeo() : getCenter();
			// The query area is MapUtils.min of the activity's viewport and the map's own visible
			// viewport.
			BaseResponse.Viewport currentViewport = MapUtils.min(listener != null ? listener.getViewport() : null, getViewport());

			// A missing or empty point or viewport starts no query.
			if (currentGeo != null && !currentGeo.isEmpty() &&
				currentViewport != null && !currentViewport.isEmpty()) {
				command.setParams(filterData, currentGeo.toString());
				// The marker's pixel height is converted to a map distance and sent along with the
				// viewport.
				command.setViewport(currentViewport, getDistanceFromPixels(markerHolder.getView().getHeight()));
				// Each refresh asks for page 1 only.
				command.setPaging(1, false);
				command.execute();
			}
		}
	}

	@Override
	public void profileSelected(OfflineProfile profile) {
		// A null profile, or one without a viewport, leaves the camera where it is.
		if (profile != null && profile.hasViewport()) {
			cameraController.move(profile.getViewport(), false, true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.locationButton:
				// Online and outside offline mode, the current location is always allowed.
				// Otherwise it must lie inside the bounding box of a cached offline profile.
				// Example: offline with two profiles where only the second contains the location,
				// the loop stops at the second one and the camera moves there.
				boolean allowedViewport = !OfflineMode.isInOfflineMode() && RestaurantGuide.isOnline();
				LatLng currentLocation = StoredData.get(getContext()).getCurrentLocation();

				// Otherwise the location must lie inside one of the offline profiles
				if (!allowedViewport) {
					for (OfflineProfile profile : DatabaseHelper.getAllFromCache(OfflineProfile.class)) {
						if (profile.getBoundingBox().contains(currentLocation.latitude, currentLocation.longitude)) {
							allowedViewport = true;
							break;
						}
					}
				}

				if (allowedViewport) {
					cameraController.move(currentLocation, false, true);
				} else {
					// No cached profile contains the location, so the camera stays put and a short
					// message explains why.
					Toast.makeText(getContext(), R.string.location_outside_viewport, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.zoomInButton:
				cameraController.zoomIn(1);
				break;
			case R.id.zoomOutButton:
				cameraController.zoomOut(1);
				break;
			case R.id.zoomViewportButton:
				// Returns to the stored default location's point and keeps the current zoom.
				LatLng defaultLocation = StoredData.get(getContext()).getDefaultLocation().getGeo().toLatLng();
				cameraController.move(defaultLocation, false, true);
				break;
		}
	}

	/**
	 * Example: two calls with selected false and distanceInfo 3 render the view once, and the
	 * second call returns the cached bitmap. With selected true, every call renders anew and
	 * nothing is stored.
	 */
	public Bitmap getMarkerIcon(boolean selected, int distanceInfo) {
		if (!selected && (markerCache.get(distanceInfo)) != null) {
			return markerCache.get(distanceInfo);
		}

		// Sets the shared marker view's state before taking the snapshot, so the bitmap shows this
		// state.
		markerHolder.set(selected, distanceInfo);

		Bitmap markerIcon = CustomDrawables.getBitmapFromView(markerHolder.getView());

		if (!selected) {
			markerCache.put(distanceInfo, markerIcon);
		}

		return markerIcon;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		if (cameraController != null) {
			// onPause also stops the controller, and onResume starts it again.
			cameraController.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Null until onMapReady, so the first start happens there rather than here.
		if (cameraController != null) {
			cameraController.start(this::refresh);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (cameraController != null) {
			cameraController.stop();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// A new view must report loaded again before refresh or resetViewport do anything.
		mapIsReady = false;
	}

	public Restaurant getRestaurant(long restaurantId) {
		// Searches only the restaurants kept from the latest query.
		return adapter.find(restaurantId);
	}

	public void setInitialMarker(double pointLatitude, double pointLongitude) {
		// Stored in the protected fields for subclasses to read.
		this.pointLatitude = pointLatitude;
		this.pointLongitude = pointLongitude;
	}

	/**
	 * MarkerWindowWrapper
	 */

	public static abstract class MarkerWindowWrapper<M> {
		/**
		 * Map-library marker of type M, wrapped so info-window code can show, check and close its
		 * window; fill's photo listener uses it to show an open window again.
		 */
		M marker;

		MarkerWindowWrapper(M marker) {
			this.marker = marker;
		}

		public M getMarker() {
			return marker;
		}

		public void setMarker(M newMarker) {
			this.marker = newMarker;
		}

		public abstract void showInfoWindow();

		public abstract boolean isInfoWindowShown();

		public abstract void closeInfoWindow();
	}

	/**
	 * MapInfoWindowViewHolder
	 */

	protected static class MapInfoWindowViewHolder {
		@BindView(R.id.title)
		protected TextView title;
		@BindView(R.id.image)
		protected ImageView image;
		@BindView(R.id.number)
		protected TextView numberInCity;
		@BindView(R.id.open_hours)
		protected TextView openHours;
		@BindView(R.id.distance)
		protected TextView distance;
		@BindView(R.id.price_score)
		protected TextView priceScore;
		@BindView(R.id.header_container)
		protected View headContainer;
		@BindView(R.id.navigate_button)
		protected View navigateButton;
		@BindView(R.id.book_button)
		protected View bookButton;

		/**
		 * Values copied by fill for navigate and bookTable. lat and lng change only when the
		 * restaurant has geo, and phone and name only when it has a phone.
		 */
		private View rootView;
		String restaurantAddress;
		String restaurantName;
		String phone;
		double lat, lng;
		long id;

		/**
		 * With light false, the root gets the primary color and no padding. The four secondary
		 * labels use the regular Roboto face.
		 */
		public MapInfoWindowViewHolder(@NonNull View view, boolean light) {
			ButterKnife.bind(this, view);

			rootView = view;

			if (!light) {
				rootView.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), R.color.colorPrimary));
				rootView.setPadding(0, 0, 0, 0);
			}

			numberInCity.setTypeface(Utils.robotoRegular);
			openHours.setTypeface(Utils.robotoRegular);
			distance.setTypeface(Utils.robotoRegular);
			priceScore.setTypeface(Utils.robotoRegular);
		}

		public View getRootView() {
			return rootView;
		}

		/**
		 * marker may be null; the loaded photo then does not cause the window to be shown again.
		 */
		public void fill(Restaurant restaurant, MarkerWindowWrapper marker) {
			id = restaurant.id;

			float textSize = title.getContext().getResources().getDimension(R.dimen.default_text_size);
			int textColor = title.getContext().getResources().getColor(R.color.text);
			float textSecondSize = textSize * 0.7f;
			int textSecondColor = title.getContext().getResources().getColor(R.color.grey_text);

			List<String> types = restaurant.getTypes();

			// Keeps the first two types: with four types, the last two are removed.
			while (types.size() > 2) {
				types.remove(types.size() - 1);
			}

			SpannableStringBuilder titleBuilder = new SpannableStringBuilder(restaurant.name);

			if (types.size() > 0) {
				titleBuilder.append(" / ").append(Utils.join(", ", types));
			}
			titleBuilder.setSpan(new CustomTypefaceSpan(Utils.robotoBold, textSize, textColor, false), 0, restaurant.name.length(), 0);
			if (types.size() > 0) {
				// Example: name "Cafe" with types Bar and Grill gives "Cafe / Bar, Grill". Indices
				// 0 to 4 are bold at full size, and the span from index 5 covers "/ Bar, Grill" in
				// grey at 0.7 of the size.
				titleBuilder.setSpan(new CustomTypefaceSpan(Utils.robotoRegular, textSecondSize, textSecondColor, false), restaurant.name.length() + 1, titleBuilder.length(), 0);
			}
			title.setText(titleBuilder);

			// Colors as many leading characters of the label's existing text as the price score,
			// in black, and the rest in its current color; with text "$$$$" and score 2, two
			// characters turn black. The score is capped at the text length.
			int coloredLen = Math.min(restaurant.priceScore, priceScore.length());

			SpannableString spannable = new SpannableString(priceScore.getText());
			spannable.setSpan(new ForegroundColorSpan(0xFF000000), 0, coloredLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new ForegroundColorSpan(priceScore.getCurrentTextColor()), coloredLen, priceScore.length(), 0);
			priceScore.setText(spannable);

			numberInCity.setText(restaurant.getCityRanking(true));
			openHours.setText(OfflineMode.isInOfflineMode() ? restaurant.getDefaultWorkTime() : restaurant.getClosestWorkTime());

			boolean hasDistance = restaurant.getDistance() > 0;
			distance.setText(Utils.formatDistance(restaurant.getDistance(), true, true));
			// The distance text is always set but shown only when positive; INVISIBLE keeps its
			// space in the layout.
			distance.setVisibility(hasDistance ? View.VISIBLE : View.INVISIBLE);

			boolean hasGeo = restaurant.geo != null;
			if (restaurant.geo != null) {
				lat = restaurant.geo.lat;
				lng = restaurant.geo.lng;
			}

			// A null or empty address becomes an empty string.
			restaurantAddress = !TextUtils.isEmpty(restaurant.addressFormated) ? restaurant.addressFormated : "";

			navigateButton.setVisibility(hasGeo ? View.VISIBLE : View.GONE);

			boolean hasPhone = !TextUtils.isEmpty(restaurant.phone);
			if (hasPhone) {
				phone = restaurant.phone;
				// The name is stored only together with a phone, since bookTable is the only
				// method that uses it.
				restaurantName = restaurant.name;
			}
			bookButton.setVisibility(hasPhone ? View.VISIBLE : View.GONE);

			//Glide
			String url = restaurant.getPhotoUrl();
			GlideAppProxy request = GlideAppModule.getRequest(rootView);

			// With no request available for this view, no photo is loaded.
			if (request != null) {
				request
					.load(url)
					.placeholder(R.drawable.restaurant_stub)
					.addListener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							// Once the photo arrives, an open window is shown again so it picks up
							// the image; returning false lets Glide place the image itself.
							if (marker != null && marker.isInfoWindowShown()) {
								marker.showInfoWindow();
							}

							return false;
						}
					})
					.into(image);
			}
		}

		protected void navigate(Context context) {
			// Exactly 0,0 counts as no location, and nothing opens.
			if (lat != 0. || lng != 0.) {
				AndroidActivities.navigateOnMap(context, lat, lng, restaurantAddress);
			}
		}

		protected void bookTable(Context context) {
			// With no phone stored, no call is started.
			if (!TextUtils.isEmpty(phone)) {
				AndroidActivities.makeCall(context, phone, restaurantName);
			}
		}
	}
}
