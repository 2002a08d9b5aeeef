package com.callalin.tfdc.util;

import com.callalin.platform.ui.community.CommunityActionHandler;
import com.callalin.tfdc.network.data.TCGameMetaNodeItemSocketData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Forwards socket data to the listener. The id decides how the untyped value is read.
 */
public final class MetaNodeSocketCallback implements Function1 {

    public final CommunityActionHandler listener;
    public final int id;

    public  MetaNodeSocketCallback(CommunityActionHandler listenerData,final int id) {

        this.id = id;
        this.listener = listenerData;
    }

    public final Object invoke(Object value) {
        // Only mode 2 expects a single socket. Every other id expects an array.
        switch (id) {
            case 0: {
                final TCGameMetaNodeItemSocketData[] socketData = (TCGameMetaNodeItemSocketData[]) value;
                this.listener.invoke(socketData);
                return Unit.INSTANCE;
            }
            case 1: {
                final TCGameMetaNodeItemSocketData[] socketData = (TCGameMetaNodeItemSocketData[]) value;
                this.listener.invoke(socketData);
                return Unit.INSTANCE;
            }
            case 2: {
                // a single socket is wrapped into a one-element array
                final TCGameMetaNodeItemSocketData socketData2 = (TCGameMetaNodeItemSocketData) value;
                // A null socket is forwarded as a null array, not as an array holding null.
                final TCGameMetaNodeItemSocketData[] socketData3 = socketData2 ==null ? null : new TCGameMetaNodeItemSocketData[]{socketData2};
                this.listener.invoke(socketData3);
                return Unit.INSTANCE;
            }
            default: {
                final TCGameMetaNodeItemSocketData[] socketData = (TCGameMetaNodeItemSocketData[]) value;
                this.listener.invoke(socketData);
                return Unit.INSTANCE;
            }
        }
    }
}
