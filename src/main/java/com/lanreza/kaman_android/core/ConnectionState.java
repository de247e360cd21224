/*
 * Connection states sent out by the message consumer, each paired with a fixed integer code so a
 * state can travel as an int and be turned back with fromCode.
 */
package com.lanreza.kaman_android.core;

public enum ConnectionState {
    Connected(1),
    Disconnected(2),
    Connecting(3),
    ReceivedMessage(4),
    Error(5),
    Closed(6)
    ;

    private int code;

    ConnectionState(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public static ConnectionState fromCode(int code) {
        // Closed is the fallback, so any code with no case, such as 0 or 7, yields Closed.
        ConnectionState result = Closed;
        switch (code) {
            case 1:
                result = Connected;
                break;
            case 2:
                result = Disconnected;
                break;
            case 3:
                result = Connecting;
                break;
            case 4:
                result = ReceivedMessage;
                break;
            case 5:
                result = Error;
                break;
            case 6:
                result = Closed;
                break;
        }
        return result;
    }
}
