/*
 * Sends an int code and a Serializable payload to other parts of the app. sendMsg2UI and
 * sendMsg2Service send a broadcast, each with its own action, limited to a single package.
 * sendMsg2TestService starts V2RayTestService directly with the same two kinds of extras. A null
 * context or payload throws before anything is sent. Failures during the send itself are caught
 * and printed, so callers never see them.
 */
package com.zentetro.blu.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zentetro.blu.service.V2RayTestService;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import strings.StringDecoder;

public final class MessageUtil {
    public static final MessageUtil INSTANCE = new MessageUtil();

    private MessageUtil() {
    }

    private final void sendMsg(Context context, String action, int what, Serializable obj) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            // Setting a package limits delivery to receivers in that package.
            intent.setPackage(StringDecoder.decode(9147058131288577328L));
            intent.putExtra(StringDecoder.decode(9147058062569100592L), what);
            intent.putExtra(StringDecoder.decode(9147058045389231408L), obj);
            // Exceptions are printed and swallowed, so a failed broadcast does not reach the
            // caller.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendMsg2UI(Context context, int what, Serializable obj) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(9147058423346353456L));
        // A null payload throws here, before any intent is built.
        Intrinsics.checkNotNullParameter(obj, StringDecoder.decode(9147058406166484272L));
        sendMsg(context, StringDecoder.decode(9147058371806745904L), what, obj);
    }

    public final void sendMsg2Service(Context context, int what, Serializable obj) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(9147058608029947184L));
        Intrinsics.checkNotNullParameter(obj, StringDecoder.decode(9147058590850078000L));
        sendMsg(context, StringDecoder.decode(9147058556490339632L), what, obj);
    }

    public final void sendMsg2TestService(Context context, int what, Serializable obj) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(9147058234367792432L));
        Intrinsics.checkNotNullParameter(obj, StringDecoder.decode(9147058217187923248L));
        try {
            Intent intent = new Intent();
            // An explicit component intent: startService creates the service if needed and hands
            // it the extras, with no broadcast involved.
            intent.setComponent(new ComponentName(context, V2RayTestService.class));
            intent.putExtra(StringDecoder.decode(9147058182828184880L), what);
            intent.putExtra(StringDecoder.decode(9147058165648315696L), obj);
            // Android can refuse to start a service while the app is in the background; such an
            // exception is caught and printed below.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
