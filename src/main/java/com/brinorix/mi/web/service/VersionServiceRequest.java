package com.brinorix.mi.web.service;

/**
 * The version call carries no flags or credentials.
 */
public class VersionServiceRequest {
}
