/*
 * Reacts to a meta-node item being chosen, or cleared with null. It forwards the item's
 * description and image URL, null when there is no item, to the two callbacks. It then requests
 * socket data and routes it to the listener through a MetaNodeSocketCallback. With an item, the
 * sockets come from the item in mode 2; without one, the node's socket type is requested in mode
 * 3.
 */
package com.callalin.tfdc.util;

import com.callalin.platform.ui.auth.iiv.AuthResultCallback;
import com.callalin.platform.ui.community.CommunityActionHandler;
import com.callalin.tfdc.activity.ActivityCallbackDispatcher;
import com.callalin.tfdc.databinding.ListitemMetaNodeBinding;
import com.callalin.tfdc.network.data.TCGameMetaNodeData;
import com.callalin.tfdc.network.data.TCGameMetaNodeItemData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MetaNodeItemHandler implements Function1 {

    public final ActivityCallbackDispatcher descriptionCallback;
    public final AuthResultCallback imageCallback;
    public final boolean isOpenHole;
    public final CommunityActionHandler listener;
    public final TCGameMetaNodeData node;

    public  MetaNodeItemHandler(ActivityCallbackDispatcher descriptionCallback, AuthResultCallback imageCallback, boolean isOpenHole, ListitemMetaNodeBinding binding, CommunityActionHandler socketListener, TCGameMetaNodeData node) {

        this.descriptionCallback = descriptionCallback;
        this.imageCallback = imageCallback;
        this.isOpenHole = isOpenHole;
        this.listener = socketListener;
        this.node = node;
    }

    public final Object invoke(Object itemArg) {

        final TCGameMetaNodeItemData data = (TCGameMetaNodeItemData)itemArg;
        final String description = data==null ? null : data.getDescription();
        // The description and image are pushed before the socket request starts, so both callbacks
        // fire even if the socket lookup never calls back.
        descriptionCallback.invoke(description);
        final String imageString = data==null ? null : data.getImageUrl();
        // isOpenHole is fixed at construction and is passed with every image update.
        imageCallback.invoke(imageString, isOpenHole);
        final MetaNodeSocketCallback socketCallback;

        // Mode 2 makes the callback wrap the single socket returned for an item into a one-element
        // array, or pass null. Mode 3 passes the node's array through as it is.
        if (data != null) {
            socketCallback = new MetaNodeSocketCallback(listener,2);
            TCGameMetaNodeItemData.requestSocket(data, socketCallback);
        } else {
            socketCallback = new MetaNodeSocketCallback(listener,3);
            TCGameMetaNodeData.Companion.getSocketType(node, socketCallback);
        }

        return Unit.INSTANCE;
    }
}
