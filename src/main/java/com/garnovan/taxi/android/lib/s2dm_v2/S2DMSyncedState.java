/*
 * Holds one messaging link's connection state behind a single monitor: status, counters,
 * timestamps and two blocking queues of message lines in and out. onConnecting resets the
 * per-connection counters and empties both queues, and onConnected restarts the timers. The read
 * and write hooks then count traffic as it flows. Once any outgoing line has been queued, each
 * handleTick call may queue a ping every TIME_PERIOD_PING ms. If nothing has been read for
 * TIME_PERIOD_RECONNECT ms, it pushes an internal reconnect line onto the front of the incoming
 * queue. The two take methods block without holding the monitor.
 */
package com.garnovan.taxi.android.lib.s2dm_v2;

import android.os.SystemClock;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.easytaxi.s2dm.Message;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

class S2DMSyncedState {

    static long TIME_PERIOD_PING = 1000 * 5;
    /**
     * Works out to 60000 - 43000 = 17000 ms without incoming traffic before handleTick injects a
     * reconnect message.
     */
    static long TIME_PERIOD_RECONNECT = (1000 * 60) - (1000 * 43);

    /**
     * Both debug-info methods return an empty string while this is 1.
     */
    private int connStatus = 1;
    private boolean isDisconnectingFlag;
    private boolean autoReconnect = true;
    private int connectCounter;
    private LinkedBlockingDeque<String> inQueue = new LinkedBlockingDeque<>();
    private LinkedBlockingQueue<String> outQueue = new LinkedBlockingQueue<>();
    private long lastConnectStartedRealtime = SystemClock.elapsedRealtime();
    private long lastCommunicationInRealtime = SystemClock.elapsedRealtime();
    private long lastPingRealtime;
    private int counterPing;
    /**
     * Static, so it is shared by every instance and never reset; it goes into the ping text next
     * to the per-instance counterPing, which onConnecting does not reset either.
     */
    private static int counterPingStatic;
    private int counterMessagesIn;
    private int counterMessagesOut;
    private int counterProcessedMessagesIn;
    /**
     * The total counters survive reconnects, because onConnecting zeroes only the per-connection
     * counters.
     */
    private int counterTotalMessagesIn;
    private int counterTotalMessagesOut;
    /**
     * Set by any outQueue_addLast call, pings included; until then handleTick neither pings nor
     * checks the timeout.
     */
    private boolean wasLogonMessageSent;
    private String userName;


    synchronized boolean isDisconnecting() {
        return (isDisconnectingFlag);
    }

    synchronized boolean isAutoReconnect() {
        return (autoReconnect);
    }

    synchronized int getConnectCounter() {
        return (connectCounter);
    }

    synchronized void onExternalDisconnect() {
        isDisconnectingFlag = true;
        autoReconnect = false;
    }

    synchronized void onDisconnecting() {
        isDisconnectingFlag = true;
    }

    synchronized void onMessageRead() {
        ++counterMessagesIn;
        ++counterTotalMessagesIn;
        lastCommunicationInRealtime = SystemClock.elapsedRealtime();
    }

    synchronized void onMessageWritten() {
        ++counterMessagesOut;
        ++counterTotalMessagesOut;
    }


    /**
     * Returns the new count, so the first message pumped after onConnecting yields 1.
     */
    synchronized int onMessagePumped() {
        return (++counterProcessedMessagesIn);
    }

    synchronized int getConnStatus() {
        return (connStatus);
    }

    synchronized void setConnStatus(int newConnStatus) {
        this.connStatus = newConnStatus;
    }

    /**
     * Produces, for example, " (elapsed since connect start/elapsed since last read) (in/out this
     * connection) (in/out total)".
     */
    synchronized String getConnDebugInfo() {
        String st = "";
        if (connStatus != 1) {
            long now = SystemClock.elapsedRealtime();
            st += " (" + UC.formatTime(now - lastConnectStartedRealtime, true);
            st += "/" + UC.formatTime(now - lastCommunicationInRealtime, true) + ")";
            st += " (" + counterMessagesIn + "/" + counterMessagesOut + ")";
            st += " (" + counterTotalMessagesIn + "/" + counterTotalMessagesOut + ")";
        }
        return (st);
    }

