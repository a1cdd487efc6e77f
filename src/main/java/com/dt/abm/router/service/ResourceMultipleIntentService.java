/*
 * Exposes MultipleIntentService's routing under the resource module's intent provider interface.
 */
package com.dt.abm.router.service;

import com.bravolin.resources.router.provider.IResourceIntentProvider;

public class ResourceMultipleIntentService extends MultipleIntentService implements IResourceIntentProvider {
}
