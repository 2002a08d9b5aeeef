package com.callalin.tfdc.util;

import com.callalin.platform.ui.community.CommunityActionHandler;
import com.callalin.tfdc.network.data.TCGameMetaNodeItemSocketData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Forwards socket data to the listener. The mode decides how the untyped value is read.
 */
public final class MetaNodeSocketCallback implements Function1 {

    public final CommunityActionHandler listener;
    public final int mode;

    public  MetaNodeSocketCallback(CommunityActionHandler listener,final int mode) {

        this.mode = mode;
        this.listener = listener;
    }

    public final Object invoke(Object value) {
        // Only mode 2 expects a single socket. Every other mode expects an array.
        switch (mode) {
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
                final TCGameMetaNodeItemSocketData socket = (TCGameMetaNodeItemSocketData) value;
                // A null socket is forwarded as a null array, not as an array holding null.
                final TCGameMetaNodeItemSocketData[] sockets = socket ==null ? null : new TCGameMetaNodeItemSocketData[]{socket};
                this.listener.invoke(sockets);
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
