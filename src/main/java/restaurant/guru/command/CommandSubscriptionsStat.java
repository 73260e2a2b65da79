package restaurant.guru.command;

import restaurant.guru.protocol.DefaultResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.util.FiltersData;

import retrofit2.Call;

import java.util.Locale;

/**
 * Sends one subscription statistics event. The action goes out as its lowercase enum name
 * (OPEN_REMIND becomes "open_remind"), so renaming a constant changes the value the server
 * receives.
 */
public class CommandSubscriptionsStat extends ProtocolCallCommand<DefaultResponse> {

    public enum Action {
        OPEN_REMIND,
        OPEN_MANUAL,
        CLICK,
        SUBSCRIBE
    }

    private final Action action;
    private final String subscriptionId;

    public CommandSubscriptionsStat(ICommand listener, Action action, String subscriptionId) {
        super(listener);
        this.action = action;
        this.subscriptionId = subscriptionId;
    }

    @Override
    Call<DefaultResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        // The subscription filter parameters are read and serialized to JSON when the call is
        // built, not when the command is constructed. Without saved parameters none are sent.
        return protocol.statSubs(
                appId,
                deviceId,
                locale,
                FiltersData.getSubscriptionParams() != null ? FiltersData.getSubscriptionParams().toJson() : null,
                action.name().toLowerCase(Locale.ROOT),
                subscriptionId
        );
    }
}
