/*
 * Base for commands that make one Retrofit call. doInBackground asks the subclass for the call
 * through createCall, passing the service, protocol version, device id and locale. It then checks
 * connectivity unless the call is an OfflineCall, optionally waits for filters, executes the call
 * synchronously and stores the body. processError, then processResponse, decide between success
 * and failure. Failures reach the listener through onCommandError with a categorized
 * ProtocolError.
 */
package restaurant.guru.command;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.greenrobot.eventbus.EventBus;

import restaurant.guru.BuildConfig;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.activity.AbstractBaseActivity;
import restaurant.guru.protocol.DefaultResponse;
import restaurant.guru.protocol.OfflineCall;
import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.protocol.RetrofitHelper;
import restaurant.guru.protocol.UserProfile;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Utils;

import retrofit2.Call;
import retrofit2.Response;

abstract class ProtocolCallCommand<R> extends Command {

    protected boolean onlineOnly;
    protected boolean filtersRequired;

    /**
     * When true, a reply reporting a logged-out session fails the command instead of continuing.
     */
    private final boolean authRequired;
    private R responseData;

    public ProtocolCallCommand(ICommand commandListener) {
        super(commandListener);
        authRequired = false;
    }

    public ProtocolCallCommand(ICommand commandListener, boolean authRequired) {
        super(commandListener);
        this.authRequired = authRequired;
    }

    public void setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    protected void setFiltersRequired(boolean filtersRequired) {
        this.filtersRequired = filtersRequired;
    }

    @Override
    protected void doInBackground() {

        final ProtocolError error = new ProtocolError();

        Call<R> call = null;
        // Any exception while building the call is logged and leaves call null, which is then
        // reported as a DATA_ERROR.
        try {
            RestaurantGuideProtocol protocol = RetrofitHelper.service();
            long appId = BuildConfig.protocolVersion;
            String deviceId = RestaurantGuide.getDeviceUuid();
            String locale = RestaurantGuide.getLocale();
            call = createCall(protocol, appId, deviceId, locale);
        } catch (Exception e) {
            Utils.logError(e);
        }

        // A break requested by now ends the command here without success or failure being
        // signalled.
        if (breakExecution) {
            return;
        }

        if (call == null) {
            // internal error
            error.type = ProtocolError.Type.DATA_ERROR;
            if (listener != null) {
                listener.onCommandError(this, error);
            }
            failed();
            return;
        }

        // no Internet connection
        if (!isOfflineCall(call) && !RestaurantGuide.isOnline()) {
            error.type = ProtocolError.Type.NETWORK_ERROR;
            error.protocolMessage = Utils.getString(restaurant.guru.R.string.check_internet);
            if (listener != null) {
                listener.onCommandError(this, error);
            }
            failed();
            return;
        }

        if (filtersRequired) {
            // FiltersData.waitFiltersInit is called before sending only when a subclass has set
            // filtersRequired.
            FiltersData.waitFiltersInit();
        }

        Response<R> response = null;
        try {
            // sending request
            response = call.execute();

            // getting error.httpCode
            error.httpCode = response.code();
            // Retrofit leaves body() null for replies that are not successful, so responseData is
            // then null.
            error.httpMessage = response.message();
            // getting data
            this.responseData = response.body();
        } catch (JsonParseException | MalformedJsonException jpe) {
            Utils.logError(jpe);
            error.type = ProtocolError.Type.SERVER_ERROR;
            if (listener != null) {
                listener.onCommandError(this, error);
            }
            failed();
            return;

        } catch (Exception e) {
            Utils.logError(e);
        }

        // true means processError has already reported the error or failed the command, so nothing
        // more is done.
        if (!processError(response, error)) {
            if (processResponse(responseData, error)) {
                success();
            } else {
                failed();
            }
        }
    }

    private boolean isOfflineCall(Call<R> call) {
        return call instanceof OfflineCall;
    }

    @Override
    boolean processError(Response response, ProtocolError error) {
        // Only HTTP 200 with a body counts as valid data. A 204 or any other code falls through to
        // the error branch.
        if (response != null && error.httpCode == 200 && responseData != null) {
            if (responseData instanceof DefaultResponse) {
                DefaultResponse data = (DefaultResponse) responseData;
                // When the server says the session is not logged in and a profile is stored, the
                // profile and cookies are cleared and a SpontaneousLogoutEvent is posted. Without
                // authRequired, the data is still treated as valid.
                if (data.session != null && !data.session.isLoggedIn) {
                    UserProfile currentUser = StoredData.get(RestaurantGuide.getContext()).getUserProfile();
                    if (currentUser != null) {
                        StoredData.setUserProfile(RestaurantGuide.getContext(), null);
                        RetrofitHelper.clearCookies();
                        EventBus.getDefault().post(new AbstractBaseActivity.SpontaneousLogoutEvent(currentUser, authRequired));
                    }
                    if (authRequired) {
                        failed();
                        return true;
                    }
                }
            }
            // data is ok
            return false;
        }

        // something wrong with data
        error.type = responseData != null ? ProtocolError.Type.DATA_ERROR
                : error.httpCode <= 0 ? ProtocolError.Type.NETWORK_ERROR
                : ProtocolError.Type.SERVER_ERROR;

        if (listener != null) {
            listener.onCommandError(this, error);
        }
        failed();
        return true;
    }

    public R getResponseData() {
        return responseData;
    }

    abstract Call<R> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception;

    /**
     * The default accepts any data that passed processError.
     */
    boolean processResponse(R data, ProtocolError error) {
        return true;
    }
}
