package com.zalrenex.maas360.android.ipc.model;

import java.io.IOException;

/**
 * A model that crosses the IPC boundary with the MDM agent as a byte string. The reader is told
 * the protocol version of the writer, so it reads only the fields that version wrote.
 */
public interface IMaaS360Parcelable {

    void readFromString(byte[] data, int protocolVersion) throws IOException, ClassNotFoundException;

    byte[] writeToString();
}
