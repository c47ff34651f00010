package com.dalviria.iqqijni.hindi.EZLink;

/**
 * The EZLink service (GlobalConfig.FOR_EZLINK_SERVICE, off in this build). IMEService only declares
 * a field of this type and never starts it.
 */
public class EZLinkService {
}