    synchronized String getConnDebugInfoShort() {
        String st = "";
        if (connStatus != 1) {
            st += " (" + counterMessagesIn + "/" + counterMessagesOut + ")";
            st += " (" + counterTotalMessagesIn + "/" + counterTotalMessagesOut + ")";
        }
        return (st);
    }

    /**
     * Clears both queues so that lines from a previous connection are not delivered to or sent on
     * the new one; lastCommunicationInRealtime is left alone until onConnected.
     */
    synchronized void onConnecting(String auserName) {
        this.userName = auserName;
        ++connectCounter;
        lastConnectStartedRealtime = SystemClock.elapsedRealtime();
        wasLogonMessageSent = false;
        counterProcessedMessagesIn = 0;
        counterMessagesIn = 0;
        counterMessagesOut = 0;
        isDisconnectingFlag = false;
        inQueue.clear();
        outQueue.clear();
    }

    /**
     * Restarts both timers, so the first ping and the inactivity timeout count from the moment the
     * connection completes.
     */
    synchronized void onConnected() {
        lastCommunicationInRealtime = SystemClock.elapsedRealtime();
        lastPingRealtime = SystemClock.elapsedRealtime();
    }


    synchronized void inQueue_addFirst(String mesline) {
        inQueue.addFirst(mesline);
    }

    synchronized void inQueue_addLast(String mesline) {
        inQueue.addLast(mesline);
    }

    /**
     * Not synchronized: takeFirst blocks until a line arrives, and holding the monitor while it
     * waits would stall every producer and state method.
     */
    String inQueue_takeFirst() throws InterruptedException {
        String msg = inQueue.takeFirst();
        return (msg);
    }


    synchronized void outQueue_addLast(String mesline) {
        wasLogonMessageSent = true;
        outQueue.add(mesline);
    }

    String outQueue_takeFirst() throws InterruptedException {
        String msg = outQueue.take();
        return (msg);
    }


    /**
     * Returns a log text when the inactivity timeout fires, otherwise null. With lastPingRealtime
     * 10000 and now 15001, 5001 > 5000, so a ping is queued and the stamp becomes 15001; at
     * exactly 5000 no ping is sent.
     */
    synchronized String handleTick() {
        String s = null;

        if (!wasLogonMessageSent) {
            if (DevConstants.config_use_old_s2dm_login)
                L.warn("(!wasLogonMessageSent) in handleTick()");
        } else {
            // compute ping

            long now = SystemClock.elapsedRealtime();

            if ((now - lastPingRealtime) > TIME_PERIOD_PING) {
                lastPingRealtime = now;
                ++counterPing;
                ++counterPingStatic;
                // Format: userName|CMN_PING|perInstanceCount,staticCount,pingTimestamp.
                String mestext = userName + "|CMN_PING|" + counterPing + "," + counterPingStatic + "," + lastPingRealtime;
                outQueue_addLast(mestext);
            }

            // detect too long period without incoming communication
            if ((now - lastCommunicationInRealtime) > TIME_PERIOD_RECONNECT) {
                // lastCommunicationInRealtime is not updated here, so every later tick past the
                // limit injects another reconnect line until a message is read or onConnected
                // runs.
                s = "detected too long period without incoming communication (" + (now - lastCommunicationInRealtime) + "), debug: " + this.getConnDebugInfo();
                injectInternalIncomingMessage("INTERNAL_MESSAGE_RECONNECT");
            }
        }

        return (s);
    }

    synchronized void injectInternalIncomingMessage(String message) {
        // Uses addFirst so the internal line is taken ahead of any incoming lines already queued;
        // the nested synchronized call re-enters the same monitor.
        String mesline = new Message(userName, Message.MessageType.NULL, "" + message).toString();
        if (DevConstants.dumpS2DMTraffic)
            L.log("[ <inj< ] [" + mesline + "]");

        inQueue_addFirst(mesline);
    }


}
