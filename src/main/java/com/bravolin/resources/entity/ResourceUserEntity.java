package com.bravolin.resources.entity;

/**
 * The logged-in user as the host hands it to the resource slots through ResourceIntercept.
 */
public class ResourceUserEntity {
    public String idCode;
    public String token;
}
