/*
 * Lets the user take or choose an image through external apps, optionally crops it with an
 * external crop app, checks its byte size and passes the accepted content Uri to an
 * OnPhotoSelected listener. The constructor registers this object for two request codes on the
 * hosting activity. pick() opens a chooser, and results come back through
 * onRegisteredActivityResult, which sends the image to crop(), imageSelected() or an alert dialog.
 * Between steps, state lives in three fields: mCurrentPhotoPath is the camera output target,
 * tempPhotoPath is a saved thumbnail, and the static lastCropPhotoPath is the crop output. An
 * oversized image leads to alertToBig, which can call resize, pick or crop.
 */
package restaurant.guru.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.activity.RegisterableForResultActivity;

public class PhotoPicker implements RegisterableForResultActivity.OnActivityResult {

	/**
	 * Receives the final content Uri once a photo passes the size check in imageSelected; it is
	 * not called for cancelled picks, rejected types or crop results that fail to decode.
	 */
	public interface OnPhotoSelected {
		void onPhotoSelected(Uri uri);
	}

	/**
	 * 6 * 1024 * 1024 = 6,291,456 bytes. imageSelected compares this against the number of bytes
	 * read from the stream.
	 */
	private final long MAX_PHOTO_SIZE = 6 * 1024 * 1024L;
	/**
	 * Request codes read from integer resources in the constructor; onRegisteredActivityResult
	 * tells the image and crop flows apart by them, so the two resources must hold different
	 * values.
	 */
	private final int IMAGE_REQUEST;
	private final int CROP_REQUEST;
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";
	/**
	 * Mode flags passed to grantUriPermission: crop input gets URI_R, while camera and crop
	 * outputs get URI_RW.
	 */
	private static final int URI_R = 1;
	private static final int URI_RW = 3;

	private Activity activity;
	private OnPhotoSelected listener;
	private boolean forceCrop = false;
	private boolean cropSquared = false;
	/**
	 * Camera output target: set by setUpPhotoFile before the chooser opens, handed to camera apps
	 * as EXTRA_OUTPUT, and cleared after each result so a later pick does not reuse it.
	 */
	private Uri mCurrentPhotoPath;
	/**
	 * Set only when a bitmap returned in the result extras was saved to disk; removeTempPhoto
	 * deletes that file.
	 */
	private Uri tempPhotoPath;
	private Uri selectedPhotoPath;
	/**
	 * Static, so it is shared by every PhotoPicker instance; crop() sets it and the CROP_REQUEST
	 * branch reads the cropped image back from it.
	 */
	private static Uri lastCropPhotoPath;

	/**
	 * Reads both request codes through RestaurantGuide's global context and registers this object
	 * for each, so results for them reach onRegisteredActivityResult.
	 */
	public PhotoPicker(RegisterableForResultActivity activity, OnPhotoSelected listener) {
		this.activity = activity;
		this.listener = listener;
		IMAGE_REQUEST = RestaurantGuide.getContext().getResources().getInteger(R.integer.image_request_code);
		CROP_REQUEST = RestaurantGuide.getContext().getResources().getInteger(R.integer.image_crop_request_code);
		activity.addOnActivityResultListener(IMAGE_REQUEST, this);
		activity.addOnActivityResultListener(CROP_REQUEST, this);
	}

	/**
	 * forceCrop is read in onRegisteredActivityResult and alertToBig; cropSquared makes
	 * cropImageDialog request a 1:1 aspect.
	 */
	public void setForceCrop(boolean forceCrop, boolean cropSquared) {
		this.forceCrop = forceCrop;
		this.cropSquared = cropSquared;
	}

	public void pick() {
		showSelectImageDialog();
	}

	/**
	 * Decodes the source at reduced size, writes it as JPEG at quality 60 into a new cache file,
	 * then runs that file through imageSelected again, so a result still over the limit reopens
	 * the size dialog. The scale is inputSize / MAX_PHOTO_SIZE: 12,582,912 bytes gives 2.0 and
	 * 7,000,000 bytes gives about 1.11, and decodeBitmapFile rounds both up to an inSampleSize of
	 * 2.
	 */
	public void resize(Uri inputFile, long inputSize) {
		Uri sharingPhotoPath = null;
		File tempFile = getCachedFile(null, "jpg");
		// Without an external cache directory the target stays null, compressAndCopyBitmap returns
		// false and the user is asked to load another photo.
		if (tempFile != null) {
			sharingPhotoPath = FileProvider.getUriForFile(activity,
					activity.getResources().getString(R.string.file_provider_authority),
					tempFile);
		}
		if (compressAndCopyBitmap(inputFile, sharingPhotoPath, Bitmap.CompressFormat.JPEG, 60, 1d * inputSize / MAX_PHOTO_SIZE)) {
			selectedPhotoPath = sharingPhotoPath;
			imageSelected(selectedPhotoPath);
		} else {
			alertLoadAnother();
		}
	}

