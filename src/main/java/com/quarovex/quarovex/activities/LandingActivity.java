package com.quarovex.quarovex.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.livestream.R;

/**
 * Activity for landing/introduction that lets user navigate through intro pages
 * and provides functionality to register or login.
 */
public class LandingActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /** Tag for logging scope names **/
    private static final String TAG = LandingActivity.class.getSimpleName();

    /** Data source - adapter to feed view pager with pages **/
    private FragmentPagerAdapter pagerAdapter;

    /** Currently visible page **/
    private int currentPage = 0;

    /** Currently selected page indicator button **/
    private ImageButton pageIndicator;

    /** An array of background images for the intro pages **/
    private Drawable[] backgrounds = new Drawable[3];

    /**
     * Crossfades to a different background image with an animation.
     * If the current background is a transition drawable, its second layer
     * is used as the image to fade from.
     *
     * @param to - background image to be faded in
     */
    private void crossFadeBackground(Drawable to) {
        // get imageview for background
        ImageView imageView = (ImageView) findViewById(R.id.background_imageview);

        // get the currently set background image
        Drawable currentDrawable = imageView.getDrawable();

        // if current drawable is a transition drawable
        if (currentDrawable != null && currentDrawable instanceof TransitionDrawable) {
            // it is the last image faded to, so take the second drawable layer
            currentDrawable = ((TransitionDrawable) currentDrawable).getDrawable(1);
        }

        // wrap two drawables into transition drawable so we can blend between two
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{currentDrawable, to});

        // set it as new background
        transition.setCrossFadeEnabled(false);
        // The new transition keeps the old image as layer 0 and the new one as layer 1. The next
        // call reads layer 1 back out, so transitions never nest deeper than two layers. With
        // cross-fade off, layer 0 stays fully drawn while layer 1 fades in over it.
        imageView.setImageDrawable(transition);

        // start the transition
        transition.startTransition(300);
    }

    /**
     * Fades the register and login buttons in or out.
     *
     * @param enabled - true to fade the buttons in, false to fade them out
     */
    private void setButtonsVisible(boolean enabled) {
        // get register button
        Button registerButton = (Button) findViewById(R.id.join_button);

        // get login button
        Button loginButton = (Button) findViewById(R.id.login_button);

        // fade in/out according to boolean value
        float fromFade = enabled ? 0.0f : 1.0f;
        // Fading in runs alpha 0 to 1, and fading out runs 1 to 0. Because the start value is
        // explicit, a fade that begins mid-animation jumps to that start value first.
        float toFade = enabled ? 1.0f : 0.0f;

        // create fade animator
        ObjectAnimator registerAnimator =
                ObjectAnimator.ofFloat(registerButton, "alpha", fromFade,
                        toFade);
        // Both buttons use the same from and to values, so they always share one alpha.
        ObjectAnimator loginAnimator =
                ObjectAnimator.ofFloat(loginButton, "alpha", fromFade,
                        toFade);

        // set animation duration
        registerAnimator.setDuration(300);
        // 300 ms matches the background transition time in crossFadeBackground, so buttons and
        // background change together.
        loginAnimator.setDuration(300);

        // set animator set to play
        AnimatorSet alphaSet = new AnimatorSet();
        // playTogether starts both fades at the same moment.
        alphaSet.playTogether(registerAnimator, loginAnimator);
        alphaSet.start();
    }

    /**
     * Displays page on specified index and updates page indicator to reflect
     * that change.
     *
     * @param index - page to be displayed
     */
    private void showPage(int index) {
        // Indexes past the last background are ignored, so currentPage and the indicator never go
        // beyond the third page. currentPage must still hold the old page while lastPageType is
        // read. That is why it is updated last.
        if (index < backgrounds.length) {
            // change background
            crossFadeBackground(backgrounds[index]);

            // get page type
            LandingTab pageType = LandingTab.fromIndex(index);

            // get last page type
            LandingTab lastPageType = LandingTab.fromIndex(currentPage);

            // if the broadcast page is entered or left
            if (pageType != null && (pageType == LandingTab.Broadcast || lastPageType != null && lastPageType == LandingTab.Broadcast)) {
                // show the buttons only on the broadcast page
                setButtonsVisible(pageType == LandingTab.Broadcast);
            }

            // update indicator
            updatePageIndicator(index);

            // keep track of current page
            currentPage = index;
        }
    }

    /**
     * Updates page indicator to select new index.
     *
     * @param index - page to be selected
     */
    private void updatePageIndicator(int index) {
        // get page indicators
        int[] buttons = { R.id.page_indicator_button1, R.id.page_indicator_button2,
                R.id.page_indicator_button3
        };

        // if index doesn't map to known button
        if (index >= buttons.length) {
            // don't change anything
            return;
        }

        // get the actual button
        ImageButton newButton = (ImageButton) findViewById(buttons[index]);

        // if button found
        if (newButton != null) {
            // if there is already button selected
            if (pageIndicator != null) {
                // set it to unselected image
                pageIndicator.setImageDrawable(getResources().getDrawable(
                        R.drawable.page_indicator_off));
            }

            // set currently selected indicator and select it
            newButton.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_on));
            // The selected button is kept so the next call can switch it back to the off image. If
            // the id isn't found, the previous selection stays as it was.
            pageIndicator = newButton;
        }
    }

    // page change listener

    /** {@inheritDoc} */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Required by implementation
    }

    /** {@inheritDoc} */
    @Override
    public void onPageSelected(int position) {
        // Required by implementation
    }

    /** {@inheritDoc} */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // if current page is scrolled
        if (position == currentPage) {
            // if more than half of the next page is visible
            if (offset > 0.5 && (position + 1) != currentPage) {
                // display next page
                showPage(position + 1);
            }
        } else {
            // if at least half of this page is visible
            if (offset <= 0.5) {
                // then display this page
                showPage(position);
            }
        }
    }

    // disable on back

    /** {@inheritDoc} */
    @Override
    public void onBackPressed() {
        // navigating back is disabled
    }

    // activity lifecycle

    /**
     * Initializes the view, sets up OnClick listeners for the buttons.
     *
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Required by super class
        super.onCreate(savedInstanceState);

        // set activity content view
        setContentView(R.layout.activity_landing);

        // track screen view
        AnalyticsHelper.trackScreenView("Landing");

        // get activity pager
        ViewPager pager = (ViewPager) findViewById(R.id.pager);

        // create adapter
        pagerAdapter = new LandingPagerAdapter(getSupportFragmentManager());

        // set view data source
        pager.setAdapter(pagerAdapter);

        // assign listener
        pager.setOnPageChangeListener(this);

        // get register button
        Button registerButton = (Button) findViewById(R.id.join_button);
        // Both buttons start at alpha 0. showPage fades them in only while the broadcast page is
        // shown.
        registerButton.setOnClickListener(new LandingRegisterClickListener(this));

        // start invisible
        registerButton.setAlpha(0.0f);

        // get login button
        Button loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(new LandingLoginClickListener(this));

        // start invisible
        loginButton.setAlpha(0.0f);

        // assign background images for each of the pages
        backgrounds[0] = getResources().getDrawable(R.drawable.bg_intro_page1);
        // The array has three slots, matching the three indicator ids in updatePageIndicator.
        // showPage uses its length as the page limit, so adding a page means growing both.
        backgrounds[1] = getResources().getDrawable(R.drawable.bg_intro_page2);
        backgrounds[2] = getResources().getDrawable(R.drawable.bg_intro_page3);

        // display the first one
        showPage(0);
    }

    // activity result

    /** {@inheritDoc} */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
