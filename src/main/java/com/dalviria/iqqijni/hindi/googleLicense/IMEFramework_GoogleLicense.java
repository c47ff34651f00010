package com.dalviria.iqqijni.hindi.googleLicense;

/**
 * Base of the Google licence checks listed in DevelopConfig.imeGoogleLicense. This build lists
 * none (SUPPORT_GOOGLE_LICENSE is off).
 */
public abstract class IMEFramework_GoogleLicense {
}
