/*
 * Receives two broadcast actions and acts on the MessageService reached through its callback. An
 * init broadcast shuts down any existing communication object and builds a new one chosen by the
 * type extra. It then sets the new object's address, starts it and attaches a
 * SocketMessageListener. An exit broadcast calls the service's onDestroy. Both paths do nothing
 * until callback is set, which MessageService does right after registering this receiver.
 */
package com.taldeza.dv.service;

import app.socket.TcpSocketManager;

import app.socket2.SocketServer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.support.AppHelper;

import client.SocketClient;

import udp.UdpSocketManager;

import java.util.Objects;

import logging.Logger2;

/**
 * Handles the communication init and service exit broadcasts.
 */
public final class CommandReceiver extends BroadcastReceiver {

    public String tag = "MessageServiceReceiver";
    public interface ServiceCallback {
    }

    /**
     * Set by MessageService after registration; onReceive casts it to
     * MessageService.ServiceBridge, so any other implementation would throw ClassCastException.
     */
    public ServiceCallback callback;

    public CommandReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.log(this.tag, "action " + intent.getAction());
        if (Objects.equals(intent.getAction(), "action.communication.init")) {
            // Missing extras fall back to type 1 and port 9002; the ip extra may be null, and that
            // null is passed to setPort as is.
            int type = intent.getIntExtra("extra_communication_type", 1);
            int port = intent.getIntExtra("extra_communication_port", 9002);
            String ip = intent.getStringExtra("extra_communication_ip");
            // The extras are read before this check, but nothing else happens while no callback is
            // attached.
            if (callback == null) return;
            AppHelper.logSocket(tag, "收到广播 ACTION_COMMUNICATION_INIT 初始化 " + type);
            MessageService.ServiceBridge bridgeService = (MessageService.ServiceBridge) callback;
            // The old transport is shut down before its reference is overwritten below.
            if (bridgeService.service.communication != null) {
                bridgeService.service.communication.onDestroy();
            }
            // Type 2 selects UDP, 3 TCP and 4 a client socket; 1 or any unknown value, such as 7,
            // falls to the socket server.
            switch (type) {
                case 2:
                    bridgeService.service.communication = new UdpSocketManager();
                    Logger2.log("MessageService", "initCommunication...SOCKET_UDP ");
                    break;
                case 3:
                    bridgeService.service.communication = new TcpSocketManager();
                    Logger2.log("MessageService", "initCommunication...SOCKET_TCP ");
                    break;
                case 4:
                    bridgeService.service.communication = new SocketClient(bridgeService.service.getApplicationContext());
                    break;
                case 1:
                default:
                    bridgeService.service.communication = new SocketServer(bridgeService.service.getApplicationContext());
            }
            // The address is set before start is called, and the listener is attached only after
            // start returns.
            bridgeService.service.communication.setPort(ip, port);
            bridgeService.service.communication.start();
            bridgeService.service.communication.setListener(new SocketMessageListener(bridgeService));
        } else {
            // Calls onDestroy directly. That cancels the record timer, shuts down the transport
            // and unregisters both receivers, this one included.
            if (Objects.equals(intent.getAction(), "action.exit.service")) {
                if (callback != null) {
                    ((MessageService.ServiceBridge) callback).service.onDestroy();
                }
            }
        }
    }
}
