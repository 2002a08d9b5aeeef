/*
 * Binds one node cell of the meta grid: inflate creates the tree detached and hands it to bind,
 * which casts the root to ConstraintLayout and finds five child views by id. The hole frame, its
 * background and the socket image are separate views, so the holder can show or hide the socket
 * mark apart from the node image.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.callalin.tfdc.R;

/**
 * Views of layout listitem_meta_node: a node's tier background and image, and for a hole its socket mark
 * (background and socket image).
 */
public final class ListitemMetaNodeBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * Typed as a plain View, so only View members are reachable through it without a cast.
     */
    public final View data;
    public final ImageView imageNode;
    public final FrameLayout viewHole;
    public final View viewNodeBackground;
    public final ImageView imageSocket;

    public ListitemMetaNodeBinding(ConstraintLayout rootView, View data, ImageView imageNode, FrameLayout viewHole,
                                   View viewNodeBackground, ImageView imageSocket) {
        this.rootView = rootView;
        this.data = data;
        this.imageNode = imageNode;
        this.viewHole = viewHole;
        this.viewNodeBackground = viewNodeBackground;
        this.imageSocket = imageSocket;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ListitemMetaNodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_meta_node, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; the detached inflate above
            // keeps root as the cell itself.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemMetaNodeBinding bind(View rootView) {
        // Argument order follows the constructor; the two ImageViews could be swapped without a
        // compile error, binding imageNode and imageSocket to the wrong views. Absent ids give
        // null fields.
        return new ListitemMetaNodeBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.data),
                rootView.findViewById(R.id.imageNode),
                rootView.findViewById(R.id.viewHole),
                rootView.findViewById(R.id.viewNodeBackground),
                rootView.findViewById(R.id.imageSocket));
    }
}
