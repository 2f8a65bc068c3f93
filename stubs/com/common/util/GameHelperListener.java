// Stand-in for the Google sign-in helper (a sign-in service): how a sign-in ended.
package com.common.util;

public interface GameHelperListener {
    void onSignInFailed();

    void onSignInSucceeded();
}
