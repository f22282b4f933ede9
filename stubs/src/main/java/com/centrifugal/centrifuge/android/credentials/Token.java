// Stand-in for the centrifuge-android client (com.centrifugal.centrifuge.android) credentials.Token:
// the client library is not served here.
package com.centrifugal.centrifuge.android.credentials;

public class Token {
    public Token(String token, String timestamp) {
    }
}
