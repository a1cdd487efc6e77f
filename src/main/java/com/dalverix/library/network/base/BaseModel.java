package com.dalverix.library.network.base;

/**
 * Base of the models that call the app's Retrofit services.
 */
public class BaseModel {
}
