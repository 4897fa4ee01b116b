/*
 * Lets the signed-in user edit their profile fields, password and avatar, saving at most one
 * changed item per network call. onCreate wires the views and fills the form from the cached
 * current user, then refreshUser fetches the station record and onSuccess puts the fresh user in
 * place. saveProfile compares the form with the stored user in a fixed order (bio, name, email,
 * username, password, avatar) and starts only the first update it needs, with a callback object
 * built for that item. A new avatar comes from the chooser opened by pickImage and is decoded and
 * scaled in onActivityResult. When no step applies, the user is returned with RESULT_OK and the
 * activity finishes.
 */
package com.quarovex.quarovex.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarovex.quarovex.data.fetch.StationsService;
import com.quarovex.quarovex.data.fetch.UsersService;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.StationByIdMethod;
import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.quarovex.thirdparty.SpinnerDrawable;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.quarovex.util.Logger;
import com.quarovex.quarovex.views.CroppingType;
import com.quarovex.quarovex.views.AssetImageView;
import com.quarovex.livestream.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EditProfileActivity extends BaseActivity implements RestMethodCallback {
	
	static final String TAG = EditProfileActivity.class.getSimpleName();
	
	private AssetImageView avatarImageView;
	private EditText usernameEditText;
	private EditText firstNameEditText;
	private EditText lastNameEditText;
	private EditText emailEditText;
	private EditText bioEditText;
	private EditText passwordEditText;
	private EditText confirmPasswordEditText;
	private ImageButton okButton;
	private View loadingView;
	
	/**
	 * Read by saveProfile: a typed password is sent only while this is true.
	 */
	boolean passwordChanged = false;
	/**
	 * Set by onActivityResult once a picked image decodes; saveProfile uploads the avatar only
	 * while it is true.
	 */
	boolean avatarChanged = false;
	
	/**
	 * Baseline that saveProfile compares the fields against; set only by showUser, so saving does
	 * nothing until a user has been shown.
	 */
	User user;
	/**
	 * File URI created by pickImage for the camera to write into; onActivityResult reads it for
	 * camera results and then deletes the file.
	 */
	private Uri imageUri;
	
	/**
	 * Makes the given user both the global current user and this form's baseline, then overwrites
	 * every field, so a refresh that lands after the user has started typing replaces those edits.
	 */
	private void showUser(final User user) {
		User.setCurrent(user);
		this.user = user;
		avatarImageView.setImageUrl(user.getAvatar().getThumbnail());
		usernameEditText.setText(user.getUsername());
		firstNameEditText.setText(user.getFirstName());
		lastNameEditText.setText(user.getLastName());
		emailEditText.setText(user.getEmail());
		bioEditText.setText(user.getBiography());
	}

	/**
	 * INVISIBLE rather than GONE keeps the overlay's layout space while it is hidden.
	 */
	private void setLoadingVisible(boolean enabled) {
		loadingView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Shows why a field was not saved and stops saving. The form keeps what was typed, so OK sends
	 * it again.
	 */
	final void showSaveError(Exception e) {
		AlertInfoDialogFragment.show(getSupportFragmentManager(), "Error", e.getLocalizedMessage(), R.drawable.icon_error, null);
		setLoadingVisible(false);
	}
	
	/**
	 * Looks up the current user's station by user id; the reply arrives in onSuccess as a
	 * StationByIdMethod.
	 */
	private void refreshUser() {
		User user = User.getCurrent();
		if (user != null) {
			StationsService.fetchStationById(user.getUserId(), this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only successful results for request code 1, the code pickImage uses.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				boolean isCamera = false;
				// A null intent counts as a camera result, because the capture intents carry
				// EXTRA_OUTPUT and write into imageUri instead of returning data; a non-null
				// intent counts as camera only if its action is ACTION_IMAGE_CAPTURE, otherwise
				// its data URI is the gallery choice.
				if (data == null) {
					isCamera = true;
				}
				else {
					final String action = data.getAction();
					if (action == null) {
						isCamera = false;
					}
					else {
						isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
					}
				}
				Uri selectedImageUri = null;
				if (isCamera) {
					selectedImageUri = imageUri;
				}
				else {
					if (data != null) {
						selectedImageUri = data.getData();
					}
				}
				
				if (selectedImageUri != null) {
					Bitmap bitmap;
					try {
						InputStream inputStream = this.getContentResolver().openInputStream(selectedImageUri);
						try {
							bitmap = BitmapFactory.decodeStream(inputStream);
						} finally {
							if (inputStream != null) {
								try {
									inputStream.close();
								} catch (IOException e) {
									Logger.log(TAG, String.format("Failed to close stream %s", e.toString()));
								}
							}
						}
						if (bitmap != null) {
							int width = bitmap.getWidth();
							int height = bitmap.getHeight();
							final int decodeSize = 200;
							// Scales so the shorter side becomes 200 pixels and the aspect ratio
							// is kept: 800x600 gives width round(200/600*800)=267 and height 200,
							// 600x800 gives 200x267, and a square image takes the else branch and
							// becomes 200x200.
							if (width > height) {
								width = (int)Math.round(((double)decodeSize / (double)height) * (double)width);
								height = decodeSize;
							}
							else {
								height = (int)Math.round(((double)decodeSize / (double)width) * (double)height);
								width = decodeSize;
							}
							// Passing false turns off bilinear filtering while scaling.
							Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
							
							avatarImageView.setImage(resizedBitmap);
							// This is the only place that marks the avatar as changed; a failed
							// decode keeps the old image and the old flag.
							avatarChanged = true;
						}
						else {
							Logger.log(TAG, String.format("Failed to get bitmap"));
						}
					} catch (FileNotFoundException e) {
						Logger.log(TAG, String.format("Failed to get bitmap %s", e.toString()));
					}
				}
				
				// The temporary capture file is deleted after every successful result for this
				// request, whether the camera or the gallery supplied the image, and only after
				// any decode has finished reading it.
				if (imageUri != null) {
					File file = new File(imageUri.getPath());
					if (file != null) {
						if (file.exists()) {
							file.delete();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Creates an empty temporary file in external storage and points imageUri at it. It then opens
	 * a chooser whose main choice is the gallery (ACTION_GET_CONTENT for any image type), with one
	 * explicit capture intent per camera app added as extra choices, each told to write into that
	 * file. If the file cannot be created, the IOException is logged and no chooser appears.
	 */
	final void pickImage() {
		try {
			String fileName = "IMG";
			File photo = File.createTempFile(fileName, null, new File(Environment.getExternalStorageDirectory() + File.separator));
			imageUri = Uri.fromFile(photo);

			List<Intent> cameraIntents = new ArrayList<Intent>();
			final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			final PackageManager packageManager = getPackageManager();
			final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
			for (final ResolveInfo res : listCam) {
				final String packageName = res.activityInfo.packageName;
				final Intent intent = new Intent(captureIntent);
				intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				intent.setPackage(packageName);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				cameraIntents.add(intent);
			}

			Intent galleryIntent = new Intent();
			galleryIntent.setType("image/*");
			galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
			
			Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

			// onActivityResult checks for request code 1.
			startActivityForResult(chooserIntent, 1);
			
		} catch (IOException e) {
			Logger.log(TAG, String.format("Failed to create intent %s", e.toString()));
		}
	}

	/**
	 * Handles one item per call: it finds the first item that differs from the stored user, starts
	 * that single update and returns. For example, with a new bio and a new email, only
	 * updateBiography is sent by this call and the email waits for a later call of saveProfile.
	 */
	final void saveProfile() {
		// Without a shown user nothing happens, not even the loading overlay.
		User user = this.user;
		if (user != null) {
			// Show loading view
			setLoadingVisible(true);
			
			//
			// Bio
			//
			
			String bio = bioEditText.getText().toString();
			if (!user.getBiography().equals(bio)) {
				UsersService.updateBiography(bio, new EditProfileBiographyCallback(this, bio));
				return;
			}
			
			//
			// First and last
			//
			String first = firstNameEditText.getText().toString();
			String last = lastNameEditText.getText().toString();
			if (!user.getFirstName().equals(first) || !user.getLastName().equals(last)) {
				UsersService.updateName(first, last, new EditProfileNameCallback(this, first, last));
				return;
			}
			
			//
			// Email
			//
			String email = emailEditText.getText().toString();
			if (!user.getEmail().equals(email)) {
				UsersService.updateEmail(email, new EditProfileEmailCallback(this, email));
				return;
			}
			
			//
			// Username
			//
			String username = usernameEditText.getText().toString();
			if (!user.getUsername().equals(username)) {
				UsersService.updateUsername(username, new EditProfileUsernameCallback(this, username));
				return;
			}
			
			//
			// Password
			//
			String password = passwordEditText.getText().toString();
			String confirmPassword = confirmPasswordEditText.getText().toString();
			// An empty password field skips this step. A mismatch stops the save before any
			// request is sent and hides the overlay again.
			if (password.length() > 0 && passwordChanged) {
				if (!password.equals(confirmPassword)) {
					AlertInfoDialogFragment.show(getSupportFragmentManager(), "Error", "Passwords do not match", R.drawable.icon_error, null);
					setLoadingVisible(false);
					return;
				}			
				UsersService.updatePassword(password, new EditProfilePasswordCallback(this));
				return;
			}
			
			//
			// Avatar
			//
			if (avatarImageView != null && avatarImageView.getImage() != null && avatarChanged) {
				// An avatar that was only loaded from a URL is never uploaded back, because
				// avatarChanged is set only after a pick.
				UsersService.uploadAvatar(avatarImageView.getImage(), new AvatarUpdateCallback(this));
				return;
			}
			
			//
        	// Returning user
        	//
        	Intent resultIntent = new Intent();
        	// Reached only when no step above started a request; the caller gets the user under
        	// the key "user".
        	resultIntent.putExtra("user", user);
        	setResult(RESULT_OK, resultIntent);
        	finish();
		}
	}
	
	@Override
	public void onSuccess(RestMethod method) {
		// Only the station lookup from refreshUser arrives here; each save step reports to its own
		// callback object.
		if (method instanceof StationByIdMethod) {
			StationByIdMethod stationByIdMethod = (StationByIdMethod)method;
			showUser(stationByIdMethod.getUser());
		}
	}

	/**
	 * A failed refresh is ignored and the cached user stays on screen.
	 */
	@Override
	public void onFailure(RestMethod method, Exception e) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_profile);
		
		AnalyticsHelper.trackScreenView("Profile Edit");
		
		avatarImageView = (AssetImageView)findViewById(R.id.avatar_imageview);
		usernameEditText = (EditText)findViewById(R.id.username_edittext);
		firstNameEditText = (EditText)findViewById(R.id.firstname_edittext);
		lastNameEditText = (EditText)findViewById(R.id.lastname_edittext);
		emailEditText = (EditText)findViewById(R.id.email_edittext);
		bioEditText = (EditText)findViewById(R.id.bio_edittext);
		passwordEditText = (EditText)findViewById(R.id.password_edittext);
		confirmPasswordEditText = (EditText)findViewById(R.id.confirm_password_edittext);
		okButton = (ImageButton)findViewById(R.id.ok_imagebutton);
		loadingView = findViewById(R.id.loading_view);
		// The spinner drawable is set in code, using the white progress color and a 3.0f value.
		ProgressBar progressBar = (ProgressBar)loadingView.findViewById(R.id.loading_progressbar);
		progressBar.setIndeterminateDrawable(new SpinnerDrawable(this, getResources().getColor(R.color.white_progressbar), 3.0f));
		
		avatarImageView.setCroppingType(CroppingType.Circular);
		avatarImageView.setPlaceholderImage(Avatar.getNoAvatarBitmap());
		
		// The avatar area and the OK button are handled by listener classes that are given this
		// activity.
		findViewById(R.id.avatar_layout).setOnClickListener(new EditProfileAvatarClickListener(this));
		okButton.setOnClickListener(new EditProfileConfirmListener(this));
		
		// Get/refresh user
		User user = User.getCurrent();
		// The cached user fills the form at once and the refresh replaces it when the fetch
		// succeeds. With no current user the form stays empty and saveProfile does nothing.
		if (user != null) {
			showUser(user);
			refreshUser();
		}
	}
}
