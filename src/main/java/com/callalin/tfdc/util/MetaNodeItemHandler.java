package com.callalin.tfdc.util;

import com.callalin.platform.ui.auth.iiv.AuthResultCallback;
import com.callalin.platform.ui.community.CommunityActionHandler;
import com.callalin.tfdc.activity.ActivityCallbackDispatcher;
import com.callalin.tfdc.databinding.ListitemMetaNodeBinding;
import com.callalin.tfdc.network.data.TCGameMetaNodeData;
import com.callalin.tfdc.network.data.TCGameMetaNodeItemData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs when a meta node item is selected, or with null when none is. It updates the description,
 * then the image, then loads the sockets.
 */
public final class MetaNodeItemHandler implements Function1 {

    public final ActivityCallbackDispatcher first;
    public final AuthResultCallback second;
    public final boolean flag;
    public final CommunityActionHandler listener;
    public final TCGameMetaNodeData node;

    public  MetaNodeItemHandler(ActivityCallbackDispatcher descriptionCallback, AuthResultCallback imageCallback, boolean flag, ListitemMetaNodeBinding binding, CommunityActionHandler metaNodeClickListener, TCGameMetaNodeData tcGameMetaNodeData) {

        this.first = descriptionCallback;
        this.second = imageCallback;
        this.flag = flag;
        this.listener = metaNodeClickListener;
        this.node = tcGameMetaNodeData;
    }

    public final Object invoke(Object itemArg) {

        final TCGameMetaNodeItemData data = (TCGameMetaNodeItemData)itemArg;
        final ActivityCallbackDispatcher firstData = this.first;
        // A null item passes null description and image on to the callbacks.
        final String description = data==null ? null : data.getDescription();
        firstData.invoke(description);
        final AuthResultCallback secondData = this.second;
        final String imageString = data==null ? null : data.getImageUrl();
        final Boolean flagData = this.flag;
        // The flag is fixed at construction and is passed with every image update.
        secondData.invoke(imageString, flagData);
        final CommunityActionHandler listenerData = this.listener;
        final TCGameMetaNodeData nodeData = this.node;
        final MetaNodeSocketCallback socketCallback;

        // With an item, only that item's socket is requested in mode 2, where one socket is
        // expected. Without one, all of the node's sockets are requested in mode 3.
        if (data != null) {
            socketCallback = new MetaNodeSocketCallback(listenerData,2);
            TCGameMetaNodeItemData.requestSocket(data, socketCallback);
        } else {
            socketCallback = new MetaNodeSocketCallback(listenerData,3);
            TCGameMetaNodeData.Companion.getSocketType(nodeData, socketCallback);
        }

        return Unit.INSTANCE;
    }
}
