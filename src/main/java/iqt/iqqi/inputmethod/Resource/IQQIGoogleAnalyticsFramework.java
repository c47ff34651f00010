package iqt.iqqi.inputmethod.Resource;

/**
 * Type of the analytics adapters listed in DevelopConfig.googleAnalytics. Analytics is an outside
 * service: the list is empty and nothing is sent.
 */
public abstract class IQQIGoogleAnalyticsFramework {
}
