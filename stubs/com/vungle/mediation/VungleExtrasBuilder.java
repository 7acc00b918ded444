package com.vungle.mediation;

import android.os.Bundle;

/**
 * Stand-in for the Vungle mediation adapter, which is not served here.
 */
public class VungleExtrasBuilder {

    public Bundle build() {
        return new Bundle();
    }
}
