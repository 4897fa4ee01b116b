/*
 * Station profile screen for the user passed as the "user" Parcelable extra. onCreate binds the
 * views and shows the passed user at once, then fetches a fresh copy by ID that showUser draws
 * again. Follow and unfollow requests answer in onSuccess and onFailure: success only re-enables
 * the follow button, failure reverts the following flag and the button selection. Without a user
 * extra no profile is drawn, nothing is fetched and no broadcast list is attached.
 */
package com.quarovex.quarovex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovex.quarovex.data.fetch.StationsService;
import com.quarovex.quarovex.data.api.methods.FollowUserMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.StationByIdMethod;
import com.quarovex.quarovex.data.api.methods.UnfollowUserMethod;
import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.quarovex.views.CroppingType;
import com.quarovex.quarovex.views.AssetImageView;
import com.quarovex.quarovex.views.BroadcastNotificationView;
import com.quarovex.livestream.R;

public class StationProfileActivity extends BaseActivity implements RestMethodCallback {
	
	private static final String TAG = StationProfileActivity.class.getSimpleName();
	
	private TextView nameView;
	private TextView descriptionView;
	private AssetImageView backgroundImage;
	private AssetImageView avatarImage;
	private BroadcastNotificationView notificationView;
	
	/**
	 * Null until set from the intent extra; later replaced by each StationByIdMethod result
	 * through showUser.
	 */
	User user;
	ImageButton followButton;
	
	
	private void showUser(User user) {
		this.user = user;
		// The held user is replaced first, so the follow flag and notification view below reflect
		// the latest copy passed in.
		backgroundImage.setImageUrl(this.user.getAvatar().getBlur());
		avatarImage.setImageUrl(this.user.getAvatar().getThumbnail());
		nameView.setText(this.user.getDisplayName());
		descriptionView.setText(this.user.getBiography());
		
		// Compares this station's ID with the signed-in user's, so User.getCurrent() must already
		// be set when this runs.
		if (this.user.getUserId().compareTo(User.getCurrent().getUserId()) ==  0) {
			// The current user's own profile has no follow button
			followButton.setVisibility(View.INVISIBLE);
		} else {
			followButton.setVisibility(View.VISIBLE);
		}
		// The selected state mirrors isFollowing and is set even when the button is hidden.
		followButton.setSelected(this.user.isFollowing());
		// The server keeps the broadcast notification per follow, so only a member following
		// the station gets the switch.
		notificationView.setUser(this.user);
		notificationView.setVisibility(!Session.getCurrent().getGuest() && this.user.isFollowing() ? View.VISIBLE : View.GONE);
	}
	
	
	private void openProfileForResult(User user) {
		// Opens another profile screen on top with request code 1; onActivityResult has no case
		// for 1, so that result is ignored.
		Intent intent = new Intent(this, StationProfileActivity.class);
		Bundle data = new Bundle();
		data.putParcelable("user", user);
		intent.putExtras(data);
		startActivityForResult(intent, 1);
	}
	

	private void loadStation() {
		// Without a user there is no ID to fetch, so no request is made.
		if (user != null) {
			StationsService.fetchStationById(user.getUserId(), this);
		}
	}	
	

	public void handleProfileResult(int resultCode, Intent data) {
		// A profile opens only for RESULT_OK with a non-null "user" extra; a missing intent,
		// bundle, key or value returns without doing anything.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Bundle params = data.getExtras();
				if (params != null) {
					if (params.containsKey("user")) {
						User user = params.getParcelable("user");
						
						if (user != null) {
							openProfileForResult(user);
						}
					}
				}
			}
		}
	}
	

	@Override
	public void onSuccess(RestMethod method) {
		if (method instanceof StationByIdMethod) {
			// The fresh server copy redraws the whole profile, including the follow button and
			// notification view.
			showUser(((StationByIdMethod)method).getUser());
			
		} else if (method instanceof FollowUserMethod) {
			// Success keeps the follow state already shown and only makes the button tappable
			// again.
			followButton.setEnabled(true);
			
		} else if (method instanceof UnfollowUserMethod) {
			followButton.setEnabled(true);
		}
	}
	
	
	@Override
	public void onFailure(RestMethod method, Exception e) {
		// A failure puts the flag and selection back to their state before the request: a failed
		// follow means not following, and a failed unfollow means following. Other failed
		// requests, including the station fetch, change nothing.
		if (method instanceof FollowUserMethod) {
			user.setFollowing(false);
			followButton.setSelected(false);
			followButton.setEnabled(true);
			
		} else if (method instanceof UnfollowUserMethod) {
			user.setFollowing(true);
			followButton.setSelected(true);
			followButton.setEnabled(true);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 0 is the one BaseActivity.openContent uses, so a content screen that
		// returns a user opens that station's profile on top.
		case 0:
			handleProfileResult(resultCode, data);
			break;
		default:
			break;
		}
	}	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_profile);
		AnalyticsHelper.trackScreenView("Station Profile");
		
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// Without extras user stays null and the images keep their placeholders.
		if (data != null) {
			user = data.getParcelable("user");
		}
		
		nameView = (TextView) findViewById(R.id.name_textview);
		descriptionView = (TextView) findViewById(R.id.description_textview);
		backgroundImage = (AssetImageView) findViewById(R.id.avatar_background_imageview);
		avatarImage = (AssetImageView) findViewById(R.id.avatar_imageview);
		followButton = (ImageButton) findViewById(R.id.follow_imagebutton);
		notificationView = (BroadcastNotificationView) findViewById(R.id.broadcast_notification_view);
		
		// The background is shown uncropped and the avatar circular; placeholders are set before
		// showUser loads any URL.
		backgroundImage.setCroppingType(CroppingType.None);
		avatarImage.setCroppingType(CroppingType.Circular);
		
		backgroundImage.setPlaceholderImage(Avatar.getNoAvatarBackgroundBitmap());
		avatarImage.setPlaceholderImage(Avatar.getNoAvatarBitmap());
		
		followButton.setOnClickListener(new StationFavoriteListener(this));
		
		if (user != null) {
			// The passed copy is shown immediately, then refreshed from the server; the broadcasts
			// list is built for the same user ID.
			showUser(user);
			loadStation();
			((ListView) findViewById(R.id.broadcasts_listview)).setAdapter(new StationBroadcastAdapter(this, user.getUserId()));
		}
	}

}
