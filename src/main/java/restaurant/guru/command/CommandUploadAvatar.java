/*
 * Uploads a picked image as a multipart part named "avatar". The request needs a logged-in
 * session. The photo reference from a successful reply is kept for getPhoto.
 */
package restaurant.guru.command;

import android.net.Uri;

import okhttp3.MultipartBody;

import restaurant.guru.protocol.DefaultResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.protocol.RetrofitHelper;

import retrofit2.Call;

public class CommandUploadAvatar extends ProtocolCallCommand<DefaultResponse.AvatarUploadResponse> {

    private final Uri photo;
    private String serverPhoto;

    public CommandUploadAvatar(Uri photo, ICommand commandListener) {
        // authRequired is true, so a reply whose session is logged out makes the command fail.
        super(commandListener, true);
        this.photo = photo;
    }

    @Override
    Call<DefaultResponse.AvatarUploadResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        // Returning null makes ProtocolCallCommand report a DATA_ERROR and fail.
        if (photo == null) {
            return null;
        }
        // A null part means the image could not be prepared, and the command then fails the same
        // way as with no photo.
        MultipartBody.Part body = RetrofitHelper.prepareImageFile(photo, "avatar");
        if (body == null) {
            return null;
        }
        return protocol.uploadAvatar(appId, deviceId, locale, body);
    }

    @Override
    boolean processResponse(DefaultResponse.AvatarUploadResponse data, ProtocolError error) {
        // data is not null here, because processError has already failed the command when the body
        // is missing. Only a success value of 1 stores the photo.
        if (data.success == 1) {
            this.serverPhoto = data.photo;
            return true;
        }
        return false;
    }

    public String getPhoto() {
        return serverPhoto;
    }
}
