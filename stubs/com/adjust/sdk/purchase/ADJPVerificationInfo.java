// Stand-in for Adjust's purchase verification (an outside service): the answer to a verification.
package com.adjust.sdk.purchase;

public class ADJPVerificationInfo {
    private final ADJPVerificationState state;

    ADJPVerificationInfo(ADJPVerificationState state) {
        this.state = state;
    }

    public ADJPVerificationState getVerificationState() {
        return state;
    }
}
