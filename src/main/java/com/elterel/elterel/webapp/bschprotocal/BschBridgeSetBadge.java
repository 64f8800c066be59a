/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.elterel.elterel.webapp.bschprotocal;

public class BschBridgeSetBadge {
}
