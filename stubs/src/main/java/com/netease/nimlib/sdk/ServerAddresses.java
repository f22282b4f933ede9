// Stand-in for NetEase IM SDK (nimlib) ServerAddresses (private server settings): the SDK is not
// served here; the local stand-in talks to no server, so nothing is read from it.
package com.netease.nimlib.sdk;

public class ServerAddresses {
}
