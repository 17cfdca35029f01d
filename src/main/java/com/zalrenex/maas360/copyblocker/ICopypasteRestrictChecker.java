package com.zalrenex.maas360.copyblocker;

/**
 * Tells whether the policy in force restricts copy and paste.
 */
public interface ICopypasteRestrictChecker {

    boolean isDataProtectionRestrictCopyPaste();
}
