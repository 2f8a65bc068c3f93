// Stand-in for Adjust's purchase verification (an outside service): how a verification ended.
package com.adjust.sdk.purchase;

public enum ADJPVerificationState {
    ADJPVerificationStatePassed,
    ADJPVerificationStateFailed,
    ADJPVerificationStateNotVerified,
    ADJPVerificationStateUnknown
}
