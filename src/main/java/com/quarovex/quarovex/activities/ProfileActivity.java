package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarovex.quarovex.data.fetch.StationsService;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.StationByIdMethod;
import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.dialogs.AlertDialogFragment;
import com.quarovex.quarovex.dialogs.AlertDialogObserver;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.quarovex.views.CroppingType;
import com.quarovex.quarovex.views.AssetImageView;
import com.quarovex.livestream.R;

/**
 * Activity for displaying, editing and managing user profile in the app.
 */
public class ProfileActivity extends BaseActivity implements AlertDialogObserver,
        RestMethodCallback {

    /**
     * Tag for logging scope names
     */
    private static final String TAG = ProfileActivity.class.getSimpleName();

    /**
     * User passed in the extras
     */
    private User user;

    /**
     * Avatar background image
     */
    private AssetImageView avatarBackgroundImage;

    /**
     * Avatar image
     */
    private AssetImageView avatarImage;

    /**
     * User display name
     */
    private TextView nameText;

    /**
     * User description
     */
    private TextView descriptionText;

    /**
     * Edit button
     */
    private ImageButton editButton;

    /**
     * Handler to post a delayed user refresh.
     */
    private final Handler handler = new Handler();

    /**
     * Shows user on the screen.
     *
     * @param user - user object containing display data
     */
    private void showUser(User user) {
        // keep as current user
        User.setCurrent(user);

        // assign avatar images to ui
        avatarBackgroundImage.setImageUrl(user.getAvatar().getBlur());
        // showUser also replaces User.current, so every refresh result overwrites the stored user.
        // The blurred image goes to the background, the thumbnail to the circular avatar.
        avatarImage.setImageUrl(user.getAvatar().getThumbnail());

        // assign description
        nameText.setText(user.getDisplayName());
        descriptionText.setText(user.getBiography());
    }

    /**
     * Finishes the activity with result 3.
     */
    private void finishWithResult() {
        // finish with result
        setResult(3);
        // 3 is the same result SettingsActivity.finishWithResult reports.
        finish();
    }

    /**
     * Method to refresh current user data by contacting the API
     */
    final void refreshUser() {
        // get current user
        User user = User.getCurrent();

        // if user exists
        if (user != null) {
            // fetch user info from server
            StationsService.fetchStationById(user.getUserId(), this);
        }
    }

    // on result observer

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResult(Bundle arguments, boolean result, AlertDialogFragment fragment) {
        // if user confirmed, finish the activity
        if (result) {
            // Only a positive answer closes the screen. Any other answer leaves it open.
            finishWithResult();
        }
    }

    // REST method callback

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(RestMethod method) {
        // if method object is fetch user
        if (method instanceof StationByIdMethod) {
            // cast it
            StationByIdMethod stationByIdMethod = (StationByIdMethod) method;

            // get the loaded user
            User user = stationByIdMethod.getUser();

            // show the user
            showUser(user);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(RestMethod method, Exception ex) {
        // ignore possible errors, especially if refreshing fails
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled. Every other request code falls through to default.
        switch (requestCode) {
            case 0:
                // The edited user comes back in the "user" extra. It is shown at once, then
                // fetched again from the server after 10000 ms (10 s).
                if (resultCode == RESULT_OK) {
                    // get user from extras
                    User user = data.getParcelableExtra("user");
                    // if user is valid
                    if (user != null) {
                        // show profile from updated user object
                        showUser(user);

                        // post delayed refresh
                        handler.postDelayed(new RefreshUserRunnable(this), 10000);
                    }
                }
                break;
            default:
                break;
        }
    }

    // activity lifecycle

    /**
     * Initializes the view with current logged in user profile info.
     *
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // required by super class
        super.onCreate(savedInstanceState);

        // set activity content view
        setContentView(R.layout.activity_profile);

        // track screen view
        AnalyticsHelper.trackScreenView("Profile");

        // get arguments
        Bundle arguments = getIntent().getExtras();

        // if there are any arguments
        if (arguments != null) {
            // assign user object
            user = arguments.getParcelable("user");
        }

        // get views
        nameText = (TextView) findViewById(R.id.name_textview);
        descriptionText = (TextView) findViewById(R.id.description_textview);

        // get avatar image views
        avatarBackgroundImage = (AssetImageView) findViewById(R.id.avatar_background_imageview);
        avatarImage = (AssetImageView) findViewById(R.id.avatar_imageview);

        // set cropping type
        avatarBackgroundImage.setCroppingType(CroppingType.None);
        // The avatar is cropped to a circle, while the blurred background is left uncropped.
        avatarImage.setCroppingType(CroppingType.Circular);

        // set empty images
        avatarBackgroundImage.setPlaceholderImage(Avatar.getNoAvatarBackgroundBitmap());
        // The placeholders stay visible until the image URLs load.
        avatarImage.setPlaceholderImage(Avatar.getNoAvatarBitmap());

        // set click listener for avatar
        avatarImage.setOnClickListener(new OpenEditProfileListener(this));

        // get edit button
        editButton = (ImageButton) findViewById(R.id.edit_imagebutton);
        editButton.setOnClickListener(new EditProfileButtonListener(this));

        // create manage button
        Button manageButton = (Button) findViewById(R.id.manage_button);
        manageButton.setOnClickListener(new OpenSubscriptionsListener(this));

        // create logout button
        Button logoutButton = (Button) findViewById(R.id.logout_button);
        // Views and listeners are bound before showUser runs. refreshUser fetches by user id, and
        // onFailure ignores errors, so the screen keeps its last data. With no current user, no
        // request is made and the placeholders remain.
        logoutButton.setOnClickListener(new LogoutClickListener(this));

        // keep user on the screen
        User currentUser = User.getCurrent();

        // if user in current session exists
        if (currentUser != null) {
            // show it in the profile screen
            showUser(currentUser);

            // and refresh it automatically
            refreshUser();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // drop any pending delayed refresh
        handler.removeCallbacksAndMessages(null);
        // required by super class
        super.onDestroy();
    }
}
