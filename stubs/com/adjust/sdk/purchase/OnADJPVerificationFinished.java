// Stand-in for Adjust's purchase verification (an outside service): hears a verification's end.
package com.adjust.sdk.purchase;

public interface OnADJPVerificationFinished {
    void onVerificationFinished(ADJPVerificationInfo info);
}
