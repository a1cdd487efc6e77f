package com.bravolin.base.helper;

/**
 * The current privacy and service policy versions the app last received; null until known.
 * Compared with the versions the user agreed to, they decide whether the policy dialog shows again.
 */
public class PolicyVersionHelper {
    public static String privacyPolicyVersion;
    public static String servicePolicyVersion;
}
