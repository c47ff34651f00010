/*
 * Declares only the product-name enum that the global config uses; the class holds no state or
 * behaviour.
 */
package com.dalviria.iqqijni.hindi.IQCloud;

/**
 * Base of the IQ cloud service (GlobalConfig.SUPPORT_CLOUDSERVICE, off in this build). Only the
 * product names are used here: GlobalConfig.PRODUCT_TYPE_NAME.
 */
public abstract class BaseIQCloud {

	public enum ProductName {
		ZHUYIN
	}
}
