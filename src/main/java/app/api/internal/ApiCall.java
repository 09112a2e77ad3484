/*
 * Abstract API call that adds two per-connection hooks to its base, a feature-support check and a
 * list of required features, and passes its integer constructor argument up to that base.
 */
package app.api.internal;

import common.Feature;

public abstract class ApiCall extends ApiCallBase
{
    public abstract boolean isFeatureSupported(final ApiConnection apiConnection);

    public abstract Feature[] getRequiredFeatures(final ApiConnection apiConnection);

    public ApiCall(int n) {
        super(n);
    }
}
