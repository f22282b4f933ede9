// Stand-in for the centrifuge-android client (com.centrifugal.centrifuge.android) credentials.User:
// the client library is not served here.
package com.centrifugal.centrifuge.android.credentials;

public class User {
    public User(String user, String info) {
    }
}
