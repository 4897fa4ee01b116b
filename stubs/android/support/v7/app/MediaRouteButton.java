// Stand-in for the support library's MediaRouteButton (mediarouter-v7). A tap lists the routes
// that match the selector and selects the one picked; while a route other than the phone is
// selected, a tap offers to stop casting.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteButton extends View {
    private MediaRouteSelector selector;

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setContentDescription("Cast");
    }

    public MediaRouteSelector getRouteSelector() {
        return selector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
    }

    /**
     * Unlike the library, which opens its own chooser or controller dialog fragment, this stub
     * builds plain AlertDialogs; here a null selector just makes the click return false.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (selector == null) {
            return false;
        }
        final MediaRouter router = MediaRouter.getInstance(getContext());
        if (!router.getSelectedRoute().isDefault()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(router.getSelectedRoute().getName())
                    .setPositiveButton("Stop casting", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            router.getDefaultRoute().select();
                        }
                    })
                    .show();
            return true;
        }
        final List<MediaRouter.RouteInfo> routes = new ArrayList<MediaRouter.RouteInfo>();
        List<String> names = new ArrayList<String>();
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            if (route.matchesSelector(selector)) {
                routes.add(route);
                names.add(route.getName());
            }
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Cast to")
                .setItems(names.toArray(new CharSequence[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        routes.get(which).select();
                    }
                })
                .show();
        return true;
    }
}
