package com.vungle.mediation;

/**
 * Stand-in for the Vungle mediation adapter, which is not served here: the key of its extras.
 */
public class VungleAdapter {
}
