/*
 * Supplies ViewerView rows for a ViewerInfoView's viewer list and acts as the observer of each
 * row. A row click either places and shows the info popup for that viewer, with its arrow under
 * the row's centre where room allows, or hides the popup when the viewer already shown is clicked
 * again. setViewers must run before rows are requested, because getView reads the stored list.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.quarovex.quarovex.data.objects.User;
import com.quarovex.livestream.R;
import com.quarovex.quarovex.util.UnitHelper;

import java.util.ArrayList;

public class ViewerInfoAdapter extends ArrayAdapter<User> implements ViewerObserver {
    final ViewerInfoView infoView;
    /**
     * Kept apart from the adapter's own items; getView reads rows from this list, so it must match
     * what setViewers added.
     */
    private ArrayList<User> viewers;

    public ViewerInfoAdapter(ViewerInfoView infoView, Context context) {
        super(context, R.layout.view_viewer, new ArrayList<User>());
        this.infoView = infoView;
    }

    @Override
    public void onViewerClicked(ViewerView viewerView) {
        User viewer = viewerView.getUser();

        // User ids are compared ignoring case; clicking the viewer already shown hides the popup
        // instead.
        if (infoView.viewer == null || !infoView.viewer.getUserId().equalsIgnoreCase(viewer.getUserId())) {
            // Centre of the clicked row in the parent's coordinates. Example: list left 20, row
            // right 150 and width 100 give 20+150-50=120.
            int itemCenterX = infoView.viewersList.getLeft() + viewerView.getRight() - (viewerView.getWidth() / 2);

            int popLeft = itemCenterX - (infoView.popupView.getWidth() / 2);
            int popRight = popLeft + infoView.popupView.getWidth();

            int arrowLeft = itemCenterX - (infoView.arrowView.getWidth() / 2);

            final int rightEdge = infoView.viewersList.getLeft() + infoView.viewersList.getWidth();
            final int padding = UnitHelper.dpToPx(this.getContext(), 5);
            // margin is raw pixels, while padding is 5 dp converted to pixels.
            final int margin = 5;

            // Example: centre 40 and popup width 200 give popLeft -60, which is clamped to 5; the
            // arrow is then kept at least margin plus padding from the left.
            if (popLeft < margin) { // Past left edge
                popLeft = margin;
                if (arrowLeft < margin + padding) {
                    arrowLeft = margin + padding;
                }
            } else if (popRight > rightEdge - margin) { // Past right edge
                // Right-aligns the popup margin px inside the list's right edge, and keeps the
                // arrow at least padding px inside that limit.
                popLeft = (rightEdge - margin) - infoView.popupView.getWidth();

                final int maxLeft = rightEdge - margin - padding - infoView.arrowView.getWidth();
                if (arrowLeft > maxLeft) {
                    arrowLeft = maxLeft;
                }
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoView.popupView.getLayoutParams();
            layoutParams.leftMargin = popLeft;
            infoView.popupView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams) infoView.arrowView.getLayoutParams();
            arrowLp.leftMargin = arrowLeft;
            infoView.arrowView.setLayoutParams(arrowLp);

            infoView.showViewer(viewer);
        } else {
            infoView.hidePopup();
        }
    }

    public void setViewers(ArrayList<User> viewers) {
        this.viewers = viewers;
        // Notification is off during clear and addAll, so the list redraws once, at
        // notifyDataSetChanged.
        setNotifyOnChange(false);
        clear();
        addAll(this.viewers);
        setNotifyOnChange(true);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewerView viewerView = (ViewerView) convertView;
        if (viewerView == null) {
            viewerView = ViewerView.create(parent);
            viewerView.setObserver(this);
        }

        // Rows come from the list given to setViewers, not from getItem.
        viewerView.setUser(viewers.get(position));
        return viewerView;
    }
}
