package com.valletia.common.utils;

/**
 * Older name of ResourceUtils; everything is inherited from it.
 */
public class ResourceUtil extends ResourceUtils {
}
