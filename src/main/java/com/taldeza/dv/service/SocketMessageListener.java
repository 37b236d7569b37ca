/*
 * Takes each text message from the active transport, logs it to a file, classifies it with the
 * camera helper's protocol, and rebroadcasts it through MessageService with a type code. Command
 * replies get 2, satellite messages get 3, and everything else gets 1. The tag argument is not
 * used.
 */
package com.taldeza.dv.service;

import android.text.TextUtils;

import app.support.AppHelper;

import camera.CameraDevice;

import com.selnelor.cameralib.utils.StorageUtils;

import communication.MessageListener;

import logging.Logger2;

public final class SocketMessageListener implements MessageListener {

    public final MessageService.ServiceBridge bridge;

    public SocketMessageListener(MessageService.ServiceBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onMessage(String tag, String message) {
        // Null or empty messages stop here, before any logging or broadcast.
        if (TextUtils.isEmpty(message)) return;
        Logger2.log("MessageService", "socket " + message);
        AppHelper.writeLogFile("MessageService", message, "logSocket.txt");
        // Messages containing STATEMNG are also copied to a second log file.
        if (message.contains("STATEMNG")) AppHelper.writeLogFile("MessageService", message, "logUrl.txt");

        int type = 1;
        CameraDevice sd = StorageUtils.helper;
        // The reply check comes first, so a message matching both tests is sent as type 2.
        if (sd.getProtocol().isCommandReply(message)) {
            type = 2;
        } else if (sd.getProtocol().isSatelliteMessage(message)) {
            type = 3;
            Logger2.log("MessageService", "socket1");
        }
        MessageService.sendBroadcastMessage(bridge.service, type, message);
    }
}