	/**
	 * Reserves a fresh cache file as the crop output in lastCropPhotoPath before launching the
	 * crop app; the result is read from that path when CROP_REQUEST returns.
	 */
	public void crop(Uri inputFile) {
		Uri sharingPhotoPath = null;
		File tempFile = getCachedFile(null, "jpg");
		if(tempFile != null) {
			sharingPhotoPath = FileProvider.getUriForFile(activity,
					activity.getResources().getString(R.string.file_provider_authority),
					tempFile);
		}
		lastCropPhotoPath = sharingPhotoPath;
		cropImageDialog(inputFile);
	};

	private void showSelectImageDialog() {
		PackageManager packageManager = activity.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Packages already offered; each later list skips these, so one app appears only once in
		// the chooser.
		Set<String> allowedPackages = new HashSet<>();
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfoList) {
			if (!allowedPackages.contains(resolveInfo.activityInfo.packageName)) {
				allowedPackages.add(resolveInfo.activityInfo.packageName);
			}
		}
		List<Intent> cameraIntents = new ArrayList<>();
		// Camera entries need both the camera feature and an output file from setUpPhotoFile,
		// because each camera intent carries mCurrentPhotoPath as EXTRA_OUTPUT and its package is
		// granted access to it.
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			if (setUpPhotoFile() != null) {
				Intent tempIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				List<ResolveInfo> resInfo = packageManager.queryIntentActivities(tempIntent, 0);
				for (ResolveInfo info : resInfo) {
					if (allowedPackages.contains(info.activityInfo.packageName)) {
						continue;
					}
					Intent cameraIntent = new Intent();
					cameraIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
					cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentPhotoPath);
					activity.grantUriPermission(info.activityInfo.packageName, mCurrentPhotoPath, URI_RW);
					cameraIntents.add(new LabeledIntent(cameraIntent, info.activityInfo.packageName, info.loadLabel(packageManager), info.icon));
					allowedPackages.add(info.activityInfo.packageName);
				}
			}
		}
		Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
		photoIntent.setType("image/*");
		List<ResolveInfo> listGallery = packageManager.queryIntentActivities(photoIntent, 0);
		// GET_CONTENT handlers are added unless already offered, from a package starting with
		// com.android.documents, or from one whose name contains androidterm.
		for (ResolveInfo res : listGallery) {
			if (allowedPackages.contains(res.activityInfo.packageName) || res.activityInfo.packageName.startsWith("com.android.documents")
					|| res.activityInfo.packageName.contains("androidterm")) {
				continue;
			}
			Intent intentGallery = new Intent();
			intentGallery.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			intentGallery.setAction(Intent.ACTION_GET_CONTENT);
			intentGallery.setType("image/*");
			cameraIntents.add(new LabeledIntent(intentGallery, res.activityInfo.packageName, res.loadLabel(packageManager), res.icon));
			allowedPackages.add(res.activityInfo.packageName);
		}
		// The ACTION_PICK intent is the chooser's main target; camera and content apps are
		// prepended through EXTRA_INITIAL_INTENTS only when at least one was found.
		Intent chooserIntent = Intent.createChooser(intent, activity.getResources().getString(R.string.chose_photo_for_load));
		if (cameraIntents.size() > 0) {
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new LabeledIntent[cameraIntents.size()]));
		}
		activity.startActivityForResult(chooserIntent, IMAGE_REQUEST);
	}

	/**
	 * True when at least one activity answers the com.android.camera.action.CROP intent for this
	 * image.
	 */
	private boolean hasCropApp(Uri path) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(path, "image/*");
		List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(cropIntent, 0);
		return list.size() != 0;
	}

	/**
	 * Launches the first resolved crop app explicitly, with read access to the source and
	 * read/write access to lastCropPhotoPath. With return-data false, the cropped image is
	 * expected in that file rather than in the result extras. Returns false and shows a toast when
	 * no crop app exists; crop() ignores this return value.
	 */
	private boolean cropImageDialog(Uri new_path) {
		Utils.log("Image crop request");
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(new_path, "image/*");
		List<ResolveInfo> cropAppsList = activity.getPackageManager().queryIntentActivities(cropIntent, 0);
		if (cropAppsList.size() == 0) {
			Utils.log("Image crop => Can not find image crop app");
			Toast.makeText(activity, "Can not find image crop app", Toast.LENGTH_SHORT).show();
			return false;
		}
		Utils.log("Image crop for " + new_path + " to " + lastCropPhotoPath);
		if (cropSquared) {
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
		}
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, lastCropPhotoPath);
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		cropIntent.putExtra("return-data", false);
		Intent intent = new Intent(cropIntent);
		ResolveInfo res = cropAppsList.get(0);
		intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
		activity.grantUriPermission(res.activityInfo.packageName, new_path, URI_R);
		activity.grantUriPermission(res.activityInfo.packageName, lastCropPhotoPath, URI_RW);
		activity.startActivityForResult(intent, CROP_REQUEST);
		return true;
	}

	/**
	 * Any failure creating the file or its FileProvider Uri is caught and leaves both the returned
	 * file and mCurrentPhotoPath null, which makes showSelectImageDialog skip camera apps.
	 */
	private File setUpPhotoFile() {
		File f;
		try {
			f = createImageFile();
			mCurrentPhotoPath = FileProvider.getUriForFile(activity,
					activity.getResources().getString(R.string.file_provider_authority),
					f);
		} catch (Exception e) {
			f = null;
			mCurrentPhotoPath = null;
		}
		return f;
	}

	/**
	 * Names take the form IMG_yyyyMMdd_HHmmss_, then the random part File.createTempFile inserts,
	 * then .jpg. The camera album directory is tried first, then the external cache; if neither is
	 * usable the directory is null and createTempFile uses the system temporary directory.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		File storageDir = getCameraAlbumDir();
		if (storageDir == null) {
			storageDir = RestaurantGuide.getContext().getExternalCacheDir();
			if (storageDir != null && !storageDir.isDirectory()) {
				storageDir = null;
			}
		}
		return File.createTempFile(imageFileName,  JPEG_FILE_SUFFIX, storageDir);
	}

	/**
	 * Returns dcim/restaurant_guru under external storage when the media is mounted and the
	 * directory was created or already exists, else null. removeTempPhoto deletes this whole
	 * directory.
	 */
	private File getCameraAlbumDir() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File f = new File(Environment.getExternalStorageDirectory() + "/dcim/restaurant_guru");
			if (Utils.createDirs(f) || f.exists()) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 to the Uri's content stream. A null Uri returns
	 * false; a null bitmap deletes an existing file at the Uri's path and returns false. Used to
	 * store the thumbnail found in a result's data extra.
	 */
	protected boolean saveBitmap(Bitmap bitmap, Uri uri) {
		if (uri == null) {
			return false;
		}
		File file = new File(uri.getPath());
		if (bitmap == null && file.exists()) {
			file.delete();
			return false;
		}
		try {
			OutputStream stream = activity.getContentResolver().openOutputStream(uri);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Builds a path, not yet created, under the external cache's img directory, of the form
	 * img_[name_]<current millis>[.ext]; for (null, "jpg") that is img_<millis>.jpg. Returns null
	 * when the external cache is missing or the img directory cannot be made.
	 */
	private File getCachedFile(String name, String ext) {
		File cacheDir = RestaurantGuide.getContext().getExternalCacheDir();
		if (cacheDir != null && cacheDir.exists()) {
			File file = new File(cacheDir.getAbsolutePath() + "/img/");
			if (Utils.createDirs(file) || file.exists()) {
				Utils.addNoMedia(cacheDir);
				return new File(file.getAbsolutePath() + "/img_" + (name != null ? name + "_" : "") + System.currentTimeMillis() + (ext != null ? "." + ext : ""));
			}
		}
		return null;
	}

	/**
	 * scaleFactor is rounded up into inSampleSize, so 1.11 becomes 2, while null decodes at full
	 * size. Any failure is logged and yields null.
	 */
	private Bitmap decodeBitmapFile(Context context, Uri inputFile, Double scaleFactor) {
		if (inputFile == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (scaleFactor != null) {
			options.inSampleSize = (int) Math.ceil(scaleFactor);
		}
		InputStream stream = null;
		try {
			stream = context.getContentResolver().openInputStream(inputFile);
			return BitmapFactory.decodeStream(stream, null, options);
		} catch (Exception e) {
			Utils.logError(e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					//ignored
				}
			}
		}
		return null;
	}

	/**
	 * Decodes only the image bounds, so no pixel memory is allocated. A positive width and height
	 * mean BitmapFactory can read the stream as an image; open or decode exceptions return false.
	 */
	private boolean isBitmapUri(Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream stream = null;
		try {
			stream = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(stream, null, options);
		} catch (Exception e) {
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					//ignored
				}
			}
		}
		return options.outHeight > 0 && options.outWidth > 0;
	}

	private boolean compressAndCopyBitmap(Uri inputFile, Uri outputFile, Bitmap.CompressFormat format, int percentQuality) {
		return compressAndCopyBitmap(inputFile, outputFile, format, percentQuality, null);
	}

	/**
	 * Returns false when either Uri is null, when decoding yields no usable bitmap, or when
	 * opening the output stream or compressing throws.
	 */
	private boolean compressAndCopyBitmap(Uri inputFile,
										  Uri outputFile,
										  Bitmap.CompressFormat format,
										  int percentQuality,
										  Double scaleFactor) {
		if (inputFile == null || outputFile == null) {
			return false;
		}
		Bitmap bitmap = decodeBitmapFile(activity, inputFile, scaleFactor);
		if (bitmap != null && !bitmap.isRecycled()) {
			try {
				bitmap.compress(format, percentQuality, activity.getContentResolver().openOutputStream(outputFile));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Deletes the saved thumbnail file, if any, and then the whole camera album directory,
	 * including any photos a camera app wrote there.
	 */
	private void removeTempPhoto() {
		if (tempPhotoPath != null) {
			File f = new File(tempPhotoPath.getPath());
			f.delete();
			tempPhotoPath = null;
		}
		File storageDir = getCameraAlbumDir();
		if (storageDir != null && storageDir.isDirectory()) {
			Utils.deleteDir(storageDir);
		}
	}

	/**
	 * A null path only cleans up. The bytes read from the stream are taken as the file size. At or below the limit the
	 * listener is called, above it the user chooses resize, re-pick or edit.
	 */
	private void imageSelected(final Uri imagePath) {
		Utils.log("Image image selected " + imagePath);
		if (imagePath == null) {
			removeTempPhoto();
			return;
		}
		// The size is the sum of read counts over the whole stream, so it works for any Uri the
		// resolver can open. For example, 6,291,456 bytes passes, while 6,291,457 goes to
		// alertToBig.
		long size = 0;
		InputStream stream = null;
		try {
			stream = activity.getContentResolver().openInputStream(imagePath);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = stream.read(buffer)) != -1) {
				size += read;
			}
		} catch (Exception e) {
			// An unreadable input clears temporary files and offers another pick instead of
			// calling the listener.
			Utils.logError(e);
			removeTempPhoto();
			alertLoadAnother();
			return;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					//ignored
				}
			}
		}
		if (size <= MAX_PHOTO_SIZE) {
			selectedPhotoPath = imagePath;
			listener.onPhotoSelected(selectedPhotoPath);
		} else {
			alertToBig(imagePath, size);
		}
	}

	/**
	 * For IMAGE_REQUEST, decides whether the image is the camera output file or data.getData(),
	 * checks that it is an image, then crops it or hands it to imageSelected. For CROP_REQUEST,
	 * accepts the crop only if lastCropPhotoPath decodes to a bitmap. Results that are not OK only
	 * clear mCurrentPhotoPath.
	 */
	@Override
	public void onRegisteredActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == IMAGE_REQUEST) {
			if(resultCode == Activity.RESULT_OK) {
				// Nothing to read: there is no returned intent and no camera output file.
				if(data == null && mCurrentPhotoPath == null) {
					mCurrentPhotoPath = null;
					return;
				}
				Utils.log("Image selected data " + data);
				// Camera detection: a null result intent counts as camera. A null action counts as
				// camera only if the output file already has bytes; otherwise the action must
				// equal ACTION_IMAGE_CAPTURE.
				boolean isTakenFromCamera = true;
				if (data == null) {
					Utils.log("Image selected data is null => camera");
				} else {
					String action = data.getAction();
					Utils.log("Image selected data.action => " + action + " data.extras: " + data.getExtras() + " data.data: " + data.getData());
					if (action == null) {
						isTakenFromCamera = false;
						InputStream stream = null;
						try {
							// If mCurrentPhotoPath is null or cannot be opened, the exception
							// leaves isTakenFromCamera false; an empty file does the same through
							// available().
							stream = activity.getContentResolver().openInputStream(mCurrentPhotoPath);
							isTakenFromCamera = stream.available() > 0;
						} catch (Exception e) {
							//error
						}
						if (stream != null) {
							try {
								stream.close();
							} catch (IOException e) {
								//ignored
							}
						}
					} else {
						isTakenFromCamera = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
					}
				}
				Utils.log("Image selected from camera => " + isTakenFromCamera);
				Uri selectedImage = isTakenFromCamera ? mCurrentPhotoPath : data == null ? null : data.getData();
				Utils.log("Image path => " + selectedImage);
				// Fallback for apps that return only a bitmap in the data extra: it is saved into
				// the camera output file and recorded in tempPhotoPath so it can be deleted later.
				if (selectedImage == null) {
					if (data != null && data.hasExtra("data")) {
						Bitmap bitmap = data.getExtras().getParcelable("data");
						if (bitmap != null && saveBitmap(bitmap, mCurrentPhotoPath)) {
							selectedImage = mCurrentPhotoPath;
							tempPhotoPath = selectedImage;
							Utils.log("Image data inside data => " + selectedImage);
						}
					}
					if (selectedImage == null) {
						mCurrentPhotoPath = null;
						return;
					}
				}
				// Cleared before the type check, so the camera output Uri is not reused by a later
				// pick.
				mCurrentPhotoPath = null;
				String type = activity.getContentResolver().getType(selectedImage);
				// Accepts a reported image/ type, or, when the resolver reports no type, a stream
				// whose bounds decode. For example, image/jpeg passes, video/mp4 fails, and a null
				// type depends on isBitmapUri.
				if ((type == null || type.startsWith("image")) && (type != null || isBitmapUri(selectedImage))) {
					if (forceCrop && hasCropApp(selectedImage)) {
						crop(selectedImage);
					} else {
						imageSelected(selectedImage);
					}
					return;
				}
				alertLoadAnother();
			}
			mCurrentPhotoPath = null;
		} else if (requestCode == CROP_REQUEST) {
			Utils.log("Image crop result " + (resultCode == Activity.RESULT_OK ? "OK" : "NOT OK") + " data: " + data);
			// A crop result needs RESULT_OK, an intent, and either extras or a data Uri. The image
			// itself is read from lastCropPhotoPath, and a result that fails any check or does not
			// decode is dropped without an alert.
			if (resultCode == Activity.RESULT_OK && data != null) {
				Utils.log("Image crop data extras: " + data.getExtras() + " data.data: " + data.getData());
				if (data.getExtras() != null || data.getData() != null) {
					Bitmap bitmap = null;
					InputStream stream = null;
					try {
						stream = activity.getContentResolver().openInputStream(lastCropPhotoPath);
						bitmap = BitmapFactory.decodeStream(stream);
					} catch (Exception e) {
						//error
					} finally {
						if (stream != null) {
							try {
								stream.close();
							} catch (IOException e) {
								//ignored
							}
						}
					}
					Utils.log("Image crop result bitmap decode " + (bitmap == null ? "NOT OK" : "OK"));
					if (bitmap != null) {
						imageSelected(lastCropPhotoPath);
					}
				}
			}
			mCurrentPhotoPath = null;
		}
	}

	/**
	 * The Choose button reopens the picker; Cancel only closes the dialog.
	 */
	private void alertLoadAnother() {
		new AlertDialog.Builder(activity)
				.setTitle(Utils.getString(R.string.image_not_loaded))
				.setMessage(Utils.getString(R.string.try_another_photo))
				.setCancelable(true)
				.setPositiveButton(R.string.choose, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						pick();
						dialog.cancel();
					}
				}).setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create().show();
	}

	/**
	 * Offers Resize, which calls resize with the measured size, and Choose, which starts a new
	 * pick. Edit, which calls crop, is added only when crop is not forced and a crop app exists.
	 */
	private void alertToBig(final Uri photo, final long size) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(Utils.getString(R.string.error_photo_size))
				.setMessage(Utils.getString(R.string.photo_resize_crop_warning))
				.setCancelable(true)
				.setPositiveButton(R.string.resize, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						resize(photo, size);
						dialog.cancel();
					}
				}).setNeutralButton(R.string.choose, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						pick();
						dialog.cancel();
					}
				});
		if (!forceCrop && hasCropApp(photo)) {
			builder.setNegativeButton(R.string.edit, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					crop(photo);
					dialog.cancel();
				}
			});
		}
		builder.create().show();
	}
}
