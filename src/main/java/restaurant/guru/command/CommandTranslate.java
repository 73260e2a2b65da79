/*
 * Sends one text to the translate endpoint and exposes the translated string. The client value,
 * the "t" parameter and the UTF-8 input and output encodings are fixed. The three-argument
 * constructor uses "auto" as the source language. The command does not require a login.
 */
package restaurant.guru.command;

import restaurant.guru.protocol.RestaurantGuideProtocol;

import retrofit2.Call;

public class CommandTranslate extends ProtocolCallCommand<TranslateResponse> {

    /**
     * Passed unchanged as the first argument of every translate call.
     */
    private static final String DEFAULT_CLIENT = "gtx";

    private final String targetLanguage;
    private final String sourceLanguage;
    private final String text;

    public CommandTranslate(String text, String targetLanguage, ICommand listener) {
        // "auto" is passed as the source language when none is given.
        this(text, "auto", targetLanguage, listener);
    }

    public CommandTranslate(String text, String sourceLanguage, String targetLanguage, ICommand listener) {
        // The false makes authRequired off. A reply whose session is logged out therefore does not
        // fail this command in ProtocolCallCommand.processError.
        super(listener, false);
        this.targetLanguage = targetLanguage;
        this.sourceLanguage = sourceLanguage;
        this.text = text;
    }

    @Override
    Call<TranslateResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        return protocol.translate(
                DEFAULT_CLIENT,
                sourceLanguage,
                targetLanguage,
                "t",
                "UTF-8",
                "UTF-8",
                text
        );
    }

    @Override
    boolean processResponse(TranslateResponse data, ProtocolError error) {
        // Delegates unchanged, and the base always returns true.
        return super.processResponse(data, error);
    }

    public String getTranslatedText() {
        // Gives "" when there is no reply, so callers do not need a null check on the reply.
        return getResponseData() != null ? getResponseData().translatedText : "";
    }
}
