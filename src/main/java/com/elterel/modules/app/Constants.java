package com.elterel.modules.app;

/**
 * Addresses set from the dynamic config.
 */
public class Constants {
    /** Base of the home-school server's files ("../../" paths are resolved against it). */
    public static String homeSchFileURL = "";
}
